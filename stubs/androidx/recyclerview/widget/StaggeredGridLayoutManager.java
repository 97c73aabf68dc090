/*
 * Stand-in for androidx.recyclerview.widget.StaggeredGridLayoutManager: androidx is not served
 * here. The app only tests for it and reads its spanCount; the stand-in RecyclerView lays its
 * items out in rows of spanCount (not staggered).
 */
package androidx.recyclerview.widget;

public class StaggeredGridLayoutManager extends RecyclerView.LayoutManager {

    private final int spanCount;

    public StaggeredGridLayoutManager(int spanCount, int orientation) {
        this.spanCount = spanCount;
    }

    public int getSpanCount() {
        return spanCount;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }
}

/*
 * Stand-in for androidx.viewpager.widget.ViewPager: androidx is not served here.
 * A FrameLayout that keeps the pages within one of the current one built by its adapter (as
 * ViewPager's default offscreen limit does), fills itself with each page and shows only the
 * current one (the others are GONE). setCurrentItem switches the page and tells the
 * OnPageChangeListeners. There is no swipe gesture: pages change through setCurrentItem (or a
 * TabLayout set up with the pager).
 */
package androidx.viewpager.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ViewPager extends FrameLayout {

    public interface OnPageChangeListener {
        void onPageSelected(int position);
    }

    private static final int OFFSCREEN_PAGE_LIMIT = 1;

    private static final class Page {
        final int position;
        final Object object;

        Page(int position, Object object) {
            this.position = position;
            this.object = object;
        }
    }

    private final List<Page> pages = new ArrayList<>();
    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }
    };
    private PagerAdapter adapter;
    private int current;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
            for (Page page : pages) {
                adapter.destroyItem(this, page.position, page.object);
            }
            adapter.finishUpdate(this);
            pages.clear();
            removeAllViews();
        }
        adapter = newAdapter;
        current = 0;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
            populate();
        }
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public void setCurrentItem(int item) {
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        if (item == current && !pages.isEmpty()) {
            return;
        }
        current = item;
        populate();
        for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
            listener.onPageSelected(item);
        }
    }

    public int getCurrentItem() {
        return current;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    // Builds the pages in range and drops the others, as ViewPager.populate does: pages past the
    // adapter's end are left alone until the adapter is replaced.
    private void populate() {
        int count = adapter.getCount();
        int first = Math.max(0, current - OFFSCREEN_PAGE_LIMIT);
        int last = Math.min(count - 1, current + OFFSCREEN_PAGE_LIMIT);
        for (Iterator<Page> it = pages.iterator(); it.hasNext(); ) {
            Page page = it.next();
            if (page.position < count && (page.position < first || page.position > last)) {
                it.remove();
                adapter.destroyItem(this, page.position, page.object);
            }
        }
        for (int position = first; position <= last; position++) {
            if (find(position) == null) {
                pages.add(new Page(position, adapter.instantiateItem(this, position)));
            }
        }
        Page shown = find(current);
        if (shown != null) {
            adapter.setPrimaryItem(this, current, shown.object);
        }
        adapter.finishUpdate(this);
        for (int i = 0; i < getChildCount(); i++) {
            showIfCurrent(getChildAt(i));
        }
    }

    private Page find(int position) {
        for (Page page : pages) {
            if (page.position == position) {
                return page;
            }
        }
        return null;
    }

    private void showIfCurrent(View child) {
        Page shown = find(current);
        child.setVisibility(shown != null && adapter.isViewFromObject(child, shown.object) ? VISIBLE : GONE);
    }

    // A page fills the pager, whatever layout params it came with.
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    // Pages can arrive after populate: a fragment's view is added when its fragment manager
    // creates it.
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        showIfCurrent(child);
    }
}

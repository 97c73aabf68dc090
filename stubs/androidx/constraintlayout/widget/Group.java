/*
 * Stand-in for androidx.constraintlayout.widget.Group: androidx is not served here.
 * An empty view whose visibility is given to the sibling views named in its
 * app:constraint_referenced_ids ("id1,id2"; the attribute must be declared in res as a string),
 * when it is attached and whenever its visibility is set.
 */
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class Group extends View {

    private final String referencedIds;

    public Group(Context context, AttributeSet attrs) {
        super(context, attrs);
        referencedIds = attrs == null ? null
                : attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "constraint_referenced_ids");
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        applyVisibility();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        applyVisibility();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    private void applyVisibility() {
        if (referencedIds == null || !(getParent() instanceof View)) {
            return;
        }
        View parent = (View) getParent();
        for (String name : referencedIds.split(",")) {
            int id = getResources().getIdentifier(name.trim(), "id", getContext().getPackageName());
            View view = id == 0 ? null : parent.findViewById(id);
            if (view != null) {
                view.setVisibility(getVisibility());
            }
        }
    }
}

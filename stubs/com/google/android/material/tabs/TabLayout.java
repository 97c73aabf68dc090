/*
 * Stand-in for com.google.android.material.tabs.TabLayout: Google's material library is not
 * served here. A horizontal row of equal tabs; each tab shows its custom view, or else its
 * title. A tap (or Tab.select) selects the tab: the selected tab's views get the selected state
 * and the listeners hear onTabUnselected / onTabSelected, or onTabReselected. The first tab
 * added is selected. setupWithViewPager makes one tab per page, titled by the adapter, and keeps
 * the selected tab and the current page in step. TabItem children in a layout become tabs.
 * No app: attributes are read.
 */
package com.google.android.material.tabs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class TabLayout extends LinearLayout {

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public static class Tab {
        private final TabLayout parent;
        private final LinearLayout view;
        private CharSequence text;
        private View customView;
        private int position = -1;

        Tab(TabLayout parent) {
            this.parent = parent;
            view = new LinearLayout(parent.getContext());
            view.setOrientation(VERTICAL);
            view.setGravity(Gravity.CENTER);
            view.setOnClickListener(v -> select());
        }

        public View getCustomView() {
            return customView;
        }

        public void setCustomView(View customView) {
            this.customView = customView;
            update();
        }

        public int getPosition() {
            return position;
        }

        public void select() {
            parent.selectTab(this);
        }

        private void update() {
            view.removeAllViews();
            if (customView != null) {
                if (customView.getParent() != null) {
                    ((ViewGroup) customView.getParent()).removeView(customView);
                }
                view.addView(customView);
            } else {
                TextView title = new TextView(view.getContext());
                title.setText(text);
                title.setGravity(Gravity.CENTER);
                view.addView(title);
            }
            boolean selected = parent.selected == this;
            view.setSelected(selected);
            // The new content takes the state even when the tab's own state didn't change.
            view.getChildAt(0).setSelected(selected);
        }
    }

    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private Tab selected;
    private ViewPager viewPager;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    // Inflating a layout adds its TabItem children here: each becomes a tab.
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof TabItem) {
            Tab tab = newTab();
            tab.text = ((TabItem) child).text;
            addTab(tab);
        } else {
            super.addView(child, index, params);
        }
    }

    public Tab newTab() {
        return new Tab(this);
    }

    public void addTab(Tab tab) {
        append(tab);
        if (selected == null) {
            selectTab(tab);
        }
    }

    private void append(Tab tab) {
        tab.position = tabs.size();
        tabs.add(tab);
        tab.update();
        addView(tab.view, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public int getTabCount() {
        return tabs.size();
    }

    public int getSelectedTabPosition() {
        return selected != null ? selected.position : -1;
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    public void setupWithViewPager(ViewPager pager) {
        if (pager != null && pager != viewPager) {
            pager.addOnPageChangeListener(position -> {
                if (viewPager == pager && position != getSelectedTabPosition() && position < tabs.size()) {
                    selectTab(tabs.get(position));
                }
            });
        }
        viewPager = pager;
        tabs.clear();
        removeAllViews();
        selected = null;
        PagerAdapter adapter = pager != null ? pager.getAdapter() : null;
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            Tab tab = newTab();
            tab.text = adapter.getPageTitle(i);
            append(tab);
        }
        if (pager.getCurrentItem() < tabs.size()) {
            selectTab(tabs.get(pager.getCurrentItem()));
        }
    }

    void selectTab(Tab tab) {
        List<OnTabSelectedListener> current = new ArrayList<>(listeners);
        if (tab == selected) {
            for (OnTabSelectedListener listener : current) {
                listener.onTabReselected(tab);
            }
            return;
        }
        if (selected != null) {
            for (OnTabSelectedListener listener : current) {
                listener.onTabUnselected(selected);
            }
        }
        selected = tab;
        refreshSelection();
        for (OnTabSelectedListener listener : current) {
            listener.onTabSelected(tab);
        }
        if (viewPager != null && viewPager.getCurrentItem() != tab.position) {
            viewPager.setCurrentItem(tab.position);
        }
    }

    private void refreshSelection() {
        for (Tab tab : tabs) {
            tab.view.setSelected(tab == selected);
        }
    }
}

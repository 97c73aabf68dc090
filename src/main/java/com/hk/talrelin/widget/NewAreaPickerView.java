/*
 * Bottom dialog for picking a region level by level. Each level is a RecyclerView page in a
 * ViewPager with a matching tab, and viewBeanMap holds one ViewBean per level, keyed 0, 1, 2 and
 * so on in insertion order. showAllChina loads the first list and shows the dialog. Tapping a row
 * drops all deeper levels, retitles the tab with the row's alias and asks getChildRegion for that
 * row's children, which adds the next page once data arrives. The confirm button joins the chosen
 * codes and aliases with dashes for the callback, and pending requests live in a
 * CompositeDisposable disposed on stop.
 */
package com.hk.talrelin.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.tabs.TabLayout;
import com.hk.talrelin.R;
import com.hk.talrelin.http.ObserverPro;
import com.hk.talrelin.http.RetrofitFactory;
import com.hk.talrelin.util.CommonSchedulers;
import com.hk.talrelin.util.ToastUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NewAreaPickerView extends Dialog {
    /**
     * Holds every pending regionList subscription; addDisposable replaces it once it has been
     * disposed, so requests can be tracked again after onStop.
     */
    private CompositeDisposable mCompositeDisposable;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Maps level index to page state; the pager reads it by position, so keys must stay contiguous
     * from 0 for getCount, getPageTitle and instantiateItem to find each entry.
     */
    private LinkedHashMap<Integer, ViewBean> viewBeanMap;
    private ViewPagerAdapter viewPagerAdapter;
    private OnAddresResutlCallBack onAddresResutlCallBack;
    private TextView tv_btn;
    /**
     * When true the confirm button starts hidden and is revealed only by the 320001 failure branch
     * of getChildRegion; when false it is visible from the start.
     */
    private boolean    isSelectAll = true;

    public NewAreaPickerView(@NonNull Context context) {
        super(context);
    }

    public NewAreaPickerView(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected NewAreaPickerView(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_area_pickerview);
        Window window = getWindow();
        // Pins the dialog to the bottom edge at full screen width, using the picker animation.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setWindowAnimations(R.style.PickerAnim);

        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewpager);
        tv_btn = findViewById(R.id.tv_btn);
        viewBeanMap = new LinkedHashMap<>();
        // Creates the empty first-level page, which showAllChina fills after show() has run this
        // method.
        addView(0);
        tv_btn.setVisibility(isSelectAll?View.GONE:View.VISIBLE);
        tv_btn.setOnClickListener(v -> {
            StringBuffer code=new StringBuffer();
            StringBuffer address=new StringBuffer();
            // Walks levels in key order and skips any with no selection; for example, rows with
            // codes 11 and 1101 on levels 0 and 1 give 11-1101, and only level 0 gets no leading
            // dash.
            for (Map.Entry<Integer, ViewBean> entry : viewBeanMap.entrySet()) {
                if (entry.getValue().getSelectPosition()!=-1) {
                    if (entry.getKey()==0) {
                        address.append(entry.getValue().getRegionBeans().get(entry.getValue().getSelectPosition()).getAlias());
                        code.append(entry.getValue().getRegionBeans().get(entry.getValue().getSelectPosition()).getCode());
                    }else {
                        address.append("-" + entry.getValue().getRegionBeans().get(entry.getValue().getSelectPosition()).getAlias());
                        code.append("-" + entry.getValue().getRegionBeans().get(entry.getValue().getSelectPosition()).getCode());
                    }
                }

            }

            // Nothing is reported when no level is selected, but the dialog closes either way.
            if (!TextUtils.isEmpty(code.toString()))
            onAddresResutlCallBack.resultCallBack(code.toString(),address.toString());
            dismiss();

        });
    }

    /**
     * Requests the children of pcode and, on success, builds page key for them, where key is the
     * parent's level plus one.
     */
    public void getChildRegion(String pcode, int key) {
        RetrofitFactory.getInstance().api().regionList(pcode)
                .compose(CommonSchedulers.io2main())
                .subscribe(new ObserverPro<JSONArray>(getContext()) {
                    @Override
                    public void onSuccess(JSONArray jsonArray) {
                        // The page for a new level is created only once its data has arrived, at
                        // key = parent level + 1, and only if the parent row is still selected.
                        ViewBean parentBean = viewBeanMap.get(key - 1);
                        // Drops a late response by comparing pcode with the code of the parent's
                        // current row, so data for a row the user has since changed never becomes
                        // a page.
                        if (parentBean == null || parentBean.getSelectPosition() == -1
                                || !TextUtils.equals(pcode, parentBean.getRegionBeans().get(parentBean.getSelectPosition()).getCode())) {
                            return;
                        }
                        addView(key);
                        ViewBean viewBean = viewBeanMap.get(key);
                        // The rows are added to the list object shared with the adapter, so
                        // notifyDataSetChanged is enough to show them.
                        List<RegionBean> regionBeans = jsonArray.toJavaList(RegionBean.class);
                        viewBean.getRegionBeans().addAll(regionBeans);
                        viewBean.getListAdapter().notifyDataSetChanged();
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        // For this one failure code the confirm button is revealed (if
                        // isSelectAll) instead of a toast, so the user can confirm the levels
                        // chosen so far.
                        if (code.equals("320001")) {
                            if (isSelectAll) {
                                tv_btn.setVisibility(View.VISIBLE);
                            }
                        }else {
                            ToastUtils.getInstance().showShortToast("未获取到数据，请稍后再试");
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registered so that onStop can cancel the request.
                        addDisposable(d);
                    }
                });
    }

    /**
     * Builds a page for level key with an empty list and the placeholder title, stores it in
     * viewBeanMap and selects its tab.
     */
    private void addView(int key) {

        List<RegionBean> regionBeans = new ArrayList<>();
        View listView = LayoutInflater.from(getContext()).inflate(R.layout.layout_recyclerview, null, false);
        RecyclerView rvList = (RecyclerView) listView.findViewById(com.hk.talrelin_union.R.id.recyclerview);
        LinearLayoutManager list1Manager = new LinearLayoutManager(getContext());
        rvList.setLayoutManager(list1Manager);
        // The same regionBeans list is kept by the ViewBean and by the adapter, so rows added
        // later through either reference appear after notifyDataSetChanged.
        ListAdapter listAdapter = new ListAdapter(R.layout.item_address, regionBeans);
        rvList.setAdapter(listAdapter);
        ViewBean viewBean=new ViewBean();
        viewBean.setListAdapter(listAdapter);
        viewBean.setRegionBeans(regionBeans);
        viewBean.setTitleContent("请选择");
        viewBean.setView(listView);
        viewBeanMap.put(key,viewBean);

        // A fresh adapter is set each time so the pager and tabs pick up the new page count;
        // getTabAt(key) assumes key is the last position, which holds while keys stay contiguous.
        viewPagerAdapter=new ViewPagerAdapter();
        viewPager.setAdapter(viewPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.getTabAt(key).select();

        listAdapter.setOnItemClickListener((adapter, view1, position) -> {
            // Removes every level deeper than this one before applying the new choice, so picking
            // again at level 1 discards level 2 and up along with their pages.
            Iterator<Map.Entry<Integer, ViewBean>> iterator = viewBeanMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, ViewBean> entry = iterator.next();
                if (entry.getKey() > key)
                    iterator.remove();
            }

            // Marks the new row and unmarks the previous one; tapping the same row again leaves it
            // marked.
            regionBeans.get(position).setSelected(true);
            if (viewBean.getSelectPosition() != -1 && viewBean.getSelectPosition() != position) {
                regionBeans.get(viewBean.getSelectPosition()).setSelected(false);
            }
            viewBean.setSelectPosition(position);
            adapter.notifyDataSetChanged();

            viewBean.setTitleContent(regionBeans.get(position).getAlias());
            // Tabs are rebuilt so this level shows the chosen alias and the removed levels' tabs
            // disappear.
            tabLayout.setupWithViewPager(viewPager);
            viewPagerAdapter.notifyDataSetChanged();
            // The next level's page appears only if this request succeeds.
            getChildRegion(regionBeans.get(position).getCode(), key + 1);
        });
    }


    /**
     * Pages come straight from viewBeanMap: position n shows the ViewBean stored at key n.
     */
    class ViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return viewBeanMap.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // The page view itself is the key object returned by instantiateItem.
            return view == o;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return viewBeanMap.get(position).getTitleContent();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            container.addView(viewBeanMap.get(position).getView());
            Log.e("AreaPickView", "------------instantiateItem");
            return viewBeanMap.get(position).getView();
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Only detaches the view; the ViewBean keeps it, so instantiateItem can add it again
            // later.
            container.removeView((View) object);
            Log.e("AreaPickView", "------------destroyItem");
        }

    }

    /**
     * Shows each region's alias, in the highlight colour when its isSelected flag is set.
     */
    private class ListAdapter extends BaseQuickAdapter<RegionBean, BaseViewHolder> {

        public ListAdapter(int layoutResId, @Nullable List<RegionBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, RegionBean item) {
            helper.setText(R.id.textview, item.getAlias());
            helper.setTextColor(R.id.textview, Color.parseColor(item.isSelected() ? "#65C15C" : "#444444"));
        }
    }

    /**
     * Per-level state: the rows, their adapter and page view, the tab title, and the selected row
     * index, where -1 means nothing chosen yet.
     */
    private class ViewBean {
        private int selectPosition=-1;
        private List<RegionBean> regionBeans;
        private View view;
        private String titleContent;
        private ListAdapter listAdapter;

        public int getSelectPosition() {
            return selectPosition;
        }

        public void setSelectPosition(int selectPosition) {
            this.selectPosition = selectPosition;
        }

        public View getView() {
            return view;
        }

        public void setView(View view) {
            this.view = view;
        }

        public String getTitleContent() {
            return titleContent;
        }

        public void setTitleContent(String titleContent) {
            this.titleContent = titleContent;
        }

        public List<RegionBean> getRegionBeans() {
            return regionBeans;
        }

        public void setRegionBeans(List<RegionBean> regionBeans) {
            this.regionBeans = regionBeans;
        }

        public ListAdapter getListAdapter() {
            return listAdapter;
        }

        public void setListAdapter(ListAdapter listAdapter) {
            this.listAdapter = listAdapter;
        }
    }

    /**
     * One region row parsed from the regionList JSON; the picker sets isSelected when the row is
     * tapped.
     */
    public static class RegionBean {

        private boolean isSelected;//是否选中
        private String  alias;//显示地址
        private String  code;//地址code
        private String  p_code;

        public RegionBean() {
        }

        public RegionBean(String alias, String code, String p_code) {
            this.alias = alias;
            this.code = code;
            this.p_code = p_code;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public String getAlias() {
            return alias;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getP_code() {
            return p_code;
        }

        public void setP_code(String p_code) {
            this.p_code = p_code;
        }
    }

    /**
     * Makes a new container when there is none or the old one is disposed, because a disposed
     * CompositeDisposable disposes anything added to it at once.
     */
    public void addDisposable(Disposable subscription) {
        if (mCompositeDisposable == null || mCompositeDisposable.isDisposed()) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(subscription);
    }

    public void unDisposable() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels pending region requests when the dialog stops, so their success or failure
        // handlers no longer run.
        unDisposable();
    }

    /**
     * Fetches the top-level list for pcode and shows the dialog only if that request succeeds; on
     * failure it shows a toast.
     */
    public void showAllChina(String pcode) {
        RetrofitFactory.getInstance().api().regionList(pcode)
                .compose(CommonSchedulers.io2main())
                .subscribe(new ObserverPro<JSONArray>(getContext()) {
                    @Override
                    public void onSuccess(JSONArray jsonArray) {
                        // show() must come first because it runs onCreate, which creates
                        // viewBeanMap and the level-0 page read next.
                        show();
                        ViewBean viewBean = viewBeanMap.get(0);
                        List<RegionBean> regionBeans = jsonArray.toJavaList(RegionBean.class);
                        viewBean.getRegionBeans().addAll(regionBeans);
                        viewBean.getListAdapter().notifyDataSetChanged();
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        ToastUtils.getInstance().showShortToast("未获取到数据，请稍后再试");
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }
                });
    }

    /**
     * Returns this for chaining; it must be set before the confirm button reports a non-empty
     * code.
     */
    public NewAreaPickerView setOnAddresResutlCallBack(OnAddresResutlCallBack onAddresResutlCallBack) {
        this.onAddresResutlCallBack = onAddresResutlCallBack;
        return this;
    }

     public interface OnAddresResutlCallBack {
         void resultCallBack(String code, String address);
     }
}

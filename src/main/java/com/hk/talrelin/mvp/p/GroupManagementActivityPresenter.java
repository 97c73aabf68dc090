/*
 * Fetches a page of groups filtered by name and delivers the GroupListBean or the error to the
 * view. isShowDialog decides whether ObserverPro's base subscribe and failure handling take part.
 */
package com.hk.talrelin.mvp.p;

import android.content.Context;

import com.hk.talrelin.bean.GroupListBean;
import com.hk.talrelin.http.ObserverPro;
import com.hk.talrelin.mvp.base.BasePresenter;
import com.hk.talrelin.mvp.base.ModelLoader;
import com.hk.talrelin.mvp.v.IGroupManagementActivityView;

import io.reactivex.disposables.Disposable;

public class GroupManagementActivityPresenter extends BasePresenter<IGroupManagementActivityView, ModelLoader> {


    public GroupManagementActivityPresenter(IGroupManagementActivityView iGroupManagementActivityView, Context mContext) {
        super(iGroupManagementActivityView, mContext);
        m = new ModelLoader();
    }

    public void groupList(String name, int page, int pageSize, boolean isShowDialog) {
        // name, page and pageSize are passed straight to groupList, and the paging values are not
        // checked here.
        m.groupList(name, page, pageSize).subscribe(new ObserverPro<GroupListBean>(mContext) {
            @Override
            public void onSuccess(GroupListBean data) {
                v.groupListSuccess(data);
            }

            @Override
            public void onSubscribe(Disposable d) {
                if (isShowDialog) {
                    super.onSubscribe(d);
                }
                // addDisposable runs whether or not the base onSubscribe did.
                addDisposable(d);
            }

            @Override
            public void onFailed(String code, String msg) {
                if (isShowDialog) {
                    super.onFailed(code, msg);
                }
                // groupListFailed is called in both modes, so the view always hears of a failure.
                v.groupListFailed(code, msg);
            }
        });
    }
}

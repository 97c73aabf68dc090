/*
 * Loads one staff member's details by staff number through ModelLoader and passes either the
 * parsed StaffInfoBean or the failure to IStaffInfoActivityView.
 */
package com.hk.talrelin.mvp.p;

import android.content.Context;

import com.hk.talrelin.bean.StaffInfoBean;
import com.hk.talrelin.http.ObserverPro;
import com.hk.talrelin.mvp.base.BasePresenter;
import com.hk.talrelin.mvp.base.ModelLoader;
import com.hk.talrelin.mvp.v.IStaffInfoActivityView;

import io.reactivex.disposables.Disposable;

public class StaffInfoActivityPresenter extends BasePresenter<IStaffInfoActivityView, ModelLoader> {
    public StaffInfoActivityPresenter(IStaffInfoActivityView v, Context mContext) {
        super(v, mContext);
        m = new ModelLoader();
    }

    //员工详情
    public void staffQuery(String staff_num) {
        m.staffQuery(staff_num).subscribe(new ObserverPro<StaffInfoBean>(mContext) {

            @Override
            public void onSuccess(StaffInfoBean data) {
                v.staffQuerySuccess(data);
            }

            @Override
            public void onFailed(String code, String msg) {
                // super.onFailed runs first so that ObserverPro's default failure handling still
                // happens; then the view receives the same code and message for its own handling.
                super.onFailed(code, msg);
                v.staffQueryFailed(code, msg);
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                addDisposable(d);
            }

        });
    }

}

/*
 * Queries consumption order records using a free-form parameter map plus three multi-value
 * filters, then reports the OrderRecordBean or the failure to the view. isShowDialog toggles
 * ObserverPro's base subscribe and failure handling.
 */
package com.hk.talrelin.mvp.p;

import android.content.Context;

import com.hk.talrelin.bean.OrderRecordBean;
import com.hk.talrelin.http.ObserverPro;
import com.hk.talrelin.mvp.base.BasePresenter;
import com.hk.talrelin.mvp.base.ModelLoader;
import com.hk.talrelin.mvp.v.IConsumptionOrderFragmentView;

import io.reactivex.disposables.Disposable;

import java.util.Map;
import java.util.Set;

public class ConsumptionOrderFragmentPresenter extends BasePresenter<IConsumptionOrderFragmentView, ModelLoader> {

    public ConsumptionOrderFragmentPresenter(IConsumptionOrderFragmentView v, Context mContext) {
        super(v, mContext);
        m = new ModelLoader();
    }

    public void orderRecord(Map<String, String> param, Set<String> order_status, Set<String> storeNum, Set<String> staffNum, boolean isShowDialog) {
        // Each Set is copied into a String array for the request. An empty set yields a
        // zero-length array, element order follows the set's iteration order, and a null set
        // throws NullPointerException before any request is made. subscribeWith returns the
        // observer, but that result is discarded here.
        m.orderRecord(
                param,
                order_status.toArray(new String[0]),
                storeNum.toArray(new String[0]),
                staffNum.toArray(new String[0])
        ).subscribeWith(new ObserverPro<OrderRecordBean>(mContext) {
            @Override
            public void onSuccess(OrderRecordBean orderRecordBean) {
                v.orderRecordSuccess(orderRecordBean);
            }

            @Override
            public void onSubscribe(Disposable d) {
                if (isShowDialog) {
                    super.onSubscribe(d);
                }
                addDisposable(d);
            }

            @Override
            public void onFailed(String code, String msg) {
                if (isShowDialog) {
                    super.onFailed(code, msg);
                }
                v.orderRecordFailed(code, msg);
            }
        });
    }
}

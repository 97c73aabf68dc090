/*
 * Loads a refund record by refund number and requests its printing through ModelLoader, passing
 * results to ITransactionDetailRefundActivityView. Both observers call super.onSubscribe before
 * addDisposable and define no onFailed, so failures get no view callback and are left to
 * ObserverPro.
 */
package com.hk.talrelin.mvp.p;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.hk.talrelin.http.ObserverPro;
import com.hk.talrelin.mvp.base.BasePresenter;
import com.hk.talrelin.mvp.base.ModelLoader;
import com.hk.talrelin.mvp.v.ITransactionDetailRefundActivityView;

import io.reactivex.disposables.Disposable;

public class TransactionDetailRefundActivityPresenter extends BasePresenter<ITransactionDetailRefundActivityView, ModelLoader> {
    public TransactionDetailRefundActivityPresenter(ITransactionDetailRefundActivityView v, Context mContext) {
        super(v, mContext);
        m = new ModelLoader();
    }

    //退款订单
    public void orderRefundRecord(String refund_no) {
        m.orderRefundRecord(refund_no).subscribe(new ObserverPro<JSONObject>(mContext) {

            @Override
            public void onSuccess(JSONObject jsonObject) {
                v.orderRefundRecordSuccess(jsonObject);
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                addDisposable(d);
            }

        });
    }

    //打印订单
    public void orderRefundPrint(String refund_no) {
        m.orderRefundPrint(refund_no).subscribe(new ObserverPro<Object>(mContext) {

            @Override
            public void onSuccess(Object o) {
                // Success of the refund print is reported through orderPrintSuccess, the same
                // callback name the order print uses in TransactionDetailActivityPresenter, and
                // the response value is discarded.
                v.orderPrintSuccess();
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                addDisposable(d);
            }

        });
    }

}

/*
 * Queries a transaction by order number, asks for it to be printed, and fetches invoicing info,
 * each through ModelLoader, with results passed to ITransactionDetailActivityView. The first two
 * subscribe with ObserverPro and register the Disposable in onSubscribe. eInvoicInfo instead uses
 * subscribeWith on a BaseObserver and registers the returned observer after subscribing.
 */
package com.hk.talrelin.mvp.p;

import android.content.Context;

import com.hk.talrelin.bean.TransactionDetailBean;
import com.hk.talrelin.http.ObserverPro;
import com.hk.talrelin.mvp.base.BaseObserver;
import com.hk.talrelin.mvp.base.BasePresenter;
import com.hk.talrelin.mvp.base.ModelLoader;
import com.hk.talrelin.mvp.v.ITransactionDetailActivityView;

import io.reactivex.disposables.Disposable;

import java.util.Map;

public class TransactionDetailActivityPresenter extends BasePresenter<ITransactionDetailActivityView, ModelLoader> {
    public TransactionDetailActivityPresenter(ITransactionDetailActivityView v, Context mContext) {
        super(v, mContext);
        m = new ModelLoader();
    }

    //查询订单
    public void orderquery(String order_no) {
        m.orderquery(order_no).subscribe(new ObserverPro<TransactionDetailBean>(mContext) {

            @Override
            public void onSuccess(TransactionDetailBean data) {
                v.orderquerySuccess(data);
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                addDisposable(d);
            }

        });
    }

    //打印订单
    public void orderPrint(String order_no) {
        m.orderPrint(order_no).subscribe(new ObserverPro<Object>(mContext) {

            // The response value is ignored, and orderPrintSuccess takes no data.
            @Override
            public void onSuccess(Object errCode) {
                v.orderPrintSuccess();
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                addDisposable(d);
            }

        });
    }

    //获取开票基本信息
    public void eInvoicInfo() {
        // subscribeWith returns the observer itself, which is the Disposable registered below.
        // Only onNext is overridden, so errors and completion fall to BaseObserver's own handling.
        Disposable d = m.eInvoicInfo().subscribeWith(new BaseObserver<Map<String, String>>(mContext) {

            @Override
            public void onNext(Map<String, String> map) {
                v.kaipiao(map);
            }

        });
        addDisposable(d);
    }

}

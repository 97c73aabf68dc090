/*
 * Supports building and editing a coupon: it loads the coupon color choices, fetches one coupon's
 * detail, and submits add or edit field maps through a ModelLoader built in the constructor. Each
 * call subscribes with an ObserverPro constructed with the context, registers the subscription
 * through addDisposable, and forwards the result to IBuildCouponActivityView.
 */
package com.hk.talrelin.mvp.p;

import android.content.Context;

import com.hk.talrelin.bean.CouponColorBean;
import com.hk.talrelin.bean.CouponDetailBean;
import com.hk.talrelin.http.ObserverPro;
import com.hk.talrelin.mvp.base.BasePresenter;
import com.hk.talrelin.mvp.base.ModelLoader;
import com.hk.talrelin.mvp.v.IBuildCouponActivityView;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

public class BuildCouponActivityPresenter extends BasePresenter<IBuildCouponActivityView, ModelLoader> {
    public BuildCouponActivityPresenter(IBuildCouponActivityView iBuildCouponActivityView, Context mContext) {
        super(iBuildCouponActivityView, mContext);
        m = new ModelLoader();
    }

    /**
     * position is not sent with the request. It is captured and returned unchanged with the color
     * list, so couponColor(2) ends in couponColorSuccess(list, 2).
     */
    public void couponColor(int position){
        m.couponColor().subscribe(new ObserverPro<List<CouponColorBean>>(mContext) {
            @Override
            public void onSuccess(List<CouponColorBean> couponColorBeans) {
                v.couponColorSuccess(couponColorBeans,position);
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                addDisposable(d);
            }
        });
    }

    /**
     * The map goes to ModelLoader.couponAdd untouched, and no field is added here.
     */
    public void couponAdd(Map<String, String> map){
        m.couponAdd(map).subscribe(new ObserverPro<Object>(mContext) {
            @Override
            public void onSuccess(Object o) {
                v.couponAddSuccess();
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                addDisposable(d);
            }
        });
    }

    public void couponDetail(String id){
        m.couponDetail(id).subscribe(new ObserverPro<CouponDetailBean>(mContext) {
            @Override
            public void onSuccess(CouponDetailBean couponDetailBean) {
                v.couponDetailSuccess(couponDetailBean);
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                addDisposable(d);
            }
        });
    }

    /**
     * Completion is reported through couponAddSuccess, the same callback couponAdd uses, so the
     * view handles a finished edit the same way as a finished add.
     */
    public void couponEdit(Map<String, String> map){
        m.couponEdit(map).subscribe(new ObserverPro<Object>(mContext) {
            @Override
            public void onSuccess(Object o) {
                v.couponAddSuccess();
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                addDisposable(d);
            }
        });
    }
}

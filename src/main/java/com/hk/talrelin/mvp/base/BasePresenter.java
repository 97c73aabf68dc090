/*
 * Base for presenters that hold a view, a context and the RxJava subscriptions they start, so
 * detachView can drop the view and cancel those subscriptions together. attachView asks the view
 * to set itself up. countdown runs a 60-second resend timer on a TextView and registers it through
 * addDisposable, so a detach stops it partway through the count.
 */
package com.hk.talrelin.mvp.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

/**
 * Presenter的基类
 *
 * @param <V>
 * @param <M>
 */
@Deprecated
public class BasePresenter<V extends IBaseView, M> {
    // 泛型注入View
    protected V v;
    protected M m;
    private CompositeDisposable mCompositeDisposable;
    protected Context mContext;


    public BasePresenter(V v, Context context) {
        super();
        this.v = v;
        this.mContext = context;
    }

    /**
     * P层绑定 V层
     */
    public void attachView() {
        if (v != null) {
            v.initView();
        }
    }

    /**
     * 解除绑定 V层
     */
    public void detachView() {
        if (v != null) {
            // After this, attachView does nothing, because it skips a null view.
            v = null;
        }
        unDisposable();
    }


    /**
     * 添加订阅管理
     */
    public void addDisposable(Disposable subscription) {
        // A disposed CompositeDisposable disposes anything added to it at once, so after
        // unDisposable a fresh container is created instead of reusing the old one.
        if (mCompositeDisposable == null || mCompositeDisposable.isDisposed()) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(subscription);
    }

    /**
     * 取消订阅
     */
    public void unDisposable() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
        }
    }

    /**
     * 发送验证码
     *
     * @param view
     * @param colorDrawableDisable
     * @param getColorDrawableDefault
     */
    public void countdown(TextView view, Drawable colorDrawableDisable, Drawable getColorDrawableDefault) {

        // interval emits 0, 1, 2, … starting immediately and then once a second. take(60) stops
        // after 0..59, and the map turns these into 59 down to 0, so the text runs from "59秒后重发"
        // to "0秒后重发". onComplete then follows the last tick, about 59 seconds in.
        Observable<Long> countDownFlowable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(60)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) {
                        return 60 - aLong - 1;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        view.setEnabled(false);
                        if (getColorDrawableDefault != null) {
                            view.setBackground(getColorDrawableDefault);
                        }
                    }
                });
        countDownFlowable.subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                //将Disposable添加到CompositeSubscription中。
                addDisposable(d);
            }

            @Override
            public void onNext(Long count) {
                view.setText(count + "秒后重发");
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                // Reached only if the timer runs out; if unDisposable cancels it first, the view
                // stays disabled and keeps showing the last count.
                view.setEnabled(true);
                view.setText("再次发送");
                if (colorDrawableDisable != null) {
                    view.setBackground(colorDrawableDisable);
                }
            }
        });
    }


}

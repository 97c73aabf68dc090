package com.hk.talrelin.mvp.p;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.hk.talrelin.bean.MemberCardDetailBean;
import com.hk.talrelin.http.ObserverPro;
import com.hk.talrelin.mvp.base.BasePresenter;
import com.hk.talrelin.mvp.base.ModelLoader;
import com.hk.talrelin.mvp.v.IMemberDetailActivityView;

import java.util.Map;

import io.reactivex.disposables.Disposable;

/**
 * Presenter for a member's card: loads it by id or by member number, and changes its points.
 */
public class MemberDetailActivityPresenter extends BasePresenter<IMemberDetailActivityView, ModelLoader> {
    public MemberDetailActivityPresenter(IMemberDetailActivityView iMemberDetailActivityView, Context mContext) {
        super(iMemberDetailActivityView, mContext);
        m = new ModelLoader();
    }

    public void memberCardDetails(String id) {
        m.memberCardDetail(id).subscribe(new DetailObserver());
    }

    /**
     * Looks the card up by its member number (e.g. a scanned card).
     */
    public void memberCardDetailSearch(String memberNum) {
        m.memberCardDetailSearch(memberNum).subscribe(new DetailObserver());
    }

    /**
     * map holds "bonus", a signed change such as "+20" or "-20".
     */
    public void memberIntegralModify(String id, Map<String, String> map) {
        m.memberIntegralModify(id, map).subscribe(new ObserverPro<Object>(mContext) {
            @Override
            public void onSuccess(Object o) {
                v.memberIntegralModifySuccess();
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                addDisposable(d);
            }
        });
    }

    /**
     * Takes amount (yuan) off the balance of the member with this number.
     */
    public void memberBalanceModify(String memberNum, String amount) {
        m.memberBalanceModify(memberNum, amount).subscribe(new ObserverPro<JSONObject>(mContext) {
            @Override
            public void onSuccess(JSONObject o) {
                v.memberBalanceModifySuccess();
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                addDisposable(d);
            }
        });
    }

    /**
     * A reply without a card is shown as a failure; the view keeps what it showed.
     */
    private class DetailObserver extends ObserverPro<MemberCardDetailBean> {
        DetailObserver() {
            super(mContext);
        }

        @Override
        public void onSuccess(MemberCardDetailBean memberCardDetailBean) {
            if (memberCardDetailBean == null) {
                onFailed("-2", "未找到会员卡");
            } else {
                v.memberCardDetailsSuccess(memberCardDetailBean);
            }
        }

        @Override
        public void onSubscribe(Disposable d) {
            super.onSubscribe(d);
            addDisposable(d);
        }
    }
}

/*
 * Loads draw information and then one page of the draw list as a single chained request, and
 * fetches further pages on demand. drawInfo calls drawInfoSuccess inside the flatMap before
 * drawList is requested, so the view receives the info before the list. A non-success code stops
 * the chain before any list request is made. loadMoreList requests a single page and overrides
 * onFailed to report failures to the view.
 */
package com.hk.talrelin.mvp.p;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.hk.talrelin.bean.DrawListBean;
import com.hk.talrelin.http.BaseBean;
import com.hk.talrelin.http.CodeThrowable;
import com.hk.talrelin.http.ObserverPro;
import com.hk.talrelin.mvp.base.BasePresenter;
import com.hk.talrelin.mvp.base.ModelLoader;
import com.hk.talrelin.mvp.v.IChannelD0ActivityView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class ChannelD0ActivityPresenter extends BasePresenter<IChannelD0ActivityView, ModelLoader> {
    public ChannelD0ActivityPresenter(IChannelD0ActivityView iChannelD0ActivityView, Context mContext) {
        super(iChannelD0ActivityView, mContext);
        m = new ModelLoader();
    }

    public void drawInfo(final int page, final int pageNum){
        m.drawInfo().flatMap(new Function<BaseBean<JSONObject>, ObservableSource<BaseBean<DrawListBean>>>() {
            @Override
            public ObservableSource<BaseBean<DrawListBean>> apply(BaseBean<JSONObject> jsonObjectBaseBean) throws Exception {
                if (jsonObjectBaseBean.getCode().equals("000000")){
                    v.drawInfoSuccess(jsonObjectBaseBean.getData());
                    return m.drawList(page,pageNum);
                }else{
                    return Observable.error(new CodeThrowable(jsonObjectBaseBean.getCode(),jsonObjectBaseBean.getMessage()));
                }
            }
        }).subscribe(new ObserverPro<DrawListBean>(mContext) {
            // This observer does not override onSubscribe, so the drawInfo chain is never passed
            // to addDisposable.
            @Override
            public void onSuccess(DrawListBean drawListBeans) {
                v.drawListSuccess(drawListBeans);
            }
        });
    }

    public void loadMoreList(int page,int pageNum){
        // Uses the no-argument ObserverPro and overrides onFailed, so the view receives the
        // failure code and message through loadMoreListFailed.
        m.drawList(page,pageNum).subscribe(new ObserverPro<DrawListBean>() {
            @Override
            public void onSuccess(DrawListBean drawListBeans) {
                v.drawListSuccess(drawListBeans);
            }

            @Override
            public void onFailed(String code, String msg) {
                v.loadMoreListFailed(code,msg);
            }
        });
    }
}

/*
 * Loads and saves the member card settings through a ModelLoader built in the constructor,
 * reporting to IBuildMemberCardActivityView. Saving has two forms: updateMemberCardInfo sends the
 * field map directly, while updateMemberCardInfoAndImg first uploads one image and, on the success
 * code, puts its URL into the map before the same update request. Both save paths end in
 * updateMemberCardInfoSuccess, so the view cannot tell which one ran.
 */
package com.hk.talrelin.mvp.p;

import android.content.Context;

import com.hk.talrelin.bean.MemberCardInfoBean;
import com.hk.talrelin.bean.UploadImgBean;
import com.hk.talrelin.http.BaseBean;
import com.hk.talrelin.http.CodeThrowable;
import com.hk.talrelin.http.ObserverPro;
import com.hk.talrelin.mvp.base.BasePresenter;
import com.hk.talrelin.mvp.base.ModelLoader;
import com.hk.talrelin.mvp.v.IBuildMemberCardActivityView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BuildMemberCardActivityPresenter extends BasePresenter<IBuildMemberCardActivityView, ModelLoader> {
    public BuildMemberCardActivityPresenter(IBuildMemberCardActivityView iBuildMemberCardActivityView, Context mContext) {
        super(iBuildMemberCardActivityView, mContext);
        m = new ModelLoader();
    }

    /**
     * operation_type is forwarded unchanged, and the returned card data is handed to
     * memberCardInfoSuccess.
     */
    public void memberCardInfo(String operation_type){
        m.memberCardInfo(operation_type).subscribe(new ObserverPro<MemberCardInfoBean>(mContext) {
            @Override
            public void onSuccess(MemberCardInfoBean card_data) {
                v.memberCardInfoSuccess(card_data);
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                addDisposable(d);
            }
        });
    }

    public void updateMemberCardInfo(Map<String, String> map){
        m.updateMemberCardInfo(map).subscribe(new ObserverPro<Object>(mContext) {
            @Override
            public void onSuccess(Object o) {
                v.updateMemberCardInfoSuccess();
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                addDisposable(d);
            }
        });
    }

    public void updateMemberCardInfoAndImg(Map<String, String> map, File img){
        // img is wrapped in a one-element list because uploadImg takes a list of files.
        List<File> files = new ArrayList<>();
        files.add(img);
        m.uploadImg(files).flatMap(new Function<BaseBean<List<UploadImgBean>>, ObservableSource<BaseBean<Object>>>() {
            @Override
            public ObservableSource<BaseBean<Object>> apply(BaseBean<List<UploadImgBean>> listBaseBean) throws Exception {
                // On the "000000" code the first uploaded URL is stored under cover_url in the
                // caller's map, overwriting any earlier value, and the update request is then
                // chained. An empty data list makes get(0) throw, and RxJava delivers that
                // exception to the observer as an error.
                if (listBaseBean.getCode().equals("000000")){
                    map.put("cover_url",listBaseBean.getData().get(0).getUrl());
                    return m.updateMemberCardInfo(map);
                }else{
                    // Any other code becomes a CodeThrowable carrying the server's code and
                    // message, so the update request is never sent.
                    return Observable.error(new CodeThrowable(listBaseBean.getCode(),listBaseBean.getMessage()));
                }
            }
        }).subscribe(new ObserverPro<Object>(mContext) {
            @Override
            public void onSuccess(Object o) {
                v.updateMemberCardInfoSuccess();
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                addDisposable(d);
            }
        });
    }
}

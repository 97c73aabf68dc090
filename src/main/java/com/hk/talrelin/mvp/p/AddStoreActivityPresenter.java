/*
 * Creates or edits a store, uploading any new image files first and then sending the store fields
 * with the resulting picture URLs. When files are present, uploadImg is chained with flatMap into
 * storeAdd or storeEdit, so the store request starts only after the upload response arrives with
 * the success code. Any other upload code becomes a CodeThrowable error, which skips the store
 * request and reaches the ObserverPro instead of the success callback. Without files the store
 * request is sent directly.
 */
package com.hk.talrelin.mvp.p;

import android.content.Context;

import com.hk.talrelin.bean.UploadImgBean;
import com.hk.talrelin.http.BaseBean;
import com.hk.talrelin.http.CodeThrowable;
import com.hk.talrelin.http.ObserverPro;
import com.hk.talrelin.mvp.base.BasePresenter;
import com.hk.talrelin.mvp.base.ModelLoader;
import com.hk.talrelin.mvp.v.IAddStoreActivityView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AddStoreActivityPresenter extends BasePresenter<IAddStoreActivityView, ModelLoader> {
    public AddStoreActivityPresenter(IAddStoreActivityView iAddStoreActivityView, Context mContext) {
        super(iAddStoreActivityView, mContext);
        m = new ModelLoader();
    }

    public void storeAdd(Map<String, String> map, List<String> store_area, List<File> files){
        // An empty files list takes the else branch, so no upload request is made at all.
        if (files.size()>0){
            m.uploadImg(files).flatMap(new Function<BaseBean<List<UploadImgBean>>, ObservableSource<BaseBean<Object>>>() {
                @Override
                public ObservableSource<BaseBean<Object>> apply(BaseBean<List<UploadImgBean>> listBaseBean) throws Exception {
                    // A new list is built on each call and filled with URLs in the order the
                    // upload response lists them. For example, uploading two files gives a
                    // two-element list that is passed to storeAdd.
                    List<String> pic = new ArrayList<>();
                    // Only the exact code "000000" goes on to storeAdd. Any other code ends the
                    // chain with an error that carries the server's code and message.
                    if (listBaseBean.getCode().equals("000000")){
                        for (UploadImgBean imgBean : listBaseBean.getData()){
                            pic.add(imgBean.getUrl());
                        }
                        return m.storeAdd(map,store_area,pic);
                    }else{
                        return Observable.error(new CodeThrowable(listBaseBean.getCode(),listBaseBean.getMessage()));
                    }
                }
            }).subscribe(new ObserverPro<Object>(mContext) {
                @Override
                public void onSuccess(Object o) {
                    v.storeAddSuccess();
                }

                @Override
                public void onSubscribe(Disposable d) {
                    super.onSubscribe(d);
                    addDisposable(d);
                }
            });
        }else{
            // With no files there is no upload, so storeAdd receives a fresh empty picture list.
            m.storeAdd(map,store_area,new ArrayList<>()).subscribe(new ObserverPro<Object>(mContext){
                @Override
                public void onSuccess(Object o) {
                    v.storeAddSuccess();
                }

                @Override
                public void onSubscribe(Disposable d) {
                    super.onSubscribe(d);
                    addDisposable(d);
                }
            });
        }
    }

    /**
     * New upload URLs are appended in place to the caller's pic list. For example, with two
     * entries passed in and three files uploaded, storeEdit receives five URLs, the caller's two
     * first, and the caller's list keeps all five afterwards.
     */
    public void storeEdit(Map<String, String> map, List<String> store_area, List<File> files,List<String> pic){
        if (files.size()>0) {
            m.uploadImg(files).flatMap(new Function<BaseBean<List<UploadImgBean>>, ObservableSource<BaseBean<Object>>>() {
                @Override
                public ObservableSource<BaseBean<Object>> apply(BaseBean<List<UploadImgBean>> listBaseBean) throws Exception {
                    if (listBaseBean.getCode().equals("000000")){
                        for (UploadImgBean imgBean : listBaseBean.getData()){
                            pic.add(imgBean.getUrl());
                        }
                        return m.storeEdit(map,store_area,pic);
                    }else{
                        return Observable.error(new CodeThrowable(listBaseBean.getCode(),listBaseBean.getMessage()));
                    }
                }
            }).subscribe(new ObserverPro<Object>(mContext) {
                @Override
                public void onSuccess(Object o) {
                    v.storeEditSuccess();
                }

                @Override
                public void onSubscribe(Disposable d) {
                    super.onSubscribe(d);
                    addDisposable(d);
                }
            });
        }else{
            // With no new files, pic is sent exactly as the caller gave it.
            m.storeEdit(map,store_area,pic).subscribe(new ObserverPro<Object>(mContext){
                @Override
                public void onSuccess(Object o) {
                    v.storeEditSuccess();
                }

                @Override
                public void onSubscribe(Disposable d) {
                    super.onSubscribe(d);
                    addDisposable(d);
                }
            });
        }
    }
}

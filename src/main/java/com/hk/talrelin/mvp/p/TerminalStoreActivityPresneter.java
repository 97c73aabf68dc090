/*
 * Handles a terminal-store screen: loading terminal categories, loading a paged terminal list,
 * updating a terminal's remarks and status, and changing a terminal's use. All four go through
 * ModelLoader and pass results to ITerminalStoreActivityView. Each observer calls addDisposable in
 * onSubscribe. The list call can suppress ObserverPro's own subscribe and failure handling, and
 * the other three define no onFailed, so their failures get no view callback.
 */
package com.hk.talrelin.mvp.p;

import android.content.Context;

import com.hk.talrelin.bean.TerminalCategoriesBean;
import com.hk.talrelin.bean.TerminalStoreBean;
import com.hk.talrelin.http.ObserverPro;
import com.hk.talrelin.mvp.base.BasePresenter;
import com.hk.talrelin.mvp.base.ModelLoader;
import com.hk.talrelin.mvp.v.ITerminalStoreActivityView;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class TerminalStoreActivityPresneter extends BasePresenter<ITerminalStoreActivityView, ModelLoader> {
    public TerminalStoreActivityPresneter(ITerminalStoreActivityView v, Context mContext) {
        super(v, mContext);
        m = new ModelLoader();
    }

    //查看终端类别
    public void terminalCategories() {
        m.terminalCategories().subscribe(new ObserverPro<List<TerminalCategoriesBean>>(mContext) {

            @Override
            public void onSuccess(List<TerminalCategoriesBean> terminalCategoriesBeans) {
                v.terminalCategoriesSuccess(terminalCategoriesBeans);
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                addDisposable(d);
            }

        });
    }

    //查看终端设备列表
    public void terminalStoreList(String device_category, String store_num, int page, int size, boolean isShowDialog) {
        // Follows the same isShowDialog pattern as
        // TerminalEquipmentActivityPresenter.terminalAdminList: when the flag is false, the super
        // calls in onSubscribe and onFailed are skipped, but addDisposable and
        // terminalStoreListFailed still run.
        m.terminalStoreList(device_category, store_num, page, size).subscribe(new ObserverPro<List<TerminalStoreBean>>(mContext) {

            @Override
            public void onSuccess(List<TerminalStoreBean> terminalStoreBeans) {
                v.terminalStoreListSuccess(terminalStoreBeans);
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
                v.terminalStoreListFailed(code, msg);
            }

        });
    }

    //更新终端信息
    public void terminalUpdate(String id, String remarks, String status) {
        // The fourth argument to the model is always an empty string, so callers of this method
        // can only set id, remarks and status.
        m.terminalUpdate(id, remarks, status, "").subscribe(new ObserverPro<Object>(mContext) {

            @Override
            public void onSuccess(Object o) {
                v.terminalUpdateSuccess();
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                addDisposable(d);
            }

        });
    }

    //修改终端用途
    public void terminalDuse(String id, String d_use, String device_category) {
        // device_category is sent along with the new use; success carries no data to the view.
        m.terminalDuse(id, d_use, device_category).subscribe(new ObserverPro<Object>(mContext) {

            @Override
            public void onSuccess(Object o) {
                v.terminalDuseSuccess();
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                addDisposable(d);
            }

        });
    }

}

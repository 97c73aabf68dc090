/*
 * Fetches the list of terminal categories through a ModelLoader built in the constructor and
 * passes it unchanged to terminalCategoriesSuccess on IAddTerminalEquipmentActivityView. The
 * request takes no arguments, so repeated calls send identical requests.
 */
package com.hk.talrelin.mvp.p;

import android.content.Context;

import com.hk.talrelin.bean.TerminalCategoriesBean;
import com.hk.talrelin.http.ObserverPro;
import com.hk.talrelin.mvp.base.BasePresenter;
import com.hk.talrelin.mvp.base.ModelLoader;
import com.hk.talrelin.mvp.v.IAddTerminalEquipmentActivityView;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class AddTerminalEquipmentActivityPresenter extends BasePresenter<IAddTerminalEquipmentActivityView, ModelLoader> {
    public AddTerminalEquipmentActivityPresenter(IAddTerminalEquipmentActivityView iAddTerminalEquipmentActivityView, Context mContext) {
        super(iAddTerminalEquipmentActivityView, mContext);
        m = new ModelLoader();
    }

    public void terminalCategories(){
        m.terminalCategories().subscribe(new ObserverPro< List<TerminalCategoriesBean>>(mContext) {
            @Override
            public void onSuccess(List<TerminalCategoriesBean> terminalCategoriesBeans) {
                v.terminalCategoriesSuccess(terminalCategoriesBeans);
            }

            @Override
            public void onSubscribe(Disposable d) {
                // ObserverPro's onSubscribe runs first, and then addDisposable receives the same
                // Disposable.
                super.onSubscribe(d);
                addDisposable(d);
            }
        });
    }
}

/*
 * Loads the terminal names for one category through a ModelLoader built in the constructor and
 * hands the list to the terminalName callback on IAddTerminalEquipmentChildActivityView.
 */
package com.hk.talrelin.mvp.p;

import android.content.Context;

import com.hk.talrelin.bean.TerminalNameBean;
import com.hk.talrelin.http.ObserverPro;
import com.hk.talrelin.mvp.base.BasePresenter;
import com.hk.talrelin.mvp.base.ModelLoader;
import com.hk.talrelin.mvp.v.IAddTerminalEquipmentChildActivityView;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class AddTerminalEquipmentChildActivityPresenter extends BasePresenter<IAddTerminalEquipmentChildActivityView, ModelLoader> {
    public AddTerminalEquipmentChildActivityPresenter(IAddTerminalEquipmentChildActivityView iAddTerminalEquipmentChildActivityView, Context mContext) {
        super(iAddTerminalEquipmentChildActivityView, mContext);
        m = new ModelLoader();
    }

    /**
     * category is forwarded as-is. The view's callback shares this method's name, terminalName,
     * and receives the list without any filtering here.
     */
    public void terminalName(String category){
        m.terminalName(category).subscribe(new ObserverPro<List<TerminalNameBean>>(mContext) {
            @Override
            public void onSuccess(List<TerminalNameBean> terminalNameBeans) {
                v.terminalName(terminalNameBeans);
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                addDisposable(d);
            }
        });
    }
}

/*
 * Registers a terminal device and updates an existing terminal through a ModelLoader built in the
 * constructor, reporting results to IAddTerminalEquipentChildFinalActivityView. addTerminal hands
 * the server's response back as a string map, while terminalUpdate only signals completion. Each
 * subscription is registered with addDisposable after ObserverPro's own onSubscribe.
 */
package com.hk.talrelin.mvp.p;

import android.content.Context;

import com.hk.talrelin.http.ObserverPro;
import com.hk.talrelin.mvp.base.BasePresenter;
import com.hk.talrelin.mvp.base.ModelLoader;
import com.hk.talrelin.mvp.v.IAddTerminalEquipentChildFinalActivityView;

import io.reactivex.disposables.Disposable;

import java.util.Map;

public class AddTerminalEquipentChildFinalActivityPresenter extends BasePresenter<IAddTerminalEquipentChildFinalActivityView, ModelLoader> {
    public AddTerminalEquipentChildFinalActivityPresenter(IAddTerminalEquipentChildFinalActivityView iAddTerminalEquipentChildFinalActivityView, Context mContext) {
        super(iAddTerminalEquipentChildFinalActivityView, mContext);
        m = new ModelLoader();
    }

    /**
     * All six arguments are forwarded in the same order to ModelLoader.addTerminal, and the
     * response map is passed to addTerminalSuccess unchanged.
     */
    public void addTerminal(String device_category,String device_id,String device_sn,String remarks,String store_num,String channel_terminal_sn){
        m.addTerminal(device_category, device_id, device_sn, remarks, store_num, channel_terminal_sn).subscribe(new ObserverPro<Map<String, String>>(mContext) {
            @Override
            public void onSuccess(Map<String, String> stringStringMap) {
                v.addTerminalSuccess(stringStringMap);
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                addDisposable(d);
            }
        });
    }

    /**
     * Sends id with the new remarks, status and channel terminal serial. The response body is
     * ignored, and terminalUpdateSuccess receives no data.
     */
    public void terminalUpdate(String id,String remarks,String status,String channel_terminal_sn){
        m.terminalUpdate(id, remarks, status, channel_terminal_sn).subscribe(new ObserverPro<Object>(mContext) {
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
}

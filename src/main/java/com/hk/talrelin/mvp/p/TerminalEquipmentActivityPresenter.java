/*
 * Loads a paged terminal list filtered by store name through ModelLoader and reports the result to
 * ITerminalEquipmentActivityView. The isShowDialog flag decides whether ObserverPro's own
 * subscribe and failure handling run.
 */
package com.hk.talrelin.mvp.p;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.hk.talrelin.http.ObserverPro;
import com.hk.talrelin.mvp.base.BasePresenter;
import com.hk.talrelin.mvp.base.ModelLoader;
import com.hk.talrelin.mvp.v.ITerminalEquipmentActivityView;

import io.reactivex.disposables.Disposable;

public class TerminalEquipmentActivityPresenter extends BasePresenter<ITerminalEquipmentActivityView, ModelLoader> {
    public TerminalEquipmentActivityPresenter(ITerminalEquipmentActivityView v, Context mContext) {
        super(v, mContext);
        m = new ModelLoader();
    }

    /**
     * isShowDialog 为 false 时不显示加载框和错误提示
     */
    public void terminalAdminList(String store_name, int page, int size, boolean isShowDialog) {
        m.terminalAdminList(store_name, page, size).subscribe(new ObserverPro<JSONObject>(mContext) {

            @Override
            public void onSuccess(JSONObject data) {
                v.terminalAdminListSuccess(data);
            }

            @Override
            public void onSubscribe(Disposable d) {
                // When the flag is false, only the ObserverPro super call is skipped;
                // addDisposable below still runs, so the subscription is tracked either way.
                if (isShowDialog) {
                    super.onSubscribe(d);
                }
                addDisposable(d);
            }

            @Override
            public void onFailed(String code, String msg) {
                // The view is told about the failure whatever the flag, so a silent refresh can
                // still react to the code and message.
                if (isShowDialog) {
                    super.onFailed(code, msg);
                }
                v.terminalAdminListFailed(code, msg);
            }

        });
    }

}

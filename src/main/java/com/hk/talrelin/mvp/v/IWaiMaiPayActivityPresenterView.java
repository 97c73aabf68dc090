package com.hk.talrelin.mvp.v;

import com.hk.talrelin.eventbus.ModelPayEvent;
import com.hk.talrelin.mvp.base.IBaseView;

/** Takeaway (waimai) cashier; Java, so its presenter may pass null. */
public interface IWaiMaiPayActivityPresenterView extends IBaseView {
    void paySuccess(ModelPayEvent event);
}

package com.hk.talrelin.mvp.v;

import com.alibaba.fastjson.JSONObject;
import com.hk.talrelin.mvp.base.IBaseView;

/** Dynamic QR code collection; Java, so its Kotlin screens may take the values as nullable or not. */
public interface IQRCodeCollectionActivityView extends IBaseView {
    void createDynamicQrSuccess(JSONObject jsonObject);

    void dynamicOrderQuerySuccess(JSONObject jsonObject);

    void dynamicOrderQueryFailed(String code, String msg);

    void getPayTokenSuccess(JSONObject data);
}

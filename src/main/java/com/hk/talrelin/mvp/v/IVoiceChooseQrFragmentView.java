package com.hk.talrelin.mvp.v;

import com.hk.talrelin.bean.BusinCode;
import com.hk.talrelin.mvp.base.IBaseView;

import java.util.List;

/** Voice broadcast payment code chooser; Java, so a read-only list from the presenter fits the screen's mutable one. */
public interface IVoiceChooseQrFragmentView extends IBaseView {
    void broadCastPaymentSuccess(List<BusinCode> data);

    void broadCastChooseSuccess(boolean all, int position);
}

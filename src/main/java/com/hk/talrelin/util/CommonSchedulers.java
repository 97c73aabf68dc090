package com.hk.talrelin.util;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Thread switching for {@code .compose(CommonSchedulers.io2main())}.
 */
public final class CommonSchedulers {

    private CommonSchedulers() {
    }

    /** Work on the io scheduler, results on the main thread; items pass unchanged. */
    public static <T> ObservableTransformer<T, T> io2main() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}

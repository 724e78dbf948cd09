// Stand-in for RxEasyHttp's SimpleCallBack.
package com.zhouyou.http.callback;

import android.util.Log;

import com.zhouyou.http.exception.ApiException;

public abstract class SimpleCallBack<T> {

    public abstract void onSuccess(T t);

    /**
     * Logs the message, whereas in RxEasyHttp onError is abstract.
     */
    public void onError(ApiException e) {
        Log.e("EasyHttp", e.getMessage());
    }
}

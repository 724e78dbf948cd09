/*
 * Sets up app-wide helpers once per process start: the tool library, then the HTTP client with its
 * base address and encryption turned off, then a listener that logs each API result it is given as
 * JSON text.
 */
package com.obvitro.union;

import android.app.Application;

import com.google.gson.GsonBuilder;
import com.just.agentweb.LogUtils;
import com.vondear.rxtool.RxTool;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.FriendsMsgCallBack;
import com.zhouyou.http.model.ApiResult;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        RxTool.init(this);
        //初始化请求框架
        EasyHttp.init(this);
        EasyHttp.getInstance().setBaseUrl("http://api.example?no_encrypt=1/").setEncrypt(false);
        //打印每次请求的结果
        EasyHttp.getInstance().addFriendsMsg(new FriendsMsgCallBack() {
            @Override
            public void friendsMas(ApiResult apiResult) {
                // A new Gson instance is built for each result, and the whole result object is
                // serialized into one log line.
                LogUtils.e("请求结果 ------------- \n", new GsonBuilder().create().toJson(apiResult));
            }
        });
    }
}

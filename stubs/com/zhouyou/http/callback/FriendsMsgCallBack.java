// Stand-in for RxEasyHttp's FriendsMsgCallBack: gets each request's result.
package com.zhouyou.http.callback;

import com.zhouyou.http.model.ApiResult;

public interface FriendsMsgCallBack {
    void friendsMas(ApiResult apiResult);
}

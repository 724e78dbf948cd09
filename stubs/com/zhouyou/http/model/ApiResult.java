// Stand-in for RxEasyHttp's ApiResult: a request's status code, message and data.
package com.zhouyou.http.model;

public class ApiResult {
    private final int code;
    private final String msg;
    private final String data;

    public ApiResult(int code, String msg, String data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }
}

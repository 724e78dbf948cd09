// Stand-in for RxEasyHttp: multipart uploads and downloads over OkHttp, off the main
// thread, with every callback on the main thread. After each request the FriendsMsg callbacks get
// its ApiResult. This stand-in sends plain requests: it has no encryption to switch on.
package com.zhouyou.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zhouyou.http.callback.DownloadProgressCallBack;
import com.zhouyou.http.callback.FriendsMsgCallBack;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.ApiResult;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.Okio;

public class EasyHttp {
    private static final EasyHttp INSTANCE = new EasyHttp();
    private final OkHttpClient client = new OkHttpClient();
    private final List<FriendsMsgCallBack> friendsMsgs = new ArrayList<>();
    private String baseUrl;

    public static void init(Context context) {
        // This stand-in keeps no cache or cookies, so it needs nothing from the context.
    }

    public static EasyHttp getInstance() {
        return INSTANCE;
    }

    public EasyHttp setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public EasyHttp setEncrypt(boolean encrypt) {
        return this;
    }

    public void addFriendsMsg(FriendsMsgCallBack callBack) {
        friendsMsgs.add(callBack);
    }

    public static Request post(String url) {
        return new Request(url);
    }

    public static Request downLoad(String url) {
        return new Request(url);
    }

    private static void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static class Request {
        private final HttpUrl url;
        private final MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
        private boolean multipart;
        private String savePath;
        private String saveName;

        /** Relative addresses are resolved against the base URL. */
        Request(String url) {
            HttpUrl absolute = HttpUrl.parse(url);
            this.url = absolute != null ? absolute : HttpUrl.get(INSTANCE.baseUrl).resolve(url);
        }

        /** The project passes no upload progress listener, so progress is not reported. */
        public Request params(String key, File file, Object progress) {
            form.addFormDataPart(key, file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
            multipart = true;
            return this;
        }

        public Request savePath(String savePath) {
            this.savePath = savePath;
            return this;
        }

        public Request saveName(String saveName) {
            this.saveName = saveName;
            return this;
        }

        /** Posts the form and hands the answer's body, as text, to onSuccess. */
        @SuppressWarnings("unchecked")
        public <T> void execute(SimpleCallBack<T> callBack) {
            // RxEasyHttp parses the answer into T; this stub hands over the raw text, so T must be
            // String.
            send(body -> (T) body.string(), callBack::onSuccess, callBack::onError);
        }

        /** Saves the answer's body as savePath/saveName, then calls onComplete with that path. */
        public <T> void execute(DownloadProgressCallBack<T> callBack) {
            onMain(callBack::onStart);
            send(body -> {
                File file = new File(savePath, saveName);
                file.getParentFile().mkdirs();
                try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
                    long written = sink.writeAll(body.source());
                    // Called once, after the whole body is written, unlike RxEasyHttp's running
                    // progress.
                    callBack.update(written, body.contentLength(), true);
                }
                return file.getPath();
            }, callBack::onComplete, callBack::onError);
        }

        private <T> void send(Reader<T> reader, Consumer<T> success, Consumer<ApiException> error) {
            okhttp3.Request.Builder request = new okhttp3.Request.Builder().url(url);
            // Without a file part this sends GET, whereas RxEasyHttp's post always posts.
            if (multipart) {
                request.post(form.build());
            }
            new Thread(() -> {
                try (Response response = INSTANCE.client.newCall(request.build()).execute()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    T data = reader.read(response.body());
                    finish(new ApiResult(response.code(), response.message(), String.valueOf(data)), () -> success.accept(data));
                } catch (IOException e) {
                    finish(new ApiResult(-1, e.getMessage(), null), () -> error.accept(new ApiException(e.getMessage())));
                }
            }).start();
        }

        private static void finish(ApiResult result, Runnable callBack) {
            onMain(() -> {
                callBack.run();
                for (FriendsMsgCallBack friendsMsg : INSTANCE.friendsMsgs) {
                    friendsMsg.friendsMas(result);
                }
            });
        }
    }

    /** Reads a successful answer's body on the request's thread. */
    private interface Reader<T> {
        T read(ResponseBody body) throws IOException;
    }

}

/*
 * Decides how the web view treats a URL. Dial links and the two app schemes are handed to the
 * system as intents and reported as handled. Other URLs may be reloaded with an is_app=1 marker,
 * and a URL containing is_login clears the back history.
 */
package com.obvitro.union;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;

/**
 * 加载规则
 */
public class LoadRule {

    public static boolean loadRule(WebView view, String url) {
        Log.e("这是监听url的方法 URL：", url);
        if (url.startsWith("tel:")) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            view.getContext().startActivity(intent);
            return true;
        }
        if (url.startsWith("weixin://")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            view.getContext().startActivity(intent);
            return true;
        }

        if (url.startsWith("alipays://")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            view.getContext().startActivity(intent);
            return true;
        }
        //支付、地图等链接不追加 is_app 参数
        if (!url.contains("alipay") && !url.contains("wx") && !url.contains("weixin") && !url.contains("type") && !url.contains("amap")) {
            if (!url.contains("?")) {
                url = url + "?is_app=1";
            } else {
                url = url + "&is_app=1";
            }
            view.loadUrl(url);

        }
        Log.e("这是拼接后的URL：", url);
        // This check runs on the URL after the marker may have been appended, so it matches only
        // when is_login was already in the URL.
        if (url.contains("is_login")) {
            view.clearHistory();
        }
        // Returns false for every URL not caught by a scheme check above, including those just
        // reloaded with loadUrl.
        return false;
    }


}

/*
 * Hosts the shop site in a web view and links it to native features. initData builds the web view
 * with a loading overlay driven by progress and a custom URL client, loads the base address, and
 * exposes AndroidInterface to page scripts as android. A page call to uploadImage opens a camera
 * or album picker. The picked image comes back through onActivityResult, is uploaded, and the
 * returned address goes to the page's setImage function. Other bridge calls save images, copy
 * text, and open navigation or send the device location to setLocal, while back presses step
 * through page history before a two-press exit.
 */
package com.obvitro.union;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.widget.XStateController;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.lxj.xpopup.XPopup;
import com.obvitro.union.fun.AliMapUtil;
import com.obvitro.union.fun.ImageDownHelper;
import com.obvitro.union.fun.ImageUpLoad;
import com.obvitro.union.fun.PictureSlectConfig;
import com.obvitro.union.util.CheckSHA1;
import com.vondear.rxtool.RxClipboardTool;
import com.vondear.rxtool.view.RxToast;

import java.util.ArrayList;
import java.util.List;

/**
 * WebViewActivity
 */
public class WebActivity extends XActivity {
    /**
     * Time of the last back press that found no page to return to. A second such press within 2000
     * ms exits.
     */
    protected long exitTime = 0;
    @BindView(R.id.container)
    FrameLayout container;
    private AgentWeb agentWeb;
    @BindView(R.id.contentLayout)
    XStateController contentLayout;
    @BindView(R.id.avload)
    RelativeLayout mAvload;
    /**
     * Set by the page's uploadImage call and returned by upType. The upload in this class does not
     * read it.
     */
    private String httpUrl;
    private List<LocalMedia> selectList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        agentWeb = AgentWeb.with(context)
                .setAgentWebParent(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                .closeIndicator()
                .setWebViewClient(new MyWebViewClient())
                .setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        super.onProgressChanged(view, newProgress);
                        // The overlay shows for any progress below 100 and hides only at 100, so
                        // each new page load brings it back.
                        if (newProgress == 100) {
                            mAvload.setVisibility(View.GONE);
                        } else {
                            mAvload.setVisibility(View.VISIBLE);
                        }
                    }
                })
                .createAgentWeb()
                .ready()
                .go(Constants.BASE_URL);
        // Registered after go(). Scripts reach the bridge by the name android.
        agentWeb.getJsInterfaceHolder().addJavaObject("android", new AndroidInterface());
    }

    @Deprecated
    private void initContentLayout() {
        //设置错误视图,空视图,加载视图
        contentLayout.loadingView(View.inflate(context, R.layout.view_loading, null));
        // The same loading layout is used for the error and empty states as well as the loading
        // state.
        contentLayout.errorView(View.inflate(context, R.layout.view_loading, null));
        contentLayout.emptyView(View.inflate(context, R.layout.view_loading, null));
    }

    @Override
    protected void onResume() {
        // The null check covers calls made before initData has created agentWeb. The web view is
        // told of each event before the activity's own handling.
        if (null != agentWeb) {
            agentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (null != agentWeb) {
            agentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (null != agentWeb) {
            agentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // AgentWeb gets the key first. Only keys it does not handle fall through to the default
        // activity handling.
        return agentWeb.handleKeyEvent(keyCode, event) || super.onKeyDown(keyCode, event);

    }

    @Override
    public void onBackPressed() {
        // Exit logic runs only when back() cannot go back within the page. The else below belongs
        // to the inner time check. The first press shows a toast and records the time; a second
        // press within 2 s calls System.exit(0), which ends the whole process.
        if (agentWeb != null && !agentWeb.back())
            if (System.currentTimeMillis() - exitTime > 2000) {
                Toast.makeText(this, "\"再按一次退出程序\"", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                System.exit(0);
            }
    }

    /**
     * 判断是否安装了指定包名的程序
     */
    private boolean isInstalled(Context context, String packagename) {
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        // Fetches every installed package with flag 0, meaning no extra package details, and
        // compares names only.
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息

        List<String> packageNames = new ArrayList<>();// 用于存储所有已安装程序的包名
        // 将包名逐一取出，存入packageNames中
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        // A null or empty package list yields false.
        return packageNames.contains(packagename);// 判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
    }

    //重写onActivityResult
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only picker results are handled. A cancelled pick (not RESULT_OK) or an empty list does
        // nothing.
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:      // 结果回调
                if (resultCode == RESULT_OK) {
                    List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                    if (list.size() > 0) {
                        // Only the first item is used, and only through its compressed path.
                        upload(list.get(0).getCompressPath());
                    }
                }
                break;
        }
    }

    private void upload(String path) {
        // The callback shows the server message, passes the returned address to the page's
        // setImage function inside single quotes, and then deletes the picker's cache files.
        ImageUpLoad.getInstance().uploadImage(path, (url, message) -> {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            Log.d("头像ResultCode", url);
            agentWeb.getJsAccessEntrace().quickCallJs("setImage('" + url + "')");
            PictureFileUtils.deleteCacheDirFile(context);
        }, 0);
    }

    /**
     * Bridge methods called by page scripts run on a WebView background thread, not the UI thread,
     * which is why navigation posts its location work with runOnUiThread.
     */
    class AndroidInterface {

        //        获取返回页面的类型
        @JavascriptInterface
        public int getType() {
            // Returns the constant 1 to any caller.
            return 1;
        }

        public String upType() {
            return httpUrl;
        }

        //        上传图片
        @JavascriptInterface
        public void uploadImage(String url) {
            // Clears the selection and stores the address from the page, then shows a two-item
            // chooser. Position 0 opens the camera and position 1 opens the album, each after
            // asking for camera and storage permissions.
            selectList.clear();
            httpUrl = url;
            new XPopup.Builder(context)
                    .asBottomList("请选择", new String[]{"相机", "相册"},
                            (position, text) -> {
                                switch (position) {
                                    case 0:
                                        // The camera opens inside the permission callback without
                                        // checking granted. The captured image returns through
                                        // onActivityResult with CHOOSE_REQUEST.
                                        getRxPermissions().request(Manifest.permission.CAMERA,
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                Manifest.permission.READ_EXTERNAL_STORAGE)
                                                .subscribe(granted -> PictureSelector.create(context)
                                                        .openCamera(PictureMimeType.ofImage())
                                                        .compress(true)
                                                        .forResult(PictureConfig.CHOOSE_REQUEST));
                                        break;
                                    case 1:
                                        getRxPermissions().request(Manifest.permission.CAMERA,
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(granted -> {
                                            PictureSlectConfig.OpenImageSelect(context);
                                        });
                                        break;
                                }
                            })
                    .show();
        }

        //        保存图片
        @JavascriptInterface
        @SuppressLint("CheckResult")
        public void saveImage(String imagePath) {
            Log.d("imagePath", imagePath);
            // Here the download starts only when both storage permissions are granted. A refusal
            // does nothing.
            getRxPermissions().request(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(granted -> {
                if (granted) {
                    ImageDownHelper.getInstance(WebActivity.this, mAvload).download(imagePath);
                }
            });
        }

        //        复制文字
        @JavascriptInterface
        public void copy(String text) {
            // Copies the page's text to the clipboard and confirms with a toast.
            RxClipboardTool.copyText(context, text);
            RxToast.normal("已复制到粘贴板");
        }

        @JavascriptInterface
        @SuppressLint("CheckResult")
        public void navigation(String latlng) {
            // Expects longitude,latitude: for 116.40,39.90, split[0] = 116.40 becomes lon and
            // split[1] = 39.90 becomes lat. Input without a comma throws
            // ArrayIndexOutOfBoundsException once the map app branch reads split[1].
            String[] split = latlng.split(",");
            // With the map app package installed, its navi URI opens at the given point. Otherwise
            // the device's own location is looked up and sent to the page instead.
            if (isInstalled(WebActivity.this, "com.autonavi.minimap")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                //lat	必选	double	纬度
                //lon	必选	double	经度
                intent.setData(Uri.parse("androidamap://navi?sourceApplication=com.autonavi.minimap&lat=" + split[1] + "&lon=" + split[0] + "&dev=1"));
                startActivity(intent);
            } else {
                // On this path the passed coordinates are only logged, together with the app's
                // signing SHA1.
                Log.d("SHA1", CheckSHA1.sHA1(WebActivity.this));
                Log.d("latlng", latlng);
                runOnUiThread(() -> {
                    // The location lookup starts on the UI thread. Each result it delivers is
                    // passed to the page's setLocal function as latitude and then longitude, in
                    // quotes.
                    new AliMapUtil(WebActivity.this, aMapLocation -> {
                        //                                    解析定位结果
                        Log.e("解析定位结果", aMapLocation.toStr());
                        agentWeb.getJsAccessEntrace().quickCallJs("setLocal('" + aMapLocation.getLatitude() + "','" + aMapLocation.getLongitude() + "')");
                    });
                });
            }

        }

    }
}

/*
 * Robolectric tests of the shop screen, WebActivity, driven as its page would drive it: through
 * the JavaScript object named "android", the web view's clients and back key events. Before each
 * test a local HTTP server on a free port serves one image and answers uploads, and WebActivity is
 * reached from the splash with consent already stored. Permission answers, dialog rows and
 * activity results are given by hand through Robolectric shadows; toasts, broadcasts and the
 * page's last evaluated JavaScript show what the activity did.
 */
package com.obvitro.union;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.luck.picture.lib.tools.PictureFileUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    /**
     * Granted before a photo pick or a save so those flows go on without a permission request.
     */
    private static final String[] STORAGE = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The image part's bytes as the server parsed them from the last upload; null until one
     * arrives.
     */
    private byte[] uploaded;
    private final byte[] served = "served image bytes".getBytes();
    private HttpServer server;
    private String host;
    private ActivityController<WebActivity> controller;
    private WebActivity activity;
    private WebView web;
    private WebActivity.AndroidInterface page;

    /** Starts the shop's server, then opens WebActivity as the splash's skip does. */
    @Before
    public void openShop() throws Exception {
        // Port 0 lets the system pick a free port, read back into host once the server runs.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Only /img.jpg is found; other GETs get 404, which the missing.jpg save relies on.
            byte[] answer = exchange.getRequestURI().getPath().equals("/img.jpg") ? served : null;
            if (exchange.getRequestMethod().equals("POST")) { // the name and size of the "image" part
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
                // Captures the filename and the bytes between the part's blank line and the next
                // boundary; ISO-8859-1 maps each byte to one char, so binary content survives the
                // round trip.
                Matcher part = Pattern.compile("name=\"image\"; filename=\"([^\"]+)\".*?\r\n\r\n(.*?)\r\n--",
                        Pattern.DOTALL).matcher(body);
                part.find();
                uploaded = part.group(2).getBytes(StandardCharsets.ISO_8859_1);
                // Answers with the fields UploadEntity reads: a 3000-byte part named 123.jpg gives
                // result_data host/files/123.jpg and result_info "received 123.jpg, 3000 bytes".
                answer = String.format("{\"result_data\":\"%s/files/%s\",\"result_info\":\"received %s, %d bytes\"}",
                        host, part.group(1), part.group(1), part.group(2).length()).getBytes(StandardCharsets.UTF_8);
            }
            exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : answer.length);
            if (answer != null) {
                exchange.getResponseBody().write(answer);
            }
            exchange.close();
        });
        server.start();
        host = "http://127.0.0.1:" + server.getAddress().getPort();
        // Set before WebActivity opens, so its uploads reach this server.
        Constants.UPLOAD_IMAGE = host + "/upload";

        app.getSharedPreferences("xdroid_sp", 0).edit().putBoolean("readZC", true).commit();
        Activity splash = SplashTest.launch();
        // With consent stored there is no popup, and skip starts WebActivity at once; that intent
        // is opened here.
        splash.findViewById(R.id.tv_skip).performClick();
        open(shadowOf(splash).getNextStartedActivity());
    }

    private void open(Intent intent) {
        controller = Robolectric.buildActivity(WebActivity.class, intent).setup();
        activity = controller.get();
        web = (WebView) ((FrameLayout) activity.findViewById(R.id.container)).getChildAt(0);
        // The object registered under the JavaScript name "android", called directly as page
        // script would call it.
        page = (WebActivity.AndroidInterface) shadowOf(web).getJavascriptInterface("android");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of 20 ms, about four seconds, for work on other threads to post its
        // result to the main looper.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Answers the last permission request as the system does. */
    private void answerPermissions(boolean granted) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        // 0 and -1 are PackageManager.PERMISSION_GRANTED and PERMISSION_DENIED.
        Arrays.fill(results, granted ? 0 : -1);
        Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        // Routes the answer through the result path that Activity.requestPermissions uses, so the
        // activity's onRequestPermissionsResult runs as on a device.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, answer);
    }

    private void pressBack() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** The page asks for a photo; the user taps the list's row (0 camera, 1 album). */
    private ShadowActivity.IntentForResult pickPhoto(int row) {
        shadowOf(app).grantPermissions(STORAGE);
        // With the permissions already granted, uploadImage goes straight to the camera or album
        // list dialog.
        page.uploadImage("avatar");
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(row);
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void pageLoadsWithBridgeProgressAndLifecycle() {
        assertEquals(Constants.BASE_URL, shadowOf(web).getLastLoadedUrl());
        assertEquals(1, page.getType());
        View avload = activity.findViewById(R.id.avload);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, avload.getVisibility());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, avload.getVisibility());
        assertTrue(shadowOf(web).wasOnResumeCalled());
        controller.pause().stop().destroy();
        assertTrue(shadowOf(web).wasOnPauseCalled());
        assertTrue(shadowOf(web).wasDestroyCalled());
    }

    @Test
    public void urlsFollowTheLoadRules() {
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A tel: link opens the dialer with the same URI, and the other app scheme starts an
        // intent carrying its URI; both return true, so the web view does not load them.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:10086"));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
        assertTrue(client.shouldOverrideUrlLoading(web, "weixin://wap/pay?id=7"));
        assertEquals("weixin://wap/pay?id=7", shadowOf(activity).getNextStartedActivity().getDataString());

        // Plain http pages return false and are reloaded with is_app=1 appended: after ? when
        // there is no query, after & when there is one, as the id=3 case shows.
        assertFalse(client.shouldOverrideUrlLoading(web, "http://shop.example/goods"));
        assertEquals("http://shop.example/goods?is_app=1", shadowOf(web).getLastLoadedUrl());
        client.shouldOverrideUrlLoading(web, "http://shop.example/goods?id=3");
        assertEquals("http://shop.example/goods?id=3&is_app=1", shadowOf(web).getLastLoadedUrl());
        // This payment address is not reloaded, so the last loaded URL stays the id=3 page.
        client.shouldOverrideUrlLoading(web, "https://mclient.alipay.com/pay?id=3");
        assertEquals("http://shop.example/goods?id=3&is_app=1", shadowOf(web).getLastLoadedUrl());
        assertFalse(shadowOf(web).wasClearHistoryCalled());
        // A URL with is_login=1 clears the web view's history; the earlier ones did not.
        client.shouldOverrideUrlLoading(web, "http://shop.example/member?is_login=1");
        assertTrue(shadowOf(web).wasClearHistoryCalled());
    }

    @Test
    public void backGoesBackInThePageThenAsksBeforeLeaving() {
        // While the page can go back, back calls goBack and shows no toast; once it can't, back
        // leaves goBack alone and asks for a second press.
        shadowOf(web).setCanGoBack(true);
        pressBack();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertNull(ShadowToast.getTextOfLatestToast());
        shadowOf(web).setCanGoBack(false);
        pressBack();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("再按一次退出程序"));
    }

    @Test
    public void copyPutsTextOnTheClipboard() {
        page.copy("ORDER-2026-12");
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        assertEquals("ORDER-2026-12", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到粘贴板", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void navigationOpensAmapOrLocatesForThePage() {
        // No AMap app is installed yet, so navigation asks for location permission; refusing shows
        // 授权失败.
        page.navigation("116.397,39.908");
        answerPermissions(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());

        page.navigation("116.397,39.908");
        // Granted in the app as well as in the answer, so the activity's own permission checks
        // pass too.
        shadowOf(app).grantPermissions(shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        answerPermissions(true);
        // No fix arrives within 2.1 s, so the location client reports an error, shown as 定位失败.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals("定位失败", ShadowToast.getTextOfLatestToast());
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.908);
        fix.setLongitude(116.397);
        // A GPS fix reaches the page as setLocal with latitude first, and location updates are
        // then removed.
        shadowOf(locationManager).simulateLocation(fix);
        ShadowLooper.idleMainLooper();
        assertEquals("setLocal('39.908','116.397')", shadowOf(web).getLastEvaluatedJavascript());
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());

        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        // With the AMap package installed, navigation starts AMap's navigation URI instead of
        // locating; the argument is longitude,latitude, so 116.397,39.908 becomes lat=39.908 and
        // lon=116.397.
        shadowOf(app.getPackageManager()).installPackage(amap);
        page.navigation("116.397,39.908");
        assertEquals("androidamap://navi?sourceApplication=com.autonavi.minimap&lat=39.908&lon=116.397&dev=1",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void albumPhotoIsUploadedAndShownInThePage() throws Exception {
        File photo = new File(app.getFilesDir(), "photo.jpg");
        byte[] bytes = new byte[3000];
        new java.util.Random(7).nextBytes(bytes);
        Files.write(photo.toPath(), bytes);
        ShadowActivity.IntentForResult pick = pickPhoto(1);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The toast is shown once the upload's answer is back, so waiting for it waits for the
        // upload.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertArrayEquals(bytes, uploaded);
        // The activity names the upload by digits plus .jpg, and the server's echoed size must be
        // 3000.
        Matcher answer = Pattern.compile("received (\\d+\\.jpg), 3000 bytes").matcher(ShadowToast.getTextOfLatestToast());
        assertTrue(answer.matches());
        assertEquals("setImage('" + host + "/files/" + answer.group(1) + "')", shadowOf(web).getLastEvaluatedJavascript());
        assertEquals(0, PictureFileUtils.cacheDir(activity).list().length);
        // A log line must hold the raw answer as a JSON string in a "data" field, which is why its
        // quotes appear escaped.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("\"data\":\"{\\\"result_data\\\"")));
    }

    @Test
    public void cancelledCameraUploadsNothing() throws Exception {
        ShadowActivity.IntentForResult pick = pickPhoto(0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, pick.intent.getAction());
        // A cancelled capture must neither upload nor toast; the 300 ms sleep gives any stray
        // background work time to show.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertNull(uploaded);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveImageDownloadsIntoTheGallery() throws Exception {
        page.saveImage(host + "/img.jpg");
        // With storage permission refused, saveImage does nothing, not even a toast.
        answerPermissions(false);
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertNull(ShadowToast.getTextOfLatestToast());

        shadowOf(app).grantPermissions(STORAGE);
        View avload = activity.findViewById(R.id.avload);
        page.saveImage(host + "/img.jpg");
        // A save shows 开始下载..., hides avload, writes the served bytes to DCIM/Camera under a
        // 13-digit name and asks the media scanner to scan that file.
        waitFor(() -> "图片保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowToast.showedToast("开始下载..."));
        assertEquals(View.GONE, avload.getVisibility());
        Intent scan = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        File saved = new File(scan.getData().getPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera"), saved.getParentFile());
        assertTrue(saved.getName().matches("\\d{13}\\.jpg"));
        assertArrayEquals(served, Files.readAllBytes(saved.toPath()));

        // The first screen is destroyed so the failure below is seen by a fresh one opened with an
        // empty intent.
        controller.pause().stop().destroy(); // a new shop screen saves
        open(new Intent());
        avload = activity.findViewById(R.id.avload);
        avload.setVisibility(View.VISIBLE);
        // The server answers 404 for missing.jpg, which must end in 图片下载失败 and hide the avload
        // made visible above.
        page.saveImage(host + "/missing.jpg");
        waitFor(() -> "图片下载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, avload.getVisibility());
    }
}

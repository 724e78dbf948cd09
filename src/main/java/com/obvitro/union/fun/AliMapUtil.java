/*
 * Gets one device location through the AMap SDK and hands it to a MapCallback. The constructor
 * sets up a high-accuracy client that polls every 2000 ms, then requests storage, phone-state and
 * location permissions through RxPermissions. The client starts only if all of them are granted.
 * Each fix arrives in onLocationChanged: a fix with error code 0 destroys the client and is passed
 * to the callback, while an error shows a toast and is logged.
 */
package com.obvitro.union.fun;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.obvitro.union.callback.MapCallback;
import com.tbruyelle.rxpermissions2.RxPermissions;

public class AliMapUtil implements AMapLocationListener {
    private MapCallback mCallback;
    private Context context;
    private AMapLocationClient mlocationClient;

    @SuppressLint("CheckResult")
    public AliMapUtil(Context context, MapCallback callback) {
        this.context = context;
        mCallback = callback;

        // RxPermissions is built from an Activity, so passing any other Context fails here with a
        // ClassCastException.
        RxPermissions rxPermissions = new RxPermissions((Activity) context);
        mlocationClient = new AMapLocationClient(context);
        // The options only reach the client when setLocationOption is called below.
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //初始化定位
        mlocationClient.setLocationListener(this);
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);

        // 权限获取后开始定位，定位成功后在onLocationChanged中调用onDestroy()结束定位

        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(granted -> {
                    // The five permissions are requested together; if any is denied, a toast shows
                    // and the client is destroyed without being started.
                    if (granted) {
                        // Starting waits for the grant, so no fix is requested before the
                        // permissions exist.
                        mlocationClient.startLocation();
                    } else {
                        Toast.makeText(context, "授权失败", Toast.LENGTH_SHORT).show();
                        mlocationClient.onDestroy();
                    }
                });
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // An error code of 0 marks a successful fix; any other value goes to the error branch.
            if (aMapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                aMapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                aMapLocation.getLatitude();//获取纬度
                aMapLocation.getLongitude();//获取经度
                aMapLocation.getAccuracy();//获取精度信息
                aMapLocation.getCity();
                // The client is destroyed before the callback runs, so it is released even if the
                // callback throws.
                mlocationClient.onDestroy();//在定位结束后，在合适的生命周期调用onDestroy()方法
                mCallback.callback(aMapLocation);
            } else {

                // On error the client is not destroyed, so it is left running at the 2000 ms
                // interval.
                Toast.makeText(context, "定位失败", Toast.LENGTH_SHORT).show();
                Log.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }
    }

}

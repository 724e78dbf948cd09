/*
 * Splash screen that shows the welcome image and then opens the web screen. On first launch, when
 * no readZC flag is stored, it shows the policy popup and waits for its button. On later launches
 * it runs a four-second countdown that the skip label can cut short. goIntent starts the web
 * screen, finishes this one and stores the flag, so the popup keeps appearing until goIntent has
 * run once.
 */
package com.obvitro.union;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.cache.SharedPref;
import cn.droidlover.xdroidmvp.mvp.XActivity;

import com.bumptech.glide.Glide;
import com.lxj.xpopup.XPopup;
import com.obvitro.union.popup.ZhengCePopup;

public class MainActivity extends XActivity {
    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.tv_skip)
    TextView tvSkip;
    /**
     * Created only on the countdown path, so it stays null after the popup path; onDestroy checks
     * for that.
     */
    private CountDownTimer timer;

    /**
     * 开屏页面
     */
    private void initView() {
        boolean readZC = SharedPref.getInstance(context).getBoolean("readZC", false);
        //判断是否是第一次启动app
        Glide.with(context).load(R.drawable.ic_welcome).into(imageView);
        if (!readZC) {
            popupZhengCe();

        } else {
            //以后每次进入都要展示启动页面
            timer = new CountDownTimer(4000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    tvSkip.setText(millisUntilFinished / 1000 + "秒");
                }
                @Override
                public void onFinish() {
                    goIntent();
                }
            };
            timer.start();
            tvSkip.setOnClickListener(view -> {
                // Cancelling first keeps onFinish from calling goIntent a second time.
                timer.cancel();
                goIntent();
            });

        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initView();
    }

    /**
     * 弹出政策申明
     */
    private void popupZhengCe() {
        new XPopup.Builder(context)
                .asCustom(new ZhengCePopup(context, () -> {
                    //这里回调按钮事件
                    goIntent();
                })).show();

    }

    private void goIntent() {
        context.startActivity(new Intent(context, WebActivity.class));
        context.finish();
        // The flag is written only here. Leaving the app from the popup without pressing its
        // button keeps it false, so the popup shows again next time.
        SharedPref.getInstance(context).putBoolean("readZC",true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public Object newP() {
        return null;
    }
}

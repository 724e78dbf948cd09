/*
 * Shows a centered consent popup for the service agreement and privacy policy. In the body text
 * the titles 《服务协议》 and 《隐私政策》 are colored with colorPrimary and made clickable. A click opens
 * ZhengCeActivity with the matching page in the "url" extra. Cancel finishes the host activity,
 * while confirm only calls the OnConfirmListener and leaves any dismissal to it.
 */
package com.obvitro.union.popup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.dc.spannablehelper.ChangeItem;
import com.dc.spannablehelper.SpannableHelper;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.obvitro.union.R;
import com.obvitro.union.ui.ZhengCeActivity;

public class ZhengCePopup extends CenterPopupView {

    private OnConfirmListener mOnConfirmListener;

    public ZhengCePopup(@NonNull Context context, OnConfirmListener confirmListener) {
        super(context);
        mOnConfirmListener = confirmListener;
    }

    /**
     * The two URLs differ only in the type parameter, 1 here and 2 for privacy.
     */
    private final String agreementUrl = "http://www.shop.example/app/index.php?i=1&c=entry&m=ewei_shopv2&do=mobile&r=account.treaty&type=1&isApp=100";
    private final String privacyUrl = "http://www.shop.example/app/index.php?i=1&c=entry&m=ewei_shopv2&do=mobile&r=account.treaty&type=2&isApp=100";

    @Override
    protected int getImplLayoutId() {
        return R.layout.my_confim_popup;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView tvContent = findViewById(R.id.tv_content);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            // getContext() is cast to Activity; if it is not one, the ClassCastException is caught
            // and only printed, and nothing is finished.
            try {
                ((Activity) getContext()).finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText("服务协议和隐私政策");
        int color = ContextCompat.getColor(getContext(), R.color.colorPrimary);
        // Each ChangeItem names a substring of this text to color and make clickable.
        SpannableHelper.INSTANCE.with(tvContent, "服务协议和隐私政策请你务必审慎阅读、充分理解" + "\"服务协议\"和" + "\"隐私政策\"各条款，包括但不限于为了向你提供内容分享等服务，我们需要" + "收集你的设备信息、操作日志等个人信息。你可以在\"设置\"中查看、变更、删除个人信息井管理您的授权。你可阅读《服务协议》和《隐私政策》了解详细信息。如你同意，请点击\"同意\"开始接受我们的服务。暂不使用同意")
                .addChangeItem(new ChangeItem("《服务协议》", ChangeItem.Type.COLOR, color, true))
                .addChangeItem(new ChangeItem("《隐私政策》", ChangeItem.Type.COLOR, color, true))
                .setTextClickListener(item -> {
                    Intent intent = new Intent(ZhengCePopup.this.getContext(), ZhengCeActivity.class);
                    // Text containing 服务协议 opens agreementUrl; any other clicked item opens the
                    // privacy policy.
                    if (item.contains("服务协议")) {
                        intent.putExtra("url", agreementUrl);
                    } else {
                        intent.putExtra("url", privacyUrl);
                    }
                    ZhengCePopup.this.getContext().startActivity(intent);
                })
                .build();
        // Confirm calls only the listener, so a null listener passed to the constructor would
        // throw here.
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            mOnConfirmListener.onConfirm();
        });
    }
}

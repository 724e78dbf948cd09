// Stand-in for XPopup's CenterPopupView: show() inflates getImplLayoutId() in the
// middle of a dimmed layer over the activity's window, then calls onCreate().
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class CenterPopupView extends FrameLayout {

    public CenterPopupView(Context context) {
        super(context);
    }

    protected abstract int getImplLayoutId();

    protected void onCreate() {
    }

    /**
     * Unlike XPopup, neither back nor an outside tap closes this layer.
     */
    public CenterPopupView show() {
        setBackgroundColor(0x99000000);
        setClickable(true);
        LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this);
        ((LayoutParams) getChildAt(0).getLayoutParams()).gravity = Gravity.CENTER;
        onCreate();
        ((ViewGroup) ((Activity) getContext()).getWindow().getDecorView()).addView(this,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return this;
    }
}

/*
 * Connects WebActivity's annotated view fields to the views in its layout. The constructor finds
 * each id under the given source view and casts it, failing when a view is missing or of the wrong
 * type. unbind clears the same three fields and the stored target, so a second unbind throws
 * IllegalStateException.
 */
package com.obvitro.union;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.droidlover.xdroidmvp.widget.XStateController;

public class WebActivity_ViewBinding<T extends WebActivity> implements Unbinder {
  protected T target;

  @UiThread
  public WebActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.contentLayout, "field 'contentLayout'", XStateController.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    target.mAvload = Utils.findRequiredViewAsType(source, R.id.avload, "field 'mAvload'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.contentLayout = null;
    target.container = null;
    target.mAvload = null;

    this.target = null;
  }
}

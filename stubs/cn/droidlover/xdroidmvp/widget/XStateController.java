// Stand-in for XDroidMvp's XStateController: a FrameLayout that holds the content and
// keeps the given loading, error and empty views as hidden children.
package cn.droidlover.xdroidmvp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class XStateController extends FrameLayout {

    public XStateController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadingView(View view) {
        addStateView(view);
    }

    public void errorView(View view) {
        addStateView(view);
    }

    public void emptyView(View view) {
        addStateView(view);
    }

    private void addStateView(View view) {
        view.setVisibility(GONE);
        addView(view);
    }
}

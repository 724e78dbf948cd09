/*
 * Opens a page by building an AgentWeb view that fills the layout's container and loading the
 * address from the intent's "url" extra; no presenter is made.
 */
package com.obvitro.union.ui;

import android.os.Bundle;
import android.widget.FrameLayout;

import cn.droidlover.xdroidmvp.mvp.XActivity;

import com.just.agentweb.AgentWeb;
import com.obvitro.union.R;

/**
 * Shows the agreement or policy page whose address comes in the extra "url".
 */
public class ZhengCeActivity extends XActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_zheng_ce;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // closeIndicator() turns off AgentWeb's progress bar, so the page loads with no indicator.
        AgentWeb.with(context)
                .setAgentWebParent(findViewById(R.id.container), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                .closeIndicator()
                .createAgentWeb()
                .ready()
                .go(getIntent().getStringExtra("url"));
    }
}

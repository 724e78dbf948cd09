/*
 * Robolectric tests of the launch screen: the first-run consent popup, its two policy links, and
 * the countdown shown once consent is stored. Each test starts MainActivity from the launcher
 * intent and reads which activity it started next. Consent is the "readZC" boolean in the
 * "xdroid_sp" preferences, which the tests read and preset directly.
 */
package com.obvitro.union;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvitro.union.ui.ZhengCeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private final SharedPreferences preferences = RuntimeEnvironment.getApplication().getSharedPreferences("xdroid_sp", 0);

    /** Starts the app from its launcher intent. */
    static Activity launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() takes the activity through create, start and resume to visible, so the popup or
        // countdown is already on screen when this returns.
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    private static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns, so each call sees the next start;
        // null means nothing was started.
        return next == null ? null : next.getComponent().getShortClassName();
    }

    @Test
    public void firstLaunchShowsConsentPopupWhoseButtonsDecide() throws Exception {
        Activity splash = launch();
        assertEquals("服务协议和隐私政策", ((TextView) splash.findViewById(R.id.tv_title)).getText().toString());
        Spanned content = (Spanned) ((TextView) splash.findViewById(R.id.tv_content)).getText();
        for (String link : new String[]{"《服务协议》", "《隐私政策》"}) {
            int at = content.toString().indexOf(link);
            assertEquals(1, content.getSpans(at, at + 1, ClickableSpan.class).length);
            assertEquals(splash.getColor(R.color.colorPrimary),
                    content.getSpans(at, at + 1, ForegroundColorSpan.class)[0].getForegroundColor());
        }
        ImageView image = splash.findViewById(R.id.imageView);
        // Waits up to 100 rounds of 20 ms, about two seconds, idling the main looper each round so
        // posted work can set the drawable.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertNotNull(image.getDrawable());

        splash.findViewById(R.id.tv_cancel).performClick();
        assertTrue(splash.isFinishing());
        assertNull(started(splash));
        // Refusing stores no consent, so the next launch shows the popup again.
        assertFalse(preferences.getBoolean("readZC", false));

        splash = launch();
        splash.findViewById(R.id.tv_confirm).performClick();
        assertEquals(".WebActivity", started(splash));
        assertTrue(splash.isFinishing());
        assertTrue(preferences.getBoolean("readZC", false));
    }

    @Test
    public void policyLinksOpenTheirPages() {
        Activity splash = launch();
        TextView content = splash.findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        for (String link : new String[]{"《服务协议》type=1", "《隐私政策》type=2"}) {
            // The first six characters are the bracketed title and the rest the expected query, so
            // 《服务协议》 must lead to type=1.
            int at = text.toString().indexOf(link.substring(0, 6));
            text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(content);
            Intent page = shadowOf(splash).getNextStartedActivity();
            assertEquals(".ui.ZhengCeActivity", page.getComponent().getShortClassName());
            String url = page.getStringExtra("url");
            assertTrue(url, url.contains("r=account.treaty&" + link.substring(6)));
            // Opening the started intent shows that ZhengCeActivity loads exactly the address it
            // was handed.
            Activity policy = Robolectric.buildActivity(ZhengCeActivity.class, page).setup().get();
            WebView web = (WebView) ((FrameLayout) policy.findViewById(R.id.container)).getChildAt(0);
            assertEquals(url, shadowOf(web).getLastLoadedUrl());
        }
    }

    @Test
    public void laterLaunchCountsDownThenOpensTheShop() {
        // commit() writes at once, so the flag is stored before launch reads it.
        preferences.edit().putBoolean("readZC", true).commit();
        Activity splash = launch();
        assertNull(splash.findViewById(R.id.tv_title));
        // idleFor moves Robolectric's clock forward, so the countdown's timed steps run without
        // real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("2秒", ((TextView) splash.findViewById(R.id.tv_skip)).getText().toString());
        assertNull(started(splash));
        // Three more seconds take the countdown past its end, when it opens WebActivity and
        // finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(".WebActivity", started(splash));
        assertTrue(splash.isFinishing());

        splash = launch();
        splash.findViewById(R.id.tv_skip).performClick();
        assertEquals(".WebActivity", started(splash));
        // After a skip, five more seconds check that the countdown does not open WebActivity a
        // second time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(started(splash));

        // Built without the launcher intent; pressing back and destroying during the countdown
        // must leave nothing started once its time has passed.
        ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup(); // back in the countdown
        left.get().onBackPressed();
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(started(left.get()));
    }
}

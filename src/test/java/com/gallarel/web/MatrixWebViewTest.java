/*
 * Checks under Robolectric that MatrixWebView loads the API page with its display settings, then
 * scrolls to the bottom one pixel per 100 ms tick. All tests share one view whose content height
 * is a mutable field and whose scale is fixed at 2. The scroll target is therefore contentHeight ×
 * 2 − 50. Time moves only through steps, so each scroll position is read after a known number of
 * ticks.
 */
package com.gallarel.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.gallarel.Config.MatrixApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

// Robolectric's WebView renders no page: the view stands in for a page's measurements.
@RunWith(RobolectricTestRunner.class)
public class MatrixWebViewTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private int contentHeight = 40; // 80 px at scale 2: 30 px below the 50 px view
    /**
     * These overrides supply the view's measurements, so changing contentHeight mid-test changes
     * the next scroll target.
     */
    private final MatrixWebView view = new MatrixWebView(context) {
        @Override public int getContentHeight() { return contentHeight; }
        @Override public float getScale() { return 2f; }
    };
    { view.setBottom(50); }

    private void steps(int n) {
        // One tick is 100 ms of idle main looper, which the assertions expect to move the view one
        // pixel.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100L * n));
    }

    @Test
    public void everyConstructorLoadsTheApiPage() {
        for (WebView created : new WebView[] {new MatrixWebView(context),
                new MatrixWebView(context, Robolectric.buildAttributeSet().build()),
                new MatrixWebView(context, Robolectric.buildAttributeSet().build(), 0)}) {
            assertEquals(MatrixApi.mApiUrl + "sourcesport.php", shadowOf(created).getLastLoadedUrl());
            assertTrue(created.getSettings().getJavaScriptEnabled());
            assertEquals(Color.TRANSPARENT, shadowOf(created).getBackgroundColor());
            assertEquals(View.LAYER_TYPE_HARDWARE, created.getLayerType());
        }
    }

    @Test
    public void eachPageLoadScrollsToTheScaledBottom() {
        shadowOf(view).getWebViewClient().onPageFinished(view, null);
        steps(1);
        // One tick moves one pixel rather than jumping straight to 30.
        assertEquals(1, view.getScrollY());
        steps(100);
        assertEquals(30, view.getScrollY());
        contentHeight = 45;
        shadowOf(view).getWebViewClient().onPageFinished(view, null);
        steps(100);
        // 45 × 2 − 50 = 40: the second page load recomputes the target and carries on from 30.
        assertEquals(40, view.getScrollY());
    }

    @Test
    public void aSecondCallOrAShortPageStartsNoScroll() {
        view.scrollToBottom();
        view.scrollToBottom();
        steps(1);
        // Still 1 after two calls, so the second call added no extra movement.
        assertEquals(1, view.getScrollY());
        view.stopScrolling();
        contentHeight = 20;
        view.scrollTo(0, 0);
        view.scrollToBottom();
        steps(10);
        // 20 × 2 = 40 px fits in the 50 px view, so nothing scrolls.
        assertEquals(0, view.getScrollY());
    }

    @Test
    public void stopScrollingCancelsAndALaterCallGoesOn() {
        view.scrollToBottom();
        steps(5);
        view.stopScrolling();
        steps(10);
        assertEquals(5, view.getScrollY());
        view.scrollToBottom();
        steps(1);
        // Resumes from 5 instead of starting again at 0.
        assertEquals(6, view.getScrollY());
    }
}

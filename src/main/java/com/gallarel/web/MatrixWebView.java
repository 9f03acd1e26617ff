package com.gallarel.web;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gallarel.Config.MatrixApi;

// Custom WebView with auto-scrolling to bottom after page load
public class MatrixWebView extends WebView {
    // Constants
    private static final String DEFAULT_URL = MatrixApi.mApiUrl + "sourcesport.php"; // Default URL
    private static final int SCROLL_DELAY = 100; // Scroll increment delay (ms)

    // Scrolling state
    private Handler handler;
    private boolean isScrolling = false;

    public MatrixWebView(Context context) {
        super(context);
        init();
    }

    public MatrixWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MatrixWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Basic WebView setup
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                scrollToBottom(); // Start scrolling after load
            }
        });
        setBackgroundColor(Color.TRANSPARENT); // Transparent background
        setLayerType(View.LAYER_TYPE_HARDWARE, null); // Hardware acceleration
        getSettings().setJavaScriptEnabled(true); // Enable JavaScript
        // Every constructor loads this page, including inflation from layout XML.
        loadUrl(DEFAULT_URL); // Load default URL
    }

    // Smoothly scrolls to the bottom of the page
    public void scrollToBottom() {
        if (!isScrolling) { // Prevent multiple runs
            // Handler binds to the calling thread's looper, so start this from the UI thread.
            handler = new Handler();
            isScrolling = true;

            // Scroll in small increments
            final Runnable scrollRunnable = new Runnable() {
                @Override
                public void run() {
                    int currentY = getScrollY();
                    // Content height is in CSS pixels; scaling makes it comparable with scroll
                    // offset and view height.
                    int contentHeight = (int) (getContentHeight() * getScale());
                    int viewHeight = getHeight();

                    if (currentY + viewHeight < contentHeight) { // Still room to scroll
                        // One pixel every SCROLL_DELAY ms is 10 pixels per second; 600 pixels of
                        // overflow take a minute.
                        scrollBy(0, 1); // Scroll 1px
                        handler.postDelayed(this, SCROLL_DELAY); // Repeat after delay
                    } else {
                        // Clearing the flag lets the next page load start a new scroll.
                        isScrolling = false; // Reached bottom
                    }
                }
            };

            // Start scrolling on the same handler so stopScrolling can cancel it
            handler.postDelayed(scrollRunnable, SCROLL_DELAY);
        }
    }

    // Stops auto-scrolling and cleans up
    public void stopScrolling() {
        if (isScrolling) {
            if (handler != null) {
                // Null token removes every pending post on this handler, including the scroll
                // step.
                handler.removeCallbacksAndMessages(null); // Clear pending scrolls
            }
            isScrolling = false;
        }
    }
}

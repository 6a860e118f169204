/*
 * Shows a bundled HTML page in a WebView inside the navigation-drawer screen, swapping in a
 * no-internet panel when the device is offline. openMediaPage installs a WebViewClient and a
 * WebChromeClient and then loads the page. The WebViewClient checks connectivity on link clicks
 * and page starts, and pairs a progress dialog's show and dismiss with page start and finish. The
 * chrome client moves fullscreen views, such as video, into a separate container and locks the
 * orientation while they are shown. Back presses first walk the WebView's history and then close
 * the activity.
 */
package com.galtetro.awgp.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.galtetro.awgp.R;
import com.galtetro.awgp.activities.common.BaseNavigationMenuActivity;
import com.galtetro.awgp.helper.CommonUtils;

public class MediaActivity extends BaseNavigationMenuActivity {
    WebView mediaWebView;

    /**
     * Holds the fullscreen view handed over by the WebChromeClient; it is visible only while that
     * view is shown.
     */
    FrameLayout customViewContainer;

    /**
     * Shown in place of the WebView whenever a connectivity check fails.
     */
    LinearLayout noInternetLayout;
    /**
     * Created on the first page start and then reused for every later page.
     */
    ProgressDialog prDialog;

    /**
     * Kept so onHideCustomView can tell the WebView its fullscreen view has been removed.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;

    private Button btnRetry;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_livedarshan);

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, null, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        CommonUtils.setNavigationHeaderDetails(navigationView);

        mediaWebView = (WebView) findViewById(R.id.mediaWebView);
        customViewContainer = (FrameLayout) findViewById(R.id.customWebViewContainer);
        noInternetLayout = (LinearLayout) findViewById(R.id.noInternetLayout);
        btnRetry = (Button) findViewById(R.id.retryButton);

        // Retry starts a new instance of this activity and finishes the current one, so onCreate
        // runs again and the page load repeats its connectivity checks.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i= new Intent (MediaActivity.this, MediaActivity.class);
                startActivity(i); finish(); }   });

        String url = "file:///android_asset/index.html";
        openMediaPage(url);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down event of a key is handled here; other actions go to the base class.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (mediaWebView.canGoBack()) {
                        mediaWebView.goBack();
                    } else {
                        finish();
                    }
                    // The back key is consumed here, so the base class never sees it.
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onBackPressed() {
        // The WebView's history is used only while it holds focus; otherwise the base back
        // handling runs and the activity is finished.
        if (mediaWebView.isFocused()
                && mediaWebView.canGoBack()) {
            mediaWebView.goBack();
        }   else {
            super.onBackPressed();   finish();    }
    }
    public void openMediaPage(String url) {
        // A new client replaces the old one on each call, so the listeners always act on this
        // activity's views.
        mediaWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView the app loaded the URL itself.
                boolean returnVal = false;
                if (CommonUtils.isInternetOn(MediaActivity.this)) {
                    noInternetLayout.setVisibility(View.GONE);
                    mediaWebView.setVisibility(View.VISIBLE);
                    view.loadUrl(url);
                    returnVal =  true;
                } else {
                    mediaWebView.setVisibility(View.GONE);
                    noInternetLayout.setVisibility(View.VISIBLE);
                }
                return returnVal;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                  // Connectivity is checked again at every page start, including the first load,
                  // which does not pass through shouldOverrideUrlLoading.
                  if (CommonUtils.isInternetOn(MediaActivity.this)) {
                      noInternetLayout.setVisibility(View.GONE);
                      mediaWebView.setVisibility(View.VISIBLE);
                      super.onPageStarted(view, url, favicon);
                      if (prDialog == null) {
                          prDialog = new ProgressDialog(MediaActivity.this);
                      }
                      prDialog.setMessage("Please wait ...");
                      prDialog.show();
                  } else {
                      mediaWebView.setVisibility(View.GONE);
                      noInternetLayout.setVisibility(View.VISIBLE);
                  }
                }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Dismisses only a dialog that exists and is still visible, since a page can
                // finish when no dialog has been created.
                if(prDialog!= null && prDialog.isShowing()){
                    prDialog.dismiss();
                }
            }
        });
        mediaWebView.getSettings().setJavaScriptEnabled(true);
        mediaWebView.getSettings().setDomStorageEnabled(true);
        // LOAD_CACHE_ELSE_NETWORK uses cached resources when present, even expired ones, and goes
        // to the network only on a cache miss.
        mediaWebView.getSettings().setCacheMode(android.webkit.WebSettings.LOAD_CACHE_ELSE_NETWORK);

        mediaWebView.getSettings().setJavaScriptEnabled(true);
        mediaWebView.getSettings().setAppCacheEnabled(true);
        mediaWebView.setWebChromeClient(new CustomWebChromeClient());
        mediaWebView.getSettings().setBuiltInZoomControls(true);
        mediaWebView.getSettings().setSaveFormData(true);

        mediaWebView.loadUrl(url);
    }
    /**
     * Moves the WebView's fullscreen content into customViewContainer and back. mCustomView marks
     * whether such content is currently shown.
     */
    class CustomWebChromeClient extends WebChromeClient {

        private View mCustomView;

        @Override
        public void onShowCustomView(View view, int requestedOrientation,
                                     CustomViewCallback callback) {
            // The requested orientation is ignored, because the two-argument version always forces
            // landscape.
            onShowCustomView(view, callback);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            if (mCustomView != null) { // a custom view is already shown

                // If a fullscreen view is already shown, the new request is declined at once, so
                // only one view lives in the container.
                callback.onCustomViewHidden();
            } else {
                mCustomView = view;
                mediaWebView.setVisibility(View.GONE);
                customViewContainer.setVisibility(View.VISIBLE);
                customViewContainer.addView(view);
                // Landscape is held until onHideCustomView restores portrait.
                setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                customViewCallback = callback;
            }
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            if (mCustomView != null) {
                mediaWebView.setVisibility(View.VISIBLE);
                customViewContainer.setVisibility(View.GONE);
                mCustomView
                        .setVisibility(View.GONE);
                customViewContainer.removeView(mCustomView);
                // Uses the callback stored in onShowCustomView to report that the view is gone.
                customViewCallback.onCustomViewHidden();
                setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mCustomView = null;
            }
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // After the back handling runs, the call still falls through to the base class,
                // which handles any other items.
                onBackPressed();
                break;
        }
        // Other items, such as the toolbar's logout, are the base class's.
        return super.onOptionsItemSelected(item);
    }
}

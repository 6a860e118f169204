/*
 * Shows web content in a WebView on a navigation-drawer screen. onCreate picks the URL from the
 * first non-empty intent extra, in the order socialinitiativeurl, spritualwisdom, shivrURL; with
 * none it falls back to a bundled asset page, and LOADED_PAGE records which source was used. The
 * WebViewClient hands mailto, tel and a fixed set of host substrings to other apps and loads the
 * rest itself. It checks connectivity only for the bundled page, showing a no-internet layout with
 * a retry button when offline. CustomWebChromeClient moves full-screen video into a separate
 * container in landscape and restores portrait afterwards.
 */
package com.galtetro.awgp.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.galtetro.awgp.R;
import com.galtetro.awgp.activities.common.BaseNavigationMenuActivity;
import com.galtetro.awgp.helper.CommonUtils;

public class LiveDarshanActivity extends BaseNavigationMenuActivity {

	private static final String TAG = LiveDarshanActivity.class.getName();

	WebView mediaWebView;
	Button btnRetry;
	LinearLayout noInternetLayout;
	private Context mContext;

	String url = null;
	/**
	 * Holds "socialinitiativeurl", "spritualwisdom", "shivrURL" or "other". The WebViewClient
	 * reads it to decide whether connectivity is checked and whether a spinner is shown.
	 */
	private String LOADED_PAGE;

	FrameLayout customViewContainer;

	/**
	 * Set in onShowCustomView and invoked in onHideCustomView to tell the WebView the full-screen
	 * view is gone.
	 */
	private WebChromeClient.CustomViewCallback customViewCallback;
	ProgressDialog prDialog;

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_livedarshan);

		NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
		navigationView.setNavigationItemSelectedListener(this);
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		// No toolbar is passed, so the toggle is tied only to the drawer.
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, null, R.string.navigation_drawer_open,
				R.string.navigation_drawer_close);
		drawer.setDrawerListener(toggle);
		toggle.syncState();
		CommonUtils.setNavigationHeaderDetails(navigationView);


		mediaWebView = (WebView) findViewById(R.id.mediaWebView);
		customViewContainer = (FrameLayout) findViewById(R.id.customWebViewContainer);
		noInternetLayout = (LinearLayout) findViewById(R.id.noInternetLayout);
		btnRetry = (Button) findViewById(R.id.retryButton);
		// Retry starts a fresh instance and finishes this one. The new Intent carries no extras,
		// so the relaunched screen loads the bundled asset page.
		btnRetry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent refresh = new Intent(LiveDarshanActivity.this, LiveDarshanActivity.class);
				startActivity(refresh);
				finish();
			}
		});


		// The first non-empty extra wins. Example: with both socialinitiativeurl and shivrURL set,
		// the social initiative URL loads and LOADED_PAGE is "socialinitiativeurl".
		if (getIntent().getExtras() != null
				&& !CommonUtils.isEmpty(getIntent().getExtras().getString("socialinitiativeurl"))) {
			LOADED_PAGE = "socialinitiativeurl";
			url = getIntent().getExtras().getString("socialinitiativeurl");
			openLiveDarshanPage(url);
		} else if (getIntent().getExtras() != null
				&& !CommonUtils.isEmpty(getIntent().getExtras().getString("spritualwisdom"))) {
			LOADED_PAGE = "spritualwisdom";
			url = getIntent().getExtras().getString("spritualwisdom");
			openLiveDarshanPage(url);
		} else if (getIntent().getExtras() != null && !CommonUtils.isEmpty(getIntent().getExtras().getString("shivrURL"))) {
			LOADED_PAGE = "shivrURL";
			url = getIntent().getExtras().getString("shivrURL");
			openLiveDarshanPage(url);

		} else {
			LOADED_PAGE = "other";
			url = "file:///android_asset/livedarshan/live_darshan.html";
			openLiveDarshanPage(url);
		}
	}


	@Override
	protected void onStart() {
		super.onStart();
		mContext = this;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		switch (itemId) {
		// After going back, the item still falls through to the base class.
		case android.R.id.home:
			onBackPressed();
			break;
		}
		// Other items, such as the toolbar's logout, are the base class's.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The back key is consumed here and true is returned. It steps back through WebView history,
	 * or finishes the screen when there is none, whether or not the WebView has focus.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (mediaWebView.canGoBack())
					mediaWebView.goBack();
				else
					finish();

				return true;
			}

		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		// Unlike onKeyDown, history is used only while the WebView is focused.
		if (mediaWebView.isFocused() && mediaWebView.canGoBack())
			mediaWebView.goBack();
		else {
			super.onBackPressed();
			finish();
		}

	}

	/**
	 * The url parameter shadows the field. It sets up the client and settings, then loads the
	 * given URL.
	 */
	public void openLiveDarshanPage(String url) {
		
		
		mediaWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true tells the WebView not to load the URL itself; this code loads it
				// with view.loadUrl or passes it to another app. Only the offline case for the
				// bundled page returns false.
				boolean handled = true;

				// The connectivity check applies only to the bundled "other" page; pages from
				// extras skip it.
				if (CommonUtils.isInternetOn(LiveDarshanActivity.this) && LOADED_PAGE.equals("other")) {


					noInternetLayout.setVisibility(View.GONE);
					mediaWebView.setVisibility(View.VISIBLE);

					
					if (MailTo.isMailTo(url)) {
						startActivity(Intent
								.createChooser(CommonUtils.sendEmail(url), "Send Email"));
						
					}else if (url.startsWith("tel:")) {
						startActivity(CommonUtils.openTelDialer(url));
						
					} else if (url.contains("portal.example")
							|| url.contains("mirror.example")
							|| url.contains("youth.example")
							|| url.contains("turbobridge.com")
							|| url.contains("study.example")) {
						startActivity(CommonUtils
								.openInExternalBrowser(url));
					} else {
						view.loadUrl(url);
					}

				} else if (!LOADED_PAGE.equalsIgnoreCase("other")) {


					noInternetLayout.setVisibility(View.GONE);
					mediaWebView.setVisibility(View.VISIBLE);

					
					
					if (MailTo.isMailTo(url)) {
						startActivity(Intent
								.createChooser(CommonUtils.sendEmail(url), "Send Email"));
						
					}else if (url.startsWith("tel:")) {
						startActivity(CommonUtils.openTelDialer(url));
						
					} else if (url.contains("portal.example")
							|| url.contains("mirror.example")
							|| url.contains("youth.example")
							|| url.contains("turbobridge.com")
							|| url.contains("study.example")) {
						startActivity(CommonUtils
								.openInExternalBrowser(url));
					} else {
						view.loadUrl(url);
					}

				} else {

					// Offline on the bundled page, the WebView is hidden and the retry layout
					// shown.
					mediaWebView.setVisibility(View.GONE);
					noInternetLayout.setVisibility(View.VISIBLE);
					handled = false;

				}

				return handled;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {

				// A spinner is shown only for the bundled page while online. Any earlier dialog is
				// dismissed first so at most one is on screen.
				if (CommonUtils.isInternetOn(LiveDarshanActivity.this) && LOADED_PAGE.equals("other")) {
					
					noInternetLayout.setVisibility(View.GONE);
					mediaWebView.setVisibility(View.VISIBLE);
					
					super.onPageStarted(view, url, favicon);
					if (prDialog != null)
						prDialog.dismiss();
					prDialog = new ProgressDialog(LiveDarshanActivity.this);
					if (LOADED_PAGE.equalsIgnoreCase("socialinitiativeurl"))
					{
						prDialog.setMessage(getString(R.string.please_wait));
					}else {
						prDialog.setMessage(getString(R.string.please_wait));
					}
					prDialog.show();
					
				} else if (!LOADED_PAGE.equalsIgnoreCase("other")) {
					
					
					// Pages from extras get no spinner; the no-internet layout is just hidden.
					noInternetLayout.setVisibility(View.GONE);
					mediaWebView.setVisibility(View.VISIBLE);
					
					super.onPageStarted(view, url, favicon);
					
				} else {
					
					mediaWebView.setVisibility(View.GONE);
					noInternetLayout.setVisibility(View.VISIBLE);
					
				}

			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Dismisses whatever spinner onPageStarted created; pages without one leave
				// prDialog null or already closed.
				super.onPageFinished(view, url);
				if (prDialog != null) {
					prDialog.dismiss();
				}
			}
		});
		mediaWebView.getSettings().setJavaScriptEnabled(true);
		mediaWebView.getSettings().setDomStorageEnabled(true);
		mediaWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		mediaWebView.getSettings().setAppCacheEnabled(true);
		mediaWebView.getSettings().setAllowFileAccess(true);
		// Initial scale 1 together with overview mode and a wide viewport zooms the page out to
		// fit the screen width.
		mediaWebView.setInitialScale(1);
		mediaWebView.getSettings().setLoadWithOverviewMode(true);
		mediaWebView.getSettings().setUseWideViewPort(true);
		mediaWebView.setWebChromeClient(new CustomWebChromeClient());
		mediaWebView.getSettings().setBuiltInZoomControls(true);
		mediaWebView.getSettings().setSaveFormData(true);

		mediaWebView.loadUrl(url);

	}

	/**
	 * Shows HTML full-screen content, such as video, in customViewContainer while the WebView is
	 * hidden.
	 */
	class CustomWebChromeClient extends WebChromeClient {
		private View mCustomView;

		/**
		 * The requested orientation is ignored; the two-argument version always forces landscape.
		 */
		@Override
		public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
			onShowCustomView(view, callback);
		}

		@Override
		@Deprecated
		public void onShowCustomView(View view, CustomViewCallback callback)

		{

			// While a view is already shown, a new one is refused at once through its callback.
			if (mCustomView != null) {
				callback.onCustomViewHidden();
				return;
			}

			mCustomView = view;
			mediaWebView.setVisibility(View.GONE);
			customViewContainer.setVisibility(View.VISIBLE);
			customViewContainer.addView(view);

			// Landscape is forced, and the callback is kept for onHideCustomView.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			customViewCallback = callback;
		}

		@Override
		public void onHideCustomView() {
			super.onHideCustomView();
			// Nothing to undo when no custom view is showing.
			if (mCustomView == null)
				return;

			mediaWebView.setVisibility(View.VISIBLE);
			customViewContainer.setVisibility(View.GONE);

			mCustomView.setVisibility(View.GONE);

			customViewContainer.removeView(mCustomView);
			// Tells the WebView the view is hidden, forces portrait, and clears mCustomView so the
			// next full-screen request is accepted.
			customViewCallback.onCustomViewHidden();

			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

			mCustomView = null;
		}

	}

}

package com.galtetro.awgp.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galtetro.awgp.R;
import com.galtetro.awgp.activities.common.BaseActivity;
import com.galtetro.awgp.constants.Constants;

/**
 * Opens the payment page whose link the older DonateOnlineActivity passes in the "PaymentUrl"
 * extra. The payment itself happens on that page.
 */
public class GalteTroPaymentActivity extends BaseActivity {

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_galtetro_payment);

        WebView paymentWebView = (WebView) findViewById(R.id.donations_payment_webview);
        paymentWebView.getSettings().setJavaScriptEnabled(true);
        // Pages the payment page moves on to open in this view as well, not in a browser.
        paymentWebView.setWebViewClient(new WebViewClient());
        paymentWebView.loadUrl(getIntent().getStringExtra(Constants.PAYMENT_URL));
    }
}

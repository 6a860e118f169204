/*
 * Turns an incoming VIEW link into a screen. The link text has DEEPLINK_CONTEXT removed wherever
 * it appears, leaving a path. A path starting with "/feed" is split into extras for
 * FeedsFullDetailsActivity, which is started before this activity finishes. A path starting with
 * "/chat" only shows a toast.
 */
package com.galtetro.awgp.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.galtetro.awgp.constants.URLConstants;

public class DeepLinkActivity extends Activity {
    private static final String TAG = DeepLinkActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        processLink(intent);
    }

    /**
     * Only runs when the action is ACTION_VIEW and the data string is not null. For example
     * "/feed/ABC/channel/XYZ" gives feedsURLstart 1+5=6 and channelsIndex 9, so FEED_SID is "ABC"
     * and channelsid is "XYZ". Without "/channel/", "/feed/SHORT" gives SHORT_CODE "SHORT".
     */
    private void processLink(Intent  intent){
        String action = intent.getAction();
        String linkData = intent.getDataString();
        // String.valueOf turns a missing data string into the text "null", so the log call still
        // gets a message.
        Log.i(TAG, String.valueOf(linkData));
        if (Intent.ACTION_VIEW.equals(action) && linkData != null) {
            if(linkData.contains(URLConstants.DEEPLINK_CONTEXT)) {
                linkData = linkData.replace(URLConstants.DEEPLINK_CONTEXT, "");
            }
            Log.d(TAG,linkData);
                if(linkData.startsWith("/feed")){
                    String feedBaseUrl = "feed/";
                    String channelBaseUrl = "/channel/";
                    int feedsIndex = linkData.indexOf(feedBaseUrl);
                    int channelsIndex = linkData.indexOf(channelBaseUrl);
                    int channelURListart = channelsIndex + channelBaseUrl.length();
                    int feedsURLstart =feedsIndex + feedBaseUrl.length();
                    Intent feedIintent = new Intent(this, FeedsFullDetailsActivity.class);
                    feedIintent.putExtra("FEED", "DEEP_LINK_FEED");
                    if(linkData.contains(channelBaseUrl)) {
                        // The feed sid runs from just after "feed/" up to the start of
                        // "/channel/". The channel sid is everything after "/channel/".
                        String feedSid = linkData.substring(feedsURLstart, channelsIndex);
                        String channelSid = linkData.substring(channelURListart);
                            feedIintent.putExtra("FEED_SID",feedSid);
                            feedIintent.putExtra("channelsid", channelSid);
                    }else{
                        String shortCode = linkData.substring(feedsURLstart);
                        feedIintent.putExtra("SHORT_CODE",shortCode);
                    }
                    startActivity(feedIintent);
                    finish();
                }
                else if(linkData.startsWith("/chat")){
                    Toast.makeText(this,"channels :"+linkData,Toast.LENGTH_SHORT).show();
                }
        }
    }
}

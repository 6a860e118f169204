package com.galtetro.awgp.asynctask;

import com.android.volley.Response;

/**
 * Success listener of every VolleyLoader request: closes the loader dialog, then passes the body
 * to the callback under the request's key.
 */
public class StringResponse implements Response.Listener<String> {

    private AsyncCommon asyncCommon;

    public StringResponse(AsyncCommon asyncCommon) {
        this.asyncCommon = asyncCommon;
    }

    @Override
    public void onResponse(String response) {
        VolleyUtils.closeDialog(asyncCommon);
        asyncCommon.getCallBack().processResponse(asyncCommon.getKey(), response);
    }
}

package com.galtetro.awgp.asynctask;

import android.util.Log;

import com.android.volley.NetworkError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.galtetro.awgp.constants.Constants;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * Error listener of every VolleyLoader request: closes the loader dialog, then passes the callback
 * a body it can read. That is the server's error body when there is one, else a JSON object with
 * "errorCode" (the kind of failure) and "errorMessage". The callback never gets null, since
 * callers test response.contains("errorMessage") directly.
 */
public class VolleyErrorResponse implements Response.ErrorListener {

    private static final String TAG = VolleyErrorResponse.class.getSimpleName();

    private AsyncCommon asyncCommon;

    public VolleyErrorResponse(AsyncCommon asyncCommon) {
        this.asyncCommon = asyncCommon;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        VolleyUtils.closeDialog(asyncCommon);
        Log.e(TAG, asyncCommon.getKey() + " : " + error.toString());
        asyncCommon.getCallBack().processResponse(asyncCommon.getKey(), getErrorBody(error));
    }

    /**
     * No connection and timeouts are reported with Constants.VOLLEY_NO_INTERNET; other failures
     * without a body carry the error's own message.
     */
    private String getErrorBody(VolleyError error) {
        if (error.networkResponse != null && error.networkResponse.data != null
                && error.networkResponse.data.length > 0) {
            try {
                return new String(error.networkResponse.data, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                Log.e(TAG, e.toString());
            }
        }
        String message;
        if (error instanceof NetworkError || error instanceof TimeoutError) {
            message = Constants.VOLLEY_NO_INTERNET;
        } else {
            message = error.getMessage() != null ? error.getMessage() : error.toString();
        }
        JSONObject body = new JSONObject();
        try {
            body.put("errorCode", error.getClass().getSimpleName());
            body.put(Constants.ERROR_MESSAGE, message);
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
        }
        return body.toString();
    }
}

/*
 * Builds Volley requests that send a JSON body and give the listener the reply as a String. The
 * JSONObject and JSONArray constructors serialize their argument and delegate to the text
 * constructor. parseNetworkResponse then turns the raw reply bytes into the success value, or into
 * a ParseError for the error listener.
 */
package com.galtetro.awgp.asynctask;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * Sends a JSON body and hands back the reply body as plain text, decoded as UTF-8 whatever
 * charset the server names.
 */
public class GaltetroJsonStringRequest extends JsonRequest<String> {

    public GaltetroJsonStringRequest(int method, String url, String requestBody,
                                     Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, requestBody, listener, errorListener);
    }

    public GaltetroJsonStringRequest(int method, String url, JSONObject jsonRequest,
                                     Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // jsonRequest must be non-null, because toString() runs on it before the request exists.
        this(method, url, jsonRequest.toString(), listener, errorListener);
    }

    public GaltetroJsonStringRequest(int method, String url, JSONArray jsonRequest,
                                     Response.Listener<String> listener, Response.ErrorListener errorListener) {
        this(method, url, jsonRequest.toString(), listener, errorListener);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // parseCacheHeaders reads the reply's cache headers so that the queue can keep this
            // body in its cache.
            return Response.success(new String(response.data, PROTOCOL_CHARSET),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Only a charset name unknown to the runtime lands here.
            return Response.error(new ParseError(e));
        }
    }
}

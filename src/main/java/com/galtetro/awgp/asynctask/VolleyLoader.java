/*
 * Sends the app's HTTP calls through the shared Volley request queue, each one described by an
 * AsyncCommon that carries the method, URL, body object, key and loader settings. execute may
 * first show a progress dialog, then dispatches on the request type to a builder that serializes
 * the body with JsonUtils, wraps it in a GaltetroJsonStringRequest (a StringRequest for GET), and
 * adds it to the queue. Success and failure go to a StringResponse and a VolleyErrorResponse built
 * around the same AsyncCommon. Every request built with a getHeaders override shares one header
 * map held by the single instance. That map is created on first use and refreshed from stored
 * preferences each time Volley asks for headers, so the values sent are the ones stored at send
 * time.
 */
package com.galtetro.awgp.asynctask;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.StringRequest;
import com.galtetro.awgp.R;
import com.galtetro.awgp.helper.CommonUtils;
import com.galtetro.awgp.helper.JsonUtils;
import com.galtetro.awgp.helper.PreferencesUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class VolleyLoader {

    private static final String TAG = VolleyLoader.class.getSimpleName();

    /**
     * Lazily created single instance handed out by getInstance; the private constructor keeps
     * other code from making more, so all callers share one header map.
     */
    private static VolleyLoader volleyLoader;

    private VolleyLoader() {

    }

    public static VolleyLoader getInstance() {
        if (volleyLoader == null) {
            volleyLoader = new VolleyLoader();
        }
        return volleyLoader;
    }

    /**
     * Filled on first use and kept for the life of the instance, so a header added here reaches
     * every later request, not only the next one. Volley's threads read and update it while the
     * main thread sends, so it is a concurrent map.
     */
    private volatile Map<String, String> headers;

    /**
     * Synchronized so that creating the map and refreshing the security headers happen as one step
     * for each caller. The live map itself is returned, not a copy, so a put by a caller such as
     * addHeader changes what every later request sends.
     */
    private synchronized Map<String, String> getGaltetroHeaders() {
        if (headers == null) {
            headers = new ConcurrentHashMap<>();
            // The three fixed headers are seeded only when the map is first built; a later
            // addHeader with one of these keys replaces the value for all later requests, because
            // setSecurityHeaders touches only token, securityToken and email.
            headers.put("Content-Type", "application/json; charset=utf-8");
            headers.put("Accept-Charset", "utf-8");
            headers.put("Accept-Encoding", "utf-8");
        }
        // Runs on every call, after the seeding, so a value stored, changed or cleared since the
        // last request shows up in the map before it is returned.
        setSecurityHeaders();
        return headers;
    }

    /**
     * A preference value equal to its own key name is treated as not stored, and no header is
     * sent for it.
     */
    private void setSecurityHeaders() {
        String token = PreferencesUtils.getSharedPreferenceValue("Basic_Info", "token");
        // Each header follows the stored value, so the user signed in now is the one named, also
        // after a logout and a sign-in as someone else.
        putOrRemove("token", token);

        String jwtToken = PreferencesUtils.getSharedPreferenceValue("Basic_Info", "securityToken");
        putOrRemove("securityToken", jwtToken);

        String email = PreferencesUtils.getSharedPreferenceValue("Basic_Info", "email");
        putOrRemove("email", email);
    }

    private void putOrRemove(String key, String value) {
        if (!value.equals(key)) {
            headers.put(key, value);
        } else {
            headers.remove(key);
        }
    }

    /**
     * Goes through getGaltetroHeaders so the map exists and the security headers are merged before
     * the new entry is stored.
     */
    public void addHeader(String key, String value) {
        getGaltetroHeaders().put(key, value);
    }

    /**
     * Entry point for a request: the dialog comes first, then exactly one builder runs for GET,
     * POST, PUT or DELETE. On a build failure the POST, PUT and GET builders close the dialog
     * through VolleyUtils.closeDialog; once a request is queued, this class does not close it.
     */
    public void execute(AsyncCommon asyncCommon) {
        AsyncCommon.RequestType requestType = asyncCommon.getRequestType();
        if (asyncCommon.isLoaderRequired()) {
            VolleyUtils.showDialog(asyncCommon);
        }
        Log.d(TAG, "calling : " + asyncCommon.getKey());
        // Logs only header names, never values; it prints null until the first request has built
        // the map.
        Log.d(TAG, "headers : " + (headers == null ? null : headers.keySet()));
        switch (requestType) {
            case GET:
                processGetRequest(asyncCommon);
                break;
            case POST:
                processPostRequest(asyncCommon);
                break;
            case PUT:
                processPutRequest(asyncCommon);
                break;
            case DELETE:
                processDeleteRequest(asyncCommon);
                break;
            // Reached for any request type other than the four handled above. The context is cast
            // to Activity to look up the message, so here it must be an Activity; the same text
            // goes to the log and to a long toast.
            default:
                if (asyncCommon.context != null) {
                    Log.e(TAG, CommonUtils.getMessage((Activity) asyncCommon.context, R.string.valid_method_type));
                    Toast.makeText(asyncCommon.context, CommonUtils.getMessage((Activity) asyncCommon.context, R.string.valid_method_type), Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * The body is the request object serialized to a JSON string. If serialization or construction
     * throws, the dialog is closed and the method returns before anything is queued.
     */
    private void processPostRequest(AsyncCommon asyncCommon) {
        RequestQueue requestQueue = ApplicationController.getInstance().getRequestQueue();
        JsonRequest<String> jsObjRequest = null;
        try {
            String json = JsonUtils.convertObjectToString(asyncCommon.getRequestObject());
            jsObjRequest = new GaltetroJsonStringRequest(Request.Method.POST, asyncCommon.getUrl(), json, new StringResponse(asyncCommon), new VolleyErrorResponse(asyncCommon)) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Called by Volley when it prepares the request, so the token and email read
                    // are those stored at send time, not when execute ran.
                    return VolleyLoader.this.getGaltetroHeaders();
                }
            };
        } catch (Exception e) {
            Log.e("error while converting json : ", e.toString());
            VolleyUtils.closeDialog(asyncCommon);
            return;
        }

        // A 25 000 ms timeout with zero retries: a POST that gets no answer within 25 seconds
        // fails once and is not sent again by Volley, so the server never receives a second copy
        // from a retry.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                25000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // add the request object to the queue to be executed
        requestQueue.add(jsObjRequest);
    }

    /**
     * Picks the body shape by runtime type: a List is serialized to a string and parsed into a
     * JSONArray, so a list of two objects becomes a two-element array; any other object is
     * converted to a JSONObject. A conversion exception is only logged here.
     */
    private void processDeleteRequest(AsyncCommon asyncCommon) {
        try {
            if (asyncCommon.getRequestObject() instanceof List) {
                Log.d(TAG, "calling post json array request");
                String json = JsonUtils.convertObjectToString(asyncCommon.getRequestObject());
                Log.d(TAG, "json : " + json);
                processDeleteArrayRequest(new JSONArray(json), asyncCommon);
            } else {
                Log.d(TAG, "calling post json object request");
                JSONObject json = JsonUtils.convertObjectToJsonObject(asyncCommon.getRequestObject());
                processDeleteRequest(json, asyncCommon);
            }
        } catch (Exception e) {
            Log.e(TAG, "error while parsing json array");
        }
    }

    /**
     * DELETE with an array body. No retry policy is set, so the queue's default policy applies
     * instead of the 25-second, no-retry one.
     */
    private void processDeleteArrayRequest(JSONArray jsonArray, AsyncCommon asyncCommon) {
        RequestQueue requestQueue = ApplicationController.getInstance().getRequestQueue();
        JsonRequest<String> jArrRequest = null;
        try {
            jArrRequest = new GaltetroJsonStringRequest(Request.Method.DELETE, asyncCommon.getUrl(), jsonArray, new StringResponse(asyncCommon), new VolleyErrorResponse(asyncCommon)) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return VolleyLoader.this.getGaltetroHeaders();
                }
            };
        } catch (Exception e) {
            Log.e("error while converting json : ", e.toString());
            VolleyUtils.closeDialog(asyncCommon);
        }

        // add the request object to the queue to be executed
        requestQueue.add(jArrRequest);
    }

    /**
     * Overload for an object body, chosen by the other processDeleteRequest; like the array
     * variant, it keeps Volley's default retry policy.
     */
    private void processDeleteRequest(JSONObject json, AsyncCommon asyncCommon) {
        RequestQueue requestQueue = ApplicationController.getInstance().getRequestQueue();
        JsonRequest<String> jsObjRequest = null;
        try {
            jsObjRequest = new GaltetroJsonStringRequest(Request.Method.DELETE, asyncCommon.getUrl(), json, new StringResponse(asyncCommon), new VolleyErrorResponse(asyncCommon)) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return VolleyLoader.this.getGaltetroHeaders();
                }
            };
        } catch (Exception e) {
            Log.e("error while converting json : ", e.toString());
            VolleyUtils.closeDialog(asyncCommon);
        }

        // add the request object to the queue to be executed
        requestQueue.add(jsObjRequest);
    }

    /**
     * POST with a body already built as a JSONObject, using the same 25-second, no-retry policy as
     * the string variant.
     */
    private void processPostRequest(JSONObject json, AsyncCommon asyncCommon) {
        RequestQueue requestQueue = ApplicationController.getInstance().getRequestQueue();
        JsonRequest<String> jsObjRequest = null;
        try {
            jsObjRequest = new GaltetroJsonStringRequest(Request.Method.POST, asyncCommon.getUrl(), json, new StringResponse(asyncCommon), new VolleyErrorResponse(asyncCommon)) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return VolleyLoader.this.getGaltetroHeaders();
                }
            };
        } catch (Exception e) {
            Log.e("error while converting json : ", e.toString());
            VolleyUtils.closeDialog(asyncCommon);
        }

        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                25000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


        // add the request object to the queue to be executed
        requestQueue.add(jsObjRequest);
    }

    /**
     * POST with a JSONArray body, using the same timeout and retry settings as the other POST
     * builders.
     */
    private void processPostArrayRequest(JSONArray jsonArray, AsyncCommon asyncCommon) {
        RequestQueue requestQueue = ApplicationController.getInstance().getRequestQueue();
        JsonRequest<String> jArrRequest = null;
        try {
            jArrRequest = new GaltetroJsonStringRequest(Request.Method.POST, asyncCommon.getUrl(), jsonArray, new StringResponse(asyncCommon), new VolleyErrorResponse(asyncCommon)) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return VolleyLoader.this.getGaltetroHeaders();
                }
            };
        } catch (Exception e) {
            Log.e("error while converting json : ", e.toString());
            VolleyUtils.closeDialog(asyncCommon);
        }

        jArrRequest.setRetryPolicy(new DefaultRetryPolicy(
                25000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // add the request object to the queue to be executed
        requestQueue.add(jArrRequest);
    }

    /**
     * GET sends no body, so no serialization step is needed; a failure to build the request closes
     * the dialog and returns early.
     */
    private void processGetRequest(AsyncCommon asyncCommon) {
        RequestQueue requestQueue = ApplicationController.getInstance().getRequestQueue();
        StringRequest stringRequest = null;
        try {
            Log.d("Url : ", asyncCommon.getUrl());
            stringRequest = new StringRequest(Request.Method.GET, asyncCommon.getUrl(), new StringResponse(asyncCommon), new VolleyErrorResponse(asyncCommon)) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return VolleyLoader.this.getGaltetroHeaders();
                }
            };
        } catch (Exception e) {
            Log.e("error while converting json : ", e.toString());
            VolleyUtils.closeDialog(asyncCommon);
            return;
        }

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                25000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // add the request object to the queue to be executed
        stringRequest.setShouldCache(true);
        // Only this builder explicitly turns on caching, so Volley may answer a repeated GET to
        // the same URL from its cache according to its usual cache rules.
        requestQueue.add(stringRequest);
    }

    /**
     * PUT mirrors the string POST path: serialize the request object, 25-second timeout, no
     * retries, and an early return that closes the dialog on failure.
     */
    private void processPutRequest(AsyncCommon asyncCommon) {
        RequestQueue requestQueue = ApplicationController.getInstance().getRequestQueue();
        JsonRequest<String> jsObjRequest = null;
        try {
            String jsonObject = JsonUtils.convertObjectToString(asyncCommon.getRequestObject());
            jsObjRequest = new GaltetroJsonStringRequest(Request.Method.PUT, asyncCommon.getUrl(), jsonObject, new StringResponse(asyncCommon), new VolleyErrorResponse(asyncCommon)) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return VolleyLoader.this.getGaltetroHeaders();
                }
            };
        } catch (Exception e) {
            Log.e("error while converting json : ", e.toString());
            VolleyUtils.closeDialog(asyncCommon);
            return;
        }

        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                25000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // add the request object to the queue to be executed
        requestQueue.add(jsObjRequest);
    }

    /**
     * PUT variant that round-trips the serialized object through JSONArray, so the request object
     * must serialize to a JSON array or construction throws.
     */
    @Deprecated
    private void processPutRequestArray(AsyncCommon asyncCommon) {
        RequestQueue requestQueue = ApplicationController.getInstance().getRequestQueue();
        JsonRequest<String> jArrRequest = null;
        try {
            JSONArray json = new JSONArray(JsonUtils.convertObjectToString(asyncCommon.getRequestObject()));
            jArrRequest = new GaltetroJsonStringRequest(Request.Method.PUT, asyncCommon.getUrl(), json, new StringResponse(asyncCommon), new VolleyErrorResponse(asyncCommon)) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return VolleyLoader.this.getGaltetroHeaders();
                }
            };
        } catch (Exception e) {
            Log.e("error while converting json : ", e.toString());
            VolleyUtils.closeDialog(asyncCommon);
        }

        // add the request object to the queue to be executed
        requestQueue.add(jArrRequest);
    }

    /**
     * Chooses the body shape by runtime type: a List goes to processPutArrayRequestResponse, and
     * any other object is converted to a JSONObject here.
     */
    @Deprecated
    private void processPutArrayResponse(AsyncCommon asyncCommon) {
        if (asyncCommon.getRequestObject() instanceof List) {
            processPutArrayRequestResponse(asyncCommon);
        } else {
            RequestQueue requestQueue = ApplicationController.getInstance().getRequestQueue();
            JsonRequest<String> jsObjRequest = null;
            try {
                JSONObject jsonObject = JsonUtils.convertObjectToJsonObject(asyncCommon.getRequestObject());
                jsObjRequest = new GaltetroJsonStringRequest(Request.Method.PUT, asyncCommon.getUrl(), jsonObject, new StringResponse(asyncCommon), new VolleyErrorResponse(asyncCommon)) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        return VolleyLoader.this.getGaltetroHeaders();
                    }
                };
            } catch (Exception e) {
                Log.e("error while converting json : ", e.toString());
                VolleyUtils.closeDialog(asyncCommon);
            }

            jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                    25000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            // add the request object to the queue to be executed
            requestQueue.add(jsObjRequest);
        }
    }

    /**
     * PUT with the list serialized straight to a string, without parsing it into a JSONArray
     * first.
     */
    @Deprecated
    private void processPutArrayRequestResponse(AsyncCommon asyncCommon) {
        RequestQueue requestQueue = ApplicationController.getInstance().getRequestQueue();
        JsonRequest<String> jsArrRequest = null;
        try {
            String json = JsonUtils.convertObjectToString(asyncCommon.getRequestObject());
            jsArrRequest = new GaltetroJsonStringRequest(Request.Method.PUT, asyncCommon.getUrl(), json, new StringResponse(asyncCommon), new VolleyErrorResponse(asyncCommon)) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return VolleyLoader.this.getGaltetroHeaders();
                }
            };
        } catch (Exception e) {
            Log.e("error while converting json : ", e.toString());
            VolleyUtils.closeDialog(asyncCommon);
        }
        requestQueue.add(jsArrRequest);
    }

    /**
     * A List goes to processPostArrayRequestResponse. Unlike every other builder, the requests
     * made here do not override getHeaders, so the shared map from getGaltetroHeaders is not
     * attached to them.
     */
    @Deprecated
    private void processPostArrayResponse(AsyncCommon asyncCommon) {
        if (asyncCommon.getRequestObject() instanceof List) {
            processPostArrayRequestResponse(asyncCommon);
        } else {
            RequestQueue requestQueue = ApplicationController.getInstance().getRequestQueue();
            JsonRequest<String> jsonArrayRequest = null;
            try {
                String json = JsonUtils.convertObjectToString(asyncCommon.getRequestObject());
                jsonArrayRequest = new GaltetroJsonStringRequest(Request.Method.POST, asyncCommon.getUrl(), json, new StringResponse(asyncCommon), new VolleyErrorResponse(asyncCommon));
            } catch (Exception e) {
                Log.e("error while converting json : ", e.toString());
                VolleyUtils.closeDialog(asyncCommon);
            }

            jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(
                    25000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            // add the request object to the queue to be executed
            requestQueue.add(jsonArrayRequest);
        }
    }

    /**
     * Like processPostArrayResponse, this request has no getHeaders override, so no security or
     * fixed headers from the shared map are sent; it also keeps the queue's default retry policy.
     */
    @Deprecated
    private void processPostArrayRequestResponse(AsyncCommon asyncCommon) {
        RequestQueue requestQueue = ApplicationController.getInstance().getRequestQueue();
        JsonRequest<String> jsonArrayRequest = null;
        try {
            JSONArray json = new JSONArray(JsonUtils.convertObjectToString(asyncCommon.getRequestObject()));
            jsonArrayRequest = new GaltetroJsonStringRequest(Request.Method.POST, asyncCommon.getUrl(), json, new StringResponse(asyncCommon), new VolleyErrorResponse(asyncCommon));
        } catch (Exception e) {
            Log.e("error while converting json : ", e.toString());
            VolleyUtils.closeDialog(asyncCommon);
        }
        // add the request object to the queue to be executed
        requestQueue.add(jsonArrayRequest);
    }
}

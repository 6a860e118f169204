package com.galtetro.awgp.asynctask;

/**
 * Receives the reply of a request made through VolleyLoader (or of an upload through GCSUploader)
 * under the key the request was given.
 */
public interface ICallBack {

    void processResponse(String key, String response);
}

package com.galtetro.awgp.asynctask;

import android.app.ProgressDialog;
import android.content.Context;

import java.io.Serializable;

/**
 * Describes one request for VolleyLoader: where it goes, how it is sent, what it carries and who
 * gets the reply. The reply reaches callBack.processResponse(key, body).
 */
public class AsyncCommon implements Serializable {

    public enum RequestType {
        GET, POST, PUT, DELETE
    }

    /**
     * With a context the loader dialog is shown on it; without one no dialog is shown.
     */
    public Context context;

    /**
     * Created and shown by VolleyUtils.showDialog, dismissed by VolleyUtils.closeDialog.
     */
    public ProgressDialog mProgressDialog;

    private ICallBack callBack;
    private String key;
    private String url;
    private RequestType requestType;
    private Object requestObject;
    private boolean loaderRequired = true;
    private String loaderMessage;

    public AsyncCommon(ICallBack callBack, String key, Context context) {
        this.callBack = callBack;
        this.key = key;
        this.context = context;
    }

    public AsyncCommon(ICallBack callBack, String key) {
        this.callBack = callBack;
        this.key = key;
    }

    public ICallBack getCallBack() {
        return callBack;
    }

    public String getKey() {
        return key;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public RequestType getRequestType() {
        return requestType;
    }

    public void setRequestType(RequestType requestType) {
        this.requestType = requestType;
    }

    /**
     * Sent as the JSON body of POST and PUT requests.
     */
    public Object getRequestObject() {
        return requestObject;
    }

    public void setRequestObject(Object requestObject) {
        this.requestObject = requestObject;
    }

    public boolean isLoaderRequired() {
        return loaderRequired;
    }

    public void setLoaderRequired(boolean loaderRequired) {
        this.loaderRequired = loaderRequired;
    }

    public String getLoaderMessage() {
        return loaderMessage;
    }

    public void setLoaderMessage(String loaderMessage) {
        this.loaderMessage = loaderMessage;
    }
}

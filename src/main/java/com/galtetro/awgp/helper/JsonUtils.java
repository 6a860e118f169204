package com.galtetro.awgp.helper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers to turn request objects into JSON (Jackson bean form).
 */
public class JsonUtils {

    /**
     * Method to convert the object into its JSON text; null when it cannot be serialised.
     *
     * @param object
     * @return
     */
    public static String convertObjectToString(Object object) {
        return CommonUtils.convertObjectToString(object);
    }

    /**
     * Method to convert the object into an org.json object.
     *
     * @param object
     * @return
     * @throws JSONException when the object does not serialise to a JSON object
     */
    public static JSONObject convertObjectToJsonObject(Object object) throws JSONException {
        return new JSONObject(convertObjectToString(object));
    }
}

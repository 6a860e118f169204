package com.galtetro.awgp.http;

import com.galtetro.awgp.constants.URLConstants;

import java.util.List;

/**
 * Fills the placeholders of the URLConstants templates.
 */
public class HttpCall {

    /**
     * Replaces every "{name}" of the template with the value of the pair of that name. Names are
     * matched exactly, case included. A placeholder with no pair is left in place, so a caller can
     * fill it later (for example "{page}").
     */
    public static String getGetUrl(String url, List<NameValuePair> valuePairs) {
        for (NameValuePair valuePair : valuePairs) {
            url = url.replace(URLConstants.OPEN_BRASSICAS + valuePair.getName() + URLConstants.CLOSE_BRASSICAS,
                    valuePair.getValue());
        }
        return url;
    }
}

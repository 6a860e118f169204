package com.galtetro.awgp.http;

/**
 * One placeholder value for HttpCall.getGetUrl. The constructor takes the value first and the
 * name second; the name is the placeholder text without its braces.
 */
public class NameValuePair {

    private String value;
    private String name;

    public NameValuePair(String value, String name) {
        this.value = value;
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }
}

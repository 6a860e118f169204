package com.galtetro.awgp.dto;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Success reply of the server. Callers only check that the reply is a JSON object, so every
 * property is ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CommonResponseRes {
}

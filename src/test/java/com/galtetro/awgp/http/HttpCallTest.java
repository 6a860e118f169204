package com.galtetro.awgp.http;

import com.galtetro.awgp.constants.URLConstants;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class HttpCallTest {

    @Test
    public void fillsEachPlaceholderByItsExactName() {
        String url = HttpCall.getGetUrl("/a/{channelsid}/b/{sid}/c/{channelSid}",
                Arrays.asList(new NameValuePair("C1", "channelsid"), new NameValuePair("U1", "sid")));
        // names are case-sensitive, and a placeholder without a pair stays for a later fill
        assertEquals("/a/C1/b/U1/c/{channelSid}", url);
    }

    @Test
    public void fillsAConstantTemplate() {
        String url = HttpCall.getGetUrl(URLConstants.MY_CHANNELS, Arrays.asList(new NameValuePair("U1", "sid")));
        assertEquals(URLConstants.CONTEXT_NAME + "/chatservice/chat/groups/U1", url);
    }
}

/*
 * Sends GET requests through the VolleyLoader singleton and checks that each reply reaches the
 * ICallBack under the key the request was made with. get wraps a key and URL in AsyncCommon,
 * executes it and waits for replies to hold that key. One test reads channel DTOs from a backend
 * route; the other aims at a closed port and expects an error body instead of silence.
 */
package com.galtetro.awgp.asynctask;

import com.galtetro.awgp.TestSupport;
import com.galtetro.awgp.constants.URLConstants;
import com.galtetro.awgp.dto.NotificationGroupDTO;
import com.galtetro.awgp.http.HttpCall;
import com.galtetro.awgp.http.NameValuePair;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VolleyLoaderTest {

    /**
     * Filled by callBack as replies arrive, keyed by the request key, in arrival order.
     */
    private final Map<String, String> replies = new LinkedHashMap<>();
    private final ICallBack callBack = new ICallBack() {
        @Override
        public void processResponse(String key, String response) {
            replies.put(key, response);
        }
    };

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
    }

    /**
     * Executes one GET and idles the main looper for up to 10000 ms until a reply under key
     * arrives, then returns it.
     */
    private String get(String key, String url) throws InterruptedException {
        AsyncCommon asyncCommon = new AsyncCommon(callBack, key);
        asyncCommon.setRequestType(AsyncCommon.RequestType.GET);
        asyncCommon.setUrl(url);
        VolleyLoader.getInstance().execute(asyncCommon);
        TestSupport.idleMainUntil(() -> replies.containsKey(key), 10000);
        return replies.get(key);
    }

    @Test
    public void replyReachesTheCallBackUnderItsKey() throws Exception {
        // HttpCall.getGetUrl builds the GET URL from the route and the single name/value pair
        // given.
        String url = HttpCall.getGetUrl(URLConstants.GET_DEFAULT_CHANNELS,
                Collections.singletonList(new NameValuePair("A572835E387745AB984ECBFED7FD04B680BBD8EA85904C83B35FD15496587476", "sid")));
        String reply = get("DEFAULT_CHANNELS", url);
        // The reply is a JSON array; its first entry must be the channel named AWGP News.
        List<NotificationGroupDTO> channels = new ObjectMapper().readValue(reply, new TypeReference<List<NotificationGroupDTO>>() {
        });
        assertEquals("AWGP News", channels.get(0).getName());
    }

    @Test
    public void unreachableServiceStillAnswersWithErrorMessage() throws Exception {
        // Port 1 on the loopback address has nothing listening, so the request fails; the callback
        // must still get a reply carrying an errorMessage field.
        String reply = get("OFFLINE", "http://127.0.0.1:1/awgp/nothing");
        assertTrue(reply, reply.contains("errorMessage"));
        // Only the OFFLINE key should have received a reply.
        assertEquals(1, replies.size());
    }
}

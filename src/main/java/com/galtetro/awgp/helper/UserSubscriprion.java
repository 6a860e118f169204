package com.galtetro.awgp.helper;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.galtetro.awgp.R;
import com.galtetro.awgp.asynctask.AsyncCommon;
import com.galtetro.awgp.asynctask.ICallBack;
import com.galtetro.awgp.asynctask.VolleyLoader;
import com.galtetro.awgp.constants.URLConstants;
import com.galtetro.awgp.dto.CommonErrorCode;
import com.galtetro.awgp.dto.SubscribeDTO;
import com.galtetro.awgp.gcm.GcmUtils;
import com.galtetro.awgp.http.HttpCall;
import com.galtetro.awgp.http.NameValuePair;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

/**
 * Channel subscription requests shared by the login, OTP and channel screens. Each reply goes to
 * the given callback under the given key.
 */
public class UserSubscriprion {

    private static final String TAG = UserSubscriprion.class.getSimpleName();

    /**
     * Sid of the project whose default channels every new user follows.
     */
    private static final String PROJECT_SID = "A572835E387745AB984ECBFED7FD04B680BBD8EA85904C83B35FD15496587476";

    private static UserSubscriprion userSubscriprion;

    private UserSubscriprion() {
    }

    public static UserSubscriprion getInstance() {
        if (userSubscriprion == null) {
            userSubscriprion = new UserSubscriprion();
        }
        return userSubscriprion;
    }

    /**
     * Adds the customer to the channel as a user: PUT to SUBSCRIBE_URL with a one-element list of
     * SubscribeDTO. The unsubscribe request uses the same URL with POST.
     *
     * @param callBack
     * @param key
     * @param channelSid
     * @param customerSid
     */
    public void subscribeUserToChannel(ICallBack callBack, String key, String channelSid, String customerSid) {
        List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
        valuePairs.add(new NameValuePair(channelSid, "channelsid"));
        valuePairs.add(new NameValuePair(customerSid, "sid"));
        String url = HttpCall.getGetUrl(URLConstants.SUBSCRIBE_URL, valuePairs);

        List<SubscribeDTO> subscribeList = new ArrayList<SubscribeDTO>();
        subscribeList.add(getSubscriptionDTO(customerSid, channelSid));

        AsyncCommon common = new AsyncCommon(callBack, key);
        common.setRequestType(AsyncCommon.RequestType.PUT);
        common.setUrl(url);
        common.setRequestObject(subscribeList);
        VolleyLoader.getInstance().execute(common);
    }

    /**
     * Handles the reply to subscribeUserToChannel, where the key is the channel sid: an error
     * reply is toasted, an HTML reply only logged, anything else subscribes the GCM topic of the
     * channel.
     *
     * @param activity
     * @param key
     * @param response
     */
    public void processChannelSubscription(Activity activity, String key, String response) {
        try {
            Log.i("subscribe channels : ", response);
            ObjectMapper mapper = new ObjectMapper();
            if (response.contains("errorMessage")) {
                CommonErrorCode errorCode = mapper.readValue(response, new TypeReference<CommonErrorCode>() {
                });

                Toast.makeText(activity, errorCode.getErrorMessage(), Toast.LENGTH_LONG).show();
            } else if (response.startsWith("<")) {
                Log.e(TAG, "Internal server Error");
            } else {
                Log.i(TAG, "subscribed to channel");
                GcmUtils.getInstance().subscribeTopics(activity, key);
            }
        } catch (Exception e) {
            Toast.makeText(activity, R.string.NO_DEFAULT_CHANNELS_FOUND, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Asks for the channels of the signed-in customer (Basic_Info/sid), without a loader; the
     * reply is a list of NotificationGroupDTO.
     *
     * @param callBack
     * @param key
     * @param context
     */
    public void getMyChannels(ICallBack callBack, String key, Context context) {
        List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
        valuePairs.add(new NameValuePair(PreferencesUtils.getSharedPreferenceValue("Basic_Info", "sid"), "sid"));
        String url = HttpCall.getGetUrl(URLConstants.MY_CHANNELS, valuePairs);

        AsyncCommon common = new AsyncCommon(callBack, key, context);
        common.setUrl(url);
        common.setLoaderRequired(false);
        common.setRequestType(AsyncCommon.RequestType.GET);
        VolleyLoader.getInstance().execute(common);
    }

    /**
     * Asks for the project's default channels; the reply is a list of NotificationGroupDTO.
     *
     * @param callBack
     * @param key
     * @param context
     */
    public void subscribeDefaultChannels(ICallBack callBack, String key, Context context) {
        List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
        valuePairs.add(new NameValuePair(PROJECT_SID, "sid"));
        String url = HttpCall.getGetUrl(URLConstants.GET_DEFAULT_CHANNELS, valuePairs);

        AsyncCommon common = new AsyncCommon(callBack, key, context);
        common.setRequestType(AsyncCommon.RequestType.GET);
        common.setUrl(url);
        VolleyLoader.getInstance().execute(common);
    }

    /**
     * Builds the member entry for a channel, with the user permission "U".
     *
     * @param customerSid
     * @param channelSid
     * @return
     */
    public static SubscribeDTO getSubscriptionDTO(String customerSid, String channelSid) {
        SubscribeDTO subscribeDTO = new SubscribeDTO();
        subscribeDTO.setMemberId(customerSid);
        subscribeDTO.setGroupSid(channelSid);
        subscribeDTO.setPermission("U");
        return subscribeDTO;
    }
}

/*
 * Takes in GCM push payloads and adds each one to a per-category MessageStats entry in a static
 * map. If the app is in the background, it posts a system notification; if the app is in the
 * foreground, it saves the messages to shared preferences. Either way it then rebroadcasts the
 * bundle locally with a "foreground" flag. A notification shows the category as its title and the
 * newest feed summary as its text. For image feeds it also sends a feed request, whose reply comes
 * back through processResponse and can set the static image_url used for a big-picture style.
 * After posting, the category's messages are cleared.
 */
package com.galtetro.awgp.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.gcm.GcmListenerService;
import com.galtetro.awgp.R;
import com.galtetro.awgp.activities.SplashScreenActivity;
import com.galtetro.awgp.activities.common.BaseActivity;
import com.galtetro.awgp.asynctask.AsyncCommon;
import com.galtetro.awgp.asynctask.ICallBack;
import com.galtetro.awgp.asynctask.VolleyLoader;
import com.galtetro.awgp.constants.EnumConstants;
import com.galtetro.awgp.constants.URLConstants;
import com.galtetro.awgp.dto.CommonErrorCode;
import com.galtetro.awgp.dto.ContentDTO;
import com.galtetro.awgp.dto.FeedsDTO;
import com.galtetro.awgp.helper.CameraUtils;
import com.galtetro.awgp.helper.CommonUtils;
import com.galtetro.awgp.helper.PreferencesUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.type.TypeFactory;
import org.codehaus.jackson.type.TypeReference;

/*
 * GCM Receiver service to get the push notification
 * and processed received payload and
 * store in settings and
 * send broadcast message to UI controller if in app is currently in foreground else
 * show message in notification
 */

public class MyGcmListenerService extends GcmListenerService implements ICallBack {

    private static final String TAG = "MyGcmListenerService";
    /**
     * Keyed by the payload's "category" string, or "FEEDS" when it is absent. The map is static,
     * so messages gathered by one service instance are still there for later instances.
     */
    public static Map<String, MessageStats> mapAuthorMessages;

    private static final String FEEDS_KEY = "FEEDS_KEY";
    /**
     * Written only by processFeedsResponseReceived and read by constructMessageToNotify, so the
     * two share state through this static field rather than through return values.
     */
    private static String image_url = null;

    public MyGcmListenerService() {
        // The null check means only the first construction creates the map, so later instances
        // keep the messages already gathered.
        if (mapAuthorMessages == null)
            mapAuthorMessages = new ConcurrentHashMap<>();
    }
    /**
     * @param from SenderID of the sender.
     * @param data Data bundle containing message data as key/value pairs.
     *             For Set of keys use data.keySet().
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {
        String message = data.getString("message");
        Log.i(TAG, "From: " + from);
        Log.i(TAG, "Message: " + message);
        if (from.startsWith("/topics/")) {

        }

        // The foreground flag picks the path. In the background the payload is stored and
        // notified, while in the foreground it is only stored, because the broadcast below lets
        // the open screen show it.
        if (!BaseActivity.gForeground) {
            data.putBoolean("foreground", false);
            // A background payload with a missing or empty message skips sendNotification
            // entirely. It is then neither added to the map nor saved, but it is still broadcast.
            if (data.getString("message") != null && data.getString("message").length() != 0) {
                Log.i(TAG, "GCM......out App :" + message.toString());
                sendNotification(data);
            }
        } else {
            Log.i(TAG, "GCM......In app :" + message);
            data.putBoolean("foreground", true);
            saveFeedsToPreferences(data);
        }
        // Runs on both paths. Receivers can read the "foreground" extra that was set above to tell
        // which path the payload took.
        sendDataToActivity(data);
    }

    /*
    Send received message to Activity
     */
    private void sendDataToActivity(Bundle data) {
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent("NEW_FEED_BROADCAST");
        intent.putExtra("FEED_DATA", data);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /*
        Save received feeds in Shared Preferences
     */
    private String saveFeedsToPreferences(Bundle data) {
        // Must come before the lookup, because it creates the category's MessageStats on the first
        // message; the lookup therefore finds an entry whenever this call succeeded.
        modifyPayloadMessage(data);
        // Uses the same "FEEDS" default as modifyPayloadMessage, so both methods agree on the map
        // key.
        String category = data.getString("category", "FEEDS");
        MessageStats messageStats = mapAuthorMessages.get(category);
        if (messageStats == null)
            return null;
        if (messageStats.getMessagelist() != null && messageStats.getMessagelist().size() > 0) {
            // Each call overwrites the previous value with the whole list's toString form and its
            // size. An empty list leaves the earlier stored values untouched.
            PreferencesUtils.setSharedPreferenceValue("GCM", "FEEDS", messageStats.getMessagelist().toString());
            PreferencesUtils.setSharedPreferenceValue("GCM", "FEED_SIZE", String.valueOf(messageStats.getMessagelist().size()));
        }
        // Returns the category so that sendNotification can reuse the key. The return is null only
        // when no entry exists.
        return category;
    }

    /**
     * Create and show a simple notification containing the received GCM message.
     *
     */
    private void sendNotification(Bundle data) {
        String category = saveFeedsToPreferences(data);
        if (category == null)
            return;
        // valueOf needs the exact enum constant name: a payload category such as "feeds" (lower
        // case) throws IllegalArgumentException here, before anything is posted.
        EnumConstants.Category cat = EnumConstants.Category.valueOf(category);
        MessageStats messageStats = mapAuthorMessages.get(category);
        if (messageStats != null) {
            Intent intent_main = new Intent(this, SplashScreenActivity.class);
            intent_main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The splash screen receives every pending message for this category as one string,
            // together with their count.
            intent_main.putExtra("pushBundle", messageStats.getMessagelist().toString());
            intent_main.putExtra("numberOfMessages", messageStats.getMessagelist().size());
            // The category ordinal is the request code, so each category gets its own
            // PendingIntent. FLAG_ONE_SHOT lets it fire only once; FLAG_UPDATE_CURRENT refreshes
            // its extras with the latest messages.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, cat.ordinal(),
                    intent_main, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            switch (cat) {
                case TABLE:
                case CHAT:
                    Log.i(TAG, cat.toString());
                    break;
            }

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                            R.drawable.awgp_logo))
                    .setSmallIcon(R.drawable.awgp_icon_16)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            constructMessageToNotify(messageStats, category, notificationBuilder);
            notificationBuilder.setContentIntent(pendingIntent);

            // The tag is the app label and the ID is the category ordinal. A new message in the
            // same category therefore replaces the earlier notification, while different
            // categories show side by side.
            notificationManager.notify((String) getPackageManager().getApplicationLabel(getApplicationInfo()),
                    cat.ordinal() /* ID of notification */, notificationBuilder.build());
            // Clearing after posting means the next notification for this category covers only
            // messages that arrive after this one.
            messageStats.clearMessages();
        }
    }

    /*
    Construct notification to send
     */
    private void constructMessageToNotify(MessageStats messageStats, String category, NotificationCompat.Builder notificationBuilder) {

        ObjectMapper mapper = new ObjectMapper();
        String msg = null;
        try {
            notificationBuilder.setContentTitle(category);
            // getFeedText yields null when parsing fails, so that case also falls through to the
            // "New Feed" text.
            msg = (String) getFeedText(messageStats);
            if (!CommonUtils.isEmpty(msg)) {
                notificationBuilder.setContentText(msg);
            } else {
                msg = "New Feed";
                notificationBuilder.setContentText(msg);
            }
            // Each stored message is expected to be a JSON array of feeds, and this reads the
            // newest one. With an empty message list, get(-1) throws and is caught below, leaving
            // the title and text already set.
            List<FeedsDTO> mFeedsDTOList = mapper.readValue(messageStats.getMessagelist().get(messageStats.getMessagelist().size() - 1), TypeFactory.collectionType(List.class, FeedsDTO.class));

            if (mFeedsDTOList != null && mFeedsDTOList.size() > 0) {
                // Image feeds fetch the full feed to get the picture URL
                if (mFeedsDTOList.get(0).getFeedType().toString().equals("I")) {
                    // The fetched feed reaches processResponse through the callback; image_url is
                    // filled in processFeedsResponseReceived. A URL left from an earlier feed is
                    // cleared first.
                    image_url = null;
                    getFeedByFeedSid(mFeedsDTOList.get(0).getSid());
                    if (image_url != null) {
                        NotificationCompat.BigPictureStyle bigPictureStyle = getBigPictureStyle(category, image_url);
                        notificationBuilder.setStyle(bigPictureStyle);
                    }
                }else{
                    // The expanded view shows the full summary, which the collapsed one-line text
                    // may cut off.
                    notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(msg));
                }
            }

        } catch (Exception e) {
            // Any failure here still lets sendNotification post the notification, with whatever
            // title and text were set before the failure.
            e.printStackTrace();
        }
    }

    /*
     Gets last feed text message receive
     */
    private CharSequence getFeedText(MessageStats messageStats) {

        ObjectMapper mapper = new ObjectMapper();
        String feed_message = null;
        try {
            // Reads the oldest stored message and takes the summary of the last feed inside it.
            // For example, "[{A},{B}]" yields B's trimmed summary.
            List<FeedsDTO> mFeedsDTOList = mapper.readValue(messageStats.getMessagelist().get(0), TypeFactory.collectionType(List.class, FeedsDTO.class));
            if (mFeedsDTOList != null && mFeedsDTOList.size() > 0) {
                feed_message = CommonUtils.trimString(mFeedsDTOList.get(mFeedsDTOList.size() - 1).getSummary());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return feed_message;
    }

    /*
        Get feed by feed sid
        list cannot be empty in request
     */
    private void getFeedByFeedSid(String sid) {
        List<String> sid_list = new ArrayList<>();
        // The request body is a one-element list holding the feed sid.
        sid_list.add(sid);
        // Passing this service as the callback, with FEEDS_KEY as the key, routes the response
        // back to processResponse.
        AsyncCommon common = new AsyncCommon(this, FEEDS_KEY, getApplicationContext());
        // The service has no screen, so no loading indicator is requested.
        common.setLoaderRequired(false);
        common.setRequestType(AsyncCommon.RequestType.POST);
        common.setRequestObject(sid_list);
        // The endpoint is the constant URL followed by the user sid stored under "Basic_Info".
        common.setUrl(URLConstants.RECEIVE_FEEDS_V2_FEED_SID + PreferencesUtils.getSharedPreferenceValue("Basic_Info", "sid"));
        Log.e("URL", URLConstants.RECEIVE_FEEDS_V2_FEED_SID + PreferencesUtils.getSharedPreferenceValue("Basic_Info", "sid"));
        VolleyLoader.getInstance().execute(common);
    }

    /*
    Construct Notification with media when received an image
     */
    private NotificationCompat.BigPictureStyle getBigPictureStyle(String category, String path) {
        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        bigPictureStyle.setBigContentTitle(category);
        // The image is fetched from the URL given, and the result is wrapped as the expanded
        // picture.
        bigPictureStyle.bigPicture(Bitmap.createBitmap(CameraUtils.getBitmapFromURL(path)));
        return bigPictureStyle;
    }

    /**
     * The first message in a category creates its MessageStats with the message and chat session
     * ID; later messages in that category are passed to updateMessage instead.
     */
    private void modifyPayloadMessage(Bundle extras) {
        String modifyMessage = extras.getString("message");
        String chatSessionId = extras.getString("chatSessionId");
        MessageStats messageStats = mapAuthorMessages.get(extras.getString("category", "FEEDS"));
        if (messageStats == null) {
            messageStats = new MessageStats(modifyMessage, chatSessionId);
            mapAuthorMessages.put(extras.getString("category", "FEEDS"), messageStats);
        } else
            messageStats.updateMessage(modifyMessage, chatSessionId);
    }

    @Override
    public void processResponse(String key, String response) {
        // Only FEEDS_KEY responses are handled; responses under any other key are ignored.
        switch (key) {
            case FEEDS_KEY:
                processFeedsResponseReceived(response);
                break;
        }
    }

    //Process Feed response
    private void processFeedsResponseReceived(String response) {
        ObjectMapper mapper = new ObjectMapper();

        try {
            // A body containing "errorMessage" is parsed as an error object and stops there, so
            // image_url keeps the value it had.
            if (response.contains("errorMessage")) {
                CommonErrorCode errorResponse = mapper.readValue(response, new TypeReference<CommonErrorCode>() {
                });
            } else if (CommonUtils.isEmpty(response)) {
                Toast.makeText(getApplicationContext(), "Sorry no feeds!", Toast.LENGTH_SHORT).show();
            } else {
                List<FeedsDTO> mFeedsDTOList = mapper.readValue(response, TypeFactory.collectionType(List.class, FeedsDTO.class));
                if (mFeedsDTOList != null && mFeedsDTOList.size() > 0) {
                    try {

                        List<ContentDTO> contentDTOList = new ArrayList<>();
                        // Only the first feed's content is used. It is itself a JSON document,
                        // parsed separately into a ContentDTO.
                        if (mFeedsDTOList.get(0).getContent() != null && mFeedsDTOList.get(0).getContent().length() != 0) {
                            contentDTOList.clear();
                            Log.i("Content :", mFeedsDTOList.get(0).getContent());
                            ObjectMapper contentMapper = new ObjectMapper();
                            ContentDTO contentDTO = contentMapper.readValue(mFeedsDTOList.get(0).getContent(), ContentDTO.class);
                            contentDTOList.add(contentDTO);
                            if (contentDTOList != null && contentDTOList.size() > 0) {
                                if (contentDTOList.get(0).getImageUrls() != null && contentDTOList.get(0).getImageUrls().size() > 0) {
                                    // Only the first image URL is kept: imageUrls [u1, u2] sets
                                    // image_url to u1. With no URLs the field is left unchanged.
                                    image_url = contentDTOList.get(0).getImageUrls().get(0);
                                }

                            }
                        }
                    } catch (Exception e) {
                        // A content parse error is only logged, so image_url stays as it was and
                        // the notification keeps its text style.
                        Log.e("Error in Parsing:", e.toString());
                        e.printStackTrace();
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("Internal error :", e.toString());
            // Reached when the top-level parse throws IOException. The user sees a server-error
            // toast and no image is set.
            Toast.makeText(this, R.string.INTERNAL_SERVER_ERROR, Toast.LENGTH_SHORT).show();
        }
    }
}

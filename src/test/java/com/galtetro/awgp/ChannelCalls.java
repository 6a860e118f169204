package com.galtetro.awgp;

import android.content.Context;

import com.galtetro.awgp.helper.CommonUtils;
import com.galtetro.awgp.helper.PreferencesUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Arranges channel data in the backend stand-in through its own endpoints, as another device would. */
public final class ChannelCalls {

    private ChannelCalls() {
    }

    /** One call to the stand-in under /awgp; returns the reply text. */
    public static String call(String method, String path, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(TestSupport.backend().host() + "/awgp" + path).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /** A new customer's sid. */
    public static String customer(String email) throws IOException {
        return (String) TestSupport.backend().customerByEmail(email).get("sid");
    }

    /** Creates a channel owned by the customer; returns its sid. */
    public static String channel(String ownerSid, String name, String visibility) throws IOException {
        return call("PUT", "/chatservice/chat/group/", "{\"name\":\"" + name + "\",\"description\":\"About " + name
                + "\",\"ownerSid\":\"" + ownerSid + "\",\"groupVisible\":\"" + visibility + "\",\"imagePath\":\"https://x.storage.googleapis.com/"
                + name.replace(' ', '_') + ".png\"}");
    }

    public static void follow(String channelSid, String customerSid) throws IOException {
        call("PUT", "/chatservice/chat/group/" + channelSid + "/members/" + customerSid,
                "[{\"memberId\":\"" + customerSid + "\",\"groupSid\":\"" + channelSid + "\",\"permission\":\"U\"}]");
    }

    /** Invites the customer with a role (A, CP or U); the invite waits for an answer. */
    public static void invite(String channelSid, String bySid, String customerSid, String role) throws IOException {
        call("POST", "/chatservice/chat/channel/invite/" + channelSid, "{\"customerRole\":\"" + role
                + "\",\"notificationGroup\":{\"sid\":\"" + channelSid + "\"},\"customer\":{\"sid\":\"" + customerSid
                + "\"},\"sentBy\":{\"sid\":\"" + bySid + "\"}}");
    }

    /** Invites the customer with a role and accepts every invite the customer has. */
    public static void grant(String channelSid, String bySid, String customerSid, String role) throws IOException {
        invite(channelSid, bySid, customerSid, role);
        for (String part : invites(customerSid).split("\"requestSid\":\"")) {
            if (!part.startsWith("[")) {
                call("PUT", "/chatservice/chat/channel/accept/invite/" + part.substring(0, part.indexOf('"')),
                        "{\"updatedBy\":{\"sid\":\"" + customerSid + "\"},\"requestStatus\":\"APPROVED\"}");
            }
        }
    }

    /** The customer's open invites as USER_CHANNEL_INVITES answers them. */
    public static String invites(String customerSid) throws IOException {
        return call("GET", "/chatservice/chat/channel/invites/" + customerSid, null);
    }

    /** Asks to join the channel. */
    public static void request(String channelSid, String customerSid) throws IOException {
        call("POST", "/chatservice/chat/channel/request/" + channelSid, "{\"customer\":{\"sid\":\"" + customerSid
                + "\"},\"sentBy\":{\"sid\":\"" + customerSid + "\"},\"customerRole\":\"U\"}");
    }

    /** The signed-in customer's channels as MY_CHANNELS answers them. */
    public static String myChannels(String customerSid) throws IOException {
        return call("GET", "/chatservice/chat/groups/" + customerSid, null);
    }

    /** Stores the signed-in user's channels and roles as the sign-in does. */
    public static void storeRoles(Context context) throws IOException {
        String sid = PreferencesUtils.getSharedPreferenceValue("Basic_Info", "sid");
        PreferencesUtils.setSharedPreferenceValue("Basic_Info", "MY_CHANNELS", myChannels(sid));
        CommonUtils.saveChannelWithRole(context);
    }
}

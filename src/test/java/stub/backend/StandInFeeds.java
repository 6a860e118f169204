package stub.backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Test set-up of the backend stand-in: channels, roles and feed rows put straight into it, as the app's other
 * screens would set them up, and what the tests read back from it (feed rows, uploaded files).
 */
public final class StandInFeeds {

    private StandInFeeds() {
    }

    /**
     * A new channel owned by the seeded admin, with an icon, where the customer has the role (O, A,
     * CP or U).
     */
    public static String channel(BackendServer s, String name, String customerSid, String role) {
        synchronized (s) {
            String adminSid = (String) s.customerByEmail("admin@example.com").get("sid");
            Map<String, Object> channel = s.channel(name, "Pu", adminSid);
            String sid = (String) channel.get("sid");
            channel.put("filePath", s.host() + "/awgp.storage.googleapis.com/channel_" + sid + ".png");
            s.feedRoutes.files.put("channel_" + sid + ".png", MediaRoutes.COVER);
            s.members.get(sid).put(adminSid, "O");
            s.members.get(sid).put(customerSid, role);
            return sid;
        }
    }

    /** Gives the customer a role in a channel. */
    public static void member(BackendServer s, String channelSid, String customerSid, String role) {
        synchronized (s) {
            s.members.get(channelSid).put(customerSid, role);
        }
    }

    /** The sid of the seeded channel with this name. */
    public static String channelNamed(BackendServer s, String name) {
        synchronized (s) {
            for (Map<String, Object> c : s.channels.values()) {
                if (name.equals(c.get("name"))) {
                    return (String) c.get("sid");
                }
            }
            return null;
        }
    }

    /**
     * A feed in the channel in the given review state (PUBLISHED, PUBLISHED_WA, SUBMITTED), last updated at
     * the given time, its content naming the channel as the app writes it: a text feed, or an image feed when
     * image URLs are given. Returns the feed's sid.
     */
    public static String feed(BackendServer s, String channelSid, String status, String summary, long time,
                              String... imageUrls) {
        synchronized (s) {
            Map<String, Object> channel = s.channelFor(channelSid, null);
            Map<String, Object> group = new LinkedHashMap<>();
            group.put("sid", channelSid);
            group.put("name", channel.get("name"));
            group.put("filePath", channel.get("filePath"));
            Map<String, Object> owner = new LinkedHashMap<>();
            owner.put("name", "Admin");
            owner.put("email", "admin@example.com");
            Map<String, Object> content = new LinkedHashMap<>();
            content.put("imageUrls", Arrays.asList(imageUrls));
            content.put("ownerInfo", owner);
            content.put("channelName_channelSID", Collections.singletonMap(channelSid, group));
            Map<String, Object> feed = new LinkedHashMap<>();
            feed.put("summary", summary);
            feed.put("feedType", imageUrls.length > 0 ? "I" : "T");
            feed.put("cLike", true);
            feed.put("cShare", true);
            feed.put("createdBy", s.customerByEmail("admin@example.com").get("sid"));
            try {
                feed.put("content", s.mapper.writeValueAsString(content));
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            String feedSid = s.newSid();
            Map<String, Object> row = s.feedRoutes.row(feedSid, feed, channelSid, status);
            row.put("createdOn", time / 1000 * 1000);
            row.put("lastUpdatedOn", time / 1000 * 1000);
            s.feeds.add(row);
            return feedSid;
        }
    }

    /** Copies of the feed rows the stand-in holds. */
    public static List<Map<String, Object>> rows(BackendServer s) {
        synchronized (s) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> row : s.feeds) {
                list.add(new LinkedHashMap<>(row));
            }
            return list;
        }
    }

    /** The uploaded file under this key, or null. */
    public static byte[] uploaded(BackendServer s, String key) {
        synchronized (s) {
            return s.feedRoutes.files.get(key);
        }
    }

    /** Sets the app's current version and whether updating is optional ("SOFT") or not. */
    public static void appVersion(BackendServer s, String curVersion, String isUpdate) {
        synchronized (s) {
            s.feedRoutes.appStatus.put("curVersion", curVersion);
            s.feedRoutes.appStatus.put("isUpdate", isUpdate);
        }
    }
}

package stub.backend;

import java.util.LinkedHashMap;
import java.util.Map;

/** Puts feed rows into the stand-in's shared feeds list, shaped as FeedsDTO writes them, as posting one would. */
public final class StandInFeeds {

    private StandInFeeds() {
    }

    public static void add(BackendServer s, String channelSid, String tagline, String reviewStatus) {
        Map<String, Object> owner = new LinkedHashMap<>();
        owner.put("sid", channelSid);
        owner.put("type", "CHANNEL");
        Map<String, Object> feed = new LinkedHashMap<>();
        feed.put("sid", s.newSid());
        feed.put("tagline", tagline);
        feed.put("summary", tagline);
        feed.put("feedType", "T");
        feed.put("createdOn", System.currentTimeMillis());
        feed.put("lastUpdatedOn", System.currentTimeMillis());
        feed.put("ownerInfoDTO", owner);
        feed.put("feedReviewStatus", reviewStatus);
        synchronized (s) {
            s.feeds.add(feed);
        }
    }
}

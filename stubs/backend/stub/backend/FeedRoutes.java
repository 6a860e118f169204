/*
 * Part of the backend stand-in (see BackendServer): the feed endpoints, the app status check and
 * the image store that feed posts, channel images and receipts upload to.
 *
 * A feed is kept as one row for each channel it stands in (BackendServer.feeds), as FeedsDTO writes
 * it: the rows of one feed share its sid and shortUrl, ownerInfoDTO.sid is the channel, content is
 * the JSON text the app sent. Times are whole seconds, as the app's cache keeps them, and a page of
 * rows never ends inside a second, so that the app's "before"/"after" times neither skip nor repeat
 * a row.
 */
package stub.backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FeedRoutes {

    static final int PAGE = 10;
    static final String GURUCHARANOME_TAGLINE = "GuruCharanome feed post";

    private final BackendServer s;
    /** Feed sid to the sids of the customers who like it. */
    private final Map<String, Set<String>> likers = new LinkedHashMap<>();
    /** Uploaded files by object key. */
    final Map<String, byte[]> files = new LinkedHashMap<>();
    /** The app's current version as the store has it, and whether updating is optional ("SOFT"). */
    final Map<String, Object> appStatus = new LinkedHashMap<>();

    FeedRoutes(final BackendServer s) {
        this.s = s;
        appStatus.put("curVersion", "14");
        appStatus.put("isUpdate", "SOFT");
        // The seeded channels' pictures, held in the store as the app's uploads are.
        for (Map<String, Object> channel : s.channels.values()) {
            files.put("channel_" + channel.get("sid") + ".png", MediaRoutes.COVER);
            channel.put("filePath", s.host() + "/awgp.storage.googleapis.com/channel_" + channel.get("sid") + ".png");
        }

        // APP_UPDATE_CHECK: the current version of the app.
        s.route("POST", "/security/rest/app/status", (p, b) -> {
            Map<?, ?> req = (Map<?, ?>) s.json(b);
            if (!"AWGP".equals(req.get("appKey"))) {
                throw new BackendServer.Refusal("ES_APP_NF_001", "App not found");
            }
            return appStatus;
        });

        // RECEIVE_ALL_PUBLISHED_FEEDS: the customer's channels' feeds in the given states, newest
        // first, after afterTime (to the second) and before beforeTime, at most limit.
        s.route("POST", "/feeds/v1//lastupdatedon/{sid}", (p, b) -> {
            String sid = (String) s.knownCustomer(p.get("sid")).get("sid");
            Map<?, ?> req = (Map<?, ?>) s.json(b);
            List<?> status = (List<?>) req.get("status");
            Number after = (Number) req.get("afterTime");
            Number before = (Number) req.get("beforeTime");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> row : s.feeds) {
                long time = (Long) row.get("lastUpdatedOn");
                if (role(row, sid) != null && status.contains(row.get("feedReviewStatus"))
                        && !GURUCHARANOME_TAGLINE.equals(row.get("tagline"))
                        && (after == null || time / 1000 > after.longValue() / 1000)
                        && (before == null || time < before.longValue())) {
                    list.add(row);
                }
            }
            int limit = req.get("limit") == null ? PAGE : ((Number) req.get("limit")).intValue();
            return page(newestFirst(list), 0, limit, sid);
        });

        // RECEIVE_FEEDS_V2_FEED_SID_PUBLISHED: the rows of the given feeds in the customer's
        // channels, in the given states.
        s.route("POST", "/feeds/v2/list/status/ownerSid/{sid}", (p, b) -> {
            String sid = (String) s.knownCustomer(p.get("sid")).get("sid");
            Map<?, ?> req = (Map<?, ?>) s.json(b);
            List<?> status = (List<?>) req.get("reviewStatusList");
            List<?> sids = (List<?>) req.get("feedSidList");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> row : s.feeds) {
                if (sids.contains(row.get("sid")) && status.contains(row.get("feedReviewStatus"))
                        && role(row, sid) != null) {
                    list.add(row);
                }
            }
            return page(newestFirst(list), 0, list.size(), sid);
        });

        // RECEIVE_FEEDS_V2_SHORTCODE: the feed a share link names.
        s.route("GET", "/feeds/v2/shortcode/{code}", (p, b) -> {
            for (Map<String, Object> row : s.feeds) {
                if (p.get("code").equals(row.get("shortUrl")) && isPublished(row)) {
                    return row;
                }
            }
            throw new BackendServer.Refusal("ES_FD_NF_001", "Feed not found");
        });

        // RECEIVE_FEEDS_V2_FEED_SID_CHANNEL_SID: one feed in one channel.
        s.route("GET", "/feeds/v2/getfeed/channel/{channelSid}/feed/{feedSid}", (p, b) ->
                knownRow(p.get("feedSid"), p.get("channelSid")));

        // CREATE_AND_SUBMIT: a new feed in each channel named. An owner or admin publishes at once
        // (PUBLISHED_WA); a content poster's feed waits for review (SUBMITTED). Users may not post.
        s.route("PUT", "/feeds/v2/create/submit", (p, b) -> {
            Map<?, ?> req = (Map<?, ?>) s.json(b);
            Map<?, ?> feed = (Map<?, ?>) req.get("feedDetailsDTO");
            Map<?, ?> dest = (Map<?, ?>) req.get("feedsDestInfoDTO");
            String poster = (String) s.knownCustomer((String) feed.get("createdBy")).get("sid");
            if (isBlank(feed.get("summary")) && isBlank(feed.get("content"))) {
                throw new BackendServer.Refusal("ES_FD_EM_001", "The feed is empty");
            }
            List<?> destList = dest == null ? null : (List<?>) dest.get("destList");
            if (destList == null || destList.isEmpty()) {
                throw new BackendServer.Refusal("ES_FD_CH_001", "No channel chosen");
            }
            List<String> channelSids = new ArrayList<>();
            for (Object d : destList) {
                String channelSid = (String) ((Map<?, ?>) d).get("destSid");
                String role = s.members.containsKey(channelSid) ? s.members.get(channelSid).get(poster) : null;
                if (role == null || role.equals("U")) {
                    Object name = s.channels.containsKey(channelSid) ? s.channels.get(channelSid).get("name") : channelSid;
                    throw new BackendServer.Refusal("ES_FD_PR_001", "You may not post to the channel " + name);
                }
                channelSids.add(channelSid);
            }
            String feedSid = s.newSid();
            for (String channelSid : channelSids) {
                String status = s.members.get(channelSid).get(poster).equals("CP") ? "SUBMITTED" : "PUBLISHED_WA";
                s.feeds.add(row(feedSid, feed, channelSid, status));
            }
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("sid", feedSid);
            return reply;
        });

        // LIKING_A_FEED / UNLIKING_A_FEED: the customer likes or unlikes the listed feeds.
        s.route("POST", "/feeds/v2/like/feed/{sid}", (p, b) -> like(p.get("sid"), (List<?>) s.json(b), true));
        s.route("POST", "/feeds/v2/unlike/feed/{sid}", (p, b) -> like(p.get("sid"), (List<?>) s.json(b), false));

        // FEED_APPROVE / FEED_REJECT: a reviewer (owner or admin of the channel) decides on a
        // submitted feed in each channel listed.
        s.route("POST", "/feeds/v2/approve/project/AWGP", (p, b) -> review((Map<?, ?>) s.json(b), "PUBLISHED"));
        s.route("POST", "/feeds/v2/reject", (p, b) -> review((Map<?, ?>) s.json(b), "REJECTED"));

        // GET_SUBMITTED_FEEDS: a channel's feeds waiting for review, pages from 1.
        s.route("GET", "/feeds/v2/getall/submitted/channel/{sid}/page/{page}", (p, b) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> row : s.feeds) {
                if (p.get("sid").equals(channelOf(row)) && "SUBMITTED".equals(row.get("feedReviewStatus"))) {
                    list.add(row);
                }
            }
            return page(newestFirst(list), (Integer.parseInt(p.get("page")) - 1) * PAGE, PAGE, null);
        });

        // FEEDS_NOTIFICATION: the feeds waiting for review in every channel the customer owns or
        // administers, pages from 1.
        s.route("GET", "/feeds/v2/getall/submitted/admin/{adminSid}/page/{pageNo}/limit/0", (p, b) -> {
            String sid = (String) s.knownCustomer(p.get("adminSid")).get("sid");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> row : s.feeds) {
                String role = role(row, sid);
                if ("SUBMITTED".equals(row.get("feedReviewStatus")) && ("O".equals(role) || "A".equals(role))) {
                    list.add(row);
                }
            }
            return page(newestFirst(list), (Integer.parseInt(p.get("pageNo")) - 1) * PAGE, PAGE, sid);
        });

        // GURUCHARANOME_POST_FEED: a letter to GuruCharanome, kept in the GuruCharanome channel.
        s.route("POST", "/feeds/v2/gurucharanome/create/publish/", (p, b) -> {
            Map<?, ?> feed = (Map<?, ?>) ((Map<?, ?>) s.json(b)).get("feedDetailsDTO");
            s.knownCustomer((String) feed.get("createdBy"));
            if (isBlank(feed.get("summary"))) {
                throw new BackendServer.Refusal("ES_FD_EM_001", "The feed is empty");
            }
            String feedSid = s.newSid();
            s.feeds.add(row(feedSid, feed, guruCharanome(), "PUBLISHED"));
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("sid", feedSid);
            return reply;
        });

        // GURUCHARANOME_FEEDS_PULLING_WITH_PAGE: the GuruCharanome inbox, for its owner only.
        s.route("GET", "/feeds/v2/gurucharanome/feeds/customer/{sid}/page/0", (p, b) -> {
            String sid = (String) s.knownCustomer(p.get("sid")).get("sid");
            String channelSid = guruCharanome();
            if (!"O".equals(s.members.get(channelSid).get(sid))) {
                throw new BackendServer.Refusal("ES_GC_PR_001", "Only the super admin reads GuruCharanome");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> row : s.feeds) {
                if (channelSid.equals(channelOf(row))) {
                    list.add(row);
                }
            }
            return page(newestFirst(list), 0, list.size(), sid);
        });

        // POST_SIGNATURE: where and under which key to upload a file (FileDetailsDTO).
        s.route("POST", "/attachmentservice/v1/gcs/attachment/postsignature", (p, b) -> {
            Map<?, ?> file = (Map<?, ?>) s.json(b);
            if (isBlank(file.get("fileName"))) {
                throw new BackendServer.Refusal("ES_AT_NM_001", "No file name");
            }
            String key = file.get("fileName") + (file.get("extension") == null ? "" : (String) file.get("extension"));
            String bucket = s.host() + "/awgp.storage.googleapis.com/";
            Map<String, Object> sig = new LinkedHashMap<>();
            sig.put("key", key);
            sig.put("aWSAccessKeyId", "stand-in");
            sig.put("acl", "public-read");
            sig.put("policy", "stand-in");
            sig.put("signature", "stand-in");
            sig.put("awsURL", bucket);
            sig.put("contentType", file.get("contentType"));
            sig.put("successAuctionStatus", "201");
            sig.put("fileURL", bucket + key);
            return sig;
        });

        // The upload of a file to the signature's awsURL: a multipart form whose "key" field
        // names it and whose last field is the file.
        s.routeAt("POST", "/awgp.storage.googleapis.com/", (p, b) -> {
            byte[] raw = s.rawBody.get();
            String text = new String(raw, StandardCharsets.ISO_8859_1);
            String boundary = text.substring(0, text.indexOf("\r\n"));
            String key = null;
            byte[] data = null;
            for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String head = part.substring(0, split);
                String value = part.substring(split + 4, part.length() - 2);
                if (head.contains("name=\"key\"")) {
                    key = value;
                } else if (head.contains("name=\"file\"")) {
                    data = value.getBytes(StandardCharsets.ISO_8859_1);
                }
            }
            if (key == null || data == null) {
                throw new BackendServer.Refusal("ES_AT_UP_001", "No key or file in the upload");
            }
            files.put(key, data);
            return "";
        });
        // An uploaded file, at the top level or in a folder.
        s.routeAt("GET", "/awgp.storage.googleapis.com/{name}", (p, b) -> file(p.get("name")));
        s.routeAt("GET", "/awgp.storage.googleapis.com/{folder}/{name}", (p, b) -> file(p.get("folder") + "/" + p.get("name")));
    }

    private byte[] file(String key) throws BackendServer.Refusal {
        byte[] data = files.get(key);
        if (data == null) {
            throw new BackendServer.Refusal("ES_AT_NF_001", "No such file");
        }
        return data;
    }

    /** A new feed row from the app's FeedsCreationDTO, in one channel. */
    Map<String, Object> row(String feedSid, Map<?, ?> feed, String channelSid, String status) {
        long now = System.currentTimeMillis() / 1000 * 1000;
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("sid", feedSid);
        row.put("tagline", feed.get("tagline"));
        row.put("summary", feed.get("summary") == null ? "" : feed.get("summary"));
        row.put("content", feed.get("content"));
        row.put("feedType", feed.get("feedType") == null ? "T" : feed.get("feedType"));
        row.put("createdBy", feed.get("createdBy"));
        row.put("createdOn", now);
        row.put("lastUpdatedOn", now);
        row.put("viewCount", 0);
        row.put("likesCount", likers.containsKey(feedSid) ? likers.get(feedSid).size() : 0);
        row.put("cLike", Boolean.TRUE.equals(feed.get("cLike")));
        row.put("cShare", Boolean.TRUE.equals(feed.get("cShare")));
        row.put("isLiked", false);
        row.put("isShared", false);
        row.put("shortUrl", "f" + feedSid.substring(1));
        Map<String, Object> owner = new LinkedHashMap<>();
        owner.put("sid", channelSid);
        owner.put("type", "CH");
        owner.put("channelUpdatedOn", s.channels.get(channelSid).get("lastUpdatedOn"));
        row.put("ownerInfoDTO", owner);
        row.put("feedReviewStatus", status);
        row.put("comment", null);
        return row;
    }

    private Object like(String customerSid, List<?> feedSids, boolean like) throws BackendServer.Refusal {
        String sid = (String) s.knownCustomer(customerSid).get("sid");
        for (Object feedSid : feedSids) {
            boolean found = false;
            for (Map<String, Object> row : s.feeds) {
                found |= feedSid.equals(row.get("sid"));
            }
            if (!found) {
                throw new BackendServer.Refusal("ES_FD_NF_001", "Feed not found");
            }
            Set<String> set = likers.get(feedSid);
            if (set == null) {
                set = new HashSet<>();
                likers.put((String) feedSid, set);
            }
            if (like) {
                set.add(sid);
            } else {
                set.remove(sid);
            }
            for (Map<String, Object> row : s.feeds) {
                if (feedSid.equals(row.get("sid"))) {
                    row.put("likesCount", set.size());
                }
            }
        }
        return "";
    }

    /** FeedStateDTO: each reviewDTO names a channel where the feed waits for review. */
    private Object review(Map<?, ?> state, String status) throws BackendServer.Refusal {
        String reviewer = (String) s.knownCustomer((String) state.get("reviewerSid")).get("sid");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Object o : (List<?>) state.get("reviewDTOs")) {
            Map<?, ?> review = (Map<?, ?>) o;
            Map<String, Object> row = knownRow((String) state.get("feedSid"), (String) review.get("channelSid"));
            String role = role(row, reviewer);
            if (!"O".equals(role) && !"A".equals(role)) {
                throw new BackendServer.Refusal("ES_FD_PR_002", "Only the channel's owner or admins review its feeds");
            }
            if (!"SUBMITTED".equals(row.get("feedReviewStatus"))) {
                throw new BackendServer.Refusal("ES_FD_ST_001", "The feed is not waiting for review");
            }
            if (status.equals("REJECTED") && isBlank(review.get("rejectComment"))) {
                throw new BackendServer.Refusal("ES_FD_RC_001", "Say why the feed is rejected");
            }
            rows.add(row);
        }
        for (int i = 0; i < rows.size(); i++) {
            Map<String, Object> row = rows.get(i);
            row.put("feedReviewStatus", status);
            row.put("comment", ((Map<?, ?>) ((List<?>) state.get("reviewDTOs")).get(i)).get("rejectComment"));
            row.put("lastUpdatedOn", System.currentTimeMillis() / 1000 * 1000);
        }
        return "";
    }

    private Map<String, Object> knownRow(String feedSid, String channelSid) throws BackendServer.Refusal {
        for (Map<String, Object> row : s.feeds) {
            if (row.get("sid").equals(feedSid) && channelSid.equals(channelOf(row))) {
                return row;
            }
        }
        throw new BackendServer.Refusal("ES_FD_NF_001", "Feed not found");
    }

    private String guruCharanome() {
        for (Map<String, Object> c : s.channels.values()) {
            if ("GuruCharanome".equals(c.get("name"))) {
                return (String) c.get("sid");
            }
        }
        throw new IllegalStateException("no GuruCharanome channel");
    }

    public static String channelOf(Map<String, Object> row) {
        return (String) ((Map<?, ?>) row.get("ownerInfoDTO")).get("sid");
    }

    /** The customer's role in the row's channel, or null when not a member. */
    private String role(Map<String, Object> row, String customerSid) {
        Map<String, String> m = s.members.get(channelOf(row));
        return m == null ? null : m.get(customerSid);
    }

    private static boolean isPublished(Map<String, Object> row) {
        return "PUBLISHED".equals(row.get("feedReviewStatus")) || "PUBLISHED_WA".equals(row.get("feedReviewStatus"));
    }

    private static boolean isBlank(Object o) {
        return o == null || o.toString().trim().isEmpty();
    }

    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> list) {
        Collections.sort(list, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return Long.compare((Long) b.get("lastUpdatedOn"), (Long) a.get("lastUpdatedOn"));
            }
        });
        return list;
    }

    /**
     * Rows from..from+limit of a newest-first list, the page running on to the end of its last
     * second; as the customer sees them (isLiked).
     */
    private List<Map<String, Object>> page(List<Map<String, Object>> list, int from, int limit, String viewer) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = from; i < list.size(); i++) {
            Map<String, Object> row = list.get(i);
            if (i >= from + limit && (Long) row.get("lastUpdatedOn") / 1000
                    != (Long) list.get(i - 1).get("lastUpdatedOn") / 1000) {
                break;
            }
            Map<String, Object> copy = new LinkedHashMap<>(row);
            Set<String> set = likers.get(row.get("sid"));
            copy.put("isLiked", viewer != null && set != null && set.contains(viewer));
            out.add(copy);
        }
        return out;
    }
}

/*
 * Part of the backend stand-in (see BackendServer): the channel endpoints. Channel images are
 * uploaded through the feed endpoints' storage (FeedRoutes).
 */
package stub.backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ChannelRoutes {

    private final BackendServer s;
    /** Join requests and invites, in the order made: requestSid, channel, customer, type, status, customerRole, sentBy, updatedBy, createdOn, lastUpdatedOn. */
    final List<Map<String, Object>> requests = new ArrayList<>();
    /** When a customer joined a channel, by "channelSid/customerSid". */
    final Map<String, Long> joinedOn = new LinkedHashMap<>();

    ChannelRoutes(final BackendServer s) {
        this.s = s;
        // MY_CHANNELS: the channels the customer belongs to, with the customer's role.
        s.route("GET", "/chatservice/chat/groups/{sid}", (p, b) -> myChannels(p.get("sid")));
        // GET_DEFAULT_CHANNELS: the project's default channels.
        s.route("GET", "/chatservice/chat/default/channels/{sid}", (p, b) -> {
            if (!BackendServer.PROJECT_SID.equals(p.get("sid"))) {
                throw new BackendServer.Refusal("ES_PR_NF_001", "Project not found");
            }
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> c : s.channels.values()) {
                if (Boolean.TRUE.equals(c.get("defaultChannel"))) {
                    list.add(s.channelFor((String) c.get("sid"), null));
                }
            }
            return list;
        });
        // ALL_AWGP_CHANNELS: public and restricted channels the customer is not in, newest first,
        // with the customer's own join request status, a page at a time.
        s.route("GET", "/chatservice/chat/channel/customer/{sid}/project/{project}/page/{pageno}/limit/{limit}", (p, b) -> {
            String me = (String) s.knownCustomer(p.get("sid")).get("sid");
            List<Object> list = new ArrayList<>();
            for (String channelSid : s.channels.keySet()) {
                String visible = (String) s.channels.get(channelSid).get("groupVisible");
                if (!s.members.get(channelSid).containsKey(me) && ("Pu".equals(visible) || "Pur".equals(visible))) {
                    Map<String, Object> c = s.channelFor(channelSid, me);
                    Map<String, Object> request = lastRequest(channelSid, me, "REQUEST");
                    if (request != null && !"APPROVED".equals(request.get("status"))) {
                        c.put("requestStatus", request.get("status"));
                    }
                    list.add(0, c);
                }
            }
            return page(list, Integer.parseInt(p.get("pageno")), Integer.parseInt(p.get("limit")));
        });
        // ADMIN_CHANNELS_LIST: the channels the customer may post to (any role but user).
        s.route("GET", "/chatservice/chat/channels/admin/{ownersid}/project/AWGP", (p, b) -> {
            String me = (String) s.knownCustomer(p.get("ownersid")).get("sid");
            List<Object> list = new ArrayList<>();
            for (String channelSid : s.channels.keySet()) {
                String role = s.members.get(channelSid).get(me);
                if (role != null && !"U".equals(role)) {
                    list.add(s.channelFor(channelSid, me));
                }
            }
            return list;
        });
        // CREATE_CHANNEL: a ChannelCreationDTO; the owner becomes a member with role O. The reply is
        // the new channel's sid as plain text.
        s.route("PUT", "/chatservice/chat/group/", (p, b) -> {
            Map<String, Object> dto = map(b);
            String name = (String) dto.get("name");
            if (name == null || name.trim().isEmpty()) {
                throw new BackendServer.Refusal("ES_CH_W_001", "Channel name is required");
            }
            String ownerSid = (String) s.knownCustomer((String) dto.get("ownerSid")).get("sid");
            Map<String, Object> c = s.channel(name, (String) dto.get("groupVisible"), ownerSid);
            c.put("description", dto.get("description"));
            c.put("filePath", dto.get("imagePath"));
            join((String) c.get("sid"), ownerSid, "O");
            return c.get("sid");
        });
        // UPDATE_CHANNEL: {sid} is the customer, who must own or administer the channel named in
        // the body; name, description and image change.
        s.route("POST", "/chatservice/chat/group/{sid}", (p, b) -> {
            Map<String, Object> dto = map(b);
            String channelSid = knownChannel((String) dto.get("sid"));
            requireAdmin(channelSid, p.get("sid"));
            String name = (String) dto.get("name");
            if (name == null || name.trim().isEmpty()) {
                throw new BackendServer.Refusal("ES_CH_W_001", "Channel name is required");
            }
            Map<String, Object> c = s.channels.get(channelSid);
            c.put("name", name);
            c.put("description", dto.get("description"));
            c.put("filePath", dto.get("imagePath"));
            c.put("lastUpdatedOn", System.currentTimeMillis());
            return success();
        });
        // SUBSCRIBE_URL (PUT, a list of SubscribeDTO): follow a channel as a user. A restricted or
        // private channel is followed only after an approved request or invite.
        s.route("PUT", "/chatservice/chat/group/{channelsid}/members/{sid}", (p, b) -> {
            String channelSid = knownChannel(p.get("channelsid"));
            String me = (String) s.knownCustomer(p.get("sid")).get("sid");
            if (!s.members.get(channelSid).containsKey(me)) {
                if (!"Pu".equals(s.channels.get(channelSid).get("groupVisible"))
                        && lastApproved(channelSid, me) == null) {
                    throw new BackendServer.Refusal("ES_CH_W_002", "This channel needs an approved request to follow");
                }
                join(channelSid, me, "U");
            }
            return success();
        });
        // UNSUBSCRIBE_URL (POST, a list of {"memberId"}): leave a channel. The owner cannot leave.
        s.route("POST", "/chatservice/chat/group/{channelsid}/members/{sid}", (p, b) -> {
            String channelSid = knownChannel(p.get("channelsid"));
            Map<String, String> m = s.members.get(channelSid);
            if (!m.containsKey(p.get("sid"))) {
                throw new BackendServer.Refusal("ES_CH_W_003", "Not a member of this channel");
            }
            if ("O".equals(m.get(p.get("sid")))) {
                throw new BackendServer.Refusal("ES_CH_W_004", "The owner cannot leave the channel");
            }
            m.remove(p.get("sid"));
            return success();
        });
        // CHANNEL_ADMINS: the owners and admins of a channel, one member row each.
        s.route("GET", "/chatservice/chat/channel/{sid}", (p, b) -> {
            String channelSid = knownChannel(p.get("sid"));
            List<Object> list = new ArrayList<>();
            for (Map.Entry<String, String> e : s.members.get(channelSid).entrySet()) {
                if (Arrays.asList("O", "A", "SA", "SU").contains(e.getValue())) {
                    list.add(memberRow(channelSid, e.getKey()));
                }
            }
            return list;
        });
        // CHANNEL_USERS: the members of a channel with one role.
        s.route("GET", "/chatservice/chat/channel/{sid}/role/{ROLE}", (p, b) -> {
            String channelSid = knownChannel(p.get("sid"));
            List<Object> list = new ArrayList<>();
            for (Map.Entry<String, String> e : s.members.get(channelSid).entrySet()) {
                if (e.getValue().equals(p.get("ROLE"))) {
                    list.add(memberRow(channelSid, e.getKey()));
                }
            }
            return list;
        });
        // REMOVE_CHANNEL_ADMIN: {sid}, the channel's owner, gives a member another role
        // (NotificationGroupHasMembersDTO: customer, notificationGroup, permission).
        s.route("PUT", "/chatservice/chat/change/role/owner/{sid}", (p, b) -> {
            Map<String, Object> dto = map(b);
            String channelSid = knownChannel((String) dto.get("notificationGroup"));
            Map<String, String> m = s.members.get(channelSid);
            if (!"O".equals(m.get(p.get("sid")))) {
                throw new BackendServer.Refusal("ES_CH_W_005", "Only the owner can change roles");
            }
            String customer = (String) dto.get("customer");
            if (!m.containsKey(customer)) {
                throw new BackendServer.Refusal("ES_CH_W_003", "Not a member of this channel");
            }
            if ("O".equals(m.get(customer))) {
                throw new BackendServer.Refusal("ES_CH_W_006", "The owner's role cannot be changed");
            }
            m.put(customer, (String) dto.get("permission"));
            return success();
        });
        // RECENTLY_JOINED_USERS: the channel's followers, newest first, then the open invites.
        s.route("GET", "/chatservice/chat/channel/joined/users/channel/{sid}/page/{pageno}/limit/{limit}", (p, b) -> {
            List<Object> list = followersAndInvites(knownChannel(p.get("sid")));
            return page(list, Integer.parseInt(p.get("pageno")), Integer.parseInt(p.get("limit")));
        });
        // ALL_FOLLOWERS: the same rows, all of them.
        s.route("GET", "/chatservice/chat/channel/invites/channel/{sid}",
                (p, b) -> followersAndInvites(knownChannel(p.get("sid"))));
        // SEND_CHANNEL_REQUEST: a customer asks to join a channel.
        s.route("POST", "/chatservice/chat/channel/request/{channelsid}", (p, b) -> {
            String channelSid = knownChannel(p.get("channelsid"));
            Map<String, Object> dto = map(b);
            String me = (String) s.knownCustomer(sid(dto.get("customer"))).get("sid");
            if (s.members.get(channelSid).containsKey(me)) {
                throw new BackendServer.Refusal("ES_CH_W_007", "Already a member of this channel");
            }
            Map<String, Object> last = lastRequest(channelSid, me, "REQUEST");
            if (last != null && "REQUESTED".equals(last.get("status"))) {
                throw new BackendServer.Refusal("ES_CH_W_008", "Already requested");
            }
            Object role = dto.get("customerRole") == null ? "U" : dto.get("customerRole");
            request(channelSid, me, "REQUEST", "REQUESTED", (String) role, sid(dto.get("sentBy")));
            return success();
        });
        // CHANNEL_REQUESTS: the open join requests of a channel, for its owner or admins.
        s.route("GET", "/chatservice/chat/channel/{channelsid}/owner/{sid}/1/0", (p, b) -> {
            String channelSid = knownChannel(p.get("channelsid"));
            requireAdmin(channelSid, p.get("sid"));
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> r : requests) {
                if (channelSid.equals(r.get("channel")) && "REQUEST".equals(r.get("type")) && "REQUESTED".equals(r.get("status"))) {
                    list.add(requestRow(r));
                }
            }
            return list;
        });
        // REQUEST_NOTIFICATION: the open join requests of every channel the customer owns or
        // administers.
        s.route("GET", "/chatservice/chat/channel/owner/{ownersid}/project/AWGP/page/0/limit/0", (p, b) -> {
            String me = (String) s.knownCustomer(p.get("ownersid")).get("sid");
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> r : requests) {
                if ("REQUEST".equals(r.get("type")) && "REQUESTED".equals(r.get("status"))
                        && isAdmin((String) r.get("channel"), me)) {
                    list.add(requestRow(r));
                }
            }
            return list;
        });
        // ACCEPT_CANCEL_REQUEST: an owner or admin approves (the customer joins with the asked
        // role) or rejects a join request.
        s.route("PUT", "/chatservice/chat/channel/accept/request/{sid}", (p, b) -> {
            Map<String, Object> r = openRequest(p.get("sid"), "REQUEST", "REQUESTED");
            Map<String, Object> dto = map(b);
            String by = sid(dto.get("updatedBy"));
            requireAdmin((String) r.get("channel"), by);
            answer(r, (String) dto.get("requestStatus"), by);
            return success();
        });
        // CUSTOMER_CHECKING: the sid of the customer with this e-mail or phone, or {} when none.
        s.route("POST", "/accountmanagement-w/eServe/profiles/exist/customer/company/{companysid}", (p, b) -> {
            Map<String, Object> dto = map(b);
            Map<String, Object> found = new LinkedHashMap<>();
            for (Map<String, Object> c : s.customers.values()) {
                boolean email = dto.get("email") != null && dto.get("email").equals(c.get("email"));
                boolean phone = dto.get("primaryContact") != null && dto.get("primaryContact").equals(c.get("phone"));
                if (email || phone) {
                    found.put("sid", c.get("sid"));
                }
            }
            return found;
        });
        // INVITE_CUSTOMER: an owner or admin invites a customer with a role.
        s.route("POST", "/chatservice/chat/channel/invite/{channelSid}", (p, b) -> {
            String channelSid = knownChannel(p.get("channelSid"));
            Map<String, Object> dto = map(b);
            String by = sid(dto.get("sentBy"));
            requireAdmin(channelSid, by);
            String customer = (String) s.knownCustomer(sid(dto.get("customer"))).get("sid");
            String role = (String) dto.get("customerRole");
            if (role == null) {
                throw new BackendServer.Refusal("ES_CH_W_009", "No role given for the invite");
            }
            if (role.equals(s.members.get(channelSid).get(customer))) {
                throw new BackendServer.Refusal("ES_CH_W_010", "This user already has that role");
            }
            for (Map<String, Object> r : requests) {
                if (channelSid.equals(r.get("channel")) && customer.equals(r.get("customer"))
                        && "INVITED".equals(r.get("status"))) {
                    throw new BackendServer.Refusal("ES_CH_W_011", "This user is already invited");
                }
            }
            request(channelSid, customer, "INVITE", "INVITED", role, by);
            return success();
        });
        // CANCEL_INVITE: the channel's owner or admin takes an invite back.
        s.route("PUT", "/chatservice/chat/channel/cancel/invite/{sid}", (p, b) -> {
            Map<String, Object> r = openRequest(p.get("sid"), "INVITE", "INVITED");
            String by = sid(map(b).get("updatedBy"));
            requireAdmin((String) r.get("channel"), by);
            answer(r, "CANCELLED", by);
            return success();
        });
        // USER_CHANNEL_INVITES: the customer's open invites, as channel rows with the offered role.
        s.route("GET", "/chatservice/chat/channel/invites/{customerSid}", (p, b) -> {
            String me = (String) s.knownCustomer(p.get("customerSid")).get("sid");
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> r : requests) {
                if (me.equals(r.get("customer")) && "INVITED".equals(r.get("status"))) {
                    Map<String, Object> c = s.channelFor((String) r.get("channel"), me);
                    c.put("customerSid", me);
                    c.put("customerRole", r.get("customerRole"));
                    c.put("requestSid", r.get("requestSid"));
                    c.put("requestStatus", r.get("status"));
                    c.put("subscriptionRequestType", "INVITE");
                    list.add(c);
                }
            }
            return list;
        });
        // INVITE_ACCEPT_REJECT: the invited customer accepts (taking the offered role) or rejects.
        s.route("PUT", "/chatservice/chat/channel/accept/invite/{requestsid}", (p, b) -> {
            Map<String, Object> r = openRequest(p.get("requestsid"), "INVITE", "INVITED");
            Map<String, Object> dto = map(b);
            String by = sid(dto.get("updatedBy"));
            if (!r.get("customer").equals(by)) {
                throw new BackendServer.Refusal("ES_CH_W_012", "This invite is for another user");
            }
            answer(r, (String) dto.get("requestStatus"), by);
            return success();
        });
        // FEED_APPROVE_COUNT: how many feeds of the channel wait for approval.
        s.route("GET", "/feeds/v2/approve/count/channel/{sid}", (p, b) -> {
            int count = 0;
            for (Map<String, Object> f : s.feeds) {
                if (p.get("sid").equals(feedChannel(f)) && "SUBMITTED".equals(f.get("feedReviewStatus"))) {
                    count++;
                }
            }
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("count", count);
            return reply;
        });
        // CHANNEL_FEEDS_PUB_PUBWA: the channel's published feeds, newest first.
        s.route("GET", "/feeds/v2/getall/published/channel/{channelsid}/page/0", (p, b) -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> f : s.feeds) {
                Object status = f.get("feedReviewStatus");
                if (p.get("channelsid").equals(feedChannel(f)) && ("PUBLISHED".equals(status) || "PUBLISHED_WA".equals(status))) {
                    list.add(0, f);
                }
            }
            return list;
        });
    }

    private List<Object> myChannels(String customerSid) throws BackendServer.Refusal {
        String sid = (String) s.knownCustomer(customerSid).get("sid");
        List<Object> list = new ArrayList<>();
        for (String channelSid : s.channels.keySet()) {
            if (s.members.get(channelSid).containsKey(sid)) {
                list.add(s.channelFor(channelSid, sid));
            }
        }
        return list;
    }

    private String knownChannel(String sid) throws BackendServer.Refusal {
        if (sid == null || !s.channels.containsKey(sid)) {
            throw new BackendServer.Refusal("ES_CH_NF_001", "Channel not found");
        }
        return sid;
    }

    private boolean isAdmin(String channelSid, String customerSid) {
        String role = s.members.get(channelSid).get(customerSid);
        return role != null && !"U".equals(role) && !"CP".equals(role);
    }

    private void requireAdmin(String channelSid, String customerSid) throws BackendServer.Refusal {
        if (!isAdmin(channelSid, customerSid)) {
            throw new BackendServer.Refusal("ES_CH_W_013", "Only the channel's owner or admins can do this");
        }
    }

    /** Adds the customer to the channel with the role, or changes the role of a member. */
    void join(String channelSid, String customerSid, String role) {
        s.members.get(channelSid).put(customerSid, role);
        joinedOn.put(channelSid + "/" + customerSid, System.currentTimeMillis());
    }

    private Map<String, Object> request(String channelSid, String customer, String type, String status,
                                        String role, String sentBy) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("requestSid", s.newSid());
        r.put("channel", channelSid);
        r.put("customer", customer);
        r.put("type", type);
        r.put("status", status);
        r.put("customerRole", role);
        r.put("sentBy", sentBy);
        r.put("createdOn", System.currentTimeMillis());
        r.put("lastUpdatedOn", System.currentTimeMillis());
        requests.add(r);
        return r;
    }

    private Map<String, Object> openRequest(String requestSid, String type, String status) throws BackendServer.Refusal {
        for (Map<String, Object> r : requests) {
            if (r.get("requestSid").equals(requestSid) && type.equals(r.get("type"))) {
                if (!status.equals(r.get("status"))) {
                    throw new BackendServer.Refusal("ES_CH_W_014", "This has already been answered");
                }
                return r;
            }
        }
        throw new BackendServer.Refusal("ES_CH_NF_002", "Request not found");
    }

    /** Sets the answer; an approval gives the customer the request's role in the channel. */
    private void answer(Map<String, Object> r, String status, String by) throws BackendServer.Refusal {
        if (!Arrays.asList("APPROVED", "REJECTED", "CANCELLED").contains(status)) {
            throw new BackendServer.Refusal("ES_CH_W_015", "Unknown answer: " + status);
        }
        r.put("status", status);
        r.put("updatedBy", by);
        r.put("lastUpdatedOn", System.currentTimeMillis());
        if ("APPROVED".equals(status)) {
            String channelSid = (String) r.get("channel");
            String current = s.members.get(channelSid).get(r.get("customer"));
            if (!"O".equals(current)) {
                join(channelSid, (String) r.get("customer"), (String) r.get("customerRole"));
            }
        }
    }

    private Map<String, Object> lastRequest(String channelSid, String customerSid, String type) {
        Map<String, Object> last = null;
        for (Map<String, Object> r : requests) {
            if (channelSid.equals(r.get("channel")) && customerSid.equals(r.get("customer")) && type.equals(r.get("type"))) {
                last = r;
            }
        }
        return last;
    }

    private Map<String, Object> lastApproved(String channelSid, String customerSid) {
        Map<String, Object> approved = null;
        for (Map<String, Object> r : requests) {
            if (channelSid.equals(r.get("channel")) && customerSid.equals(r.get("customer")) && "APPROVED".equals(r.get("status"))) {
                approved = r;
            }
        }
        return approved;
    }

    /** A member row: the channel with the member's sid, name, photo and role. */
    private Map<String, Object> memberRow(String channelSid, String customerSid) {
        Map<String, Object> row = s.channelFor(channelSid, customerSid);
        Map<String, Object> c = s.customers.get(customerSid);
        row.put("customerName", c == null ? null : c.get("name"));
        row.put("customerPhoto", c == null ? null : c.get("photoUrl"));
        Long joined = joinedOn.get(channelSid + "/" + customerSid);
        if (joined != null) {
            row.put("createdOn", joined);
            row.put("lastUpdatedOn", joined);
        }
        return row;
    }

    /** A request or invite row: the member row of its customer, with the request's sid, role and status. */
    private Map<String, Object> requestRow(Map<String, Object> r) {
        Map<String, Object> row = memberRow((String) r.get("channel"), (String) r.get("customer"));
        row.put("customerSid", r.get("customer"));
        row.put("customerRole", r.get("customerRole"));
        row.put("requestSid", r.get("requestSid"));
        row.put("requestStatus", r.get("status"));
        row.put("subscriptionRequestType", r.get("type"));
        row.put("createdOn", r.get("createdOn"));
        row.put("lastUpdatedOn", r.get("lastUpdatedOn"));
        return row;
    }

    private List<Object> followersAndInvites(String channelSid) {
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, String> e : s.members.get(channelSid).entrySet()) {
            if ("U".equals(e.getValue())) {
                list.add(0, memberRow(channelSid, e.getKey()));
            }
        }
        for (Map<String, Object> r : requests) {
            if (channelSid.equals(r.get("channel")) && "INVITED".equals(r.get("status"))) {
                list.add(requestRow(r));
            }
        }
        return list;
    }

    private static String feedChannel(Map<String, Object> feed) {
        Object owner = feed.get("ownerInfoDTO");
        return owner instanceof Map ? (String) ((Map<?, ?>) owner).get("sid") : null;
    }

    private static List<Object> page(List<Object> list, int page, int limit) {
        if (limit <= 0) {
            return list;
        }
        int from = Math.min(page * limit, list.size());
        return new ArrayList<>(list.subList(from, Math.min(from + limit, list.size())));
    }

    private static String sid(Object commonDTO) {
        return commonDTO instanceof Map ? (String) ((Map<?, ?>) commonDTO).get("sid") : null;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> map(String body) throws Exception {
        return (Map<String, Object>) s.json(body);
    }

    private static Map<String, Object> success() {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("success", true);
        return reply;
    }
}

/*
 * Part of the backend stand-in (see BackendServer): the channel endpoints.
 */
package stub.backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class ChannelRoutes {

    ChannelRoutes(final BackendServer s) {
        // MY_CHANNELS: the channels the customer belongs to, with the customer's role.
        s.route("GET", "/chatservice/chat/groups/{sid}", (p, b) -> {
            String sid = (String) s.knownCustomer(p.get("sid")).get("sid");
            List<Object> list = new ArrayList<>();
            for (String channelSid : s.channels.keySet()) {
                if (s.members.get(channelSid).containsKey(sid)) {
                    list.add(s.channelFor(channelSid, sid));
                }
            }
            return list;
        });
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
    }
}

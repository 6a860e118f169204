/*
 * Stand-in for the app's service (URLConstants, under HOST), which can't be had here: a small HTTP
 * server on this machine that keeps its data in memory. Tests start it on 127.0.0.1; it also runs by
 * itself (see README). The app reaches it through the system property awgp.host.
 * Replies are JSON with charset=utf-8; a refusal is HTTP 200 with {"errorCode":..,"errorMessage":..}.
 */
package stub.backend;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.codehaus.jackson.map.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

    /** A route's handler: gets the path's placeholders and the request body, returns the reply. */
    interface Handler {
        Object handle(Map<String, String> path, String body) throws Exception;
    }

    private static class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final Handler handler;

        Route(String method, String template, Handler handler) {
            this.method = method;
            this.handler = handler;
            Matcher m = Pattern.compile("\\{([^}]+)\\}").matcher(template);
            StringBuilder regex = new StringBuilder();
            int last = 0;
            while (m.find()) {
                regex.append(Pattern.quote(template.substring(last, m.start()))).append("([^/]+)");
                names.add(m.group(1));
                last = m.end();
            }
            regex.append(Pattern.quote(template.substring(last)));
            this.pattern = Pattern.compile(regex.toString());
        }
    }

    /** A reply that is a refusal: sent as {"errorCode":..,"errorMessage":..}. */
    static class Refusal extends Exception {
        final String code;

        Refusal(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final String CONTEXT = "/awgp";
    static final String PROJECT_SID = "A572835E387745AB984ECBFED7FD04B680BBD8EA85904C83B35FD15496587476";

    final ObjectMapper mapper = new ObjectMapper();
    final List<Route> routes = new ArrayList<>();
    /** Customers by sid. */
    final Map<String, Map<String, Object>> customers = new LinkedHashMap<>();
    /** Channels by sid. */
    final Map<String, Map<String, Object>> channels = new LinkedHashMap<>();
    /** Feeds, each one row a channel it stands in, as the feed endpoints keep them. */
    final List<Map<String, Object>> feeds = new ArrayList<>();
    /** Channel sid to (customer sid to role: O, A, CP or U). */
    final Map<String, Map<String, String>> members = new LinkedHashMap<>();
    /** The headers of the request being answered (the last one, once answered). */
    Headers headers = new Headers();
    /** The request body as sent, for the handlers of uploads (the String body is UTF-8 decoded). */
    final ThreadLocal<byte[]> rawBody = new ThreadLocal<>();
    FeedRoutes feedRoutes;

    private final HttpServer server;
    private int nextSid = 1000;

    public BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        seed();
        routes();
    }

    public static BackendServer start(int port) throws IOException {
        BackendServer backend = new BackendServer(port);
        backend.server.start();
        return backend;
    }

    /** The value for the app's awgp.host setting. */
    public String host() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in on " + backend.host() + "  (run the app with -Dawgp.host=" + backend.host()
                + " -Dawgp.bookstore=" + backend.host() + " -Dawgp.mediacatalog=" + backend.host() + ")");
    }

    /** Drops everything that requests stored and starts again from the seed data. */
    public synchronized void reset() {
        routes.clear();
        customers.clear();
        channels.clear();
        feeds.clear();
        members.clear();
        nextSid = 1000;
        seed();
        routes();
    }

    /** The customer with this e-mail, made when there is none. */
    public synchronized Map<String, Object> customerByEmail(String email) {
        for (Map<String, Object> c : customers.values()) {
            if (email.equals(c.get("email"))) {
                return c;
            }
        }
        return customer(email, email.substring(0, email.indexOf('@')), null);
    }

    /** A header of the last request answered, as the app sent it; null when it had none. */
    public synchronized String lastHeader(String name) {
        return headers.getFirst(name);
    }

    String newSid() {
        return "S" + (nextSid++);
    }

    private void seed() {
        Map<String, Object> admin = customer("admin@example.com", "Admin", "secret");
        Map<String, Object> guru = channel("GuruCharanome", "Pu", (String) admin.get("sid"));
        members.get(guru.get("sid")).put((String) admin.get("sid"), "O");
        Map<String, Object> news = channel("AWGP News", "Pu", (String) admin.get("sid"));
        members.get(news.get("sid")).put((String) admin.get("sid"), "O");
        news.put("defaultChannel", true);
    }

    Map<String, Object> customer(String email, String name, String password) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("sid", newSid());
        c.put("email", email);
        c.put("name", name);
        c.put("password", password);
        customers.put((String) c.get("sid"), c);
        return c;
    }

    Map<String, Object> channel(String name, String visibility, String ownerSid) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("sid", newSid());
        c.put("name", name);
        c.put("groupVisible", visibility);
        c.put("groupStatus", "A");
        c.put("groupType", "CHANNEL");
        c.put("ownerSid", ownerSid);
        c.put("createdOn", System.currentTimeMillis());
        c.put("lastUpdatedOn", System.currentTimeMillis());
        channels.put((String) c.get("sid"), c);
        members.put((String) c.get("sid"), new LinkedHashMap<String, String>());
        return c;
    }

    /** A channel as the given customer sees it: with member count and the customer's role. */
    Map<String, Object> channelFor(String channelSid, String customerSid) {
        Map<String, Object> c = new LinkedHashMap<>(channels.get(channelSid));
        Map<String, String> m = members.get(channelSid);
        c.put("memberCount", m.size());
        if (m.containsKey(customerSid)) {
            c.put("customerSid", customerSid);
            c.put("customerRole", m.get(customerSid));
        }
        c.remove("defaultChannel");
        return c;
    }

    Map<String, Object> knownCustomer(String sid) throws Refusal {
        Map<String, Object> c = customers.get(sid);
        if (c == null) {
            throw new Refusal("ES_CU_NF_001", "Customer not found");
        }
        return c;
    }

    /** Adds a route under the service's context (/awgp). */
    void route(String method, String template, Handler handler) {
        routeAt(method, CONTEXT + template, handler);
    }

    /** Adds a route at a full path, for the hosts other than HOST that the app reaches. */
    void routeAt(String method, String template, Handler handler) {
        routes.add(new Route(method, template, handler));
    }

    /** A JSON request body as maps and lists. */
    Object json(String body) throws IOException {
        return mapper.readValue(body, Object.class);
    }


    private void routes() {
        new AccountRoutes(this);
        new ChannelRoutes(this);
        feedRoutes = new FeedRoutes(this);
        new DonationRoutes(this);
        new MediaRoutes(this);
    }

    private void serve(HttpExchange exchange) throws IOException {
        byte[] raw;
        try (InputStream in = exchange.getRequestBody()) {
            raw = in.readAllBytes();
            rawBody.set(raw);
        }
        String body = new String(raw, StandardCharsets.UTF_8);
        String path = exchange.getRequestURI().getPath();
        Object reply;
        int status = 200;
        Route found = null;
        Matcher matcher = null;
        for (Route r : routes) {
            Matcher m = r.pattern.matcher(path);
            if (r.method.equals(exchange.getRequestMethod()) && m.matches()) {
                found = r;
                matcher = m;
                break;
            }
        }
        if (found == null) {
            status = 404;
            reply = error("ES_NF_404", "No such service: " + exchange.getRequestMethod() + " " + path);
        } else {
            Map<String, String> params = new LinkedHashMap<>();
            for (int i = 0; i < found.names.size(); i++) {
                params.put(found.names.get(i), matcher.group(i + 1));
            }
            try {
                synchronized (this) {
                    headers = exchange.getRequestHeaders();
                    reply = found.handler.handle(params, body);
                }
            } catch (Refusal refusal) {
                reply = error(refusal.code, refusal.getMessage());
            } catch (Exception e) {
                status = 500;
                reply = error("ES_INTERNAL", String.valueOf(e));
            }
        }
        // A byte[] reply is a file (an EPUB, a cover), sent as it is.
        byte[] bytes = reply instanceof byte[] ? (byte[]) reply
                : (reply instanceof String ? (String) reply : mapper.writeValueAsString(reply)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply instanceof byte[] ? "application/octet-stream" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, Object> error(String code, String message) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("errorCode", code);
        e.put("errorMessage", message);
        return e;
    }
}

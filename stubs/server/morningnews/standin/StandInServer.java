/*
 * Stand-in for the app's news servers and for its ad server, which can't be had here. It answers
 * every host the app names (stubs/hosts points them at this machine) on 127.0.0.1, https on 443
 * with the certificate in stubs/server.jks and http on 80. Each answer is computed from
 * stubs/data.json and the request; views, votes, uploads, news submissions and ad click reports
 * are recorded. Images are plain generated placeholders.
 *
 * Alone: mvn -q test-compile exec:java -Dexec.mainClass=morningnews.standin.StandInServer -Dexec.classpathScope=test
 */
package morningnews.standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer implements HttpHandler {
    private static final JsonNodeFactory JSON = JsonNodeFactory.instance;
    private static final char[] PASSWORD = "standin".toCharArray();
    private static StandInServer running;

    private final ObjectMapper mapper = new ObjectMapper();
    private JsonNode data;
    /** Every request, as "METHOD host path?query". */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /** Recorded posts: votes, uploaded files, news submissions and ad click reports. */
    public final List<Map<String, String>> votes = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    public final Map<String, byte[]> uploads = Collections.synchronizedMap(new LinkedHashMap<String, byte[]>());
    public final List<Map<String, String>> submissions = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    public final List<Map<String, String>> adReports = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    /** Requests containing one of these texts are answered 503 with a JSON error, as when the server is down. */
    public final List<String> failing = Collections.synchronizedList(new ArrayList<String>());
    /** Requests containing one of these texts are answered 200 with the JSON body given for it. */
    public final Map<String, String> replies = Collections.synchronizedMap(new LinkedHashMap<String, String>());

    private StandInServer() throws IOException {
        reset();
    }

    /** Starts the server once per JVM and returns it. */
    public static synchronized StandInServer start() throws Exception {
        if (running == null) {
            StandInServer server = new StandInServer();
            KeyStore keys = KeyStore.getInstance("JKS");
            try (InputStream in = new FileInputStream("stubs/server.jks")) {
                keys.load(in, PASSWORD);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, PASSWORD);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            // Sets up the JDK's TLS tables now, before Robolectric puts Conscrypt first among the
            // security providers (Conscrypt can't describe every curve those tables list).
            tls.createSSLEngine();
            InetAddress local = InetAddress.getByAddress(new byte[]{127, 0, 0, 1});
            HttpsServer https = HttpsServer.create(new InetSocketAddress(local, 443), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
            HttpServer http = HttpServer.create(new InetSocketAddress(local, 80), 50);
            for (HttpServer s : new HttpServer[]{https, http}) {
                s.createContext("/", server);
                s.setExecutor(Executors.newCachedThreadPool());
                s.start();
            }
            running = server;
        }
        return running;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Stand-in server on 127.0.0.1:443 (https) and :80 (http); Ctrl-C stops it.");
    }

    /** Reloads the data file and forgets every recorded request. */
    public synchronized void reset() throws IOException {
        data = mapper.readTree(new File("stubs/data.json"));
        requests.clear();
        votes.clear();
        uploads.clear();
        submissions.clear();
        adReports.clear();
        failing.clear();
        replies.clear();
    }

    /** The data the answers are computed from; a test may change it. */
    public JsonNode data() {
        return data;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getRawQuery();
            String request = exchange.getRequestMethod() + " " + host + path + (query == null ? "" : "?" + query);
            requests.add(request);
            synchronized (failing) {
                for (String part : failing) {
                    if (request.contains(part)) {
                        send(exchange, 503, "application/json", "{\"status\":false,\"data\":\"unavailable\"}".getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                }
            }
            synchronized (replies) {
                for (Map.Entry<String, String> reply : replies.entrySet()) {
                    if (request.contains(reply.getKey())) {
                        send(exchange, 200, "application/json", reply.getValue().getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                }
            }
            byte[] body = readAll(exchange.getRequestBody());
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            String form = type.startsWith("application/x-www-form-urlencoded") ? new String(body, StandardCharsets.UTF_8) : "";
            Map<String, String> params = parseForm(query);
            params.putAll(parseForm(form));
            if (path.endsWith(".png")) {
                send(exchange, 200, "image/png", placeholder(path));
            } else if (path.startsWith("/freespeech")) {
                adServer(exchange, path, params, form);
            } else if (path.endsWith("/banner.php")) {
                html(exchange, "<div style=\"background:#ffe0b2;text-align:center\">Banner zone "
                        + params.get("zone") + "</div>");
            } else if (path.endsWith("/files/splashscreen.php")) {
                send(exchange, 200, "image/png", placeholder("splash-" + params.get("d")));
            } else if (path.endsWith("/webactivities.php")) {
                StringBuilder page = new StringBuilder("<h3>Activities</h3><ul>");
                for (JsonNode post : data.get("posts")) {
                    page.append("<li>").append(post.get("name").asText()).append("</li>");
                }
                html(exchange, page.append("</ul>").toString());
            } else if (path.contains("/stream/")) {
                send(exchange, 200, "application/vnd.apple.mpegurl", ("#EXTM3U\n#EXT-X-TARGETDURATION:10\n"
                        + "#EXTINF:10,\nsegment0.ts\n#EXT-X-ENDLIST\n").getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith("/upload/")) {
                upload(exchange, type, body);
            } else if (path.startsWith("/apis2")) {
                JsonNode answer = api(params);
                if (answer == null) {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    json(exchange, answer);
                }
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The news API: one action per "a" parameter. Null means no such thing (404). */
    private synchronized JsonNode api(Map<String, String> p) {
        String a = String.valueOf(p.get("a"));
        ObjectNode root = JSON.objectNode();
        switch (a) {
            case "feature5": {
                ArrayNode cate = root.putObject("data").putArray("cate");
                for (JsonNode cid : data.get("home")) {
                    cate.add(section(categoryName(cid.asText()), limit(inCategory(cid.asText()), 6)));
                }
                return root;
            }
            case "get_top_feed": {
                ArrayNode out = root.putArray("data");
                for (JsonNode n : limit(newest(), 5)) {
                    out.addObject().put("top_title", n.get("title").asText())
                            .put("top_url", "https://api.dailyfeed.example/news/" + n.get("id").asText());
                }
                return root;
            }
            case "feature2":
                root.putObject("data").putArray("cate").add(section(data.get("feature2").asText(), limit(newest(), 6)));
                return root;
            case "cate": {
                ArrayNode out = root.putArray("data");
                if (categoryName(p.get("cid")) != null) {
                    out.add(section(categoryName(p.get("cid")), inCategory(p.get("cid"))));
                }
                return root;
            }
            case "program": {
                ArrayNode out = root.putArray("data");
                JsonNode name = data.get("programs").get(String.valueOf(p.get("pid")));
                if (name != null) {
                    out.add(section(name.asText(), where("program", p.get("pid"))));
                }
                return root;
            }
            case "top": {
                List<JsonNode> byCount = new ArrayList<>();
                for (JsonNode n : data.get("news")) byCount.add(n);
                Collections.sort(byCount, new Comparator<JsonNode>() {
                    @Override
                    public int compare(JsonNode x, JsonNode y) {
                        return Long.compare(y.get("count").asLong(), x.get("count").asLong());
                    }
                });
                ArrayNode out = root.putArray("data");
                for (int i = 0; i < 15 && i < byCount.size(); i += 5) {
                    out.add(section("Most viewed " + (i + 1) + "-" + Math.min(i + 5, byCount.size()),
                            byCount.subList(i, Math.min(i + 5, byCount.size()))));
                }
                return root;
            }
            case "recommend":
                items(root.putArray("data"), where("recommend", "true"));
                return root;
            case "relate": {
                JsonNode news = news(p.get("nid"));
                List<JsonNode> related = new ArrayList<>();
                if (news != null) {
                    for (JsonNode n : inCategory(news.get("category").asText())) {
                        if (n != news) related.add(n);
                    }
                }
                items(root.putArray("data"), related);
                return root;
            }
            case "search": {
                String k = String.valueOf(p.get("k")).toLowerCase(Locale.ROOT);
                List<JsonNode> found = new ArrayList<>();
                for (JsonNode n : data.get("news")) {
                    if (n.get("title").asText().toLowerCase(Locale.ROOT).contains(k)
                            || n.get("content").asText().toLowerCase(Locale.ROOT).contains(k)) {
                        found.add(n);
                    }
                }
                root.putArray("data").add(section(p.get("k"), found));
                return root;
            }
            case "date": {
                ArrayNode out = root.putArray("data");
                for (JsonNode c : data.get("categories")) {
                    List<JsonNode> that = new ArrayList<>();
                    for (JsonNode n : inCategory(c.get("id").asText())) {
                        if (n.get("date").asText().equals(p.get("date"))) that.add(n);
                    }
                    if (!that.isEmpty()) out.add(section(c.get("name").asText(), that));
                }
                return root;
            }
            case "detail":
                return detail(p.get("nid"));
            case "live": {
                ObjectNode stream = root.putObject("data").putObject("stream");
                stream.put("link_streaming", data.get("live").get("stream").asText());
                stream.putObject("ads_pre").put("url", data.get("ad_tag").asText());
                return root;
            }
            case "vote_news": {
                if (news(p.get("news_id")) == null) return null;
                votes.add(p);
                return root.put("status", true);
            }
            case "vote_result": {
                int count = 0;
                double sum = 0;
                for (Map<String, String> v : votes) {
                    if (v.get("news_id").equals(p.get("news_id"))) {
                        count++;
                        sum += Integer.parseInt(v.get("score_no"));
                    }
                }
                root.put("vote_count", String.valueOf(count));
                return root.put("vote_avg", String.format(Locale.US, "%.1f", count == 0 ? 0 : sum / count));
            }
            case "check_update":
                return root.put("data", older(String.valueOf(p.get("version")), data.get("current_version").asText())
                        ? "Please Update" : "Up to date");
            case "announcer": {
                ArrayNode out = root.putArray("data");
                for (JsonNode person : data.get("announcers")) {
                    out.addObject().put("desc", person.get("desc").asText()).put("image_url", image(person.get("image").asText()));
                }
                return root;
            }
            case "activity": {
                ArrayNode out = root.putArray("data").addObject().put("name", "Activities").putArray("items");
                for (JsonNode post : data.get("posts")) {
                    out.addObject().put("news_id", post.get("id").asText()).put("news_title", post.get("name").asText())
                            .put("news_date", post.get("date").asText()).put("news_strdate", strdate(post.get("date").asText()))
                            .put("news_count", post.get("count").asText()).put("image_url", image(post.get("image").asText()));
                }
                return root;
            }
            case "pdetail":
                for (JsonNode post : data.get("posts")) {
                    if (post.get("id").asText().equals(p.get("pid"))) {
                        root.putObject("data").put("image_url", image(post.get("image").asText()))
                                .put("post_name", post.get("name").asText()).put("post_content", post.get("content").asText())
                                .put("post_strdate", strdate(post.get("date").asText()));
                        return root;
                    }
                }
                return null;
            case "petitiontype":
                root.set("data", data.get("petition_types"));
                return root;
            case "apetition":
                submissions.add(p);
                return root.put("status", true).put("data", "Thank you");
            default:
                return null;
        }
    }

    /** One news item in full; the view is counted. An empty id is the live programme. */
    private JsonNode detail(String nid) {
        JsonNode news = nid == null || nid.isEmpty() ? data.get("live") : news(nid);
        if (news == null) {
            return null;
        }
        ((ObjectNode) news).put("count", news.get("count").asLong() + 1);
        ObjectNode item = item(news);
        item.put("category_id", news.get("category").asText());
        item.put("news_content", news.get("content").asText());
        item.put("news_url", "https://news-app.example/m/main.php?m=newsdetail&nid=" + news.get("id").asText());
        item.putObject("ads_pre").put("url", data.get("ad_tag").asText());
        if (news.hasNonNull("stream")) {
            item.put("link_streaming", news.get("stream").asText());
        } else {
            item.putNull("link_streaming");
        }
        ObjectNode root = JSON.objectNode();
        root.set("data", item);
        return root;
    }

    /** The in-house ad server: the banner list for a language, and click reports. */
    private synchronized void adServer(HttpExchange exchange, String path, Map<String, String> p, String form) throws IOException {
        ObjectNode root = JSON.objectNode();
        ObjectNode status = root.putObject("status");
        if (path.endsWith("/banner")) {
            String lang = String.valueOf(p.get("lang"));
            JsonNode ads = data.get("ads");
            ArrayNode list = JSON.arrayNode();
            for (JsonNode banner : ads.get("banners")) {
                ArrayNode images = JSON.arrayNode();
                for (JsonNode image : banner.get("images")) {
                    if (image.get("lang").asText().equalsIgnoreCase(lang)) images.add(image);
                }
                ObjectNode mapping = list.addObject().put("bannerId", banner.get("bannerId").asText())
                        .put("url", banner.get("url").asText()).put("toggleDelay", banner.get("toggleDelay").asInt());
                mapping.set("imageList", images.size() > 0 ? images : banner.get("images"));
            }
            status.put("resCode", list.size() > 0 ? "0" : "B000000").put("resType", "S").put("resDesc", "");
            root.put("stamp", new SimpleDateFormat("yyyyMMdd", Locale.US).format(new java.util.Date()));
            ObjectNode model = root.putObject("data");
            model.put("maxIgnoreTimes", ads.get("maxIgnoreTimes").asInt());
            model.set("bannerMappingList", list);
        } else if (path.endsWith("/state") && "togglebn".equals(p.get("action"))) {
            // A report holds a content, stamps and amount for each banner tapped, in that order.
            List<String> contents = values(form, "content"), stamps = values(form, "stamps"), amounts = values(form, "amount");
            for (int i = 0; i < contents.size(); i++) {
                Map<String, String> report = new LinkedHashMap<>(p);
                report.put("content", contents.get(i));
                report.put("stamps", stamps.get(i));
                report.put("amount", amounts.get(i));
                adReports.add(report);
            }
            status.put("resCode", "0").put("resType", "S").put("resDesc", "");
        } else if (path.contains("/package/")) {
            html(exchange, "<h3>Package " + path.substring(path.lastIndexOf('/') + 1) + "</h3>");
            return;
        } else {
            status.put("resCode", "E404").put("resType", "E").put("resDesc", "Unknown service");
        }
        json(exchange, root);
    }

    /** A multipart post with the file field "morningfile": the file is kept under a new name. */
    private void upload(HttpExchange exchange, String type, byte[] body) throws IOException {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0 || !part.substring(0, headerEnd).contains("name=\"morningfile\"")) continue;
            String content = part.substring(headerEnd + 4, part.length() - 2);
            String name = "upload-" + (uploads.size() + 1) + ".jpg";
            uploads.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            json(exchange, JSON.objectNode().put("status", true).put("data", name));
            return;
        }
        json(exchange, JSON.objectNode().put("status", false).put("data", "no file"));
    }

    private JsonNode news(String id) {
        for (JsonNode n : data.get("news")) {
            if (n.get("id").asText().equals(id)) return n;
        }
        return null;
    }

    private String categoryName(String id) {
        for (JsonNode c : data.get("categories")) {
            if (c.get("id").asText().equals(id)) return c.get("name").asText();
        }
        return null;
    }

    private List<JsonNode> inCategory(String id) {
        return where("category", id);
    }

    private List<JsonNode> where(String field, String value) {
        List<JsonNode> out = new ArrayList<>();
        for (JsonNode n : data.get("news")) {
            if (n.has(field) && n.get(field).asText().equals(value)) out.add(n);
        }
        return out;
    }

    private List<JsonNode> newest() {
        List<JsonNode> out = new ArrayList<>();
        for (JsonNode n : data.get("news")) out.add(n);
        Collections.sort(out, new Comparator<JsonNode>() {
            @Override
            public int compare(JsonNode x, JsonNode y) {
                return y.get("date").asText().compareTo(x.get("date").asText());
            }
        });
        return out;
    }

    private static List<JsonNode> limit(List<JsonNode> list, int max) {
        return list.subList(0, Math.min(max, list.size()));
    }

    private ObjectNode section(String name, List<JsonNode> news) {
        ObjectNode section = JSON.objectNode().put("name", name);
        items(section.putArray("items"), news);
        return section;
    }

    private ArrayNode items(ArrayNode out, List<JsonNode> news) {
        for (JsonNode n : news) out.add(item(n));
        return out;
    }

    /** A news item in the fields the lists read. */
    private ObjectNode item(JsonNode n) {
        String category = n.get("category").asText();
        String color = "F57C00";
        for (JsonNode c : data.get("categories")) {
            if (c.get("id").asText().equals(category)) color = c.get("color").asText();
        }
        return JSON.objectNode().put("news_id", n.get("id").asText()).put("news_title", n.get("title").asText())
                .put("category_name", categoryName(category) == null ? "Live" : categoryName(category))
                .put("category_color", color).put("news_strdate", strdate(n.get("date").asText()))
                .put("news_count", n.get("count").asText()).put("image_url", image(n.get("image").asText()));
    }

    private static String image(String name) {
        return "https://newsfeed.example/apis2/files/img/" + name + ".png";
    }

    /** "2017-01-05" as the app shows dates: "Jan 05 2017". */
    static String strdate(String isoDate) {
        try {
            return new SimpleDateFormat("MMM dd yyyy", Locale.US).format(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(isoDate));
        } catch (ParseException e) {
            throw new IllegalArgumentException(isoDate, e);
        }
    }

    /** Whether dotted version a is older than b: "3.1.9" is older than "3.1.22". */
    static boolean older(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int xi = i < x.length ? parseOrZero(x[i]) : 0, yi = i < y.length ? parseOrZero(y[i]) : 0;
            if (xi != yi) return xi < yi;
        }
        return false;
    }

    private static int parseOrZero(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A 64x48 image of one colour, chosen by the name. */
    private static byte[] placeholder(String name) throws IOException {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.9f);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 48; y++) image.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A form's fields in order, each as its decoded key and value; a key may repeat. */
    private static List<String[]> fields(String form) throws IOException {
        List<String[]> fields = new ArrayList<>();
        if (form == null) return fields;
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            fields.add(new String[]{URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8")});
        }
        return fields;
    }

    /** A form's fields by key; a repeated key keeps its last value. */
    private static Map<String, String> parseForm(String form) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        for (String[] field : fields(form)) params.put(field[0], field[1]);
        return params;
    }

    /** Every value of a field that a form repeats, in order. */
    private static List<String> values(String form, String key) throws IOException {
        List<String> values = new ArrayList<>();
        for (String[] field : fields(form)) {
            if (field[0].equals(key)) values.add(field[1]);
        }
        return values;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private void json(HttpExchange exchange, JsonNode answer) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", mapper.writeValueAsBytes(answer));
    }

    private static void html(HttpExchange exchange, String body) throws IOException {
        send(exchange, 200, "text/html; charset=utf-8",
                ("<html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

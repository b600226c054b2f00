// Stand-in for the app's HTTP backend: the HTTP side (JDK HttpServer on 127.0.0.1), static files, placeholder
// images, and the small API tests use in-process. Endpoint logic and state live in Backend.
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers the app's API under /app/ (base URL http://127.0.0.1:&lt;port&gt;/app/). Any other path, and any proxy-form
 * request (absolute request-URI, as sent when http.proxyHost/http.proxyPort point here), is served as a file:
 * /files/&lt;name&gt; gives uploaded bytes, image-like paths get a solid-colour placeholder PNG, the rest 404.
 * Setting (system property): backend.port (default 8089). New posts and comments wait in review state "toverify".
 */
public final class BackendServer {
    static final class Part {
        String name, filename, contentType;
        byte[] data;
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Pattern IMAGE = Pattern.compile("(?i).*\\.(png|jpe?g|gif|webp|bmp)$");
    private final HttpServer http;
    private final Backend backend;
    private final Map<Integer, byte[]> placeholders = new ConcurrentHashMap<>();

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        ExecutorService pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "backend-stub"); t.setDaemon(true); return t; });
        backend = new Backend("http://127.0.0.1:" + http.getAddress().getPort());
        http.createContext("/", this::serve);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts a server with fresh seeded state on 127.0.0.1:port (0 = any free port). */
    public static BackendServer start(int port) {
        try { return new BackendServer(port); } catch (IOException e) { throw new IllegalStateException("cannot listen on port " + port, e); }
    }

    public static void main(String[] args) throws InterruptedException {
        BackendServer s = start(Integer.getInteger("backend.port", 8089));
        System.err.println("[backend-stub] listening, base URL " + s.baseUrl());
        Thread.currentThread().join();
    }

    public int port() { return http.getAddress().getPort(); }
    public String baseUrl() { return "http://127.0.0.1:" + port() + "/app/"; }

    /** The latest SMS code sent to the phone and not used yet (also written to stderr), or null. */
    public String latestSmsCode(String phone) {
        synchronized (backend) { Backend.Sms s = backend.sms.get(phone); return s == null ? null : s.code; }
    }

    /** The id of the user with that phone, or null. */
    public String userId(String phone) {
        synchronized (backend) { return backend.users.values().stream().filter(u -> phone.equals(u.phone)).map(u -> u.id).findFirst().orElse(null); }
    }

    /** The phone's user row as the app sees it (the account fields plus realName, idCard), or null. */
    public Map<String, String> user(String phone) {
        synchronized (backend) {
            String id = userId(phone);
            Backend.User u = id == null ? null : backend.users.get(id);
            if (u == null) return null;
            Map<String, String> m = new LinkedHashMap<>();
            m.put("id", u.id); m.put("loginName", u.phone); m.put("name", u.name); m.put("photo", u.photo); m.put("remarks", u.remarks);
            m.put("isEpass", u.isEpass); m.put("epassNo", u.epassNo); m.put("realName", u.realName); m.put("idCard", u.idCard);
            return m;
        }
    }

    /**
     * How many rows of a kind belong to the phone's user: posts, comments, feedback, praises (given), collections,
     * shares.
     */
    public int count(String kind, String phone) {
        synchronized (backend) {
            String id = userId(phone);
            if (id == null) return 0;
            switch (kind) {
                case "posts": return (int) backend.posts.values().stream().filter(p -> id.equals(p.userId)).count();
                case "comments": return (int) backend.comments.values().stream().filter(c -> id.equals(c.userId)).count();
                case "feedback": return (int) backend.feedback.stream().filter(f -> id.equals(f.get("userId"))).count();
                case "praises": return (int) backend.praises.stream().filter(r -> id.equals(r.userId)).count();
                case "collections": return (int) backend.collections.stream().filter(r -> id.equals(r.userId)).count();
                case "shares": return (int) backend.shares.stream().filter(r -> id.equals(r.userId)).count();
                default: throw new IllegalArgumentException("unknown kind " + kind);
            }
        }
    }

    /** Publishes a new app edition: what edition/getNewEdition answers from now on. */
    public void publishEdition(String version, String content, String downloadLink) {
        JsonObject e = new JsonObject();
        e.addProperty("version", version);
        e.addProperty("content", content);
        e.addProperty("downloadLink", downloadLink);
        synchronized (backend) { backend.edition = e; }
    }

    /** Reviews a post or comment: opState "approved", "rejected" or "toverify". Returns false for an unknown id. */
    public boolean review(String id, String opState) {
        synchronized (backend) {
            if (backend.posts.containsKey(id)) backend.posts.get(id).state = opState;
            else if (backend.comments.containsKey(id)) backend.comments.get(id).state = opState;
            else return false;
            return true;
        }
    }

    // ---- HTTP ---------------------------------------------------------------------------------------------------
    private void serve(HttpExchange ex) throws IOException {
        try (ex) {
            URI uri = ex.getRequestURI();
            String path = uri.getPath() == null ? "/" : uri.getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/app/")) api(ex, path.substring(5), uri, body);
            else file(ex, path);
        } catch (RuntimeException e) {
            e.printStackTrace();
            try { send(ex, 500, "application/json;charset=utf-8", json(Backend.resp(500, "server error: " + e, null))); } catch (IOException ignored) { }
        }
    }

    private void api(HttpExchange ex, String path, URI uri, byte[] body) throws IOException {
        Map<String, String> params = new HashMap<>();
        parseForm(uri.getRawQuery(), params);
        String type = Optional.ofNullable(ex.getRequestHeaders().getFirst("Content-Type")).orElse("").toLowerCase(Locale.ROOT);
        JsonObject json = new JsonObject();
        List<Part> parts = new ArrayList<>();
        if (type.startsWith("application/x-www-form-urlencoded")) parseForm(new String(body, StandardCharsets.UTF_8), params);
        else if (type.startsWith("multipart/")) parts = multipart(body, ex.getRequestHeaders().getFirst("Content-Type"));
        else if (body.length > 0) {
            try {
                JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (e.isJsonObject()) json = e.getAsJsonObject();
            } catch (RuntimeException e) {
                send(ex, 400, "application/json;charset=utf-8", json(Backend.resp(400, "请求体不是JSON", null)));
                return;
            }
        }
        for (Part p : parts) if (p.filename == null) params.put(p.name, new String(p.data, StandardCharsets.UTF_8));
        Object out = backend.handle(path, params, json, parts);
        if (out == null) send(ex, 404, "application/json;charset=utf-8", json(Backend.resp(404, "接口不存在: " + path, null)));
        else send(ex, 200, "application/json;charset=utf-8", json(out));
    }

    private void file(HttpExchange ex, String path) throws IOException {
        if (path.equals("/newsDetail.html")) { article(ex); return; }
        if (path.startsWith("/files/")) {
            Backend.Upload u;
            synchronized (backend) { u = backend.uploads.get(path.substring(7)); }
            if (u != null) { send(ex, 200, u.type, u.data); return; }
        }
        String accept = Optional.ofNullable(ex.getRequestHeaders().getFirst("Accept")).orElse("");
        if (IMAGE.matcher(path).matches() || accept.startsWith("image/")) send(ex, 200, "image/png", placeholder(path));
        else send(ex, 404, "text/plain;charset=utf-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
    }

    /** The article page the app's detail screen shows in its WebView: title, source, cover and the body as images and text. */
    private void article(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), q);
        String id = q.getOrDefault("id", ""), title, source, cover;
        synchronized (backend) {
            Backend.News n = backend.news.get(id);
            Backend.Live l = backend.live.get(id);
            if (n == null && l == null) { send(ex, 404, "text/plain;charset=utf-8", ("no article " + id).getBytes(StandardCharsets.UTF_8)); return; }
            title = n != null ? n.title : l.title;
            source = n != null ? n.source : l.source;
            cover = n != null ? n.cover : l.cover;
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body>"
                + "<h1>" + esc(title) + "</h1><p>" + esc(source == null ? "" : source) + "</p>"
                + (cover == null || cover.isEmpty() ? "" : "<img src=\"" + esc(cover) + "\" width=\"100%\">")
                + "<p>" + esc(title) + "</p></body></html>";
        send(ex, 200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A 48x48 PNG of one colour picked from the path, so different images look different. */
    private byte[] placeholder(String path) {
        int rgb = java.awt.Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.35f, 0.85f) & 0xffffff;
        return placeholders.computeIfAbsent(rgb, c -> {
            BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 48; y++) for (int x = 0; x < 48; x++) img.setRGB(x, y, c);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try { ImageIO.write(img, "png", out); } catch (IOException e) { throw new IllegalStateException(e); }
            return out.toByteArray();
        });
    }
    private static byte[] json(Object o) { return GSON.toJson(o).getBytes(StandardCharsets.UTF_8); }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equalsIgnoreCase("HEAD");
        ex.sendResponseHeaders(status, head ? -1 : data.length == 0 ? -1 : data.length);
        if (!head && data.length > 0) try (OutputStream os = ex.getResponseBody()) { os.write(data); }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static List<Part> multipart(byte[] body, String contentType) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        List<Part> parts = new ArrayList<>();
        if (!m.find()) return parts;
        byte[] delim = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;   // closing delimiter
            start += 2;                                                                          // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            Part p = new Part();
            for (String line : new String(body, start, headEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                String lower = line.toLowerCase(Locale.ROOT);
                if (lower.startsWith("content-disposition:")) {
                    p.name = attr(line, "name");
                    p.filename = attr(line, "filename");
                } else if (lower.startsWith("content-type:")) p.contentType = line.substring(13).trim();
            }
            int dataEnd = next - 2;                                                              // CRLF before the next delimiter
            p.data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, dataEnd));
            parts.add(p);
            pos = next;
        }
        return parts;
    }
    private static String attr(String header, String name) {
        Matcher m = Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(header);
        return m.find() ? m.group(1) : null;
    }
    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }
}

// Stand-in for the app's HTTP backend: in-memory state and the logic of the endpoints (see BackendServer).
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class Backend {
    static final int OK = 200, LOGIN_INVALID = 401;
    static final String APPROVED = "approved", TO_VERIFY = "toverify", REJECTED = "rejected";
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final long MIN = 60_000L, HOUR = 60 * MIN, DAY = 24 * HOUR;

    // ---- state ----------------------------------------------------------------------------------------------
    static final class User { String id, phone, name, photo = "", remarks = "", isEpass = "0", epassNo, realName, idCard, encId;
        final Map<String, List<String[]>> columns = new HashMap<>(); } // nav -> [channel id, sort]
    static final class Identity { String platform, openid, nickname, avatar, userId; }
    static final class Channel { String id, name, nav, type, source; boolean fixed, my; int sort; }
    static final class News { String id, channel, title, source, cover, kind, videoTime, flag; long time; int readNum; }
    static final class Live { String id, channel, title, cover, source, state; int viewers; long time; }
    static final class Plate { String id, name, typeId, cover, background; }
    static final class Post { String id, userId, content, cover, topic, typeId, addr, lon, lat, state, canComment; List<String> plates; long time; }
    static final class Comment { String id, userId, module, contentId, content, device, addr, state; long time; }
    static final class Rec { String id, userId, module, contentId, title, owner; long time; } // praise, share, collection, footprint
    static final class Ref { String module, id, title, owner; }
    static final class Sms { String code; long expires; }
    static final class Hot { String id, word, type; int count; }
    static final class Upload { final String type; final byte[] data; Upload(String t, byte[] d) { type = t; data = d; } }

    final String host;               // http://127.0.0.1:<port>
    private final long start = System.currentTimeMillis();
    private final SecureRandom random = new SecureRandom();
    private int seq = 1000, epassSeq = 1;

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Identity> identities = new HashMap<>();      // platform:openid -> identity
    final Map<String, String> sessions = new HashMap<>();          // session -> user id
    final Map<String, String> pending = new HashMap<>();           // third-party session without phone -> identity key
    final Map<String, Sms> sms = new HashMap<>();                  // phone -> latest code
    final Map<String, Channel> channels = new LinkedHashMap<>();
    final Map<String, News> news = new LinkedHashMap<>();
    final Map<String, Live> live = new LinkedHashMap<>();
    final Map<String, JsonObject> communities = new LinkedHashMap<>();
    final Map<String, Plate> plates = new LinkedHashMap<>();
    final Map<String, Post> posts = new LinkedHashMap<>();
    final Map<String, Comment> comments = new LinkedHashMap<>();
    final List<Rec> praises = new ArrayList<>(), shares = new ArrayList<>(), collections = new ArrayList<>(), footprints = new ArrayList<>();
    final List<Map<String, Object>> feedback = new ArrayList<>();
    final List<String> hotWords = new ArrayList<>();
    final List<Hot> hotSearches = new ArrayList<>();
    final List<JsonObject> adverts = new ArrayList<>();
    final List<JsonObject> services = new ArrayList<>();
    final Map<String, Upload> uploads = new HashMap<>();
    JsonObject edition, switches, fullView;
    JsonArray greetings;

    Backend(String host) {
        this.host = host;
        loadSeed();
    }

    // ---- seed -----------------------------------------------------------------------------------------------
    private void loadSeed() {
        String text;
        try (var in = Backend.class.getResourceAsStream("/seed.json")) {
            text = new String(Objects.requireNonNull(in, "seed.json missing").readAllBytes(), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) { throw new IllegalStateException(e); }
        JsonObject s = JsonParser.parseString(text.replace("{host}", host)).getAsJsonObject();
        edition = s.getAsJsonObject("edition");
        switches = s.getAsJsonObject("switches");
        fullView = s.getAsJsonObject("fullView");
        fullView.addProperty("cover", img("fullview", "etown"));
        greetings = s.getAsJsonArray("greetings");
        for (JsonElement e : s.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.id = str(o, "id"); u.phone = str(o, "phone"); u.name = str(o, "name");
            u.remarks = or(str(o, "remarks"), ""); u.photo = img("avatar", u.id);
            u.realName = str(o, "realName"); u.idCard = str(o, "idCard"); u.epassNo = str(o, "epassNo");
            if (u.epassNo != null) { u.isEpass = "1"; epassSeq++; }
            users.put(u.id, u);
        }
        for (JsonElement e : s.getAsJsonArray("thirdParty")) {
            JsonObject o = e.getAsJsonObject();
            Identity i = new Identity();
            i.platform = str(o, "platform"); i.openid = str(o, "openid"); i.nickname = str(o, "nickname"); i.userId = str(o, "user");
            identities.put(i.platform + ":" + i.openid, i);
        }
        for (JsonElement e : s.getAsJsonArray("channels")) {
            JsonObject o = e.getAsJsonObject();
            Channel c = new Channel();
            c.id = str(o, "id"); c.name = str(o, "name"); c.nav = str(o, "nav"); c.type = str(o, "type"); c.source = str(o, "source");
            c.fixed = o.get("fixed").getAsBoolean(); c.my = o.get("my").getAsBoolean(); c.sort = o.get("sort").getAsInt();
            channels.put(c.id, c);
        }
        for (var ch : s.getAsJsonObject("news").entrySet())
            for (JsonElement e : ch.getValue().getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                News n = new News();
                n.id = str(o, "id"); n.channel = ch.getKey(); n.title = str(o, "title");
                n.source = or(str(o, "source"), channels.get(n.channel).source);
                n.kind = or(str(o, "kind"), "news"); n.videoTime = or(str(o, "videoTime"), ""); n.flag = or(str(o, "flag"), "");
                n.cover = covers("news", n.id, o.has("covers") ? o.get("covers").getAsInt() : 1);
                n.time = ago(o); n.readNum = 40 + (int) ((start - n.time) / HOUR) * 3;
                news.put(n.id, n);
            }
        for (var ch : s.getAsJsonObject("live").entrySet())
            for (JsonElement e : ch.getValue().getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                Live l = new Live();
                l.id = str(o, "id"); l.channel = ch.getKey(); l.title = str(o, "title"); l.state = str(o, "state");
                l.viewers = o.get("viewers").getAsInt(); l.source = channels.get(l.channel).source; l.cover = img("live", l.id); l.time = ago(o);
                live.put(l.id, l);
            }
        for (JsonElement e : s.getAsJsonArray("communities")) communities.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        for (JsonElement e : s.getAsJsonArray("plates")) {
            JsonObject o = e.getAsJsonObject();
            Plate p = new Plate();
            p.id = str(o, "id"); p.name = str(o, "name"); p.typeId = str(o, "typeId");
            p.cover = img("plate", p.id); p.background = img("plate", p.id + "-bg");
            plates.put(p.id, p);
        }
        for (JsonElement e : s.getAsJsonArray("posts")) {
            JsonObject o = e.getAsJsonObject();
            Post p = new Post();
            p.id = str(o, "id"); p.userId = str(o, "user"); p.content = str(o, "content");
            p.plates = List.of(str(o, "plates").split(",")); p.typeId = plates.get(p.plates.get(0)).typeId;
            p.cover = covers("post", p.id, o.has("covers") ? o.get("covers").getAsInt() : 0);
            p.state = or(str(o, "state"), APPROVED); p.addr = str(o, "addr"); p.canComment = or(str(o, "canComment"), "1");
            p.time = ago(o);
            posts.put(p.id, p);
        }
        for (JsonElement e : s.getAsJsonArray("comments")) {
            JsonObject o = e.getAsJsonObject();
            Comment c = new Comment();
            c.id = str(o, "id"); c.module = str(o, "module"); c.contentId = str(o, "on"); c.userId = str(o, "user");
            c.content = str(o, "content"); c.device = or(str(o, "device"), ""); c.addr = str(o, "addr"); c.state = APPROVED; c.time = ago(o);
            comments.put(c.id, c);
        }
        seedRecs(s, "praises", praises); seedRecs(s, "shares", shares); seedRecs(s, "collections", collections);
        for (JsonElement e : s.getAsJsonArray("footprints")) {
            JsonArray a = e.getAsJsonArray();
            Ref r = ref(a.get(1).getAsString());
            footprints.add(rec(a.get(0).getAsString(), r, null, start - (long) (a.get(2).getAsDouble() * HOUR)));
        }
        for (JsonElement e : s.getAsJsonArray("hotWords")) hotWords.add(e.getAsString());
        for (JsonElement e : s.getAsJsonArray("hotSearches")) {
            JsonArray a = e.getAsJsonArray();
            Hot h = new Hot();
            h.id = "hs" + hotSearches.size(); h.word = a.get(0).getAsString(); h.type = a.get(1).getAsString(); h.count = a.get(2).getAsInt();
            hotSearches.add(h);
        }
        for (JsonElement e : s.getAsJsonArray("adverts")) {
            JsonObject o = e.getAsJsonObject();
            o.addProperty("id", "ad" + adverts.size());
            o.addProperty("advertCover", img("ad", "ad" + adverts.size()));
            adverts.add(o);
        }
        for (JsonElement e : s.getAsJsonArray("services")) services.add(e.getAsJsonObject());
    }

    private void seedRecs(JsonObject s, String key, List<Rec> into) {
        for (JsonElement e : s.getAsJsonArray(key)) {
            JsonArray a = e.getAsJsonArray();
            into.add(rec(a.get(0).getAsString(), ref(a.get(2).getAsString()), null, start - (long) (a.get(3).getAsDouble() * HOUR)));
        }
    }

    private long ago(JsonObject o) { return start - (long) (o.get("hours").getAsDouble() * HOUR); }
    private String img(String kind, String id) { return host + "/img/" + kind + "/" + id + ".png"; }
    private String covers(String kind, String id, int n) {
        List<String> l = new ArrayList<>();
        for (int i = 1; i <= n; i++) l.add(img(kind, id + "-" + i));
        return String.join(",", l);
    }

    // ---- helpers --------------------------------------------------------------------------------------------
    static String str(JsonObject o, String k) {
        if (o == null || !o.has(k) || o.get(k).isJsonNull()) return null;
        JsonElement e = o.get(k);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
    static String or(String a, String b) { return a == null || a.isEmpty() ? b : a; }
    static boolean empty(String s) { return s == null || s.trim().isEmpty() || s.equals("null"); }
    String newId() { return Long.toHexString(System.nanoTime()) + Integer.toHexString(++seq); }
    String token() { return UUID.randomUUID().toString().replace("-", ""); }

    static String date(long t) { return LocalDateTime.ofInstant(Instant.ofEpochMilli(t), ZoneId.systemDefault()).format(DATE); }
    static String showTime(long t) {
        long d = System.currentTimeMillis() - t;
        if (d < 0) return date(t).substring(5, 16);
        if (d < MIN) return "刚刚";
        if (d < HOUR) return d / MIN + "分钟前";
        if (d < DAY) return d / HOUR + "小时前";
        if (d < 7 * DAY) return d / DAY + "天前";
        return date(t).substring(0, 10);
    }
    static String shorten(String s) { return s == null ? "" : s.length() > 30 ? s.substring(0, 30) + "…" : s; }

    static Map<String, Object> resp(int code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code); m.put("msg", msg);
        if (data != null) m.put("data", data);
        return m;
    }
    static Map<String, Object> ok(Object data) { return resp(OK, "操作成功", data); }
    static Map<String, Object> okText(String msg) { return resp(OK, msg, msg); }
    /** Failure of a call whose data is a String: the app reads the text from data for several of them. */
    static Map<String, Object> failText(int code, String msg) { return resp(code, msg, msg); }
    /** Failure of a call whose data is an object: no data, the message travels in msg. */
    static Map<String, Object> fail(int code, String msg) { return resp(code, msg, null); }

    User user(String session) { return empty(session) ? null : users.get(sessions.get(session)); }
    User userById(String id) { return id == null ? null : users.get(id); }
    String displayName(User u) { return u == null ? "" : or(u.name, u.phone); }

    static JsonObject cond(JsonObject body) {
        JsonElement c = body.get("condition");
        return c != null && c.isJsonObject() ? c.getAsJsonObject() : body;
    }
    static <T> List<T> page(List<T> all, JsonObject body) {
        int size = intOf(body, 10, "pagesize", "methodCode"), from = Math.max(0, intOf(body, 0, "pagenum", "page"));
        if (size <= 0) size = 10;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }
    static int intOf(JsonObject o, int dflt, String... keys) {
        for (String k : keys) {
            String v = str(o, k);
            if (v != null) try { return (int) Double.parseDouble(v); } catch (NumberFormatException ignored) { }
        }
        return dflt;
    }
    private static <T> List<T> newestFirst(Collection<T> c, java.util.function.ToLongFunction<T> time) {
        return c.stream().sorted(Comparator.comparingLong(time).reversed()).collect(Collectors.toList());
    }

    /** Looks a content id up among posts, news, live items and comments. */
    Ref ref(String id) {
        if (id == null) return null;
        Ref r = new Ref();
        r.id = id;
        Post p = posts.get(id); News n = news.get(id); Live l = live.get(id); Comment c = comments.get(id);
        if (p != null) { r.module = "post"; r.title = shorten(p.content); r.owner = p.userId; }
        else if (n != null) { r.module = "news"; r.title = n.title; }
        else if (l != null) { r.module = "direct"; r.title = l.title; }
        else if (c != null) { r.module = "comment"; r.title = shorten(c.content); r.owner = c.userId; }
        else return null;
        return r;
    }
    Rec rec(String userId, Ref r, String title, long time) {
        Rec x = new Rec();
        x.id = newId(); x.userId = userId; x.module = r.module; x.contentId = r.id; x.title = title == null ? r.title : title; x.owner = r.owner; x.time = time;
        return x;
    }
    static long count(List<Rec> l, String contentId) { return l.stream().filter(r -> r.contentId.equals(contentId)).count(); }
    static boolean has(List<Rec> l, User u, String contentId) {
        return u != null && l.stream().anyMatch(r -> u.id.equals(r.userId) && r.contentId.equals(contentId));
    }
    long commentCount(String id) { return comments.values().stream().filter(c -> c.contentId.equals(id) && !REJECTED.equals(c.state)).count(); }

    // ---- views ----------------------------------------------------------------------------------------------
    Map<String, Object> newsView(News n) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", n.id); m.put("title", n.title); m.put("source", n.source); m.put("cover", n.cover);
        m.put("showTimeStr", showTime(n.time)); m.put("createDate", date(n.time));
        m.put("type", n.kind.equals("video") ? "video" : "news"); m.put("videoTime", n.videoTime);
        m.put("activeType", n.kind.equals("Active") ? "Active" : ""); m.put("readNum", n.readNum); m.put("channelId", n.channel);
        return m;
    }
    Map<String, Object> liveView(Live l) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", l.id); m.put("title", l.title); m.put("cover", l.cover); m.put("source", l.source);
        m.put("sort", l.viewers); m.put("state", l.state); m.put("startTime", date(l.time));
        return m;
    }
    Map<String, Object> postView(Post p, User viewer) {
        User a = users.get(p.userId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", p.id); m.put("content", p.content); m.put("cover", p.cover);
        m.put("createDate", date(p.time)); m.put("createDateStr", showTime(p.time));
        m.put("userName", displayName(a)); m.put("userPhoto", a == null ? "" : a.photo); m.put("postUser", p.userId);
        m.put("praise", has(praises, viewer, p.id)); m.put("praiseNum", count(praises, p.id));
        m.put("commentNum", commentCount(p.id)); m.put("shareNum", count(shares, p.id));
        m.put("opState", p.state); m.put("addr", p.addr); m.put("isCanComment", p.canComment);
        m.put("plateId", String.join(",", p.plates)); m.put("typeId", p.typeId); m.put("title", p.topic);
        m.put("longitude", or(p.lon, "")); m.put("latitude", or(p.lat, "")); m.put("isEssence", "0");
        return m;
    }
    Map<String, Object> commentView(Comment c, User viewer) {
        User a = users.get(c.userId);
        Ref on = ref(c.contentId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", c.id); m.put("content", c.content); m.put("createBy", c.userId);
        m.put("createUserName", displayName(a)); m.put("createUserCover", a == null ? "" : a.photo);
        m.put("commentAddr", c.addr); m.put("deviceType", c.device);
        m.put("showTimeStr", showTime(c.time)); m.put("createDate", date(c.time));
        m.put("praiseNum", count(praises, c.id)); m.put("praiseState", has(praises, viewer, c.id));
        m.put("opState", c.state); m.put("contentTitle", on == null ? "" : on.title);
        m.put("module", c.module); m.put("contentId", c.contentId); m.put("extis", on != null);
        return m;
    }
    Map<String, Object> channelView(Channel c, int sort) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", c.id); m.put("name", c.name); m.put("nav", c.nav); m.put("type", c.type);
        m.put("edit", c.fixed ? 1 : 0); m.put("isEdit", c.fixed ? 1 : 0); m.put("sort", sort);
        return m;
    }

    // ---- dispatch -------------------------------------------------------------------------------------------
    /** One API call. path is the part after /app/; q holds query and form fields; json the JSON body (or empty). */
    synchronized Object handle(String path, Map<String, String> q, JsonObject json, List<BackendServer.Part> parts) {
        JsonObject c = cond(json);
        switch (path) {
            case "api/news/getAppNewsList": return newsList(json, c);
            case "direct/getDirectList": return liveList(json, c);
            case "api/news/getXYNews": return smartTown(json, c);
            case "api/news/getFullViewEtown": return ok(fullView);
            case "api/community/getPlateByRows": return plateList(json);
            case "api/community/getPostList": return postList(json, c);
            case "anno/getAdvertList": return advertList(q.get("positionType"));
            case "api/community/getPostById": { Post p = posts.get(q.get("id")); return p == null ? fail(404, "帖子不存在或已删除") : ok(postView(p, null)); }
            case "hotSearch/getHotSearch": return hotWordList();
            case "service/getColumnServiceById": return serviceDetail(q.get("id"));
            case "service/getListByColumnId": return serviceItems(q.get("columnId"));
            case "service/getAllServiceType": return serviceTypes();
            case "api/community/insertPost": return insertPost(json);
            case "myColumn/getAllUserColumn": return userColumns(q.get("sessionId"), q.get("nav"));
            case "hotSearch/getJyHotSearch": return hotSearchList(q.get("rows"));
            case "comment/getAllCommentById": return commentList(json, c);
            case "api/news/addNewReadNum": return addReadNum(q.get("newIds"));
            case "api/community/getAllCommunityType": return ok(new ArrayList<>(communities.values()));
            case "edition/getNewEdition": return ok(edition);
            case "opinion/insertOpinion": return insertOpinion(json);
            case "login/codeLogin": return codeLogin(q.get("account"), q.get("code"));
            case "login/sendSmsCode": return sendSms(q.get("phone"));
            case "file/uploadFile.do": return upload(parts);
            case "login/encrypUserInfo": { User u = userById(q.get("id")); return u == null ? failText(404, "用户不存在") : resp(OK, "操作成功", encId(u)); }
            case "login/thirdPartyLogin": return thirdPartyLogin(json);
            case "login/validateCradInfo": return validateCard(q.get("idCard"), q.get("name"), q.get("sessionId"));
            case "login/attributeAccount": return bindPhone(q.get("sessionId"), q.get("phone"), q.get("code"));
            case "userInfo/updateUserInfo": return updateUser(json);
            case "myColumn/insertUserColumn": return saveColumns(json);
            case "comment/getCommentListByUserId": return userComments(json, c);
            case "comment/delComments": return delComments(q.get("ids"), q.get("sessionId"));
            case "share/getShareByUserId": return recList(json, c, shares, "share");
            case "collection/getCollectionList": return recList(json, c, collections, "collection");
            case "praise/getAllPraiseByUserId": return recList(json, c, praises, "praise");
            case "praise/getAllPraiseByContentUser": return recList(json, c, praises, "praised");
            case "api/community/delPosts": return delPosts(q.get("ids"), q.get("sessionId"));
            case "system/getConfig": return ok(switches);
            case "login/getLoginAccount": return loginAccount(q.get("sessionId"));
            case "footprint/getFootPrintList": return footprintList(json, c);
            case "comment/insertComment": return insertComment(json);
            case "share/insertShare": return insertShare(json);
            case "praise/insertPraise": return insertPraise(json);
            case "collection/insertCollection": return insertCollection(json);
            case "collection/delCollectionById": return delCollection(q.get("contentId"), q.get("sessionId"));
            case "api/news/getAppNewsInteractState": return interactState(q.get("newsId"), q.get("sessionId"));
            default: return null;
        }
    }

    // ---- content --------------------------------------------------------------------------------------------
    private Object newsList(JsonObject body, JsonObject c) {
        Map<String, Object> d = new LinkedHashMap<>();
        String keyword = str(c, "keyword"), id = str(c, "id");
        boolean first = intOf(body, 0, "pagenum", "page") <= 0;
        List<News> top = new ArrayList<>(), stick = new ArrayList<>(), rest;
        if (!empty(keyword)) {
            String k = keyword.trim().toLowerCase();
            rest = newestFirst(news.values().stream().filter(n -> n.title.toLowerCase().contains(k) || n.source.toLowerCase().contains(k))
                    .collect(Collectors.toList()), n -> n.time);
        } else {
            Channel ch = channels.get(id);
            if (ch == null) return fail(404, "栏目不存在");
            List<News> all = newestFirst(news.values().stream().filter(n -> n.channel.equals(id)).collect(Collectors.toList()), n -> n.time);
            for (News n : all) if (n.flag.equals("top")) top.add(n); else if (n.flag.equals("stick")) stick.add(n);
            rest = all.stream().filter(n -> n.flag.isEmpty()).collect(Collectors.toList());
        }
        d.put("topNews", first ? top.stream().map(this::newsView).collect(Collectors.toList()) : List.of());
        d.put("stickNews", first ? stick.stream().map(this::newsView).collect(Collectors.toList()) : List.of());
        d.put("newsPoList", page(rest, body).stream().map(this::newsView).collect(Collectors.toList()));
        return ok(d);
    }

    private Object liveList(JsonObject body, JsonObject c) {
        String id = str(c, "id");
        if (!channels.containsKey(id)) return fail(404, "栏目不存在");
        List<Live> all = live.values().stream().filter(l -> l.channel.equals(id)).collect(Collectors.toList());
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("living", all.stream().filter(l -> l.state.equals("living")).sorted(Comparator.comparingInt((Live l) -> l.viewers).reversed())
                .map(this::liveView).collect(Collectors.toList()));
        d.put("appointments", all.stream().filter(l -> l.state.equals("appointment")).sorted(Comparator.comparingLong((Live l) -> l.time))
                .map(this::liveView).collect(Collectors.toList()));
        d.put("lookBack", page(newestFirst(all.stream().filter(l -> l.state.equals("lookback")).collect(Collectors.toList()), l -> l.time), body)
                .stream().map(this::liveView).collect(Collectors.toList()));
        return ok(d);
    }

    private Object smartTown(JsonObject body, JsonObject c) {
        String column = str(c, "columnId");
        if (!channels.containsKey(column)) return fail(404, "栏目不存在");
        int hour = LocalDateTime.now().getHour();
        String greeting = "";
        for (JsonElement g : greetings) if (hour >= g.getAsJsonArray().get(0).getAsInt()) greeting = g.getAsJsonArray().get(1).getAsString();
        List<Map<String, Object>> list = page(newestFirst(news.values().stream().filter(n -> n.channel.equals(column)).collect(Collectors.toList()),
                n -> n.time), body).stream().map(n -> {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("id", n.id); m.put("title", n.title); m.put("cover", n.cover.split(",")[0]);
                    return m;
                }).collect(Collectors.toList());
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("greetings", greeting); d.put("news", list);
        return ok(d);
    }

    private Object addReadNum(String ids) {
        if (empty(ids)) return failText(400, "缺少资讯编号");
        int n = 0;
        for (String id : ids.split(",")) {
            News x = news.get(id.trim());
            if (x != null) { x.readNum++; n++; }
        }
        return okText("已记录" + n + "条阅读");
    }

    private Object advertList(String position) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (JsonObject a : adverts)
            if (a.get("position").getAsString().equals(position)) {
                Map<String, Object> m = new LinkedHashMap<>();
                for (String k : List.of("id", "advertType", "advertTypeNav", "advertTypeId", "advertTypeName", "name", "url", "advertCover", "activityType", "advertPositionId"))
                    m.put(k, or(str(a, k), ""));
                l.add(m);
            }
        return ok(l);
    }

    private Object hotWordList() {
        List<Map<String, Object>> l = new ArrayList<>();
        for (int i = 0; i < hotWords.size(); i++) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", "hw" + i); m.put("word", hotWords.get(i)); m.put("sort", hotWords.size() - i); m.put("createDate", date(start));
            l.add(m);
        }
        return ok(l);
    }

    private Object hotSearchList(String rows) {
        int n = Integer.MAX_VALUE;
        try { if (!empty(rows)) n = Math.max(0, Integer.parseInt(rows.trim())); } catch (NumberFormatException ignored) { }
        return ok(hotSearches.stream().sorted(Comparator.comparingInt((Hot h) -> h.count).reversed()).limit(n).map(h -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", h.id); m.put("word", h.word); m.put("type", h.type); m.put("count", h.count);
            return m;
        }).collect(Collectors.toList()));
    }

    // ---- services -------------------------------------------------------------------------------------------
    private Object serviceTypes() {
        List<Map<String, Object>> l = new ArrayList<>();
        for (JsonObject s : services) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", str(s, "id")); m.put("name", str(s, "name")); m.put("nav", str(s, "nav")); m.put("sort", s.get("sort").getAsInt());
            List<Map<String, Object>> cols = new ArrayList<>();
            for (JsonElement e : s.getAsJsonArray("columns")) {
                JsonObject o = e.getAsJsonObject();
                Map<String, Object> c = new LinkedHashMap<>();
                c.put("id", str(o, "id")); c.put("name", str(o, "name")); c.put("cover", img("service", str(o, "id")));
                c.put("link", or(str(o, "link"), "")); c.put("type", str(o, "type"));
                cols.add(c);
            }
            m.put("serviceColumnPos", cols);
            l.add(m);
        }
        return ok(l);
    }
    private List<JsonObject> serviceColumns() {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject s : services) for (JsonElement e : s.getAsJsonArray("columns")) l.add(e.getAsJsonObject());
        return l;
    }
    private Object serviceItems(String columnId) {
        for (JsonObject col : serviceColumns())
            if (str(col, "id").equals(columnId)) {
                List<Map<String, Object>> l = new ArrayList<>();
                if (col.has("items")) for (JsonElement e : col.getAsJsonArray("items")) {
                    JsonObject o = e.getAsJsonObject();
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("id", str(o, "id")); m.put("name", str(o, "name")); m.put("address", str(o, "address"));
                    m.put("phone", str(o, "phone")); m.put("cover", img("service", str(o, "id")));
                    l.add(m);
                }
                return ok(l);
            }
        return fail(404, "服务栏目不存在");
    }
    private Object serviceDetail(String id) {
        for (JsonObject col : serviceColumns())
            if (col.has("items")) for (JsonElement e : col.getAsJsonArray("items")) {
                JsonObject o = e.getAsJsonObject();
                if (!str(o, "id").equals(id)) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", id); m.put("name", str(o, "name")); m.put("address", str(o, "address")); m.put("phone", str(o, "phone"));
                m.put("startDateStr", str(o, "start")); m.put("endDateStr", str(o, "end")); m.put("descContent", str(o, "desc"));
                return ok(m);
            }
        return fail(404, "服务不存在");
    }

    // ---- channels -------------------------------------------------------------------------------------------
    private Object userColumns(String session, String nav) {
        if (empty(nav)) return fail(400, "缺少nav");
        User u = user(session);
        List<Channel> inNav = channels.values().stream().filter(c -> c.nav.equals(nav)).collect(Collectors.toList());
        List<Map<String, Object>> my = new ArrayList<>(), other = new ArrayList<>();
        Set<String> chosen = new HashSet<>();
        List<String[]> saved = u == null ? null : u.columns.get(nav);
        if (saved != null) {
            saved.stream().sorted(Comparator.comparingInt((String[] a) -> Integer.parseInt(a[1])).reversed()).forEach(a -> {
                Channel c = channels.get(a[0]);
                if (c != null && chosen.add(c.id)) my.add(channelView(c, Integer.parseInt(a[1])));
            });
        } else {
            inNav.stream().filter(c -> c.my).sorted(Comparator.comparingInt((Channel c) -> c.sort).reversed())
                    .forEach(c -> { chosen.add(c.id); my.add(channelView(c, c.sort)); });
        }
        inNav.stream().filter(c -> !chosen.contains(c.id)).sorted(Comparator.comparingInt((Channel c) -> c.sort).reversed())
                .forEach(c -> other.add(channelView(c, c.sort)));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("myColumn", my); d.put("otherColumn", other);
        return ok(d);
    }

    private Object saveColumns(JsonObject body) {
        User u = user(str(body, "sessionId"));
        if (u == null) return failText(LOGIN_INVALID, "登录已失效，请重新登录");
        JsonArray list = body.getAsJsonArray("myColumn");
        String nav = str(body, "nav");
        if (list == null) return failText(400, "栏目列表为空");
        List<String[]> chosen = new ArrayList<>();
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            Channel c = channels.get(str(o, "id"));
            if (c == null) return failText(400, "栏目不存在：" + str(o, "id"));
            if (nav == null) nav = c.nav;
            if (!c.nav.equals(nav)) return failText(400, "栏目不属于" + nav);
            chosen.add(new String[]{c.id, String.valueOf(intOf(o, 0, "sort"))});
        }
        if (nav == null) return failText(400, "缺少nav");
        String n = nav;
        int top = chosen.stream().mapToInt(a -> Integer.parseInt(a[1])).max().orElse(100);
        for (Channel c : channels.values())   // fixed channels cannot be removed
            if (c.nav.equals(n) && c.fixed && chosen.stream().noneMatch(a -> a[0].equals(c.id))) chosen.add(new String[]{c.id, String.valueOf(++top)});
        u.columns.put(nav, chosen);
        return okText("保存成功");
    }

    // ---- community ------------------------------------------------------------------------------------------
    private Object plateList(JsonObject body) {
        String type = str(body, "typeId");
        int rows = intOf(body, 0, "rows");
        List<Map<String, Object>> l = plates.values().stream().filter(p -> p.typeId.equals(type)).limit(rows > 0 ? rows : Long.MAX_VALUE).map(p -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", p.id); m.put("name", p.name); m.put("cover", p.cover); m.put("background", p.background); m.put("typeId", p.typeId);
            return m;
        }).collect(Collectors.toList());
        return ok(l);
    }

    private Object postList(JsonObject body, JsonObject c) {
        String sid = str(c, "sessionId");
        User viewer = user("-1".equals(sid) ? null : sid);
        if (viewer == null) viewer = user(str(c, "s_id"));
        boolean hottest = "-1".equals(sid) || "-1".equals(str(c, "category")) || "hot".equals(str(c, "category"));
        List<Predicate<Post>> filters = new ArrayList<>();
        String typeId = str(c, "typeId"), plateId = str(c, "plateId"), text = str(c, "searchText");
        if (!empty(typeId)) filters.add(p -> p.typeId.equals(typeId));
        if (!empty(plateId)) filters.add(p -> p.plates.contains(plateId));
        if (!empty(text)) {
            String k = text.trim().toLowerCase();
            filters.add(p -> p.content.toLowerCase().contains(k) || (p.topic != null && p.topic.toLowerCase().contains(k)));
            if (intOf(body, 0, "pagenum", "page") <= 0) countSearch(text.trim());
        }
        for (String key : List.of("memberId", "searchName", "user_id")) {
            String who = str(c, key);
            if (!empty(who)) filters.add(p -> p.userId.equals(who) || who.equals(displayName(users.get(p.userId))));
        }
        User v = viewer;
        List<Post> all = posts.values().stream()
                .filter(p -> APPROVED.equals(p.state) || (v != null && v.id.equals(p.userId)))
                .filter(p -> filters.stream().allMatch(f -> f.test(p))).collect(Collectors.toList());
        all = newestFirst(all, p -> p.time);
        if (hottest) all.sort(Comparator.comparingLong((Post p) -> 2 * count(praises, p.id) + 3 * commentCount(p.id) + count(shares, p.id)).reversed());
        return ok(page(all, body).stream().map(p -> postView(p, v)).collect(Collectors.toList()));
    }

    private void countSearch(String word) {
        for (Hot h : hotSearches) if (h.word.equalsIgnoreCase(word)) { h.count++; return; }
        Hot h = new Hot();
        h.id = "hs" + hotSearches.size(); h.word = word; h.type = "new"; h.count = 1;
        hotSearches.add(h);
    }

    private Object insertPost(JsonObject b) {
        User u = user(or(str(b, "userId"), str(b, "sessionId")));
        if (u == null) return failText(LOGIN_INVALID, "登录已失效，请重新登录");
        String content = or(str(b, "content"), "").trim(), cover = or(str(b, "cover"), "").trim();
        if (content.isEmpty()) return failText(400, "内容不能为空");
        if (content.length() > 2000) return failText(400, "内容不能超过2000字");
        List<String> ids = Arrays.stream(or(str(b, "containerId"), "").split(",")).map(String::trim).filter(s -> !s.isEmpty()).distinct().collect(Collectors.toList());
        if (ids.isEmpty()) return failText(400, "请选择版块");
        for (String id : ids) if (!plates.containsKey(id)) return failText(400, "版块不存在：" + id);
        if (cover.split(",").length > 9) return failText(400, "最多上传9张图片");
        Post p = new Post();
        p.id = newId(); p.userId = u.id; p.content = content; p.cover = cover; p.plates = ids; p.typeId = plates.get(ids.get(0)).typeId;
        p.topic = str(b, "topicName"); p.lon = str(b, "longitude"); p.lat = str(b, "latitude"); p.addr = str(b, "addr");
        p.state = TO_VERIFY; p.canComment = "1"; p.time = System.currentTimeMillis();
        posts.put(p.id, p);
        return okText("发布成功，请等待审核");
    }

    private Object delPosts(String ids, String session) {
        User u = user(session);
        if (u == null) return failText(LOGIN_INVALID, "登录已失效，请重新登录");
        int n = 0;
        for (String id : splitIds(ids)) {
            Post p = posts.get(id);
            if (p != null && p.userId.equals(u.id)) { posts.remove(id); n++; }
        }
        return n == 0 ? failText(404, "没有可删除的帖子") : okText("已删除" + n + "条帖子");
    }
    private static List<String> splitIds(String ids) {
        if (ids == null) return List.of();
        return Arrays.stream(ids.split(",")).map(s -> s.replace("'", "").replace("\"", "").trim()).filter(s -> !s.isEmpty()).collect(Collectors.toList());
    }

    // ---- comments -------------------------------------------------------------------------------------------
    private Object commentList(JsonObject body, JsonObject c) {
        String contentId = str(c, "contentId");
        Ref on = ref(contentId);
        if (on == null) return fail(404, "内容不存在或已删除");
        User viewer = user(str(c, "sessionId"));
        if (viewer == null) viewer = userById(str(c, "type"));
        User v = viewer;
        List<Comment> all = newestFirst(comments.values().stream().filter(x -> x.contentId.equals(contentId))
                .filter(x -> APPROVED.equals(x.state) || (v != null && v.id.equals(x.userId))).collect(Collectors.toList()), x -> x.time);
        List<Comment> pg = page(all, body);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("datas", pg.stream().map(x -> commentView(x, v)).collect(Collectors.toList()));
        data.put("rowCount", pg.size()); data.put("totalRecord", all.size()); data.put("startRow", intOf(body, 0, "pagenum", "page"));
        List<Map<String, Object>> related = new ArrayList<>();
        News n = news.get(contentId);
        Live l = live.get(contentId);
        if (n != null) newestFirst(news.values().stream().filter(x -> x.channel.equals(n.channel) && !x.id.equals(n.id)).collect(Collectors.toList()), x -> x.time)
                .stream().limit(4).forEach(x -> related.add(relative(x.id, "news", x.title, x.cover.split(",")[0], x.time)));
        if (l != null) newestFirst(live.values().stream().filter(x -> x.channel.equals(l.channel) && !x.id.equals(l.id)).collect(Collectors.toList()), x -> x.time)
                .stream().limit(4).forEach(x -> related.add(relative(x.id, "live", x.title, x.cover, x.time)));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("commentData", data); d.put("correlationNewsData", related);
        return ok(d);
    }
    private Map<String, Object> relative(String id, String type, String title, String cover, long time) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id); m.put("type", type); m.put("title", title); m.put("cover", cover); m.put("createDate", date(time));
        return m;
    }

    private Object insertComment(JsonObject b) {
        User u = user(str(b, "sessionId"));
        if (u == null) return failText(LOGIN_INVALID, "登录已失效，请重新登录");
        String content = or(str(b, "content"), "").trim();
        if (content.isEmpty()) return failText(400, "评论内容不能为空");
        if (content.length() > 500) return failText(400, "评论不能超过500字");
        Ref on = ref(str(b, "contentId"));
        if (on == null || on.module.equals("comment")) return failText(404, "内容不存在或已删除");
        Post p = posts.get(on.id);
        if (p != null && !APPROVED.equals(p.state) && !p.userId.equals(u.id)) return failText(403, "帖子审核中，暂不能评论");
        if (p != null && !empty(p.canComment) && !"1".equals(p.canComment)) return failText(403, "该帖子已关闭评论");
        Comment c = new Comment();
        c.id = newId(); c.userId = u.id; c.module = on.module; c.contentId = on.id; c.content = content;
        c.device = or(str(b, "deviceType"), ""); c.addr = str(b, "commentAddr");
        c.state = TO_VERIFY; c.time = System.currentTimeMillis();
        comments.put(c.id, c);
        return okText("评论成功");
    }

    private Object userComments(JsonObject body, JsonObject c) {
        User u = user(str(c, "sessionId"));
        if (u == null) return fail(LOGIN_INVALID, "登录已失效，请重新登录");
        return ok(page(newestFirst(comments.values().stream().filter(x -> x.userId.equals(u.id)).collect(Collectors.toList()), x -> x.time), body)
                .stream().map(x -> commentView(x, u)).collect(Collectors.toList()));
    }

    private Object delComments(String ids, String session) {
        User u = user(session);
        if (u == null) return failText(LOGIN_INVALID, "登录已失效，请重新登录");
        int n = 0;
        for (String id : splitIds(ids)) {
            Comment c = comments.get(id);
            if (c != null && c.userId.equals(u.id)) { comments.remove(id); praises.removeIf(r -> r.contentId.equals(id)); n++; }
        }
        return n == 0 ? failText(404, "没有可删除的评论") : okText("已删除" + n + "条评论");
    }

    // ---- interactions ---------------------------------------------------------------------------------------
    private Object insertShare(JsonObject b) {
        Ref on = ref(str(b, "contentId"));
        if (on == null) return failText(404, "内容不存在或已删除");
        User u = user(str(b, "sessionId"));   // guests may share too; their shares are counted but listed nowhere
        shares.add(rec(u == null ? null : u.id, on, str(b, "shareTitle"), System.currentTimeMillis()));
        return okText("分享成功");
    }

    private Object insertPraise(JsonObject b) {
        User u = user(str(b, "sessionId"));
        if (u == null) return failText(LOGIN_INVALID, "登录已失效，请重新登录");
        Ref on = ref(str(b, "contentId"));
        if (on == null) return failText(404, "内容不存在或已删除");
        if (has(praises, u, on.id)) return failText(409, "您已经点过赞了");
        Rec r = rec(u.id, on, str(b, "contentTitle"), System.currentTimeMillis());
        if (r.owner == null) r.owner = str(b, "contentUser");
        praises.add(r);
        return okText("点赞成功");
    }

    private Object insertCollection(JsonObject b) {
        User u = user(str(b, "sessionId"));
        if (u == null) return failText(LOGIN_INVALID, "登录已失效，请重新登录");
        Ref on = ref(str(b, "contentId"));
        if (on == null || on.module.equals("comment")) return failText(404, "内容不存在或已删除");
        if (has(collections, u, on.id)) return okText("已收藏");
        collections.add(rec(u.id, on, str(b, "collectionTitle"), System.currentTimeMillis()));
        return okText("收藏成功");
    }

    private Object delCollection(String contentId, String session) {
        User u = user(session);
        if (u == null) return failText(LOGIN_INVALID, "登录已失效，请重新登录");
        return collections.removeIf(r -> u.id.equals(r.userId) && r.contentId.equals(contentId)) ? okText("已取消收藏") : failText(404, "尚未收藏该内容");
    }

    private Object interactState(String id, String session) {
        Ref on = ref(id);
        if (on == null) return fail(404, "内容不存在或已删除");
        User u = user(session);
        long now = System.currentTimeMillis();
        if (u != null && !on.module.equals("comment")) {   // the app never posts footprints: opening a detail records one
            footprints.removeIf(r -> u.id.equals(r.userId) && r.contentId.equals(on.id));
            footprints.add(rec(u.id, on, null, now));
        }
        Live l = live.get(id);
        if (l != null && !l.state.equals("appointment")) l.viewers++;
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("collectionState", has(collections, u, id)); d.put("praiseState", has(praises, u, id));
        d.put("collectionNum", count(collections, id)); d.put("praiseNum", count(praises, id));
        d.put("commentNum", commentCount(id)); d.put("shareNum", count(shares, id));
        News n = news.get(id);
        d.put("readNum", n != null ? n.readNum : l != null ? l.viewers : 0);
        return ok(d);
    }

    /** The user's shares, collections, praises given, or praises received. */
    private Object recList(JsonObject body, JsonObject c, List<Rec> list, String kind) {
        User me = user(str(c, "sessionId"));
        String target = str(c, "targetId");
        String who = kind.equals("praise") && !empty(target) ? target : me == null ? null : me.id;
        if (who == null || users.get(who) == null) return fail(LOGIN_INVALID, "登录已失效，请重新登录");
        List<Rec> mine = newestFirst(list.stream().filter(r -> kind.equals("praised")
                ? who.equals(r.owner) && !who.equals(r.userId) : who.equals(r.userId)).collect(Collectors.toList()), r -> r.time);
        return ok(page(mine, body).stream().map(r -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", r.id); m.put("contentId", r.contentId); m.put("module", r.module);
            m.put("createDate", date(r.time)); m.put("extis", ref(r.contentId) != null);
            User by = users.get(r.userId);
            switch (kind) {
                case "share": m.put("shareTitle", r.title); m.put("shareUser", r.userId); m.put("shareNum", count(shares, r.contentId)); break;
                case "collection": m.put("collectionTitle", r.title); m.put("collectionUser", r.userId); break;
                default:
                    m.put("contentTitle", r.title); m.put("contentUser", or(r.owner, "")); m.put("praiseUser", r.userId);
                    m.put("praiseName", displayName(by)); m.put("praisePhoto", by == null ? "" : by.photo);
            }
            return m;
        }).collect(Collectors.toList()));
    }

    private Object footprintList(JsonObject body, JsonObject c) {
        User u = user(str(c, "sessionId"));
        if (u == null) return fail(LOGIN_INVALID, "登录已失效，请重新登录");
        String cap = or(str(c, "capcode"), "新闻");
        String module = cap.equals("直播") ? "direct" : cap.equals("帖子") ? "post" : "news";
        List<Rec> mine = newestFirst(footprints.stream().filter(r -> u.id.equals(r.userId) && r.module.equals(module) && ref(r.contentId) != null)
                .collect(Collectors.toList()), r -> r.time);
        List<Object> datas = new ArrayList<>();
        for (Rec r : page(mine, body)) {
            Map<String, Object> m;
            if (module.equals("news")) m = newsView(news.get(r.contentId));
            else if (module.equals("direct")) m = liveView(live.get(r.contentId));
            else {
                Post p = posts.get(r.contentId);
                User a = users.get(p.userId);
                m = new LinkedHashMap<>();
                m.put("id", p.id); m.put("content", p.content); m.put("cover", p.cover); m.put("createDate", date(p.time));
                m.put("userName", displayName(a)); m.put("userPhoto", a == null ? "" : a.photo);
            }
            m.put("footTime", date(r.time));
            datas.add(m);
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("datas", datas);
        return ok(d);
    }

    // ---- accounts -------------------------------------------------------------------------------------------
    static boolean phoneOk(String p) { return p != null && p.matches("1[3-9]\\d{9}"); }

    private Object sendSms(String phone) {
        if (!phoneOk(phone)) return failText(400, "手机号格式不正确");
        Sms s = new Sms();
        s.code = String.format("%06d", random.nextInt(1_000_000));
        s.expires = System.currentTimeMillis() + 5 * MIN;
        sms.put(phone, s);
        System.err.println("[backend-stub] SMS code for " + phone + ": " + s.code);
        return okText("验证码已发送");
    }
    /** Checks and consumes the phone's latest code. */
    private boolean codeOk(String phone, String code) {
        Sms s = phone == null ? null : sms.get(phone);
        if (s == null || code == null || s.expires < System.currentTimeMillis() || !s.code.equals(code.trim())) return false;
        sms.remove(phone);
        return true;
    }
    private User userByPhone(String phone) {
        return users.values().stream().filter(u -> phone.equals(u.phone)).findFirst().orElse(null);
    }
    private User newUser(String phone, String name, String photo) {
        User u = new User();
        u.id = token(); u.phone = phone; u.name = name; u.photo = or(photo, "");
        users.put(u.id, u);
        return u;
    }
    private String newSession(User u) {
        String s = token();
        sessions.put(s, u.id);
        return s;
    }
    /** A stable opaque id per user (what the coupon pages get instead of the plain id). */
    private String encId(User u) {
        if (u.encId == null) u.encId = Base64.getUrlEncoder().withoutPadding().encodeToString(("etown:" + u.id + ":" + token().substring(0, 8)).getBytes(StandardCharsets.UTF_8));
        return u.encId;
    }

    private Object codeLogin(String phone, String code) {
        if (!phoneOk(phone)) return failText(400, "手机号格式不正确");
        if (empty(code)) return failText(400, "请输入验证码");
        if (!codeOk(phone, code)) return failText(400, "验证码错误或已过期");
        User u = userByPhone(phone);
        if (u == null) u = newUser(phone, null, null);
        return resp(OK, "登录成功", newSession(u));
    }

    private Object loginAccount(String session) {
        if (!empty(session) && pending.containsKey(session)) return resp(LOGIN_INVALID, "请先绑定手机号", null);
        User u = user(session);
        if (u == null) return resp(LOGIN_INVALID, "登录已失效，请重新登录", null);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("id", u.id); d.put("name", u.name); d.put("photo", u.photo); d.put("remarks", u.remarks);
        d.put("loginName", u.phone); d.put("isEpass", u.isEpass); d.put("epassNo", u.epassNo);
        return ok(d);
    }

    private Object thirdPartyLogin(JsonObject b) {
        String openid = str(b, "openid"), nickname = str(b, "nickname"), avatar = str(b, "avatar");
        if (empty(openid)) return fail(400, "缺少第三方账号标识");
        String platform = or(str(b, "platform"), "VX"), key = platform + ":" + openid;
        Identity id = identities.get(key);
        if (id == null) {
            id = new Identity();
            id.platform = platform; id.openid = openid;
            identities.put(key, id);
        }
        if (!empty(nickname)) id.nickname = nickname;
        if (!empty(avatar)) id.avatar = avatar;
        Map<String, Object> d = new LinkedHashMap<>();
        User u = userById(id.userId);
        if (u != null) { d.put("sessionId", newSession(u)); d.put("associatedAccount", u.phone); }
        else {
            String s = token();
            pending.put(s, key);
            d.put("sessionId", s); d.put("associatedAccount", "");
        }
        return ok(d);
    }

    private Object bindPhone(String session, String phone, String code) {
        String key = empty(session) ? null : pending.get(session);
        if (key == null) return fail(LOGIN_INVALID, "授权已失效，请重新登录");
        if (!phoneOk(phone)) return fail(400, "手机号格式不正确");
        if (!codeOk(phone, code)) return fail(400, "验证码错误或已过期");
        Identity id = identities.get(key);
        User u = userByPhone(phone);
        if (u == null) u = newUser(phone, id.nickname, id.avatar);
        id.userId = u.id;
        pending.remove(session);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("sessionId", newSession(u));
        return ok(d);
    }

    static boolean idCardOk(String s) {
        if (s == null || !s.matches("\\d{17}[\\dXx]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (s.charAt(i) - '0') * w[i];
        if ("10X98765432".charAt(sum % 11) != Character.toUpperCase(s.charAt(17))) return false;
        try {
            LocalDate born = LocalDate.parse(s.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            return born.getYear() >= 1900 && !born.isAfter(LocalDate.now());
        } catch (RuntimeException e) { return false; }
    }

    private Object validateCard(String idCard, String name, String session) {
        User u = user(session);
        if (u == null) return fail(LOGIN_INVALID, "登录已失效，请重新登录");
        String card = idCard == null ? null : idCard.trim().toUpperCase();
        if (name == null || !name.trim().matches("[\\p{IsHan}·]{2,20}|[A-Za-z][A-Za-z ·.]{1,39}")) return fail(201, "请输入真实姓名");
        if (!idCardOk(card)) return fail(201, "身份证号码有误，请核对后重新输入");
        if (users.values().stream().anyMatch(x -> x != u && card.equals(x.idCard))) return fail(201, "该身份证已被其他账号激活");
        if ("1".equals(u.isEpass)) return card.equals(u.idCard) ? okText("亦城通已激活") : fail(201, "账号已绑定其他身份信息");
        u.realName = name.trim(); u.idCard = card; u.isEpass = "1"; u.epassNo = String.format("EP%06d", epassSeq++);
        return okText("激活成功");
    }

    private Object updateUser(JsonObject b) {
        User u = user(str(b, "sessionId"));
        if (u == null) return failText(LOGIN_INVALID, "登录已失效，请重新登录");
        String name = str(b, "name"), remarks = str(b, "remarks"), photo = str(b, "photo");
        if (name != null && (name.trim().isEmpty() || name.trim().length() > 20)) return failText(400, "昵称长度应为1到20个字");
        if (remarks != null && remarks.length() > 60) return failText(400, "签名不能超过60字");
        if (name != null) u.name = name.trim();
        if (remarks != null) u.remarks = remarks;
        if (!empty(photo)) u.photo = photo;
        return okText("修改成功");
    }

    private Object insertOpinion(JsonObject b) {
        User u = user(str(b, "sessionId"));
        if (u == null) return failText(201, "登录已失效，请重新登录");
        String content = or(str(b, "content"), "").trim(), type = str(b, "type"), phone = str(b, "phone");
        if (content.isEmpty()) return failText(400, "请填写反馈内容");
        if (!List.of("bug", "suggest", "content", "other").contains(type)) return failText(400, "请选择反馈类型");
        if (!empty(phone) && !phoneOk(phone)) return failText(400, "手机号格式不正确");
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("id", newId()); f.put("userId", u.id); f.put("type", type); f.put("content", content);
        f.put("mail", str(b, "mail")); f.put("phone", phone); f.put("createDate", date(System.currentTimeMillis()));
        feedback.add(f);
        return okText("感谢您的反馈");
    }

    private Object upload(List<BackendServer.Part> parts) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (BackendServer.Part p : parts) {
            if (p.filename == null || p.data.length == 0) continue;
            String ext = p.filename.contains(".") ? p.filename.substring(p.filename.lastIndexOf('.')).toLowerCase().replaceAll("[^.a-z0-9]", "") : "";
            String name = token() + ext;
            uploads.put(name, new Upload(or(p.contentType, "application/octet-stream"), p.data));
            l.add(Map.of("imgSrc", host + "/files/" + name));
        }
        return l.isEmpty() ? fail(400, "没有收到文件") : ok(l);
    }
}

/*
 * Stand-in for the app's own backend (ApiConstant.BASE_SERVER_URL), which can't be had.
 * A small working server on 127.0.0.1 (JDK com.sun.net.httpserver + Gson) that answers the ApiService
 * routes the app's screens call, in the JSON shapes of the app's entity classes. Every answer is computed
 * from seed.json (terms, posts, hot words, places, goods) and the state the requests build up in memory
 * (users, SMS codes, favourites, footprints, orders, feedback, uploaded objects). The SMS gateway is a
 * stand-in that prints "SMS <phone> <code>". Orders stay unpaid; only test code can make a user a member
 * (state.setMemberUntil). It also stores the pictures PutObjectSamples uploads (OSS path style PUT /bucket/key)
 * and serves them and the seed pictures.
 * Start: java -cp <gson-2.8.9.jar>:<classes> chatscript.backend.StubServer PORT [seedFile]
 */
package chatscript.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

    /** Seed data: terms form a tree by parent; posts belong to one term; picture fields are relative paths. */
    static class Seed {
        List<Term> terms;
        List<Post> posts;
        List<String> hotWords;
        List<Place> places;
        List<Map<String, String>> goods;
    }

    static class Term {
        int id;
        String title;
        int parent;
    }

    static class Post {
        int id;
        int term;
        String title, content1, content2, content_img1, ctime;
        int yuedu, shoucang;
    }

    static class Place {
        int id;
        String title, img;
    }

    public static class User {
        public final String phone;
        /** "yyyy-MM-dd HH:mm:ss", or null for no membership. */
        public String memberUntil;
        /** Post ids, in the order collected. */
        public final Set<Integer> favourites = new LinkedHashSet<>();
        /** Place ids, in the order lit. */
        public final Set<Integer> footprints = new LinkedHashSet<>();

        User(String phone) {
            this.phone = phone;
        }
    }

    public static class Order {
        public String id, channel, phone, goodsId, totalAmount, dayNum, ctime;
        public boolean paid;
    }

    public static class Feedback {
        public String userToken, content, resourceUrl1, ctime;
    }

    /** Everything the requests build up. The server works on it while holding its lock. */
    public static class State {
        public final Map<String, User> usersByPhone = new LinkedHashMap<>();
        public final Map<String, User> usersByToken = new HashMap<>();
        /** phone -> the last code sent and not yet used */
        public final Map<String, String> codes = new HashMap<>();
        public final List<Order> orders = new ArrayList<>();
        public final List<Feedback> feedback = new ArrayList<>();
        /** "/bucket/key" -> uploaded bytes */
        public final Map<String, byte[]> objects = new LinkedHashMap<>();

        /** The user for the phone, created when new. */
        public synchronized User user(String phone) {
            return usersByPhone.computeIfAbsent(phone, User::new);
        }

        /** For tests: membership until the date ("yyyy-MM-dd HH:mm:ss"), or none with null. */
        public synchronized void setMemberUntil(String phone, String until) {
            user(phone).memberUntil = until;
        }
    }

    public final State state = new State();
    private final Seed seed;
    /** Folder of the seed file and pictures/, or null to read them from the class path. */
    private final Path dir;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;
    private ExecutorService executor;

    private StubServer(Path dir) throws IOException {
        this.dir = dir;
        byte[] data = read("seed.json");
        if (data == null) {
            throw new IOException("seed.json not found (stubs/backend/ below the working directory, or the class path)");
        }
        this.seed = gson.fromJson(new String(data, StandardCharsets.UTF_8), Seed.class);
    }

    /** Starts on the port (0 = a free one) with stubs/backend/seed.json, or seed.json on the class path. */
    public static StubServer start(int port) {
        return start(port, null);
    }

    public static StubServer start(int port, String seedFile) {
        try {
            Path file = Paths.get(seedFile != null ? seedFile : "stubs/backend/seed.json").toAbsolutePath();
            StubServer s = new StubServer(seedFile != null || Files.exists(file) ? file.getParent() : null);
            s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            s.server.createContext("/", s::handle);
            s.executor = Executors.newCachedThreadPool();
            s.server.setExecutor(s.executor);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0, args.length > 1 ? args[1] : null);
        System.out.println(s.baseUrl());
    }

    private byte[] read(String name) throws IOException {
        if (dir != null) {
            Path p = dir.resolve(name);
            return Files.exists(p) ? Files.readAllBytes(p) : null;
        }
        try (InputStream in = StubServer.class.getResourceAsStream("/" + name)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            String method = ex.getRequestMethod();
            if (method.equals("PUT")) {
                synchronized (state) {
                    state.objects.put(path, body);
                }
                ex.getResponseHeaders().set("ETag", "\"" + md5(body).toUpperCase() + "\"");
                ex.getResponseHeaders().set("x-oss-request-id", Long.toHexString(random.nextLong()));
                ex.sendResponseHeaders(200, -1);
            } else if (method.equals("GET")) {
                byte[] data;
                synchronized (state) {
                    data = state.objects.get(path);
                }
                if (data == null && path.startsWith("/pictures/") && !path.contains("..")) {
                    data = read(path.substring(1));
                }
                send(ex, data == null ? 404 : 200, path.endsWith(".png") ? "image/png" : "application/octet-stream",
                        data == null ? new byte[0] : data);
            } else {
                Map<String, String> form = parseForm(new String(body, StandardCharsets.UTF_8));
                Object answer;
                synchronized (state) {
                    answer = route(path, form);
                }
                if (answer == null) {
                    send(ex, 404, "text/plain", new byte[0]);
                } else {
                    send(ex, 200, "application/json;charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            form.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return form;
    }

    private Object route(String path, Map<String, String> f) {
        User user = f.get("userToken") == null ? null : state.usersByToken.get(f.get("userToken"));
        switch (path) {
            case "/Publicapi/User/sendCode":
                return sendCode(f.get("phone"));
            case "/Publicapi/User/codeRegister":
                return login(f.get("phone"), f.get("codeNum"));
            case "/Newtool/Wtypro/obtainUserInfo":
                return userInfo(user);
            case "/Publicapi/Goods/getGoosInfo":
                return answer(1, "获取成功", "info", seed.goods);
            case "/Publicapi/Paywx/createOrder":
                return createOrder("wx", f);
            case "/Publicapi/Payzfb/createOrder":
                return createOrder("zfb", f);
            case "/apis/Huasu/getTermsByTermid":
                return childTerms(f.get("term_id"));
            case "/Apis/Huasu/getPostsByTermid":
                return answer(1, "获取成功", "data", posts(f.get("term_id"), null));
            case "/apis/Huasu/search":
                return answer(1, "获取成功", "data", posts(null, f.get("searchContent")));
            case "/apis/Huasu/getSousuoReci":
                List<Map<String, Object>> words = new ArrayList<>();
                for (String w : seed.hotWords) words.add(obj("words", w));
                return answer(1, "获取成功", "data", words);
            case "/apis/Huasu/getSoucangList":
                return favourites(user);
            case "/apis/Huasu/soucang":
                return toggleFavourite(user, f.get("postid"));
            case "/apis/Huasu/getZujiList":
                return places();
            case "/apis/Huasu/getUserDianliangZujiLog":
                return litPlaces(user);
            case "/apis/Huasu/dianliangZuji":
                return lightUp(user, f.get("zhuji_id"));
            case "/Newtool/User/addSuggestions":
                Feedback fb = new Feedback();
                fb.userToken = f.get("userToken");
                fb.content = f.get("content");
                fb.resourceUrl1 = f.get("resourceUrl1");
                fb.ctime = now();
                state.feedback.add(fb);
                return answer(1, "提交成功，感谢您的反馈", null, null);
            default:
                return null;
        }
    }

    private Object sendCode(String phone) {
        if (phone == null || !phone.matches("\\d{11}")) {
            return answer(0, "请输入正确的手机号", null, null);
        }
        String code = String.format("%06d", random.nextInt(1000000));
        state.codes.put(phone, code);
        System.out.println("SMS " + phone + " " + code);
        return answer(1, "验证码已发送", null, null);
    }

    private Object login(String phone, String codeNum) {
        if (phone == null || codeNum == null || !codeNum.equals(state.codes.get(phone))) {
            return answer(0, "验证码错误", null, null);
        }
        state.codes.remove(phone);
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        state.usersByToken.put(token, state.user(phone));
        return answer(1, "登录成功", "info", obj("userToken", token));
    }

    private Object userInfo(User user) {
        if (user == null) {
            return answer(0, "用户不存在", null, null);
        }
        Map<String, Object> info = obj("phone", user.phone);
        info.put("vipStatus", isMember(user) ? 1 : 0);
        info.put("vipEndTime", user.memberUntil);
        return answer(1, "获取成功", "info", info);
    }

    private static boolean isMember(User user) {
        try {
            return user.memberUntil != null
                    && new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(user.memberUntil).after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }

    /** The sign is the MD5 hex of the other fields joined as k=v&k=v in sorted key order. */
    private Object createOrder(String channel, Map<String, String> f) {
        Map<String, String> sorted = new TreeMap<>(f);
        String sign = sorted.remove("sign");
        StringBuilder joined = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            joined.append(joined.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        User user = f.get("userToken") == null ? null : state.usersByToken.get(f.get("userToken"));
        Map<String, String> goods = null;
        for (Map<String, String> g : seed.goods) {
            if (g.get("id").equals(f.get("goodsId"))) goods = g;
        }
        String error = sign == null || !sign.equalsIgnoreCase(md5(joined.toString().getBytes(StandardCharsets.UTF_8)))
                ? "签名错误" : user == null ? "请先登录" : goods == null ? "商品不存在" : null;
        if (error != null) {
            Map<String, Object> res = answer(0, error, null, null);
            if (channel.equals("wx")) res.put("info", obj("errorMsg", error));
            return res;
        }
        Order order = new Order();
        order.id = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", state.orders.size() + 1);
        order.channel = channel;
        order.phone = user.phone;
        order.goodsId = goods.get("id");
        order.totalAmount = f.get("total_amount");
        order.dayNum = f.get("dayNum");
        order.ctime = now();
        state.orders.add(order);
        if (channel.equals("zfb")) {
            Map<String, Object> res = answer(1, "下单成功", null, null);
            res.put("orderString", "out_trade_no=" + order.id + "&total_amount=" + order.totalAmount
                    + "&subject=" + goods.get("goodsName"));
            return res;
        }
        Map<String, Object> app = obj("appid", "stub-wx-app");
        app.put("partnerid", "stub-partner");
        app.put("prepayid", order.id);
        app.put("noncestr", Long.toHexString(random.nextLong()));
        app.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        app.put("sign", md5((app.get("prepayid") + "&" + app.get("noncestr") + "&" + app.get("timestamp"))
                .getBytes(StandardCharsets.UTF_8)));
        Map<String, Object> info = obj("errorMsg", "success");
        info.put("responseData", obj("app_response", app));
        return answer(1, "下单成功", "info", info);
    }

    private Object childTerms(String termId) {
        Term term = null;
        for (Term t : seed.terms) {
            if (String.valueOf(t.id).equals(termId)) term = t;
        }
        if (term == null) {
            return answer(0, "暂无数据", null, null);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Term t : seed.terms) {
            if (t.parent != term.id) continue;
            Map<String, Object> m = obj("id", String.valueOf(t.id));
            m.put("title", t.title);
            List<Map<String, Object>> sub = new ArrayList<>();
            for (Term s : seed.terms) {
                if (s.parent != t.id) continue;
                Map<String, Object> sm = obj("id", String.valueOf(s.id));
                sm.put("title", s.title);
                sub.add(sm);
            }
            m.put("s_terms", sub);
            list.add(m);
        }
        return answer(1, "获取成功", "data", obj("s_termData", list));
    }

    /** Posts of a term, or (termId null) the posts whose title or texts contain every word of the query. */
    private List<Map<String, Object>> posts(String termId, String query) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Post p : seed.posts) {
            if (termId != null && !String.valueOf(p.term).equals(termId)) continue;
            if (termId == null) {
                String text = p.title + " " + Objects.toString(p.content1, "") + " " + Objects.toString(p.content2, "");
                boolean all = true;
                for (String w : (query == null ? "" : query).trim().split("\\s+")) {
                    all &= text.contains(w);
                }
                if (!all) continue;
            }
            list.add(post(p, true));
        }
        return list;
    }

    private Map<String, Object> post(Post p, boolean full) {
        int collectors = 0;
        for (User u : state.usersByPhone.values()) {
            if (u.favourites.contains(p.id)) collectors++;
        }
        Map<String, Object> m = obj("id", p.id);
        m.put("title", p.title);
        m.put("content1", p.content1);
        if (full) {
            m.put("content2", p.content2);
            m.put("content_img1", picture(p.content_img1));
        }
        m.put("ctime", p.ctime);
        m.put("yuedu", p.yuedu);
        m.put("shoucang", p.shoucang + collectors);
        return m;
    }

    private Post findPost(String id) {
        for (Post p : seed.posts) {
            if (String.valueOf(p.id).equals(id)) return p;
        }
        return null;
    }

    private Object favourites(User user) {
        if (user == null) {
            return answer(0, "请先登录", null, null);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Integer id : user.favourites) {
            list.add(post(findPost(String.valueOf(id)), false));
        }
        Collections.reverse(list);
        return answer(1, "获取成功", "data", list);
    }

    private Object toggleFavourite(User user, String postId) {
        Post p = findPost(postId);
        if (user == null) {
            return answer(0, "请先登录", null, null);
        }
        if (p == null) {
            return answer(0, "内容不存在", null, null);
        }
        if (user.favourites.remove(p.id)) {
            return answer(1, "取消收藏", null, null);
        }
        user.favourites.add(p.id);
        return answer(1, "收藏成功", null, null);
    }

    private Object places() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Place p : seed.places) {
            Map<String, Object> m = obj("id", p.id);
            m.put("title", p.title);
            m.put("img", picture(p.img));
            list.add(m);
        }
        int count = 0;
        for (User u : state.usersByPhone.values()) {
            if (!u.footprints.isEmpty()) count++;
        }
        Map<String, Object> res = answer(1, "获取成功", "data", list);
        res.put("count", count);
        return res;
    }

    private Object litPlaces(User user) {
        List<Map<String, Object>> list = new ArrayList<>();
        if (user == null) {
            return answer(0, "请先登录", "data", list);
        }
        for (Place p : seed.places) {
            if (!user.footprints.contains(p.id)) continue;
            Map<String, Object> m = obj("id", p.id);
            m.put("title", p.title);
            list.add(m);
        }
        return answer(1, "获取成功", "data", list);
    }

    private Object lightUp(User user, String placeId) {
        if (user == null) {
            return answer(0, "请先登录", null, null);
        }
        for (Place p : seed.places) {
            if (String.valueOf(p.id).equals(placeId)) {
                return user.footprints.add(p.id) ? answer(1, "点亮成功", null, null) : answer(1, "已点亮", null, null);
            }
        }
        return answer(0, "地点不存在", null, null);
    }

    private String picture(String relative) {
        return relative == null || relative.isEmpty() ? relative : baseUrl() + relative;
    }

    private static Map<String, Object> answer(int code, String msg, String key, Object value) {
        Map<String, Object> m = obj("code", code);
        m.put("msg", msg);
        if (key != null) m.put(key, value);
        return m;
    }

    private static Map<String, Object> obj(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

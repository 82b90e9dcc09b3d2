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
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;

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
        /** Post ids. */
        public final Set<Integer> favourites = new LinkedHashSet<>();
        /** Place ids. */
        public final Set<Integer> footprints = new LinkedHashSet<>();

        User(String phone) {
            this.phone = phone;
        }
    }

    public static class Order {
        public String id, channel, phone, goodsId, totalAmount, dayNum;
        public boolean paid;
    }

    public static class Feedback {
        public String userToken, content, resourceUrl1;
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
    /** Folder of the seed file and pictures/. */
    private final Path dir;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;

    private StubServer(Path seedFile) throws IOException {
        dir = seedFile.getParent();
        seed = gson.fromJson(Files.readString(seedFile), Seed.class);
    }

    /** Starts on the port (0 = a free one) with stubs/backend/seed.json below the working directory. */
    public static StubServer start(int port) {
        return start(port, "stubs/backend/seed.json");
    }

    public static StubServer start(int port, String seedFile) {
        try {
            StubServer s = new StubServer(Paths.get(seedFile).toAbsolutePath());
            s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            s.server.createContext("/", s::handle);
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

    public static void main(String[] args) {
        int port = Integer.parseInt(args[0]);
        System.out.println((args.length > 1 ? start(port, args[1]) : start(port)).baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            String method = ex.getRequestMethod();
            if (method.equals("PUT")) {
                synchronized (state) {
                    // Only the body bytes are kept, under the whole request path. Unlike OSS, the
                    // stub does not check the request's Authorization signature. It also drops the
                    // upload's Content-Type header, and its 200 answer carries no ETag.
                    state.objects.put(path, body);
                }
                ex.sendResponseHeaders(200, -1);
            } else if (method.equals("GET")) {
                byte[] data;
                synchronized (state) {
                    data = state.objects.get(path);
                }
                Path file = dir.resolve(path.substring(1));
                if (data == null && path.startsWith("/pictures/") && !path.contains("..") && Files.exists(file)) {
                    data = Files.readAllBytes(file);
                }
                // Every GET is answered as image/png, whatever bytes were stored. A missing object
                // gets a 404 with an empty body. OSS instead returns the Content-Type the object
                // was uploaded with, and an XML error body for a missing key.
                send(ex, data == null ? 404 : 200, "image/png", data == null ? new byte[0] : data);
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
            int i = pair.indexOf('=');
            if (i > 0) {
                form.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private Object route(String path, Map<String, String> f) {
        User user = state.usersByToken.get(f.get("userToken"));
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
                return createOrder("wx", user, f);
            case "/Publicapi/Payzfb/createOrder":
                return createOrder("zfb", user, f);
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
                Integer post = Integer.valueOf(f.get("postid"));
                if (user.favourites.remove(post)) {
                    return answer(1, "取消收藏", null, null);
                }
                user.favourites.add(post);
                return answer(1, "收藏成功", null, null);
            case "/apis/Huasu/getZujiList":
                return places();
            case "/apis/Huasu/getUserDianliangZujiLog":
                return litPlaces(user);
            case "/apis/Huasu/dianliangZuji":
                user.footprints.add(Integer.valueOf(f.get("zhuji_id")));
                return answer(1, "点亮成功", null, null);
            case "/Newtool/User/addSuggestions":
                Feedback fb = new Feedback();
                fb.userToken = f.get("userToken");
                fb.content = f.get("content");
                fb.resourceUrl1 = f.get("resourceUrl1");
                state.feedback.add(fb);
                return answer(1, "提交成功，感谢您的反馈", null, null);
            default:
                return null;
        }
    }

    private Object sendCode(String phone) {
        if (!phone.matches("\\d{11}")) {
            return answer(0, "请输入正确的手机号", null, null);
        }
        String code = String.format("%06d", random.nextInt(1000000));
        state.codes.put(phone, code);
        System.out.println("SMS " + phone + " " + code);
        return answer(1, "验证码已发送", null, null);
    }

    private Object login(String phone, String codeNum) {
        if (!codeNum.equals(state.codes.get(phone))) {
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
        // same-format timestamps compare as strings
        info.put("vipStatus", user.memberUntil != null && user.memberUntil.compareTo(
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())) > 0 ? 1 : 0);
        info.put("vipEndTime", user.memberUntil);
        return answer(1, "获取成功", "info", info);
    }

    /** The sign is the MD5 hex of the other fields joined as k=v&k=v in sorted key order. */
    private Object createOrder(String channel, User user, Map<String, String> f) {
        Map<String, String> sorted = new TreeMap<>(f);
        String sign = sorted.remove("sign");
        StringBuilder joined = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            joined.append(joined.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        String error = !md5(joined.toString()).equals(sign) ? "签名错误" : user == null ? "请先登录" : null;
        if (error != null) {
            Map<String, Object> res = answer(0, error, null, null);
            if (channel.equals("wx")) res.put("info", obj("errorMsg", error));
            return res;
        }
        Order order = new Order();
        order.id = String.valueOf(state.orders.size() + 1);
        order.channel = channel;
        order.phone = user.phone;
        order.goodsId = f.get("goodsId");
        order.totalAmount = f.get("total_amount");
        order.dayNum = f.get("dayNum");
        state.orders.add(order);
        if (channel.equals("zfb")) {
            Map<String, Object> res = answer(1, "下单成功", null, null);
            res.put("orderString", "out_trade_no=" + order.id + "&total_amount=" + order.totalAmount);
            return res;
        }
        Map<String, Object> app = obj("appid", "stub-wx-app");
        app.put("partnerid", "stub-partner");
        app.put("prepayid", order.id);
        app.put("noncestr", Long.toHexString(random.nextLong()));
        app.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        app.put("sign", md5(app.get("prepayid") + "&" + app.get("noncestr") + "&" + app.get("timestamp")));
        Map<String, Object> info = obj("errorMsg", "success");
        info.put("responseData", obj("app_response", app));
        return answer(1, "下单成功", "info", info);
    }

    private Object childTerms(String termId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Term t : seed.terms) {
            if (String.valueOf(t.parent).equals(termId)) {
                Map<String, Object> m = obj("id", String.valueOf(t.id));
                m.put("title", t.title);
                list.add(m);
            }
        }
        return answer(1, "获取成功", "data", obj("s_termData", list));
    }

    /**
     * Posts of a term, or (termId null) the posts whose title or texts contain every word of the query; a search
     * leaves out what its rows can't show: the staged articles (terms 35-39, HTML content1) and posts with no content1.
     */
    private List<Map<String, Object>> posts(String termId, String query) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Post p : seed.posts) {
            String text = p.title + " " + Objects.toString(p.content1, "") + " " + Objects.toString(p.content2, "");
            if (termId != null ? String.valueOf(p.term).equals(termId)
                    : p.content1 != null && (p.term < 35 || p.term > 39)
                    && Arrays.stream(query.trim().split("\\s+")).allMatch(text::contains)) {
                list.add(post(p));
            }
        }
        return list;
    }

    private Map<String, Object> post(Post p) {
        Map<String, Object> m = obj("id", p.id);
        m.put("title", p.title);
        m.put("content1", p.content1);
        m.put("content2", p.content2);
        m.put("content_img1", p.content_img1 == null ? null : baseUrl() + p.content_img1);
        m.put("ctime", p.ctime);
        m.put("yuedu", p.yuedu);
        m.put("shoucang", p.shoucang);
        return m;
    }

    private Object favourites(User user) {
        if (user == null) {
            return answer(0, "请先登录", null, null);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Post p : seed.posts) {
            if (user.favourites.contains(p.id)) list.add(post(p));
        }
        return answer(1, "获取成功", "data", list);
    }

    private Object places() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Place p : seed.places) {
            Map<String, Object> m = obj("id", p.id);
            m.put("title", p.title);
            m.put("img", baseUrl() + p.img);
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
        for (Place p : seed.places) {
            if (user.footprints.contains(p.id)) {
                Map<String, Object> m = obj("id", p.id);
                m.put("title", p.title);
                list.add(m);
            }
        }
        return answer(1, "获取成功", "data", list);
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

    private static String md5(String text) {
        try {
            return String.format("%032x", new BigInteger(1,
                    MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

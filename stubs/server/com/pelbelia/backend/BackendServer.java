/*
 * Stand-in for the app's backend, which can't be had here: a PhalApi-style server on 127.0.0.1
 * (a free port), in memory. GET|POST /api/public/?service=Class.method answers
 * {"ret":200,"data":{"code":0,"msg":"","info":[...]},"msg":""}; service names are matched
 * case-insensitively. Used by the tests and the start command.
 */
package com.pelbelia.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

public class BackendServer {

    private final HttpServer server;
    private final Map<String, Function<Map<String, String>, JSONObject>> services = new HashMap<>();
    private final Map<String, JSONObject> usersByPhone = new HashMap<>();
    protected final Map<String, JSONObject> users = new HashMap<>();
    private final Map<String, JSONArray> orders = new HashMap<>();
    private final Map<String, java.util.Set<String>> blacks = new HashMap<>();
    private final Map<String, JSONArray> records = new HashMap<>();
    private String switchs = "1";
    private String paySite = "";
    /** The params of every call received, in order. */
    public final List<Map<String, String>> requests = new java.util.concurrent.CopyOnWriteArrayList<>();

    public BackendServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        on("Home.getDomainLists", p -> ok(url()));
        on("Home.getConfig", p -> ok(new JSONObject()));
        on("Login.userLogin", this::userLogin);
        new Posts(this);
        on("User.getBlackList", p -> signedIn(p, user -> page(p, blacks(user).stream().map(this::brief).toArray())));
        on("User.setBlack", p -> signedIn(p, user -> {
            boolean black = blacks(user).add(p.get("touid")) || !blacks(user).remove(p.get("touid"));
            return ok(new JSONObject(Map.of("isblack", black ? 1 : 0)));
        }));
        on("User.getCoinRecord", p -> signedIn(p, user -> page(p, records(user.getString("id"), "coin").toArray())));
        on("User.getCashRecord", p -> signedIn(p, user -> page(p, records(user.getString("id"), "cash").toArray())));
        on("Popular.getInfo", p -> signedIn(p, user -> {
            JSONObject info = payKeys();
            info.put("moneylist", new int[]{10, 50, 100});
            info.put("length_list", new int[]{6, 12, 24});
            info.put("paylist", JSONArray.parseArray("[{\"id\":\"balance\",\"name\":\"余额\"},{\"id\":\"ali\",\"name\":\"支付宝\"},{\"id\":\"wx\",\"name\":\"微信\"}]"));
            info.put("coin", user.getLongValue("coin"));
            info.put("tips", "预计播放量 = 金额 x 时长 x 10");
            info.put("base", 10);
            return ok(info);
        }));
        on("Popular.balancePay", p -> signedIn(p, user -> {
            long money = Long.parseLong(p.get("money"));
            if (user.getLongValue("coin") < money) {
                return fail(1001, "余额不足");
            }
            user.put("coin", user.getLongValue("coin") - money);
            addRecord(user.getString("id"), "coin", "视频上热门 " + p.get("length") + "小时", "-" + money);
            JSONObject data = ok();
            data.put("msg", "支付成功");
            return data;
        }));
        on("Popular.getAliOrder", p -> signedIn(p, user -> order(user, "ali", p.get("money"))));
        on("Popular.getWxOrder", p -> signedIn(p, user -> order(user, "wx", p.get("money"))));
        on("Vip.getVipInfo", p -> signedIn(p, user -> vipInfo(user)));
        on("Vip.getAliOrder", p -> signedIn(p, user -> order(user, "ali", p.get("money"))));
        on("Vip.getWxOrder", p -> signedIn(p, user -> order(user, "wx", p.get("money"))));
        on("Charge.getRechargeList", p -> signedIn(p, user -> page(p, orders.getOrDefault(user.getString("id"), new JSONArray()).toArray())));
    }

    public BackendServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The base URL the app is pointed at, e.g. http://127.0.0.1:41234 */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    protected void on(String service, Function<Map<String, String>, JSONObject> handler) {
        services.put(service.toLowerCase(Locale.ROOT), handler);
    }

    /** A user is made on the first login of a phone number; a later login must give its password. */
    private JSONObject userLogin(Map<String, String> p) {
        String phone = p.get("mobile");
        JSONObject user = usersByPhone.get(phone);
        if (user == null) {
            user = new JSONObject();
            user.put("id", String.valueOf(10000 + users.size() + 1));
            user.put("user_nicename", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
            user.put("avatar_thumb", "");
            user.put("sex", 1);
            user.put("age", "18");
            user.put("vip", 0);
            user.put("vip_endtime", "");
            user.put("pass", p.get("pass"));
            usersByPhone.put(phone, user);
            users.put(user.getString("id"), user);
        } else if (!user.getString("pass").equals(p.get("pass"))) {
            return fail(1001, "密码错误");
        }
        user.put("token", java.util.UUID.randomUUID().toString());
        JSONObject info = (JSONObject) user.clone();
        info.remove("pass");
        return ok(info);
    }

    /** The user whose uid and token the call carries, or null. */
    protected JSONObject user(Map<String, String> p) {
        JSONObject user = users.get(p.get("uid"));
        return user != null && user.getString("token").equals(p.get("token")) ? user : null;
    }

    /** Answers for the user of a valid uid and token; refuses others. */
    protected JSONObject signedIn(Map<String, String> p, Function<JSONObject, JSONObject> call) {
        JSONObject user = user(p);
        return user == null ? fail(700, "请重新登录") : call.apply(user);
    }

    private JSONObject vipInfo(JSONObject user) {
        JSONObject vip = new JSONObject();
        vip.put("vip", user.getIntValue("vip"));
        vip.put("vip_endtime", user.getString("vip_endtime"));
        JSONObject data = ok(vip, payKeys());
        JSONArray packages = new JSONArray();
        for (int level = 1; level <= 3; level++) {
            JSONObject item = new JSONObject();
            item.put("title", "VIP" + level);
            item.put("tip", level * 30 + "天会员，每天可捞瓶子");
            item.put("thumb", "");
            item.put("pay", String.valueOf(level * 30));
            item.put("del_pay", String.valueOf(level * 40));
            item.put("level", level);
            item.put("days", level * 30);
            packages.add(item);
        }
        data.put("vip", packages);
        data.put("switchs", switchs);
        data.put("paySite", paySite);
        return data;
    }

    protected static JSONObject payKeys() {
        JSONObject keys = new JSONObject();
        keys.put("aliapp_partner", "2088000000000000");
        keys.put("aliapp_seller_id", "seller@example.com");
        keys.put("aliapp_key", "key");
        keys.put("wx_appid", "wx0000000000000000");
        return keys;
    }

    /** Records an order, always unpaid (no billing ever confirms one), and answers its pay data. */
    protected JSONObject order(JSONObject user, String type, String money) {
        JSONArray list = orders.computeIfAbsent(user.getString("id"), k -> new JSONArray());
        JSONObject order = new JSONObject();
        order.put("order_sn", "SN" + System.nanoTime());
        order.put("pay_type", type);
        order.put("pay_type_title", "ali".equals(type) ? "支付宝" : "微信");
        order.put("amount", money);
        order.put("status", "0");
        order.put("status_title", "未支付");
        order.put("addtime", now());
        list.add(order);
        JSONObject pay = new JSONObject();
        pay.put("orderid", order.getString("order_sn"));
        pay.put("partnerid", "1900000000");
        pay.put("prepayid", "wx" + order.getString("order_sn"));
        pay.put("package", "Sign=WXPay");
        pay.put("noncestr", Long.toHexString(System.nanoTime()));
        pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        pay.put("sign", "");
        return ok(pay);
    }

    /** Sets the recharge switch ("0": pay on the web page paySite) and that page. */
    public synchronized void setPaySwitch(String switchs, String paySite) {
        this.switchs = switchs;
        this.paySite = paySite;
    }

    /** The time now as the app shows it: "yyyy-MM-dd HH:mm". */
    protected static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date());
    }

    /** Page 1 holds every element; later pages are empty. */
    protected static JSONObject page(Map<String, String> p, Object[] all) {
        return "1".equals(p.getOrDefault("p", "1")) ? ok(all) : ok();
    }

    private java.util.Set<String> blacks(JSONObject user) {
        return blacks.computeIfAbsent(user.getString("id"), k -> new java.util.LinkedHashSet<>());
    }

    /** What other users see of a user. */
    protected JSONObject brief(String uid) {
        JSONObject user = users.get(uid);
        JSONObject brief = new JSONObject();
        brief.put("id", uid);
        brief.put("user_nicename", user == null ? uid : user.getString("user_nicename"));
        brief.put("avatar_thumb", "");
        return brief;
    }

    private JSONArray records(String uid, String type) {
        return records.computeIfAbsent(uid + type, k -> new JSONArray());
    }

    /** Records a coin spending or a cash withdrawal ("coin" / "cash") of a user. */
    public synchronized void addRecord(String uid, String type, String title, String amount) {
        JSONObject record = new JSONObject();
        record.put("title", title);
        record.put("amount", amount);
        record.put("addtime", now());
        records(uid, type).add(0, record);
    }

    /** Sets a user's coin balance, as the billing never does. */
    public synchronized void setCoin(String uid, long coin) {
        users.get(uid).put("coin", coin);
    }

    public synchronized long getCoin(String uid) {
        return users.get(uid).getLongValue("coin");
    }

    /** Sets a user's vip level and end time (seconds since 1970), as the billing never does. */
    public synchronized void setVip(String uid, int level, long endTime) {
        users.get(uid).put("vip", level);
        users.get(uid).put("vip_endtime", String.valueOf(endTime));
    }

    /** data of a successful call: code 0 and the info elements. */
    public static JSONObject ok(Object... info) {
        JSONObject data = new JSONObject();
        data.put("code", 0);
        data.put("msg", "");
        data.put("info", new JSONArray(java.util.Arrays.asList(info)));
        return data;
    }

    /** data of a refused call. */
    public static JSONObject fail(int code, String msg) {
        JSONObject data = ok();
        data.put("code", code);
        data.put("msg", msg);
        return data;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        requests.add(params);
        JSONObject answer = new JSONObject();
        String service = params.getOrDefault("service", "");
        String path = exchange.getRequestURI().getPath();
        Function<Map<String, String>, JSONObject> handler = services.get(service.toLowerCase(Locale.ROOT));
        if (path.equals("/tisdk/auth")) {
            // the beauty SDK's licence server: refuses every key
            answer.put("code", 10002);
            answer.put("msg", "licence refused");
        } else if (!path.replace("//", "/").equals("/api/public/") || handler == null) {
            answer.put("ret", 400);
            answer.put("msg", "unknown service: " + service);
        } else {
            JSONObject data;
            synchronized (this) {
                data = handler.apply(params);
            }
            answer.put("ret", 200);
            answer.put("data", data);
            answer.put("msg", "");
        }
        byte[] body = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }
}

/*
 * Serves every request through one HTTP context. Paths under page/ get a small HTML page headed
 * with the rest of the path; every other path is parsed as a URL-encoded form and answered as JSON
 * by answer. answer first finds the app and checks the signature, then handles the paths that need
 * no login. Only for the remaining paths does it require the caller found by sdk_token and look up
 * the sub-account by uid. answer and the registering, lookup and marking methods are synchronized
 * on the server, so stored state is read and changed by one request or test call at a time.
 */
package com.dornenex.stub;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * STAND-IN for the vendor's sign-in and billing server, which cannot be had here. It runs
 * in-process on this machine for the tests and the example. Everything is in memory: apps, users,
 * sub-accounts, SMS codes, notices and orders; each answer is computed from the request and what
 * was stored. Billing always answers unpaid: only a test's own markPaid(orderid) makes an order
 * paid. SMS codes are printed and kept for the test to read with smsCode(phone).
 * Wire: form POST to host + path, signed with sign = md5(appid + time + key), key = payKey for
 * "pay/..." paths and loginKey otherwise; answer {"code":1|0,"msg":"…","data":…}.
 */
public class SdkServer {
    private static final int PAGE_SIZE = 10;

    /** An app registered with the server; the fields are its settings as the SDK reads them. */
    public static class App {
        final String appid, loginKey, payKey;
        public int firstLogin;
        public boolean smallUser = true;
        public String packageName = "", appdown = "", androidApp = "";
        public Map<String, String> privacy = pact("隐私政策", "我们只为提供游戏服务收集必要的信息。");
        public Map<String, String> notice = pact("游戏公告", "欢迎来到游戏。");
        public Map<String, String> tips = pact("健康游戏忠告", "适度游戏益脑，沉迷游戏伤身。");

        App(String appid, String loginKey, String payKey) {
            this.appid = appid;
            this.loginKey = loginKey;
            this.payKey = payKey;
        }
    }

    private static class User {
        String uid, name, password, phone = "", token;
        boolean verified;
        final List<Map<String, Object>> smalls = new ArrayList<>();
    }

    private final HttpServer http;
    private final Random random = new Random();
    private final Map<String, App> apps = new HashMap<>();
    private final List<User> users = new ArrayList<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final List<Map<String, Object>> notices = new ArrayList<>();
    private final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
    private final Map<String, User> orderOwners = new HashMap<>();
    private final Map<String, Boolean> paid = new HashMap<>();

    /** Starts on the port of the SDK's host setting, e.g. "http://127.0.0.1:18930/". */
    public SdkServer(String host) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(host.trim()).getPort()), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath().substring(1);
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                boolean page = path.startsWith("page/");
                String text = page ? "<html><body><h1>" + path.substring(5) + "</h1></body></html>" : answer(path, form(body));
                byte[] answer = text.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", (page ? "text/html" : "application/json") + "; charset=utf-8");
                exchange.sendResponseHeaders(200, answer.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(answer);
                }
            }
        });
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized App addApp(String appid, String loginKey, String payKey) {
        App app = new App(appid, loginKey, payKey);
        apps.put(appid, app);
        return app;
    }

    /** An existing account (for account or platform-app login); returns its uid. */
    public synchronized String addUser(String name, String password) {
        return newUser(name, password).uid;
    }

    public synchronized void addNotice(String title, String content) {
        Map<String, Object> notice = new LinkedHashMap<>();
        notice.put("id", String.valueOf(notices.size() + 1));
        notice.put("title", title);
        notice.put("time", now());
        notice.put("content", content);
        notices.add(0, notice);
    }

    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public synchronized void markPaid(String orderid) {
        paid.put(orderid, true);
    }

    private synchronized String answer(String path, Map<String, String> p) {
        App app = apps.get(p.get("appid"));
        if (app == null) {
            return fail("应用不存在");
        }
        String key = path.startsWith("pay/") ? app.payKey : app.loginKey;
        if (!md5(app.appid + p.get("time") + key).equals(p.get("sign"))) {
            return fail("签名错误，应用校验失败");
        }
        User user = null;
        for (User u : users) {
            if (u.token.equals(p.get("sdk_token"))) {
                user = u;
            }
        }
        switch (path) {
            case "app/check":
                return ok(map("first_login", app.firstLogin, "appdown", app.appdown, "smalluser", app.smallUser,
                        "package_name", app.packageName, "android_app", app.androidApp));
            case "app/config":
                return ok(map("tiaoshi", "1", "tiao_time", now(), "pactBean", app.privacy, "tishi", app.notice, "zhiyin", app.tips));
            case "user/register":
                if (p.get("user_name").isEmpty() || p.get("password").isEmpty()) {
                    return fail("请输入账号和密码");
                }
                if (find(p.get("user_name")) != null) {
                    return fail("账号已存在");
                }
                return login(newUser(p.get("user_name"), p.get("password")), false);
            case "user/login":
                User named = find(p.get("user_name"));
                if (named == null || !named.password.equals(p.get("password"))) {
                    return fail("账号或密码错误");
                }
                return login(named, false);
            case "user/fast":
                return login(newUser("dn" + (100000 + random.nextInt(900000)), Long.toString(random.nextLong() & 0xffffffffL, 36)), true);
            case "user/token":
                User byToken = null;
                for (User u : users) {
                    if (u.token.equals(p.get("token"))) {
                        byToken = u;
                    }
                }
                return byToken == null ? fail("登录已失效，请重新登录") : login(byToken, false);
            case "user/app":
                for (User u : users) {
                    if (u.uid.equals(p.get("uid"))) {
                        return login(u, false);
                    }
                }
                return fail("平台账号不存在");
            case "sms/send":
                if (!p.get("phone").matches("1\\d{10}")) {
                    return fail("手机号格式错误");
                }
                String code = String.valueOf(100000 + random.nextInt(900000));
                smsCodes.put(p.get("phone"), code);
                System.out.println("[stand-in server] SMS to " + p.get("phone") + ": " + code);
                return ok("验证码已发送");
            case "user/phone":
                if (!checkCode(p)) {
                    return fail("验证码错误");
                }
                for (User u : users) {
                    if (u.phone.equals(p.get("phone"))) {
                        return login(u, false);
                    }
                }
                User phoneUser = newUser(p.get("phone"), UUID.randomUUID().toString());
                phoneUser.phone = p.get("phone");
                return login(phoneUser, false);
            case "notice/newest":
                return notices.isEmpty() ? fail("暂无公告") : ok(notices.get(0));
            case "notice/list":
                return ok(page(notices, p));
            case "notice/detail":
                for (Map<String, Object> notice : notices) {
                    if (notice.get("id").equals(p.get("id"))) {
                        return ok(notice);
                    }
                }
                return fail("公告不存在");
            default:
                break;
        }
        if (user == null) {
            return fail("登录已失效，请重新登录");
        }
        Map<String, Object> small = null;
        for (Map<String, Object> s : user.smalls) {
            if (s.get("uid").equals(p.get("uid"))) {
                small = s;
            }
        }
        switch (path) {
            case "user/verify":
                if (p.get("name").isEmpty() || !p.get("idcard").matches("\\d{17}[\\dXx]")) {
                    return fail("身份证号格式错误");
                }
                user.verified = true;
                return ok("认证成功");
            case "small/list":
                return ok(map("pet_name", user.name, "face", "", "small_list", user.smalls));
            case "small/add":
                if (!app.smallUser) {
                    return fail("本游戏不支持小号");
                }
                addSmall(user, p.get("name"));
                return ok("添加成功");
            case "small/login":
                if (small == null) {
                    return fail("小号不存在");
                }
                for (Map<String, Object> s : user.smalls) {
                    s.put("is_login", s == small ? 1 : 0);
                }
                return ok(small);
            case "user/ball":
                String host = "http://127.0.0.1:" + http.getAddress().getPort() + "/page/";
                return ok(map("pet_name", user.name, "face", "", "list", List.of(
                        nav("资讯公告", "7", ""), nav("充值记录", "8", ""), nav("切换小号", "SDK2002", ""),
                        nav("绑定手机", "11", ""), nav("修改密码", "12", ""), nav("充值平台币", "SDK2004", ""),
                        nav("客服中心", "998", host + "help"), nav("游戏攻略", "web", host + "guide"))));
            case "user/bindphone":
                if (!checkCode(p)) {
                    return fail("验证码错误");
                }
                user.phone = p.get("phone");
                return ok("绑定成功");
            case "user/password":
                if (!user.password.equals(p.get("old_password"))) {
                    return fail("原密码错误");
                }
                user.password = p.get("password");
                return ok("密码已修改");
            case "role/push":
                if (small == null) {
                    return fail("小号不存在");
                }
                small.put("role", p.get("role_name") + "@" + p.get("server_name"));
                return ok("角色 " + small.get("role") + " 已上报");
            case "pay/order":
            case "pay/coin":
                if (small == null) {
                    return fail("小号不存在");
                }
                if (!p.get("money").matches("\\d+(\\.\\d{1,2})?") || Double.parseDouble(p.get("money")) <= 0) {
                    return fail("金额错误");
                }
                String orderid = path.equals("pay/coin") ? "C" + System.nanoTime() : p.get("orderid");
                if (orderid.isEmpty()) {
                    return fail("订单号为空");
                }
                if (!orders.containsKey(orderid)) {
                    orders.put(orderid, map("icon", "", "payment", path.equals("pay/coin") ? "平台币" : "游戏充值",
                            "money", p.get("money"), "order_time", now()));
                    orderOwners.put(orderid, user);
                }
                Map<String, Object> order = orders.get(orderid);
                order.put("status", paid.containsKey(orderid) ? "已支付" : "未支付");
                if (path.equals("pay/coin")) {
                    return ok(order);
                }
                return paid.containsKey(orderid) ? ok("支付成功") : fail("订单未支付");
            case "order/records":
                List<Map<String, Object>> own = new ArrayList<>();
                for (Map.Entry<String, Map<String, Object>> entry : orders.entrySet()) {
                    if (orderOwners.get(entry.getKey()) == user) {
                        entry.getValue().put("status", paid.containsKey(entry.getKey()) ? "已支付" : "未支付");
                        own.add(0, entry.getValue());
                    }
                }
                return ok(page(own, p));
            default:
                return fail("未知接口 " + path);
        }
    }

    private User newUser(String name, String password) {
        User user = new User();
        user.uid = String.valueOf(10000 + users.size());
        user.name = name;
        user.password = password;
        user.token = UUID.randomUUID().toString();
        users.add(user);
        addSmall(user, name + "的小号1");
        return user;
    }

    private void addSmall(User user, String name) {
        user.smalls.add(map("user_name", name, "token", UUID.randomUUID().toString(),
                "uid", user.uid + "_" + (user.smalls.size() + 1), "is_login", 0));
    }

    private User find(String name) {
        for (User u : users) {
            if (u.name.equals(name)) {
                return u;
            }
        }
        return null;
    }

    private String login(User user, boolean showPassword) {
        return ok(map("sdk_token", user.token, "idcard_verify", user.verified ? 1 : 0, "user_name", user.name,
                "password", showPassword ? user.password : ""));
    }

    private boolean checkCode(Map<String, String> p) {
        return !p.get("code").isEmpty() && p.get("code").equals(smsCodes.remove(p.get("phone")));
    }

    private static Map<String, Object> page(List<Map<String, Object>> all, Map<String, String> p) {
        int page = Integer.parseInt(p.get("page"));
        int from = Math.min((page - 1) * PAGE_SIZE, all.size());
        return map("max_p", Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE),
                "data", new ArrayList<>(all.subList(from, Math.min(from + PAGE_SIZE, all.size()))));
    }

    private static Map<String, Object> nav(String name, String type, String url) {
        return map("name", name, "type", type, "url", url, "back", true);
    }

    private static Map<String, String> pact(String title, String content) {
        Map<String, String> pact = new LinkedHashMap<>();
        pact.put("title", title);
        pact.put("content", content);
        pact.put("is_open", "2");
        return pact;
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private static String ok(Object data) {
        return new Gson().toJson(map("code", 1, "msg", "ok", "data", data));
    }

    private static String fail(String message) {
        return new Gson().toJson(map("code", 0, "msg", message, "data", null));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

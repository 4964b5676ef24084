/*
 * Backend stand-in: a plain in-memory stand-in for the company's server, not the real server.
 * The real one commands the locks through their gateways and is not rebuilt here. This one
 * answers every call of common/http/HttpApi (requests arrive as /index.php?s=/Controller/action,
 * form fields or query) with the envelope {"success":1|0,"code":N,"msg":"...","data":...},
 * keeps its state per user token in memory, serves the pages Public/zcxy and Info/detail/id/N,
 * a placeholder PNG for any other path, and three back-office calls of its own:
 * /index.php?s=/Admin/payOrder (order_id), /index.php?s=/Admin/shipOrder (order_id,
 * express_name, express_no) and /index.php?s=/Admin/addCollect (phone, goods_id). Start (from the project folder; port 8080 by default):
 *   java -cp ~/.m2/repository/com/alibaba/fastjson/1.2.83/fastjson-1.2.83.jar stubs/backend/com/dorridex/backend/BackendServer.java 8080
 */
package com.dorridex.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;
import javax.imageio.ImageIO;

public class BackendServer {
    static final String NO_LOCK = "未检测到可绑定的锁!";
    static final String[][] REGIONS = {{"440000", "广东省", "0"}, {"440300", "深圳市", "440000"},
            {"440305", "南山区", "440300"}, {"440304", "福田区", "440300"}, {"440100", "广州市", "440000"},
            {"440106", "天河区", "440100"}, {"440111", "白云区", "440100"}, {"110000", "北京市", "0"},
            {"110100", "北京市", "110000"}, {"110105", "朝阳区", "110100"}, {"110108", "海淀区", "110100"}};
    // district -> {is_install, is_force, install_fee}; districts not listed have no install service
    static final Map<String, double[]> INSTALL = new HashMap<>();

    static {
        INSTALL.put("440305", new double[]{1, 1, 100});
        INSTALL.put("440304", new double[]{1, 0, 80});
        INSTALL.put("440106", new double[]{1, 0, 60});
        INSTALL.put("440111", new double[]{0, 0, 0});
        INSTALL.put("110105", new double[]{1, 1, 120});
        INSTALL.put("110108", new double[]{1, 0, 100});
    }

    private final HttpServer server;
    private final Random random = new Random();
    private final byte[] placeholder;
    private final Map<String, byte[]> images = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, JSONObject> usersByPhone = new HashMap<>(), usersByToken = new HashMap<>(), usersByWx = new HashMap<>();
    private final List<JSONObject> gateways = new ArrayList<>(), locks = new ArrayList<>(), members = new ArrayList<>(),
            records = new ArrayList<>(), orders = new ArrayList<>();
    private final Map<String, Integer> lockSearches = new HashMap<>();
    private final Map<String, List<String>> collects = new HashMap<>();
    private final Map<String, Boolean> opening = new HashMap<>();
    private int nextId = 1000;

    private BackendServer(int port) throws IOException {
        BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 32; x++) for (int y = 0; y < 32; y++) img.setRGB(x, y, 0x5b8def);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        placeholder = out.toByteArray();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws InterruptedException {
        BackendServer b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in at http://127.0.0.1:" + b.getPort() + "/");
        Thread.currentThread().join();
    }

    /** The last verification code sent to this phone. */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    /** Back office: a payment notice, 待付款 (0) → 待发货 (1). */
    public synchronized boolean payOrder(String orderId) {
        JSONObject o = find(orders, "order_id", orderId);
        if (o == null || o.getIntValue("status") != 0) return false;
        o.put("status", 1);
        o.put("pay_time", now());
        o.put("update_time", now());
        return true;
    }

    /** Back office: shipping, 待发货 (1) → 待收货 (2), with the express company and number. */
    public synchronized boolean shipOrder(String orderId, String expressName, String expressNo) {
        JSONObject o = find(orders, "order_id", orderId);
        if (o == null || o.getIntValue("status") != 1) return false;
        o.put("status", 2);
        o.put("express_name", expressName);
        o.put("express_no", expressNo);
        o.put("update_time", now());
        return true;
    }

    /** Back office: the user with this phone keeps a goods that Index/goodsInfo knows as a favourite. */
    public synchronized boolean addCollect(String phone, String goodsId) {
        JSONObject u = usersByPhone.get(phone);
        if (u == null || !goods("").getString("goods_id").equals(goodsId)) return false;
        List<String> list = collects.computeIfAbsent(u.getString("user_id"), k -> new ArrayList<>());
        if (!list.contains(goodsId)) list.add(goodsId);
        return true;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
        form(new String(body.toByteArray(), StandardCharsets.UTF_8), p);
        String host = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
        String path = ex.getRequestURI().getPath().substring(1);
        String action = p.containsKey("s") ? p.get("s").replaceFirst("^/", "") : path;
        byte[] out;
        String type = "application/json; charset=utf-8";
        if (action.equals("Public/zcxy")) {
            out = page("用户注册协议", "<p>欢迎使用智能门锁。注册即表示您同意本协议：请妥善保管账号与开锁密码，本公司依法保护您的个人信息。</p>");
            type = "text/html; charset=utf-8";
        } else if (action.startsWith("Info/detail/id/")) {
            String id = action.substring(15);
            out = page("资讯 " + id, "<p>智能门锁资讯第 " + id + " 篇的正文。</p>");
            type = "text/html; charset=utf-8";
        } else if (path.equals("index.php")) {
            String answer;
            try {
                answer = api(action, p, host);
            } catch (RuntimeException e) {
                answer = env(0, 500, "服务器错误: " + e, null);
            }
            out = answer.getBytes(StandardCharsets.UTF_8);
        } else {
            out = images.containsKey(path) ? images.get(path) : placeholder;
            type = "image/png";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private String api(String a, Map<String, String> p, String host) {
        switch (a) {
            case "Public/sendCode": {
                String phone = v(p, "phone");
                if (!phone.matches("1\\d{10}")) return fail(100, "手机号码格式不正确");
                String code = String.format("%04d", random.nextInt(10000));
                codes.put(phone, code);
                return env(1, 200, "发送成功", code);
            }
            case "Public/login": {
                String phone = v(p, "phone");
                if (v(p, "vcode").isEmpty() || !v(p, "vcode").equals(codes.get(phone))) return fail(100, "验证码错误");
                JSONObject u = usersByPhone.get(phone);
                if (u == null) {
                    u = obj("user_id", id(), "phone", phone, "nick_name", "用户" + phone.substring(7), "head_imgurl", "",
                            "create_time", now(), "status", "1", "user_token", Long.toHexString(random.nextLong()) + id());
                    usersByPhone.put(phone, u);
                    usersByToken.put(u.getString("user_token"), u);
                }
                if (!v(p, "wx_openid").isEmpty()) {
                    usersByWx.put(v(p, "wx_openid"), u);
                    if (!v(p, "wx_nickname").isEmpty()) u.put("nick_name", v(p, "wx_nickname"));
                    if (!v(p, "wx_headimgurl").isEmpty()) u.put("head_imgurl", v(p, "wx_headimgurl"));
                }
                return env(1, 200, "登录成功", userView(u));
            }
            case "Public/wxlogin": {
                JSONObject u = usersByWx.get(v(p, "wx_openid"));
                return u == null ? env(1, 200, "请先绑定手机号", null) : env(1, 200, "登录成功", userView(u));
            }
            case "Public/getAddedFee":
                return ok(obj("added_fee", 99.0));
            case "Public/getInstallFee": {
                double[] f = INSTALL.containsKey(v(p, "area_id")) ? INSTALL.get(v(p, "area_id")) : new double[3];
                return ok(obj("install_fee", f[2], "is_install", (int) f[0], "is_force", (int) f[1]));
            }
            case "Public/getInstallArea": {
                JSONArray forced = new JSONArray(), optional = new JSONArray();
                for (Map.Entry<String, double[]> e : INSTALL.entrySet()) {
                    if (e.getValue()[0] == 0) continue;
                    String[] d = region(e.getKey());
                    (e.getValue()[1] == 1 ? forced : optional).add(region(d[2])[1] + ":" + d[1]);
                }
                return ok(obj("qiangzhi", forced, "feiqiangzhi", optional));
            }
            case "Public/getArea": {
                JSONArray list = new JSONArray();
                for (String[] r : REGIONS) list.add(obj("id", r[0], "name", r[1], "pid", r[2]));
                return ok(list);
            }
            case "Public/fenxiang":
                return ok(obj("title", "智能门锁", "subtitle", "分享给好友，下单立减", "url", host + "Info/detail/id/1", "img_url", "Uploads/share.png"));
            case "Public/fenxianglijian":
                return ok(obj("lijian", 20.0));
            case "Public/shiyong":
                return ok("<p>增值服务：一年内免费上门维护、更换电池，锁体损坏免费更换。</p>");
            case "Public/tuiyajin":
                return ok("<p>退款说明：未发货订单可申请退款，审核通过后原路退回，一般3-5个工作日到账。</p>");
            case "Public/kefudianhua":
                return ok("4008001234");
            case "Public/lianjieshibai":
                return ok("网关连接失败，请确认网关已通电、手机连接的是2.4G Wi-Fi且密码正确后重试。");
            case "Index/goodsInfo":
                return ok(goods(host));
            case "Info/getlist": {
                int page = Math.max(1, (int) num(v(p, "page")));
                JSONArray list = new JSONArray();
                for (int i = (page - 1) * 10 + 1; i <= Math.min(page * 10, 12); i++)
                    list.add(obj("id", String.valueOf(i), "title", "智能门锁资讯 " + i));
                return ok(list);
            }
            case "Admin/payOrder":
                return payOrder(v(p, "order_id")) ? ok(null) : fail(100, "订单状态错误");
            case "Admin/shipOrder":
                return shipOrder(v(p, "order_id"), v(p, "express_name"), v(p, "express_no")) ? ok(null) : fail(100, "订单状态错误");
            case "Admin/addCollect":
                return addCollect(v(p, "phone"), v(p, "goods_id")) ? ok(null) : fail(100, "用户或商品不存在");
            default:
                break;
        }
        JSONObject u = usersByToken.get(v(p, "user_token"));
        if (u == null) return fail(a.equals("Users/userInfo") ? 110 : 112, "登录失效，请重新登录");
        String uid = u.getString("user_id");
        Predicate<JSONObject> mine = o -> uid.equals(o.getString("user_id"));
        switch (a) {
            case "Users/userInfo":
                return ok(userView(u));
            case "Users/setUserInfo": {
                if (!v(p, "nickname").isEmpty()) u.put("nick_name", v(p, "nickname"));
                if (!v(p, "face").isEmpty()) {
                    String path = "Uploads/face/" + uid + "_" + id() + ".jpg";
                    images.put(path, Base64.getMimeDecoder().decode(v(p, "face")));
                    u.put("head_imgurl", host + path);
                }
                return env(1, 200, "修改成功", null);
            }
            case "Users/getAddress": {
                List<JSONObject> mineOrders = filter(orders, mine);
                if (mineOrders.isEmpty()) return fail(100, "暂无收货地址");
                return ok(pick(mineOrders.get(0), "consignee", "phone", "province", "city", "county",
                        "province_name", "city_name", "county_name", "address"));
            }
            case "Users/getCollectList": {
                JSONArray list = new JSONArray();
                for (String gid : collects.getOrDefault(uid, new ArrayList<>())) list.add(goods(host));
                return ok(list);
            }
            case "GateWay/getlist": {
                JSONArray list = new JSONArray();
                for (JSONObject g : filter(gateways, mine)) list.add(pick(g, "gateway_id", "name"));
                return ok(list);
            }
            case "GateWay/add": {
                String mac = v(p, "mac_address");
                if (mac.isEmpty()) return fail(100, "网关MAC地址不能为空");
                JSONObject g = find(gateways, "name", mac);
                if (g != null && !mine.test(g)) return fail(100, "该网关已被其他用户绑定");
                if (g == null) gateways.add(g = obj("gateway_id", id(), "name", mac, "user_id", uid));
                return env(1, 200, "{\"gateway_id\":\"" + g.getString("gateway_id") + "\"}", null);
            }
            case "GateWay/del": {
                JSONObject g = find(filter(gateways, mine), "gateway_id", v(p, "gateway_id"));
                if (g == null) return fail(100, "网关不存在");
                gateways.remove(g);
                for (JSONObject l : filter(locks, o -> g.getString("gateway_id").equals(o.getString("gateway_id")))) removeLock(l);
                return env(1, 200, "删除成功", null);
            }
            case "Lock/add": {
                String gid = v(p, "gateway_id");
                JSONObject g = find(filter(gateways, mine), "gateway_id", gid);
                if (g == null) return fail(100, "网关不存在");
                // The lock is found on the second search of a gateway (its pairing button pressed).
                if (lockSearches.merge(gid, 1, Integer::sum) < 2) return fail(100, NO_LOCK);
                lockSearches.remove(gid);
                String lid = id();
                JSONObject l = obj("lock_id", lid, "lock_no", "DL" + lid, "lock_name", "智能锁" + lid, "create_time", now(),
                        "gateway_id", gid, "user_id", uid, "pwd", "123456");
                locks.add(l);
                String[][] people = {{"2", u.getString("nick_name")}, {"0", "爸爸"}, {"1", "妈妈"}, {"4", "保姆"}};
                for (String[] m : people) members.add(obj("un_user_id", id(), "type", Integer.parseInt(m[0]), "remark", m[1], "lock_id", lid));
                long t = System.currentTimeMillis();
                addRecord(l, members.get(members.size() - 3), " 使用指纹开锁", t - 2 * 86400000L);
                addRecord(l, members.get(members.size() - 1), " 使用卡片开锁", t - 86400000L);
                return env(1, 200, "添加成功", lockView(l));
            }
            case "Lock/getlist": {
                JSONArray list = new JSONArray();
                for (JSONObject l : filter(locks, mine)) list.add(lockView(l));
                return ok(list);
            }
            default:
                break;
        }
        if (a.startsWith("Lock/")) return lockApi(a, p, mine);
        if (a.startsWith("Order/")) return orderApi(a, p, u, mine);
        return fail(404, "接口不存在");
    }

    private String lockApi(String a, Map<String, String> p, Predicate<JSONObject> mine) {
        List<JSONObject> myLocks = filter(locks, mine);
        List<String> myLockIds = new ArrayList<>();
        for (JSONObject l : myLocks) myLockIds.add(l.getString("lock_id"));
        String lid = v(p, "lock_id");
        JSONObject l = find(myLocks, "lock_id", lid);
        switch (a) {
            case "Lock/setRemark": {
                JSONObject m = find(filter(members, o -> myLockIds.contains(o.getString("lock_id"))), "un_user_id", v(p, "un_user_id"));
                if (m == null) return fail(100, "用户不存在");
                m.put("remark", v(p, "remark"));
                return env(1, 200, "修改成功", null);
            }
            case "Lock/loglist":
            case "Lock/clearLog":
            case "Lock/getMsgNum": {
                // an empty lock_id means all the user's locks
                List<JSONObject> list = filter(records, o -> lid.isEmpty() ? myLockIds.contains(o.getString("lock_id")) : o.getString("lock_id").equals(lid) && myLockIds.contains(lid));
                if (a.equals("Lock/getMsgNum")) return ok(filter(list, o -> !o.getBooleanValue("read")).size());
                if (a.equals("Lock/clearLog")) {
                    records.removeAll(list);
                    return env(1, 200, "清空成功", null);
                }
                list.sort((x, y) -> Long.compare(y.getLongValue("at"), x.getLongValue("at")));
                JSONArray out = new JSONArray();
                for (JSONObject r : list) {
                    r.put("read", true);
                    JSONObject m = find(members, "un_user_id", r.getString("unlock_user_id"));
                    JSONObject row = pick(r, "unlock_id", "date", "unlock_user_id", "time", "content");
                    row.put("user", m == null ? "" : m.getString("remark"));
                    out.add(row);
                }
                return ok(out);
            }
            default:
                break;
        }
        if (l == null) return fail(100, "门锁不存在");
        switch (a) {
            case "Lock/setName":
                if (v(p, "lock_name").isEmpty()) return fail(100, "门锁名称不能为空");
                l.put("lock_name", v(p, "lock_name"));
                return env(1, 200, "修改成功", null);
            case "Lock/del":
                removeLock(l);
                return env(1, 200, "删除成功", null);
            case "Lock/lockuser": {
                JSONArray list = new JSONArray();
                for (JSONObject m : filter(members, o -> lid.equals(o.getString("lock_id")))) list.add(pick(m, "un_user_id", "type", "remark"));
                return ok(list);
            }
            case "Lock/remoteUnlock":
                if (!l.getString("pwd").equals(v(p, "pwd"))) return fail(100, "开锁密码错误");
                opening.put(lid, true);
                return env(1, 200, "开锁指令已发送", null);
            case "Lock/remoteUnlockStatus": {
                if (opening.remove(lid) == null) return fail(100, "门锁未开启");
                JSONObject app = find(filter(members, o -> lid.equals(o.getString("lock_id"))), "type", 2);
                addRecord(l, app, " 远程开锁", System.currentTimeMillis());
                return env(1, 200, "开锁成功", null);
            }
            default:
                return fail(404, "接口不存在");
        }
    }

    private String orderApi(String a, Map<String, String> p, JSONObject u, Predicate<JSONObject> mine) {
        List<JSONObject> my = filter(orders, mine);
        switch (a) {
            case "Order/add": {
                JSONObject g = goods("");
                String county = v(p, "county");
                if (!g.getString("goods_id").equals(v(p, "goods_id"))) return fail(100, "商品不存在");
                if (v(p, "consignee").isEmpty() || !v(p, "phone").matches("\\d{11}") || v(p, "address").isEmpty() || region(county) == null)
                    return fail(100, "请填写完整的收货信息");
                int num = Math.max(1, (int) num(v(p, "goods_num"))), install = (int) num(v(p, "is_install"));
                double fee = install == 1 ? num(v(p, "install_fee")) : 0, added = num(v(p, "added_fee")), discount = num(v(p, "discount_amount"));
                String oid = id();
                JSONObject o = obj("order_id", oid, "order_sn", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + oid,
                        "user_id", u.getString("user_id"), "status", 0, "type", 0, "goods_id", g.getString("goods_id"),
                        "goods_name", g.getString("goods_name"), "head_img", g.getString("head_img"), "goods_price", g.getDoubleValue("price"),
                        "goods_num", num, "is_install", install, "install_fee", fee, "added_fee", added, "discount_amount", discount,
                        "order_amount", g.getDoubleValue("price") * num + fee + added - discount, "pay_type", (int) num(v(p, "pay_type")),
                        "province", v(p, "province"), "city", v(p, "city"), "county", county,
                        "province_name", name(v(p, "province")), "city_name", name(v(p, "city")), "county_name", name(county),
                        "address", v(p, "address"), "consignee", v(p, "consignee"), "phone", v(p, "phone"), "remark", v(p, "remark"),
                        "create_time", now(), "update_time", now(), "pay_time", "", "express_name", "", "express_no", "");
                orders.add(0, o);
                JSONObject pay = payInfo(o);
                if (o.getIntValue("pay_type") == 1) {
                    JSONObject wx = pay.getJSONObject("wx_pay_info");
                    wx.put("order_id", oid);
                    wx.put("timestamp", pay.get("timestamp"));
                    return env(1, 200, "下单成功", wx);
                }
                JSONObject ali = pick(pay.getJSONObject("alipay_info"), "order_sn", "total_amount", "subject");
                ali.put("order_id", oid);
                return env(1, 200, "下单成功", ali);
            }
            case "Order/getlist": {
                JSONArray list = new JSONArray();
                for (JSONObject o : my)
                    if (!p.containsKey("status") || o.getString("status").equals(v(p, "status")))
                        list.add(pick(o, "order_id", "order_sn", "status", "order_amount", "pay_time", "goods_id", "goods_name", "head_img", "create_time"));
                return ok(list);
            }
            case "Order/getUserOrder": {
                int[] n = new int[3];
                for (JSONObject o : my) if (o.getIntValue("status") < 3) n[o.getIntValue("status")]++;
                return ok(obj("daifukuan", n[0], "daifahuo", n[1], "daishouhuo", n[2]));
            }
            default:
                break;
        }
        JSONObject o = find(my, "order_id", v(p, "order_id"));
        if (o == null) return fail(100, "订单不存在");
        switch (a) {
            case "Order/orderInfo": {
                JSONObject d = (JSONObject) o.clone();
                d.remove("user_id");
                return ok(d);
            }
            case "Order/getPayInfo":
                return o.getIntValue("status") != 0 ? fail(100, "订单状态错误，无法支付") : ok(payInfo(o));
            case "Order/setOrderStatus": {
                // 10 cancel only from 0 (unpaid), 4 refund only from 1 (paid), 3 received only from 2 (shipped)
                int to = (int) num(v(p, "status")), from = o.getIntValue("status");
                if (!(to == 10 && from == 0 || to == 4 && from == 1 || to == 3 && from == 2)) return fail(100, "订单状态错误");
                o.put("status", to);
                o.put("update_time", now());
                return env(1, 200, "操作成功", null);
            }
            default:
                return fail(404, "接口不存在");
        }
    }

    private JSONObject payInfo(JSONObject o) {
        return obj("order_id", o.getString("order_id"), "pay_type", o.getIntValue("pay_type"),
                "timestamp", (int) (System.currentTimeMillis() / 1000),
                "alipay_info", obj("order_sn", o.getString("order_sn"), "total_amount", o.getDoubleValue("order_amount"),
                        "subject", o.getString("goods_name"), "timeout_express", "30m"),
                "wx_pay_info", obj("appid", "wx0000000000000000", "mch_id", "1900000000", "prepay_id", "wx" + o.getString("order_sn"),
                        "nonce_str", Long.toHexString(random.nextLong()), "sign", "STANDIN"));
    }

    private JSONObject goods(String host) {
        return obj("goods_id", "1", "goods_name", "智能门锁 D1", "head_img", "Uploads/goods/d1.png",
                "adverts_img", host + "Uploads/goods/d1_advert.png", "price", 1999.0, "added_price", 99.0,
                "goods_desc", "<h3>智能门锁 D1</h3><p>指纹、密码、卡片、APP远程开锁，网关联网，开锁记录实时查看。</p>");
    }

    private void addRecord(JSONObject lock, JSONObject member, String content, long at) {
        records.add(obj("unlock_id", id(), "lock_id", lock.getString("lock_id"), "unlock_user_id", member.getString("un_user_id"),
                "date", new SimpleDateFormat("yyyy-MM-dd").format(new Date(at)), "time", new SimpleDateFormat("HH:mm:ss").format(new Date(at)),
                "content", content, "at", at, "read", false));
    }

    private void removeLock(JSONObject l) {
        String lid = l.getString("lock_id");
        locks.remove(l);
        members.removeIf(o -> lid.equals(o.getString("lock_id")));
        records.removeIf(o -> lid.equals(o.getString("lock_id")));
    }

    private JSONObject lockView(JSONObject l) {
        JSONObject v = pick(l, "lock_id", "lock_no", "lock_name", "create_time", "gateway_id");
        JSONObject g = find(gateways, "gateway_id", l.getString("gateway_id"));
        v.put("gateway_name", g == null ? "" : g.getString("name"));
        return v;
    }

    private static JSONObject userView(JSONObject u) {
        return pick(u, "user_token", "nick_name", "head_imgurl", "phone", "create_time", "status");
    }

    private String id() {
        return String.valueOf(++nextId);
    }

    private static String[] region(String id) {
        for (String[] r : REGIONS) if (r[0].equals(id)) return r;
        return null;
    }

    private static String name(String id) {
        String[] r = region(id);
        return r == null ? "" : r[1];
    }

    private static JSONObject find(List<JSONObject> list, String key, Object value) {
        for (JSONObject o : list) if (String.valueOf(value).equals(o.getString(key))) return o;
        return null;
    }

    private static List<JSONObject> filter(List<JSONObject> list, Predicate<JSONObject> test) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : list) if (test.test(o)) out.add(o);
        return out;
    }

    private static JSONObject pick(JSONObject o, String... keys) {
        JSONObject out = new JSONObject(true);
        for (String k : keys) out.put(k, o.get(k));
        return out;
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private static String v(Map<String, String> p, String key) {
        String s = p.get(key);
        return s == null ? "" : s.trim();
    }

    private static double num(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static void form(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    private static byte[] page(String title, String body) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h2>" + title
                + "</h2>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    private static String ok(Object data) {
        return env(1, 200, "请求成功", data);
    }

    private static String fail(int code, String msg) {
        return env(0, code, msg, null);
    }

    private static String env(int success, int code, String msg, Object data) {
        return JSON.toJSONString(obj("success", success, "code", code, "msg", msg, "data", data), SerializerFeature.WriteMapNullValue);
    }
}

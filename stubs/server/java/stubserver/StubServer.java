/*
 * Stand-in for the app's backend (and for Qiniu's form-upload endpoint), used by the README's start
 * command and by the tests: a small HTTP/1.1 server on 127.0.0.1 that answers the calls the app
 * makes, computing every answer from the in-memory State. Answers use the app's envelope
 * {"status":200,"message":"OK","result":...}; errors are HTTP 4xx with message "CODE--text".
 * POST / is Qiniu's form upload; GET /files/{key} serves uploaded files and GET /images/{name}
 * the catalogue's banner pictures. It is written on plain sockets because the Qiniu SDK only
 * accepts an upload answer whose header is spelt exactly "X-Reqid", and the JDK's HttpServer
 * rewrites header names.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static stubserver.State.err;
import static stubserver.State.obj;
import static stubserver.State.put;

/**
 * Each accepted connection runs on its own daemon thread from a cached pool and loops through
 * read, answer and write until the client goes away or sends Connection: close. Requests touch the
 * shared State inside blocks synchronized on it, and each API call runs state.settle() before
 * route() dispatches on the method plus the path after /apis/1/. Order-placing endpoints go
 * through submitter(), so each such call needs a fresh token from GET auth/submittoken. List
 * endpoints keep rows with newest(), which reverses insertion order, then cut one page with
 * page(), which gives ten rows when no positive length is asked.
 */
public class StubServer {

    /** Everything the server holds; tests read and set it directly. */
    public final State state;
    private final ServerSocket socket;
    private final ExecutorService pool;
    private final Set<Socket> open = ConcurrentHashMap.newKeySet();

    private StubServer(State state, ServerSocket socket, ExecutorService pool) {
        this.state = state;
        this.socket = socket;
        this.pool = pool;
    }

    /** Starts a server with a fresh state on 127.0.0.1:port (0 = a free port). */
    public static StubServer start(int port) throws IOException {
        ServerSocket socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        StubServer s = new StubServer(new State(), socket, pool);
        pool.execute(s::accept);
        return s;
    }

    public int port() {
        return socket.getLocalPort();
    }

    public void stop() {
        try {
            socket.close();
            for (Socket c : open) c.close();
        } catch (IOException ignored) {
        }
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server listening on http://127.0.0.1:" + s.port());
        Thread.currentThread().join();
    }

    /** One request: method, decoded path, query parameters, body, headers, and the host to link to. */
    static final class Req {
        String method, path, host;
        final Map<String, String> query = new HashMap<>();
        final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        byte[] raw;

        String q(String key) {
            String v = query.get(key);
            return v == null ? "" : v;
        }

        String header(String key) {
            return headers.get(key);
        }
    }

    private void accept() {
        while (!socket.isClosed()) {
            try {
                Socket c = socket.accept();
                open.add(c);
                pool.execute(() -> serve(c));
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Answers the requests of one connection, keeping it open unless the client asks to close. */
    private void serve(Socket c) {
        try (Socket sock = c) {
            InputStream in = new BufferedInputStream(sock.getInputStream());
            OutputStream out = sock.getOutputStream();
            while (true) {
                Req r = read(in, out);
                if (r == null) return;
                Map<String, String> headers = new TreeMap<>();
                int[] status = {200};
                byte[] body = answer(r, headers, status);
                StringBuilder b = new StringBuilder("HTTP/1.1 ").append(status[0]).append(status[0] < 300 ? " OK" : " Error").append("\r\n");
                headers.put("Content-Length", String.valueOf(body.length));
                for (Map.Entry<String, String> h : headers.entrySet()) b.append(h.getKey()).append(": ").append(h.getValue()).append("\r\n");
                out.write(b.append("\r\n").toString().getBytes(StandardCharsets.UTF_8));
                out.write(body);
                out.flush();
                if ("close".equalsIgnoreCase(r.header("Connection"))) return;
            }
        } catch (IOException | RuntimeException e) {
            // the client went away
        } finally {
            open.remove(c);
        }
    }

    private byte[] answer(Req r, Map<String, String> headers, int[] status) {
        headers.put("Content-Type", "application/json;charset=utf-8");
        try {
            if (r.method.equals("POST") && r.path.equals("/")) {
                headers.put("X-Reqid", state.randomText(16, State.ALNUM));
                try {
                    synchronized (state) {
                        return upload(r).toString().getBytes(StandardCharsets.UTF_8);
                    }
                } catch (State.ApiError e) {
                    status[0] = e.status;
                    return obj("error", e.text).toString().getBytes(StandardCharsets.UTF_8);
                }
            } else if (r.method.equals("GET") && r.path.startsWith("/files/")) {
                State.Upload up;
                synchronized (state) {
                    up = state.uploads.get(r.path.substring(7));
                }
                if (up == null) throw err(404, "NOT_FOUND", "文件不存在");
                headers.put("Content-Type", up.mimeType);
                return up.data;
            } else if (r.method.equals("GET") && r.path.startsWith("/images/")) {
                headers.put("Content-Type", "image/png");
                return png(r.path.hashCode());
            }
            Object result;
            synchronized (state) {
                state.settle();
                result = route(r);
            }
            return envelope(200, "OK", result);
        } catch (State.ApiError e) {
            status[0] = e.status;
            return envelope(e.status, e.getMessage(), null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            status[0] = 500;
            return envelope(500, "SERVER_ERROR--" + e, null);
        }
    }

    static byte[] envelope(int status, String message, Object result) {
        return obj("status", status, "message", message, "result", result).toString().getBytes(StandardCharsets.UTF_8);
    }

    /** Reads one request (null at the end of the connection); the body by Content-Length or chunks. */
    Req read(InputStream in, OutputStream out) throws IOException {
        String line = line(in);
        while (line != null && line.isEmpty()) line = line(in);
        if (line == null) return null;
        String[] first = line.split(" ");
        if (first.length < 2) throw new IOException("bad request line");
        Req r = new Req();
        r.method = first[0].toUpperCase();
        for (String h = line(in); h != null && !h.isEmpty(); h = line(in)) {
            int i = h.indexOf(':');
            if (i > 0) r.headers.merge(h.substring(0, i).trim(), h.substring(i + 1).trim(), (a, b) -> a + ", " + b);
        }
        if ("100-continue".equalsIgnoreCase(r.header("Expect"))) out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(r.header("Transfer-Encoding"))) {
            for (int n; (n = Integer.parseInt(line(in).split(";")[0].trim(), 16)) > 0; line(in)) copy(in, body, n);
            for (String t = line(in); t != null && !t.isEmpty(); t = line(in)) ;
        } else if (r.header("Content-Length") != null) {
            copy(in, body, Integer.parseInt(r.header("Content-Length").trim()));
        }
        r.raw = body.toByteArray();
        String target = first[1];
        int q = target.indexOf('?');
        r.path = URLDecoder.decode((q < 0 ? target : target.substring(0, q)).replace("+", "%2B"), "UTF-8");
        r.host = "http://" + (r.header("Host") != null ? r.header("Host") : "127.0.0.1:" + port());
        // Segments may be empty ("?&a=b"); a key may come without a value.
        for (String part : q < 0 ? new String[0] : target.substring(q + 1).split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq), v = eq < 0 ? "" : part.substring(eq + 1);
            try {
                r.query.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IllegalArgumentException e) {
                r.query.put(k, v);
            }
        }
        return r;
    }

    static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c < 0) return b.size() == 0 ? null : b.toString("UTF-8");
            if (c != '\r') b.write(c);
        }
        return b.toString("UTF-8");
    }

    static void copy(InputStream in, ByteArrayOutputStream out, int n) throws IOException {
        byte[] buf = new byte[8192];
        while (n > 0) {
            int k = in.read(buf, 0, Math.min(n, buf.length));
            if (k < 0) throw new IOException("body cut short");
            out.write(buf, 0, k);
            n -= k;
        }
    }

    /** The body as JSON whatever the content type; UTF-8, or ISO-8859-1 when it is not UTF-8 (sign-in, sign-up). */
    static JSONObject body(Req r) {
        try {
            return State.parse(StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(r.raw)).toString());
        } catch (CharacterCodingException e) {
            return State.parse(new String(r.raw, StandardCharsets.ISO_8859_1));
        }
    }

    State.User user(Req r) {
        return state.user(r.header("token"));
    }

    // ---- routing ----

    Object route(Req r) {
        final String api = "/apis/1/";
        if (!r.path.startsWith(api)) throw err(404, "NOT_FOUND", "接口不存在");
        String p = r.path.substring(api.length());
        JSONObject b = body(r);
        switch (r.method + " " + p) {
            // auth and user
            case "GET sms/identifyingcode/mobile": {
                String phone = r.q("phoneNum");
                if (!State.isPhone(phone)) throw err(400, "PHONE_ILLEGAL", "手机号码格式不正确");
                State.Sms s = state.newSms(phone);
                return obj("smsCode", s.smsId, "identifyingCode", s.code);
            }
            case "POST auth/public/signin":
                return signIn(b);
            case "POST auth/public/signup":
                return signUp(r, b);
            case "GET publicusers/me":
                return state.userJson(user(r), r.host);
            case "PUT publicusers/me/mobilenumber": {
                State.User u = user(r);
                String phone = b.optString("loginId");
                if (!State.isPhone(phone)) throw err(400, "PHONE_ILLEGAL", "手机号码格式不正确");
                State.checkPassword(u, b.optString("password"));
                if (state.userByPhone(phone) != null) throw err(409, "USER_EXISTS", "该手机号已注册");
                state.checkSms(b.optString("smsId"), b.optString("identifyingCode"), phone);
                u.mobile = phone;
                return state.userJson(u, r.host);
            }
            case "PUT publicusers/me/password": {
                State.User u = state.userByPhone(b.optString("loginId"));
                if (u == null) throw err(404, "USER_NOT_FOUND", "用户不存在");
                if (b.optString("newPassword").isEmpty()) throw err(400, "PASSWORD_EMPTY", "密码不能为空");
                state.checkSms(b.optString("smsId"), b.optString("identifyingCode"), u.mobile);
                u.password = b.optString("newPassword");
                return new JSONObject();
            }
            case "GET publicusers/me/invitecode":
                return invites(user(r));
            // home, products, orders
            case "GET advertisements/banner": {
                JSONArray a = new JSONArray();
                for (JSONObject o : State.list(state.catalog, "banners")) {
                    String img = o.optString("imgUrl");
                    a.put(obj("imgUrl", img.startsWith("/") ? r.host + img : img, "targetType", o.optString("targetType"),
                            "targetSequenceNbr", o.optString("targetSequenceNbr")));
                }
                return a;
            }
            case "POST operator/mobileinfo":
                return state.operatorOf(r.q("mobile"));
            case "GET product/list/phone": {
                JSONArray a = new JSONArray();
                for (State.Product x : state.products.values()) {
                    if ((r.q("productType").isEmpty() || r.q("productType").equals(x.productType))
                            && (r.q("operatorCode").isEmpty() || r.q("operatorCode").equals(x.operatorCode))
                            && (r.q("packageCount").isEmpty() || r.q("packageCount").equals(x.packageCount)))
                        a.put(State.json(x));
                }
                return a;
            }
            case "GET auth/submittoken":
                return state.newSubmitToken(user(r));
            case "POST order/intelligent": {
                State.User u = submitter(r);
                return state.pay(u, state.newProductOrder(u, "INTELLIGENT", b), b.optString("payMethod"), b.optString("password"));
            }
            case "PUT order/callflow/repay":
            case "PUT order/intelligent/repay": {
                State.User u = submitter(r);
                State.Order o = order(u, b.optString("orderSn"));
                if (!b.optString("phoneLocation").isEmpty()) o.phoneLocation = b.optString("phoneLocation");
                if (!b.optString("OrderPostscript").isEmpty()) o.orderPostscript = o.mobile = b.optString("OrderPostscript");
                return state.pay(u, o, b.optString("payMethod"), b.optString("password"));
            }
            case "GET order/callflow/page": {
                State.User u = user(r);
                String pay = r.q("payStatus"), type = r.q("orderType");
                return page(r, newest(state.orders.values(), o -> o.userId.equals(u.userId) && !"2".equals(o.payStatus)
                        && (pay.isEmpty() || pay.equals(o.payStatus)) && (type.isEmpty() || type.equals(o.orderType))), State::json);
            }
            case "GET order/callflow/flowpackag/page": {
                State.User u = user(r);
                String used = r.q("isUsed");
                return page(r, newest(state.packages.values(), k -> k.userId.equals(u.userId)
                        && (used.isEmpty() || used.equals("Y") == (k.remainTime == 0))), State::json);
            }
            case "PUT order/callflow/use/package":
                return State.json(state.usePackage(submitter(r), b));
            // coupons and market
            case "GET coupon/private/page": {
                State.User u = user(r);
                return page(r, newest(state.coupons.values(), c -> c.userId.equals(u.userId)), state::couponJson);
            }
            case "GET coupon/private/usable": {
                State.User u = user(r);
                State.Product x = state.products.get(r.q("productId"));
                BigDecimal price = State.money(r.q("orderPrice"));
                JSONArray a = new JSONArray();
                for (State.Coupon c : newest(state.coupons.values(), c -> true))
                    if (x != null && state.usable(c, u, x.productType, x.operatorCode, price)) a.put(state.couponJson(c));
                return a;
            }
            case "PUT coupon/private/share": {
                State.Coupon c = coupon(user(r), r.q("couponId"));
                if (!"Y".equals(c.canPresented)) throw err(400, "COUPON_NOT_USABLE", "该券不可赠送");
                c.couponStatus = "SHARE";
                return state.couponJson(c);
            }
            case "GET couponmarket/page/publish/me": {
                State.User u = user(r);
                return page(r, newest(state.listings.values(), l -> l.userId.equals(u.userId) && suits(r, l)),
                        l -> state.listingJson(l, r.host));
            }
            case "GET couponmarket/page/publish":
                return page(r, newest(state.listings.values(), l -> l.remainCount > 0 && suits(r, l)), l -> {
                    l.viewCount++;
                    return state.listingJson(l, r.host);
                });
            case "POST couponmarket/public/publish":
                return publish(r, user(r), b);
            case "POST order/coupon/submit":
                return buyListing(submitter(r), b);
            // points
            case "GET signrecords/today":
                return user(r).signDays.contains(State.day(state.now())) ? "Y" : "N";
            case "POST signrecords/userid": {
                State.User u = user(r);
                if (!r.q("userId").isEmpty() && !r.q("userId").equals(u.userId)) throw err(403, "NO_PERMISSION", "无权操作");
                return state.signIn(u);
            }
            case "GET scoreevent":
                return scoreRules(r);
            case "POST scoreevent/sweepstake":
                return state.spin(user(r));
            case "GET scoreevent/getScore2Money":
                return state.scoreToMoney(user(r), State.money(r.q("price")));
            case "GET scorechangerecord/page": {
                State.User u = user(r);
                return page(r, newest(state.scoreRecords, x -> x.userId.equals(u.userId)), State::json);
            }
            // balance
            case "GET accountserial/public/page": {
                State.User u = user(r);
                String type = r.q("accountType");
                return page(r, newest(state.serials, x -> x.userId.equals(u.userId)
                        && (type.isEmpty() || type.equals(x.accountType))), State::json);
            }
            case "POST cashoutapply":
                return State.json(state.cashOut(user(r), b));
            case "GET cashoutapply/page": {
                State.User u = user(r);
                return page(r, newest(state.cashOuts, x -> x.userId.equals(u.userId)), State::json);
            }
            // funds
            case "GET product/map": {
                JSONObject m = new JSONObject();
                JSONArray sort = new JSONArray();
                for (State.FundItem f : state.fundItems.values()) {
                    if (m.optJSONArray(f.operatorCode) == null) {
                        sort.put(f.operatorCode);
                        put(m, f.operatorCode, new JSONArray());
                    }
                    m.optJSONArray(f.operatorCode).put(State.json(f));
                }
                return put(m, "sort", sort);
            }
            case "POST order/fund": {
                State.User u = submitter(r);
                return state.pay(u, state.newFundOrder(u, b), b.optString("payMethod"), b.optString("password"));
            }
            case "GET funds/me": {
                State.User u = user(r);
                String status = r.q("accountStatus");
                return page(r, newest(state.funds.values(), f -> f.userId.equals(u.userId)
                        && (status.isEmpty() || status.equals(f.accountStatus))), state::fundJson);
            }
            case "GET funds/profit/public/me": {
                State.User u = user(r);
                String sn = r.q("orderSn");
                List<State.Profit> rows = newest(state.profits, x -> x.userId.equals(u.userId) && (sn.isEmpty() || sn.equals(x.orderSn)));
                BigDecimal total = BigDecimal.ZERO;
                for (State.Profit x : rows) total = total.add(x.interest);
                return put(page(r, rows, State::json), "totalProfit", State.money(total));
            }
        }
        // paths with an id at the end
        String[] s = p.split("/", -1);
        if (r.method.equals("PUT") && p.startsWith("publicusers/") && s.length == 2)
            return updateUser(r, user(r), s[1], b);
        if (r.method.equals("GET") && p.startsWith("storage/token/") && s.length == 3) {
            user(r);
            if (s[2].isEmpty()) throw err(400, "SPACE_EMPTY", "存储空间不能为空");
            return obj("token", state.uploadToken(s[2]));
        }
        if (r.method.equals("POST") && p.startsWith("order/callflow/") && s.length == 3) {
            State.User u = submitter(r);
            String kind = s[2].equals("call") ? "CALL" : s[2].equals("flow") ? "FLOW" : s[2].equals("flowpackage") ? "FLOWPACKAGE" : null;
            return state.pay(u, state.newProductOrder(u, kind, b), b.optString("payMethod"), b.optString("password"));
        }
        if (r.method.equals("PUT") && p.startsWith("order/callflow/cancel/") && s.length == 4) {
            State.Order o = order(user(r), s[3]);
            o.payStatus = "2";
            return State.json(o);
        }
        if (r.method.equals("GET") && p.startsWith("order/callflow/flowpackag/") && s.length == 4) {
            State.User u = user(r);
            State.Pack k = state.packages.get(s[3]);
            if (k == null || !k.userId.equals(u.userId)) throw err(404, "PACKAGE_NOT_FOUND", "流量包不存在");
            JSONArray calls = new JSONArray();
            for (State.CallRecord c : newest(k.calls, c -> true)) calls.put(State.json(c));
            return put(State.json(k), "listApiCallRecored", calls);
        }
        if (r.method.equals("DELETE") && p.startsWith("couponmarket/public/takeoff/") && s.length == 4) {
            State.User u = user(r);
            State.Listing l = state.listings.get(s[3]);
            if (l == null || !l.userId.equals(u.userId)) throw err(404, "LISTING_NOT_FOUND", "挂售记录不存在");
            state.listings.remove(l.sequenceNBR);
            l.coupon.couponStatus = "UNUSED";
            return state.couponJson(l.coupon);
        }
        if (r.method.equals("GET") && p.startsWith("funds/usage/detail/public/") && s.length == 5) {
            JSONArray a = new JSONArray();
            for (State.FundRecord x : newest(state.fund(user(r), s[4]).records, x -> true)) a.put(State.json(x));
            return a;
        }
        if (r.method.equals("GET") && p.startsWith("funds/products/") && s.length == 3) {
            JSONArray a = new JSONArray();
            for (State.FundProduct x : state.fund(user(r), s[2]).products) a.put(State.json(x));
            return a;
        }
        if (r.method.equals("PUT") && p.startsWith("funds/product/usage/") && s.length == 4) {
            state.useFund(user(r), s[3], r.q("phone"), (int) State.toLong(r.q("chargeCount")));
            return new JSONObject();
        }
        if (r.method.equals("PUT") && p.startsWith("funds/redemption/") && s.length == 3) {
            State.User u = user(r);
            state.redeem(u, s[2]);
            return state.fundJson(state.fund(u, s[2]));
        }
        if (r.method.equals("GET") && p.startsWith("common/standardChoices/") && (s.length == 4 || s.length == 5) && s[3].equals("values")) {
            JSONObject d = state.catalog.optJSONObject("dict").optJSONObject(s[2]);
            if (d == null || s.length == 5 && !d.has(s[4])) throw err(404, "DICT_NOT_FOUND", "字典值不存在");
            if (s.length == 5) return obj("dictDataKey", s[4], "dictDataValue", d.optString(s[4]));
            JSONArray a = new JSONArray();
            for (java.util.Iterator<String> it = d.keys(); it.hasNext(); ) {
                String k = it.next();
                a.put(obj("dictDataKey", k, "dictDataValue", d.optString(k)));
            }
            return a;
        }
        throw err(404, "NOT_FOUND", "接口不存在");
    }

    // ---- handlers ----

    JSONObject signIn(JSONObject b) {
        String id = b.optString("loginId"), pw = b.optString("password");
        State.User u = null;
        if (!id.isEmpty() || !pw.isEmpty()) {
            u = state.userByPhone(id);
            if (u == null) throw err(400, "USERID_OR_PASSWORD_NOT_VALID", "用户名或密码错误");
            if (!u.password.equals(pw)) throw err(400, "PASSWORD_ERROR", "密码错误");
        }
        State.Token t = state.newToken(u);
        return obj("token", t.token, "expire", String.valueOf(state.tokenSeconds), "userId", u == null ? "" : u.userId);
    }

    JSONObject signUp(Req r, JSONObject b) {
        String phone = b.optString("loginId"), code = b.optString("originalInviteCode");
        if (!State.isPhone(phone)) throw err(400, "PHONE_ILLEGAL", "手机号码格式不正确");
        if (b.optString("password").isEmpty()) throw err(400, "PASSWORD_EMPTY", "密码不能为空");
        if (state.userByPhone(phone) != null) throw err(409, "USER_EXISTS", "该手机号已注册");
        State.User inviter = code.isEmpty() ? null : state.userByInvite(code);
        if (!code.isEmpty() && inviter == null) throw err(400, "INVITE_CODE_NOT_FOUND", "邀请码不存在");
        state.checkSms(b.optString("smsId"), b.optString("identifyingCode"), phone);
        State.User u = state.addUser(phone, b.optString("password"), inviter);
        state.score(u, state.rules().optLong("registerScore"), "REGISTER");
        if (inviter != null) state.score(inviter, state.rules().optLong("recommendScore"), "RECOMMEND_PRESENT");
        return state.userJson(u, r.host);
    }

    /** People the user brought in: level 1 directly, levels 2 and 3 through them. */
    JSONObject invites(State.User u) {
        JSONArray ship = new JSONArray();
        List<String> level = Collections.singletonList(u.userId);
        for (int i = 1; i <= 3; i++) {
            List<String> next = new ArrayList<>();
            for (State.User x : state.users.values()) if (level.contains(x.inviterId)) next.add(x.userId);
            ship.put(obj("inviteLevel", String.valueOf(i), "inviteCount", String.valueOf(next.size())));
            level = next;
        }
        return obj("inviteCode", u.inviteCode, "inviteShip", ship);
    }

    JSONObject updateUser(Req r, State.User u, String userId, JSONObject b) {
        if (!userId.isEmpty() && !userId.equals(u.userId)) throw err(403, "NO_PERMISSION", "无权修改该用户");
        if (b.has("nickName")) u.nickName = b.optString("nickName");
        if (b.has("userName")) u.userName = b.optString("userName");
        if (b.has("idCard")) u.idCard = b.optString("idCard");
        if (b.has("avatar")) u.avatar = b.optString("avatar");
        return state.userJson(u, r.host);
    }

    /** The user of the token, once the request's one-use submitToken has been checked and used up. */
    State.User submitter(Req r) {
        State.User u = user(r);
        state.useSubmitToken(r.header("submitToken"), u);
        return u;
    }

    State.Order order(State.User u, String orderSn) {
        State.Order o = state.orders.get(orderSn);
        if (o == null || !o.userId.equals(u.userId)) throw err(404, "ORDER_NOT_FOUND", "订单不存在");
        if (!"0".equals(o.payStatus)) throw err(409, "ORDER_STATUS_ERROR", "订单已支付或已取消");
        return o;
    }

    State.Coupon coupon(State.User u, String seq) {
        State.Coupon c = state.coupons.get(seq);
        if (c == null || !c.userId.equals(u.userId) || !"UNUSED".equals(c.couponStatus) || state.now() > c.endTime)
            throw err(400, "COUPON_NOT_USABLE", "优惠券不可用");
        return c;
    }

    static boolean suits(Req r, State.Listing l) {
        return r.q("suitableType").isEmpty() || r.q("suitableType").equals(l.coupon.suitableType);
    }

    JSONObject publish(Req r, State.User u, JSONObject b) {
        State.Coupon c = coupon(u, b.optString("couponCode"));
        if (!"Y".equals(c.canSale)) throw err(400, "COUPON_NOT_USABLE", "该券不可出售");
        long price = State.toLong(b.optString("salesPrice"));
        if (price <= 0) throw err(400, "PRICE_ILLEGAL", "请输入正确的积分价格");
        c.couponStatus = "PUBLISHED";
        State.Listing l = new State.Listing();
        l.sequenceNBR = state.id("MK");
        l.belongSystem = "N";
        l.userId = u.userId;
        l.couponCode = c.sequenceNBR;
        l.coupon = c;
        l.salesPrice = price;
        l.remainCount = 1;
        state.listings.put(l.sequenceNBR, l);
        return state.listingJson(l, r.host);
    }

    /** Buys a listing with points: the seller (if a user) gets them, the coupon goes to the buyer. */
    JSONObject buyListing(State.User u, JSONObject b) {
        State.checkPassword(u, b.optString("password"));
        JSONObject items = b.optJSONObject("products");
        String seq = items == null || items.length() == 0 ? "" : items.keys().next();
        State.Listing l = state.listings.get(seq);
        if (l == null) throw err(404, "LISTING_NOT_FOUND", "挂售记录不存在");
        if (l.remainCount <= 0) throw err(409, "STOCK_NOT_ENOUGH", "该券已售罄");
        if (l.userId.equals(u.userId)) throw err(400, "CANNOT_BUY_OWN", "不能购买自己挂售的券");
        if (u.score < l.salesPrice) throw err(400, "SCORE_NOT_ENOUGH", "积分不足");
        state.score(u, -l.salesPrice, "BUY_COUPON_MINUS");
        State.Coupon c;
        if ("Y".equals(l.belongSystem)) {
            c = State.fill(new State.Coupon(), State.json(l.coupon));
            c.sequenceNBR = state.id("CP");
            c.couponStatus = "UNUSED";
            state.coupons.put(c.sequenceNBR, c);
            l.remainCount--;
        } else {
            state.score(state.users.get(l.userId), l.salesPrice, "SALE_COUPON_ADD");
            c = l.coupon;
            c.couponStatus = "UNUSED";
            state.listings.remove(l.sequenceNBR);
        }
        c.userId = u.userId;
        return state.couponJson(c);
    }

    /** Score-event rules of one type from the catalogue, sorted by the sidx key. */
    JSONArray scoreRules(Req r) {
        String type = r.q("scoreEventType"), sidx = r.q("sidx");
        String key = type.equals("SIGN_IN_COUPON") ? "signInCoupon" : type.equals("SWEEPSTAKE") ? "sweepstake"
                : type.equals("BUY_GIFTS") ? "buyGifts" : "";
        List<JSONObject> rows = State.list(state.rules(), key);
        rows.sort((x, y) -> State.money(x.optString(sidx)).compareTo(State.money(y.optString(sidx))));
        JSONArray a = new JSONArray();
        for (int i = 0; i < rows.size(); i++)
            a.put(put(put(State.parse(rows.get(i).toString()), "scoreEventType", type), "sequenceNBR", type + "-" + (i + 1)));
        return a;
    }

    // ---- Qiniu form upload ----

    JSONObject upload(Req r) {
        String ct = r.header("Content-Type");
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct == null ? "" : ct);
        if (!m.find()) throw err(400, "BAD_REQUEST", "multipart form expected");
        Map<String, Object[]> parts = multipart(r.raw, m.group(1));
        Object[] file = parts.get("file");
        State.Upload up = state.upload(text(parts, "token"), text(parts, "key"), file == null ? null : (byte[]) file[1],
                file == null ? null : (String) file[0], text(parts, "crc32"));
        return obj("key", up.key, "hash", up.hash);
    }

    static String text(Map<String, Object[]> parts, String name) {
        Object[] p = parts.get(name);
        return p == null ? null : new String((byte[]) p[1], StandardCharsets.UTF_8);
    }

    /** multipart/form-data parts by name: {content type or null, bytes}. */
    static Map<String, Object[]> multipart(byte[] body, String boundary) {
        Map<String, Object[]> parts = new HashMap<>();
        byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        int at = indexOf(data, delim, 0);
        while (at >= 0) {
            int start = at + delim.length;
            if (start + 1 < data.length && data[start] == '-' && data[start + 1] == '-') break;
            int head = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(data, delim, start);
            if (head < 0 || next < 0 || head > next) break;
            String headers = new String(data, start, head - start, StandardCharsets.UTF_8);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            Matcher type = Pattern.compile("(?i)Content-Type:\\s*([^\r\n]+)").matcher(headers);
            if (name.find())
                parts.put(name.group(1), new Object[]{type.find() ? type.group(1).trim() : null, Arrays.copyOfRange(data, head + 4, next)});
            at = next;
        }
        return parts;
    }

    static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- helpers ----

    /** Rows kept by the filter, newest (last added) first. */
    static <T> List<T> newest(Collection<T> rows, Predicate<T> keep) {
        List<T> l = new ArrayList<>();
        for (T x : rows) if (keep.test(x)) l.add(x);
        Collections.reverse(l);
        return l;
    }

    /** One page of rows from start, length long: {"totalRows":N,"result":[...]}. */
    static <T> JSONObject page(Req r, List<T> rows, Function<T, JSONObject> toJson) {
        int start = (int) Math.max(0, State.toLong(r.q("start")));
        int length = (int) State.toLong(r.q("length"));
        if (length <= 0) length = 10;
        JSONArray a = new JSONArray();
        for (int i = start; i < Math.min(rows.size(), start + length); i++) a.put(toJson.apply(rows.get(i)));
        return obj("totalRows", rows.size(), "result", a);
    }

    /** A plain picture for a banner, its colour taken from the seed. */
    static byte[] png(int seed) {
        try {
            int w = 360, h = 150;
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                byte[] row = new byte[1 + w * 3];
                for (int x = 0; x < w; x++) {
                    row[1 + x * 3] = (byte) (seed >> 16 | 0x40);
                    row[2 + x * 3] = (byte) (seed >> 8 | 0x40);
                    row[3 + x * 3] = (byte) (seed | 0x40);
                }
                for (int y = 0; y < h; y++) z.write(row);
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
            chunk(png, "IDAT", raw.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}

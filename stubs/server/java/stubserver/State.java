/*
 * Stand-in for the app's backend (and for Qiniu's form-upload endpoint), used by the README's start
 * command and by the tests: the server's in-memory state, seeded from the catalogue file
 * /catalog.json on the class path, and the rules that change it.
 * Records are plain classes whose public fields are the JSON keys the app reads. In JSON a String
 * goes out as a string (null as ""), an int as a number, a long (times in epoch milliseconds, and
 * counts the app reads as text) as a digit string, a BigDecimal (money) as a decimal string of at
 * most two places ("0" when none, which the app takes as "no deduction"). Transient fields and
 * fields of other types stay inside the server.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeSet;
import java.util.zip.CRC32;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class State {

    public static final long DAY = 24L * 3600 * 1000;
    static final BigDecimal ZERO = BigDecimal.ZERO, TEN = BigDecimal.TEN, HUNDRED = new BigDecimal(100);

    /** An answer in the app's error shape: HTTP status, message "CODE--text". */
    public static class ApiError extends RuntimeException {
        public final int status;
        public final String text;

        public ApiError(int status, String code, String text) {
            super(code + "--" + text);
            this.status = status;
            this.text = text;
        }
    }

    static ApiError err(int status, String code, String text) {
        return new ApiError(status, code, text);
    }

    // ---- records ----

    public static class User {
        public String userId, mobile, nickName = "", fname = "", userName = "", idCard = "", birthDate = "",
                areaAddress = "", inviteCode, signInWay, avatar = "";
        public String publicUserType = "2", vipCount = "0", vipLevelCode = "", vipNo = "", isReservation = "0",
                customerServiceName = "";
        public transient String password, inviterId;
        public long score, createTime;
        public BigDecimal accountBalance = ZERO, cashoutBalance = ZERO, cumulativeBalance = ZERO,
                applingOutBalance = ZERO, cumulativeInterest = ZERO;
        /** Days signed in, as epoch day numbers of the server's time zone. */
        public final TreeSet<Long> signDays = new TreeSet<>();
    }

    public static class Sms {
        public String smsId, phone, code;
        public long createTime;
    }

    public static class Token {
        public String token, userId;
        public long expireAt;
    }

    public static class Product {
        public String sequenceNBR, productType, operatorCode, operatorName, productValue, marketPrice, salesPrice,
                isPromotion, promotionPrice, packageCount, packageDiscount;
        public long stock, salesVolume;
    }

    public static class FundItem {
        public String sequenceNBR, operatorCode, operatorName, productValue, price, salesPrice, marketPrice,
                productPrice;
    }

    public static class Order {
        public String orderSn, orderType, userId, payStatus = "0", sequenceNBR = "", productValue = "",
                packageDiscount = "", marketPrice = "", operatorCode = "", operatorName = "", orderPostscript = "",
                mobile = "", phoneLocation = "", productList = "";
        public BigDecimal amount = ZERO, couponTicketDeduction = ZERO, scoreDeduction = ZERO;
        public int packageCount;
        public long createTime, recDate, remainCount, totalCount;
        public transient long scoreUsed;
        public transient String couponNo = "";
        /** Bought items: product (or fund product) sequenceNBR to count. */
        public final Map<String, Integer> items = new LinkedHashMap<>();
    }

    public static class Charge {
        public String id, orderSn, channel;
        public int amount;
        public long created;
    }

    /** A data package bought as a FLOWPACKAGE order. */
    public static class Pack {
        public String orderSn, userId, sequenceNBR, productValue, operatorCode, operatorName, packageCount;
        public BigDecimal amount = ZERO, productAmount = ZERO;
        public long recDate, remainTime, usedTime;
        public final List<CallRecord> calls = new ArrayList<>();
    }

    public static class CallRecord {
        public String sequenceNBR, orderSn, phone, operatorCode, productValue, callbackStatus;
        public long callDate;
    }

    public static class Coupon {
        public String sequenceNBR, userId = "", couponName, couponType, couponValue, suitableType, suitableTypeName,
                operatorCode, operatorName, minOrderAmount, officalPrice, couponStatus = "UNUSED", expires = "N",
                canSale = "Y", canPresented = "Y";
        public long startTime, endTime;
    }

    /** A market listing: a user's published coupon, or a platform offer of a coupon template. */
    public static class Listing {
        public String sequenceNBR, belongSystem, userId = "", couponCode = "";
        public long salesPrice, remainCount, viewCount;
        public Coupon coupon;
    }

    public static class ScoreRecord {
        public String sequenceNBR, userId, operateType, scoreEvent;
        public long changeScore, operateTime;
    }

    public static class Serial {
        public String sequenceNBR, userId, accountType = "VIRTUAL", operationType;
        public BigDecimal changeAmount;
        public long operateTime;
    }

    public static class CashOut {
        public String applayNo, userId, userName, applayType, transferAccount, transferName, openBank,
                weChatNickName = "", applyStatus = "appling";
        public BigDecimal outAmount;
        public long outDate, recDate;
    }

    public static class Fund {
        public String sequenceNBR, orderSn, userId, accountStatus = "NORMAL";
        public BigDecimal principal = ZERO, cumulativeInterest = ZERO;
        public long createTime;
        public transient long lastSettle;
        public final List<FundProduct> products = new ArrayList<>();
        public final List<FundRecord> records = new ArrayList<>();
    }

    public static class FundProduct {
        public String sequenceNBR, orderSn, operatorCode, productValue, marketPrice, productPrice,
                fundProductStatus = "NORMAL";
        public int productCount, originalCount;
    }

    /** A use (USE) or the sell-back (ATONEFOR) of a fund. */
    public static class FundRecord {
        public String sequenceNBR, orderSn, operateType, operateStatus, phone = "", operatorCode = "",
                productValue = "", spNo = "", callbackStatus = "";
        public BigDecimal principal = ZERO;
        public long operateTime, callDate;
    }

    public static class Profit {
        public String sequenceNBR, orderSn, userId, operateType = "收益结算";
        public BigDecimal interest;
        public long settleTime;
    }

    public static class Upload {
        public String key, hash, mimeType;
        public byte[] data;
    }

    // ---- state ----

    public final JSONObject catalog;
    /** Added to the clock, so tests can move time on (token expiry, sign-in days, interest). */
    public volatile long clockShift;
    /** Lifetime of a login token, in seconds (sent as expire). */
    public int tokenSeconds = 7200;

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, Sms> sms = new LinkedHashMap<>();
    public final Map<String, Token> tokens = new LinkedHashMap<>();
    /** One-use submit tokens: token to userId. */
    public final Map<String, String> submitTokens = new LinkedHashMap<>();
    public final Map<String, Product> products = new LinkedHashMap<>();
    public final Map<String, FundItem> fundItems = new LinkedHashMap<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    public final Map<String, Pack> packages = new LinkedHashMap<>();
    public final Map<String, Coupon> coupons = new LinkedHashMap<>();
    public final Map<String, Listing> listings = new LinkedHashMap<>();
    public final List<ScoreRecord> scoreRecords = new ArrayList<>();
    public final List<Serial> serials = new ArrayList<>();
    public final List<CashOut> cashOuts = new ArrayList<>();
    public final Map<String, Fund> funds = new LinkedHashMap<>();
    public final List<Profit> profits = new ArrayList<>();
    public final Map<String, Upload> uploads = new LinkedHashMap<>();
    public final Random random = new Random();

    final String qiniuAccessKey = "stubAccessKey";
    /**
     * Drawn anew for each State, so a token made by one server instance fails the check of
     * another; Qiniu signs with the account's fixed secret key.
     */
    final byte[] qiniuSecret = new byte[20];
    private long counter;

    public State() {
        random.nextBytes(qiniuSecret);
        catalog = parse(readResource("/catalog.json"));
        for (JSONObject o : list(catalog, "products")) {
            Product p = fill(new Product(), o);
            products.put(p.sequenceNBR, p);
        }
        for (JSONObject o : list(catalog, "fundProducts")) {
            FundItem f = fill(new FundItem(), o);
            fundItems.put(f.sequenceNBR, f);
        }
        for (JSONObject o : list(catalog, "market")) {
            Listing l = new Listing();
            l.sequenceNBR = id("MK");
            l.belongSystem = "Y";
            l.salesPrice = o.optLong("salesPrice");
            l.remainCount = o.optLong("remainCount");
            l.coupon = newCoupon(o.optJSONObject("coupon"));
            l.coupon.sequenceNBR = l.sequenceNBR;
            listings.put(l.sequenceNBR, l);
        }
        for (JSONObject o : list(catalog, "users")) {
            User u = addUser(o.optString("mobile"), o.optString("password"), null);
            u.nickName = o.optString("nickName");
            u.score = o.optLong("score");
            u.accountBalance = money(o.optString("accountBalance", "0"));
            u.cashoutBalance = money(o.optString("cashoutBalance", "0"));
            u.cumulativeBalance = u.accountBalance;
        }
    }

    // ---- clock and ids ----

    public long now() {
        return System.currentTimeMillis() + clockShift;
    }

    static long day(long time) {
        return Instant.ofEpochMilli(time).atZone(ZoneId.systemDefault()).toLocalDate().toEpochDay();
    }

    String id(String prefix) {
        return prefix + (100000 + ++counter);
    }

    String randomText(int n, String chars) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(chars.charAt(random.nextInt(chars.length())));
        return b.toString();
    }

    static final String ALNUM = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789abcdefghijkmnpqrstuvwxyz";

    // ---- users, tokens, codes ----

    public User addUser(String phone, String password, User inviter) {
        User u = new User();
        u.userId = id("U");
        u.mobile = phone;
        u.password = password;
        u.signInWay = rules().optString("signInWay", "CONTINUOUS");
        do {
            u.inviteCode = randomText(6, "ABCDEFGHJKLMNPQRSTUVWXYZ23456789");
        } while (userByInvite(u.inviteCode) != null);
        u.createTime = now();
        if (inviter != null) u.inviterId = inviter.userId;
        users.put(u.userId, u);
        return u;
    }

    public User userByPhone(String phone) {
        for (User u : users.values()) if (u.mobile.equals(phone)) return u;
        return null;
    }

    User userByInvite(String code) {
        for (User u : users.values()) if (u.inviteCode.equalsIgnoreCase(code)) return u;
        return null;
    }

    static boolean isPhone(String s) {
        return s != null && s.matches("1\\d{10}");
    }

    Sms newSms(String phone) {
        Sms s = new Sms();
        s.smsId = id("SMS");
        s.phone = phone;
        s.code = randomText(6, "0123456789");
        s.createTime = now();
        sms.put(s.smsId, s);
        return s;
    }

    /** Checks an SMS code sent to phone in the last ten minutes, and uses it up. */
    void checkSms(String smsId, String code, String phone) {
        Sms s = sms.get(smsId);
        if (s == null || !s.phone.equals(phone) || !s.code.equals(code) || now() - s.createTime > 600000)
            throw err(400, "SMS_CODE_ERROR", "验证码错误或已过期");
        sms.remove(smsId);
    }

    Token newToken(User u) {
        Token t = new Token();
        t.token = randomText(32, ALNUM);
        t.userId = u == null ? null : u.userId;
        t.expireAt = now() + tokenSeconds * 1000L;
        tokens.put(t.token, t);
        return t;
    }

    /** The user of a login token; guest tokens and unknown or expired ones are refused. */
    User user(String token) {
        Token t = token == null ? null : tokens.get(token);
        if (t == null || t.expireAt < now()) throw err(401, "TOKEN_NOT_FOUND", "登录已过期，请重新登录");
        if (t.userId == null) throw err(401, "USER_NOT_LOGIN", "请先登录");
        return users.get(t.userId);
    }

    String newSubmitToken(User u) {
        String t = randomText(24, ALNUM);
        submitTokens.put(t, u.userId);
        return t;
    }

    void useSubmitToken(String token, User u) {
        if (token == null || !u.userId.equals(submitTokens.remove(token)))
            throw err(400, "SUBMIT_TOKEN_INVALID", "请勿重复提交");
    }

    static void checkPassword(User u, String password) {
        if (!u.password.equals(password)) throw err(400, "PASSWORD_ERROR", "密码错误");
    }

    public JSONObject userJson(User u, String host) {
        JSONObject j = json(u);
        put(j, "avatar", u.avatar.isEmpty() || u.avatar.startsWith("http") ? u.avatar : host + "/files/" + u.avatar);
        put(j, "signValue", String.valueOf("ADD_UP".equals(u.signInWay) ? u.signDays.size() : streak(u)));
        put(j, "hassignup", u.signDays.contains(day(now())) ? "0" : "1");
        int packs = 0;
        for (Pack k : packages.values()) if (k.userId.equals(u.userId) && k.remainTime > 0) packs++;
        put(j, "flowPackageCount", String.valueOf(packs));
        put(j, "customerServicePhone", dict("servicePhone").optString("phone"));
        put(j, "addresses", new JSONArray());
        return j;
    }

    // ---- points and balance ----

    JSONObject rules() {
        return catalog.optJSONObject("rules");
    }

    JSONObject dict(String name) {
        JSONObject d = catalog.optJSONObject("dict").optJSONObject(name);
        return d == null ? new JSONObject() : d;
    }

    /** Changes the score and writes a ledger row (changeScore is the size, operateType the sign). */
    public void score(User u, long change, String event) {
        if (change == 0) return;
        u.score += change;
        ScoreRecord r = new ScoreRecord();
        r.sequenceNBR = id("SC");
        r.userId = u.userId;
        r.changeScore = Math.abs(change);
        r.operateType = change > 0 ? "PLUS" : "MINUS";
        r.scoreEvent = event;
        r.operateTime = now();
        scoreRecords.add(r);
    }

    /** Changes the balance and writes a VIRTUAL serial; money coming in can also be cashed out. */
    public void balance(User u, BigDecimal change, String type) {
        u.accountBalance = u.accountBalance.add(change);
        if (change.signum() > 0) {
            u.cashoutBalance = u.cashoutBalance.add(change);
            u.cumulativeBalance = u.cumulativeBalance.add(change);
        } else {
            u.cashoutBalance = u.cashoutBalance.min(u.accountBalance).max(ZERO);
        }
        Serial s = new Serial();
        s.sequenceNBR = id("AS");
        s.userId = u.userId;
        s.changeAmount = change.abs();
        s.operationType = type;
        s.operateTime = now();
        serials.add(s);
    }

    /** Money that score points are worth (hundredScoreToMoney yuan per 100 points). */
    BigDecimal scoreMoney(long score) {
        int h = rules().optJSONObject("scoreToMoney").optInt("hundredScoreToMoney", 1);
        return new BigDecimal(score * h).divide(HUNDRED, 2, RoundingMode.DOWN);
    }

    /** How much of price the user's points can pay (whole yuan, at most maxDeductRate of it). */
    public JSONObject scoreToMoney(User u, BigDecimal price) {
        JSONObject r = rules().optJSONObject("scoreToMoney");
        int h = r.optInt("hundredScoreToMoney", 1);
        long byScore = u.score / 100 * h;
        long byPrice = price.multiply(money(r.optString("maxDeductRate", "0"))).setScale(0, RoundingMode.DOWN).longValue();
        long yuan = Math.max(0, Math.min(byScore, byPrice));
        return obj("price", String.valueOf(yuan), "score", String.valueOf(yuan * 100 / h));
    }

    /** Points a payment earns: the first BUY_GIFTS rule with amount below its tradeUpperLimit, or the last. */
    long buyGifts(BigDecimal amount) {
        List<JSONObject> rs = list(rules(), "buyGifts");
        for (int i = 0; i < rs.size(); i++) {
            if (amount.compareTo(money(rs.get(i).optString("tradeUpperLimit"))) < 0 || i == rs.size() - 1)
                return money(rs.get(i).optString("perYuanToScore")).multiply(amount).setScale(0, RoundingMode.FLOOR).longValue();
        }
        return 0;
    }

    // ---- sign-in and lottery ----

    /** Consecutive days signed in up to today (or up to yesterday if not yet today). */
    int streak(User u) {
        long d = day(now());
        if (!u.signDays.contains(d)) d--;
        int n = 0;
        while (u.signDays.contains(d - n)) n++;
        return n;
    }

    public JSONObject signIn(User u) {
        long today = day(now());
        if (u.signDays.contains(today)) throw err(409, "ALREADY_SIGNED", "今天已经签到过了");
        u.signDays.add(today);
        long signScore = rules().optLong("signScore");
        score(u, signScore, "SIGN_IN_SCORE");
        int streak = streak(u), total = u.signDays.size();
        JSONObject r = obj("signScore", String.valueOf(signScore), "accumulateDays", String.valueOf(streak),
                "addUpDays", String.valueOf(total));
        int days = "ADD_UP".equals(u.signInWay) ? total : streak;
        for (JSONObject rule : list(rules(), "signInCoupon")) {
            if (rule.optInt("accumulateDays") == days) {
                Coupon c = issueCoupon(u, rule.optJSONObject("couponTypeModel"));
                put(r, "signBackInfo", obj("couponName", c.couponName, "suitableTypeName", c.suitableTypeName,
                        "operatorName", c.operatorName, "extend1", c.couponValue));
            }
        }
        return r;
    }

    /** One spin: costs sweepstakeCost points, draws a row by hintProbability and grants its scoreValue. */
    public JSONObject spin(User u) {
        long cost = rules().optLong("sweepstakeCost");
        if (u.score < cost) throw err(400, "SCORE_NOT_ENOUGH", "积分不足");
        List<JSONObject> rows = list(rules(), "sweepstake");
        int total = 0;
        for (JSONObject o : rows) total += o.optInt("hintProbability");
        int pick = random.nextInt(Math.max(total, 1));
        JSONObject won = rows.get(rows.size() - 1);
        for (JSONObject o : rows) {
            if ((pick -= o.optInt("hintProbability")) < 0) {
                won = o;
                break;
            }
        }
        score(u, -cost, "SWEEPSTAKE");
        score(u, won.optInt("scoreValue"), "SWEEPSTAKE");
        return put(parse(won.toString()), "scoreEventType", "SWEEPSTAKE");
    }

    // ---- coupons ----

    Coupon newCoupon(JSONObject model) {
        Coupon c = fill(new Coupon(), model);
        c.startTime = now();
        c.endTime = c.startTime + model.optLong("validDays", 30) * DAY;
        return c;
    }

    Coupon issueCoupon(User u, JSONObject model) {
        Coupon c = newCoupon(model);
        c.sequenceNBR = id("CP");
        c.userId = u.userId;
        coupons.put(c.sequenceNBR, c);
        return c;
    }

    public JSONObject couponJson(Coupon c) {
        c.expires = now() > c.endTime ? "Y" : "N";
        return json(c);
    }

    boolean usable(Coupon c, User u, String type, String operatorCode, BigDecimal price) {
        long now = now();
        return c.userId.equals(u.userId) && "UNUSED".equals(c.couponStatus) && now >= c.startTime && now <= c.endTime
                && c.suitableType.equals(type) && (c.operatorCode.isEmpty() || c.operatorCode.equals(operatorCode))
                && price.compareTo(money(c.minOrderAmount)) >= 0;
    }

    /** The coupon's saving on price: a voucher takes its value off, a discount ticket keeps value tenths. */
    static BigDecimal couponSaving(Coupon c, BigDecimal price) {
        BigDecimal v = money(c.couponValue);
        BigDecimal save = "DISCOUNT_TICKET".equals(c.couponType)
                ? price.multiply(TEN.subtract(v)).divide(TEN, 2, RoundingMode.HALF_UP) : v;
        return save.min(price);
    }

    public JSONObject listingJson(Listing l, String host) {
        JSONObject j = couponJson(l.coupon), own = json(l);
        Iterator<String> it = own.keys();
        while (it.hasNext()) {
            String k = it.next();
            put(j, k, own.opt(k));
        }
        User seller = users.get(l.userId);
        put(j, "nickName", seller == null ? "" : seller.nickName);
        put(j, "avatar", seller == null ? "" : userJson(seller, host).optString("avatar"));
        return j;
    }

    // ---- orders and payment ----

    /** The carrier and province of a phone number, from the catalogue's number segments. */
    public JSONObject operatorOf(String phone) {
        if (!isPhone(phone)) throw err(400, "PHONE_ILLEGAL", "手机号码格式不正确");
        JSONObject best = null;
        for (JSONObject s : list(catalog, "numberSegments")) {
            String p = s.optString("prefix");
            if (phone.startsWith(p) && (best == null || p.length() > best.optString("prefix").length())) best = s;
        }
        if (best == null) throw err(400, "OPERATOR_NOT_FOUND", "无法识别该号码的运营商");
        JSONArray prov = catalog.optJSONArray("provinces");
        return obj("operatorCode", best.optString("operatorCode"), "operatorName", best.optString("operatorName"),
                "provinceID", prov.optString((phone.charAt(3) - '0') % prov.length()));
    }

    Order newOrder(User u) {
        Order o = new Order();
        o.orderSn = id("SN");
        o.userId = u.userId;
        o.createTime = o.recDate = now();
        return o;
    }

    static void readItems(Order o, JSONObject body) {
        JSONObject items = body.optJSONObject("products");
        if (items == null || items.length() == 0) throw err(400, "PRODUCT_EMPTY", "请选择商品");
        Iterator<String> it = items.keys();
        while (it.hasNext()) {
            String k = it.next();
            int n = items.optInt(k);
            if (n <= 0) throw err(400, "QUANTITY_ILLEGAL", "购买数量不正确");
            o.items.put(k, n);
        }
    }

    Product product(String seq) {
        Product p = products.get(seq);
        if (p == null) throw err(404, "PRODUCT_NOT_FOUND", "商品不存在");
        return p;
    }

    /**
     * An unpaid order of catalogue products (type null: the product's own type). Price from the
     * catalogue as the app reckons it; points (score) and a coupon (couponNo) come off; amount is the
     * payable the request states (the price left, when it states none).
     */
    public Order newProductOrder(User u, String type, JSONObject b) {
        Order o = newOrder(u);
        readItems(o, b);
        BigDecimal price;
        Product main = null, call = null;
        for (String seq : o.items.keySet()) {
            Product p = product(seq);
            if ("INTELLIGENT".equals(p.productType)) main = p;
            else if ("CALL".equals(p.productType)) call = p;
        }
        if ("INTELLIGENT".equals(type)) {
            if (main == null || call == null) throw err(404, "PRODUCT_NOT_FOUND", "请选择套餐和面值");
            int months = o.items.get(call.sequenceNBR);
            price = money(call.productValue).multiply(new BigDecimal(months)).setScale(2, RoundingMode.HALF_UP)
                    .multiply(money(main.packageDiscount)).divide(TEN, 2, RoundingMode.HALF_UP);
            o.packageCount = months;
            o.packageDiscount = main.packageDiscount;
            o.productValue = call.productValue;
            o.marketPrice = call.marketPrice;
        } else {
            main = product(o.items.keySet().iterator().next());
            if (type != null && !type.equals(main.productType) || "INTELLIGENT".equals(main.productType))
                throw err(404, "PRODUCT_NOT_FOUND", "商品类型不符");
            BigDecimal n = new BigDecimal(o.items.get(main.sequenceNBR));
            if ("FLOWPACKAGE".equals(main.productType)) {
                price = money(main.packageCount).multiply(money(main.salesPrice)).multiply(money(main.packageDiscount))
                        .multiply(n).divide(TEN, 2, RoundingMode.HALF_UP);
            } else {
                price = money("Y".equals(main.isPromotion) ? main.promotionPrice : main.salesPrice).multiply(n);
            }
            o.packageCount = (int) toLong(main.packageCount);
            o.packageDiscount = main.packageDiscount == null ? "" : main.packageDiscount;
            o.productValue = main.productValue;
            o.marketPrice = main.marketPrice;
        }
        o.orderType = main.productType;
        o.sequenceNBR = main.sequenceNBR;
        o.operatorCode = main.operatorCode;
        o.operatorName = main.operatorName;
        o.orderPostscript = o.mobile = b.optString("OrderPostscript");
        o.phoneLocation = b.optString("phoneLocation");
        checkStock(o);
        o.scoreUsed = toLong(b.optString("score"));
        if (o.scoreUsed > 0) {
            if (u.score < o.scoreUsed) throw err(400, "SCORE_NOT_ENOUGH", "积分不足");
            o.scoreDeduction = scoreMoney(o.scoreUsed);
        }
        o.couponNo = b.optString("couponNo");
        if (!o.couponNo.isEmpty()) {
            Coupon c = coupons.get(o.couponNo);
            if (c == null || !usable(c, u, o.orderType, o.operatorCode, price))
                throw err(400, "COUPON_NOT_USABLE", "优惠券不可用");
            o.couponTicketDeduction = couponSaving(c, price);
        }
        o.amount = amount(b, price.subtract(o.scoreDeduction).subtract(o.couponTicketDeduction).max(ZERO));
        return o;
    }

    /** An unpaid FUND order of fund products; productList keeps the bought items as JSON text. */
    public Order newFundOrder(User u, JSONObject b) {
        Order o = newOrder(u);
        readItems(o, b);
        o.orderType = "FUND";
        JSONArray list = new JSONArray();
        BigDecimal price = ZERO;
        for (Map.Entry<String, Integer> e : o.items.entrySet()) {
            FundItem f = fundItems.get(e.getKey());
            if (f == null) throw err(404, "PRODUCT_NOT_FOUND", "商品不存在");
            list.put(put(put(json(f), "originalCount", String.valueOf(e.getValue())), "count", e.getValue()));
            price = price.add(money(f.salesPrice).multiply(new BigDecimal(e.getValue())));
            o.totalCount += e.getValue();
            if (o.operatorCode.isEmpty()) o.operatorCode = f.operatorCode;
        }
        o.remainCount = o.totalCount;
        o.productList = list.toString();
        o.amount = amount(b, price);
        return o;
    }

    static BigDecimal amount(JSONObject b, BigDecimal reckoned) {
        BigDecimal a = toMoney(b.optString("amount"));
        return (a == null || a.signum() < 0 ? reckoned : a).setScale(2, RoundingMode.HALF_UP);
    }

    void checkStock(Order o) {
        if ("FUND".equals(o.orderType)) return;
        for (Map.Entry<String, Integer> e : o.items.entrySet())
            if (product(e.getKey()).stock < e.getValue()) throw err(409, "STOCK_NOT_ENOUGH", "商品已售罄");
    }

    /** Checks that an unpaid order can still be paid: stock, the points and the coupon it uses. */
    void checkPayable(User u, Order o) {
        if (!"0".equals(o.payStatus)) throw err(409, "ORDER_STATUS_ERROR", "订单已支付或已取消");
        checkStock(o);
        if (u.score < o.scoreUsed) throw err(400, "SCORE_NOT_ENOUGH", "积分不足");
        Coupon c = coupons.get(o.couponNo);
        if (c != null && !("UNUSED".equals(c.couponStatus) && c.userId.equals(u.userId) && now() <= c.endTime))
            throw err(400, "COUPON_NOT_USABLE", "优惠券不可用");
    }

    /**
     * Pays an order: "virtual" takes the amount off the balance at once (login password needed);
     * "wx"/"alipay" create a Ping++ charge, which stays unpaid. The order is kept
     * only when this succeeds.
     */
    public JSONObject pay(User u, Order o, String method, String password) {
        JSONObject result;
        if ("virtual".equals(method)) {
            checkPassword(u, password);
            checkPayable(u, o);
            if (u.accountBalance.compareTo(o.amount) < 0) throw err(400, "BALANCE_NOT_ENOUGH", "余额不足");
            balance(u, o.amount.negate(), "CONSUMPTION");
            markPaid(o);
            result = json(o);
        } else if ("wx".equals(method) || "alipay".equals(method)) {
            checkPayable(u, o);
            Charge c = new Charge();
            c.id = "ch_" + randomText(24, ALNUM);
            c.orderSn = o.orderSn;
            c.channel = method;
            c.amount = o.amount.movePointRight(2).intValue();
            c.created = now();
            result = chargeJson(c, o);
        } else {
            throw err(400, "PAY_METHOD_ILLEGAL", "不支持的支付方式");
        }
        orders.put(o.orderSn, o);
        return result;
    }

    static JSONObject chargeJson(Charge c, Order o) {
        // The credential holds only an empty object under the channel name and the app id is
        // fixed, whereas a real Ping++ charge carries the channel's payment parameters in its
        // credential.
        return obj("id", c.id, "object", "charge", "created", c.created / 1000, "livemode", false, "paid", false,
                "app", "app_stub", "channel", c.channel, "order_no", c.orderSn,
                "amount", c.amount, "currency", "cny", "subject", o.orderType, "body", o.orderType + " " + o.orderSn,
                "credential", obj("object", "credential", c.channel, new JSONObject()));
    }

    /** What paying does: stock and sales, points and coupon used up, purchase points, packages and funds. */
    void markPaid(Order o) {
        User u = users.get(o.userId);
        long now = now();
        o.payStatus = "1";
        o.recDate = now;
        if (!"FUND".equals(o.orderType)) {
            for (Map.Entry<String, Integer> e : o.items.entrySet()) {
                Product p = product(e.getKey());
                p.stock -= e.getValue();
                p.salesVolume += e.getValue();
            }
        }
        score(u, -o.scoreUsed, "DEDUCTION");
        Coupon c = coupons.get(o.couponNo);
        if (c != null) c.couponStatus = "USED";
        score(u, buyGifts(o.amount), "BUY_GIFTS");
        if ("FLOWPACKAGE".equals(o.orderType)) {
            Product p = product(o.sequenceNBR);
            Pack k = new Pack();
            k.orderSn = o.orderSn;
            k.userId = u.userId;
            k.sequenceNBR = p.sequenceNBR;
            k.productValue = p.productValue;
            k.operatorCode = p.operatorCode;
            k.operatorName = p.operatorName;
            k.packageCount = p.packageCount;
            k.remainTime = toLong(p.packageCount) * o.items.get(p.sequenceNBR);
            k.amount = o.amount;
            k.productAmount = money(p.marketPrice).multiply(new BigDecimal(k.remainTime));
            k.recDate = now;
            packages.put(k.orderSn, k);
        } else if ("FUND".equals(o.orderType)) {
            Fund f = new Fund();
            f.sequenceNBR = id("FD");
            f.orderSn = o.orderSn;
            f.userId = u.userId;
            f.principal = o.amount;
            f.createTime = f.lastSettle = now;
            for (Map.Entry<String, Integer> e : o.items.entrySet()) {
                FundItem i = fundItems.get(e.getKey());
                FundProduct p = new FundProduct();
                p.sequenceNBR = id("FP");
                p.orderSn = o.orderSn;
                p.operatorCode = i.operatorCode;
                p.productValue = i.productValue;
                p.marketPrice = i.marketPrice;
                p.productPrice = i.salesPrice;
                p.productCount = p.originalCount = e.getValue();
                f.products.add(p);
            }
            funds.put(f.orderSn, f);
        }
    }

    // ---- data packages ----

    public Pack usePackage(User u, JSONObject b) {
        Pack k = packages.get(b.optString("orderSn"));
        if (k == null || !k.userId.equals(u.userId)) throw err(404, "PACKAGE_NOT_FOUND", "流量包不存在");
        checkPassword(u, b.optString("password"));
        long n = toLong(b.optString("useCount"));
        if (n < 1 || n > k.remainTime) throw err(400, "PACKAGE_NOT_ENOUGH", "流量包可用次数不足");
        String phone = b.optString("phone");
        if (!k.operatorCode.equals(operatorOf(phone).optString("operatorCode")))
            throw err(400, "OPERATOR_MISMATCH", "号码与流量包运营商不符");
        for (int i = 0; i < n; i++) {
            CallRecord c = new CallRecord();
            c.sequenceNBR = id("CR");
            c.orderSn = k.orderSn;
            c.phone = phone;
            c.operatorCode = k.operatorCode;
            c.productValue = k.productValue;
            c.callbackStatus = "CALL_SUCCESS";
            c.callDate = now();
            k.calls.add(c);
        }
        k.remainTime -= n;
        k.usedTime += n;
        return k;
    }

    // ---- cash-out ----

    public CashOut cashOut(User u, JSONObject b) {
        String type = b.optString("applayType");
        if (!type.matches("alipay|bank|wx_pub")) throw err(400, "APPLY_TYPE_ILLEGAL", "不支持的提现方式");
        if (b.optString("transferAccount").isEmpty() || b.optString("transferName").isEmpty())
            throw err(400, "ACCOUNT_EMPTY", "请填写收款账户");
        BigDecimal amount = toMoney(b.optString("outAmount"));
        if (amount == null || amount.signum() <= 0) throw err(400, "AMOUNT_ILLEGAL", "提现金额不正确");
        if (amount.compareTo(u.cashoutBalance) > 0) throw err(400, "BALANCE_NOT_ENOUGH", "可提现余额不足");
        u.cashoutBalance = u.cashoutBalance.subtract(amount);
        u.applingOutBalance = u.applingOutBalance.add(amount);
        balance(u, amount.negate(), "FROZEN_CASHOUT");
        CashOut c = new CashOut();
        c.applayNo = id("CO");
        c.userId = u.userId;
        c.userName = u.userName;
        c.applayType = type;
        c.transferAccount = b.optString("transferAccount");
        c.transferName = b.optString("transferName");
        c.openBank = b.optString("openBank");
        if (type.equals("wx_pub")) c.weChatNickName = c.transferName;   // the payee the bill shows
        c.outAmount = amount.setScale(2, RoundingMode.HALF_UP);
        c.outDate = c.recDate = now();
        cashOuts.add(c);
        return c;
    }

    // ---- funds ----

    /**
     * The daily jobs, caught up to now: a cash-out apply a day old is paid out (success), and each
     * whole day of interest on the funds in use (principal × INTERESTRATE / 365) goes to the balance.
     */
    public void settle() {
        long now = now();
        for (CashOut c : cashOuts) {
            if ("appling".equals(c.applyStatus) && now - c.recDate >= DAY) {
                c.applyStatus = "success";
                c.outDate = now;
                User u = users.get(c.userId);
                u.applingOutBalance = u.applingOutBalance.subtract(c.outAmount);
            }
        }
        BigDecimal rate = money(dict("SYS_JOB").optString("INTERESTRATE", "0"));
        for (Fund f : funds.values()) {
            while ("NORMAL".equals(f.accountStatus) && now - f.lastSettle >= DAY) {
                f.lastSettle += DAY;
                BigDecimal i = f.principal.multiply(rate).divide(new BigDecimal(365), 2, RoundingMode.DOWN);
                if (i.signum() <= 0) continue;
                User u = users.get(f.userId);
                Profit p = new Profit();
                p.sequenceNBR = id("PF");
                p.orderSn = f.orderSn;
                p.userId = f.userId;
                p.interest = i;
                p.settleTime = f.lastSettle;
                profits.add(p);
                f.cumulativeInterest = f.cumulativeInterest.add(i);
                u.cumulativeInterest = u.cumulativeInterest.add(i);
                balance(u, i, "INTEREST_SETTLEMENT");
            }
        }
    }

    public Fund fund(User u, String orderSn) {
        Fund f = funds.get(orderSn);
        if (f == null || !f.userId.equals(u.userId)) throw err(404, "FUND_NOT_FOUND", "理财记录不存在");
        return f;
    }

    public JSONObject fundJson(Fund f) {
        LinkedHashSet<String> ops = new LinkedHashSet<>();
        int total = 0, remain = 0;
        for (FundProduct p : f.products) {
            ops.add(p.operatorCode);
            total += p.originalCount;
            remain += p.productCount;
        }
        return put(json(f), "fundProfile", obj("products", new JSONArray(ops), "totalOriginalCount",
                String.valueOf(total), "totalRemainCount", String.valueOf(remain)));
    }

    /** Uses count units of a fund product as data top-ups of phone; the principal goes down by their price. */
    public void useFund(User u, String seq, String phone, int count) {
        Fund fund = null;
        FundProduct p = null;
        for (Fund f : funds.values())
            for (FundProduct x : f.products)
                if (x.sequenceNBR.equals(seq) && f.userId.equals(u.userId)) {
                    fund = f;
                    p = x;
                }
        if (p == null) throw err(404, "FUND_PRODUCT_NOT_FOUND", "理财产品不存在");
        if (!"NORMAL".equals(fund.accountStatus)) throw err(409, "FUND_LAPSED", "该理财已失效");
        if (count < 1 || count > p.productCount) throw err(400, "FUND_PRODUCT_NOT_ENOUGH", "可用数量不足");
        if (!p.operatorCode.equals(operatorOf(phone).optString("operatorCode")))
            throw err(400, "OPERATOR_MISMATCH", "号码与产品运营商不符");
        for (int i = 0; i < count; i++) {
            FundRecord r = record(fund, "USE", "CALL_SUCCESS");
            r.phone = phone;
            r.operatorCode = p.operatorCode;
            r.productValue = p.productValue;
            r.spNo = id("SP");
            r.callbackStatus = "CALL_SUCCESS";
        }
        p.productCount -= count;
        if (p.productCount == 0) p.fundProductStatus = "USED";
        fund.principal = fund.principal.subtract(money(p.productPrice).multiply(new BigDecimal(count))).max(ZERO);
        int remain = 0;
        for (FundProduct x : fund.products) remain += x.productCount;
        orders.get(fund.orderSn).remainCount = remain;
        if (remain == 0) fund.accountStatus = "LAPSE";
    }

    /** Sells back the rest of a fund: the principal left goes to the balance and the fund lapses. */
    public void redeem(User u, String orderSn) {
        Fund f = fund(u, orderSn);
        if (!"NORMAL".equals(f.accountStatus)) throw err(409, "FUND_LAPSED", "该理财已失效");
        long mb = 0;
        for (FundProduct p : f.products) {
            mb += toLong(p.productValue) * p.productCount;
            p.productCount = 0;
            p.fundProductStatus = "LAPSE";
        }
        orders.get(f.orderSn).remainCount = 0;
        FundRecord r = record(f, "ATONEFOR", "SUCCESS");
        r.principal = f.principal;
        r.productValue = String.valueOf(mb);
        if (f.principal.signum() > 0) balance(u, f.principal, "PLUS");
        f.principal = ZERO;
        f.accountStatus = "LAPSE";
    }

    FundRecord record(Fund f, String type, String status) {
        FundRecord r = new FundRecord();
        r.sequenceNBR = id("FR");
        r.orderSn = f.orderSn;
        r.operateType = type;
        r.operateStatus = status;
        r.operateTime = r.callDate = now();
        f.records.add(r);
        return r;
    }

    // ---- Qiniu upload tokens and files ----

    /** A Qiniu upload token: accessKey:sign:policy, the policy naming the space and a deadline an hour on. */
    public String uploadToken(String scope) {
        String policy = b64(obj("scope", scope, "deadline", now() / 1000 + 3600).toString().getBytes(StandardCharsets.UTF_8));
        return qiniuAccessKey + ":" + b64(hmac(policy)) + ":" + policy;
    }

    /** Checks a form upload (token, key, file, crc32 as the Qiniu SDK sends them) and keeps the file. */
    public Upload upload(String token, String key, byte[] data, String mimeType, String crc32) {
        String[] t = token == null ? new String[0] : token.split(":");
        // Only the access key, the signature and, below, the deadline are checked; the policy's
        // scope is never compared with the key, whereas Qiniu refuses an upload whose key differs
        // from a scope given as bucket:key.
        if (t.length != 3 || !t[0].equals(qiniuAccessKey) || !t[1].equals(b64(hmac(t[2]))))
            throw err(401, "BAD_TOKEN", "bad token");
        JSONObject policy = parse(new String(Base64.getUrlDecoder().decode(t[2]), StandardCharsets.UTF_8));
        if (policy.optLong("deadline") < now() / 1000) throw err(401, "TOKEN_OUT_OF_DATE", "token out of date");
        if (data == null) throw err(400, "FILE_EMPTY", "file not specified");
        if (crc32 != null && !crc32.isEmpty()) {
            CRC32 crc = new CRC32();
            crc.update(data);
            if (!crc32.equals(String.valueOf(crc.getValue()))) throw err(406, "CRC32_NOT_MATCH", "crc32 not match");
        }
        Upload up = new Upload();
        up.hash = etag(data);
        up.key = key == null ? up.hash : key;
        up.mimeType = mimeType == null ? "application/octet-stream" : mimeType;
        up.data = data;
        uploads.put(up.key, up);
        return up;
    }

    byte[] hmac(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(qiniuSecret, "HmacSHA1"));
            return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Qiniu's etag: SHA-1 of the file (or of its 4 MB blocks' SHA-1s), prefixed and url-safe base64. */
    static String etag(byte[] data) {
        try {
            int block = 4 << 20;
            MessageDigest sha = MessageDigest.getInstance("SHA-1");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (data.length <= block) {
                out.write(0x16);
                out.write(sha.digest(data));
            } else {
                for (int i = 0; i < data.length; i += block) {
                    sha.update(data, i, Math.min(block, data.length - i));
                    out.write(sha.digest());
                }
                byte[] all = out.toByteArray();
                out.reset();
                out.write(0x96);
                out.write(sha.digest(all));
            }
            return b64(out.toByteArray());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String b64(byte[] b) {
        return Base64.getUrlEncoder().encodeToString(b);
    }

    // ---- JSON helpers ----

    /** The record as JSON, one key per public field (see the top of the file for the types). */
    public static JSONObject json(Object o) {
        JSONObject j = new JSONObject();
        try {
            for (Field f : o.getClass().getFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m)) continue;
                Class<?> t = f.getType();
                Object v = f.get(o);
                if (t == int.class) put(j, f.getName(), v);
                else if (t == long.class) put(j, f.getName(), String.valueOf(v));
                else if (t == BigDecimal.class) put(j, f.getName(), v == null ? "" : money((BigDecimal) v));
                else if (t == String.class) put(j, f.getName(), v == null ? "" : v);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return j;
    }

    /** Sets the record's public fields from same-named keys of src. */
    static <T> T fill(T o, JSONObject src) {
        try {
            Iterator<String> it = src.keys();
            while (it.hasNext()) {
                String k = it.next();
                Field f;
                try {
                    f = o.getClass().getField(k);
                } catch (NoSuchFieldException e) {
                    continue;
                }
                Class<?> t = f.getType();
                if (t == String.class) f.set(o, src.optString(k));
                else if (t == int.class) f.setInt(o, src.optInt(k));
                else if (t == long.class) f.setLong(o, src.optLong(k));
                else if (t == BigDecimal.class) f.set(o, money(src.optString(k)));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return o;
    }

    static JSONObject obj(Object... kv) {
        JSONObject j = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) put(j, (String) kv[i], kv[i + 1]);
        return j;
    }

    static JSONObject put(JSONObject j, String k, Object v) {
        try {
            j.put(k, v == null ? JSONObject.NULL : v);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return j;
    }

    static JSONObject parse(String text) {
        try {
            return text == null || text.trim().isEmpty() ? new JSONObject() : new JSONObject(text);
        } catch (JSONException e) {
            throw err(400, "BAD_REQUEST", "请求内容不是合法的JSON");
        }
    }

    static List<JSONObject> list(JSONObject o, String key) {
        List<JSONObject> l = new ArrayList<>();
        JSONArray a = o.optJSONArray(key);
        for (int i = 0; a != null && i < a.length(); i++) l.add(a.optJSONObject(i));
        return l;
    }

    /** Money as text: at most two places, no trailing zeros ("29.9", "100", "0"). */
    static String money(BigDecimal b) {
        return b.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    static BigDecimal money(String s) {
        BigDecimal b = toMoney(s);
        return b == null ? ZERO : b;
    }

    static BigDecimal toMoney(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    static long toLong(String s) {
        BigDecimal b = toMoney(s);
        return b == null ? 0 : b.longValue();
    }

    static String readResource(String name) {
        try (InputStream in = State.class.getResourceAsStream(name)) {
            if (in == null) throw new IllegalStateException(name + " is not on the class path");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}

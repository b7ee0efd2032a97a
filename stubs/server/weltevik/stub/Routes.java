// Stands in for the Weltevik app's HTTP server: the table of API paths (hzy.app.networklibrary.base.API) and their
// handlers, each computing its answer from the form fields and the state held by StubBackend.
package weltevik.stub;

import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;

import static weltevik.stub.StubBackend.all;
import static weltevik.stub.StubBackend.byId;
import static weltevik.stub.StubBackend.copy;
import static weltevik.stub.StubBackend.insert;
import static weltevik.stub.StubBackend.toLong;

final class Routes {
    interface Handler { Object run(Req r); }

    /** A refused request: answered with this status and Chinese message (401 = login needed / token invalid). */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        Fail(int status, String msg) { super(msg, null, false, false); this.status = status; }
    }

    static Fail fail(String msg) { return new Fail(400, msg); }

    static final class Req {
        final String path;
        final Map<String, String> f;
        final Integer uid;
        String msg;

        Req(String path, Map<String, String> form, Integer uid) {
            this.path = path;
            this.f = form;
            this.uid = uid != null && byId("user", uid) != null ? uid : null;
        }

        /** Trimmed value, null when absent or blank. */
        String s(String k) { String v = f.get(k); return v == null || v.trim().isEmpty() ? null : v.trim(); }

        Integer i(String k) {
            String v = s(k);
            if (v == null) return null;
            try { return (int) Double.parseDouble(v); } catch (NumberFormatException e) { throw fail("参数格式错误：" + k); }
        }

        int i(String k, int def) { Integer v = i(k); return v == null ? def : v; }

        int need(String k) { Integer v = i(k); if (v == null) throw fail("缺少参数：" + k); return v; }

        int me() { if (uid == null) throw new Fail(401, "登录已失效，请重新登录"); return uid; }
    }

    /** objectType numbers used by praise/collect/comment/view: index in this array. */
    static final String[] OBJ = {"information", "device", "cloudApply", "manufacture", "material", "cloudAftermarket", "engineer", "comment"};
    static final String[] OBJ_LABEL = {"资讯", "设备", "云应用", "玻璃云商", "材料", "售后信息", "工程师", "评论"};
    private static final String[] NOTICE_TITLES = {"点赞", "关注", "评论", "物流", "系统通知"};
    private static final Random RANDOM = new Random();

    private static final String DEVICE = "#type photo title manufacture brandName @manufactureDate @purchaseTime categoryName content liaison phone email wxNo wxQrCode referencePrice";
    private static final String AFTERMARKET = "#type #categoryId brandName @purchaseTime title content photo liaison phone repairAddress wxNo wxQrCode email #chargeTargetType $money #isOnline";
    private static final String MANUFACTURE = "#enterpriseId intro productJson phone wxNo wxQrCode email categoryId liaison province city county address";
    private static final String ENGINEER = "cardName cardNo cardFront cardBack provice city county address domain expertDomain picture profile workCompany employeeCard phone wxNo wxQrCode email #chargeTargetType $money";
    private static final String ENTERPRISE = "cardName name provice city county address email website cardNo creditCode enterpriseCategorys picture logo brandName";

    static final Map<String, Handler> TABLE = new LinkedHashMap<>();

    static {
        // ------------------------------------------------------------ users, codes, tokens
        TABLE.put("user/send_code", Routes::sendCode);
        TABLE.put("user/login", Routes::login);
        TABLE.put("user/register", Routes::register);
        TABLE.put("user/update_password", Routes::updatePassword);
        TABLE.put("user/login_by_third", Routes::loginByThird);
        TABLE.put("user/update_band_phone", Routes::bindPhone);
        TABLE.put("user/bind_third", Routes::bindThird);
        TABLE.put("user/update_info", Routes::updateInfo);
        TABLE.put("user/info", r -> {
            Map<String, Object> u = byId("user", r.need("userId"));
            if (u == null) throw fail("用户不存在");
            return person(u, r.uid, true);
        });
        TABLE.put("user/care", Routes::care);
        // ------------------------------------------------------------ lists and details of each kind
        for (String k : new String[]{"information", "device", "material", "manufacture", "engineer", "cloudAftermarket", "cloudApply", "platformIntro"}) {
            TABLE.put(k + "/list", r -> list(k, r));
            if (!k.equals("platformIntro")) TABLE.put(k + "/info", r -> post(k, need(k, r.need("resourceId")), r.uid));
        }
        TABLE.put("information/create", r -> save("information", r, false, "title content photo #type", "请输入标题"));
        TABLE.put("device/create", r -> save("device", r, false, DEVICE, "请输入设备名称"));
        TABLE.put("device/update", r -> save("device", r, true, DEVICE, "请输入设备名称"));
        TABLE.put("device/deleteAll", Routes::deleteDevices);
        TABLE.put("cloudAftermarket/create", r -> save("cloudAftermarket", r, false, AFTERMARKET, "请输入故障描述"));
        TABLE.put("cloudAftermarket/update", r -> save("cloudAftermarket", r, true, AFTERMARKET, "请输入故障描述"));
        TABLE.put("manufacture/create", r -> save("manufacture", r, false, MANUFACTURE, null));
        TABLE.put("manufacture/update", r -> save("manufacture", r, true, MANUFACTURE, null));
        TABLE.put("engineer/create", r -> save("engineer", r, false, ENGINEER, "请输入真实姓名"));
        TABLE.put("engineer/update", r -> save("engineer", r, true, ENGINEER, "请输入真实姓名"));
        TABLE.put("enterprise/create", r -> save("enterprise", r, false, ENTERPRISE, "请输入公司名称"));
        TABLE.put("enterprise/update", r -> save("enterprise", r, true, ENTERPRISE, "请输入公司名称"));
        // ------------------------------------------------------------ dictionaries and texts
        TABLE.put("banner/list", r -> presentAll(filter(all("banner"), eq("type", r.i("type"))), Routes::kind));
        TABLE.put("category/list", Routes::categories);
        TABLE.put("topSearch/list", r -> presentAll(filter(all("topSearch"), eq("isHot", r.i("isHot")).and(eq("type", r.i("type")))), Routes::kind));
        TABLE.put("dataDict/list", r -> presentAll(filter(all("dataDict"), eq("type", r.i("type"))), Routes::kind));
        TABLE.put("protocol/info", r -> {
            List<Map<String, Object>> l = filter(all("protocol"), eq("type", r.need("type")));
            return l.isEmpty() ? null : copy(l.get(0));
        });
        TABLE.put("feedback/create", r -> {
            int me = r.me();
            if (r.s("content") == null) throw fail("请输入反馈内容");
            Map<String, Object> rec = new LinkedHashMap<>();
            rec.put("userId", (long) me);
            rec.put("content", r.s("content"));
            rec.put("picture", r.f.getOrDefault("picture", ""));
            insert("feedback", rec);
            r.msg = "提交成功，感谢您的反馈";
            return "";
        });
        // ------------------------------------------------------------ interactions
        TABLE.put("view/view", r -> {
            Map<String, Object> o = object(r.need("objectType"), r.need("objectId"));
            if (o == null) throw fail("内容不存在或已删除");
            o.put("viewNum", toLong(o.get("viewNum"), 0) + 1);
            return "";
        });
        TABLE.put("praise/praise", r -> toggle("praise", r));
        TABLE.put("collect/collect", r -> toggle("collect", r));
        TABLE.put("comment/list", Routes::comments);
        TABLE.put("comment/comment", Routes::addComment);
        TABLE.put("comment/deleteAll", Routes::deleteComments);
        TABLE.put("statistic/publishNum", r -> {
            int me = r.me();
            Map<String, Object> m = new LinkedHashMap<>();
            for (String k : new String[]{"information", "device", "cloudAftermarket", "material", "cloudApply"})
                m.put(k + "PublishNum", filter(all(k), eq("userId", me)).size());
            return m;
        });
        TABLE.put("statistic/collectNum", r -> {
            int me = r.me();
            Map<String, Object> m = new LinkedHashMap<>();
            for (String k : new String[]{"cloudApply", "material", "information", "device", "manufacture"})
                m.put(k + "CollectNum", filter(all("collect"), eq("userId", me).and(eq("objectType", objType(k)))).size());
            return m;
        });
        // ------------------------------------------------------------ notices
        TABLE.put("notice/list", Routes::notices);
        TABLE.put("notice/deleteAll", r -> {
            int me = r.me();
            List<Long> ids = ids(r.s("ids"));
            all("notice").removeIf(n -> toLong(n.get("userId"), 0) == me && ids.contains(toLong(n.get("id"), 0)));
            r.msg = "删除成功";
            return "";
        });
        TABLE.put("notice/simpleMsg", r -> {
            int me = r.me();
            List<Map<String, Object>> out = new ArrayList<>();
            for (int t = 0; t < NOTICE_TITLES.length; t++) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("type", t);
                m.put("title", NOTICE_TITLES[t]);
                m.put("notReadNum", filter(all("notice"), eq("userId", me).and(eq("type", t)).and(eq("isRead", 0))).size());
                out.add(m);
            }
            return out;
        });
        TABLE.put("notice/list_user", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (long id : ids(r.s("ids"))) {
                Map<String, Object> u = byId("user", id);
                if (u != null) out.add(person(u, r.uid, false));
            }
            return out;
        });
        // ------------------------------------------------------------ payment (orders stay unpaid)
        TABLE.put("payment/lookEntityPay", Routes::pay);
    }

    // ================================================================ users

    static Map<String, Object> userByAccount(String phone) {
        if (phone == null || phone.isEmpty()) return null;
        for (Map<String, Object> u : all("user")) if (phone.equals(u.get("account"))) return u;
        return null;
    }

    private static String phone(Req r, String key) {
        String p = r.s(key);
        if (p == null || !p.matches("1[3-9]\\d{9}")) throw fail("请输入正确的手机号");
        return p;
    }

    private static Object sendCode(Req r) {
        String phone = phone(r, "phone");
        int action = r.i("action", 3);   // 0 register, 1 bind phone, 2 set password, 3 login
        boolean exists = userByAccount(phone) != null;
        if (action == 0 && exists) throw fail("该手机号已注册，请直接登录");
        if (action == 2 && !exists) throw fail("该手机号未注册");
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 6; i++) code.append(RANDOM.nextInt(10));
        StubBackend.codes.put(phone, new Object[]{code.toString(), System.currentTimeMillis()});
        StubBackend.lastCodes.put(phone, code.toString());
        System.out.println("[stub backend] SMS to " + phone + ": 验证码 " + code + "，10分钟内有效");   // the run's SMS gateway
        r.msg = "验证码已发送";
        return "";
    }

    private static void checkCode(String phone, String code) {
        if (code == null) throw fail("请输入验证码");
        Object[] c = StubBackend.codes.get(phone);
        if (c == null || !c[0].equals(code)) throw fail("验证码错误");
        if (System.currentTimeMillis() - (Long) c[1] > 10 * 60 * 1000L) {
            StubBackend.codes.remove(phone);
            throw fail("验证码已过期，请重新获取");
        }
        StubBackend.codes.remove(phone);
    }

    private static Map<String, Object> newUser(String phone, String password, String nickname, String headIcon) {
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("account", phone == null ? "" : phone);
        u.put("phone", phone == null ? "" : phone);
        u.put("password", password == null ? "" : password);
        u.put("nickname", nickname != null ? nickname : "玻璃用户" + phone.substring(phone.length() - 4));
        u.put("headIcon", headIcon == null ? "" : headIcon);
        u.put("sex", 0L);
        u.put("sign", "");
        u.put("status", 1L);
        u.put("thirdList", new ArrayList<>());
        return insert("user", u);
    }

    /** LoginInfoBean, with a fresh token for this user. */
    private static Map<String, Object> loginInfo(Map<String, Object> u) {
        long id = toLong(u.get("id"), 0);
        if (toLong(u.get("status"), 1) == 0) throw fail("该账号已被停用");
        String token = UUID.randomUUID().toString().replace("-", "");
        StubBackend.tokens.put(token, (int) id);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", id);
        m.put("token", token);
        m.put("account", u.get("account"));
        m.put("isHasBaseInfo", hasBaseInfo(u));
        m.put("isAuth", approved(cert("enterprise", id)) || approved(cert("engineer", id)) ? 1 : 0);
        return m;
    }

    private static int hasBaseInfo(Map<String, Object> u) {
        return notEmpty(u.get("nickname")) && notEmpty(u.get("headIcon")) ? 1 : 0;
    }

    private static Object login(Req r) {
        String phone = phone(r, "account");
        Map<String, Object> u = userByAccount(phone);
        if (r.i("entryType", 0) == 1 || (r.s("password") == null && r.s("code") != null)) {
            checkCode(phone, r.s("code"));
            if (u == null) u = newUser(phone, "", null, "");   // code login registers a new phone
        } else {
            if (u == null) throw fail("该手机号未注册");
            if (r.s("password") == null) throw fail("请输入密码");
            if (!r.f.get("password").equals(u.get("password"))) throw fail("密码错误");
        }
        r.msg = "登录成功";
        return loginInfo(u);
    }

    private static Object register(Req r) {
        String phone = phone(r, "account");
        if (userByAccount(phone) != null) throw fail("该手机号已注册，请直接登录");
        if (r.s("password") == null) throw fail("请输入密码");
        checkCode(phone, r.s("code"));
        Map<String, Object> u = newUser(phone, r.f.get("password"), null, "");
        if (r.s("inviteCode") != null) u.put("inviteCode", r.s("inviteCode"));
        r.msg = "注册成功";
        return loginInfo(u);
    }

    private static Object updatePassword(Req r) {
        String phone = phone(r, "account");
        Map<String, Object> u = userByAccount(phone);
        if (u == null) throw fail("该手机号未注册");
        if (r.s("code") != null) checkCode(phone, r.s("code"));
        else if (r.s("password") != null) { if (!r.f.get("password").equals(u.get("password"))) throw fail("原密码错误"); }
        else throw fail("请输入验证码");
        if (r.s("newPassword") == null) throw fail("请输入新密码");
        u.put("password", r.f.get("newPassword"));
        long id = toLong(u.get("id"), 0);
        StubBackend.tokens.values().removeIf(v -> v == id);   // other sessions end with the old password
        r.msg = "密码修改成功";
        return loginInfo(u);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> userByThird(int type, String account) {
        for (Map<String, Object> u : all("user"))
            for (Map<String, Object> t : (List<Map<String, Object>>) u.getOrDefault("thirdList", new ArrayList<>()))
                if (toLong(t.get("type"), -1) == type && account.equals(t.get("account"))) return u;
        return null;
    }

    @SuppressWarnings("unchecked")
    private static void addThird(Map<String, Object> u, int type, String account, String nickname) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("type", (long) type);
        t.put("account", account);
        t.put("nickname", nickname == null ? "" : nickname);
        List<Object> l = (List<Object>) u.get("thirdList");
        if (l == null) { l = new ArrayList<>(); u.put("thirdList", l); }
        l.add(t);
    }

    private static Object loginByThird(Req r) {
        String account = r.s("account");
        if (account == null) throw fail("授权失败，请重试");
        int type = r.i("type", 0);   // 0 QQ, 1 WeChat
        Map<String, Object> u = userByThird(type, account);
        if (u == null) {
            u = newUser(null, "", r.s("nickname") != null ? r.s("nickname") : (type == 1 ? "微信用户" : "QQ用户"), r.s("headIcon"));
            addThird(u, type, account, r.s("nickname"));
        }
        r.msg = "登录成功";
        return loginInfo(u);
    }

    @SuppressWarnings("unchecked")
    private static Object bindPhone(Req r) {
        int me = r.me();
        String phone = phone(r, "account");
        Map<String, Object> u = byId("user", me);
        Map<String, Object> other = userByAccount(phone);
        checkCode(phone, r.s("code"));
        if (r.i("type", 0) == 1) {   // change the bound phone
            if (other != null && other != u) throw fail("该手机号已被其他账号绑定");
            u.put("account", phone);
            u.put("phone", phone);
            r.msg = "更换绑定成功";
            return loginInfo(u);
        }
        if (other != null && other != u) {   // the phone already has an account: the third-party sign-ins move to it
            if (!(other.get("thirdList") instanceof List)) other.put("thirdList", new ArrayList<>());
            for (Object t : (List<Object>) u.getOrDefault("thirdList", new ArrayList<>())) ((List<Object>) other.get("thirdList")).add(t);
            if (!notEmpty(u.get("account"))) {
                all("user").remove(u);
                StubBackend.tokens.values().removeIf(v -> v == me);
            } else {
                u.put("thirdList", new ArrayList<>());
            }
            u = other;
        } else {
            u.put("account", phone);
            u.put("phone", phone);
        }
        if (r.s("password") != null && !notEmpty(u.get("password"))) u.put("password", r.f.get("password"));
        r.msg = "绑定成功";
        return loginInfo(u);
    }

    private static Object bindThird(Req r) {
        int me = r.me();
        String account = r.s("account");
        if (account == null) throw fail("授权失败，请重试");
        int type = r.i("type", 1);
        Map<String, Object> owner = userByThird(type, account);
        if (owner != null && toLong(owner.get("id"), 0) != me) throw fail(type == 1 ? "该微信已绑定其他账号" : "该QQ已绑定其他账号");
        if (owner == null) addThird(byId("user", me), type, account, r.s("nickname"));
        r.msg = "绑定成功";
        return "";
    }

    private static Object updateInfo(Req r) {
        int me = r.me();
        if (r.i("id") != null && r.i("id") != me) throw fail("无权修改他人信息");
        Map<String, Object> u = byId("user", me);
        for (String k : new String[]{"localCity", "city", "area", "registrationId", "headIcon", "nickname"})
            if (r.f.containsKey(k)) u.put(k, r.f.get(k));
        for (String k : new String[]{"lat", "lon"})
            if (r.s(k) != null) u.put(k, number(r.s(k), k));
        if (r.f.containsKey("nickname") && r.s("nickname") == null) throw fail("昵称不能为空");
        r.msg = "修改成功";
        return "";
    }

    private static Object care(Req r) {
        int me = r.me();
        int his = r.need("hisId");
        if (his == me) throw fail("不能关注自己");
        Map<String, Object> target = byId("user", his);
        if (target == null) throw fail("用户不存在");
        Predicate<Map<String, Object>> p = eq("userId", me).and(eq("hisId", his));
        int result;
        if (all("care").removeIf(p)) {
            result = 0;
            r.msg = "已取消关注";
        } else {
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("userId", (long) me);
            c.put("hisId", (long) his);
            c.put("hisType", (long) r.i("hisType", 0));
            insert("care", c);
            notice(his, 1, "新增关注", name(me) + "关注了你", me);
            result = 1;
            r.msg = "关注成功";
        }
        return result(result, filter(all("care"), eq("hisId", his)).size());
    }

    /** PersonInfoBean of a user (JSON names as PersonInfoBean's primary names). */
    static Map<String, Object> person(Map<String, Object> u, Integer viewer, boolean full) {
        long id = toLong(u.get("id"), 0);
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : new String[]{"id", "account", "phone", "nickname", "headIcon", "sex", "sign", "localCity", "city", "status", "createTime"})
            if (u.containsKey(k)) m.put(k, u.get(k));
        m.put("userId", id);
        m.put("isCare", viewer != null && !filter(all("care"), eq("userId", viewer).and(eq("hisId", id))).isEmpty() ? 1 : 0);
        m.put("fansNum", String.valueOf(filter(all("care"), eq("hisId", id)).size()));
        m.put("careNum", String.valueOf(filter(all("care"), eq("userId", id)).size()));
        Map<String, Object> ent = cert("enterprise", id), eng = cert("engineer", id);
        boolean entOk = approved(ent), engOk = approved(eng);
        m.put("isEnterprise", entOk ? 1 : 0);
        m.put("isEngineer", engOk ? 1 : 0);
        m.put("isAuthentication", entOk ? 1 : engOk ? 2 : 0);
        m.put("isHasBaseInfo", hasBaseInfo(u));
        if (!full) return m;
        for (String k : new String[]{"lat", "lon", "area", "thirdList"}) if (u.containsKey(k)) m.put(k, copyValue(u.get(k)));
        long praised = 0;
        for (Map<String, Object> p : all("praise")) {
            Map<String, Object> o = object((int) toLong(p.get("objectType"), -1), toLong(p.get("objectId"), 0));
            if (o != null && toLong(o.get("userId"), 0) == id) praised++;
        }
        m.put("praiseNum", String.valueOf(praised));
        if (ent != null) m.put("enterpriseInfo", enterprise(ent));
        if (eng != null) m.put("engineerInfo", certView(eng));
        Map<String, Object> man = cert("manufacture", id);
        if (man != null) m.put("manufactureInfo", certView(man));
        Map<String, Object> wallet = new LinkedHashMap<>();
        wallet.put("userId", id);
        wallet.put("balance", 0);
        wallet.put("gold", 0);
        m.put("walletInfo", wallet);
        return m;
    }

    private static Map<String, Object> certView(Map<String, Object> c) {
        Map<String, Object> m = copy(c);
        m.remove("viewNum");
        return m;
    }

    /** Enterprise certification as the app reads it: PersonInfoBean with enterpriseCategoryList and brandId. */
    private static Map<String, Object> enterprise(Map<String, Object> e) {
        Map<String, Object> m = certView(e);
        List<Map<String, Object>> cats = new ArrayList<>();
        for (long cid : ids((String) e.get("enterpriseCategorys"))) {
            Map<String, Object> c = byId("category", cid);
            if (c == null) continue;
            Map<String, Object> k = new LinkedHashMap<>();
            k.put("id", cid);
            k.put("categoryId", cid);
            k.put("name", c.get("name"));
            cats.add(k);
        }
        m.put("enterpriseCategoryList", cats);
        for (Map<String, Object> b : filter(all("category"), eq("type", 1)))
            if (b.get("name").equals(e.get("brandName"))) m.put("brandId", b.get("id"));
        return m;
    }

    /** The user's record of a certification-like kind (engineer, enterprise, manufacture), or null. */
    static Map<String, Object> cert(String kind, long userId) {
        for (Map<String, Object> m : all(kind)) if (toLong(m.get("userId"), 0) == userId) return m;
        return null;
    }

    /** A certification the platform has approved (status 1); one under review (0) or refused (2) is not. */
    private static boolean approved(Map<String, Object> c) { return c != null && toLong(c.get("status"), 0) == 1; }

    private static String name(long uid) {
        Map<String, Object> u = byId("user", uid);
        return u == null ? "" : String.valueOf(u.get("nickname"));
    }

    // ================================================================ posts of each kind

    static int objType(String kind) { return Arrays.asList(OBJ).indexOf(kind); }

    static Map<String, Object> object(int objectType, long id) {
        return objectType >= 0 && objectType < OBJ.length ? byId(OBJ[objectType], id) : null;
    }

    private static Map<String, Object> need(String kind, long id) {
        Map<String, Object> m = byId(kind, id);
        if (m == null) throw fail("内容不存在或已删除");
        return m;
    }

    /** DataInfoBean of a stored post with the counts and the viewer's flags. */
    static Map<String, Object> post(String kind, Map<String, Object> rec, Integer viewer) {
        Map<String, Object> m = copy(rec);
        int t = objType(kind);
        long id = toLong(rec.get("id"), 0), owner = toLong(rec.get("userId"), 0);
        Map<String, Object> u = byId("user", owner);
        if (u != null) m.put("userInfo", person(u, viewer, false));
        Map<String, Object> ent = cert("enterprise", owner);
        if (ent != null && !kind.equals("enterprise")) m.put("enterpriseInfo", enterprise(ent));
        m.put("viewNum", String.valueOf(toLong(rec.get("viewNum"), 0)));
        m.put("praiseNum", String.valueOf(relations("praise", t, id).size()));
        m.put("collectNum", String.valueOf(relations("collect", t, id).size()));
        m.put("commentNum", String.valueOf(filter(all("comment"), eq("objectType", t).and(eq("objectId", id))).size()));
        m.put("isPraise", viewer != null && !filter(relations("praise", t, id), eq("userId", viewer)).isEmpty() ? 1 : 0);
        m.put("isCollect", viewer != null && !filter(relations("collect", t, id), eq("userId", viewer)).isEmpty() ? 1 : 0);
        m.put("isCare", viewer != null && !filter(all("care"), eq("userId", viewer).and(eq("hisId", owner))).isEmpty() ? 1 : 0);
        if (kind.equals("engineer") || kind.equals("cloudAftermarket")) {
            int payType = kind.equals("engineer") ? 0 : 1;
            boolean paid = viewer != null && (viewer == owner || !filter(all("order"),
                    eq("userId", viewer).and(eq("type", payType)).and(eq("objectId", id)).and(eq("payStatus", 1))).isEmpty());
            m.put("isAlreadyPay", paid ? 1 : 0);
        }
        if (kind.equals("engineer")) m.put("serviceNum", String.valueOf(toLong(rec.get("serviceNum"), 0)));
        return m;
    }

    private static List<Map<String, Object>> relations(String kind, int objectType, long objectId) {
        return filter(all(kind), eq("objectType", objectType).and(eq("objectId", objectId)));
    }

    private static Object list(String kind, Req r) {
        Integer entryType = r.i("entryType"), userId = r.i("userId");
        Integer who = userId != null ? userId : r.uid;
        List<Map<String, Object>> src = new ArrayList<>();
        if (entryType != null && entryType == 1) {   // collected by the user, latest first
            if (who == null) throw new Fail(401, "登录已失效，请重新登录");
            List<Map<String, Object>> rel = filter(all("collect"), eq("userId", who).and(eq("objectType", objType(kind))));
            rel.sort(NEWEST);
            for (Map<String, Object> c : rel) { Map<String, Object> o = byId(kind, c.get("objectId")); if (o != null) src.add(o); }
        } else {
            boolean mine = entryType != null && entryType == 0;
            if (mine && who == null) throw new Fail(401, "登录已失效，请重新登录");
            src.addAll(all(kind));
            src.sort(NEWEST);
            if (mine || userId != null) src = filter(src, eq("userId", who));
            if (!mine) src = filter(src, m -> toLong(m.get("isOnline"), 1) != 0);
        }
        src = filter(src, eq("type", r.i("type")).and(eq("status", r.i("status"))));
        String kw = r.s("content");
        if (kw != null) src = filter(src, m -> matches(m, kw));
        Integer cat = r.i("categoryId"), top = r.i("searchCategoryId");
        if (cat != null) src = filter(src, m -> ids(String.valueOf(m.get("categoryId"))).contains((long) cat));
        if (top != null) src = filter(src, m -> {
            for (long c : ids(String.valueOf(m.get("categoryId")))) {
                Map<String, Object> k = byId("category", c);
                if (c == top || (k != null && toLong(k.get("parentId"), 0) == top)) return true;
            }
            return false;
        });
        String address = r.s("address");
        if (address != null) src = filter(src, m -> ("" + m.get("province") + m.get("city") + m.get("county") + m.get("address")).contains(address));
        return page(src, r, 10, m -> post(kind, m, r.uid));
    }

    private static boolean matches(Map<String, Object> m, String kw) {
        for (String k : new String[]{"title", "content", "name", "brandName", "manufacture", "categoryName", "cardName", "domain", "expertDomain", "intro", "profile", "liaison"})
            if (m.get(k) instanceof String && ((String) m.get(k)).contains(kw)) return true;
        Map<String, Object> ent = cert("enterprise", toLong(m.get("userId"), 0));
        return ent != null && (String.valueOf(ent.get("name")).contains(kw) || String.valueOf(ent.get("brandName")).contains(kw));
    }

    /** Creates or updates a post / certification from the form fields in spec ("#int", "$number", "@date", "provice" = province). */
    private static Object save(String kind, Req r, boolean update, String spec, String requiredMsg) {
        int me = r.me();
        Map<String, Object> rec;
        if (update) {
            Integer id = r.i("id");
            rec = id != null ? byId(kind, id) : cert(kind, me);
            if (rec == null) throw fail("内容不存在或已删除");
            if (toLong(rec.get("userId"), 0) != me) throw fail("无权修改");
        } else {
            rec = new LinkedHashMap<>();
            rec.put("userId", (long) me);
            boolean single = kind.equals("engineer") || kind.equals("enterprise") || kind.equals("manufacture");
            if (single && cert(kind, me) != null)
                throw fail(kind.equals("engineer") ? "您已提交过工程师认证" : kind.equals("enterprise") ? "您已提交过企业认证" : "您已提交过厂商信息");
        }
        if (kind.equals("manufacture")) {
            Map<String, Object> ent = cert("enterprise", me);
            if (ent == null || toLong(ent.get("status"), 0) != 1) throw fail("请先通过企业认证");
            if (!update || r.f.containsKey("enterpriseId")) rec.put("enterpriseId", ent.get("id"));
        }
        boolean onlyOnline = update && kind.equals("cloudAftermarket") && r.f.containsKey("isOnline") && r.s("title") == null;
        for (String field : spec.split(" ")) {
            char c = field.charAt(0);
            String k = (c == '#' || c == '$' || c == '@') ? field.substring(1) : field;
            String to = k.equals("provice") ? "province" : k;
            if (!r.f.containsKey(k) || (kind.equals("manufacture") && k.equals("enterpriseId"))) continue;
            String v = r.s(k);
            if (c == '#' || c == '$') { if (v != null) rec.put(to, c == '#' ? (Object) (long) r.i(k) : number(v, k)); }
            else if (c == '@') rec.put(to, v == null ? 0L : date(v));
            else rec.put(to, v == null ? "" : r.f.get(k).trim());
        }
        String main = kind.equals("engineer") || kind.equals("enterprise") ? (kind.equals("engineer") ? "cardName" : "name") : "title";
        if (requiredMsg != null && !onlyOnline && !notEmpty(rec.get(main))) throw fail(requiredMsg);
        if (kind.equals("information") && !notEmpty(rec.get("content"))) throw fail("请输入内容");
        if (kind.equals("cloudAftermarket") && rec.get("categoryId") != null) {
            Map<String, Object> cat = byId("category", rec.get("categoryId"));
            rec.put("categoryName", cat == null ? "" : cat.get("name"));
        }
        if (kind.equals("manufacture")) {
            StringBuilder names = new StringBuilder();
            for (long cid : ids(String.valueOf(rec.get("categoryId")))) {
                Map<String, Object> cat = byId("category", cid);
                if (cat != null) names.append(names.length() > 0 ? "," : "").append(cat.get("name"));
            }
            rec.put("categoryName", names.toString());
        }
        if (onlyOnline) {
            r.msg = toLong(rec.get("isOnline"), 1) == 0 ? "下架成功" : "上架成功";
            return "";
        }
        if (kind.equals("engineer") || kind.equals("enterprise")) {   // (re)submitted for review
            rec.put("status", 0L);
            rec.put("reason", "");
            r.msg = "提交成功，请等待审核";
        } else {
            r.msg = update ? "修改成功" : kind.equals("manufacture") ? "提交成功" : "发布成功";
        }
        if (!update) {
            if (spec.contains("#type") && !rec.containsKey("type")) rec.put("type", 0L);
            if (kind.equals("cloudAftermarket")) { rec.put("isOnline", 1L); rec.put("status", 0L); }
            if (kind.equals("information") || kind.equals("device")) rec.put("status", 1L);
            rec.put("viewNum", 0L);
            insert(kind, rec);
        } else {
            rec.put("updateTime", System.currentTimeMillis());
        }
        return "";
    }

    private static Object deleteDevices(Req r) {
        int me = r.me();
        List<Long> ids = ids(r.s("ids"));
        if (ids.isEmpty()) throw fail("请选择要删除的设备");
        for (long id : ids) {
            Map<String, Object> d = need("device", id);
            if (toLong(d.get("userId"), 0) != me) throw fail("无权删除");
        }
        int t = objType("device");
        for (long id : ids) {
            all("device").remove(byId("device", id));
            for (String k : new String[]{"praise", "collect", "comment"}) all(k).removeIf(eq("objectType", t).and(eq("objectId", id)));
        }
        r.msg = "删除成功";
        return "";
    }

    // ================================================================ praise, collect, comments, notices

    private static Object toggle(String kind, Req r) {
        int me = r.me();
        int t = r.need("objectType"), id = r.need("objectId");
        Map<String, Object> o = object(t, id);
        if (o == null) throw fail("内容不存在或已删除");
        Predicate<Map<String, Object>> p = eq("userId", me).and(eq("objectType", t)).and(eq("objectId", id));
        int result;
        if (all(kind).removeIf(p)) {
            result = 0;
            r.msg = kind.equals("praise") ? "已取消点赞" : "已取消收藏";
        } else {
            Map<String, Object> rel = new LinkedHashMap<>();
            rel.put("userId", (long) me);
            rel.put("objectType", (long) t);
            rel.put("objectId", (long) id);
            insert(kind, rel);
            result = 1;
            r.msg = kind.equals("praise") ? "点赞成功" : "收藏成功";
            if (kind.equals("praise"))
                notice(toLong(o.get("userId"), 0), 0, "收到点赞", name(me) + "赞了你的" + OBJ_LABEL[t] + title(o), me);
        }
        return result(result, relations(kind, t, id).size());
    }

    private static Map<String, Object> result(int result, int count) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("result", result);
        m.put("no", String.valueOf(count));
        return m;
    }

    private static String title(Map<String, Object> o) {
        Object t = o.get("title") != null ? o.get("title") : o.get("content");
        return t == null ? "" : "「" + t + "」";
    }

    private static void notice(long to, int type, String title, String content, long from) {
        if (to == 0 || to == from || byId("user", to) == null) return;
        Map<String, Object> n = new LinkedHashMap<>();
        n.put("userId", to);
        n.put("type", (long) type);
        n.put("title", title);
        n.put("content", content);
        n.put("fromUserId", from);
        n.put("isRead", 0L);
        insert("notice", n);
    }

    private static Object notices(Req r) {
        int me = r.me();
        List<Map<String, Object>> l = filter(all("notice"), eq("userId", me).and(eq("type", r.i("type"))));
        l.sort(NEWEST);
        return page(l, r, 10, n -> {
            Map<String, Object> m = copy(n);
            n.put("isRead", 1L);   // shown once listed
            Map<String, Object> from = byId("user", n.get("fromUserId"));
            if (from != null) m.put("userInfo", person(from, me, false));
            return m;
        });
    }

    private static Object comments(Req r) {
        Integer commentId = r.i("commentId");
        if (commentId != null && commentId > 0) {   // replies of a comment, oldest first
            List<Map<String, Object>> l = filter(all("comment"), eq("commentId", commentId));
            l.sort(NEWEST.reversed());
            return page(l, r, 3, c -> comment(c, r.uid));
        }
        List<Map<String, Object>> l = filter(all("comment"),
                eq("objectId", r.need("objectId")).and(eq("objectType", r.need("objectType"))).and(eq("commentId", 0)));
        l.sort(NEWEST);
        return page(l, r, 10, c -> comment(c, r.uid));
    }

    /** DataInfoBean of a comment: author, replied user, @users, reply count, object owner. */
    private static Map<String, Object> comment(Map<String, Object> c, Integer viewer) {
        Map<String, Object> m = copy(c);
        long id = toLong(c.get("id"), 0);
        Map<String, Object> u = byId("user", c.get("userId"));
        if (u != null) m.put("userInfo", person(u, viewer, false));
        Map<String, Object> ru = byId("user", c.get("replyUserId"));
        if (ru != null && toLong(c.get("type"), 1) == 2) m.put("replyUserInfo", person(ru, viewer, false));
        List<Map<String, Object>> at = new ArrayList<>();
        for (long a : ids((String) c.get("ateId"))) {
            Map<String, Object> au = byId("user", a);
            if (au == null) continue;
            Map<String, Object> x = new LinkedHashMap<>();
            x.put("userInfo", person(au, viewer, false));
            at.add(x);
        }
        m.put("atInfo", at);
        int t = objType("comment");
        m.put("praiseNum", String.valueOf(relations("praise", t, id).size()));
        m.put("isPraise", viewer != null && !filter(relations("praise", t, id), eq("userId", viewer)).isEmpty() ? 1 : 0);
        if (toLong(c.get("commentId"), 0) == 0) {
            int replies = filter(all("comment"), eq("commentId", id)).size();
            m.put("commentNum", String.valueOf(replies));
            m.put("isHasMore", replies > 0 ? 1 : 0);
            m.put("commentList", new ArrayList<>());
        }
        Map<String, Object> o = object((int) toLong(c.get("objectType"), -1), toLong(c.get("objectId"), 0));
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("id", c.get("objectId"));
        info.put("userId", o == null ? 0L : o.get("userId"));
        m.put("informationInfo", info);
        return m;
    }

    private static Object addComment(Req r) {
        int me = r.me();
        String content = r.s("content");
        if (content == null) throw fail("请输入评论内容");
        int replyId = r.i("replyId", 0);
        Map<String, Object> c = new LinkedHashMap<>();
        long objectId, objectType;
        if (replyId > 0) {
            Map<String, Object> target = byId("comment", replyId);
            if (target == null) throw fail("评论不存在或已删除");
            long top = toLong(target.get("commentId"), 0);
            objectId = toLong(target.get("objectId"), 0);
            objectType = toLong(target.get("objectType"), 0);
            c.put("commentId", top != 0 ? top : toLong(target.get("id"), 0));
            c.put("type", top != 0 ? 2L : 1L);
            c.put("replyUserId", target.get("userId"));
        } else {
            objectId = r.need("objectId");
            objectType = r.need("objectType");
            c.put("commentId", 0L);
            c.put("type", 1L);
        }
        Map<String, Object> o = object((int) objectType, objectId);
        if (o == null) throw fail("内容不存在或已删除");
        c.put("objectId", objectId);
        c.put("objectType", objectType);
        c.put("userId", (long) me);
        c.put("content", content);
        c.put("replyId", (long) replyId);
        c.put("ateId", r.s("ateId") == null ? "" : r.s("ateId"));
        insert("comment", c);
        String text = name(me) + (replyId > 0 ? "回复了你：" : "评论了你的" + OBJ_LABEL[(int) objectType] + "：") + content;
        if (replyId > 0) notice(toLong(c.get("replyUserId"), 0), 2, "新的回复", text, me);
        if (replyId == 0 || toLong(o.get("userId"), 0) != toLong(c.get("replyUserId"), 0))
            notice(toLong(o.get("userId"), 0), 2, "新的评论", name(me) + "评论了你的" + OBJ_LABEL[(int) objectType] + "：" + content, me);
        for (long a : ids(r.s("ateId"))) notice(a, 2, "有人@了你", name(me) + "在评论中@了你：" + content, me);
        r.msg = replyId > 0 ? "回复成功" : "评论成功";
        return comment(c, me);
    }

    private static Object deleteComments(Req r) {
        int me = r.me();
        for (long id : ids(r.s("ids"))) {
            Map<String, Object> c = byId("comment", id);
            if (c == null) throw fail("评论不存在或已删除");
            Map<String, Object> o = object((int) toLong(c.get("objectType"), -1), toLong(c.get("objectId"), 0));
            if (toLong(c.get("userId"), 0) != me && (o == null || toLong(o.get("userId"), 0) != me)) throw fail("无权删除该评论");
            all("comment").remove(c);
            all("comment").removeIf(eq("commentId", id));
        }
        r.msg = "删除成功";
        return "";
    }

    // ================================================================ dictionaries

    /** KindInfoBean of a banner / category / dictionary entry / hot search word. */
    private static Map<String, Object> kind(Map<String, Object> k) { return copy(k); }

    private static Object categories(Req r) {
        int parent = r.i("parentId", 0);
        boolean children = r.i("isContainChildren", 0) == 1;
        Predicate<Map<String, Object>> ofType = eq("type", r.i("type"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : filter(all("category"), ofType.and(eq("parentId", parent)))) {
            Map<String, Object> m = copy(c);
            if (children) m.put("items", presentAll(filter(all("category"), eq("parentId", c.get("id"))), Routes::kind));
            out.add(m);
        }
        return out;
    }

    // ================================================================ payment

    private static Object pay(Req r) {
        int me = r.me();
        int type = r.need("type");   // 0 engineer contact, 1 after-sales contact
        int objectId = r.need("objectId");
        Integer paymentType = r.i("paymentType");   // 0 Alipay, 1 WeChat
        if (paymentType == null || (paymentType != 0 && paymentType != 1)) throw fail("请选择支付方式");
        Map<String, Object> o = byId(type == 0 ? "engineer" : "cloudAftermarket", objectId);
        if (o == null) throw fail("内容不存在或已删除");
        double money = o.get("money") instanceof Number ? ((Number) o.get("money")).doubleValue() : 0;
        if (toLong(o.get("userId"), 0) == me || toLong(o.get("chargeTargetType"), 0) != 0 || money <= 0) {
            r.msg = "无需支付";
            return "";
        }
        String orderNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()) + (1000 + RANDOM.nextInt(9000));
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("orderNo", orderNo);
        order.put("userId", (long) me);
        order.put("objectId", (long) objectId);
        order.put("type", (long) type);
        order.put("paymentType", (long) paymentType);
        order.put("money", money);
        order.put("payStatus", 0L);
        order.put("status", "UNPAID");
        insert("order", order);
        String subject = type == 0 ? "查看工程师联系方式" : "查看售后联系方式";
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        if (paymentType == 0) {   // Alipay order string for PayTask.payV2
            String biz = "{\"out_trade_no\":\"" + orderNo + "\",\"total_amount\":\"" + String.format("%.2f", money)
                    + "\",\"subject\":\"" + subject + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
            // The sign appended below is the hex MD5 of params, made under a fixed app_id. For
            // Alipay, the RSA2 sign_type named here means an RSA signature over SHA-256 made with
            // the merchant's private key. No call to Alipay is made to create this trade.
            String params = "app_id=2021000000000000&biz_content=" + enc(biz) + "&charset=utf-8&format=json&method=alipay.trade.app.pay"
                    + "&notify_url=" + enc(StubBackend.base + "payment/notify") + "&sign_type=RSA2&timestamp="
                    + enc(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date())) + "&version=1.0";
            return params + "&sign=" + enc(md5(params));
        }
        Map<String, Object> wx = new LinkedHashMap<>();   // WeChat PayReq fields
        wx.put("appid", "YOUR_WX_APP_ID");
        wx.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
        wx.put("package", "Sign=WXPay");
        wx.put("partnerid", "1900000109");
        // The prepay id is built locally from the time and orderNo, whereas WeChat Pay gives one
        // only from its own order call. The appid, the partnerid and the key signed with below are
        // fixed values.
        wx.put("prepayid", "wx" + ts + orderNo);
        wx.put("timestamp", ts);
        // The pairs are joined as key=value& in the map's insertion order, which is already ASCII
        // order (appid, noncestr, package, partnerid, prepayid, timestamp). The key is then
        // appended and the MD5 upper-cased, as WeChat Pay's MD5 signing does.
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : wx.entrySet()) sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        wx.put("sign", md5(sb + "key=weltevikstub").toUpperCase());
        return StubBackend.GSON.toJson(wx);
    }

    // ================================================================ helpers

    static final Comparator<Map<String, Object>> NEWEST = (a, b) -> {
        int c = Long.compare(toLong(b.get("createTime"), 0), toLong(a.get("createTime"), 0));
        return c != 0 ? c : Long.compare(toLong(b.get("id"), 0), toLong(a.get("id"), 0));
    };

    /** Matches records whose field equals the value; a null value matches everything. */
    static Predicate<Map<String, Object>> eq(String k, Object v) {
        if (v == null) return m -> true;
        long want = toLong(v, Long.MIN_VALUE);
        return m -> toLong(m.get(k), k.equals("commentId") || k.equals("parentId") ? 0 : Long.MIN_VALUE + 1) == want;
    }

    static List<Map<String, Object>> filter(List<Map<String, Object>> l, Predicate<Map<String, Object>> p) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : l) if (p.test(m)) out.add(m);
        return out;
    }

    private static List<Map<String, Object>> presentAll(List<Map<String, Object>> l, Function<Map<String, Object>, Map<String, Object>> f) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : l) out.add(f.apply(m));
        return out;
    }

    /** BasePageInfoBean: page numbers from 1; a page past the end has an empty list. */
    private static Map<String, Object> page(List<Map<String, Object>> l, Req r, int defSize, Function<Map<String, Object>, Map<String, Object>> f) {
        int pageNum = Math.max(1, r.i("page", 1));
        int size = r.i("size", defSize);
        if (size <= 0) size = defSize;
        int total = l.size(), pages = (total + size - 1) / size;
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = (pageNum - 1) * size; i < Math.min(total, pageNum * size); i++) list.add(f.apply(l.get(i)));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("pageNum", pageNum);
        m.put("pageSize", size);
        m.put("size", list.size());
        m.put("total", total);
        m.put("pages", pages);
        m.put("isFirstPage", pageNum == 1);
        m.put("isLastPage", pageNum >= pages);
        m.put("hasNextPage", pageNum < pages);
        m.put("list", list);
        return m;
    }

    /** Ids from "1,2,3", "[1,2]" or "[\"1\",\"2\"]". */
    static List<Long> ids(String s) {
        List<Long> out = new ArrayList<>();
        if (s == null) return out;
        for (String p : s.replaceAll("[\\[\\]\"\\s]", "").split(",")) {
            long v = toLong(p, -1);
            if (!p.isEmpty() && v >= 0) out.add(v);
        }
        return out;
    }

    private static Object number(String v, String k) {
        try {
            double d = Double.parseDouble(v);
            return d == Math.rint(d) ? (Object) (long) d : d;
        } catch (NumberFormatException e) {
            throw fail("参数格式错误：" + k);
        }
    }

    private static long date(String v) {
        if (v.matches("\\d{10,}")) return Long.parseLong(v);
        for (String f : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"}) {
            try { return new SimpleDateFormat(f).parse(v).getTime(); } catch (ParseException e) { /* next format */ }
        }
        throw fail("日期格式错误：" + v);
    }

    private static boolean notEmpty(Object o) { return o != null && !String.valueOf(o).trim().isEmpty(); }

    @SuppressWarnings("unchecked")
    private static Object copyValue(Object o) {
        if (o instanceof List) { List<Object> l = new ArrayList<>(); for (Object x : (List<Object>) o) l.add(x instanceof Map ? copy((Map<String, Object>) x) : x); return l; }
        return o;
    }

    private static String enc(String s) {
        try { return java.net.URLEncoder.encode(s, "UTF-8"); } catch (java.io.UnsupportedEncodingException e) { throw new IllegalStateException(e); }
    }

    private static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private Routes() {}
}

package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static stubserver.State.s;

/**
 * The server methods of the stand-in, chosen by the form field m. Fields of methods
 * that no existing screen calls are this stand-in's choice: user_phonesn mobile; user_snlogin mobile,
 * code; user_snlogin3 type3, typeid, mobile, code; user_hzface hid, file; ke_hx and ke_hzhx id (booking),
 * file; ke_jihuabuy id (class of a series), hid; ord_payinfo, ord_pay (+ lx, pay channel), ord_payzt id;
 * pl_ordinfo id, lx (1 booking, 2 order, 3 course record); pl_save the same + hj, sz, fw, nr; pl_pic id,
 * file; pl_del id; jigou_iska id; bbs_hdsave id, name, mobile.
 */
class Dispatch {
    /**
     * Rows per page in page, also sent back to the app as pagenum.
     */
    static final int PAGE = 10;

    /**
     * One parsed request: every form field name maps to all its values in arrival order, uploaded
     * parts are kept by part name, and msg is the success text that handlers may overwrite.
     */
    static class Req {
        final Map<String, List<String>> fields = new LinkedHashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        String msg = "成功";

        /**
         * Appends rather than replaces, so a field sent twice keeps both values and field and last
         * can choose between them.
         */
        void add(String k, String v) {
            fields.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }

        /**
         * First value, trimmed; a missing field gives "" just like a blank one, so every isEmpty
         * check below treats absent and empty alike.
         */
        String field(String k) {
            List<String> v = fields.get(k);
            return v == null ? "" : v.get(0).trim();
        }

        /**
         * Last value, untrimmed; uid reads the token with this, so when token is sent twice the
         * later value is the one checked.
         */
        String last(String k) {
            List<String> v = fields.get(k);
            return v == null ? "" : v.get(v.size() - 1);
        }
    }

    /**
     * Code 0 marks an ordinary refusal, 200 a session that must log in again (uid, need), and 500
     * a third-party sign-in with no account bound (user_login3).
     */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final State st;

    Dispatch(State st) {
        this.st = st;
    }

    /**
     * A handler that returns null sends no data; the switch compares exact strings, and an m that
     * matches no case reaches default and fails with the name echoed.
     */
    JsonElement call(Req r) {
        String m = r.field("m");
        switch (m) {
            // Records the device in table devices, then returns the stored init object as it is.
            case "base_init":
                device(r, "devices");
                return one(st.db.get("init"));
            case "base_initad":
                return one(st.table("adverts"));
            // Only the device record matters here; nothing is returned.
            case "base_day":
                device(r, "days");
                return null;
            case "base_up":
                return one(st.db.get("up"));
            case "base_h5err":
                st.insert("h5err", obj("ur", r.field("ur"), "code", r.field("code"), "time", now()));
                return null;
            // A guest's push id is stored under uid "0", since uid gives null without a login.
            case "user_gtcid": {
                String me = uid(r);
                st.insert("cids", obj("uid", me == null ? "0" : me, "cid", r.field("cid")));
                return null;
            }
            // A guest gets only the card title for a user without member children, not a profile.
            case "user_myinfo": {
                String me = uid(r);
                return one(me == null ? obj("katitle", katitle(null)) : user(me, me));
            }
            case "message_num": {
                // Counts the caller's messages whose read field is anything other than "1".
                String me = need(r);
                return one(obj("num", String.valueOf(st.count("messages", x -> me.equals(s(x, "uid")) && !"1".equals(s(x, "read"))))));
            }
            case "user_gtreg": {
                // The one-tap login token is matched against both the saved gt and the mobile, so
                // one account serves both ways of signing in.
                String carrier = r.field("token");
                if (carrier.isEmpty()) throw new Fail(0, "一键登录失败");
                JsonObject u = st.first("users", x -> carrier.equals(s(x, "gt")) || carrier.equals(s(x, "mobile")));
                boolean isNew = u == null;
                // A new account gets the token as its mobile only when it looks like a mainland
                // mobile (1 followed by ten digits); otherwise the mobile is "" and newUser
                // numbers the nickname.
                if (isNew) u = newUser(carrier.matches("1\\d{10}") ? carrier : "");
                u.addProperty("gt", carrier);
                u.addProperty("cid", r.field("cid"));
                return login(u, isNew);
            }
            case "user_phonesn": {
                // The number is checked before st.sendCode, so a malformed mobile never gets a
                // code.
                String mobile = r.field("mobile");
                if (!mobile.matches("1\\d{10}")) throw new Fail(0, "请输入正确的手机号");
                st.sendCode(mobile);
                r.msg = "验证码已发送";
                return null;
            }
            case "user_snlogin":
            case "user_snlogin3": {
                String mobile = r.field("mobile");
                // An empty code is refused first, so a mobile with no stored code cannot pass with
                // a blank field; the code is removed after a match, which makes it good for one
                // login.
                if (r.field("code").isEmpty() || !r.field("code").equals(st.codes.get(mobile))) throw new Fail(0, "验证码错误");
                st.codes.remove(mobile);
                JsonObject u = st.first("users", x -> mobile.equals(s(x, "mobile")));
                boolean isNew = u == null;
                if (isNew) u = newUser(mobile);
                // The third-party id is bound as "type3:typeid" in the user's binds array, which
                // user_login3 searches later.
                if (m.equals("user_snlogin3")) {
                    if (r.field("typeid").isEmpty()) throw new Fail(0, "授权失败");
                    if (!u.has("binds")) u.add("binds", new JsonArray());
                    u.getAsJsonArray("binds").add(r.field("type3") + ":" + r.field("typeid"));
                }
                return login(u, isNew);
            }
            case "user_login3": {
                String bind = r.field("type3") + ":" + r.field("typeid");
                if (r.field("typeid").isEmpty()) throw new Fail(0, "授权失败");
                // Searches the JSON text of binds for the quoted pair, so "wx:12" does not match a
                // bound "wx:123".
                JsonObject u = st.first("users", x -> x.has("binds") && x.getAsJsonArray("binds").toString().contains("\"" + bind + "\""));
                // Code 500 tells the app that this third-party account still needs a phone binding
                // through user_snlogin3.
                if (u == null) throw new Fail(500, "请绑定手机号");
                return login(u, false);
            }
            case "user_info": {
                String me = need(r);
                return one(user(me, me));
            }
            case "user_nickname": {
                String me = need(r);
                String name = r.field("nickname");
                // field has trimmed the name; length counts UTF-16 units, so 1 to 16 of those
                // pass.
                if (name.isEmpty() || name.length() > 16) throw new Fail(0, "请输入16字以内的昵称");
                st.row("users", me).addProperty("nickname", name);
                r.msg = "修改成功";
                return null;
            }
            case "user_photo":
            case "user_face": {
                // need runs before upload, so a guest is told to log in before any missing-file
                // error.
                JsonObject u = st.row("users", need(r));
                String pic = upload(r);
                // user_photo only sets the avatar; user_face also flags the user as enrolled,
                // which ke_hx requires.
                if (m.equals("user_photo")) u.addProperty("photo", pic);
                else {
                    u.addProperty("face", "1");
                    u.addProperty("face_pic", pic);
                }
                r.msg = "上传成功";
                return null;
            }
            case "user_hzface": {
                // child checks ownership before the upload is stored, so another user's child id
                // stores no file.
                JsonObject xs = child(need(r), r.field("hid"));
                xs.addProperty("face_pic", upload(r));
                xs.addProperty("face", "1");
                r.msg = "人脸录入成功";
                return null;
            }
            case "user_hzisface": {
                JsonObject xs = child(need(r), r.field("id"));
                return one(obj("id", s(xs, "id"), "face", s(xs, "face"), "face_pic", s(xs, "face_pic")));
            }
            case "user_gzadd":
            case "user_gzrm": {
                String me = need(r), guid = r.field("guid");
                // A missing user or the caller's own id is refused before anything changes.
                if (st.row("users", guid) == null || guid.equals(me)) throw new Fail(0, "不能关注该用户");
                // Deleting before inserting makes follow idempotent: following twice leaves one
                // row, and user_gzrm just deletes.
                st.delete("gz", x -> me.equals(s(x, "uid")) && guid.equals(s(x, "guid")));
                if (m.equals("user_gzadd")) st.insert("gz", obj("uid", me, "guid", guid));
                r.msg = m.equals("user_gzadd") ? "关注成功" : "已取消关注";
                return null;
            }
            case "user_yjsave": {
                String me = need(r);
                if (r.field("nr").isEmpty()) throw new Fail(0, "请输入内容");
                // pics starts empty and is filled by user_yjpic using the returned id.
                JsonObject yj = st.insert("yj", obj("uid", me, "lx", r.field("lx"), "nr", r.field("nr"), "time", now()));
                yj.add("pics", new JsonArray());
                r.msg = "提交成功";
                return one(obj("id", s(yj, "id")));
            }
            case "user_yjpic": {
                String me = need(r);
                // Matches both id and author, so a caller can add pictures only to their own
                // complaint.
                JsonObject yj = st.first("yj", x -> r.field("id").equals(s(x, "id")) && me.equals(s(x, "uid")));
                if (yj == null) throw new Fail(0, "投诉不存在");
                yj.getAsJsonArray("pics").add(obj("pic", upload(r)));
                return null;
            }
            case "user_xslist": {
                String me = need(r);
                return one(st.where("xs", x -> me.equals(s(x, "uid"))));
            }
            case "user_getxs": {
                String me = need(r);
                // The course id is only checked for existence; the reply is every child of the
                // caller.
                if (st.row("ke", r.field("id")) == null) throw new Fail(0, "课程不存在");
                JsonArray kids = st.where("xs", x -> me.equals(s(x, "uid")));
                // An empty child list is a refusal, so the app can prompt to add a child first.
                if (kids.size() == 0) throw new Fail(0, "请先添加孩子");
                return kids;
            }
            case "user_addxs": {
                // Copied so that adding the sport list to the reply leaves the stored form options
                // unchanged.
                JsonObject a = st.db.getAsJsonObject("addxs").deepCopy();
                a.add("yd", st.table("sports"));
                return one(a);
            }
            case "user_xsinfo":
                return child(need(r), r.field("id"));
            case "user_xssave":
            case "user_xsup": {
                String me = need(r);
                // user_xsup edits the caller's existing child in place; user_xssave builds a new
                // row with membership and face flags off.
                JsonObject xs = m.equals("user_xsup") ? child(me, r.field("id")) : obj("uid", me, "vip", "0", "vipok", "0", "viptime", "0", "face", "0", "face_pic", "");
                // All eight fields must be non-blank after trimming; each is written as it passes.
                for (String k : new String[]{"name", "xb", "gx", "sr", "sg", "tz", "card", "yd"}) {
                    if (r.field(k).isEmpty()) throw new Fail(0, "请填写完整的孩子信息");
                    xs.addProperty(k, r.field(k));
                }
                // sr must look like yyyy-MM-dd, for example 2015-06-01; any other text fails here.
                if (!r.field("sr").matches("\\d{4}-\\d{2}-\\d{2}")) throw new Fail(0, "请选择生日");
                if (m.equals("user_xssave")) st.insert("xs", xs);
                r.msg = "保存成功";
                return null;
            }
            case "user_xsdell": {
                JsonObject xs = child(need(r), r.field("id"));
                // Only a child with both vip and vipok "1" is kept; any other child can be
                // removed.
                if ("1".equals(s(xs, "vip")) && "1".equals(s(xs, "vipok"))) throw new Fail(0, "会员孩子不能删除");
                // Compares by reference, so exactly this row goes even if another row has equal
                // content.
                st.delete("xs", x -> x == xs);
                r.msg = "删除成功";
                return null;
            }
            case "index_init": {
                JsonObject o = new JsonObject();
                o.add("banner", st.table("banners"));
                o.add("ico", st.table("icons"));
                // The home page splits courses into those with lx "3" (kelist2) and all others
                // (kelist), without paging.
                o.add("kelist", courses(r, x -> !"3".equals(s(x, "lx")), null));
                o.add("kelist2", courses(r, x -> "3".equals(s(x, "lx")), null));
                return one(o);
            }
            case "index_ke": {
                // The same page is returned under both list and kelist.
                JsonObject p = page(courses(r, x -> true, null), r);
                p.add("kelist", p.get("list"));
                return one(p);
            }
            case "ke_danjielist":
            case "ke_jihualist":
            case "ke_baolist": {
                // Single-lesson lists take every course (lx ""), plan lists lx "2", package lists
                // lx "3".
                String lx = m.equals("ke_jihualist") ? "2" : m.equals("ke_baolist") ? "3" : "";
                return one(page(courses(r, x -> lx.isEmpty() || lx.equals(s(x, "lx")), null), r));
            }
            case "ke_listclass":
                // courses skips its own class or position filter here, so the counts show what
                // each choice would give.
                return one(tree("classes", "class", r));
            case "ke_listposition":
                return one(tree("areas", "position", r));
            case "ke_slabel":
                return st.table("labels");
            case "ke_sage":
                return st.table("ages");
            case "ke_info": {
                String me = uid(r);
                // The course is copied, and the schedule, classes, labels and ages are removed
                // from the reply.
                JsonObject k = course(r.field("id")).deepCopy(), jg = st.row("jigou", s(k, "jgid"));
                for (String x : new String[]{"slots", "bans", "class", "label", "age"}) k.remove(x);
                // Each pair copies an institution field (right) to a jg-prefixed reply field
                // (left), for example title becomes jgtitle.
                String[][] from = {{"jgtitle", "title"}, {"jglogo", "pic"}, {"jgcity", "city"}, {"jgdz", "dz"}, {"jghj", "hj"},
                        {"jgsz", "sz"}, {"jgfw", "fw"}, {"jglat", "lat"}, {"jglng", "lng"}};
                for (String[] f : from) k.addProperty(f[0], s(jg, f[1]));
                k.addProperty("juli", juli(jg, r));
                // sc counts every user's favourite of this course; is_sc is "1" only for a
                // logged-in caller who saved it.
                k.addProperty("sc", String.valueOf(st.count("sc", x -> s(k, "id").equals(s(x, "kid")))));
                k.addProperty("is_sc", me != null && st.count("sc", x -> me.equals(s(x, "uid")) && s(k, "id").equals(s(x, "kid"))) > 0 ? "1" : "0");
                return one(k);
            }
            case "pl_list": {
                // course throws for an unknown kid, so an empty list is never returned for a
                // missing course.
                String kid = course(r.field("kid")).get("id").getAsString();
                JsonArray all = st.where("reviews", x -> kid.equals(s(x, "kid")));
                JsonObject out = new JsonObject();
                out.add("info", null);
                if (all.size() > 0) {
                    JsonObject info = new JsonObject();
                    // Averages are over all reviews of the course, not just the page shown; for
                    // example hj scores 4 and 5 give "4.5". info stays JSON null when there are
                    // none.
                    for (String f : new String[]{"hj", "sz", "fw", "zf"}) {
                        double sum = 0;
                        for (JsonElement e : all) sum += Double.parseDouble(s(e.getAsJsonObject(), f));
                        info.addProperty(f, String.format(java.util.Locale.ROOT, "%.1f", sum / all.size()));
                    }
                    out.add("info", info);
                }
                JsonArray list = new JsonArray();
                for (JsonElement e : page(all, r).getAsJsonArray("list")) {
                    // Each review on the page is copied and given its author's current avatar and
                    // nickname.
                    JsonObject v = e.getAsJsonObject().deepCopy(), u = st.row("users", s(v, "uid"));
                    v.addProperty("photo", s(u, "photo"));
                    v.addProperty("nickname", s(u, "nickname"));
                    list.add(v);
                }
                out.add("list", list);
                return one(out);
            }
            case "ke_sc": {
                String me = need(r), kid = course(r.field("kid")).get("id").getAsString();
                // Removing first makes keytype "1" leave exactly one favourite; any other keytype
                // only removes.
                st.delete("sc", x -> me.equals(s(x, "uid")) && kid.equals(s(x, "kid")));
                if ("1".equals(r.field("keytype"))) st.insert("sc", obj("uid", me, "kid", kid));
                r.msg = "1".equals(r.field("keytype")) ? "收藏成功" : "已取消收藏";
                return null;
            }
            case "ke_djzhouday":
                // Only validates the course; the tabs are the same seven days for every course.
                course(r.field("id"));
                return days();
            case "ke_myzhouday":
                need(r);
                return days();
            case "ke_djpai": {
                JsonObject k = course(r.field("kid"));
                JsonArray slots = new JsonArray();
                JsonArray tpl = k.has("slots") ? k.getAsJsonArray("slots") : new JsonArray();
                for (int i = 0; i < tpl.size(); i++) {
                    // The booking id joins course id, requested date and slot index, so course 7,
                    // slot 0 on date D gives "7_D_0"; ke_djord splits it back.
                    JsonObject t = tpl.get(i).getAsJsonObject(), slot = obj("bid", s(k, "id") + "_" + r.field("date") + "_" + i,
                            "time", s(t, "time"), "jl", s(t, "jl"), "jz", s(t, "jz"), "title", s(k, "title"));
                    // Cancelled bookings (zt "5") free their place; zt "2" marks a slot with taken
                    // at or above its rs capacity.
                    int taken = st.count("yue", x -> s(slot, "bid").equals(s(x, "bid")) && !"5".equals(s(x, "zt")));
                    slot.addProperty("zt", taken >= Integer.parseInt(s(t, "rs")) ? "2" : "1");
                    slots.add(slot);
                }
                return one(slots);
            }
            case "ke_djzhou": {
                JsonObject xs = child(need(r), r.field("hid"));
                // getDayOfWeek counts Monday as 1 and Sunday as 7, so from is this week's Monday
                // (Sunday: 6 days back) and to is its Sunday (Monday: 6 days ahead).
                String from = day(-((java.time.LocalDate.now().getDayOfWeek().getValue() + 6) % 7)), to = day(7 - java.time.LocalDate.now().getDayOfWeek().getValue());
                // Dates are yyyy-MM-dd strings, so comparing them as strings orders them as dates.
                return one(obj("num", String.valueOf(st.count("yue", x -> s(xs, "id").equals(s(x, "hid")) && !"5".equals(s(x, "zt"))
                        && s(x, "date").compareTo(from) >= 0 && s(x, "date").compareTo(to) <= 0))));
            }
            case "ke_djord": {
                String me = need(r);
                JsonObject xs = child(me, r.field("hid")), k = course(r.field("kid"));
                // Prefixing "0" lets an empty viptime parse as 0; viptime is compared in seconds,
                // so an expired card fails like a missing one.
                if (!"1".equals(s(xs, "vip")) || Long.parseLong("0" + s(xs, "viptime")) < System.currentTimeMillis() / 1000)
                    throw new Fail(0, "该孩子还不是会员，请先开通会员卡");
                String[] b = r.field("bid").split("_");
                JsonArray tpl = k.has("slots") ? k.getAsJsonArray("slots") : new JsonArray();
                // The bid must have three parts, name this course, and hold a slot index inside
                // the slots array, for example "7_D_2" needs at least three slots.
                if (b.length != 3 || !b[0].equals(s(k, "id")) || !b[2].matches("\\d+") || Integer.parseInt(b[2]) >= tpl.size())
                    throw new Fail(0, "该时段不存在");
                JsonObject t = tpl.get(Integer.parseInt(b[2])).getAsJsonObject();
                // A date string earlier than today's yyyy-MM-dd is refused.
                if (b[1].compareTo(day(0)) < 0) throw new Fail(0, "该时段已过期");
                // The same child cannot hold two live bookings of one slot; the next check counts
                // all children against rs.
                if (st.count("yue", x -> r.field("bid").equals(s(x, "bid")) && !"5".equals(s(x, "zt")) && s(xs, "id").equals(s(x, "hid"))) > 0)
                    throw new Fail(0, "该孩子已预约该时段");
                if (st.count("yue", x -> r.field("bid").equals(s(x, "bid")) && !"5".equals(s(x, "zt"))) >= Integer.parseInt(s(t, "rs")))
                    throw new Fail(0, "该时段已约满");
                st.insert("yue", obj("uid", me, "hid", s(xs, "id"), "kid", s(k, "id"), "bid", r.field("bid"), "date", b[1],
                        "time", s(t, "time"), "jl", s(t, "jl"), "title", s(k, "title"), "zt", "1"));
                r.msg = "预约成功";
                return null;
            }
            case "ke_jihuaban": {
                JsonObject k = course(r.field("id"));
                // Plan classes come straight from the course row, or an empty array.
                return k.has("bans") ? k.getAsJsonArray("bans") : new JsonArray();
            }
            case "ke_jihuajs": {
                String me = need(r), lx = r.field("lx");
                // lx "1" cancels a booking (yue, zt 1 to 5); any other lx ends a course record
                // (myke, zt 1 to 2). Either way only the caller's row in state "1" qualifies.
                JsonObject row = st.first("1".equals(lx) ? "yue" : "myke", x -> r.field("id").equals(s(x, "id")) && me.equals(s(x, "uid")));
                if (row == null || !"1".equals(s(row, "zt"))) throw new Fail(0, "1".equals(lx) ? "该预约不能取消" : "该课程不能结课");
                row.addProperty("zt", "1".equals(lx) ? "5" : "2");
                r.msg = "1".equals(lx) ? "已取消预约" : "已结课";
                return null;
            }
            case "ke_ynum": {
                String me = need(r);
                JsonObject n = new JsonObject();
                // One count per status "1" to "5", keyed by the status; the object is returned
                // without one.
                for (int i = 1; i <= 5; i++) {
                    String zt = String.valueOf(i);
                    n.addProperty(zt, String.valueOf(st.count("yue", x -> me.equals(s(x, "uid")) && zt.equals(s(x, "zt")))));
                }
                return n;
            }
            case "ke_pai": {
                String me = need(r), hid = r.field("hid");
                // An empty hid gives every child's bookings for that date, cancelled ones
                // excluded.
                return st.where("yue", x -> me.equals(s(x, "uid")) && r.field("date").equals(s(x, "date")) && !"5".equals(s(x, "zt"))
                        && (hid.isEmpty() || hid.equals(s(x, "hid"))));
            }
            case "ke_hx":
            case "ke_hzhx": {
                String me = need(r);
                JsonObject y = st.first("yue", x -> r.field("id").equals(s(x, "id")) && me.equals(s(x, "uid")));
                // Reads as y missing or its zt neither "1" nor "2"; used or cancelled bookings
                // cannot be checked off.
                if (y == null || !"1".equals(s(y, "zt")) && !"2".equals(s(y, "zt"))) throw new Fail(0, "该预约不能销课");
                // ke_hx checks the parent's enrolled face, ke_hzhx the face of the booked child.
                JsonObject who = m.equals("ke_hx") ? st.row("users", me) : st.row("xs", s(y, "hid"));
                if (!"1".equals(s(who, "face"))) throw new Fail(0, "请先录入人脸");
                // face_pic holds "img/upN.ext"; dropping "img/" gives the key upload used, and the
                // new file must equal those stored bytes exactly.
                byte[] face = st.uploads.get(s(who, "face_pic").replace("img/", "")), got = r.files.get("file");
                if (face == null || got == null || !java.util.Arrays.equals(face, got)) throw new Fail(0, "人脸识别失败");
                y.addProperty("zt", "3");
                r.msg = "销课成功";
                return null;
            }
            case "ke_jihuabuy": {
                String me = need(r);
                JsonObject xs = child(me, r.field("hid")), k = null, ban = null;
                // Every plan class of every course is scanned; if several share the id, the last
                // one wins and gives the course.
                for (JsonElement e : st.table("ke")) {
                    JsonObject c = e.getAsJsonObject();
                    if (c.has("bans")) for (JsonElement b : c.getAsJsonArray("bans"))
                        if (r.field("id").equals(s(b.getAsJsonObject(), "id"))) { k = c; ban = b.getAsJsonObject(); }
                }
                if (ban == null || !"报名中".equals(s(ban, "zttitle"))) throw new Fail(0, "该班级不能报名");
                // The order is priced from the course's hxjg, starts unpaid with zt "1", and its
                // sn is "D" with the current milliseconds.
                JsonObject o = st.insert("ord", obj("sn", "D" + System.currentTimeMillis(), "lx", "2", "uid", me, "pid", s(k, "id"), "hid", s(xs, "id"),
                        "jg", s(k, "hxjg"), "pay", "", "pay_nr", "", "pay_a", "", "zt", "1", "a", now(), "hzname", s(xs, "name")));
                r.msg = "下单成功";
                return one(obj("id", s(o, "id")));
            }
            case "ke_tk":
            case "ord_baoqx": {
                String me = need(r);
                boolean tk = m.equals("ke_tk");
                JsonObject o = st.first("ord", x -> r.field("id").equals(s(x, "id")) && me.equals(s(x, "uid")));
                // ke_tk refunds a paid order (zt "2" to "5"); ord_baoqx cancels an unpaid one (zt
                // "1" to "6"); other states are refused.
                if (o == null || !(tk ? "2" : "1").equals(s(o, "zt"))) throw new Fail(0, tk ? "该订单不能退款" : "该订单不能取消");
                o.addProperty("zt", tk ? "5" : "6");
                r.msg = tk ? "退款成功" : "订单已取消";
                return null;
            }
            case "ord_payinfo":
                return one(order(need(r), r.field("id")));
            case "ord_pay": {
                JsonObject o = order(need(r), r.field("id"));
                if (!"1".equals(s(o, "zt"))) throw new Fail(0, "该订单不能支付");
                // The chosen pay channel is stored in pay_nr; the reply's pay "0" tells the app
                // nothing was charged here.
                o.addProperty("pay_nr", r.field("lx"));
                return one(obj("id", s(o, "id"), "sn", s(o, "sn"), "jg", s(o, "jg"), "pay", "0"));
            }
            case "ord_payzt": {
                JsonObject o = order(need(r), r.field("id"));
                // Reports "1" only when the order's pay field is "1".
                return obj("id", s(o, "id"), "zt", "1".equals(s(o, "pay")) ? "1" : "0");
            }
            case "pl_ordinfo": {
                // Bookings and course records name the course in kid, orders in pid, hence the
                // fallback.
                JsonObject src = reviewed(need(r), r), k = course(s(src, "kid").isEmpty() ? s(src, "pid") : s(src, "kid"));
                return one(obj("id", r.field("id"), "lx", r.field("lx"), "kid", s(k, "id"), "title", s(k, "title"), "pic", s(k, "pic"),
                        "jgtitle", s(st.row("jigou", s(k, "jgid")), "title")));
            }
            case "pl_save": {
                String me = need(r);
                JsonObject src = reviewed(me, r);
                // "lx:id" names the reviewed row, so one booking, order or record takes one
                // review.
                String from = r.field("lx") + ":" + r.field("id");
                if (st.count("reviews", x -> from.equals(s(x, "from"))) > 0) throw new Fail(0, "您已评价过");
                double sum = 0;
                for (String f : new String[]{"hj", "sz", "fw"}) {
                    // Each of hj, sz and fw must be a single digit 1 to 5; zf is their mean to one
                    // decimal, for example 4, 5, 5 gives 14/3 = "4.7".
                    if (!r.field(f).matches("[1-5]")) throw new Fail(0, "请评分");
                    sum += Integer.parseInt(r.field(f));
                }
                if (r.field("nr").isEmpty()) throw new Fail(0, "请输入评价内容");
                JsonObject v = st.insert("reviews", obj("kid", s(src, "kid").isEmpty() ? s(src, "pid") : s(src, "kid"), "uid", me, "hj", r.field("hj"),
                        "sz", r.field("sz"), "fw", r.field("fw"), "zf", String.format(java.util.Locale.ROOT, "%.1f", sum / 3), "nr", r.field("nr"), "time", now(), "from", from));
                v.add("pics", new JsonArray());
                // A reviewed booking moves to zt "4" and an order to "3"; a course record keeps
                // its state.
                if ("1".equals(r.field("lx"))) src.addProperty("zt", "4");
                else if ("2".equals(r.field("lx"))) src.addProperty("zt", "3");
                r.msg = "评价成功";
                return one(obj("id", s(v, "id")));
            }
            case "pl_pic":
            case "pl_del": {
                String me = need(r);
                // Only the caller's own review can take pictures or be deleted.
                JsonObject v = st.first("reviews", x -> r.field("id").equals(s(x, "id")) && me.equals(s(x, "uid")));
                if (v == null) throw new Fail(0, "评价不存在");
                if (m.equals("pl_pic")) v.getAsJsonArray("pics").add(obj("pic", upload(r)));
                else st.delete("reviews", x -> x == v);
                r.msg = m.equals("pl_del") ? "删除成功" : "成功";
                return null;
            }
            case "jigou_list": {
                // Reads as a class other than "" or "0", or any label, or any age chosen; only
                // then must an institution have a matching course to be listed.
                boolean byCourse = !r.field("class").isEmpty() && !"0".equals(r.field("class")) || !r.field("s_label").isEmpty() || !r.field("s_age").isEmpty();
                // Skipping "title" stops the course title filter here; the title filter below
                // applies to institution titles only.
                JsonArray ks = courses(r, x -> true, "title");
                List<JsonObject> out = new ArrayList<>();
                for (JsonElement e : st.table("jigou")) {
                    JsonObject jg = e.getAsJsonObject();
                    if (!s(jg, "title").contains(r.field("title")) || !under("areas", s(jg, "position"), r.field("position"))) continue;
                    if (!r.field("cityid").isEmpty() && !"0".equals(r.field("cityid")) && !r.field("cityid").equals(s(jg, "cityid"))) continue;
                    boolean has = false;
                    for (JsonElement k : ks) has |= s(jg, "id").equals(s(k.getAsJsonObject(), "jgid"));
                    if (byCourse && !has) continue;
                    JsonObject o = obj("jgid", s(jg, "id"), "pic", s(jg, "pic"), "title", s(jg, "title"), "zf", s(jg, "zf"), "juli", juli(jg, r), "dz", s(jg, "dz"));
                    o.add("photo", jg.get("photo"));
                    out.add(o);
                }
                // Order "1" sorts by distance with unknown distances last; "2" sorts zf as
                // strings, highest first.
                if ("1".equals(r.field("order"))) out.sort((a, b) -> Double.compare(km(a, r), km(b, r)));
                if ("2".equals(r.field("order"))) out.sort((a, b) -> s(b, "zf").compareTo(s(a, "zf")));
                JsonArray a = new JsonArray();
                out.forEach(a::add);
                return one(page(a, r));
            }
            case "jigou_ke": {
                // jigou throws for an unknown id, and key filters course titles within this
                // institution.
                String id = jigou(r.field("id")).get("id").getAsString(), key = r.field("key");
                List<JsonObject> out = new ArrayList<>();
                for (JsonElement e : courses(r, x -> id.equals(s(x, "jgid")) && s(x, "title").contains(key), null)) out.add(e.getAsJsonObject());
                // Sorts by jg parsed as a number, cheapest first for px "1" and dearest first for
                // px "2".
                java.util.Comparator<JsonObject> price = java.util.Comparator.comparingDouble(x -> Double.parseDouble(s(x, "jg")));
                if ("1".equals(r.field("px"))) out.sort(price);
                if ("2".equals(r.field("px"))) out.sort(price.reversed());
                // The list rows do not carry shell, so px "3" reads it from the stored course,
                // largest first.
                if ("3".equals(r.field("px"))) out.sort(java.util.Comparator.comparingInt(x -> -Integer.parseInt(s(st.row("ke", s(x, "id")), "shell"))));
                JsonArray a = new JsonArray();
                out.forEach(a::add);
                return one(page(a, r));
            }
            case "jigou_hj":
                return one(jigou(r.field("id")).get("hjpics"));
            case "jigou_iska":
            case "jigou_ka": {
                String me = need(r), id = jigou(r.field("id")).get("id").getAsString();
                // now() writes yyyy-MM-dd HH:mm, so a prefix of today's date finds a check-in made
                // today.
                if (st.count("daka", x -> me.equals(s(x, "uid")) && id.equals(s(x, "jid")) && s(x, "time").startsWith(day(0))) > 0)
                    throw new Fail(0, "今天已经打过卡了");
                // jigou_iska stops after the check; jigou_ka also stores the note and the uploaded
                // picture.
                if (m.equals("jigou_ka")) st.insert("daka", obj("uid", me, "jid", id, "nr", r.field("nr"), "pic", upload(r), "time", now()));
                r.msg = m.equals("jigou_ka") ? "打卡成功" : "可以打卡";
                return null;
            }
            case "bbs_list":
            case "bbs_gzlist":
            case "bbs_ulist": {
                // The followed feed needs a login; the others accept guests, whose me is null.
                String me = m.equals("bbs_gzlist") ? need(r) : uid(r), title = r.field("title");
                JsonArray a = new JsonArray();
                // Walks the table backwards, so the newest posts come first.
                for (int i = st.table("bbs").size() - 1; i >= 0; i--) {
                    JsonObject b = st.table("bbs").get(i).getAsJsonObject();
                    String author = s(b, "uid");
                    // Skips a post that is neither public (auth "1") nor the caller's, or whose
                    // text does not contain title; an empty title matches everything.
                    if (!"1".equals(s(b, "auth")) && !author.equals(me) || !s(b, "nr").contains(title)) continue;
                    if (m.equals("bbs_ulist") && !author.equals(r.field("id"))) continue;
                    if (m.equals("bbs_gzlist") && st.count("gz", x -> me.equals(s(x, "uid")) && author.equals(s(x, "guid"))) == 0) continue;
                    a.add(bbs(b, me, r, false));
                }
                return one(page(a, r));
            }
            case "bbs_u": {
                String me = uid(r), id = r.field("id");
                JsonObject u = st.row("users", id);
                if (u == null) throw new Fail(0, "用户不存在");
                // dt counts the user's public posts, plus private ones when users view themselves;
                // fs counts followers and gzs those they follow.
                return one(obj("id", id, "uid", id, "photo", s(u, "photo"), "nickname", s(u, "nickname"),
                        "dt", String.valueOf(st.count("bbs", x -> id.equals(s(x, "uid")) && ("1".equals(s(x, "auth")) || id.equals(me)))),
                        "fs", String.valueOf(st.count("gz", x -> id.equals(s(x, "guid")))), "gzs", String.valueOf(st.count("gz", x -> id.equals(s(x, "uid")))),
                        "isgz", me != null && st.count("gz", x -> me.equals(s(x, "uid")) && id.equals(s(x, "guid"))) > 0 ? "1" : "0"));
            }
            case "bbs_info": {
                String me = uid(r);
                // post throws for a post the caller may not see; full keeps the whole text.
                JsonObject b = post(r.field("id"), me), o = bbs(b, me, r, true);
                JsonArray z = new JsonArray();
                // Each like adds the liker's avatar, in the order the likes are stored.
                for (JsonElement e : st.where("bbs_z", x -> s(b, "id").equals(s(x, "bid")))) z.add(obj("pic", s(st.row("users", s(e.getAsJsonObject(), "uid")), "photo")));
                o.add("zlist", z);
                return one(o);
            }
            case "bbs_pl": {
                String me = uid(r), id = post(r.field("id"), me).get("id").getAsString();
                JsonArray a = new JsonArray();
                // Top-level comments have root "0"; each gets its replies, those whose root is its
                // id.
                for (JsonElement e : st.where("pl", x -> id.equals(s(x, "bid")) && "0".equals(s(x, "root")))) {
                    JsonObject c = e.getAsJsonObject(), u = st.row("users", s(c, "uid"));
                    JsonObject o = obj("id", s(c, "id"), "uid", s(c, "uid"), "uphoto", s(u, "photo"), "nickname", s(u, "nickname"), "time", s(c, "time"), "nr", s(c, "nr"),
                            "isz", me != null && st.count("plz", x -> me.equals(s(x, "uid")) && s(c, "id").equals(s(x, "pid"))) > 0 ? "1" : "0");
                    JsonArray hf = new JsonArray();
                    for (JsonElement h : st.where("pl", x -> s(c, "id").equals(s(x, "root")))) {
                        JsonObject rp = h.getAsJsonObject();
                        // h_nickname names the user being answered, or "" when huid is "0".
                        hf.add(obj("id", s(rp, "id"), "uid", s(rp, "uid"), "nickname", s(st.row("users", s(rp, "uid")), "nickname"),
                                "h_nickname", "0".equals(s(rp, "huid")) ? "" : s(st.row("users", s(rp, "huid")), "nickname"), "nr", s(rp, "nr")));
                    }
                    o.add("hf", hf);
                    a.add(o);
                }
                return one(page(a, r));
            }
            case "bbs_plsave": {
                String me = need(r);
                JsonObject b = post(r.field("id"), me), parent = st.row("pl", r.field("hid"));
                if (r.field("nr").isEmpty()) throw new Fail(0, "请输入评论内容");
                String root = "0", huid = "0";
                // An empty or "0" hid makes a top-level comment; otherwise the parent must exist
                // on this post.
                if (!"0".equals(r.field("hid")) && !r.field("hid").isEmpty()) {
                    if (parent == null || !s(b, "id").equals(s(parent, "bid"))) throw new Fail(0, "评论不存在");
                    // Replies stay two levels deep: answering a top-level comment uses its id as
                    // root with huid "0", answering a reply uses that reply's root and records its
                    // author in huid.
                    root = "0".equals(s(parent, "root")) ? s(parent, "id") : s(parent, "root");
                    if (!"0".equals(s(parent, "root"))) huid = s(parent, "uid");
                }
                st.insert("pl", obj("bid", s(b, "id"), "uid", me, "root", root, "huid", huid, "nr", r.field("nr"), "time", now()));
                // The post's author gets a message unless commenting on their own post.
                if (!me.equals(s(b, "uid"))) st.insert("messages", obj("uid", s(b, "uid"), "nr", s(st.row("users", me), "nickname") + "评论了你的动态"));
                r.msg = "评论成功";
                return null;
            }
            case "bbs_plz": {
                String me = need(r);
                JsonObject c = st.row("pl", r.field("hid"));
                if (c == null) throw new Fail(0, "评论不存在");
                // Toggles a like on a comment like ke_sc: keytype "1" leaves one like, any other
                // value removes it.
                st.delete("plz", x -> me.equals(s(x, "uid")) && s(c, "id").equals(s(x, "pid")));
                if ("1".equals(r.field("keytype"))) st.insert("plz", obj("uid", me, "pid", s(c, "id")));
                return null;
            }
            case "bbs_hfdell": {
                String me = need(r);
                JsonObject c = st.row("pl", r.field("id"));
                // Reads as c missing, or the caller neither wrote it nor owns the post; either
                // author may delete.
                if (c == null || !me.equals(s(c, "uid")) && !me.equals(s(st.row("bbs", s(c, "bid")), "uid"))) throw new Fail(0, "不能删除该评论");
                // Deleting a top-level comment also removes the replies rooted in it.
                st.delete("pl", x -> x == c || s(c, "id").equals(s(x, "root")));
                r.msg = "删除成功";
                return null;
            }
            case "bbs_z": {
                String me = need(r), id = post(r.field("id"), me).get("id").getAsString();
                // Toggles the caller's like of a visible post, as above.
                st.delete("bbs_z", x -> me.equals(s(x, "uid")) && id.equals(s(x, "bid")));
                if ("1".equals(r.field("keytype"))) st.insert("bbs_z", obj("uid", me, "bid", id));
                return null;
            }
            case "bbs_zlist": {
                String me = uid(r), id = post(r.field("id"), me).get("id").getAsString();
                JsonArray a = new JsonArray();
                for (JsonElement e : st.where("bbs_z", x -> id.equals(s(x, "bid")))) {
                    String u = s(e.getAsJsonObject(), "uid");
                    // gz tells the caller whether they follow each liker; for a guest it is always
                    // "0".
                    a.add(obj("uid", u, "uphoto", s(st.row("users", u), "photo"), "nickname", s(st.row("users", u), "nickname"),
                            "gz", me != null && st.count("gz", x -> me.equals(s(x, "uid")) && u.equals(s(x, "guid"))) > 0 ? "1" : "0"));
                }
                return one(page(a, r));
            }
            case "bbs_post": {
                String me = need(r);
                if (r.field("nr").isEmpty()) throw new Fail(0, "请输入内容");
                // Only auth "0" keeps a post private; any other value, including none, makes it
                // public.
                JsonObject b = st.insert("bbs", obj("uid", me, "nr", r.field("nr"), "position", r.field("position"), "auth", "0".equals(r.field("auth")) ? "0" : "1",
                        "lng", r.field("lng"), "lat", r.field("lat"), "time", now()));
                // pics starts empty; bbs_postpic adds to it.
                b.add("pics", new JsonArray());
                r.msg = "发布成功";
                return one(obj("id", s(b, "id")));
            }
            case "bbs_postpic":
            case "bbs_dell": {
                String me = need(r);
                // Only the author finds the post, for adding a picture or deleting.
                JsonObject b = st.first("bbs", x -> r.field("id").equals(s(x, "id")) && me.equals(s(x, "uid")));
                if (b == null) throw new Fail(0, "动态不存在");
                if (m.equals("bbs_postpic")) b.getAsJsonArray("pics").add(obj("pic", upload(r)));
                else {
                    st.delete("bbs", x -> x == b);
                    // Comments and likes of the deleted post are removed with it.
                    st.delete("pl", x -> s(b, "id").equals(s(x, "bid")));
                    st.delete("bbs_z", x -> s(b, "id").equals(s(x, "bid")));
                    r.msg = "删除成功";
                }
                return null;
            }
            case "bbs_hd": {
                JsonArray a = new JsonArray();
                for (JsonElement e : st.table("hd")) {
                    JsonObject h = e.getAsJsonObject().deepCopy();
                    // bm is the number of sign-ups for each event, added to a copy.
                    h.addProperty("bm", String.valueOf(st.count("hdbm", x -> s(h, "id").equals(s(x, "hid")))));
                    a.add(h);
                }
                return one(page(a, r));
            }
            case "bbs_hdsave": {
                String me = need(r);
                JsonObject h = st.row("hd", r.field("id"));
                // Only an event with zt "1" accepts sign-ups, and each user once.
                if (h == null || !"1".equals(s(h, "zt"))) throw new Fail(0, "活动已结束");
                if (st.count("hdbm", x -> me.equals(s(x, "uid")) && s(h, "id").equals(s(x, "hid"))) > 0) throw new Fail(0, "您已报名");
                st.insert("hdbm", obj("uid", me, "hid", s(h, "id"), "name", r.field("name"), "mobile", r.field("mobile"), "time", now()));
                r.msg = "报名成功";
                return null;
            }
            default:
                throw new Fail(0, "未知的方法 " + m);
        }
    }

    // ---- sessions and users

    /** The logged-in user, null for a guest (uid "0"); a token never issued logs the client out. */
    private String uid(Req r) {
        // Empty and "0" mean guest; any other uid must match the user st.tokens stores for the
        // last token field and still exist, else code 200.
        String uid = r.field("uid");
        if (uid.isEmpty() || "0".equals(uid)) return null;
        if (!uid.equals(st.tokens.get(r.last("token"))) || st.row("users", uid) == null) throw new Fail(200, "请重新登录");
        return uid;
    }

    /**
     * Same as uid, but a guest is refused with code 200.
     */
    private String need(Req r) {
        String me = uid(r);
        if (me == null) throw new Fail(200, "请先登录");
        return me;
    }

    private JsonObject newUser(String mobile) {
        // The nickname ends in the mobile's last four digits, so a mobile ending 1234 gives
        // "用户1234"; with no usable mobile it takes the table's row count plus one.
        JsonObject u = obj("nickname", "用户" + (mobile.length() > 4 ? mobile.substring(mobile.length() - 4) : String.valueOf(st.table("users").size() + 1)),
                "photo", "img/avatar.png", "mobile", mobile, "face", "0", "face_pic", "");
        return st.insert("users", u);
    }

    private JsonArray login(JsonObject u, boolean isNew) {
        String id = s(u, "id");
        JsonObject out = user(id, id);
        // st.login gives the token the app sends back; new is "1" only for an account just
        // created.
        out.addProperty("token", st.login(id));
        out.addProperty("new", isNew ? "1" : "0");
        return one(out);
    }

    /** A user as the app reads it (User), with counts; me may be null. */
    private JsonObject user(String id, String me) {
        // Copied so the binding, push id and carrier token fields can be removed from the reply
        // without changing the stored user.
        JsonObject u = st.row("users", id).deepCopy();
        for (String secret : new String[]{"gt", "cid", "binds"}) u.remove(secret);
        u.addProperty("gz", String.valueOf(st.count("gz", x -> id.equals(s(x, "uid")))));
        u.addProperty("fs", String.valueOf(st.count("gz", x -> id.equals(s(x, "guid")))));
        // Counts likes on this user's posts: each like whose post has this author.
        u.addProperty("z", String.valueOf(st.count("bbs_z", x -> id.equals(s(st.row("bbs", s(x, "bid")), "uid")))));
        u.addProperty("sc", String.valueOf(st.count("sc", x -> id.equals(s(x, "uid")))));
        u.addProperty("katitle", katitle(id));
        return u;
    }

    private String katitle(String me) {
        // The member title shows when any child of the user has vip "1"; viptime is not consulted
        // here.
        boolean vip = me != null && st.count("xs", x -> me.equals(s(x, "uid")) && "1".equals(s(x, "vip"))) > 0;
        return s(st.db.getAsJsonObject("katitle"), vip ? "vip" : "none");
    }

    private JsonObject course(String id) {
        JsonObject k = st.row("ke", id);
        if (k == null) throw new Fail(0, "课程不存在");
        return k;
    }

    private JsonObject order(String me, String id) {
        // Looks up by both id and owner, so another user's order reads as missing.
        JsonObject o = st.first("ord", x -> id.equals(s(x, "id")) && me.equals(s(x, "uid")));
        if (o == null) throw new Fail(0, "订单不存在");
        return o;
    }

    /** What a review is about: lx "1" a booking, "2" an order, "3" a course record of mine. */
    private JsonObject reviewed(String me, Req r) {
        // Any lx other than "1" or "2" reads course records.
        String table = "1".equals(r.field("lx")) ? "yue" : "2".equals(r.field("lx")) ? "ord" : "myke";
        JsonObject src = st.first(table, x -> r.field("id").equals(s(x, "id")) && me.equals(s(x, "uid")));
        if (src == null) throw new Fail(0, "没有可评价的课程");
        // A booking is reviewable only when used (zt "3"), an order when paid or returned (zt "2"
        // or "4"); course records have no state check.
        if ("yue".equals(table) && !"3".equals(s(src, "zt")) || "ord".equals(table) && !"2".equals(s(src, "zt")) && !"4".equals(s(src, "zt")))
            throw new Fail(0, "该课程还不能评价");
        return src;
    }

    /** Courses (Danjie rows) matching the list filters of the request, except the one named skip. */
    private JsonArray courses(Req r, Predicate<JsonObject> kind, String skip) {
        // title and search are joined, so either field may carry the text; the text matches the
        // course title or its institution's title.
        String title = r.field("title") + r.field("search");
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : st.table("ke")) {
            JsonObject k = e.getAsJsonObject(), jg = st.row("jigou", s(k, "jgid"));
            // Reads as kind rejecting the course, or a title filter that is not skipped, not empty
            // and matching neither title.
            if (!kind.test(k) || !"title".equals(skip) && !title.isEmpty() && !s(k, "title").contains(title) && !s(jg, "title").contains(title)) continue;
            // A cityid of "" or "0" means every city.
            if (!r.field("cityid").isEmpty() && !"0".equals(r.field("cityid")) && !r.field("cityid").equals(s(jg, "cityid"))) continue;
            // class and position go through under, so a big label also selects its small labels.
            if (!"class".equals(skip) && !under("classes", s(k, "class"), r.field("class"))) continue;
            if (!"position".equals(skip) && !under("areas", s(jg, "position"), r.field("position"))) continue;
            if (!anyOf(s(k, "label"), r.field("s_label")) || !anyOf(s(k, "age"), r.field("s_age"))) continue;
            JsonObject d = obj("id", s(k, "id"), "lx", s(k, "lx"), "pic", s(k, "pic"), "hy", s(k, "hy"), "title", s(k, "title"),
                    "ktitle", s(k, "ktitle"), "jg", s(k, "jg"), "hxjg", s(k, "hxjg"), "jgid", s(k, "jgid"), "jgtitle", s(jg, "title"), "juli", juli(jg, r));
            d.addProperty("zf", s(jg, "zf"));
            out.add(d);
        }
        // Same ordering as jigou_list: order "1" by distance, "2" by institution zf as strings,
        // highest first.
        if ("1".equals(r.field("order"))) out.sort((a, b) -> Double.compare(km(a, r), km(b, r)));
        if ("2".equals(r.field("order"))) out.sort((a, b) -> s(b, "zf").compareTo(s(a, "zf")));
        JsonArray a = new JsonArray();
        out.forEach(a::add);
        return a;
    }

    /** Big and small labels of a two-level table with the number of courses under each (KeListClass). */
    private JsonObject tree(String table, String field, Req r) {
        // ks ignores the filter of the tree being built, so each label's num counts courses
        // matching all other filters.
        JsonArray ks = courses(r, x -> true, field), big = new JsonArray(), small = new JsonArray();
        // The big list starts with a synthetic "全部" of id "0", which under treats as every course.
        JsonArray bigs = one(obj("id", "0", "pid", "0", "title", "全部"));
        bigs.addAll(st.where(table, x -> "0".equals(s(x, "pid"))));
        for (JsonElement e : bigs) {
            JsonObject b = e.getAsJsonObject().deepCopy();
            b.addProperty("num", num(ks, table, field, s(b, "id")));
            big.add(b);
            // Each big label gets a "全部" entry in small with pid set to the big id, ahead of its
            // own small labels.
            small.add(obj("id", s(b, "id"), "pid", s(b, "id"), "title", "全部"));
            // The synthetic "0" label gets no children, since real top-level rows also have pid
            // "0".
            for (JsonElement c : st.where(table, x -> s(b, "id").equals(s(x, "pid")) && !"0".equals(s(b, "id")))) {
                JsonObject l = c.getAsJsonObject().deepCopy();
                l.addProperty("num", num(ks, table, field, s(l, "id")));
                small.add(l);
            }
        }
        JsonObject out = new JsonObject();
        out.add("big", big);
        out.add("small", small);
        return out;
    }

    private int num(JsonArray ks, String table, String field, String id) {
        int n = 0;
        for (JsonElement e : ks) {
            JsonObject k = st.row("ke", s(e.getAsJsonObject(), "id"));
            // For the area tree the course's position comes from its institution, as in courses.
            if (under(table, "position".equals(field) ? s(st.row("jigou", s(k, "jgid")), "position") : s(k, field), id)) n++;
        }
        return n;
    }

    /** Whether a label id is the chosen one or lies under it ("" and "0" choose all). */
    private boolean under(String table, String id, String chosen) {
        // Only one level is checked: chosen "3" matches id "3" and any row whose pid is "3", but
        // not a grandchild.
        return chosen.isEmpty() || "0".equals(chosen) || chosen.equals(id) || chosen.equals(s(st.row(table, id), "pid"));
    }

    /**
     * Both are comma lists; with have "1,4,7" and chosen "4, 9", ",1,4,7," contains ",4,", so it
     * matches. The added commas stop "1" from matching "12".
     */
    private static boolean anyOf(String have, String chosen) {
        if (chosen.isEmpty()) return true;
        for (String c : chosen.split(",")) if (("," + have + ",").contains("," + c.trim() + ",")) return true;
        return false;
    }

    private static double km(JsonObject o, Req r) {
        // An empty juli sorts after every known distance; otherwise the "km" suffix is dropped and
        // the number parsed.
        return o.get("juli").getAsString().isEmpty() ? Double.MAX_VALUE : Double.parseDouble(o.get("juli").getAsString().replace("km", ""));
    }

    /** Distance from the caller (lat/lng or latitude/longitude) to a row with lat/lng, as "1.2km". */
    static String juli(JsonObject to, Req r) {
        // Joining lets the caller send lat or latitude; a latitude of 0 or a row without lat means
        // no distance.
        String lat = r.field("lat") + r.field("latitude"), lng = r.field("lng") + r.field("longitude");
        if (to == null || !lat.matches("-?[\\d.]+") || !lng.matches("-?[\\d.]+") || Double.parseDouble(lat) == 0 || s(to, "lat").isEmpty()) return "";
        double la1 = Math.toRadians(Double.parseDouble(lat)), la2 = Math.toRadians(Double.parseDouble(s(to, "lat")));
        double dl = Math.toRadians(Double.parseDouble(s(to, "lng")) - Double.parseDouble(lng));
        // Spherical law of cosines with an earth radius of 6371 km; min(1, …) stops rounding from
        // pushing the cosine of nearly equal points above 1, where acos would give NaN.
        double d = 6371 * Math.acos(Math.min(1, Math.sin(la1) * Math.sin(la2) + Math.cos(la1) * Math.cos(la2) * Math.cos(dl)));
        return String.format(java.util.Locale.ROOT, "%.1fkm", d);
    }

    /** One page (page field, 1-based) of a list: {"list": [...], "pagenum": PAGE}. */
    static JsonObject page(JsonArray all, Req r) {
        // A missing, non-numeric or zero page is page 1; page 2 gives items 10 to 19, and a page
        // past the end an empty list.
        int p = r.field("page").matches("\\d+") ? Math.max(1, Integer.parseInt(r.field("page"))) : 1;
        JsonArray list = new JsonArray();
        for (int i = (p - 1) * PAGE; i < Math.min(all.size(), p * PAGE); i++) list.add(all.get(i));
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("pagenum", PAGE);
        return o;
    }

    /** Today and the next six days as booking tabs (Yyrq). */
    private static JsonArray days() {
        String[] w = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
        JsonArray a = new JsonArray();
        for (int i = 0; i < 7; i++) {
            java.time.LocalDate d = java.time.LocalDate.now().plusDays(i);
            // getDayOfWeek is 1 for Monday, so it indexes w minus one; the first tab reads "今天",
            // and substring(5) keeps the month-day part.
            a.add(obj("date", d.toString(), "week", (i == 0 ? "今天" : w[d.getDayOfWeek().getValue() - 1]) + " " + d.toString().substring(5)));
        }
        return a;
    }

    /**
     * Today plus the given number of days as yyyy-MM-dd.
     */
    private static String day(int plus) {
        return java.time.LocalDate.now().plusDays(plus).toString();
    }

    private JsonObject jigou(String id) {
        JsonObject jg = st.row("jigou", id);
        if (jg == null) throw new Fail(0, "机构不存在");
        return jg;
    }

    /** A post that this user may see. */
    private JsonObject post(String id, String me) {
        JsonObject b = st.row("bbs", id);
        // Reads as missing, or neither public nor the caller's; both answer as missing.
        if (b == null || !"1".equals(s(b, "auth")) && !s(b, "uid").equals(me)) throw new Fail(0, "动态不存在");
        return b;
    }

    /** A post as the feeds read it (Bbs); a list shows long texts shortened with more "1". */
    private JsonObject bbs(JsonObject b, String me, Req r, boolean full) {
        JsonObject o = b.deepCopy(), u = st.row("users", s(b, "uid"));
        String id = s(b, "id"), nr = s(b, "nr");
        o.addProperty("uphoto", s(u, "photo"));
        o.addProperty("nickname", s(u, "nickname"));
        // gz is "1" when the caller wrote the post or follows its author.
        o.addProperty("gz", me != null && (me.equals(s(b, "uid")) || st.count("gz", x -> me.equals(s(x, "uid")) && s(b, "uid").equals(s(x, "guid"))) > 0) ? "1" : "0");
        // Only lists cut texts longer than 80 characters to 80 plus an ellipsis and flag more "1".
        o.addProperty("more", !full && nr.length() > 80 ? "1" : "0");
        o.addProperty("nr", !full && nr.length() > 80 ? nr.substring(0, 80) + "…" : nr);
        // hf counts every comment on the post, replies included.
        o.addProperty("hf", String.valueOf(st.count("pl", x -> id.equals(s(x, "bid")))));
        o.addProperty("z", String.valueOf(st.count("bbs_z", x -> id.equals(s(x, "bid")))));
        o.addProperty("isz", me != null && st.count("bbs_z", x -> me.equals(s(x, "uid")) && id.equals(s(x, "bid"))) > 0 ? "1" : "0");
        return o;
    }

    /** A child of this user, or an error. */
    private JsonObject child(String me, String id) {
        JsonObject xs = st.row("xs", id);
        // A child of another user is refused the same way as a missing one.
        if (xs == null || !me.equals(s(xs, "uid"))) throw new Fail(0, "孩子信息不存在");
        return xs;
    }

    /** Keeps the uploaded part "file" and returns its picture path. */
    private String upload(Req r) {
        byte[] b = r.files.get("file");
        if (b == null || b.length == 0) throw new Fail(0, "请上传图片");
        // Files are named in upload order; a first byte of 0xFF, as JPEG data starts, gives .jpg,
        // any other .png.
        String name = "up" + (st.uploads.size() + 1) + ((b[0] & 0xff) == 0xff ? ".jpg" : ".png");
        st.uploads.put(name, b);
        // The "img/" prefix is what ke_hx strips to find these bytes again.
        return "img/" + name;
    }

    private void device(Req r, String table) {
        // Stores brand, model, system version, num and uid with the time, in the table base_init
        // or base_day names.
        st.insert(table, obj("brand", r.field("brand"), "model", r.field("model"), "systemVersion", r.field("systemVersion"),
                "num", r.field("num"), "uid", r.field("uid"), "time", now()));
    }

    // ---- helpers

    static JsonArray one(JsonElement e) {
        // Wraps one element in an array, the shape most replies take.
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        // Arguments pair up as key then value; an odd count runs past the end and throws.
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    static String now() {
        // Local time to the minute; the yyyy-MM-dd start is what jigou_ka's same-day check relies
        // on.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}

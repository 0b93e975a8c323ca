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

import static stubserver.State.s;

/** The server methods of the stand-in, chosen by the form field m (see gaps/api.md). */
class Dispatch {
    static final int PAGE = 10;

    static class Req {
        final Map<String, List<String>> fields = new LinkedHashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        String msg = "成功";

        void add(String k, String v) {
            fields.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }

        String f(String k) {
            List<String> v = fields.get(k);
            return v == null ? "" : v.get(0).trim();
        }

        String last(String k) {
            List<String> v = fields.get(k);
            return v == null ? "" : v.get(v.size() - 1);
        }
    }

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

    JsonElement call(Req r) {
        String m = r.f("m");
        switch (m) {
            case "base_init":
                device(r, "devices");
                return one(st.db.get("init"));
            case "base_initad":
                return one(st.table("adverts"));
            case "base_day":
                device(r, "days");
                return null;
            case "base_up":
                return one(st.db.get("up"));
            case "base_h5err":
                st.insert("h5err", obj("ur", r.f("ur"), "code", r.f("code"), "time", now()));
                return null;
            case "user_gtcid": {
                String me = uid(r);
                st.insert("cids", obj("uid", me == null ? "0" : me, "cid", r.f("cid")));
                return null;
            }
            case "user_myinfo": {
                String me = uid(r);
                return one(me == null ? obj("katitle", katitle(null)) : user(me, me));
            }
            case "message_num": {
                String me = need(r);
                return one(obj("num", String.valueOf(st.count("messages", x -> me.equals(s(x, "uid")) && !"1".equals(s(x, "read"))))));
            }
            case "user_gtreg": {
                String carrier = r.f("token");
                if (carrier.isEmpty()) throw new Fail(0, "一键登录失败");
                JsonObject u = st.first("users", x -> carrier.equals(s(x, "gt")) || carrier.equals(s(x, "mobile")));
                boolean isNew = u == null;
                if (isNew) u = newUser(carrier.matches("1\\d{10}") ? carrier : "");
                u.addProperty("gt", carrier);
                u.addProperty("cid", r.f("cid"));
                return login(u, isNew);
            }
            case "user_phonesn": {
                String mobile = r.f("mobile");
                if (!mobile.matches("1\\d{10}")) throw new Fail(0, "请输入正确的手机号");
                st.sendCode(mobile);
                r.msg = "验证码已发送";
                return null;
            }
            case "user_snlogin":
            case "user_snlogin3": {
                String mobile = r.f("mobile");
                if (r.f("code").isEmpty() || !r.f("code").equals(st.codes.get(mobile))) throw new Fail(0, "验证码错误");
                st.codes.remove(mobile);
                JsonObject u = st.first("users", x -> mobile.equals(s(x, "mobile")));
                boolean isNew = u == null;
                if (isNew) u = newUser(mobile);
                if (m.equals("user_snlogin3")) {
                    if (r.f("typeid").isEmpty()) throw new Fail(0, "授权失败");
                    if (!u.has("binds")) u.add("binds", new JsonArray());
                    u.getAsJsonArray("binds").add(r.f("type3") + ":" + r.f("typeid"));
                }
                return login(u, isNew);
            }
            case "user_login3": {
                String bind = r.f("type3") + ":" + r.f("typeid");
                if (r.f("typeid").isEmpty()) throw new Fail(0, "授权失败");
                JsonObject u = st.first("users", x -> x.has("binds") && x.getAsJsonArray("binds").toString().contains("\"" + bind + "\""));
                if (u == null) throw new Fail(500, "请绑定手机号");
                return login(u, false);
            }
            case "user_info": {
                String me = need(r);
                return one(user(me, me));
            }
            case "user_nickname": {
                String me = need(r);
                String name = r.f("nickname");
                if (name.isEmpty() || name.length() > 16) throw new Fail(0, "请输入16字以内的昵称");
                st.row("users", me).addProperty("nickname", name);
                r.msg = "修改成功";
                return null;
            }
            case "user_photo":
            case "user_face": {
                JsonObject u = st.row("users", need(r));
                String pic = upload(r);
                if (m.equals("user_photo")) u.addProperty("photo", pic);
                else {
                    u.addProperty("face", "1");
                    u.addProperty("face_pic", pic);
                }
                r.msg = "上传成功";
                return null;
            }
            case "user_hzface": {
                JsonObject xs = child(need(r), r.f("hid"));
                xs.addProperty("face_pic", upload(r));
                xs.addProperty("face", "1");
                r.msg = "人脸录入成功";
                return null;
            }
            case "user_hzisface": {
                JsonObject xs = child(need(r), r.f("id"));
                return one(obj("id", s(xs, "id"), "face", s(xs, "face"), "face_pic", s(xs, "face_pic")));
            }
            case "user_gzadd":
            case "user_gzrm": {
                String me = need(r), guid = r.f("guid");
                if (st.row("users", guid) == null || guid.equals(me)) throw new Fail(0, "不能关注该用户");
                st.delete("gz", x -> me.equals(s(x, "uid")) && guid.equals(s(x, "guid")));
                if (m.equals("user_gzadd")) st.insert("gz", obj("uid", me, "guid", guid));
                r.msg = m.equals("user_gzadd") ? "关注成功" : "已取消关注";
                return null;
            }
            case "user_yjsave": {
                String me = need(r);
                if (r.f("nr").isEmpty()) throw new Fail(0, "请输入内容");
                JsonObject yj = st.insert("yj", obj("uid", me, "lx", r.f("lx"), "nr", r.f("nr"), "time", now()));
                yj.add("pics", new JsonArray());
                r.msg = "提交成功";
                return one(obj("id", s(yj, "id")));
            }
            case "user_yjpic": {
                String me = need(r);
                JsonObject yj = st.first("yj", x -> r.f("id").equals(s(x, "id")) && me.equals(s(x, "uid")));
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
                if (st.row("ke", r.f("id")) == null) throw new Fail(0, "课程不存在");
                JsonArray kids = st.where("xs", x -> me.equals(s(x, "uid")));
                if (kids.size() == 0) throw new Fail(0, "请先添加孩子");
                return kids;
            }
            case "user_addxs": {
                JsonObject a = st.db.getAsJsonObject("addxs").deepCopy();
                a.add("yd", st.table("sports"));
                return one(a);
            }
            case "user_xsinfo":
                return child(need(r), r.f("id"));
            case "user_xssave":
            case "user_xsup": {
                String me = need(r);
                JsonObject xs = m.equals("user_xsup") ? child(me, r.f("id")) : obj("uid", me, "vip", "0", "vipok", "0", "viptime", "0", "face", "0", "face_pic", "");
                for (String k : new String[]{"name", "xb", "gx", "sr", "sg", "tz", "card", "yd"}) {
                    if (r.f(k).isEmpty()) throw new Fail(0, "请填写完整的孩子信息");
                    xs.addProperty(k, r.f(k));
                }
                if (!r.f("sr").matches("\\d{4}-\\d{2}-\\d{2}")) throw new Fail(0, "请选择生日");
                if (m.equals("user_xssave")) st.insert("xs", xs);
                r.msg = "保存成功";
                return null;
            }
            case "user_xsdell": {
                JsonObject xs = child(need(r), r.f("id"));
                if ("1".equals(s(xs, "vip")) && "1".equals(s(xs, "vipok"))) throw new Fail(0, "会员孩子不能删除");
                st.delete("xs", x -> x == xs);
                r.msg = "删除成功";
                return null;
            }
            default:
                throw new Fail(0, "未知的方法 " + m);
        }
    }

    // ---- sessions and users

    /** The logged-in user, null for a guest (uid "0"); a token never issued logs the client out. */
    private String uid(Req r) {
        String uid = r.f("uid");
        if (uid.isEmpty() || "0".equals(uid)) return null;
        if (!uid.equals(st.tokens.get(r.last("token"))) || st.row("users", uid) == null) throw new Fail(200, "请重新登录");
        return uid;
    }

    private String need(Req r) {
        String me = uid(r);
        if (me == null) throw new Fail(200, "请先登录");
        return me;
    }

    private JsonObject newUser(String mobile) {
        JsonObject u = obj("nickname", "用户" + (mobile.length() > 4 ? mobile.substring(mobile.length() - 4) : String.valueOf(st.table("users").size() + 1)),
                "photo", "img/avatar.png", "mobile", mobile, "face", "0", "face_pic", "");
        return st.insert("users", u);
    }

    private JsonArray login(JsonObject u, boolean isNew) {
        String id = s(u, "id");
        JsonObject out = user(id, id);
        out.addProperty("token", st.login(id));
        out.addProperty("new", isNew ? "1" : "0");
        return one(out);
    }

    /** A user as the app reads it (User), with counts; me may be null. */
    private JsonObject user(String id, String me) {
        JsonObject u = st.row("users", id).deepCopy();
        for (String secret : new String[]{"gt", "cid", "binds"}) u.remove(secret);
        u.addProperty("gz", String.valueOf(st.count("gz", x -> id.equals(s(x, "uid")))));
        u.addProperty("fs", String.valueOf(st.count("gz", x -> id.equals(s(x, "guid")))));
        u.addProperty("z", String.valueOf(st.count("bbs_z", x -> id.equals(s(st.row("bbs", s(x, "bid")), "uid")))));
        u.addProperty("sc", String.valueOf(st.count("sc", x -> id.equals(s(x, "uid")))));
        u.addProperty("katitle", katitle(id));
        return u;
    }

    private String katitle(String me) {
        boolean vip = me != null && st.count("xs", x -> me.equals(s(x, "uid")) && "1".equals(s(x, "vip"))) > 0;
        return s(st.db.getAsJsonObject("katitle"), vip ? "vip" : "none");
    }

    /** A child of this user, or an error. */
    private JsonObject child(String me, String id) {
        JsonObject xs = st.row("xs", id);
        if (xs == null || !me.equals(s(xs, "uid"))) throw new Fail(0, "孩子信息不存在");
        return xs;
    }

    /** Keeps the uploaded part "file" and returns its picture path. */
    private String upload(Req r) {
        byte[] b = r.files.get("file");
        if (b == null || b.length == 0) throw new Fail(0, "请上传图片");
        String name = "up" + (st.uploads.size() + 1) + ((b[0] & 0xff) == 0xff ? ".jpg" : ".png");
        st.uploads.put(name, b);
        return "img/" + name;
    }

    private void device(Req r, String table) {
        st.insert(table, obj("brand", r.f("brand"), "model", r.f("model"), "systemVersion", r.f("systemVersion"),
                "num", r.f("num"), "uid", r.f("uid"), "time", now()));
    }

    // ---- helpers

    static JsonArray one(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}

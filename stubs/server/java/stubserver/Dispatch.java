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

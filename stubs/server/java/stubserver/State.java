package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;

/**
 * In-memory state of the server stand-in, seeded from stubs/server/data.json. Tables are JSON arrays
 * of rows with string ids; tests read rows, the SMS codes sent and may mark an order paid.
 */
public class State {
    public final JsonObject db;
    final Map<String, String> tokens = new HashMap<>();   // token -> uid
    final Map<String, String> codes = new HashMap<>();    // mobile -> SMS code
    final Map<String, byte[]> uploads = new HashMap<>();  // picture name -> bytes
    private final Random random = new Random();

    State() throws IOException {
        try (Reader in = Files.newBufferedReader(Paths.get("stubs/server/data.json"), StandardCharsets.UTF_8)) {
            db = JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    public synchronized JsonArray table(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    /** The row of a table with this id, or null. */
    public synchronized JsonObject row(String table, String id) {
        return first(table, r -> id != null && id.equals(s(r, "id")));
    }

    synchronized JsonObject first(String table, Predicate<JsonObject> p) {
        for (JsonElement e : table(table)) if (p.test(e.getAsJsonObject())) return e.getAsJsonObject();
        return null;
    }

    synchronized JsonArray where(String table, Predicate<JsonObject> p) {
        JsonArray out = new JsonArray();
        for (JsonElement e : table(table)) if (p.test(e.getAsJsonObject())) out.add(e);
        return out;
    }

    synchronized int count(String table, Predicate<JsonObject> p) {
        return where(table, p).size();
    }

    /** Adds a row under the next free id and returns it. */
    synchronized JsonObject insert(String table, JsonObject row) {
        int max = 0;
        for (JsonElement e : table(table)) {
            String id = s(e.getAsJsonObject(), "id");
            if (id.matches("\\d+")) max = Math.max(max, Integer.parseInt(id));
        }
        row.addProperty("id", String.valueOf(max + 1));
        table(table).add(row);
        return row;
    }

    synchronized void delete(String table, Predicate<JsonObject> p) {
        JsonArray keep = new JsonArray();
        for (JsonElement e : table(table)) if (!p.test(e.getAsJsonObject())) keep.add(e);
        db.add(table, keep);
    }

    /** Issues a login token for this user (login methods use it; tests may too). */
    public synchronized String login(String uid) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(token, uid);
        return token;
    }

    synchronized String sendCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        return code;
    }

    /** The last SMS code sent to this phone by user_phonesn, or null. */
    public synchronized String smsCode(String mobile) {
        return codes.get(mobile);
    }

    /** Marks an order paid, as a payment channel would; only tests call this. */
    public synchronized void setPaid(String orderId) {
        JsonObject o = row("ord", orderId);
        if (o == null || !"1".equals(s(o, "zt"))) return;
        o.addProperty("pay", "1");
        o.addProperty("pay_a", Dispatch.now());
        o.addProperty("zt", "2");
        JsonObject xs = row("xs", s(o, "hid"));
        if ("1".equals(s(o, "lx")) && xs != null) {
            xs.addProperty("vip", "1");
            xs.addProperty("vipok", "1");
            xs.addProperty("viptime", String.valueOf(System.currentTimeMillis() / 1000 + 365L * 86400));
        }
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
}

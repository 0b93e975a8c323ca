package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Stands in for the app's server: takes the form and multipart posts to api/m.php on 127.0.0.1 and
 * a free port, answers {"code","msg","infor"} from the in-memory {@link State}, and serves pictures
 * (uploaded ones, else a small generated PNG) under img/ and update packages under h5/.
 */
public class StubServer {
    public final State state;
    private final HttpServer http;
    private final String root;
    private final Dispatch dispatch;
    private final List<Map<String, List<String>>> requests = new ArrayList<>();
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static byte[] png;

    public static StubServer start() {
        try {
            return new StubServer();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private StubServer() throws IOException {
        state = new State();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        root = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        dispatch = new Dispatch(state);
        http.createContext("/api/m.php", this::api);
        http.createContext("/img/", this::img);
        http.createContext("/h5/", this::apk);
        http.start();
    }

    /** The base URL for RequestClient (system property api.url); Api's "m.php" resolves under it. */
    public String baseUrl() {
        return root + "api/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The text fields of the requests received so far, oldest first. */
    public synchronized List<Map<String, List<String>>> requests() {
        return new ArrayList<>(requests);
    }

    /** The text fields of the last request with this m, or null. */
    public synchronized Map<String, List<String>> lastRequest(String m) {
        for (int i = requests.size() - 1; i >= 0; i--)
            if (requests.get(i).getOrDefault("m", List.of()).contains(m)) return requests.get(i);
        return null;
    }

    private void api(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        Dispatch.Req r = new Dispatch.Req();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (type.startsWith("multipart/") && b.find()) multipart(body, b.group(1), r);
        else form(new String(body, StandardCharsets.UTF_8), r);
        synchronized (this) {
            requests.add(r.fields);
        }
        JsonObject out = new JsonObject();
        try {
            JsonElement infor;
            synchronized (state) {
                infor = dispatch.call(r);
            }
            out.addProperty("code", 1);
            out.addProperty("msg", r.msg);
            out.add("infor", abs(infor == null ? JsonNull.INSTANCE : infor.deepCopy()));
        } catch (Dispatch.Fail f) {
            out.addProperty("code", f.code);
            out.addProperty("msg", f.getMessage());
            out.add("infor", JsonNull.INSTANCE);
        }
        send(ex, "application/json;charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    private void img(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/img/".length());
        byte[] bytes;
        synchronized (state) {
            bytes = state.uploads.get(name);
        }
        if (bytes == null) bytes = png();
        boolean jpeg = bytes.length > 1 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8;
        send(ex, jpeg ? "image/jpeg" : "image/png", bytes);
    }

    /** The update package base_up names (h5/….apk): a small unsigned zip; H5 pages aren't served. */
    private void apk(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/h5/".length());
        if (!name.endsWith(".apk")) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(name.getBytes(StandardCharsets.UTF_8));
        }
        send(ex, "application/vnd.android.package-archive", out.toByteArray());
    }

    private static synchronized byte[] png() throws IOException {
        if (png == null) {
            BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
            for (int i = 0; i < 64; i++) image.setRGB(i % 8, i / 8, 0x3399ff);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            png = out.toByteArray();
        }
        return png;
    }

    private static void send(HttpExchange ex, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** Picture and page paths in the state are relative ("img/…", "h5/…"); answers point back here. */
    private JsonElement abs(JsonElement e) {
        if (e.isJsonObject()) for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) m.setValue(abs(m.getValue()));
        else if (e.isJsonArray()) for (int i = 0; i < e.getAsJsonArray().size(); i++) e.getAsJsonArray().set(i, abs(e.getAsJsonArray().get(i)));
        else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().matches("(img|h5)/.*"))
            return new com.google.gson.JsonPrimitive(root + e.getAsString());
        return e;
    }

    private static void form(String body, Dispatch.Req r) {
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            r.add(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void multipart(byte[] body, String boundary, Dispatch.Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int next = indexOf(body, delim, start);
            int head = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || head < 0 || head > next) break;
            String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, head + 4, next - 2);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                if (headers.contains("filename=")) r.files.put(name.group(1), content);
                else r.add(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }
}

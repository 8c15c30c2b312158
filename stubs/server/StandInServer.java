/*
 * Stand-in for the app's hospital server (NewHYConfig.HTTP), which can't be had here. JDK only.
 * Run from the project root:  java stubs/server/StandInServer.java <port or 0>
 * It listens on 127.0.0.1, prints its port, and answers the app's calls from the users and the
 * newest version in stubs/server/StandInServer.properties. Tokens, profile edits and password
 * changes are kept in memory until it stops. Parameters come as form fields, JSON or multipart;
 * doubled "/" in paths are read as one.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {
    static final Properties data = new Properties();
    /** token -> login id of the user it was issued to */
    static final Map<String, String> tokens = new HashMap<>();

    public static void main(String[] args) throws Exception {
        try (Reader in = new InputStreamReader(new FileInputStream("stubs/server/StandInServer.properties"),
                StandardCharsets.UTF_8)) {
            data.load(in);
        }
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/", StandInServer::handle);
        server.start();
        System.out.println(server.getAddress().getPort());
        System.out.flush();
    }

    static void handle(HttpExchange ex) throws IOException {
        // toString, not getPath: a path starting "//" parses as an authority
        String path = ex.getRequestURI().toString().replaceAll("\\?.*", "").replaceAll("/+", "/");
        Map<String, String> p = params(ex);
        String answer;
        switch (path) {
            case "/m/citizen/login":
                answer = login(p.get("username"), p.get("password"));
                break;
            case "/m/sys/user/preUpdateInfo":
            case "/m/sys/user/updateInfo":
            case "/m/sys/user/updatePwd":
                String user = tokens.get(String.valueOf(p.get("token")));
                answer = user == null ? fail("100", "用户登录失效，请重新登录")
                        : path.endsWith("preUpdateInfo") ? ok("获取成功", profile(user))
                        : path.endsWith("updateInfo") ? updateInfo(user, p) : updatePwd(user, p);
                break;
            case "/m/appupdate/update":
                answer = update(p.get("version"));
                break;
            default:
                if (path.equals("/" + data.getProperty("app.address").replaceAll("^/+", ""))) {
                    send(ex, 200, "application/vnd.android.package-archive",
                            ("stand-in package of version " + data.getProperty("app.version") + "\n").getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
                }
                return;
        }
        send(ex, 200, "application/json;charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
    }

    static String login(String id, String password) {
        String known = data.getProperty("user." + id + ".password");
        if (known == null || !known.equals(password)) {
            return fail("101", "用户名或密码错误");
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, id);
        return ok("登录成功", "{\"token\":" + q(token) + ",\"name\":" + q(field(id, "name")) + "}");
    }

    static String profile(String id) {
        StringBuilder sb = new StringBuilder("{");
        for (String f : new String[]{"id", "name", "email", "remarks", "phone", "mobile"}) {
            sb.append(sb.length() > 1 ? "," : "").append(q(f)).append(':').append(q(field(id, f)));
        }
        return sb.append('}').toString();
    }

    static String updateInfo(String id, Map<String, String> p) {
        if (!field(id, "id").equals(p.get("id"))) {
            return fail("102", "只能修改本人的资料");
        }
        for (String f : new String[]{"email", "phone", "mobile", "remarks"}) {
            data.setProperty("user." + id + "." + f, p.getOrDefault(f, ""));
        }
        return ok("保存成功", null);
    }

    static String updatePwd(String id, Map<String, String> p) {
        if (!field(id, "password").equals(p.get("password"))) {
            return fail("103", "原密码错误");
        }
        data.setProperty("user." + id + ".password", p.get("newPassword"));
        tokens.values().removeIf(id::equals);
        return ok("修改成功", null);
    }

    static String update(String version) {
        int newest = Integer.parseInt(data.getProperty("app.version"));
        int current;
        try {
            current = Integer.parseInt(version);
        } catch (NumberFormatException e) {
            return fail("104", "版本号有误");
        }
        boolean newer = newest > current;
        return ok("", "{\"isUpdate\":" + q(newer ? "1" : "0")
                + ",\"isForce\":" + q(newer && "1".equals(data.getProperty("app.force")) ? "1" : "0")
                + ",\"version\":" + newest + ",\"address\":" + q(data.getProperty("app.address")) + "}");
    }

    static String field(String id, String f) {
        return data.getProperty("user." + id + "." + f, "");
    }

    static String ok(String msg, String dataJson) {
        return "{\"result\":true,\"msg\":" + q(msg) + (dataJson == null ? "" : ",\"data\":" + dataJson) + "}";
    }

    static String fail(String code, String msg) {
        return "{\"result\":false,\"errorcode\":" + q(code) + ",\"msg\":" + q(msg) + "}";
    }

    static String q(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }

    /** The query plus the body's fields: url-encoded form, flat JSON object, or multipart parts without a file. */
    static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        if (type.startsWith("application/json")) {
            body = new String(body.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            Matcher m = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"\\s*:\\s*(\"((?:[^\"\\\\]|\\\\.)*)\"|[^,}\\s]+)").matcher(body);
            while (m.find()) {
                p.put(unescape(m.group(1)), m.group(3) != null ? unescape(m.group(3)) : m.group(2));
            }
        } else if (type.startsWith("multipart/")) {
            String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
            for (String part : body.split(Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
                if (split > 0 && name.find() && !part.substring(0, split).contains("filename=")) {
                    String value = part.substring(split + 4).replaceAll("\r\n$", "");
                    p.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        } else {
            form(body, p);
        }
        return p;
    }

    static void form(String raw, Map<String, String> p) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            p.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
    }

    static String unescape(String s) {
        Matcher m = Pattern.compile("\\\\(u[0-9a-fA-F]{4}|.)").matcher(s);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String e = m.group(1);
            char c = e.length() > 1 ? (char) Integer.parseInt(e.substring(1), 16)
                    : "btnfr".indexOf(e.charAt(0)) >= 0 ? "\b\t\n\f\r".charAt("btnfr".indexOf(e.charAt(0))) : e.charAt(0);
            m.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf(c)));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}

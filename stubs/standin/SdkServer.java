// Stand-in for the SDK's server (sign-in, report and billing service): a small HTTP server on loopback, all state
// in memory, answering the requests the SDK sends (com.ralvinex.net.NetWorkAction paths). Run main() for the example,
// or start(port) in process from the tests, which then read and change its state through the static members below.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.UnaryOperator;

public final class SdkServer {

    /** One account; tests may read and change it through account(name). */
    public static final class Account {
        public final String uid;
        public String username;
        public String password; // null for an account made by phone code only
        public String phone = "";
        public String nick = "";
        public String token; // stays until the password changes
        public boolean idcard;

        Account(String uid) {
            this.uid = uid;
        }
    }

    static final class Code {
        final String code;
        long time;

        Code(String code, long time) {
            this.code = code;
            this.time = time;
        }
    }

    static final long CODE_LIFE = 5 * 60 * 1000L;

    // Settings the tests change; reset() puts them back.
    public static volatile int realNameStatus;   // 0 none, 1 required, 2 asked
    public static volatile int beanStatus;       // ret of /sdk/device
    public static volatile boolean adServed;     // /sdk/ad answers one ad
    public static volatile int alipayDisabled;   // 1 = disabled
    public static volatile int weixinDisabled;   // 1 = disabled
    public static volatile int alipayType;
    public static volatile int weixinType;
    public static volatile boolean sendPrivate = true; // PRIVATE = base64 PKCS#8 RSA key, else ""

    static final Map<String, Account> byName = new LinkedHashMap<>();
    static final Map<String, Account> byUid = new HashMap<>();
    static final Map<String, List<String>> equipNames = new HashMap<>();
    static final Map<String, Code> codes = new HashMap<>(); // purpose + ":" + phone
    static final Map<String, String> lastCodes = new HashMap<>();
    static final List<Map<String, String>> reports = new ArrayList<>();
    static final List<Map<String, String>> orders = new ArrayList<>();
    static int nextUid = 10001;
    static int nextOrder = 1;

    private static HttpServer server;
    static String baseUrl;
    private static KeyPair keyPair;

    /** Starts the server on 127.0.0.1 (port 0 = any free port); a second call returns the running server's URL. */
    public static synchronized String start(int port) {
        if (server != null) {
            return baseUrl;
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/", SdkServer::handle);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        return baseUrl;
    }

    /** args[0] = port (default 8765), each further arg name:password is an account made at start. */
    public static void main(String[] args) {
        String url = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        for (int i = 1; i < args.length; i++) {
            int colon = args[i].indexOf(':');
            addAccount(args[i].substring(0, colon), args[i].substring(colon + 1));
        }
        System.out.println(url);
    }

    /** Clears accounts, codes, reports and orders, and puts the settings back to their defaults. */
    public static synchronized void reset() {
        byName.clear();
        byUid.clear();
        equipNames.clear();
        codes.clear();
        lastCodes.clear();
        reports.clear();
        orders.clear();
        nextUid = 10001;
        nextOrder = 1;
        realNameStatus = 0;
        beanStatus = 0;
        adServed = false;
        alipayDisabled = 0;
        weixinDisabled = 0;
        alipayType = 0;
        weixinType = 0;
        sendPrivate = true;
    }

    /** Makes an account (password null = phone-code account), replacing one of that name. */
    public static synchronized Account addAccount(String username, String password) {
        Account a = new Account(String.valueOf(nextUid++));
        a.username = username;
        a.password = password;
        a.token = randomHex();
        byName.put(username, a);
        byUid.put(a.uid, a);
        return a;
    }

    public static synchronized Account account(String username) {
        return byName.get(username);
    }

    /** The last SMS code sent to the phone (any purpose), or null. */
    public static synchronized String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    /** The accepted reports, each the received params (request_key, sign and the rest). */
    public static synchronized List<Map<String, String>> reports() {
        return new ArrayList<>(reports);
    }

    /** The accepted orders, each the received params plus "path" and "order_id". */
    public static synchronized List<Map<String, String>> orders() {
        return new ArrayList<>(orders);
    }

    static synchronized String privateKeyBase64() {
        return Base64.getEncoder().encodeToString(keyPair().getPrivate().getEncoded());
    }

    private static KeyPair keyPair() {
        if (keyPair == null) {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(1024);
                keyPair = generator.generateKeyPair();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return keyPair;
    }

    /** What a request gets back. */
    static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        Reply(int status, String type, String body) {
            this(status, type, body.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String path = ex.getRequestURI().getPath();
            String rawQuery = ex.getRequestURI().getRawQuery();
            Map<String, String> params = parse(rawQuery, SdkServer::formDecode);
            params.putAll(parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8),
                    SdkServer::formDecode));
            synchronized (SdkServer.class) {
                reply = route(path, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, "text/plain", String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static Reply route(String path, Map<String, String> params) throws Exception {
        if (path.equals("/sdk/report")) {
            return PayApi.report(params);
        }
        if (path.startsWith("/pay/")) {
            return json(PayApi.handle(path, params));
        }
        if (path.startsWith("/page/") || path.startsWith("/paypc/") || path.startsWith("/static/")) {
            return Pages.handle(path);
        }
        Object answer = AccountApi.handle(path, params);
        return answer == null ? new Reply(404, "text/plain", "not found") : json(answer);
    }

    private static Reply json(Object answer) {
        return new Reply(200, "application/json; charset=utf-8", answer.toString());
    }

    /** Query or form text to a map, keys and values passed through decoder; empty pieces are skipped. */
    static Map<String, String> parse(String text, UnaryOperator<String> decoder) {
        Map<String, String> map = new LinkedHashMap<>();
        if (text == null) {
            return map;
        }
        for (String piece : text.split("&")) {
            if (piece.isEmpty()) {
                continue;
            }
            int eq = piece.indexOf('=');
            String key = eq < 0 ? piece : piece.substring(0, eq);
            String value = eq < 0 ? "" : piece.substring(eq + 1);
            map.put(decoder.apply(key), decoder.apply(value));
        }
        return map;
    }

    static String formDecode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** Keys sorted, "sign" left out, joined k=v with &; skipEmpty also leaves out null and empty values. */
    static String signContent(Map<String, String> params, boolean skipEmpty) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (e.getKey().equals("sign") || skipEmpty && (e.getValue() == null || e.getValue().isEmpty())) {
                continue;
            }
            sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }

    static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String randomHex() {
        return md5(System.nanoTime() + ":" + Math.random());
    }
}

// Stand-in for the app's web servers (the *.example hosts): a local HTTP server serving the lists
// and images shipped in stubs/device-data/standin, and logging the POSTed reports and views.
// start() also routes https://*.example to it; the device has no other network and, as a device
// does, refuses network use on the main thread.
package device;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StandInServer {
    private static StandInServer instance;
    /** One line per POST: "path: key=value&..." (decoded), then the raw body. */
    private final List<String> log = new ArrayList<>();
    private final HttpServer server;
    private volatile boolean down;

    /** Lists whose items are the images named PREFIX + cat + "_" + i + ".png", i = 1, 2, ... */
    private static final String[][] LISTS = {
        {"/AppsData/Greeting/greetings.php", "Greetings", "https://greetings.example/images/", ""},
        {"/AppsData/Backgrounds/backgrounds.php", "Backgrounds", "https://frames.example/images/", "bg_"},
    };

    private StandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /** Starts the server once per class loader and routes https://*.example to it. */
    public static synchronized StandInServer start() {
        try {
            if (instance == null) instance = new StandInServer();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // JVM-wide: the routing (installed once) reads the port of the latest start()
        System.setProperty("standin.port", String.valueOf(instance.port()));
        try {
            URL.setURLStreamHandlerFactory(p -> p.equals("https") ? new Route() : null);
        } catch (Error alreadyInstalled) {
            // installed by an earlier start() (maybe another Robolectric sandbox)
        }
        return instance;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Down: every request answers 503 (the app sees an IOException). */
    public void setDown(boolean down) {
        this.down = down;
    }

    public List<String> log() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    public void clearLog() {
        synchronized (log) {
            log.clear();
        }
    }

    /** https://host.example/path → http://127.0.0.1:port/path; other hosts: no network. */
    static final class Route extends URLStreamHandler {
        @Override
        protected URLConnection openConnection(URL u) throws IOException {
            if (onMainThread()) throw new android.os.NetworkOnMainThreadException();
            String port = System.getProperty("standin.port");
            if (!u.getHost().endsWith(".example") || port == null) {
                throw new java.net.UnknownHostException(u.getHost() + " (stand-in device: no network)");
            }
            return new URL("http", "127.0.0.1", Integer.parseInt(port), u.getFile()).openConnection();
        }

        /** Whether the caller is the main thread of its own sandbox (each has its own Looper). */
        private static boolean onMainThread() {
            try {
                Class<?> looper = Class.forName("android.os.Looper", true, Thread.currentThread().getContextClassLoader());
                Object main = looper.getMethod("getMainLooper").invoke(null);
                return main != null && (boolean) looper.getMethod("isCurrentThread").invoke(main);
            } catch (ReflectiveOperationException e) {
                return false;
            }
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = form(ex.getRequestURI().getRawQuery());
        byte[] body;
        int code = 200;
        String type = "application/json";
        if (down) {
            code = 503;
            body = "down".getBytes(StandardCharsets.UTF_8);
        } else if (ex.getRequestMethod().equals("POST")) {
            String raw = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (log) {
                log.add(path + ": " + form(raw) + "\n    raw: " + raw);
            }
            body = "OK".getBytes(StandardCharsets.UTF_8);
            type = "text/plain";
        } else {
            body = list(path, query);
            if (body == null) body = resource(path);
            if (path.endsWith(".png")) type = "image/png";
            if (body == null) {
                code = 404;
                body = "not found".getBytes(StandardCharsets.UTF_8);
            }
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private static byte[] list(String path, Map<String, String> query) {
        for (String[] l : LISTS) {
            if (!l[0].equals(path)) continue;
            String cat = query.getOrDefault("cat", "");
            int count = 0;
            try {
                count = Integer.parseInt(query.getOrDefault("count", "0"));
            } catch (NumberFormatException ignored) {
            }
            StringBuilder json = new StringBuilder("{\"" + l[1] + "\":[");
            for (int i = 1; i <= count && cat.matches("[a-z0-9_]+"); i++) {
                String name = l[3] + cat + "_" + i + ".png";
                if (StandInServer.class.getResource("/standin/images/" + name) == null) break;
                json.append(i > 1 ? "," : "").append("{\"imgurl\":\"").append(l[2]).append(name).append("\"}");
            }
            return json.append("]}").toString().getBytes(StandardCharsets.UTF_8);
        }
        return null;
    }

    private static byte[] resource(String path) throws IOException {
        if (path.contains("..") || path.lastIndexOf('.') < path.lastIndexOf('/')) return null;
        try (InputStream in = StandInServer.class.getResourceAsStream("/standin" + path)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    private static Map<String, String> form(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }
}

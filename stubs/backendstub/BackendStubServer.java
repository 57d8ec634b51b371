// Stand-in for the app's backend server: a local replacement for development and tests, not the real service.
package backendstub;

import static backendstub.Json.obj;

import backendstub.Api.Refused;
import backendstub.Api.Request;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiFunction;
import javax.imageio.ImageIO;

/**
 * A small working stand-in for the app's backend: POST /api/... with a form body, answered with
 * {"response": {...}} computed from in-memory state seeded from a plain text file; GET /images/... serves a
 * generated placeholder PNG.
 */
public final class BackendStubServer {

    private static final Map<String, BiFunction<Store, Request, Map<String, Object>>> ROUTES = new HashMap<>();

    static {
        route("user/login", Api::login);
        route("user/forgotpassword", Api::forgotPassword);
        route("user/changeuserpassword", Api::changePassword);
        route("user/editlinks", Api::editLinks);
        route("user/teamorpersonlist", Api::teamOrPersonList);
        route("cube/cubelist", Api::cubeList);
        route("cube/postcube", Api::postCube);
        route("cube/cubefeed", Api::cubeFeed);
        route("cube/searchcubefeed", Api::searchCubeFeed);
        route("cube/likecube", Api::likeCube);
        route("cube/commentoncube", Api::commentOnCube);
        route("cube/commentlistbycubefeed", Api::commentList);
        route("cube/deletecomment", Api::deleteComment);
        route("cube/deletecubeFeed", Api::deleteCubeFeed);
        route("cube/searchbyuserorteam", Api::profile);
        route("cube/recentcubes", Api::profile);
        route("cube/cubetranslator", Api::cubeTranslator);
        route("cube/updateUserpushnotification", Api::updateNotifications);
        route("cube/usercheckpushnotification", Api::checkNotifications);
        route("team/teamdetail", Api::teamDetail);
        route("team/teamlist", Api::teamList);
        route("team/userbycubeposted", Api::teamMembers);
        route("cube/cubebyvalue", Reports::byValue);
        route("cube/cubebydivision", Reports::byDivision);
        route("cube/cubebyteam", Reports::byTeam);
        route("cube/cubeovertime", Reports::overTime);
        route("cube/cubeoftheweek", Reports::cubeOfTheWeek);
        route("cube/mostreceivedcubes", Reports::mostReceived);
        route("cube/mostreceivedcubesbyteam", Reports::mostReceivedByTeam);
        route("cube/mostsentcubes", Reports::mostSent);
        route("cube/noactivityuser", Reports::noActivity);
    }

    private final Path seedFile;
    private final Object lock = new Object();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private Store store;
    private HttpServer server;
    private ExecutorService executor;

    public BackendStubServer(Path seedFile) {
        this.seedFile = seedFile;
        reset();
    }

    private static void route(String path, BiFunction<Store, Request, Map<String, Object>> endpoint) {
        ROUTES.put("/api/" + path.toLowerCase(Locale.ROOT), endpoint);
    }

    /** Binds 127.0.0.1:port (0 picks a free port) and starts serving. */
    public BackendStubServer start(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException("cannot bind 127.0.0.1:" + port, e);
        }
        executor = Executors.newFixedThreadPool(8);
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /** Throws away every change and reloads the seed file. */
    public void reset() {
        try {
            Store fresh = Store.load(seedFile);
            synchronized (lock) {
                store = fresh;
            }
        } catch (IOException e) {
            throw new UncheckedIOException("cannot read seed " + seedFile, e);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/images/") && ex.getRequestMethod().equals("GET")) {
                serveImage(ex, path.substring("/images/".length()));
                return;
            }
            BiFunction<Store, Request, Map<String, Object>> endpoint = ROUTES.get(path.toLowerCase(Locale.ROOT));
            if (endpoint == null) {
                send(ex, 404, "text/plain; charset=utf-8", "Not found\n".getBytes(StandardCharsets.UTF_8));
            } else if (!ex.getRequestMethod().equals("POST")) {
                send(ex, 405, "text/plain; charset=utf-8", "Use POST\n".getBytes(StandardCharsets.UTF_8));
            } else {
                serveApi(ex, endpoint);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            byte[] body = Json.write(obj("response", obj("status_code", "500", "message", "Stand-in error: " + e)))
                    .getBytes(StandardCharsets.UTF_8);
            send(ex, 500, "application/json; charset=utf-8", body);
        } finally {
            ex.close();
        }
    }

    private void serveApi(HttpExchange ex, BiFunction<Store, Request, Map<String, Object>> endpoint)
            throws IOException {
        Map<String, String> params = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        String host = ex.getRequestHeaders().getFirst("Host");
        Request req = new Request(params, "http://" + (host == null || host.isBlank() ? "127.0.0.1:" + port() : host));
        Map<String, Object> response;
        synchronized (lock) {
            try {
                String company = req.opt("company_id");
                if (company != null && !company.equals(store.companyId)) {
                    throw new Refused("Unknown company");
                }
                response = endpoint.apply(store, req);
            } catch (Refused e) {
                response = obj("status_code", "1", "message", e.getMessage());
            }
        }
        send(ex, 200, "application/json; charset=utf-8",
                Json.write(obj("response", response)).getBytes(StandardCharsets.UTF_8));
    }

    /** Reads a=b&c=d; a bare name without '=' (a null value on the app's side) is left absent. */
    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private void serveImage(HttpExchange ex, String name) throws IOException {
        if (!name.matches("[A-Za-z0-9_.-]+")) {
            send(ex, 404, "text/plain; charset=utf-8", "Not found\n".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, "image/png", images.computeIfAbsent(name, BackendStubServer::placeholderPng));
    }

    /** A 64x64 square in a colour picked from the name. */
    private static byte[] placeholderPng(String name) {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xfff) / 4096f, 0.55f, 0.85f);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }

    /** Usage: BackendStubServer [port (default 8080)] [seed file (default stubs/data/seed.txt)]. */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path seed = Path.of(args.length > 1 ? args[1] : "stubs/data/seed.txt");
        BackendStubServer server = new BackendStubServer(seed).start(port);
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + server.port() + "/api/ (seed " + seed + ")");
    }
}

/*
 * Stand-in for the school's back end, for tests and the app's start on this machine: a small HTTP
 * server on 127.0.0.1 serving the routes and wire format the app expects, from an in-memory store
 * seeded from seed.json. Sign-in approves one test account; payment is a billing stand-in that
 * leaves items unpaid unless a test marks them paid.
 */
package school.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The school's back end as the app sees it: OAuth sign-in for one test account, the API routes
 * (all at the host root), and the browser pages for choosing a schedule and paying. Thread-safe:
 * every request is answered while holding the store's monitor.
 */
public final class SchoolBackend {

    static final String CLIENT_ID = "YOUR_CLIENT_ID";
    static final String CLIENT_SECRET = "YOUR_CLIENT_SECRET";
    static final String REDIRECT_URI = "be.melmetra.app://oauth2redirect";
    private static final long TOKEN_SECONDS = 3600;
    private static final long CODE_MILLIS = 10 * 60 * 1000;
    private static final int MAX_BODY = 20 * 1024 * 1024;
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService executor;
    private final String baseUrl;
    private final Store store;
    private final List<Route> routes = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();

    private SchoolBackend(HttpServer server, ExecutorService executor) {
        this.server = server;
        this.executor = executor;
        this.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        this.store = new Store(baseUrl);
        addRoutes();
    }

    /**
     * Starts a back end on 127.0.0.1 in the seed state.
     *
     * @param port the port, or 0 for a free one
     */
    public static SchoolBackend start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ExecutorService executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "school-backend");
            t.setDaemon(true);
            return t;
        });
        SchoolBackend backend = new SchoolBackend(server, executor);
        server.createContext("/", backend::handle);
        server.setExecutor(executor);
        server.start();
        return backend;
    }

    /** The base URL the app uses, {@code http://127.0.0.1:<port>/}. */
    public String getBaseUrl() {
        return baseUrl;
    }

    /** Stops the server at once. */
    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Runs a back end on the port in args[0] (default 8080) until the process is killed. */
    public static void main(String[] args) throws IOException {
        SchoolBackend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(backend.getBaseUrl());
        try {
            Thread.currentThread().join();
        } catch (InterruptedException e) {
            backend.stop();
        }
    }

    /** Back to the seed state; forgets tokens, codes and the request log. */
    public synchronized void reset() {
        synchronized (store) {
            store.reset();
        }
    }

    /** The billing stand-in: only a test's own call pays an item (credits the personal purse once). */
    public void markPaid(String hash) {
        synchronized (store) {
            store.markPaid(hash);
        }
    }

    /** Whether a personal schedule is chosen; when not, the two schedule routes answer 404. */
    public void setScheduleChosen(boolean chosen) {
        synchronized (store) {
            store.scheduleChosen = chosen;
        }
    }

    /** What GET /pay/enabled answers. */
    public void setPaymentsEnabled(boolean enabled) {
        synchronized (store) {
            store.paymentsEnabled = enabled;
        }
    }

    /** Every access token issued so far now gets 401. */
    public void expireAccessTokens() {
        synchronized (store) {
            store.accessTokens.clear();
        }
    }

    /** Every refresh token issued so far is refused. */
    public void revokeRefreshTokens() {
        synchronized (store) {
            store.refreshTokens.clear();
        }
    }

    /** The requests so far, each as "METHOD /path?query", in order. */
    public List<String> getRequests() {
        synchronized (store) {
            return new ArrayList<>(store.requests);
        }
    }

    /** The last language PUT to /message/personlanguage, or null. */
    public String getPersonLanguage() {
        synchronized (store) {
            return store.personLanguage;
        }
    }

    /** A copy of the stored absence detail, or null. */
    public JsonObject getAbsence(int absenceId) {
        synchronized (store) {
            JsonObject detail = store.absences.get(absenceId);
            return detail == null ? null : detail.deepCopy();
        }
    }

    // ---- routes ----

    private void addRoutes() {
        route("POST", "/oauth/token", false, this::token);
        route("GET", "/oauth/authorize", false, this::authorize);
        route("GET", "/auth/info", true, r -> json(store.user));
        route("GET", "/photo/my", true, r -> new Resp(200, "image/png", Store.resource("photo.png")));
        route("GET", "/card/purse", true, r -> json(store.purses));
        route("GET", "/card/purse/personal", true, r -> json(store.personalPurse()));
        route("GET", "/card/payment/history", true, this::history);
        route("GET", "/rooster/student/personal/activities", true, r -> activities(r, store.studentActivities));
        route("GET", "/rooster/staff/activities", true, r -> activities(r, store.staffActivities));
        route("GET", "/message/my", true, r -> json(store.newsNewestFirst()));
        route("GET", "/message/my/destination/(\\d{1,9})", true, this::newsPage);
        route("PUT", "/message/personlanguage", true, this::personLanguage);
        route("GET", "/pay/enabled", true, r -> json(new JsonPrimitive(store.paymentsEnabled)));
        route("POST", "/pay/item", true, this::payItem);
        route("GET", "/absence/permission", true, r -> json(store.absencePermissions));
        route("GET", "/absence/type", true, r -> json(store.types));
        route("GET", "/absence/kind", true, r -> json(store.kinds));
        route("GET", "/absence/exam", true, r -> json(store.exams));
        route("GET", "/absence/my", true, r -> json(page(r, store.absenceItems())));
        route("POST", "/absence", true, this::addAbsence);
        route("POST", "/absence/document", true, this::uploadToBucket);
        route("GET", "/absence/(\\d{1,9})", true, r -> json(absence(r)));
        route("PUT", "/absence/(\\d{1,9})", true, this::editAbsence);
        route("POST", "/absence/(\\d{1,9})/document", true, this::uploadToAbsence);
        route("GET", "/absence/(\\d{1,9})/document/(\\d{1,9})", false, this::documentBytes);
        route("DELETE", "/absence/(\\d{1,9})/document/([^/]+)", true, this::deleteDocuments);
        route("GET", "/student/personal", false, this::chooseSchedule);
        route("GET", "/item/hash/([^/]+)", false, this::payPage);
        route("GET", "/persoonlijkrooster", false, r -> html(200, "Personal schedule",
                "Choose your personal schedule on this site; the app shows it under Schedule."));
    }

    private Resp token(Req r) {
        if (!(CLIENT_ID + ":" + CLIENT_SECRET).equals(basicCredentials(r.headers.getFirst("Authorization")))) {
            // A wrong or missing Basic client login gets 401 with only a JSON error body here. An
            // OAuth 2.0 token endpoint also sends a WWW-Authenticate header with that 401 when the
            // client authenticated through the Authorization header.
            return error(401, "invalid_client");
        }
        Map<String, String> form = parseQuery(new String(r.body, StandardCharsets.UTF_8));
        String grant = form.get("grant_type");
        if ("authorization_code".equals(grant)) {
            Long expiry = store.codes.remove(form.getOrDefault("code", ""));
            String redirect = form.get("redirect_uri");
            // A missing redirect_uri in the code exchange is accepted here, and the code is not
            // tied to the redirect_uri of its authorize request. OAuth 2.0 requires the token
            // request to repeat that redirect_uri whenever the authorization request included one.
            if (expiry == null || expiry < System.currentTimeMillis()
                    || (redirect != null && !redirect.equals(REDIRECT_URI))) {
                return error(400, "invalid_grant");
            }
        } else if ("refresh_token".equals(grant)) {
            if (!store.refreshTokens.remove(form.getOrDefault("refresh_token", ""))) {
                return error(400, "invalid_grant");
            }
        } else {
            return error(400, grant == null ? "invalid_request" : "unsupported_grant_type");
        }
        String access = randomToken();
        String refresh = randomToken();
        store.accessTokens.put(access, System.currentTimeMillis() + TOKEN_SECONDS * 1000);
        store.refreshTokens.add(refresh);
        JsonObject answer = new JsonObject();
        answer.addProperty("access_token", access);
        answer.addProperty("token_type", "Bearer");
        answer.addProperty("refresh_token", refresh);
        answer.addProperty("expires_in", TOKEN_SECONDS);
        answer.addProperty("accessToken", access);
        answer.addProperty("tokenType", "Bearer");
        answer.addProperty("refreshToken", refresh);
        answer.addProperty("expiresIn", TOKEN_SECONDS);
        return json(answer);
    }

    /** The sign-in page: approves the one test account at once and redirects back with a code. */
    private Resp authorize(Req r) {
        if (!CLIENT_ID.equals(r.params.get("client_id"))) {
            return html(400, "Sign-in", "Unknown client.");
        }
        if (!REDIRECT_URI.equals(r.params.get("redirect_uri"))) {
            return html(400, "Sign-in", "Unknown redirect_uri.");
        }
        if (!"code".equals(r.params.get("response_type"))) {
            return redirect(REDIRECT_URI + "?error=unsupported_response_type");
        }
        String code = randomToken();
        store.codes.put(code, System.currentTimeMillis() + CODE_MILLIS);
        // Any state parameter from the authorize request is dropped from this redirect. An OAuth
        // 2.0 authorization server returns state unchanged alongside the code (and alongside an
        // error) whenever the request carried one.
        return redirect(REDIRECT_URI + "?code=" + code);
    }

    private Resp history(Req r) {
        boolean personal = "1".equals(r.params.get("personal"));
        int personalId = store.personalPurse().get("purseSubTypeId").getAsInt();
        JsonArray result = new JsonArray();
        for (JsonElement e : store.transactions) {
            if (!personal || e.getAsJsonObject().get("purseSubTypeId").getAsInt() == personalId) {
                result.add(e);
            }
        }
        return json(result);
    }

    private Resp activities(Req r, JsonArray activities) {
        if (!store.scheduleChosen) {
            return error(404, "schedule_not_chosen");
        }
        LocalDate start = queryDate(r, "start");
        LocalDate end = queryDate(r, "end");
        if (end.isBefore(start)) {
            return error(400, "end_before_start");
        }
        return json(Store.overlapping(activities, start, end));
    }

    private Resp newsPage(Req r) {
        List<JsonElement> news = new ArrayList<>();
        if (r.match.group(1).equals("3")) {
            store.newsNewestFirst().forEach(news::add);
        }
        return json(page(r, news));
    }

    private Resp personLanguage(Req r) {
        JsonObject body = jsonBody(r);
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (e.getValue().isJsonPrimitive() && e.getValue().getAsJsonPrimitive().isString()) {
                store.personLanguage = e.getValue().getAsString();
                return empty();
            }
        }
        return error(400, "no_language");
    }

    private Resp payItem(Req r) {
        JsonObject body = jsonBody(r);
        BigDecimal amount;
        try {
            amount = body.get("amount").getAsBigDecimal();
        } catch (RuntimeException e) {
            return error(400, "invalid_amount");
        }
        if (amount.signum() <= 0) {
            return error(400, "invalid_amount");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("hash", store.addPayItem(amount, Store.text(body, "destination"),
                Store.text(body, "nameNl"), Store.text(body, "nameEn")));
        return json(answer);
    }

    /** The payment page of the billing stand-in: it never pays; it sends the browser back. */
    private Resp payPage(Req r) {
        if (!store.payItems.containsKey(r.match.group(1))) {
            return html(404, "Payment", "Unknown payment.");
        }
        String back = r.params.get("return");
        return back == null ? html(200, "Payment", "The payment was not completed.") : redirect(back);
    }

    /** The "choose schedule" page: marks the personal schedule chosen and sends the browser back. */
    private Resp chooseSchedule(Req r) {
        store.scheduleChosen = true;
        String back = r.params.get("returnUrl");
        return back == null ? html(200, "Personal schedule", "Your personal schedule is chosen.") : redirect(back);
    }

    private Resp addAbsence(Req r) {
        JsonObject form = jsonBody(r);
        Map<String, List<String>> errors = store.validate(form, true, english(r));
        if (!errors.isEmpty()) {
            return validationErrors(errors);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("absenceId", store.addAbsence(form));
        return json(answer);
    }

    private Resp editAbsence(Req r) {
        editable(absence(r));
        JsonObject form = jsonBody(r);
        Map<String, List<String>> errors = store.validate(form, false, english(r));
        if (!errors.isEmpty()) {
            return validationErrors(errors);
        }
        store.editAbsence(Integer.parseInt(r.match.group(1)), form);
        return empty();
    }

    private Resp uploadToBucket(Req r) {
        JsonObject answer = new JsonObject();
        answer.addProperty("uploadBucketHash", store.newBucket(files(r)));
        return json(answer);
    }

    private Resp uploadToAbsence(Req r) {
        JsonObject detail = editable(absence(r));
        JsonArray ids = new JsonArray();
        store.addDocuments(detail, files(r)).forEach(ids::add);
        return json(ids);
    }

    private Resp deleteDocuments(Req r) {
        JsonObject detail = editable(absence(r));
        Set<Integer> ids = new LinkedHashSet<>();
        for (String id : r.match.group(2).split("[,;+ ]+")) {
            if (!id.matches("\\d{1,9}")) {
                return error(400, "invalid_document_ids");
            }
            ids.add(Integer.parseInt(id));
        }
        store.deleteDocuments(detail, ids);
        return empty();
    }

    private Resp documentBytes(Req r) {
        JsonObject doc = store.document(absence(r), Integer.parseInt(r.match.group(2)));
        byte[] bytes = doc == null ? null : store.documentBytes.get(doc.get("documentId").getAsInt());
        if (bytes == null) {
            return error(404, "not_found");
        }
        return new Resp(200, doc.get("contentType").getAsString(), bytes);
    }

    private JsonObject absence(Req r) {
        JsonObject detail = store.absences.get(Integer.parseInt(r.match.group(1)));
        if (detail == null) {
            throw new HttpError(error(404, "not_found"));
        }
        return detail;
    }

    private static JsonObject editable(JsonObject detail) {
        for (JsonElement p : detail.getAsJsonArray("permissions")) {
            if (p.getAsString().equalsIgnoreCase("EDIT_ABSENTEE")) {
                return detail;
            }
        }
        throw new HttpError(error(403, "forbidden"));
    }

    private static Resp validationErrors(Map<String, List<String>> errors) {
        JsonObject byKey = new JsonObject();
        errors.forEach((key, messages) -> {
            JsonArray list = new JsonArray();
            for (String message : messages) {
                JsonObject error = new JsonObject();
                error.addProperty("errorMessage", message);
                list.add(error);
            }
            byKey.add(key, list);
        });
        JsonObject body = new JsonObject();
        body.add("validationErrors", byKey);
        return new Resp(400, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    // ---- request handling ----

    /** A route: method, whole-path pattern, whether a bearer token is needed, and its handler. */
    private record Route(String method, Pattern pattern, boolean auth, Handler handler) {
    }

    private interface Handler {
        Resp handle(Req r);
    }

    /** A request as the handlers see it: the route's match and the decoded query parameters. */
    private record Req(Matcher match, Map<String, String> params, Headers headers, byte[] body) {
    }

    /** A response: status, Content-Type (null for none), body and extra headers. */
    private record Resp(int status, String contentType, byte[] body, Map<String, String> headers) {
        Resp(int status, String contentType, byte[] body) {
            this(status, contentType, body, Map.of());
        }
    }

    /** Ends a handler early with the given response. */
    private static final class HttpError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final transient Resp resp;

        HttpError(Resp resp) {
            super(null, null, false, false);
            this.resp = resp;
        }
    }

    private void route(String method, String path, boolean auth, Handler handler) {
        routes.add(new Route(method, Pattern.compile(path), auth, handler));
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
            String path = exchange.getRequestURI().getPath();
            String rawQuery = exchange.getRequestURI().getRawQuery();
            Resp resp;
            byte[] body;
            try (InputStream in = exchange.getRequestBody()) {
                body = in.readNBytes(MAX_BODY + 1);
            }
            synchronized (store) {
                store.requests.add(method + " " + exchange.getRequestURI().getRawPath()
                        + (rawQuery == null ? "" : "?" + rawQuery));
                resp = body.length > MAX_BODY ? error(413, "too_large")
                        : dispatch(method, path, rawQuery, exchange.getRequestHeaders(), body);
            }
            send(exchange, resp, method);
        }
    }

    private Resp dispatch(String method, String path, String rawQuery, Headers headers, byte[] body) {
        // Every HEAD request gets 404 here, even on a path with a GET route. HTTP servers normally
        // answer HEAD with the headers a GET would give and no body.
        if (method.equals("HEAD")) {
            return error(404, "not_found");
        }
        List<String> allowed = new ArrayList<>();
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(path);
            if (!m.matches()) {
                continue;
            }
            if (!route.method.equals(method)) {
                allowed.add(route.method);
                continue;
            }
            if (route.auth && !authorized(headers)) {
                return new Resp(401, "application/json; charset=utf-8",
                        "{\"error\":\"invalid_token\"}".getBytes(StandardCharsets.UTF_8),
                        Map.of("WWW-Authenticate", "Bearer error=\"invalid_token\""));
            }
            try {
                return route.handler.handle(new Req(m, parseQuery(rawQuery), headers, body));
            } catch (HttpError e) {
                return e.resp;
            } catch (RuntimeException e) {
                e.printStackTrace();
                return error(500, "server_error");
            }
        }
        if (allowed.isEmpty()) {
            return error(404, "not_found");
        }
        Resp resp = error(405, "method_not_allowed");
        return new Resp(resp.status, resp.contentType, resp.body, Map.of("Allow", String.join(", ", allowed)));
    }

    private boolean authorized(Headers headers) {
        String auth = headers.getFirst("Authorization");
        if (auth == null) {
            return false;
        }
        String[] parts = auth.trim().split("\\s+", 2);
        if (parts.length != 2 || !parts[0].equalsIgnoreCase("Bearer")) {
            return false;
        }
        Long expiry = store.accessTokens.get(parts[1].trim());
        return expiry != null && expiry > System.currentTimeMillis();
    }

    /** The "id:secret" of a Basic Authorization header, or null. */
    private static String basicCredentials(String auth) {
        String[] parts = auth == null ? new String[0] : auth.trim().split("\\s+", 2);
        if (parts.length != 2 || !parts[0].equalsIgnoreCase("Basic")) {
            return null;
        }
        try {
            return new String(Base64.getDecoder().decode(parts[1].trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static void send(HttpExchange exchange, Resp resp, String method) throws IOException {
        Headers headers = exchange.getResponseHeaders();
        if (resp.contentType != null) {
            headers.set("Content-Type", resp.contentType);
        }
        resp.headers.forEach(headers::set);
        byte[] body = resp.body == null ? new byte[0] : resp.body;
        boolean noBody = body.length == 0 || method.equals("HEAD");
        exchange.sendResponseHeaders(resp.status, noBody ? -1 : body.length);
        if (!noBody) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    // ---- helpers ----

    private static Resp json(JsonElement element) {
        return new Resp(200, "application/json; charset=utf-8", GSON.toJson(element).getBytes(StandardCharsets.UTF_8));
    }

    private static Resp empty() {
        return new Resp(200, null, new byte[0]);
    }

    private static Resp error(int status, String code) {
        JsonObject body = new JsonObject();
        body.addProperty("error", code);
        return new Resp(status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static Resp redirect(String location) {
        return new Resp(302, null, new byte[0], Map.of("Location", location));
    }

    private static Resp html(int status, String title, String text) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h1>" + title + "</h1><p>" + text + "</p></body></html>";
        return new Resp(status, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    /** A Spring-Data style page of the list: ?page= (0-based, default 0) and ?size= (default 20). */
    private static JsonObject page(Req r, List<JsonElement> all) {
        int page = intParam(r, "page", 0);
        int size = intParam(r, "size", 20);
        if (page < 0 || size < 1 || size > 1000) {
            throw new HttpError(error(400, "invalid_paging"));
        }
        int total = all.size();
        int totalPages = (total + size - 1) / size;
        JsonArray content = new JsonArray();
        long from = (long) page * size;
        for (long i = from; i < Math.min(total, from + size); i++) {
            content.add(all.get((int) i));
        }
        JsonObject answer = new JsonObject();
        answer.add("content", content);
        answer.addProperty("number", page);
        answer.addProperty("size", size);
        answer.addProperty("totalElements", total);
        answer.addProperty("totalPages", totalPages);
        answer.addProperty("first", page == 0);
        answer.addProperty("last", page >= totalPages - 1);
        answer.addProperty("numberOfElements", content.size());
        answer.addProperty("empty", content.size() == 0);
        return answer;
    }

    private static int intParam(Req r, String name, int fallback) {
        String value = r.params.get(name);
        try {
            return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new HttpError(error(400, "invalid_" + name));
        }
    }

    private static LocalDate queryDate(Req r, String name) {
        try {
            return LocalDate.parse(r.params.getOrDefault(name, ""));
        } catch (DateTimeParseException e) {
            throw new HttpError(error(400, "invalid_" + name));
        }
    }

    private static JsonObject jsonBody(Req r) {
        try {
            JsonElement e = JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8));
            if (e.isJsonObject()) {
                return e.getAsJsonObject();
            }
        } catch (JsonParseException e) {
            // answered below
        }
        throw new HttpError(error(400, "invalid_json"));
    }

    private static List<Multipart.Part> files(Req r) {
        String boundary = Multipart.boundary(r.headers.getFirst("Content-Type"));
        if (boundary == null) {
            throw new HttpError(error(415, "multipart_form_data_expected"));
        }
        List<Multipart.Part> files;
        try {
            files = Multipart.parse(r.body, boundary);
        } catch (IllegalArgumentException e) {
            throw new HttpError(error(400, "invalid_multipart"));
        }
        if (files.isEmpty()) {
            throw new HttpError(error(400, "no_files"));
        }
        return files;
    }

    private static boolean english(Req r) {
        String language = r.headers.getFirst("Accept-Language");
        return language != null && language.trim().toLowerCase(Locale.ROOT).startsWith("en");
    }

    /** Decoded name=value pairs of a query string or form body; the first of a repeated name wins. */
    private static Map<String, String> parseQuery(String query) {
        Map<String, String> params = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                params.putIfAbsent(URLDecoder.decode(name, StandardCharsets.UTF_8),
                        URLDecoder.decode(value, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                params.putIfAbsent(name, value);
            }
        }
        return params;
    }

    private String randomToken() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }
}

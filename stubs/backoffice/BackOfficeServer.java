/*
 * Stand-in for the back office the app talks to (sign-in, version check, store data sync, customers,
 * appointments, handover, host registration, log upload, face features and model). It is not the real service:
 * a small HTTP server on the JDK's com.sun.net.httpserver that keeps its data in memory, loaded at
 * start from one seed file (stubs/backoffice/seed.json, or the file named by -Dbackoffice.seed).
 *
 * Use: BackOfficeServer.start(port) (0 = a free port), baseUrl() ("http://127.0.0.1:<port>/"),
 * stop(). A request path is matched by its ending, so any prefix in front of the paths below
 * (vendor-dispatch/, shop-api2/, a double slash...) is ignored. Parameters are read from the query,
 * a JSON body, a form body or a multipart body. Every reply is HTTP 200 with the envelope
 *   {"status":"success"|"error","messages":[..],"message":..,"errorCode":n|null,"data":..}
 * and for the auth/, system/ and myshop/ paths the fields of "data" stand at the top level too
 * (the callers read token, userId, systeTime, SdkUser... straight from the raw reply).
 * Data paths need the store: its access token (header accessToken/token/Authorization or parameter
 * accessToken) or its "account" parameter (or header, as the face calls send it). Signed requests
 * (sign-in, device binding, registration,
 * VIP check, SN save) carry the "signature" header that Signature checks against the password.
 *
 * Login data sync (for LoadClassRegistry): POST pos/v1/sync/{name} with the store's account, data =
 * array of records; name is one of cashiers (uid, jobNumber, password, name, enable, auths), areas
 * (uid, name), tables (uid, name, number, seatingQuantity, restaurantAreaUid), businessTimes (uid, name,
 * beginTime, endTime "HH:mm:ss"), guiders (uid, name, jobNumber, tel), quickPhrases (uid, content,
 * contentType), products (uid, name, barcode, sellPrice, unitName), customerTags (uid, name);
 * pos/v1/sync/all gives one object holding all of them.
 *
 * Other paths served:
 *   auth/user/signin/ {account, terminalType, clientDeviceUid}, signed ->
 *     {token: JSON text of {accessToken, refreshToken, accessTokenExpiresAt}, userId, isMaster};
 *     unknown account 1031, bad signature 1032, device not bound (account with "deviceUids") 9005
 *   auth/user/bindDeviceUid/, auth/user/refreshToken/ {refreshToken}, auth/user/get/info/ (SdkUser),
 *   auth/user/update/info/, auth/pad/cashier/signin/ {cashierJobNumber, cashierPassword} (1034),
 *   auth/pad/cashier/handover/ {cashierUid, revolvingAmount, startDatetime, endDatetime},
 *   system/querySystemTime/ {systeTime}, version/get/ (SdkVersion from the seed),
 *   myshop/v1/account/SignIn/ {account "store:cashier", password} -> {name: "**storePassword**"},
 *   dispatch/queryAreaDomainConfig.do, splash/get/, posClient/queryDemoAccount,
 *   the root path and api/user/add/byClientDeviceSn (registration with encryptPassword),
 *   pos/v1/user/{queryVipUser, isChildStore, queryStoreWebSizeFullDomain}, pos/v1/Store/GetBelongerInfo,
 *   pos/v1/promotionCouponAlliance/queryCommisionDistributedInfo,
 *   pos/v1/agentSpecifyApi/saveSnToCrmForLianLandicorp, pos/v1/HostExtension/RegisterExtension,
 *   shanmu/cashier/getCashierInfo (header token: a token the server issued; the first cashier, with
 *   its password), pos/v1/customer/{queryCustomerPage, queryAttachedInfo},
 *   pos/v1/ticket/queryCustomerLatestSellTicketInTimeRange,
 *   pos/v1/appointment/{addappomient, updateAppointment, delAppointment, queryappointment,
 *     queryAppointmentV2, queryAppointmentByTel, countByCustomerTel, countByDate, sendAppointmentMsg}
 *     (an update replaces the appointment with the one sent, keeping id, userId and createdDatetime;
 *     appointment status 0 booked, 1 arrived, 2 cancelled: a deleted appointment is cancelled, no
 *     longer listed, and counted in cancelTimes; a query condition's timeType 1 filters on
 *     beginDateTime, 2 on createdDatetime, munalInputStr on the customer's phone or name),
 *   zdwlapi/customerFace/{pageQueryCustomerFaceInfo, saveFeature} (multipart),
 *   log/upload (no uploadaction header: a new session for the request's taskId, data.cashierId
 *     naming it and data.flags the task's flags, 1 logs, 2 database; then headers
 *     uploadaction start|upload|end|error, uploadsession, uploadblock; replies {success, message,
 *     data}; upload(session) gives the bytes received), GET download/{name} (the seed's "files"),
 *   GET vendor_ai_lab/face/common/{model}.zip (the face model: a zip made from the seed's
 *     "faceModels" entry of that name, each file path with its text; the face SDK loads
 *     {abi}/libFAIRecognizer.so from it).
 * cloudPrint/{feie|yly|chase|xp}/{receipt|label|image} (form sn, content): a cloud printer's job,
 *   kept in "cloudPrints" ({id, brand, kind, sn, content}); replied in the brand's form, not the
 *   envelope: feie {ret, msg, data: job id}, yly {error "0", error_description, body {id, origin_id}},
 *   chase {code "0", msg}, xp {code 0, msg, data}; no sn or no content is refused (id empty, error
 *   code).
 * logUploadTask(flags) makes a log upload task (kept in "logTasks") and gives the content the
 * store's sync hands the app for it.
 * store() is the live data (seed plus what the API stored) for tests to read or change.
 */
package backoffice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class BackOfficeServer {

    static final int STATUS_BOOKED = 0, STATUS_ARRIVED = 1, STATUS_CANCELLED = 2;
    static final String[] SYNC_NAMES = {"cashiers", "areas", "tables", "businessTimes", "guiders",
            "quickPhrases", "products", "customerTags"};

    private interface Handler {
        JsonElement handle(Req q) throws Fail;
    }

    /** An error reply: the envelope's errorCode and message. */
    static final class Fail extends Exception {
        final Integer code;

        Fail(Integer code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final class Req {
        String path;
        JsonObject p = new JsonObject();
        Map<String, String> headers = new HashMap<>();
        byte[] body;

        String str(String key) {
            JsonElement e = p.get(key);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        JsonObject obj(String key) {
            JsonElement e = p.get(key);
            if (e != null && e.isJsonPrimitive()) e = JsonParser.parseString(e.getAsString());
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }
    }

    private final JsonObject store;
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Map<String, String> accessTokens = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>();
    private final Map<String, ByteArrayOutputStream> uploads = new HashMap<>();
    private HttpServer http;

    private BackOfficeServer(JsonObject seed) {
        store = seed;
        for (String name : new String[]{"appointments", "handovers", "sentMessages", "faces", "extensions", "logTasks", "cloudPrints"}) {
            if (!store.has(name)) store.add(name, new JsonArray());
        }
        for (JsonElement t : list("tickets")) {
            JsonObject ticket = t.getAsJsonObject();
            if (ticket.has("daysAgo")) {
                ticket.addProperty("datetime", format(System.currentTimeMillis() - ticket.get("daysAgo").getAsLong() * 86400000L));
            }
        }
        routes();
    }

    /** Starts on 127.0.0.1 at the port (0 = a free one) with the data of the seed file. */
    public static BackOfficeServer start(int port) {
        String seedPath = System.getProperty("backoffice.seed", "stubs/backoffice/seed.json");
        try {
            JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8)).getAsJsonObject();
            BackOfficeServer server = new BackOfficeServer(seed);
            server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.http.createContext("/", server::exchange);
            server.http.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backoffice");
                t.setDaemon(true);
                return t;
            }));
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("back office stand-in: " + e.getMessage(), e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The data the server holds (seed plus what the API stored); reads and edits lock on it. */
    public JsonObject store() {
        return store;
    }

    /** The bytes uploaded so far in a log upload session. */
    public synchronized byte[] upload(String session) {
        ByteArrayOutputStream out = uploads.get(session);
        return out == null ? null : out.toByteArray();
    }

    /** A new log upload task asking for the flags; its content as the sync delivers it. */
    public String logUploadTask(int flags) {
        JsonObject task = new JsonObject();
        task.addProperty("taskId", UUID.randomUUID().toString());
        task.addProperty("url", baseUrl() + "log/upload");
        task.addProperty("flags", flags);
        synchronized (store) {
            list("logTasks").add(task);
        }
        return task.toString();
    }

    // ---- HTTP ----

    private void exchange(HttpExchange ex) throws IOException {
        try {
            Req q = read(ex);
            if (q.path.startsWith("download/") || q.path.contains("/download/")) {
                String name = q.path.substring(q.path.lastIndexOf('/') + 1);
                JsonElement file = store.getAsJsonObject("files").get(name);
                if (file == null) {
                    send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "application/octet-stream", file.getAsString().getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            if (q.path.contains("vendor_ai_lab/face/common/")) {
                JsonElement model = store.getAsJsonObject("faceModels").get(q.path.substring(q.path.lastIndexOf('/') + 1));
                if (model == null) {
                    send(ex, 404, "text/plain", "no such model".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "application/zip", zip(model.getAsJsonObject()));
                }
                return;
            }
            if (q.path.contains("cloudPrint/")) {
                JsonObject reply;
                synchronized (this) {
                    reply = cloudPrint(q);
                }
                send(ex, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (q.path.endsWith("log/upload")) {
                JsonObject reply;
                synchronized (this) {
                    reply = logUpload(q);
                }
                send(ex, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            String key = route(q.path);
            if (key == null) {
                send(ex, 404, "text/plain", ("no endpoint " + q.path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject reply = new JsonObject();
            try {
                JsonElement data;
                synchronized (this) {
                    data = routes.get(key).handle(q);
                }
                reply.addProperty("status", "success");
                reply.add("messages", new JsonArray());
                reply.add("errorCode", JsonNull.INSTANCE);
                if ((key.startsWith("auth/") || key.startsWith("system/") || key.startsWith("myshop/") || key.isEmpty())
                        && data != null && data.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : data.getAsJsonObject().entrySet()) {
                        if (!reply.has(e.getKey())) reply.add(e.getKey(), e.getValue());
                    }
                }
                reply.add("data", data == null ? JsonNull.INSTANCE : data);
            } catch (Fail f) {
                reply.addProperty("status", "error");
                JsonArray messages = new JsonArray();
                messages.add(f.getMessage());
                reply.add("messages", messages);
                reply.addProperty("message", f.getMessage());
                reply.addProperty("errorCode", f.code);
                reply.add("data", JsonNull.INSTANCE);
            }
            send(ex, 200, "application/json;charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A zip holding each named file with its text. */
    private static byte[] zip(JsonObject files) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, JsonElement> e : files.entrySet()) {
                zip.putNextEntry(new ZipEntry(e.getKey()));
                zip.write(e.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    /** The route whose path the request path is or ends with; the longest wins. */
    private String route(String path) {
        if (routes.containsKey(path)) return path;
        String best = null;
        for (String key : routes.keySet()) {
            if (!key.isEmpty() && path.endsWith("/" + key) && (best == null || key.length() > best.length())) best = key;
        }
        return best;
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req q = new Req();
        // The raw text: a path starting "//" would otherwise be read as a host name.
        String path = ex.getRequestURI().toString().split("\\?")[0].replaceAll("/+", "/");
        q.path = path.replaceAll("^/|/$", "");
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            q.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
        }
        formInto(q.p, ex.getRequestURI().getRawQuery());
        q.body = ex.getRequestBody().readAllBytes();
        String type = q.headers.getOrDefault("content-type", "");
        String text = new String(q.body, StandardCharsets.UTF_8).trim();
        if (type.startsWith("multipart/form-data")) {
            multipartInto(q.p, q.body, type.substring(type.indexOf("boundary=") + 9));
        } else if (text.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) q.p.add(e.getKey(), e.getValue());
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            formInto(q.p, text);
        }
        return q;
    }

    private static void formInto(JsonObject p, String form) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            p.addProperty(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** Text parts become parameters; file parts are kept as their size. */
    private static void multipartInto(JsonObject p, byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary.replace("\"", ""))) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head) continue;
            String key = part.substring(name + 6, part.indexOf('"', name + 6));
            String value = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            if (part.substring(0, head).contains("filename=")) {
                p.addProperty(key + "Size", value.length());
            } else {
                p.addProperty(key, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    // ---- data helpers ----

    private JsonArray list(String name) {
        return store.has(name) ? store.getAsJsonArray(name) : new JsonArray();
    }

    private static JsonObject find(JsonArray array, String field, String value) {
        if (value == null) return null;
        for (JsonElement e : array) {
            JsonElement f = e.getAsJsonObject().get(field);
            if (f != null && !f.isJsonNull() && f.getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    private static String text(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int intOf(JsonObject o, String field, int dflt) {
        String v = text(o, field);
        return v == null || v.isEmpty() ? dflt : (int) Double.parseDouble(v);
    }

    private static String format(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return f.format(new Date(millis));
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("result", "ok");
        return o;
    }

    private JsonObject account(String name) throws Fail {
        JsonObject account = find(list("accounts"), "account", name == null ? null : name.trim());
        if (account == null) throw new Fail(1031, "account " + name + " does not exist");
        return account;
    }

    /** The store of a data request: by its access token, else by its account parameter. */
    private JsonObject storeOf(Req q) throws Fail {
        String token = q.headers.get("accesstoken");
        if (token == null) token = q.headers.get("token");
        if (token == null) token = q.headers.get("authorization");
        if (token == null) token = q.str("accessToken");
        if (token != null && accessTokens.containsKey(token.replace("Bearer ", ""))) {
            return account(accessTokens.get(token.replace("Bearer ", "")));
        }
        if (q.str("account") == null && q.headers.get("account") != null) return account(q.headers.get("account"));
        if (q.str("account") == null) throw new Fail(1001, "not signed in");
        return account(q.str("account"));
    }

    /** The request's "signature" header must be what the account's password gives for its body. */
    private void checkSigned(Req q, JsonObject account) throws Fail {
        if (!Signature.matches(q.headers.get("signature"), q.body, Signature.key(account))) {
            throw new Fail(1032, "account or password is wrong");
        }
    }

    private JsonObject issueToken(String account) {
        String access = UUID.randomUUID().toString().replace("-", "");
        String refresh = UUID.randomUUID().toString().replace("-", "");
        accessTokens.put(access, account);
        refreshTokens.put(refresh, account);
        JsonObject token = new JsonObject();
        token.addProperty("accessToken", access);
        token.addProperty("refreshToken", refresh);
        token.addProperty("accessTokenExpiresAt", format(System.currentTimeMillis() + 7200000L));
        return token;
    }

    private JsonObject cashier(String jobNumber, String password) throws Fail {
        JsonObject cashier = find(list("cashiers"), "jobNumber", jobNumber);
        if (cashier == null) cashier = find(list("cashiers"), "name", jobNumber);
        if (cashier == null || !String.valueOf(password).equals(text(cashier, "password")) || intOf(cashier, "enable", 1) != 1) {
            throw new Fail(1034, "cashier job number or password is wrong");
        }
        return cashier;
    }

    // ---- endpoints ----

    private void routes() {
        routes.put("auth/user/signin", q -> {
            JsonObject account = account(q.str("account"));
            checkSigned(q, account);
            JsonArray devices = account.has("deviceUids") ? account.getAsJsonArray("deviceUids") : null;
            if (devices != null && !devices.contains(new JsonPrimitive(String.valueOf(q.str("clientDeviceUid"))))) {
                throw new Fail(9005, "this device is not bound to the account");
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("token", issueToken(text(account, "account")).toString());
            reply.add("userId", account.get("userId"));
            reply.add("isMaster", account.get("isMaster"));
            return reply;
        });
        routes.put("auth/user/bindDeviceUid", q -> {
            JsonObject account = account(q.str("account"));
            checkSigned(q, account);
            if (!account.has("deviceUids")) account.add("deviceUids", new JsonArray());
            account.getAsJsonArray("deviceUids").add(String.valueOf(q.str("clientDeviceUid")));
            return ok();
        });
        routes.put("auth/user/refreshToken", q -> {
            String account = refreshTokens.remove(String.valueOf(q.str("refreshToken")));
            if (account == null) throw new Fail(1001, "refresh token is not valid");
            JsonObject reply = new JsonObject();
            reply.addProperty("token", issueToken(account).toString());
            return reply;
        });
        routes.put("auth/user/get/info", q -> {
            JsonObject user = storeOf(q).deepCopy();
            user.remove("password");
            user.remove("passwordMd5");
            user.remove("deviceUids");
            user.add("id", user.get("userId"));
            return user;
        });
        routes.put("auth/user/update/info", q -> {
            JsonObject account = account(q.str("account"));
            for (String field : new String[]{"tel", "company", "email", "industry", "address", "source"}) {
                if (q.str(field) != null) account.addProperty(field, q.str(field));
            }
            return ok();
        });
        Handler register = q -> {
            if (q.str("account") == null || q.str("encryptPassword") == null) throw new Fail(1035, "account and password are required");
            if (find(list("accounts"), "account", q.str("account")) != null) throw new Fail(1036, "account already exists");
            if (!Signature.matches(q.headers.get("signature"), q.body, q.str("encryptPassword"))) {
                throw new Fail(1032, "the registration is not signed with its password");
            }
            JsonObject account = new JsonObject();
            for (String field : new String[]{"account", "tel", "company", "email", "industry", "address", "source"}) {
                account.addProperty(field, q.str(field));
            }
            account.addProperty("passwordMd5", q.str("encryptPassword"));
            account.addProperty("userId", 10001 + list("accounts").size());
            account.addProperty("isMaster", true);
            list("accounts").add(account);
            return ok();
        };
        routes.put("", register);
        routes.put("api/user/add/byClientDeviceSn", register);
        routes.put("auth/pad/cashier/signin", q -> {
            storeOf(q);
            JsonObject cashier = cashier(q.str("cashierJobNumber"), q.str("cashierPassword")).deepCopy();
            cashier.remove("password");
            return cashier;
        });
        routes.put("auth/pad/cashier/handover", q -> {
            storeOf(q);
            if (find(list("cashiers"), "uid", q.str("cashierUid")) == null) throw new Fail(1037, "no cashier " + q.str("cashierUid"));
            JsonObject handover = q.p.deepCopy();
            handover.addProperty("datetime", format(System.currentTimeMillis()));
            list("handovers").add(handover);
            return ok();
        });
        routes.put("system/querySystemTime", q -> {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
            JsonObject time = new JsonObject();
            time.addProperty("systeTime", f.format(new Date()));
            return time;
        });
        routes.put("version/get", q -> {
            JsonObject version = store.getAsJsonObject("version").deepCopy();
            String url = text(version, "url");
            if (url != null && !url.contains("://")) version.addProperty("url", baseUrl() + url);
            return version;
        });
        routes.put("myshop/v1/account/SignIn", q -> {
            String login = String.valueOf(q.str("account"));
            int colon = login.indexOf(':');
            if (colon < 0) throw new Fail(1031, "account should be store:cashier");
            JsonObject account = account(login.substring(0, colon));
            cashier(login.substring(colon + 1), q.str("password"));
            JsonObject reply = new JsonObject();
            reply.addProperty("name", "**" + text(account, "password") + "**");
            return reply;
        });
        routes.put("dispatch/queryAreaDomainConfig.do", q -> {
            account(q.str("account"));
            return list("areaDomainConfigs");
        });
        routes.put("splash/get", q -> list("splashScreens"));
        routes.put("posClient/queryDemoAccount", q -> list("demoAccounts"));
        routes.put("pos/v1/user/queryVipUser", q -> {
            JsonObject account = account(q.str("account"));
            checkSigned(q, account);
            JsonObject status = new JsonObject();
            status.addProperty("vipTypeNumber", q.str("vipTypeNumber"));
            boolean has = account.has("vipTypeNumbers") && account.getAsJsonArray("vipTypeNumbers").contains(new JsonPrimitive(String.valueOf(q.str("vipTypeNumber"))));
            status.addProperty("upgradeMsg", has ? "" : "This edition needs service " + q.str("vipTypeNumber"));
            return status;
        });
        routes.put("pos/v1/user/isChildStore", q -> new JsonPrimitive(intOf(storeOf(q), "childStore", 0)));
        routes.put("pos/v1/user/queryStoreWebSizeFullDomain", q -> {
            storeOf(q);
            JsonObject domain = new JsonObject();
            domain.addProperty("domain", baseUrl());
            return domain;
        });
        routes.put("pos/v1/Store/GetBelongerInfo", q -> {
            String agentTel = text(storeOf(q), "agentTel");
            JsonObject belonger = new JsonObject();
            belonger.addProperty("isAgentUser", agentTel != null && !agentTel.isEmpty());
            belonger.addProperty("agentTel", agentTel);
            return belonger;
        });
        routes.put("pos/v1/promotionCouponAlliance/queryCommisionDistributedInfo", q -> storeOf(q).get("allianceInfo"));
        routes.put("pos/v1/agentSpecifyApi/saveSnToCrmForLianLandicorp", q -> {
            JsonObject account = account(q.str("account"));
            checkSigned(q, account);
            account.addProperty("sn", q.str("sn"));
            return ok();
        });
        routes.put("pos/v1/HostExtension/RegisterExtension", q -> {
            JsonObject extension = new JsonObject();
            extension.addProperty("deviceUid", q.headers.getOrDefault("deviceuid", q.str("deviceUid")));
            extension.addProperty("ipList", q.headers.getOrDefault("iplist", q.str("ipList")));
            list("extensions").add(extension);
            return store.get("host");
        });
        routes.put("shanmu/cashier/getCashierInfo", q -> {
            String token = q.headers.getOrDefault("token", q.str("token"));
            if (token == null || !accessTokens.containsKey(token)) throw new Fail(1001, "token is not valid");
            // with its password: the app signs the portal's cashier in with it
            return list("cashiers").get(0).getAsJsonObject().deepCopy();
        });
        for (String name : SYNC_NAMES) {
            routes.put("pos/v1/sync/" + name, q -> {
                storeOf(q);
                return list(name).deepCopy();
            });
        }
        routes.put("pos/v1/sync/all", q -> {
            storeOf(q);
            JsonObject all = new JsonObject();
            for (String name : SYNC_NAMES) all.add(name, list(name).deepCopy());
            return all;
        });
        customerRoutes();
        appointmentRoutes();
        faceRoutes();
    }

    private void customerRoutes() {
        routes.put("pos/v1/customer/queryCustomerPage", q -> {
            storeOf(q);
            String number = String.valueOf(q.str("number"));
            JsonArray found = new JsonArray();
            for (JsonElement e : list("customers")) {
                JsonObject c = e.getAsJsonObject();
                if (!number.isEmpty() && (number.equals(text(c, "number")) || String.valueOf(text(c, "tel")).contains(number))) {
                    JsonObject copy = c.deepCopy();
                    copy.remove("tagUids");
                    found.add(copy);
                }
            }
            JsonObject page = new JsonObject();
            page.add("sdkCustomers", found);
            return page;
        });
        routes.put("pos/v1/customer/queryAttachedInfo", q -> {
            storeOf(q);
            JsonObject customer = find(list("customers"), "uid", q.str("customerUid"));
            if (customer == null) return null;
            JsonObject info = new JsonObject();
            JsonArray mappings = new JsonArray();
            if (intOf(q.p, "needCustomerTag", 0) == 1 && customer.has("tagUids")) {
                for (JsonElement tag : customer.getAsJsonArray("tagUids")) {
                    JsonObject mapping = new JsonObject();
                    mapping.add("customerUid", customer.get("uid"));
                    mapping.add("customerTagUid", tag);
                    mappings.add(mapping);
                }
            }
            info.add("customerTagMappings", mappings);
            return info;
        });
        routes.put("pos/v1/ticket/queryCustomerLatestSellTicketInTimeRange", q -> {
            storeOf(q);
            JsonObject latest = null;
            for (JsonElement e : list("tickets")) {
                JsonObject t = e.getAsJsonObject();
                String at = text(t, "datetime");
                if (String.valueOf(q.str("customerUid")).equals(text(t, "customerUid"))
                        && inRange(at, q.str("startTime"), q.str("endTime"))
                        && (latest == null || at.compareTo(text(latest, "datetime")) > 0)) {
                    latest = t;
                }
            }
            return latest;
        });
    }

    private static boolean inRange(String at, String begin, String end) {
        return at != null && (begin == null || at.compareTo(begin) >= 0) && (end == null || at.compareTo(end) <= 0);
    }

    private JsonObject appointment(String uid) throws Fail {
        JsonObject appointment = find(list("appointments"), "uid", uid);
        if (appointment == null || intOf(appointment, "status", 0) == STATUS_CANCELLED) {
            throw new Fail(1040, "appointment " + uid + " does not exist");
        }
        return appointment;
    }

    /** Listed appointments (not cancelled) in the time window of a query condition. */
    private JsonArray appointments(JsonObject condition) {
        String field = intOf(condition, "timeType", 1) == 2 ? "createdDatetime" : "beginDateTime";
        String input = text(condition, "munalInputStr");
        JsonArray found = new JsonArray();
        for (JsonElement e : list("appointments")) {
            JsonObject a = e.getAsJsonObject();
            if (intOf(a, "status", 0) == STATUS_CANCELLED
                    || !inRange(text(a, field), text(condition, "beginDateTime"), text(condition, "endDateTime"))) {
                continue;
            }
            if (input != null && !input.isEmpty() && !String.valueOf(text(a, "customerTel")).contains(input)
                    && !String.valueOf(text(a, "customerName")).contains(input)) {
                continue;
            }
            found.add(a.deepCopy());
        }
        return found;
    }

    private void appointmentRoutes() {
        routes.put("pos/v1/appointment/addappomient", q -> {
            JsonObject account = storeOf(q);
            JsonObject appointment = q.obj("appointment");
            String uid = text(appointment, "uid");
            if (uid == null || "0".equals(uid)) {
                uid = String.valueOf(System.currentTimeMillis() * 1000 + list("appointments").size());
                appointment.addProperty("uid", Long.parseLong(uid));
            }
            if (find(list("appointments"), "uid", uid) != null) throw new Fail(1041, "appointment " + uid + " already exists");
            if (text(appointment, "customerTel") == null || text(appointment, "beginDateTime") == null) {
                throw new Fail(1042, "customer phone and appointment time are required");
            }
            String now = format(System.currentTimeMillis());
            appointment.addProperty("id", list("appointments").size() + 1);
            appointment.add("userId", account.get("userId"));
            appointment.addProperty("status", intOf(appointment, "status", STATUS_BOOKED));
            appointment.addProperty("createdDatetime", now);
            appointment.addProperty("updateDateTime", now);
            list("appointments").add(appointment);
            if (intOf(q.p, "unNeedSendMsg", 0) == 0) message(appointment);
            return appointment.deepCopy();
        });
        routes.put("pos/v1/appointment/updateAppointment", q -> {
            storeOf(q);
            JsonObject update = q.obj("appointment");
            JsonObject appointment = appointment(text(update, "uid"));
            // the appointment sent replaces the stored one: what it leaves out is dropped
            for (String key : new ArrayList<>(appointment.keySet())) {
                if (!key.equals("id") && !key.equals("createdDatetime") && !key.equals("userId")) appointment.remove(key);
            }
            for (Map.Entry<String, JsonElement> e : update.entrySet()) {
                if (!e.getKey().equals("id") && !e.getKey().equals("createdDatetime") && !e.getKey().equals("userId")) {
                    appointment.add(e.getKey(), e.getValue());
                }
            }
            appointment.addProperty("updateDateTime", format(System.currentTimeMillis()));
            return appointment.deepCopy();
        });
        routes.put("pos/v1/appointment/delAppointment", q -> {
            storeOf(q);
            JsonObject appointment = appointment(text(q.obj("condition"), "uid"));
            appointment.addProperty("status", STATUS_CANCELLED);
            appointment.addProperty("updateDateTime", format(System.currentTimeMillis()));
            return ok();
        });
        routes.put("pos/v1/appointment/sendAppointmentMsg", q -> {
            storeOf(q);
            message(appointment(q.str("appointmentUid")));
            return ok();
        });
        Handler query = q -> {
            storeOf(q);
            return appointments(q.obj("condition"));
        };
        routes.put("pos/v1/appointment/queryappointment", query);
        routes.put("pos/v1/appointment/queryAppointmentV2", query);
        routes.put("pos/v1/appointment/queryAppointmentByTel", q -> {
            storeOf(q);
            List<JsonObject> byTel = new ArrayList<>();
            for (JsonElement e : appointments(new JsonObject())) {
                if (String.valueOf(q.str("customerTel")).equals(text(e.getAsJsonObject(), "customerTel"))) byTel.add(e.getAsJsonObject());
            }
            byTel.sort((a, b) -> String.valueOf(text(b, "beginDateTime")).compareTo(String.valueOf(text(a, "beginDateTime"))));
            int size = Math.max(1, intOf(q.p, "pageSize", 20));
            int from = Math.max(0, intOf(q.p, "currentPage", 1) - 1) * size;
            JsonArray page = new JsonArray();
            for (int i = from; i < Math.min(byTel.size(), from + size); i++) page.add(byTel.get(i));
            JsonObject reply = new JsonObject();
            reply.add("appointments", page);
            reply.addProperty("currentPage", intOf(q.p, "currentPage", 1));
            reply.addProperty("pageSize", size);
            reply.addProperty("totalCount", byTel.size());
            return reply;
        });
        routes.put("pos/v1/appointment/countByCustomerTel", q -> {
            storeOf(q);
            String now = format(System.currentTimeMillis());
            int total = 0, complete = 0, cancel = 0, overdue = 0;
            for (JsonElement e : list("appointments")) {
                JsonObject a = e.getAsJsonObject();
                if (!String.valueOf(q.str("customerTel")).equals(text(a, "customerTel"))) continue;
                total++;
                int status = intOf(a, "status", 0);
                if (status == STATUS_ARRIVED) complete++;
                if (status == STATUS_CANCELLED) cancel++;
                String end = text(a, "endDateTime") != null ? text(a, "endDateTime") : text(a, "beginDateTime");
                if (status == STATUS_BOOKED && end != null && end.compareTo(now) < 0) overdue++;
            }
            JsonObject counts = new JsonObject();
            counts.addProperty("totalTimes", total);
            counts.addProperty("completeTimes", complete);
            counts.addProperty("cancelTimes", cancel);
            counts.addProperty("overdueTimes", overdue);
            return counts;
        });
        routes.put("pos/v1/appointment/countByDate", q -> {
            storeOf(q);
            JsonObject condition = new JsonObject();
            condition.addProperty("beginDateTime", q.str("startTime"));
            condition.addProperty("endDateTime", q.str("endTime"));
            TreeMap<String, Integer> byDate = new TreeMap<>();
            for (JsonElement e : appointments(condition)) {
                byDate.merge(text(e.getAsJsonObject(), "beginDateTime").substring(0, 10), 1, Integer::sum);
            }
            JsonArray counts = new JsonArray();
            for (Map.Entry<String, Integer> e : byDate.entrySet()) {
                JsonObject count = new JsonObject();
                count.addProperty("date", e.getKey());
                count.addProperty("count", e.getValue());
                counts.add(count);
            }
            return counts;
        });
    }

    /** Records the appointment SMS the back office would send to the customer. */
    private void message(JsonObject appointment) {
        JsonObject sms = new JsonObject();
        sms.add("appointmentUid", appointment.get("uid"));
        sms.add("tel", appointment.get("customerTel"));
        sms.addProperty("content", text(appointment, "customerName") + ": booked for " + text(appointment, "beginDateTime")
                + ", " + intOf(appointment, "numberOfPeople", 0) + " people");
        sms.addProperty("datetime", format(System.currentTimeMillis()));
        list("sentMessages").add(sms);
    }

    private void faceRoutes() {
        routes.put("zdwlapi/customerFace/saveFeature", q -> {
            storeOf(q);
            if (find(list("customers"), "uid", q.str("customerUid")) == null) throw new Fail(1050, "no customer " + q.str("customerUid"));
            if (q.str("faceFeature") == null || q.str("faceFeature").isEmpty()) throw new Fail(1051, "face feature is empty");
            JsonObject face = find(list("faces"), "customerUid", q.str("customerUid"));
            if (face == null) {
                face = new JsonObject();
                face.addProperty("customerUid", Long.parseLong(q.str("customerUid")));
                list("faces").add(face);
            }
            face.addProperty("feature", q.str("faceFeature"));
            face.addProperty("useableData", 1);
            face.addProperty("updateDatetime", format(System.currentTimeMillis()));
            return new JsonPrimitive("ok");
        });
        routes.put("zdwlapi/customerFace/pageQueryCustomerFaceInfo", q -> {
            storeOf(q);
            List<JsonElement> changed = new ArrayList<>();
            for (JsonElement e : list("faces")) {
                if (inRange(text(e.getAsJsonObject(), "updateDatetime"), q.str("lastQueryTime"), null)) changed.add(e);
            }
            int page = Math.max(1, intOf(q.p, "curPage", 1));
            int size = Math.max(1, intOf(q.p, "pageSize", 200));
            JsonArray result = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(changed.size(), page * size); i++) result.add(changed.get(i));
            JsonObject reply = new JsonObject();
            reply.addProperty("curPage", page);
            reply.addProperty("pageSize", size);
            reply.addProperty("totalSize", changed.size());
            reply.add("result", result);
            return reply;
        });
    }

    /**
     * A cloud printer's service: the job (sn, content) is kept in "cloudPrints" with its brand and
     * kind, and the reply is in the brand's own form; a job without a printer or content is refused.
     */
    private JsonObject cloudPrint(Req q) {
        String[] parts = q.path.substring(q.path.indexOf("cloudPrint/") + 11).split("/");
        String brand = parts[0];
        String kind = parts.length > 1 ? parts[1] : "";
        String sn = q.str("sn");
        String content = q.str("content");
        boolean taken = sn != null && !sn.isEmpty() && content != null && !content.isEmpty();
        String jobId = "";
        if (taken) {
            JsonArray jobs = list("cloudPrints");
            jobId = sn + "_" + (jobs.size() + 1);
            JsonObject job = new JsonObject();
            job.addProperty("id", jobId);
            job.addProperty("brand", brand);
            job.addProperty("kind", kind);
            job.addProperty("sn", sn);
            job.addProperty("content", content);
            jobs.add(job);
        }
        String message = taken ? "ok" : sn == null || sn.isEmpty() ? "no printer" : "no content";
        JsonObject reply = new JsonObject();
        switch (brand) {
            case "yly":
                reply.addProperty("error", taken ? "0" : "10");
                reply.addProperty("error_description", message);
                JsonObject body = new JsonObject();
                body.addProperty("id", jobId);
                body.addProperty("origin_id", jobId);
                reply.add("body", body);
                break;
            case "chase":
                reply.addProperty("code", taken ? "0" : "1");
                reply.addProperty("msg", message);
                break;
            case "xp":
                reply.addProperty("code", taken ? 0 : -2);
                reply.addProperty("msg", message);
                reply.addProperty("data", jobId);
                break;
            default:
                reply.addProperty("ret", taken ? 0 : 1002);
                reply.addProperty("msg", message);
                reply.addProperty("data", jobId);
                break;
        }
        return reply;
    }

    /** The log upload protocol: a session, then a start, numbered blocks of bytes and an end. */
    private JsonObject logUpload(Req q) {
        String action = q.headers.getOrDefault("uploadaction", "");
        String session = q.headers.get("uploadsession");
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("message", "");
        if (action.isEmpty()) {
            JsonObject created = q.p.deepCopy();
            if (text(created, "cashierId") == null || text(created, "cashierId").isEmpty()) {
                created.addProperty("cashierId", UUID.randomUUID().toString());
            }
            synchronized (store) {
                JsonObject task = find(list("logTasks"), "taskId", text(created, "taskId"));
                if (task != null) created.add("flags", task.get("flags"));
            }
            uploads.put(text(created, "cashierId"), new ByteArrayOutputStream());
            reply.add("data", created);
        } else if (session == null || !uploads.containsKey(session)) {
            reply.addProperty("success", false);
            reply.addProperty("message", "no upload session " + session);
        } else if (action.equals("start")) {
            uploads.get(session).reset();
        } else if (action.equals("upload")) {
            uploads.get(session).write(q.body, 0, q.body.length);
        } else if (action.equals("error")) {
            reply.addProperty("message", q.str("message"));
        }
        return reply;
    }
}

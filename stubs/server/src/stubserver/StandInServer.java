/*
 * Stand-in for the app's own server, for runs and tests on this machine (it listens on loopback
 * only). The real server can't be had, so this one is written from the app's calls (SprnApi, the
 * ApiConfig paths, the DTOs in data/remote/dto) and does the work on a small data set: it logs
 * users in from its data file (device approval states pending/approved/rejected), registers new
 * ones, hands out a subdivision's data, and keeps what the app sends (readings, photos, journal
 * events, reserve copies, logs, heartbeats), so a reading sent is what it serves back later.
 * Voice interpretation is a plain stand-in: it understands no phrase and says so.
 *
 * State: the data file (stubs/server/data/data.json) plus everything received, kept in
 * <store>/state.json; received files lie under <store>. A later start reads state.json when it
 * is there, so delete the store to begin again from the data file.
 *
 * Start (README): java -cp target/test-classes:<gson jar> stubserver.StandInServer
 *     [--port 8080] [--data stubs/server/data/data.json] [--store target/stand-in-store]
 * then save http://127.0.0.1:<port> as the server URL in the app's Settings.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class StandInServer {
    private static final String P = "/api/v1";
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private record Session(String fsbdvcode, long expiresAt) {
    }

    private final Path dataDir;
    private final Path store;
    private final JsonObject state;
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private HttpServer http;
    private ExecutorService executor;

    public StandInServer(Path dataFile, Path storeDir) throws IOException {
        dataDir = dataFile.toAbsolutePath().getParent();
        store = storeDir.toAbsolutePath();
        Files.createDirectories(store);
        Path saved = store.resolve("state.json");
        state = JsonParser.parseString(Files.readString(Files.exists(saved) ? saved : dataFile)).getAsJsonObject();
        for (String list : List.of("users", "wcheap", "journal", "photos", "reserve_photos")) {
            if (!state.has(list)) state.add(list, new JsonArray());
        }
        for (String map : List.of("reserve_db", "heartbeats")) {
            if (!state.has(map)) state.add(map, new JsonObject());
        }
    }

    /** Starts on 127.0.0.1; port 0 takes a free one. */
    public static StandInServer start(Path dataFile, Path storeDir, int port) throws IOException {
        StandInServer server = new StandInServer(dataFile, storeDir);
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.http.createContext("/", server::handle);
        server.executor = Executors.newFixedThreadPool(8);
        server.http.setExecutor(server.executor);
        server.http.start();
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Drops every token handed out, as their expiry would: the next request with one gets 401. */
    public void expireTokens() {
        sessions.clear();
    }

    public static void main(String[] args) throws IOException {
        int port = 8080;
        Path data = Paths.get("stubs/server/data/data.json");
        Path storeDir = Paths.get("target/stand-in-store");
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--port" -> port = Integer.parseInt(args[i + 1]);
                case "--data" -> data = Paths.get(args[i + 1]);
                case "--store" -> storeDir = Paths.get(args[i + 1]);
                default -> throw new IllegalArgumentException("unknown option " + args[i]);
            }
        }
        StandInServer server = start(data, storeDir, port);
        System.out.println("Server stand-in at " + server.url() + " (store " + server.store + ")");
    }

    // ── HTTP ────────────────────────────────────────────────────────────

    private void handle(HttpExchange ex) throws IOException {
        try {
            String route = ex.getRequestMethod() + " " + ex.getRequestURI().getPath();
            Map<String, List<String>> q = query(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            synchronized (state) {
                switch (route) {
                    case "POST " + P + "/auth/login" -> json(ex, 200, login(obj(body)));
                    case "POST " + P + "/auth/register" -> json(ex, 200, register(obj(body)));
                    case "GET " + P + "/auth/subdivisions" -> json(ex, 200, data(state.get("subdivisions")));
                    case "GET " + P + "/auth/device/status" -> json(ex, 200, deviceStatus(first(q, "fsbdvcode")));
                    default -> {
                        Session session = session(ex);
                        if (session == null) {
                            json(ex, 401, reply(false, "Требуется вход"));
                        } else {
                            authorized(ex, route, q, body, session);
                        }
                    }
                }
            }
        } catch (Exception e) {
            json(ex, 500, reply(false, "Ошибка сервера: " + e));
        } finally {
            ex.close();
        }
    }

    private void authorized(HttpExchange ex, String route, Map<String, List<String>> q, byte[] body, Session s)
            throws IOException {
        String fsb = first(q, "fsbdvcode") == null ? s.fsbdvcode() : first(q, "fsbdvcode");
        switch (route) {
            case "POST " + P + "/auth/logout" -> {
                sessions.remove(token(ex));
                json(ex, 200, reply(true, "Выход выполнен"));
            }
            case "GET " + P + "/auth/user-info" -> json(ex, 200, userInfo(user(s.fsbdvcode())));
            case "GET " + P + "/period/current" -> json(ex, 200, period("period"));
            case "GET " + P + "/period/prom/current" -> json(ex, 200, period("prom_period"));
            case "GET " + P + "/nasel/vedomost/new" -> json(ex, 200, data(rows("vedomost", fsb)));
            case "GET " + P + "/nasel/pokaz/new" -> json(ex, 200, data(rows("pokaz", fsb)));
            case "GET " + P + "/nasel/reason" -> json(ex, 200, data(state.get("reasons")));
            case "GET " + P + "/prom/data/new" -> json(ex, 200, data(rows("prom", fsb)));
            case "GET " + P + "/neplat/data/new" -> json(ex, 200, data(rows("neplat", fsb)));
            case "GET " + P + "/nasel/proverka/new" -> json(ex, 200, data(rows("proverka", fsb)));
            case "GET " + P + "/nasel/wcheap/temp" -> json(ex, 200, data(wcheap(fsb, q)));
            case "POST " + P + "/upload/start" -> json(ex, 200, upload("pokaz", s, obj(body)));
            case "POST " + P + "/upload/prom/start" -> json(ex, 200, upload("prom", s, obj(body)));
            case "POST " + P + "/upload/end" -> json(ex, 200, endUpload(s, obj(body)));
            case "POST " + P + "/nasel/pokaz/journal/batch" -> json(ex, 200, journal(s, obj(body)));
            case "POST " + P + "/photo/upload" -> json(ex, 200, photoUpload("nasel", s, ex, body));
            case "POST " + P + "/photo/prom/upload" -> json(ex, 200, photoUpload("prom", s, ex, body));
            case "POST " + P + "/photo/upload/batch" -> json(ex, 200, photoBatch("photos", "nasel", s, obj(body)));
            case "POST " + P + "/photo/prom/upload/batch" -> json(ex, 200, photoBatch("photos", "prom", s, obj(body)));
            case "GET " + P + "/photo/available" -> json(ex, 200, available(fsb));
            case "GET " + P + "/photo/download" -> photoDownload(ex, "nasel", fsb, first(q, "wcode"));
            case "GET " + P + "/photo/prom/download" -> photoDownload(ex, "prom", fsb, first(q, "wcode"));
            case "GET " + P + "/photo/download/batch" -> zip(ex, filter("photos", p -> is(p, "nasel", fsb)
                    && q.getOrDefault("wcode", List.of()).contains(p.get("wcode").getAsString())));
            case "GET " + P + "/reserve/db/status" -> json(ex, 200, data(reserveDbStatus(s)));
            case "GET " + P + "/reserve/db/download" -> reserveDbDownload(ex, s);
            case "POST " + P + "/file/database" -> json(ex, 200, reserveDbUpload(s, ex, body));
            case "POST " + P + "/photo/reserve/batch" -> json(ex, 200, photoBatch("reserve_photos", "nasel", s, obj(body)));
            case "POST " + P + "/photo/prom/reserve/batch" -> json(ex, 200, photoBatch("reserve_photos", "prom", s, obj(body)));
            case "GET " + P + "/photo/reserve/download" -> zip(ex, filter("reserve_photos",
                    p -> is(p, first(q, "type"), s.fsbdvcode())));
            case "GET " + P + "/photo/reserve/manifest" -> json(ex, 200, data(manifest(s)));
            case "POST " + P + "/file/upload" -> json(ex, 200, fileUpload(s, ex, body));
            case "POST " + P + "/util/log" -> json(ex, 200, clientLog(s, obj(body)));
            case "POST " + P + "/heartbeat" -> json(ex, 200, heartbeat(s, obj(body)));
            case "GET " + P + "/util/time" -> {
                JsonObject time = new JsonObject();
                time.addProperty("datetime", now());
                json(ex, 200, time);
            }
            case "GET " + P + "/app/check-update" -> json(ex, 200, checkUpdate(first(q, "version")));
            case "GET " + P + "/app/download" -> appDownload(ex);
            case "POST " + P + "/voice/interpret" -> json(ex, 200, voice(obj(body)));
            default -> json(ex, 404, reply(false, "Нет такого метода: " + route));
        }
    }

    // ── auth ────────────────────────────────────────────────────────────

    private JsonObject login(JsonObject req) {
        JsonObject user = user(str(req, "fsbdvcode"));
        if (user == null || !str(user, "password").equals(str(req, "password"))) {
            return loginReply(null, "Неверный код участка или пароль", "");
        }
        switch (str(user, "device")) {
            case "approved" -> { }
            case "pending" -> { return loginReply(null, "Устройство ожидает подтверждения", "DEVICE_PENDING"); }
            case "rejected" -> { return loginReply(null, "Устройство отклонено", "DEVICE_REJECTED"); }
            default -> { return loginReply(null, "Устройство не зарегистрировано", "DEVICE_UNKNOWN"); }
        }
        for (String field : List.of("imei", "sn", "nmodel")) user.addProperty(field, str(req, field));
        save();
        String token = UUID.randomUUID().toString();
        long minutes = state.has("token_minutes") ? state.get("token_minutes").getAsLong() : 720;
        long expiresAt = System.currentTimeMillis() + minutes * 60_000;
        sessions.put(token, new Session(str(user, "fsbdvcode"), expiresAt));
        JsonObject reply = loginReply(userInfo(user), "", "");
        reply.addProperty("token", token);
        reply.addProperty("expires_at", utc(expiresAt));
        return reply;
    }

    private JsonObject loginReply(JsonObject user, String message, String errorCode) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", user != null);
        reply.addProperty("token", "");
        reply.addProperty("expires_at", "");
        reply.add("user", user == null ? JsonNull.INSTANCE : user);
        reply.addProperty("message", message);
        reply.addProperty("error_code", errorCode);
        return reply;
    }

    private JsonObject register(JsonObject req) {
        String fsb = str(req, "fsbdvcode");
        if (filter("subdivisions", d -> fsb.equals(str(d, "fsbdvcode"))).isEmpty()) {
            return reply(false, "Участок " + fsb + " не найден");
        }
        if (user(fsb) != null) return reply(false, "Учётная запись участка " + fsb + " уже есть");
        JsonObject user = new JsonObject();
        user.addProperty("fsbdvcode", fsb);
        user.addProperty("sbdvcode", fsb.length() > 2 ? fsb.substring(0, 2) : fsb);
        for (String field : List.of("chiefname", "password", "imei", "sn", "nmodel")) {
            user.addProperty(field, str(req, field));
        }
        user.addProperty("reg_date", now());
        user.addProperty("device", "pending");
        state.getAsJsonArray("users").add(user);
        save();
        return reply(true, "Заявка принята: устройство ожидает подтверждения");
    }

    private JsonObject deviceStatus(String fsb) {
        JsonObject user = fsb == null ? null : user(fsb);
        JsonObject reply = reply(user != null, user == null ? "Учётная запись не найдена" : "");
        reply.addProperty("status", user == null ? "none" : str(user, "device"));
        return reply;
    }

    private Session session(HttpExchange ex) {
        String token = token(ex);
        Session s = token == null ? null : sessions.get(token);
        if (s != null && s.expiresAt() < System.currentTimeMillis()) {
            sessions.remove(token);
            return null;
        }
        return s;
    }

    private static String token(HttpExchange ex) {
        String header = ex.getRequestHeaders().getFirst("Authorization");
        return header != null && header.startsWith("Bearer ") ? header.substring(7).trim() : null;
    }

    private JsonObject user(String fsb) {
        List<JsonObject> found = filter("users", u -> str(u, "fsbdvcode").equals(fsb));
        return found.isEmpty() ? null : found.get(0);
    }

    private JsonObject userInfo(JsonObject user) {
        JsonObject info = new JsonObject();
        for (String field : List.of("fsbdvcode", "sbdvcode", "chiefname", "imei", "sn", "nmodel", "reg_date")) {
            info.addProperty(field, str(user, field));
        }
        info.addProperty("period", str(state, "period"));
        return info;
    }

    private JsonObject period(String key) {
        JsonObject reply = new JsonObject();
        reply.addProperty("period", state.has(key) ? str(state, key) : str(state, "period"));
        return reply;
    }

    // ── readings ────────────────────────────────────────────────────────

    /** Rows of one table for one subdivision; the subdivision key is fsbdvcode in any case. */
    private JsonArray rows(String table, String fsb) {
        JsonArray out = new JsonArray();
        for (JsonElement e : state.getAsJsonArray(table)) {
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                if (f.getKey().equalsIgnoreCase("fsbdvcode") && f.getValue().getAsString().equals(fsb)) out.add(e);
            }
        }
        return out;
    }

    private JsonObject upload(String table, Session s, JsonObject req) {
        String fsb = str(req, "fsbdvcode").isEmpty() ? s.fsbdvcode() : str(req, "fsbdvcode");
        int accepted = 0;
        int rejected = 0;
        JsonArray wcheap = state.getAsJsonArray("wcheap");
        for (JsonElement e : req.getAsJsonArray("records")) {
            JsonObject r = e.getAsJsonObject();
            int wcode = r.get("wcode").getAsInt();
            JsonObject row = null;
            for (JsonElement m : rows(table, fsb)) {
                if (m.getAsJsonObject().get("wcode").getAsInt() == wcode) row = m.getAsJsonObject();
            }
            JsonObject temp = new JsonObject();
            temp.addProperty("fsbdvcode", fsb);
            temp.addProperty("table", table);
            temp.addProperty("wcode", wcode);
            temp.addProperty("currcount", r.get("currcount").getAsInt());
            temp.addProperty("lastdate", str(r, "lastdate"));
            temp.addProperty("period", str(state, "period"));
            temp.addProperty("curruser", str(r, "curruser"));
            temp.addProperty("ddata", now());
            temp.addProperty("ldone", 0);
            if (row == null) {
                temp.addProperty("snote", "Счётчик " + wcode + " не найден на участке " + fsb);
                temp.addProperty("logFalse", 1);
                rejected++;
            } else {
                temp.addProperty("snote", str(r, "snote"));
                temp.addProperty("logFalse", 0);
                row.addProperty("new_currcount", temp.get("currcount").getAsInt());
                row.addProperty("new_lastdate", str(r, "lastdate"));
                row.addProperty("curruser", str(r, "curruser"));
                row.addProperty("ddata", now());
                row.addProperty("upload", 1);
                accepted++;
            }
            // A reading sent again replaces the earlier one for the same meter.
            for (int i = wcheap.size() - 1; i >= 0; i--) {
                JsonObject old = wcheap.get(i).getAsJsonObject();
                if (str(old, "fsbdvcode").equals(fsb) && str(old, "table").equals(table)
                        && old.get("wcode").getAsInt() == wcode) wcheap.remove(i);
            }
            wcheap.add(temp);
        }
        save();
        return reply(true, "Принято показаний: " + accepted + (rejected > 0 ? ", отклонено: " + rejected : ""));
    }

    private JsonObject endUpload(Session s, JsonObject req) {
        String fsb = str(req, "fsbdvcode").isEmpty() ? s.fsbdvcode() : str(req, "fsbdvcode");
        int done = 0;
        for (JsonObject t : filter("wcheap", t -> str(t, "fsbdvcode").equals(fsb))) {
            if (t.get("ldone").getAsInt() == 0 && t.get("logFalse").getAsInt() == 0) {
                t.addProperty("ldone", 1);
                done++;
            }
        }
        save();
        return reply(true, "Отправка завершена, проведено показаний: " + done);
    }

    /** mode=pending_failed: not yet carried through or rejected; failed=true: rejected; else all. */
    private JsonArray wcheap(String fsb, Map<String, List<String>> q) {
        boolean pendingFailed = "pending_failed".equals(first(q, "mode"));
        boolean failedOnly = !pendingFailed && "true".equals(first(q, "failed"));
        JsonArray out = new JsonArray();
        for (JsonObject t : filter("wcheap", t -> str(t, "fsbdvcode").equals(fsb))) {
            boolean failed = t.get("logFalse").getAsInt() == 1;
            boolean pending = t.get("ldone").getAsInt() == 0;
            if (pendingFailed ? pending || failed : !failedOnly || failed) out.add(t);
        }
        return out;
    }

    private JsonObject journal(Session s, JsonObject req) {
        JsonArray stored = state.getAsJsonArray("journal");
        JsonArray accepted = new JsonArray();
        int received = 0;
        for (JsonElement e : req.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            received++;
            long id = item.get("client_event_id").getAsLong();
            String fsb = str(item, "fsbdvcode").isEmpty() ? s.fsbdvcode() : str(item, "fsbdvcode");
            // An event sent twice is stored once and accepted both times.
            if (filter("journal", j -> str(j, "fsbdvcode").equals(fsb) && j.get("client_event_id").getAsLong() == id)
                    .isEmpty()) {
                stored.add(item);
            }
            accepted.add(id);
        }
        save();
        JsonObject reply = reply(true, "");
        reply.addProperty("received", received);
        reply.addProperty("errors", 0);
        reply.add("accepted_ids", accepted);
        return reply;
    }

    // ── photos and files ────────────────────────────────────────────────

    private JsonObject photoUpload(String kind, Session s, HttpExchange ex, byte[] body) throws IOException {
        Map<String, Multipart.Part> parts = Multipart.parse(ex.getRequestHeaders().getFirst("Content-Type"), body);
        Multipart.Part file = parts.get("file");
        if (file == null || file.filename() == null) return reply(false, "Нет файла");
        String fsb = parts.containsKey("fsbdvcode") ? parts.get("fsbdvcode").text() : s.fsbdvcode();
        int wcode = Integer.parseInt(parts.get("wcode").text().trim());
        JsonObject photo = keepPhoto("photos", kind, fsb, wcode, file.filename(), file.data());
        JsonObject reply = reply(true, "");
        reply.addProperty("remote_filename", str(photo, "remote_path"));
        reply.addProperty("file_size", file.data().length);
        return reply;
    }

    private JsonObject photoBatch(String list, String kind, Session s, JsonObject req) throws IOException {
        JsonArray results = new JsonArray();
        int errors = 0;
        JsonArray photos = req.getAsJsonArray("photos");
        for (JsonElement e : photos) {
            JsonObject p = e.getAsJsonObject();
            JsonObject result = new JsonObject();
            result.addProperty("wcode", p.get("wcode").getAsInt());
            result.addProperty("filename", str(p, "filename"));
            try {
                byte[] data = Base64.getDecoder().decode(str(p, "base64data"));
                JsonObject kept = keepPhoto(list, kind, s.fsbdvcode(), p.get("wcode").getAsInt(), str(p, "filename"), data);
                result.addProperty("remote_path", str(kept, "remote_path"));
                result.addProperty("ok", true);
                result.add("error", JsonNull.INSTANCE);
            } catch (IllegalArgumentException bad) {
                errors++;
                result.addProperty("remote_path", "");
                result.addProperty("ok", false);
                result.addProperty("error", "Повреждённые данные фото");
            }
            results.add(result);
        }
        JsonObject reply = reply(errors == 0, errors == 0 ? "" : "Не принято фото: " + errors);
        reply.addProperty("received", photos.size() - errors);
        reply.addProperty("errors", errors);
        reply.addProperty("skipped", 0);
        reply.add("results", results);
        return reply;
    }

    /** Writes the file under the store and indexes it; a new file for the same meter replaces the old one. */
    private JsonObject keepPhoto(String list, String kind, String fsb, int wcode, String filename, byte[] data)
            throws IOException {
        String name = Paths.get(filename).getFileName().toString();
        String remote = list + "/" + kind + "/" + fsb + "/" + name;
        Files.createDirectories(store.resolve(remote).getParent());
        Files.write(store.resolve(remote), data);
        JsonArray index = state.getAsJsonArray(list);
        for (int i = index.size() - 1; i >= 0; i--) {
            JsonObject old = index.get(i).getAsJsonObject();
            boolean same = "photos".equals(list) ? old.get("wcode").getAsInt() == wcode : str(old, "filename").equals(name);
            if (is(old, kind, fsb) && same) index.remove(i);
        }
        JsonObject photo = new JsonObject();
        photo.addProperty("kind", kind);
        photo.addProperty("fsbdvcode", fsb);
        photo.addProperty("wcode", wcode);
        photo.addProperty("filename", name);
        photo.addProperty("remote_path", remote);
        photo.addProperty("size", data.length);
        index.add(photo);
        if ("photos".equals(list)) {
            for (JsonElement row : rows("nasel".equals(kind) ? "pokaz" : "prom", fsb)) {
                if (row.getAsJsonObject().get("wcode").getAsInt() == wcode) {
                    row.getAsJsonObject().addProperty("remote_file_photo", remote);
                    row.getAsJsonObject().addProperty("photo_upload", 1);
                }
            }
        }
        save();
        return photo;
    }

    private JsonObject available(String fsb) {
        JsonArray list = new JsonArray();
        for (JsonObject p : filter("photos", p -> is(p, "nasel", fsb))) {
            JsonObject item = new JsonObject();
            for (String field : List.of("wcode", "filename", "remote_path", "size")) item.add(field, p.get(field));
            list.add(item);
        }
        JsonObject reply = reply(true, "");
        reply.add("data", list);
        return reply;
    }

    private void photoDownload(HttpExchange ex, String kind, String fsb, String wcode) throws IOException {
        List<JsonObject> found = filter("photos", p -> is(p, kind, fsb) && p.get("wcode").getAsString().equals(wcode));
        if (found.isEmpty()) {
            json(ex, 404, reply(false, "Фото нет на сервере"));
            return;
        }
        String remote = str(found.get(0), "remote_path");
        ex.getResponseHeaders().set("X-Remote-Path", remote);
        bytes(ex, "image/jpeg", Files.readAllBytes(store.resolve(remote)));
    }

    /** The files as one ZIP, each under its own name; 404 when there are none. */
    private void zip(HttpExchange ex, List<JsonObject> files) throws IOException {
        if (files.isEmpty()) {
            json(ex, 404, reply(false, "Фото нет"));
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (JsonObject f : files) {
                zip.putNextEntry(new ZipEntry(str(f, "filename")));
                zip.write(Files.readAllBytes(store.resolve(str(f, "remote_path"))));
                zip.closeEntry();
            }
        }
        bytes(ex, "application/zip", out.toByteArray());
    }

    private JsonObject manifest(Session s) {
        JsonObject manifest = new JsonObject();
        for (String type : List.of("nasel", "prom")) {
            JsonObject sizes = new JsonObject();
            for (JsonObject p : filter("reserve_photos", p -> is(p, type, s.fsbdvcode()))) {
                sizes.addProperty(str(p, "filename"), p.get("size").getAsLong());
            }
            manifest.add(type, sizes);
        }
        return manifest;
    }

    private JsonObject reserveDbUpload(Session s, HttpExchange ex, byte[] body) throws IOException {
        Map<String, Multipart.Part> parts = Multipart.parse(ex.getRequestHeaders().getFirst("Content-Type"), body);
        Multipart.Part file = parts.get("file");
        if (file == null) return reply(false, "Нет файла БД");
        String fsb = parts.containsKey("fsbdvcode") ? parts.get("fsbdvcode").text() : s.fsbdvcode();
        String remote = "reserve_db/" + fsb + "/" + Paths.get(file.filename() == null ? "msprn.db.zip" : file.filename()).getFileName();
        Files.createDirectories(store.resolve(remote).getParent());
        Files.write(store.resolve(remote), file.data());
        JsonObject meta = new JsonObject();
        meta.addProperty("remote_path", remote);
        meta.addProperty("datetime", now());
        meta.addProperty("size", file.data().length);
        meta.addProperty("modified", System.currentTimeMillis());
        meta.addProperty("description", parts.containsKey("description") ? parts.get("description").text() : "");
        state.getAsJsonObject("reserve_db").add(fsb, meta);
        save();
        return reply(true, "Резерв БД сохранён");
    }

    private JsonObject reserveDbStatus(Session s) {
        JsonObject meta = state.getAsJsonObject("reserve_db").getAsJsonObject(s.fsbdvcode());
        JsonObject status = new JsonObject();
        status.addProperty("exists", meta != null);
        status.addProperty("datetime", meta == null ? "" : str(meta, "datetime"));
        status.addProperty("size", meta == null ? 0 : meta.get("size").getAsLong());
        status.addProperty("modified", meta == null ? 0 : meta.get("modified").getAsLong());
        return status;
    }

    private void reserveDbDownload(HttpExchange ex, Session s) throws IOException {
        JsonObject meta = state.getAsJsonObject("reserve_db").getAsJsonObject(s.fsbdvcode());
        if (meta == null) {
            json(ex, 404, reply(false, "Резерва БД нет"));
            return;
        }
        bytes(ex, "application/octet-stream", Files.readAllBytes(store.resolve(str(meta, "remote_path"))));
    }

    private JsonObject fileUpload(Session s, HttpExchange ex, byte[] body) throws IOException {
        Map<String, Multipart.Part> parts = Multipart.parse(ex.getRequestHeaders().getFirst("Content-Type"), body);
        Multipart.Part file = parts.get("file");
        if (file == null) return reply(false, "Нет файла");
        String name = parts.containsKey("name") ? parts.get("name").text() : file.filename();
        Path target = store.resolve("uploads").resolve(s.fsbdvcode()).resolve(Paths.get(name).getFileName());
        Files.createDirectories(target.getParent());
        Files.write(target, file.data());
        return reply(true, "Файл получен");
    }

    private JsonObject clientLog(Session s, JsonObject req) throws IOException {
        Path target = store.resolve("uploads").resolve(s.fsbdvcode()).resolve("client.log");
        Files.createDirectories(target.getParent());
        Files.writeString(target, now() + " " + str(req, "log") + "\n", StandardCharsets.UTF_8,
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        return reply(true, "");
    }

    // ── service ─────────────────────────────────────────────────────────

    private JsonObject heartbeat(Session s, JsonObject req) {
        req.addProperty("received_at", now());
        state.getAsJsonObject("heartbeats").add(s.fsbdvcode(), req);
        save();
        JsonObject reply = reply(true, "");
        reply.addProperty("server_time", now());
        return reply;
    }

    private JsonObject checkUpdate(String clientVersion) {
        JsonObject app = state.getAsJsonObject("app_update");
        JsonObject reply = new JsonObject();
        boolean held = app != null && Files.exists(dataDir.resolve(str(app, "file")));
        reply.addProperty("has_update", held && compareVersions(str(app, "version"), clientVersion) > 0);
        reply.addProperty("version", held ? str(app, "version") : "");
        reply.addProperty("show_version", held ? str(app, "show_version") : "");
        reply.addProperty("time_interval", held ? app.get("time_interval").getAsLong() : 0);
        return reply;
    }

    private void appDownload(HttpExchange ex) throws IOException {
        JsonObject app = state.getAsJsonObject("app_update");
        Path file = app == null ? null : dataDir.resolve(str(app, "file"));
        if (file == null || !Files.exists(file)) {
            json(ex, 404, reply(false, "Обновления нет"));
            return;
        }
        bytes(ex, "application/vnd.android.package-archive", Files.readAllBytes(file));
    }

    private static JsonObject voice(JsonObject req) {
        JsonObject command = new JsonObject();
        command.addProperty("command", "unknown");
        for (String field : List.of("target", "query", "preset", "value")) command.add(field, JsonNull.INSTANCE);
        command.addProperty("say", "Фраза «" + str(req, "text") + "» не распознана: сервер команды не разбирает");
        JsonObject reply = new JsonObject();
        reply.add("command", command);
        return reply;
    }

    // ── helpers ─────────────────────────────────────────────────────────

    private List<JsonObject> filter(String list, Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : state.getAsJsonArray(list)) {
            if (keep.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static boolean is(JsonObject photo, String kind, String fsb) {
        return str(photo, "kind").equals(kind) && str(photo, "fsbdvcode").equals(fsb);
    }

    private void save() {
        try {
            Files.writeString(store.resolve("state.json"), GSON.toJson(state), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("state not saved", e);
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject obj(byte[] body) {
        return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static JsonObject reply(boolean success, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", success);
        reply.addProperty("message", message);
        return reply;
    }

    private static JsonObject data(JsonElement data) {
        JsonObject reply = reply(true, "");
        reply.add("data", data == null ? new JsonArray() : data);
        return reply;
    }

    private static String first(Map<String, List<String>> q, String key) {
        List<String> values = q.get(key);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    private static Map<String, List<String>> query(String raw) {
        Map<String, List<String>> q = new LinkedHashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            q.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
        return q;
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\D+");
        String[] y = (b == null ? "" : b).split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(part(x, i), part(y, i));
            if (d != 0) return d;
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        return i < parts.length && !parts[i].isEmpty() ? Integer.parseInt(parts[i]) : 0;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private static String utc(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    private static void json(HttpExchange ex, int code, JsonElement body) throws IOException {
        byte[] data = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, data.length);
        ex.getResponseBody().write(data);
    }

    private static void bytes(HttpExchange ex, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, data.length);
        ex.getResponseBody().write(data);
    }
}

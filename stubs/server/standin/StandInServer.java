/*
 * Stand-in for the app's mail server, for tests and tries on this machine only. It listens on
 * 127.0.0.1, serves the endpoints of com.norlatra.retrofitHelper.Mail2WorldApi and does their work
 * on state kept in memory, loaded from a data file (stubs/server/data.json unless the system
 * property standin.data names another): accounts (email, token, member id),
 * their contacts, groups and calendar events (one revision counter for all), calendars, public
 * contacts, composer groups, drive files and the states of messages.
 * A request whose email and token do not match an account gets 401.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StandInServer {

    /** The answer for a request whose account is not known. */
    public static final class Unauthorized extends Exception {
    }

    /** One endpoint: takes the request's JSON body and gives the answer's. */
    private interface Route {
        JsonElement handle(JsonObject body) throws Unauthorized;
    }

    /** One endpoint that reads the request itself and answers bytes (file transfers). */
    private interface RawRoute {
        byte[] handle(HttpExchange exchange) throws Unauthorized, IOException;
    }

    /** The data file: the system property standin.data, else stubs/server/data.json. */
    private static final String DATA_FILE = System.getProperty("standin.data", "stubs/server/data.json");
    private static final String SYNC = "/algsyncrestapiv9/";
    private static final String REST = "/algrestapiv9/";

    private static StandInServer shared;

    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, RawRoute> rawRoutes = new HashMap<>();
    private final Map<String, JsonObject> accounts = new LinkedHashMap<>();
    private long nextId;

    /**
     * The server of this process, started on a free port at first use; the app's m2w.server
     * setting points at it. Its state is loaded at start and by reset().
     */
    public static synchronized StandInServer shared() throws IOException {
        if (shared == null) {
            shared = new StandInServer(0);
            System.setProperty("m2w.server", shared.url());
        }
        return shared;
    }

    public StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        routes.put(SYNC + "contacts/init", body -> initialLoad(account(body), "contacts", body));
        routes.put(SYNC + "contacts/sync", body -> sync(account(body), "contacts", body));
        routes.put(SYNC + "groups/init", body -> initialLoad(account(body), "groups", body));
        routes.put(SYNC + "groups/sync", body -> sync(account(body), "groups", body));
        routes.put(SYNC + "calendars/list", body -> account(body).getAsJsonArray("calendars"));
        routes.put(SYNC + "events/init", body -> initialLoad(account(body), "events", body));
        routes.put(SYNC + "events/sync", body -> sync(account(body), "events", body));
        routes.put(REST + "groups/composer", this::composerGroups);
        routes.put(REST + "contacts/public", this::publicContacts);
        routes.put(REST + "messages/status", this::messageStates);
        routes.put(REST + "files/list", this::fileList);
        routes.put(REST + "files/delete", this::deleteFile);
        routes.put(REST + "drive/space", body -> freeSpace(account(body)));
        rawRoutes.put(REST + "files/upload", this::uploadFile);
        reset();
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Forgets every change and loads the data file again. */
    public synchronized void reset() throws IOException {
        accounts.clear();
        nextId = 1000;
        try (Reader reader = Files.newBufferedReader(Paths.get(DATA_FILE), StandardCharsets.UTF_8)) {
            for (JsonElement element : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("accounts")) {
                JsonObject account = element.getAsJsonObject();
                account.addProperty("rev", 0);
                for (String kind : new String[]{"contacts", "groups", "events", "calendars", "publicContacts", "composerGroups", "messages"}) {
                    if (!account.has(kind)) {
                        account.add(kind, new JsonArray());
                    }
                }
                for (String kind : new String[]{"contacts", "groups", "events"}) {
                    for (JsonElement item : account.getAsJsonArray(kind)) {
                        JsonObject stored = item.getAsJsonObject();
                        if (!stored.has("id")) {
                            stored.addProperty("id", nextId++);
                        }
                        stored.addProperty("type", 1);
                        if (kind.equals("events")) {
                            stored.addProperty("id_2", 0);
                        }
                        stored.addProperty("rev", nextRevision(account));
                    }
                }
                if (!account.has("files")) {
                    account.add("files", new JsonObject());
                }
                for (String type : account.getAsJsonObject("files").keySet()) {
                    for (JsonElement file : account.getAsJsonObject("files").getAsJsonArray(type)) {
                        JsonObject stored = file.getAsJsonObject();
                        byte[] bytes = stored.remove("text").getAsString().getBytes(StandardCharsets.UTF_8);
                        stored.addProperty("data", Base64.getEncoder().encodeToString(bytes));
                        stored.addProperty("size", bytes.length);
                    }
                }
                accounts.put(account.get("email").getAsString(), account);
            }
        }
    }

    /** The first account of the data file. */
    public synchronized JsonObject firstAccount() {
        return accounts.values().iterator().next();
    }

    /** The stored state of an account, for a test to look at. */
    public synchronized JsonObject account(String email) {
        return accounts.get(email);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Route route = routes.get(path);
        int status = 200;
        String answer = "";
        RawRoute rawRoute = rawRoutes.get(path);
        if (route == null && rawRoute == null && path.startsWith(REST + "files/")) {
            rawRoute = this::downloadFile;
        }
        if (route == null && rawRoute != null) {
            byte[] bytes;
            int rawStatus = 200;
            try {
                synchronized (this) {
                    bytes = rawRoute.handle(exchange);
                }
            } catch (Unauthorized e) {
                bytes = null;
                rawStatus = 401;
            }
            if (bytes == null && rawStatus == 200) {
                rawStatus = 404;
            }
            exchange.sendResponseHeaders(rawStatus, bytes == null || bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes == null ? new byte[0] : bytes);
            }
            return;
        }
        if (route == null) {
            status = 404;
        } else {
            try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
                JsonElement body = JsonParser.parseReader(reader);
                synchronized (this) {
                    answer = route.handle(body.isJsonObject() ? body.getAsJsonObject() : new JsonObject()).toString();
                }
            } catch (Unauthorized e) {
                status = 401;
            } catch (RuntimeException e) {
                status = 500;
                answer = String.valueOf(e);
            }
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The account that the body's email and token name. */
    public JsonObject account(JsonObject body) throws Unauthorized {
        return account(string(body, "email"), string(body, "token"));
    }

    public JsonObject account(String email, String token) throws Unauthorized {
        JsonObject account = email == null ? null : accounts.get(email);
        if (account == null || !account.get("token").getAsString().equals(token)) {
            throw new Unauthorized();
        }
        return account;
    }

    public long nextRevision(JsonObject account) {
        long revision = account.get("rev").getAsLong() + 1;
        account.addProperty("rev", revision);
        return revision;
    }

    public long nextId() {
        return nextId++;
    }

    private static String string(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : null;
    }

    private static long number(JsonObject body, String key, long fallback) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsLong() : fallback;
    }

    /** A page of the live items with a revision of at least "from", ordered by id. */
    private JsonObject initialLoad(JsonObject account, String kind, JsonObject body) {
        long from = number(body, "from", 0);
        boolean content = !body.has("includecontent") || body.get("includecontent").getAsBoolean();
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement element : account.getAsJsonArray(kind)) {
            JsonObject item = element.getAsJsonObject();
            if (item.get("type").getAsInt() != 3 && item.get("rev").getAsLong() >= from) {
                JsonObject copy = item.deepCopy();
                copy.remove("id_cl");
                if (!content) {
                    copy.remove("cnt");
                }
                items.add(copy);
            }
        }
        items.sort((a, b) -> Long.compare(a.get("id").getAsLong(), b.get("id").getAsLong()));
        return page(account, items, body);
    }

    /**
     * Applies the uploaded items (on the first page only, as the client sends them with every
     * page), then answers a page of every item with a revision of at least "from".
     */
    private JsonObject sync(JsonObject account, String kind, JsonObject body) {
        JsonArray stored = account.getAsJsonArray(kind);
        if (number(body, "pagenumber", 1) == 1 && body.has("items")) {
            for (JsonElement element : body.getAsJsonArray("items")) {
                JsonObject upload = element.getAsJsonObject();
                int type = Integer.parseInt(string(upload, "type"));
                JsonObject item = type == 1 ? new JsonObject() : find(stored, number(upload, "id", -1));
                if (item == null) {
                    continue;
                }
                if (type == 1) {
                    item.addProperty("id", nextId());
                    stored.add(item);
                }
                if (kind.equals("events")) {
                    item.addProperty("id_2", number(upload, "id_2", 0));
                }
                if (upload.has("id_cl")) {
                    item.add("id_cl", upload.get("id_cl"));
                }
                item.addProperty("type", type);
                if (type == 3) {
                    item.remove("cnt");
                } else {
                    item.add("cnt", kind.equals("events") ? eventContent(upload.getAsJsonObject("cnt"), item.getAsJsonObject("cnt"))
                            : serverDates(upload.getAsJsonObject("cnt")));
                }
                item.addProperty("rev", nextRevision(account));
            }
        }
        long from = number(body, "from", 0);
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement element : stored) {
            if (element.getAsJsonObject().get("rev").getAsLong() >= from) {
                items.add(element.getAsJsonObject());
            }
        }
        items.sort((a, b) -> Long.compare(a.get("rev").getAsLong(), b.get("rev").getAsLong()));
        return page(account, items, body);
    }

    /**
     * An uploaded event's content as the server keeps it: its "type" is the calendar type sent
     * (1 to 4), else the stored one, else an appointment; the time zone code is a number.
     */
    private static JsonObject eventContent(JsonObject cnt, JsonObject stored) {
        long type = number(cnt, "type", -1);
        cnt.addProperty("type", type >= 1 && type <= 4 ? type : stored != null && stored.has("type") ? stored.get("type").getAsInt() : 1);
        cnt.addProperty("id_tz", number(cnt, "id_tz", 21));
        if (!cnt.has("attendees")) {
            cnt.add("attendees", new JsonArray());
        }
        return cnt;
    }

    /** Contact dates arrive as yyyy-MM-dd and are kept, and answered, as the server writes them. */
    private static JsonObject serverDates(JsonObject cnt) {
        for (String key : new String[]{"brt", "ann"}) {
            String date = cnt == null ? null : string(cnt, key);
            if (date != null && date.matches("\\d{4}-\\d{2}-\\d{2}")) {
                cnt.addProperty(key, date.substring(5, 7) + "/" + date.substring(8) + "/" + date.substring(0, 4) + " 12:00:00 AM");
            }
        }
        return cnt;
    }

    private static JsonObject find(JsonArray items, long id) {
        for (JsonElement element : items) {
            if (element.getAsJsonObject().get("id").getAsLong() == id) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject page(JsonObject account, List<JsonObject> items, JsonObject body) {
        int length = (int) number(body, "pagelength", 100);
        int start = (int) Math.min(items.size(), (number(body, "pagenumber", 1) - 1) * length);
        JsonArray page = new JsonArray();
        for (JsonObject item : items.subList(start, Math.min(items.size(), start + length))) {
            page.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("count", page.size());
        answer.addProperty("total", items.size());
        answer.addProperty("maxrev", account.get("rev").getAsLong());
        answer.add("items", page);
        return answer;
    }

    private JsonElement composerGroups(JsonObject body) throws Unauthorized {
        JsonArray answers = new JsonArray();
        for (JsonElement element : body.getAsJsonArray("accounts")) {
            JsonObject account = account(element.getAsJsonObject());
            JsonArray groups = account.getAsJsonArray("composerGroups");
            JsonObject data = new JsonObject();
            data.addProperty("count", groups.size());
            data.add("groups", groups);
            JsonObject answer = new JsonObject();
            answer.add("subkey", account.get("memberId"));
            answer.add("data", data);
            answers.add(answer);
        }
        JsonObject answer = new JsonObject();
        answer.add("accounts", answers);
        return answer;
    }

    /** The state of each asked message: its flags and folder ("1"), or not found ("2"). */
    private JsonElement messageStates(JsonObject body) throws Unauthorized {
        JsonArray states = new JsonArray();
        for (JsonElement id : body.getAsJsonArray("ids")) {
            JsonObject state = new JsonObject();
            state.addProperty("messageId", id.getAsString());
            state.addProperty("state", "2");
            for (JsonElement message : account(body).getAsJsonArray("messages")) {
                if (message.getAsJsonObject().get("messageId").getAsString().equalsIgnoreCase(id.getAsString())) {
                    state = message.getAsJsonObject().deepCopy();
                    state.addProperty("state", "1");
                }
            }
            states.add(state);
        }
        JsonObject answer = new JsonObject();
        answer.add("messages", states);
        return answer;
    }

    /** The account's files of the type, each with a link it can be downloaded from. */
    private JsonArray files(JsonObject account, String type) {
        JsonObject files = account.getAsJsonObject("files");
        if (!files.has(type)) {
            files.add(type, new JsonArray());
        }
        return files.getAsJsonArray(type);
    }

    private JsonObject describe(JsonObject file) {
        JsonObject answer = file.deepCopy();
        answer.remove("data");
        answer.addProperty("link", url() + REST + "files/" + file.get("fileId").getAsString());
        return answer;
    }

    private JsonElement fileList(JsonObject body) throws Unauthorized {
        JsonArray list = new JsonArray();
        for (JsonElement file : files(account(body), string(body, "type"))) {
            list.add(describe(file.getAsJsonObject()));
        }
        JsonObject answer = new JsonObject();
        answer.add("files", list);
        return answer;
    }

    private JsonElement deleteFile(JsonObject body) throws Unauthorized {
        files(account(body), string(body, "type")).asList().removeIf(
                file -> file.getAsJsonObject().get("fileId").getAsString().equalsIgnoreCase(string(body, "fileId")));
        JsonObject answer = new JsonObject();
        answer.addProperty("deleted", true);
        return answer;
    }

    private JsonElement freeSpace(JsonObject account) {
        long used = 0;
        for (String type : account.getAsJsonObject("files").keySet()) {
            for (JsonElement file : files(account, type)) {
                used += file.getAsJsonObject().get("size").getAsLong();
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("free", number(account, "quota", Long.MAX_VALUE) - used);
        return answer;
    }

    /** Stores the request body as a new file: email and token in headers, type and name in the query. */
    private byte[] uploadFile(HttpExchange exchange) throws Unauthorized, IOException {
        JsonObject account = account(exchange.getRequestHeaders().getFirst("email"), exchange.getRequestHeaders().getFirst("token"));
        Map<String, String> query = new HashMap<>();
        for (String pair : exchange.getRequestURI().getQuery().split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(parts[0], parts.length > 1 ? parts[1] : "");
        }
        byte[] bytes = exchange.getRequestBody().readAllBytes();
        long now = System.currentTimeMillis();
        JsonObject file = new JsonObject();
        file.addProperty("fileId", String.format("%032X", nextId()));
        file.addProperty("title", query.get("name"));
        file.addProperty("size", bytes.length);
        file.addProperty("mimeType", exchange.getRequestHeaders().getFirst("Content-Type"));
        file.addProperty("folder", query.get("type"));
        file.addProperty("issued", now);
        file.addProperty("updated", now);
        file.addProperty("data", Base64.getEncoder().encodeToString(bytes));
        files(account, query.get("type")).add(file);
        return describe(file).toString().getBytes(StandardCharsets.UTF_8);
    }

    /** A file's bytes, by the file id at the end of its link; null when there is none. */
    private byte[] downloadFile(HttpExchange exchange) {
        String path = exchange.getRequestURI().getPath();
        String fileId = path.substring(path.lastIndexOf('/') + 1);
        for (JsonObject account : accounts.values()) {
            for (String type : account.getAsJsonObject("files").keySet()) {
                for (JsonElement file : files(account, type)) {
                    if (file.getAsJsonObject().get("fileId").getAsString().equalsIgnoreCase(fileId)) {
                        return Base64.getDecoder().decode(file.getAsJsonObject().get("data").getAsString());
                    }
                }
            }
        }
        return null;
    }

    private JsonElement publicContacts(JsonObject body) throws Unauthorized {
        JsonObject account = account(body);
        boolean content = !body.has("includecontent") || body.get("includecontent").getAsBoolean();
        JsonArray contacts = new JsonArray();
        for (JsonElement element : account.getAsJsonArray("publicContacts")) {
            JsonObject contact = element.getAsJsonObject().deepCopy();
            if (!content) {
                contact.keySet().removeIf(key -> key.startsWith("mw:"));
            }
            contacts.add(contact);
        }
        JsonObject answer = new JsonObject();
        answer.add("contacts", contacts);
        return answer;
    }
}

/*
 * Stand-in of the app's back end: a small HTTP server (JDK com.sun.net.httpserver and Gson) that
 * answers every rest/ call of the app from its in-memory state and serves the uploaded files.
 * Every rest/ reply is HTTP 200 with the JSON envelope {success, code, content, ...}.
 */
package com.lanvelix.maopai.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import com.lanvelix.maopai.server.ServerState.Account;
import com.lanvelix.maopai.server.ServerState.Chunked;
import com.lanvelix.maopai.server.ServerState.Event;
import com.lanvelix.maopai.server.ServerState.Item;
import com.lanvelix.maopai.server.ServerState.Person;
import com.lanvelix.maopai.server.ServerState.StoredFile;
import com.lanvelix.maopai.server.ServerState.VerifyCode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    public static final int DEFAULT_PORT = 8089;
    private static final int PAGE_SIZE = 10;
    private static final long CODE_LIFETIME = 10 * 60 * 1000L;
    private static final long WEEK = 7 * 24 * 3600 * 1000L;
    private static final int MAX_BLOCKS = 100000;
    private static final String[] PATH_ROUTES = {"rest/getVerifiCode", "rest/event/getTotalCount",
            "rest/event/eventDetail", "rest/deleteEvent", "rest/checkFileByFileSign"};
    private static final Type PERSONS = new TypeToken<List<Person>>() { }.getType();
    private static final Type ITEMS = new TypeToken<List<Item>>() { }.getType();
    private static final Pattern RANGE = Pattern.compile("bytes=\\s*(\\d{0,18})\\s*-\\s*(\\d{0,18})");

    /** A failure answered with success=false and the given code. */
    private static final class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;

        Refusal(String code, String message) {
            super(message, null, false, false);
            this.code = code;
        }
    }

    /** One rest/ call: route, body, multipart form and the base of the file URLs. */
    private static final class Request {
        final HttpExchange exchange;
        final String route;
        final byte[] body;
        final Multipart form;
        final String base;

        Request(HttpExchange exchange, String route, int port) throws IOException {
            this.exchange = exchange;
            this.route = route;
            this.body = readAll(exchange.getRequestBody());
            try {
                this.form = Multipart.parse(header("Content-Type"), body);
            } catch (IllegalArgumentException e) {
                throw refuse("请求格式错误");
            }
            String host = header("Host");
            this.base = "http://" + (host == null || host.isEmpty() ? "localhost:" + port : host) + "/";
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        String value(String name) {
            return form == null ? null : form.value(name);
        }

        Multipart.Part file() {
            return form == null ? null : form.file("aFile");
        }

        JsonObject json() {
            JsonElement element = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
            if (!element.isJsonObject()) {
                throw refuse("请求数据格式错误");
            }
            return element.getAsJsonObject();
        }

        String url(String fileName) {
            return base + "files/" + fileName;
        }
    }

    private final Gson gson = new Gson();
    private final ServerState state;
    private final int requestedPort;
    private volatile int boundPort;
    private HttpServer server;
    private ExecutorService executor;

    public StubServer(int port, File dataFile) {
        this.requestedPort = port;
        if (dataFile != null && !dataFile.isFile()) {
            throw new IllegalArgumentException("data file not found: " + dataFile.getAbsolutePath());
        }
        try {
            this.state = new ServerState(dataFile, gson);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Binds to the loopback address; port 0 picks a free port (see {@link #port()}). */
    public synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 50);
        executor = Executors.newFixedThreadPool(16, task -> {
            Thread thread = new Thread(task, "stub-server");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        boundPort = server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            executor = null;
            boundPort = 0;
        }
    }

    /** The bound port while running, else the requested one. */
    public int port() {
        return boundPort > 0 ? boundPort : requestedPort;
    }

    /** The base URL the app is given, ending with "/". */
    public String baseUrl() {
        return "http://localhost:" + port() + "/";
    }

    /** The last verification code sent to this phone (it is only printed, never texted), or null. */
    public String verifyCode(String phone) {
        synchronized (state) {
            VerifyCode code = state.codes.get(phone);
            return code == null ? null : code.code;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stub.port", DEFAULT_PORT);
        String data = args.length > 1 ? args[1] : System.getProperty("stub.data", "stubs/server-data.json");
        StubServer stub = new StubServer(port, new File(data));
        stub.start();
        System.out.println("[stub] listening on " + stub.baseUrl() + " with data " + data);
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            int rest = path.indexOf("rest/");
            int files = path.indexOf("/files/");
            if (rest < 0 && files >= 0) {
                serveFile(exchange, path.substring(files + "/files/".length()));
                return;
            }
            String route = (rest < 0 ? path : path.substring(rest)).trim();
            JsonObject reply;
            try {
                reply = dispatch(new Request(exchange, route, port()));
            } catch (Refusal refusal) {
                reply = envelope(false, refusal.code, refusal.getMessage());
            } catch (JsonParseException | IllegalStateException | NumberFormatException e) {
                reply = envelope(false, "E200", "请求数据格式错误");
            } catch (RuntimeException | OutOfMemoryError e) {
                e.printStackTrace();
                reply = envelope(false, "E500", "服务器内部错误");
            }
            System.out.println("[stub] " + exchange.getRequestMethod() + " " + route + " -> "
                    + reply.get("code").getAsString());
            byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
        } finally {
            exchange.close();
        }
    }

    private JsonObject dispatch(Request request) {
        String name = request.route;
        String arg = null;
        for (String prefix : PATH_ROUTES) {
            if (name.startsWith(prefix + "/")) {
                arg = name.substring(prefix.length() + 1);
                name = prefix;
            }
        }
        if (name.equals("rest/upload")) {
            auth(request);
            return upload(request);
        }
        synchronized (state) {
            switch (name) {
                case "rest/login":
                    return login(request);
                case "rest/getVerifiCode":
                    return sendVerifyCode(arg);
                case "rest/forgetPassword":
                    return forgetPassword(request);
                case "rest/makePassword":
                    return makePassword(request, auth(request));
                case "rest/uploadHeadPic":
                    return uploadHeadPic(request, auth(request));
                case "rest/getEventTypeList":
                    auth(request);
                    return with(ok(""), "mpEventTypeList", gson.toJsonTree(state.eventTypes));
                case "rest/event/getTotalCount":
                    return totalCount(auth(request));
                case "rest/event/eventList":
                    return eventList(request, auth(request));
                case "rest/event/eventDetail":
                    return eventDetail(ownEvent(auth(request), arg));
                case "rest/addEvent":
                    return addEvent(request, auth(request));
                case "rest/updateEvent":
                    return updateEvent(request, auth(request));
                case "rest/updateEventStatus":
                    return updateEventStatus(request, auth(request));
                case "rest/event/addEventProccess":
                    return addProcess(request, auth(request));
                case "rest/deleteEvent":
                    return deleteEvent(ownEvent(auth(request), arg));
                case "rest/uploadSingleFile":
                    auth(request);
                    return uploadSingleFile(request);
                case "rest/checkFileByFileSign":
                    auth(request);
                    return checkFile(request, arg);
                case "rest/event/wordBarAllList":
                    auth(request);
                    return with(ok(""), "wordBarList", gson.toJsonTree(state.phrases));
                default:
                    throw refuse("接口不存在: " + request.route);
            }
        }
    }

    private Account auth(Request request) {
        String token = request.header("token");
        Account account = token == null || token.isEmpty() ? null : state.accountByToken(token);
        if (account == null) {
            throw new Refusal("E100", "登录已过期，请重新登录");
        }
        return account;
    }

    private static Refusal refuse(String message) {
        return new Refusal("E200", message);
    }

    private static JsonObject envelope(boolean success, String code, String content) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", success);
        reply.addProperty("code", code);
        reply.addProperty("content", content);
        return reply;
    }

    private static JsonObject ok(String content) {
        return envelope(true, "200", content);
    }

    private static JsonObject with(JsonObject reply, String name, JsonElement value) {
        reply.add(name, value);
        return reply;
    }

    // ---- accounts ----

    private JsonObject login(Request request) {
        String login = trim(request.value("accountName"));
        String password = trim(request.value("password"));
        Account account = login.isEmpty() ? null : state.accountByLogin(login);
        if (account == null || !password.equals(account.password)) {
            throw new Refusal("E300", "用户名或密码错误");
        }
        if (account.lockStatus != 0 || account.enabled == 0) {
            throw refuse("账号已被锁定或停用");
        }
        JsonObject collector = gson.toJsonTree(account).getAsJsonObject();
        collector.remove("password");
        collector.addProperty("headPic", account.headPic == null ? "" : request.url(account.headPic));
        collector.addProperty("createTimeStr", ServerState.format(account.createTime));
        JsonObject reply = ok("登录成功");
        reply.addProperty("token", state.newToken(account));
        reply.add("mpCollector", collector);
        return reply;
    }

    private JsonObject sendVerifyCode(String phone) {
        String number = trim(phone);
        if (number.isEmpty() || state.accountByPhone(number) == null) {
            throw refuse("手机号未注册");
        }
        VerifyCode code = new VerifyCode();
        code.code = state.randomText(6, 10);
        code.codeToken = state.randomText(32, 16);
        code.expiresAt = System.currentTimeMillis() + CODE_LIFETIME;
        state.codes.put(number, code);
        System.out.println("[stub] verification code for " + number + ": " + code.code);
        JsonObject reply = ok("验证码已发送");
        reply.addProperty("codeToken", code.codeToken);
        return reply;
    }

    private JsonObject forgetPassword(Request request) {
        String phone = trim(request.value("phone"));
        String newPassword = trim(request.value("newPassword"));
        VerifyCode code = state.codes.get(phone);
        Account account = state.accountByPhone(phone);
        if (code == null || account == null || code.used || System.currentTimeMillis() > code.expiresAt
                || !code.codeToken.equals(request.value("codeToken"))
                || !code.code.equals(trim(request.value("verifiCode")))) {
            throw refuse("验证码错误或已过期");
        }
        if (newPassword.isEmpty()) {
            throw refuse("新密码不能为空");
        }
        account.password = newPassword;
        code.used = true;
        return ok("密码设置成功");
    }

    private JsonObject makePassword(Request request, Account user) {
        String newPassword = trim(request.value("newPassword"));
        if (!user.password.equals(trim(request.value("password")))) {
            throw refuse("原密码错误");
        }
        if (newPassword.isEmpty()) {
            throw refuse("新密码不能为空");
        }
        user.password = newPassword;
        return ok("修改成功");
    }

    private JsonObject uploadHeadPic(Request request, Account user) {
        Multipart.Part file = request.file();
        if (file == null) {
            throw refuse("未收到头像文件");
        }
        String extension = extension(file.fileName);
        user.headPic = state.storeFile("h" + user.id + "_", extension.isEmpty() ? ".jpg" : extension, file.data);
        JsonObject reply = ok("上传成功");
        reply.addProperty("route", request.url(user.headPic));
        return reply;
    }

    // ---- events ----

    private List<Event> eventsOf(Account user) {
        List<Event> mine = new ArrayList<>();
        for (Event event : state.events.values()) {
            if (event.createUserid == user.id) {
                mine.add(event);
            }
        }
        return mine;
    }

    private Event ownEvent(Account user, Object id) {
        Event event = null;
        try {
            event = state.events.get(Integer.valueOf(String.valueOf(id).trim()));
        } catch (NumberFormatException e) {
            // an id that is no number names no event
        }
        if (event == null || event.createUserid != user.id) {
            throw refuse("事件不存在");
        }
        return event;
    }

    private JsonObject totalCount(Account user) {
        long since = System.currentTimeMillis() - WEEK;
        int all = 0;
        int recent = 0;
        for (Event event : eventsOf(user)) {
            all++;
            if (event.createTime >= since) {
                recent++;
            }
        }
        JsonObject reply = ok("");
        reply.addProperty("countAll", all);
        reply.addProperty("countSeven", recent);
        return reply;
    }

    private JsonObject eventList(Request request, Account user) {
        Integer number = optionalInt(request.value("number"));
        Integer status = optionalInt(request.value("search_EQ_status"));
        Integer type = optionalInt(request.value("search_EQ_type"));
        String keyWord = trim(request.value("keyWord")).toLowerCase(Locale.ROOT);
        List<Event> found = new ArrayList<>();
        for (Event event : eventsOf(user)) {
            if ((status == null || status < 0 || status > 2 || event.status == status)
                    && (type == null || type == 10000 || event.type == type)
                    && (keyWord.isEmpty() || matches(event, keyWord))) {
                found.add(event);
            }
        }
        found.sort((a, b) -> a.createTime != b.createTime
                ? Long.compare(b.createTime, a.createTime) : Integer.compare(b.id, a.id));
        int records = found.size();
        int pages = (records + PAGE_SIZE - 1) / PAGE_SIZE;
        int current = number == null || number < 1 ? 1 : number;
        int start = Math.min((current - 1) * PAGE_SIZE, records);
        int end = Math.min(start + PAGE_SIZE, records);
        JsonArray rows = new JsonArray();
        for (Event event : found.subList(start, end)) {
            JsonObject row = eventJson(event);
            row.remove("mpEventPersonEntityList");
            row.remove("mpEventDetailEntityList");
            row.remove("occurrenceTime");
            for (String field : new String[] {"latitude", "longitude", "updateTime"}) {
                if (row.has(field)) {
                    row.addProperty(field, row.get(field).getAsString());
                }
            }
            rows.add(row);
        }
        JsonObject page = new JsonObject();
        page.addProperty("currentPage", current);
        page.addProperty("pageSize", PAGE_SIZE);
        page.addProperty("records", records);
        page.addProperty("pages", pages);
        JsonObject reply = ok("");
        reply.add("page", page);
        reply.add("mpEventEntityList", rows);
        return reply;
    }

    private static boolean matches(Event event, String keyWord) {
        List<String> texts = new ArrayList<>();
        texts.add(event.address);
        texts.add(event.typeName);
        for (Person person : event.mpEventPersonEntityList) {
            texts.add(person.name);
        }
        for (Item item : event.mpEventDetailEntityList) {
            if (item.type == 0) {
                texts.add(item.content);
            }
        }
        for (String text : texts) {
            if (text != null && text.toLowerCase(Locale.ROOT).contains(keyWord)) {
                return true;
            }
        }
        return false;
    }

    /** The event as the detail reply shows it, without the lists that are sent beside it. */
    private JsonObject eventJson(Event event) {
        JsonObject json = gson.toJsonTree(event).getAsJsonObject();
        json.remove("processes");
        json.remove("suggestions");
        return json;
    }

    private JsonObject eventDetail(Event event) {
        JsonObject reply = ok("");
        reply.add("mpEventEntity", eventJson(event));
        reply.add("mpEventProcessVoList", gson.toJsonTree(event.processes));
        reply.add("mpEventSuggestionList", gson.toJsonTree(event.suggestions));
        return reply;
    }

    private JsonObject addEvent(Request request, Account user) {
        Event event = readEvent(request.json());
        event.createTime = System.currentTimeMillis();
        event.createUserid = user.id;
        event.createUsername = user.name;
        event.createUserphone = user.phone;
        state.putEvent(event);
        return ok("操作成功");
    }

    private JsonObject updateEvent(Request request, Account user) {
        JsonObject body = request.json();
        Event old = ownEvent(user, body.has("id") ? body.get("id").getAsLong() : null);
        Event event = readEvent(body);
        event.id = old.id;
        event.createTime = old.createTime;
        event.createUserid = old.createUserid;
        event.createUsername = old.createUsername;
        event.createUserphone = old.createUserphone;
        event.processes = old.processes;
        event.suggestions = old.suggestions;
        touch(event, user);
        state.putEvent(event);
        return ok("操作成功");
    }

    /** Reads the event fields of an AddEventBean body into a new, not yet stored event. */
    private Event readEvent(JsonObject body) {
        Event event = new Event();
        event.type = intField(body, "type");
        event.levelType = intField(body, "levelType");
        event.status = intField(body, "status");
        event.subStatus = intField(body, "subStatus");
        event.nature = intField(body, "nature");
        if (event.levelType < 0 || event.levelType > 2 || event.status < 0 || event.status > 2
                || event.subStatus < 0 || event.subStatus > 1) {
            throw refuse("事件等级、办理状态或提交状态不正确");
        }
        event.address = stringField(body, "address");
        event.code = stringField(body, "code");
        event.latitude = coordinate(body, "latitude");
        event.longitude = coordinate(body, "longitude");
        event.occurrenceTimeStr = stringField(body, "occurrenceTime");
        List<Person> persons = body.has("mpEventPersonEntityList")
                ? gson.<List<Person>>fromJson(body.get("mpEventPersonEntityList"), PERSONS) : null;
        List<Item> details = body.has("mpEventDetailEntityList")
                ? gson.<List<Item>>fromJson(body.get("mpEventDetailEntityList"), ITEMS) : null;
        if (persons != null) {
            for (Person person : persons) {
                if (person != null && !trim(person.name).isEmpty()) {
                    person.name = person.name.trim();
                    event.mpEventPersonEntityList.add(person);
                }
            }
        }
        if (event.mpEventPersonEntityList.isEmpty()) {
            throw refuse("当事人不能为空");
        }
        if (details != null) {
            for (Item item : details) {
                if (item != null) {
                    event.mpEventDetailEntityList.add(item);
                }
            }
        }
        return event;
    }

    private static void touch(Event event, Account user) {
        event.updateTime = System.currentTimeMillis();
        event.updateUserid = (long) user.id;
        event.updateUsername = user.name;
        event.updateTimeStr = ServerState.format(event.updateTime);
    }

    private JsonObject updateEventStatus(Request request, Account user) {
        String eventId = request.value("eventId");
        Integer status = optionalInt(request.value("eventStatus"));
        Event event = ownEvent(user, eventId);
        if (status == null || status < 0 || status > 2) {
            throw refuse("办理状态不正确");
        }
        event.status = status;
        touch(event, user);
        return ok("修改成功");
    }

    private JsonObject addProcess(Request request, Account user) {
        JsonObject body = request.json();
        Event event = ownEvent(user, body.has("eventId") ? body.get("eventId").getAsLong() : null);
        List<Item> items = new ArrayList<>();
        if (body.has("mpEventProcessItemList")) {
            List<Item> sent = gson.fromJson(body.get("mpEventProcessItemList"), ITEMS);
            for (Item item : sent == null ? new ArrayList<Item>() : sent) {
                if (item != null) {
                    items.add(item);
                }
            }
        }
        if (items.isEmpty()) {
            throw refuse("跟进内容不能为空");
        }
        ServerState.Process process = new ServerState.Process();
        process.id = state.nextId();
        process.eventId = event.id;
        process.createTime = System.currentTimeMillis();
        process.createTimeStr = ServerState.format(process.createTime);
        process.mpEventProcessItemList = items;
        state.numberItems(items, null, process.id);
        event.processes.add(process);
        touch(event, user);
        return ok("跟进成功");
    }

    private JsonObject deleteEvent(Event event) {
        if (event.subStatus == 1) {
            throw refuse("已提交事件不能删除");
        }
        state.events.remove(event.id);
        return ok("删除成功");
    }

    // ---- files ----

    private JsonObject uploadSingleFile(Request request) {
        Multipart.Part file = request.file();
        if (file == null) {
            throw refuse("未收到文件");
        }
        String name = state.storeFile("f", extension(file.fileName), file.data);
        String sign = trim(request.value("fileSign"));
        if (!sign.isEmpty()) {
            state.signFile(sign, name);
        }
        JsonObject reply = ok("上传成功");
        reply.addProperty("route", request.url(name));
        return reply;
    }

    /** One block of a chunked upload; blocks of one sign are handled one at a time. */
    private JsonObject upload(Request request) {
        String sign = trim(request.header("fileSign"));
        Integer totalBlock = optionalInt(request.header("totalBlock"));
        Integer block = optionalInt(request.header("block"));
        long totalSize;
        try {
            totalSize = Long.parseLong(trim(request.header("totalSize")));
        } catch (NumberFormatException e) {
            throw refuse("totalSize 不正确");
        }
        if (sign.isEmpty() || totalBlock == null || block == null || totalBlock < 1 || totalBlock > MAX_BLOCKS
                || block < 1 || block > totalBlock || totalSize < 0 || totalSize > Integer.MAX_VALUE - 8) {
            throw refuse("分块参数不正确");
        }
        Multipart.Part file = request.file();
        if (file == null) {
            throw refuse("未收到文件");
        }
        Chunked chunked = state.chunked(sign, totalBlock, totalSize);
        synchronized (chunked) {
            if (chunked.totalBlock != totalBlock || chunked.totalSize != totalSize) {
                throw refuse("分块参数与先前的分块不一致");
            }
            if (!chunked.assembled) {
                chunked.blocks[block - 1] = file.data;
                long size = 0;
                for (byte[] part : chunked.blocks) {
                    size = part == null || size < 0 ? -1 : size + part.length;
                }
                if (size >= 0 && size != totalSize) {
                    throw refuse("文件大小与 totalSize 不符");
                }
                if (size >= 0) {
                    ByteArrayOutputStream joined = new ByteArrayOutputStream((int) size);
                    for (byte[] part : chunked.blocks) {
                        joined.write(part, 0, part.length);
                    }
                    state.putFile(chunked.fileName, joined.toByteArray());
                    chunked.blocks = null;
                    chunked.assembled = true;
                }
            }
        }
        JsonObject reply = ok("");
        reply.addProperty("filePath", request.url(chunked.fileName));
        return reply;
    }

    private JsonObject checkFile(Request request, String sign) {
        String name = state.signedFile(trim(sign));
        if (name == null) {
            throw refuse("文件不存在或未上传完整");
        }
        return ok(request.url(name));
    }

    private void serveFile(HttpExchange exchange, String name) throws IOException {
        StoredFile file = state.file(name);
        String method = exchange.getRequestMethod();
        boolean head = method.equals("HEAD");
        Headers headers = exchange.getResponseHeaders();
        if (file == null || !(head || method.equals("GET"))) {
            byte[] text = "Not Found".getBytes(StandardCharsets.UTF_8);
            headers.set("Content-Type", "text/plain; charset=UTF-8");
            exchange.sendResponseHeaders(404, head ? -1 : text.length);
            if (!head) {
                exchange.getResponseBody().write(text);
            }
            System.out.println("[stub] " + method + " /files/" + name + " -> 404");
            return;
        }
        long length = file.data.length;
        long[] range = range(exchange.getRequestHeaders().getFirst("Range"), length);
        headers.set("Accept-Ranges", "bytes");
        if (range != null && range[0] < 0) {
            headers.set("Content-Range", "bytes */" + length);
            exchange.sendResponseHeaders(416, -1);
            return;
        }
        int status = range == null ? 200 : 206;
        long start = range == null ? 0 : range[0];
        long count = range == null ? length : range[1] - range[0] + 1;
        if (range != null) {
            headers.set("Content-Range", "bytes " + range[0] + "-" + range[1] + "/" + length);
        }
        headers.set("Content-Type", file.contentType);
        if (head || count == 0) {
            headers.set("Content-Length", String.valueOf(count));
            exchange.sendResponseHeaders(status, -1);
        } else {
            exchange.sendResponseHeaders(status, count);
            OutputStream out = exchange.getResponseBody();
            out.write(file.data, (int) start, (int) count);
        }
    }

    /** {start, end} of a single "bytes=" range; {-1, -1} if unsatisfiable; null to send all. */
    private static long[] range(String header, long length) {
        Matcher m = header == null ? null : RANGE.matcher(header.trim());
        if (m == null || !m.matches() || (m.group(1).isEmpty() && m.group(2).isEmpty())) {
            return null;
        }
        long start = m.group(1).isEmpty()
                ? Math.max(0, length - Long.parseLong(m.group(2))) : Long.parseLong(m.group(1));
        long end = m.group(1).isEmpty() || m.group(2).isEmpty() ? length - 1 : Long.parseLong(m.group(2));
        if (end < start && !m.group(1).isEmpty() && !m.group(2).isEmpty()) {
            return null;
        }
        end = Math.min(end, length - 1);
        return start >= length || start > end ? new long[] {-1, -1} : new long[] {start, end};
    }

    // ---- small helpers ----

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[64 * 1024];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String trim(String text) {
        return text == null ? "" : text.trim();
    }

    private static Integer optionalInt(String text) {
        try {
            return text == null || text.trim().isEmpty() ? null : Integer.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static int intField(JsonObject body, String name) {
        JsonElement value = body.get(name);
        return value == null || value.isJsonNull() ? 0 : value.getAsInt();
    }

    private static String stringField(JsonObject body, String name) {
        JsonElement value = body.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** A latitude or longitude sent as number or numeric string; "" or absent gives null. */
    private static Double coordinate(JsonObject body, String name) {
        String text = trim(stringField(body, name));
        if (text.isEmpty() || text.equals("null")) {
            return null;
        }
        double value = Double.parseDouble(text);
        return Double.isNaN(value) || Double.isInfinite(value) ? null : value;
    }

    /** ".ext" of a file name, lower case, or "" when it has none usable. */
    private static String extension(String fileName) {
        String name = trim(fileName);
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        return name.lastIndexOf('.') >= 0 && extension.matches("[a-z0-9]{1,5}") ? "." + extension : "";
    }
}

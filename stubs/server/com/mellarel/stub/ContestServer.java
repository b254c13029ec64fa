/*
 * Stand-in for the app's contest server. It runs on loopback (127.0.0.1, a free port) for the tests
 * and the start command. Its data is loaded from stubs/server/contest-data.json at start; points,
 * joins, answers and finished daily events then change in memory only. Every answer is computed
 * from the request and that state.
 */
package com.mellarel.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ContestServer {

    /** The data file's shape (see contest-data.json). */
    static final class Data {
        List<User> users = new ArrayList<>();
        List<Contest> contests = new ArrayList<>();
        List<DailyEvent> dailyEvents = new ArrayList<>();
        List<Map<String, String>> notifications = new ArrayList<>();
    }

    static final class User {
        String UserId, Token, Picture;
        int Points;
        List<String> Joined = new ArrayList<>();
        Map<String, String> Answers = new HashMap<>();
        List<String> FinishedEvents = new ArrayList<>();
    }

    static final class Contest {
        String ContestId, ContestName, Description, ImageUrl, StartingDate, EndingDate;
        List<Prize> prizes = new ArrayList<>();
    }

    static final class Prize {
        String PriceId, PriceName, Description, ImageUrl, Status, Question;
        int RequiredPoints;
        List<Map<String, String>> winners = new ArrayList<>();
    }

    static final class DailyEvent {
        String liveId, title, description, startingDate, startingTime;
        List<Map<String, String>> questions = new ArrayList<>();
    }

    private static final Gson GSON = new Gson();

    private final Path dir;
    private final Data data;
    private final Map<String, Integer> hits = new HashMap<>();
    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);

    private ContestServer(Path dir) throws IOException {
        this.dir = dir;
        byte[] json = Files.readAllBytes(dir.resolve("contest-data.json"));
        this.data = GSON.fromJson(new String(json, StandardCharsets.UTF_8), Data.class);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    /** Loads stubs/server/contest-data.json (relative to the working directory) and listens on a free loopback port. */
    public static ContestServer start() throws IOException {
        return new ContestServer(Paths.get("stubs", "server"));
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public synchronized int hits(String path) {
        Integer n = hits.get(path.startsWith("/") ? path.substring(1) : path);
        return n == null ? 0 : n;
    }

    public synchronized int points(String userId) {
        User u = user(userId);
        return u == null ? 0 : u.Points;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            Map<String, String> p = "GET".equals(ex.getRequestMethod())
                    ? query(ex.getRequestURI().getRawQuery()) : body(ex.getRequestBody());
            Object answer;
            synchronized (this) {
                hits.merge(path, 1, Integer::sum);
                answer = route(path, p);
            }
            if (answer == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            byte[] bytes = answer instanceof byte[] ? (byte[]) answer
                    : GSON.toJson((JsonElement) answer).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type",
                    answer instanceof byte[] ? "image/png" : "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        } catch (RuntimeException e) {
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private static Map<String, String> body(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        Map<String, String> p = new HashMap<>();
        String s = new String(buf.toByteArray(), StandardCharsets.UTF_8).trim();
        if (s.isEmpty()) return p;
        for (Map.Entry<String, JsonElement> e : GSON.fromJson(s, JsonObject.class).entrySet()) {
            if (e.getValue().isJsonPrimitive()) p.put(e.getKey(), e.getValue().getAsString());
        }
        return p;
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> p = new HashMap<>();
        if (raw == null) return p;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return p;
    }

    // ---- endpoints (called with the lock held) ----

    private Object route(String path, Map<String, String> p) throws IOException {
        switch (path) {
            case "ShowContests": case "ShowPrices": case "GetQuestions": case "GetPoint": case "JoinContest":
            case "ConfirmPrice": case "Question": case "PostAnswer": case "UpdateAnswer": case "LiveQuestions":
            case "LiveResult": case "GetNotifications": case "Winners": case "GetImage":
                break;
            default:
                return null;
        }
        String token = p.containsKey("Token") ? p.get("Token") : p.get("token");
        User u = user(p.get("UserId"));
        if (u == null || !u.Token.equals(token)) return status(0, "Invalid token");
        Contest c = contest(p.get("ContestId"));
        Prize prize = prize(p.get("PriceId"));
        switch (path) {
            case "ShowContests": {
                JsonArray list = new JsonArray();
                for (Contest k : data.contests) {
                    JsonObject o = new JsonObject();
                    o.addProperty("ContestId", k.ContestId);
                    o.addProperty("ContestName", k.ContestName);
                    o.addProperty("Description", k.Description);
                    o.addProperty("ImageUrl", k.ImageUrl);
                    o.addProperty("StartingDate", k.StartingDate);
                    o.addProperty("EndingDate", k.EndingDate);
                    list.add(o);
                }
                return withData(status(1, "Success"), list);
            }
            case "ShowPrices": {
                if (c == null) return withData(status(0, "Unknown contest"), new JsonArray());
                JsonArray list = new JsonArray();
                for (Prize k : c.prizes) list.add(prizeJson(c, k, u));
                return withData(status(1, "Success"), list);
            }
            case "GetQuestions": {
                JsonArray list = new JsonArray();
                for (Contest k : data.contests) {
                    for (Prize q : k.prizes) {
                        if (q.Question != null && u.Joined.contains(q.PriceId)) list.add(prizeJson(k, q, u));
                    }
                }
                return list.size() == 0 ? withData(status(0, "You have no questions yet"), list)
                        : withData(status(1, "Success"), list);
            }
            case "GetPoint": {
                JsonObject o = new JsonObject();
                o.addProperty("result", 1);
                o.addProperty("points", String.valueOf(u.Points));
                return o;
            }
            case "JoinContest": {
                if (prize == null || (c != null && !c.prizes.contains(prize))) return status(0, "Unknown prize");
                if (u.Joined.contains(prize.PriceId)) return status(0, "You already joined this prize");
                if (u.Points < prize.RequiredPoints) {
                    return status(0, "You need " + (prize.RequiredPoints - u.Points) + " more points to join this prize");
                }
                u.Joined.add(prize.PriceId);
                return status(1, "You joined " + prize.PriceName);
            }
            case "ConfirmPrice": {
                if (prize == null) return status(0, "Unknown prize");
                if (u.Points < prize.RequiredPoints) {
                    return status(0, "You need " + (prize.RequiredPoints - u.Points) + " more points to confirm this prize");
                }
                u.Points -= prize.RequiredPoints;
                return status(1, "You spent " + prize.RequiredPoints + " points on " + prize.PriceName
                        + "; " + u.Points + " points left");
            }
            case "Question": {
                JsonArray list = new JsonArray();
                if (prize != null && prize.Question != null && u.Joined.contains(prize.PriceId)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("Question", prize.Question);
                    o.addProperty("ContestName", contestOf(prize).ContestName);
                    o.addProperty("Description", prize.Description);
                    o.addProperty("Status", prize.Status);
                    o.addProperty("Answer", u.Answers.containsKey(prize.PriceId) ? u.Answers.get(prize.PriceId) : "");
                    list.add(o);
                }
                return withData(status(1, "Success"), list);
            }
            case "PostAnswer":
            case "UpdateAnswer": {
                if (prize == null || prize.Question == null) return status(0, "This prize has no question");
                if (!u.Joined.contains(prize.PriceId)) return status(0, "Join this prize first");
                boolean saved = u.Answers.containsKey(prize.PriceId);
                if (path.equals("PostAnswer") && saved) return status(0, "You already answered this question");
                if (path.equals("UpdateAnswer") && !saved) return status(0, "You have no answer to update");
                u.Answers.put(prize.PriceId, p.containsKey("Answer") ? p.get("Answer") : "");
                return status(1, saved ? "Your answer was updated" : "Your answer was saved");
            }
            case "LiveQuestions": {
                JsonArray list = new JsonArray();
                for (DailyEvent e : data.dailyEvents) {
                    JsonObject o = GSON.toJsonTree(e).getAsJsonObject();
                    o.addProperty("AnswerStatus", u.FinishedEvents.contains(e.liveId) ? "1" : "0");
                    list.add(o);
                }
                return withData(status(1, "Success"), list);
            }
            case "LiveResult": {
                DailyEvent event = null;
                for (DailyEvent e : data.dailyEvents) if (e.liveId.equals(p.get("LiveId"))) event = e;
                if (event == null) return status(0, "Unknown daily event");
                u.Points += Integer.parseInt(p.get("Points").trim());
                if (!u.FinishedEvents.contains(event.liveId)) u.FinishedEvents.add(event.liveId);
                return status(1, "You now have " + u.Points + " points");
            }
            case "GetNotifications":
                return withData(status(1, "Success"), GSON.toJsonTree(data.notifications));
            case "Winners": {
                if (c == null) return withData(status(0, "Unknown contest"), new JsonArray());
                JsonObject o = status(1, "Success");
                o.addProperty("ContestImageUrl", c.ImageUrl);
                JsonArray list = new JsonArray();
                for (Prize k : c.prizes) {
                    JsonObject d = new JsonObject();
                    d.addProperty("PriceName", k.PriceName);
                    d.addProperty("PriceId", k.PriceId);
                    d.addProperty("PriceImageUrl", k.ImageUrl);
                    d.addProperty("Description", k.Description);
                    JsonArray winners = new JsonArray();
                    for (Map<String, String> w : k.winners) {
                        JsonObject x = new JsonObject();
                        for (String key : new String[] {"WinnerName", "Date", "ImageUrl", "VideoUrl", "Address"}) {
                            x.addProperty(key, w.get(key));
                        }
                        x.addProperty("PriceImageUrl", k.ImageUrl);
                        x.addProperty("IsWinner", u.UserId.equals(w.get("UserId")) ? "yes" : "no");
                        winners.add(x);
                    }
                    d.add("WinnersList", winners);
                    list.add(d);
                }
                return withData(o, list);
            }
            default: // GetImage
                return u.Picture == null ? new byte[0] : Files.readAllBytes(dir.resolve(u.Picture));
        }
    }

    // ---- helpers ----

    private JsonObject prizeJson(Contest c, Prize k, User u) {
        JsonObject o = new JsonObject();
        o.addProperty("PriceId", k.PriceId);
        o.addProperty("PriceName", k.PriceName);
        o.addProperty("Description", k.Description);
        o.addProperty("ContestId", c.ContestId);
        o.addProperty("ContestName", c.ContestName);
        o.addProperty("ImageUrl", k.ImageUrl);
        o.addProperty("RequiredPoints", String.valueOf(k.RequiredPoints));
        o.addProperty("Status", k.Status);
        o.addProperty("hasQuestion", k.Question != null ? "yes" : "no");
        o.addProperty("Question", k.Question != null ? k.Question : "");
        o.addProperty("IsJoined", u.Joined.contains(k.PriceId) ? "yes" : "no");
        o.addProperty("isAnswered", u.Answers.containsKey(k.PriceId) ? "yes" : "no");
        return o;
    }

    private static JsonObject status(int result, String status) {
        JsonObject o = new JsonObject();
        o.addProperty("result", result);
        o.addProperty("status", status);
        return o;
    }

    private static JsonObject withData(JsonObject o, JsonElement list) {
        o.add("data", list);
        return o;
    }

    private User user(String id) {
        for (User u : data.users) if (u.UserId.equals(id)) return u;
        return null;
    }

    private Contest contest(String id) {
        for (Contest c : data.contests) if (c.ContestId.equals(id)) return c;
        return null;
    }

    private Prize prize(String id) {
        for (Contest c : data.contests) for (Prize k : c.prizes) if (k.PriceId.equals(id)) return k;
        return null;
    }

    private Contest contestOf(Prize prize) {
        for (Contest c : data.contests) if (c.prizes.contains(prize)) return c;
        return null;
    }
}

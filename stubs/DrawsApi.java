/*
 * Stand-in for the draws API that the app reads at https://draws.example/api/V1/<request> (see
 * Common.getUrl), a server that can't be reached here. It answers each request that the app makes,
 * computing every reply from its data file and the clock (Asia/Bangkok).
 *
 * Start:  java stubs/DrawsApi.java PORT [DATA_FILE]      (DATA_FILE defaults to stubs/draws.tsv)
 * Then set the app's "api_url" setting (SharedPreferences "MyPrefs") to http://127.0.0.1:PORT/api/V1/
 * The data file's own header says its format.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DrawsApi {

    static final ZoneId BANGKOK = ZoneId.of("Asia/Bangkok");
    static final String[] PRIZE_KEYS = {"gold_winner", "silver_winner_1", "silver_winner_2",
            "silver_winner_3", "silver_winner_4", "silver_winner_5"};

    static class Draw {
        String id, date, time;
        String[] prizes;
        long at;

        int count() {
            return (int) Arrays.stream(prizes).filter(p -> p != null).count();
        }

        /** End of the live window, as Home counts it: 43 s plus 16 s a prize. */
        long end() {
            return at + 43 + 16L * count();
        }
    }

    final List<Draw> draws = new ArrayList<>();
    final List<String[]> twoDays = new ArrayList<>();
    String tvType = "file";
    List<String> videos = new ArrayList<>();

    DrawsApi(Path data) throws IOException {
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split("\t");
            for (int i = 0; i < f.length; i++) if (f[i].equals("-")) f[i] = null;
            if (f[0].equals("tv")) {
                tvType = f[1];
                videos = f.length > 2 && f[2] != null ? Arrays.asList(f[2].split(",")) : new ArrayList<>();
            } else if (f[0].equals("draw")) {
                Draw d = new Draw();
                d.id = f[1];
                d.date = f[2];
                d.time = f[3];
                d.prizes = Arrays.copyOfRange(f, 4, 10);
                d.at = LocalDateTime.parse(d.date + "T" + d.time).atZone(BANGKOK).toEpochSecond();
                draws.add(d);
            } else if (f[0].equals("twoday")) {
                twoDays.add(Arrays.copyOfRange(f, 1, f.length));
            }
        }
        draws.sort(Comparator.comparingLong(d -> -d.at));
        twoDays.sort((a, b) -> b[0].compareTo(a[0]));
    }

    public static HttpServer start(int port, Path data) throws IOException {
        DrawsApi api = new DrawsApi(data);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/V1/", api::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Paths.get(args.length > 1 ? args[1] : "stubs/draws.tsv"));
        System.out.println("http://127.0.0.1:" + server.getAddress().getPort() + "/api/V1/");
    }

    void handle(HttpExchange ex) throws IOException {
        String request = ex.getRequestURI().getPath().substring("/api/V1/".length());
        Map<String, String> query = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        long now = System.currentTimeMillis() / 1000;
        Object reply;
        switch (request) {
            case "getDrawTiming": reply = drawTiming(now); break;
            case "getLiveResult": reply = liveResult(now); break;
            case "liveTv": reply = liveTv(now); break;
            case "home": reply = home(now); break;
            case "dailyResults": reply = daily(now, query.getOrDefault("page", "0"), query.getOrDefault("date", "")); break;
            case "twoDaysResults": reply = twoDays(now, query.getOrDefault("q", "")); break;
            default: reply = null;
        }
        byte[] body = (reply == null ? "{}" : json(reply)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply == null ? 404 : 200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** The current draw (from 60 s before its time to the end of its window), else the next one. */
    Map<String, Object> drawTiming(long now) {
        Draw current = null, next = null;
        for (Draw d : draws) {
            if (current == null && d.at - 60 <= now && now <= d.end()) current = d;
            if (d.at > now) next = d;
        }
        Draw d = current != null ? current : next != null ? next : latest(now);
        Map<String, Object> m = timing(current != null, d);
        m.put("next", m.get("timestamp"));
        m.put("tv", json(liveTv(now)));
        return m;
    }

    /** The latest draw whose time has come; "yes" until its window ends. */
    Map<String, Object> liveResult(long now) {
        Draw d = latest(now);
        return timing(d != null && now <= d.end(), d);
    }

    Map<String, Object> timing(boolean isNew, Draw d) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("new", isNew ? "yes" : "no");
        m.put("timestamp", d == null ? "0" : Long.toString(d.at));
        m.put("total_result", d == null ? "0" : Integer.toString(d.count()));
        m.put("data", json(d == null ? new LinkedHashMap<>() : result(d, 6)));
        return m;
    }

    Map<String, Object> liveTv(long now) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("type", tvType);
        data.put("videos", videos);
        Map<String, Object> draw = new LinkedHashMap<>();
        Draw d = latest(now);
        if (d != null) {
            draw.put("id", d.id);
            draw.put("date", d.date);
            draw.putAll(result(d, 6));
        }
        Map<String, Object> msg = new LinkedHashMap<>();
        msg.put("data", data);
        msg.put("draw", draw);
        return Map.of("msg", msg);
    }

    Map<String, Object> home(long now) {
        Map<String, Object> res = new LinkedHashMap<>();
        Draw d = latest(now);
        if (d != null) {
            res.put("id", d.id);
            res.putAll(result(d, 4));
            res.put("date", d.date);
        }
        String sunday = null;
        for (Draw s : draws) {
            if (s.at > now && LocalDate.parse(s.date).getDayOfWeek() == DayOfWeek.SUNDAY) sunday = s.date + " " + s.time;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("res", res);
        m.put("next_sunday", Map.of("s_next_date", sunday == null ? "" : sunday));
        return m;
    }

    /** Draws of one date (of all dates when empty) that have taken place, newest first, 4 a page. */
    Map<String, Object> daily(long now, String page, String date) {
        List<Draw> rows = new ArrayList<>();
        for (Draw d : draws) {
            if (d.at <= now && (date.isEmpty() || d.date.equals(date))) rows.add(d);
        }
        int from = Math.min(rows.size(), 4 * Integer.parseInt(page));
        List<Object> resp = new ArrayList<>();
        for (Draw d : rows.subList(from, Math.min(rows.size(), from + 4))) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", d.id);
            row.put("date", d.date);
            row.put("time", d.time);
            row.putAll(result(d, 6));
            resp.add(row);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("total", Integer.toString(rows.size()));
        m.put("resp", resp);
        m.put("date_from", rows.isEmpty() ? date : rows.get(rows.size() - 1).date);
        m.put("date_to", rows.isEmpty() ? date : rows.get(0).date);
        return m;
    }

    /** The latest two-day draw that has taken place, or that of the given date. */
    Map<String, Object> twoDays(long now, String q) {
        String today = LocalDate.ofInstant(Instant.ofEpochSecond(now), BANGKOK).toString();
        List<String> dates = new ArrayList<>();
        String[] pick = null;
        for (String[] t : twoDays) {
            if (t[0].compareTo(today) > 0) continue;
            dates.add(t[0]);
            if (pick == null && (q.isEmpty() || t[0].equals(q))) pick = t;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        if (pick == null) {
            m.put("resp", "not_found");
            m.put("msg", "No two-day draw on " + q);
            return m;
        }
        Map<String, Object> msg = new LinkedHashMap<>();
        for (int i = 1; i < pick.length; i++) {
            String[] kv = pick[i].split("=", 2);
            msg.put(kv[0], kv[1]);
            msg.put(kv[0] + "_Label", kv[0].replace('_', ' '));
        }
        m.put("resp", "success");
        m.put("msg", msg);
        m.put("dates", dates);
        return m;
    }

    Draw latest(long now) {
        for (Draw d : draws) if (d.at <= now) return d;
        return null;
    }

    static Map<String, Object> result(Draw d, int prizes) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < prizes; i++) m.put(PRIZE_KEYS[i], d.prizes[i]);
        return m;
    }

    /** Writes maps, lists, strings and nulls as JSON. */
    static String json(Object v) {
        if (v == null) return "null";
        StringBuilder b = new StringBuilder();
        if (v instanceof Map) {
            b.append('{');
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                if (b.length() > 1) b.append(',');
                b.append(json(e.getKey())).append(':').append(json(e.getValue()));
            }
            return b.append('}').toString();
        }
        if (v instanceof List) {
            b.append('[');
            for (Object o : (List<?>) v) {
                if (b.length() > 1) b.append(',');
                b.append(json(o));
            }
            return b.append(']').toString();
        }
        b.append('"');
        for (char c : v.toString().toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.append('"').toString();
    }
}

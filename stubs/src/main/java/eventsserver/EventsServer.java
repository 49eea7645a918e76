/*
 * Runs an HTTP server on the loopback address that keeps every user, token, event, message and
 * uploaded file in maps for the life of the process, so the app can be driven through its whole
 * flow. Each request goes through handle: /json answers a country code looked up in regions.txt, a
 * path that was stored as media is served as raw bytes, and anything under /api/ is checked for a
 * known token unless its endpoint is in OPEN. The request body, whether multipart or JSON, is
 * flattened into a map of strings before call dispatches on the endpoint. Account, contact, block
 * and event-list endpoints are answered in call itself, while calls on a single event first need
 * the caller to be its host or a guest and are then handed to eventCall. A single counter numbers
 * users, messages and stored files, and a separate one numbers events.
 */
package eventsserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Stand-in for the app's REST events server (network/MyInterface under "<url>/api/", and the region
 * lookup GET /json at the host root), which can't be had here. It does the real work in memory for
 * as long as it runs: users, codes, tokens, profiles, blocks, events, guests, media and messages.
 * It listens on 127.0.0.1 only. Requests carry the token from login or OTP verification in the
 * "Authorization" header, with or without "Bearer ". Dates and times are kept and sent in UTC as
 * yyyy-MM-dd and HH:mm:ss.
 */
public class EventsServer {
    private static final Gson GSON = new Gson();
    private static final DateTimeFormatter DT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Set<String> OPEN = Set.of("users", "users/verifyotp", "users/login", "users/forgot", "users/resetpassword", "pages/terms", "pages/privacy");
    private static final List<String> FIELDS = List.of("title", "description", "location", "street", "city", "state", "zip", "contact",
            "start_day", "start_date", "start_time", "end_date", "end_time", "deadline", "deadline_time", "space");
    private static final int PAGE = 10, MESSAGES = 20;

    private final HttpServer http;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<Integer, Event> events = new LinkedHashMap<>();
    private final Map<String, byte[]> media = new HashMap<>();
    private int seq, eventSeq;

    static class User {
        int id, code;
        String phone, password, name = "", email = "", tagline = "", pic = "", device = "";
        boolean isPublic = true, verified;
        Set<User> blocked = new HashSet<>();
    }

    static class Event {
        int id;
        User host;
        String visiblity = "1", file = "", fileType = "";
        Map<String, String> fields = new HashMap<>();
        Map<User, String> guests = new LinkedHashMap<>();
        Set<User> read = new HashSet<>(), trash = new HashSet<>();
        Map<User, Integer> seen = new HashMap<>();
        List<Msg> msgs = new ArrayList<>();
    }

    static class Msg {
        int id;
        User from;
        String text;
        LocalDateTime at;
    }

    private EventsServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static EventsServer start(int port) throws IOException {
        return new EventsServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The app's base URL, with the /api/ segment. */
    public String url() {
        return "http://127.0.0.1:" + port() + "/api/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The device token last sent for the user of this phone. */
    public String device(String phone) {
        return users.get(phone).device;
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).url());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.equals("/json")) {
                send(ex, 200, Map.of("countryCode", country(ex.getRemoteAddress().getAddress())));
            } else if (media.containsKey(path)) {
                byte[] b = media.get(path);
                String type = URLConnection.guessContentTypeFromName(path);
                ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
                ex.sendResponseHeaders(200, b.length);
                ex.getResponseBody().write(b);
                ex.close();
            } else if (!path.startsWith("/api/")) {
                send(ex, 404, reply(false, "Not found", null));
            } else {
                String ep = path.substring(5), auth = ex.getRequestHeaders().getFirst("Authorization");
                String token = auth == null ? "" : auth.replaceFirst("^Bearer ", "").trim();
                User me = tokens.get(token);
                if (me == null && !OPEN.contains(ep)) {
                    send(ex, 401, reply(false, "Unauthorized", null));
                    return;
                }
                Map<String, String> in = new HashMap<>();
                Object[] file = new Object[2];
                byte[] body = ex.getRequestBody().readAllBytes();
                String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
                if (ct.startsWith("multipart/form-data")) multipart(body, ct, in, file);
                else {
                    Map<?, ?> json = GSON.fromJson(new String(body, StandardCharsets.UTF_8), Map.class);
                    if (json != null) json.forEach((k, v) -> { if (v != null) in.put((String) k, str(v)); });
                }
                Map<String, Object> r = call(ep, in, file, me, token);
                send(ex, r == null ? 404 : 200, r == null ? reply(false, "Not found", null) : r);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, reply(false, String.valueOf(e), null));
        }
    }

    private Map<String, Object> call(String ep, Map<String, String> in, Object[] file, User me, String token) throws IOException {
        String phone = in.getOrDefault("phone", "");
        User u = users.get(phone);
        Event e = events.get(intOf(in.get("event_id")));
        if (e != null && me != null && e.host != me && !e.guests.containsKey(me)) e = null;
        switch (ep) {
            case "users":
                if (u != null && u.verified) return reply(false, "This phone number is already registered", null);
                if (u == null) {
                    u = new User();
                    u.id = ++seq;
                    u.phone = phone;
                    users.put(phone, u);
                }
                u.password = in.getOrDefault("password", "");
                u.device = in.getOrDefault("device_id", "");
                u.code = 1000 + (int) (Math.random() * 9000);
                return reply(true, "A verification code has been sent to your phone", Map.of("phone", phone, "verification_code", u.code));
            case "users/verifyotp":
                if (u == null || u.code == 0 || u.code != intOf(in.get("verification_code"))) return reply(false, "Invalid verification code", null);
                if (!u.verified) u.code = 0;
                u.verified = true;
                return reply(true, "Your phone number has been verified", userJson(u, newToken(u)));
            case "users/login":
                if (u == null || !u.password.equals(in.get("password"))) return reply(false, "Invalid phone number or password", null);
                if (!u.verified) return reply(false, "Please verify your phone number first", null);
                u.device = in.getOrDefault("device_id", u.device);
                return reply(true, "You have logged in successfully", userJson(u, newToken(u)));
            case "users/forgot":
                if (u == null || !u.verified) return reply(false, "This phone number is not registered", null);
                u.code = 1000 + (int) (Math.random() * 9000);
                return reply(true, "A verification code has been sent to your phone", Map.of("phone", phone, "verification_code", u.code));
            case "users/resetpassword":
                if (u == null || u.code == 0 || u.code != intOf(in.get("verification_code"))) return reply(false, "Invalid verification code", null);
                u.code = 0;
                u.password = in.getOrDefault("password", "");
                return reply(true, "Your password has been reset, please log in", null);
            case "users/profile":
                return reply(true, "Profile", userJson(me, token));
            case "users/updateprofile":
                me.name = in.getOrDefault("name", me.name);
                me.email = in.getOrDefault("email", me.email);
                me.tagline = in.getOrDefault("tagline", me.tagline);
                if (in.containsKey("is_public")) me.isPublic = Set.of("1", "true").contains(in.get("is_public"));
                if (file[0] != null) me.pic = store("u" + me.id, file);
                return reply(true, "Your profile has been updated", userJson(me, token));
            case "users/updateDevice":
                me.device = in.getOrDefault("device_id", "");
                return reply(true, "Device token updated", null);
            case "users/logout":
                tokens.remove(token);
                return reply(true, "You have logged out", null);
            case "users/delete":
                users.remove(me.phone);
                tokens.values().removeIf(t -> t == me);
                events.values().removeIf(ev -> ev.host == me);
                events.values().forEach(ev -> ev.guests.remove(me));
                return reply(true, "Your account has been deleted", null);
            case "users/contacts": {
                List<Map<String, Object>> list = new ArrayList<>();
                Set<User> found = new HashSet<>();
                for (String p : phone.split(",")) {
                    User c = find(p);
                    if (c == null || !found.add(c)) continue;
                    Map<String, Object> m = profile(c);
                    m.put("phone", p.trim());
                    m.put("is_public", c.isPublic);
                    m.put("is_blocked", me.blocked.contains(c) || "1".equals(in.get("is_invite")) && c.blocked.contains(me));
                    m.put("who_blocked_me", c.blocked.contains(me));
                    list.add(m);
                }
                return reply(!list.isEmpty(), list.isEmpty() ? "None of your contacts uses the app yet" : "Contacts", list);
            }
            case "users/block":
            case "users/unblock": {
                User c = find(phone);
                if (c == null || c == me) return reply(false, "User not found", null);
                if (ep.equals("users/block")) me.blocked.add(c);
                else me.blocked.remove(c);
                return reply(true, ep.equals("users/block") ? "The user has been blocked" : "The user has been unblocked", null);
            }
            case "users/blockusers": {
                List<Map<String, Object>> list = me.blocked.stream().filter(b -> users.containsValue(b)).map(this::profile).collect(Collectors.toList());
                return reply(!list.isEmpty(), list.isEmpty() ? "You have not blocked anyone" : "Blocked users", Map.of("record", list));
            }
            case "events":
                e = new Event();
                e.id = ++eventSeq;
                e.host = me;
                save(e, in, file);
                events.put(e.id, e);
                return reply(true, e.visiblity.equals("2") ? "The event has been saved as a draft" : "The event has been published", Map.of("id", e.id));
            case "events/edit":
                e = events.get(intOf(in.get("id")));
                if (e == null || e.host != me) return reply(false, "Event not found", null);
                save(e, in, file);
                return reply(true, "The event has been updated", Map.of("id", e.id));
            case "events/index":
                return page(in, me, ev -> ev.visiblity.equals("1") && !past(ev), Comparator.comparing(ev -> start(ev)), "You have no upcoming events");
            case "events/pastevent":
                return page(in, me, ev -> ev.visiblity.equals("1") && past(ev), Comparator.comparing((Event ev) -> start(ev)).reversed(), "You have no past events");
            case "events/draft":
                return page(in, me, ev -> ev.visiblity.equals("2") && ev.host == me, Comparator.comparing((Event ev) -> ev.id).reversed(), "You have no drafts");
            case "events/totalUnreadEvents":
                return reply(true, "Unread events", Map.of("count", events.values().stream().filter(ev -> ev.visiblity.equals("1") && !past(ev)
                        && !ev.trash.contains(me) && "invited".equals(ev.guests.get(me)) && !ev.read.contains(me)).count()));
        }
        if (ep.startsWith("events/") || ep.startsWith("messages/") || ep.equals("users/guest") || ep.equals("users/removeguest")) {
            if (e == null) return reply(false, "Event not found", null);
            return eventCall(ep, in, e, me);
        }
        if (ep.startsWith("pages/")) {
            InputStream s = EventsServer.class.getResourceAsStream("/eventsserver/" + ep.substring(6) + ".html");
            if (s == null) return null;
            try (s) {
                return reply(true, "", Map.of("content", new String(s.readAllBytes(), StandardCharsets.UTF_8)));
            }
        }
        return null;
    }

    /** The calls on one event that the caller hosts or was invited to. */
    private Map<String, Object> eventCall(String ep, Map<String, String> in, Event e, User me) {
        boolean host = e.host == me;
        switch (ep) {
            case "events/view":
                e.read.add(me);
                return reply(true, "Event detail", eventJson(e, me));
            case "events/accept":
                if (host) return reply(false, "You are hosting this event", null);
                if (expired(e)) return reply(false, "The time to respond to this event has passed", null);
                int space = intOf(e.fields.get("space"));
                if (!"accepted".equals(e.guests.get(me)) && space > 0 && joined(e) >= space) return reply(false, "No seats are left for this event", null);
                e.guests.put(me, "accepted");
                return reply(true, "You have accepted the event", null);
            case "events/notattending":
                if (host) return reply(false, "You are hosting this event", null);
                e.guests.put(me, "declined");
                return reply(true, "You are not attending this event", null);
            case "events/trash":
                e.trash.add(me);
                return reply(true, "The event has been removed from your list", null);
            case "events/delete":
                if (!host) return reply(false, "Only the host can cancel this event", null);
                events.remove(e.id);
                return reply(true, "The event has been cancelled", null);
            case "events/guestinvite": {
                if (!host) return reply(false, "Only the host can invite guests", null);
                int n = 0;
                for (String p : in.getOrDefault("phone", "").split(",")) {
                    User c = find(p);
                    if (c == null || c == me || c.blocked.contains(me) || me.blocked.contains(c)) continue;
                    n++;
                    if (e.guests.getOrDefault(c, "declined").equals("declined")) {
                        e.guests.put(c, "invited");
                        e.read.remove(c);
                    }
                }
                return reply(n > 0, n > 0 ? "Event invitation has been sent successfully." : "None of these contacts can be invited", null);
            }
            case "users/guest": {
                List<Map<String, Object>> list = new ArrayList<>();
                e.guests.forEach((g, state) -> {
                    Map<String, Object> m = profile(g);
                    m.put("id", String.valueOf(g.id));
                    m.put("attending", state.equals("accepted"));
                    list.add(m);
                });
                return reply(true, "Guests", Map.of("record", list));
            }
            case "users/removeguest": {
                if (!host) return reply(false, "Only the host can remove guests", null);
                boolean gone = e.guests.keySet().removeIf(g -> String.valueOf(g.id).equals(in.get("user_id")));
                return reply(gone, gone ? "The guest has been removed" : "Guest not found", null);
            }
            case "messages/send": {
                String text = in.getOrDefault("message", "").trim();
                if (text.isEmpty()) return reply(false, "Please enter the message.", null);
                Msg m = new Msg();
                m.id = ++seq;
                m.from = me;
                m.text = text;
                m.at = now();
                e.msgs.add(m);
                e.seen.put(me, m.id);
                Map<String, Object> j = msgJson(m, me);
                j.put("timestamp", j.get("timeStamp"));
                return reply(true, "Message sent", j);
            }
            case "messages/getMessage": {
                String id = in.getOrDefault("message_id", "All");
                int before = id.equalsIgnoreCase("All") ? Integer.MAX_VALUE : intOf(id);
                List<Msg> older = e.msgs.stream().filter(m -> m.id < before).collect(Collectors.toList());
                List<Map<String, Object>> list = older.subList(Math.max(0, older.size() - MESSAGES), older.size())
                        .stream().map(m -> msgJson(m, me)).collect(Collectors.toList());
                if (!e.msgs.isEmpty()) e.seen.put(me, e.msgs.get(e.msgs.size() - 1).id);
                return reply(true, "Messages", Map.of("last_message_id", e.msgs.isEmpty() ? 0 : e.msgs.get(0).id, "record", list));
            }
        }
        return null;
    }

    private Map<String, Object> page(Map<String, String> in, User me, Predicate<Event> p, Comparator<Event> order, String empty) {
        List<Event> all = events.values().stream().filter(ev -> !ev.trash.contains(me) && p.test(ev)
                && (ev.host == me || !ev.guests.getOrDefault(me, "declined").equals("declined"))).sorted(order).collect(Collectors.toList());
        int from = Math.min(all.size(), (Math.max(1, intOf(in.get("page"))) - 1) * PAGE);
        List<Map<String, Object>> list = all.subList(from, Math.min(all.size(), from + PAGE)).stream().map(ev -> eventJson(ev, me)).collect(Collectors.toList());
        return reply(!list.isEmpty(), list.isEmpty() ? empty : "Events", Map.of("total", all.size(), "record", list));
    }

    private void save(Event e, Map<String, String> in, Object[] file) throws IOException {
        for (String k : FIELDS) {
            String v = in.get(k);
            if (v != null) e.fields.put(k, k.endsWith("time") && v.trim().length() == 5 ? v.trim() + ":00" : v.trim());
        }
        e.visiblity = in.getOrDefault("visiblity", e.visiblity);
        e.fileType = in.getOrDefault("file_type", e.fileType);
        if (file[0] != null) e.file = store("e" + e.id, file);
    }

    private Map<String, Object> eventJson(Event e, User me) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", e.id);
        FIELDS.forEach(k -> m.put(k, e.fields.getOrDefault(k, "")));
        int space = intOf(e.fields.get("space")), joined = joined(e);
        m.put("space", space);
        m.put("remain_seat", space == 0 ? "" : String.valueOf(Math.max(0, space - joined)));
        m.put("joined", joined);
        m.put("file", e.file);
        m.put("fileType", e.fileType);
        m.put("user", e.host.name);
        m.put("type", e.host == me ? "self" : e.guests.get(me));
        m.put("is_read", e.host == me || e.read.contains(me));
        m.put("expire", expired(e));
        m.put("unread_message", String.valueOf(e.msgs.stream().filter(x -> x.from != me && x.id > e.seen.getOrDefault(me, 0)).count()));
        LocalDateTime until = at(e.fields.get("deadline"), e.fields.get("deadline_time"));
        long min = until == null ? 0 : Duration.between(now(), until).toMinutes();
        long[] n = {min / 1440, min / 60, min};
        String[] unit = {"Day", "Hour", "Minute"};
        m.put("remain_time", "");
        for (int i = 0; i < 3 && min > 0; i++) {
            if (n[i] > 0) {
                m.put("remain_time", n[i] + " " + unit[i] + (n[i] == 1 ? "" : "s"));
                break;
            }
        }
        return m;
    }

    private Map<String, Object> msgJson(Msg m, User me) {
        Map<String, Object> j = new LinkedHashMap<>();
        j.put("id", m.id);
        j.put("name", m.from.name.isEmpty() ? m.from.phone : m.from.name);
        j.put("message", m.text);
        j.put("date", m.at.format(DateTimeFormatter.ofPattern("dd MMM yyyy")));
        j.put("time", m.at.format(DateTimeFormatter.ofPattern("HH:mm")));
        j.put("timeStamp", m.at.toLocalDate().toString());
        j.put("is_self", m.from == me ? "1" : "0");
        return j;
    }

    private Map<String, Object> profile(User u) {
        return new LinkedHashMap<>(Map.of("name", u.name, "phone", u.phone, "email", u.email, "tagline", u.tagline, "profile_pic", u.pic));
    }

    private Map<String, Object> userJson(User u, String token) {
        Map<String, Object> m = profile(u);
        m.put("token", token);
        m.put("is_public", u.isPublic);
        return m;
    }

    private String newToken(User u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, u);
        return t;
    }

    /** A signed-up user whose number ends in the same ten digits. */
    private User find(String phone) {
        String d = phone.replaceAll("\\D", "");
        if (d.length() < 6) return null;
        String last = d.substring(Math.max(0, d.length() - 10));
        return users.values().stream().filter(u -> u.verified && u.phone.replaceAll("\\D", "").endsWith(last)).findFirst().orElse(null);
    }

    private String store(String dir, Object[] file) {
        String path = "/media/" + dir + "/" + ++seq + "-" + ((String) file[0]).replaceAll("[^A-Za-z0-9._-]", "_");
        media.put(path, (byte[]) file[1]);
        return "http://127.0.0.1:" + port() + path;
    }

    private static int joined(Event e) {
        return (int) e.guests.values().stream().filter("accepted"::equals).count();
    }

    private static String start(Event e) {
        return e.fields.getOrDefault("start_date", "") + " " + e.fields.getOrDefault("start_time", "");
    }

    /** Past once its end is over; the app sends the end as the deadline and leaves end_date empty. */
    private static boolean past(Event e) {
        LocalDateTime end = at(e.fields.get("end_date"), e.fields.get("end_time"));
        if (end == null) end = at(e.fields.get("deadline"), e.fields.get("deadline_time"));
        if (end == null) end = at(e.fields.get("start_date"), e.fields.get("start_time"));
        return end != null && end.isBefore(now());
    }

    private static boolean expired(Event e) {
        LocalDateTime d = at(e.fields.get("deadline"), e.fields.get("deadline_time"));
        return d != null && d.isBefore(now());
    }

    private static LocalDateTime at(String date, String time) {
        try {
            return LocalDateTime.parse(date.trim() + " " + (time == null || time.isBlank() ? "00:00:00" : time.trim()), DT);
        } catch (Exception e) {
            return null;
        }
    }

    private static LocalDateTime now() {
        return LocalDateTime.now(ZoneOffset.UTC);
    }

    private static int intOf(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** Gson reads every JSON number as a double; whole ones are given back without ".0". */
    private static String str(Object v) {
        return v instanceof Double && (Double) v % 1 == 0 ? String.valueOf(((Double) v).longValue()) : String.valueOf(v);
    }

    private static Map<String, Object> reply(boolean status, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("message", message);
        if (data != null) m.put("data", data);
        return m;
    }

    /** Text parts go into in; the first part with a file name goes into file as {name, bytes}. */
    private static void multipart(byte[] body, String ct, Map<String, String> in, Object[] file) {
        String boundary = "--" + ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        Pattern name = Pattern.compile("(?<![a-z])name=\"([^\"]*)\""), fileName = Pattern.compile("filename=\"([^\"]*)\"");
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0 || !part.endsWith("\r\n")) continue;
            String head = part.substring(0, h);
            byte[] value = part.substring(h + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            Matcher n = name.matcher(head), f = fileName.matcher(head);
            if (f.find() && !f.group(1).isEmpty()) {
                if (file[0] == null && value.length > 0) {
                    file[0] = f.group(1);
                    file[1] = value;
                }
            } else if (n.find()) in.put(n.group(1), new String(value, StandardCharsets.UTF_8));
        }
    }

    /** The country code of the first range in regions.txt ("address/prefix CODE") that holds the address. */
    private static String country(InetAddress a) throws IOException {
        try (InputStream s = EventsServer.class.getResourceAsStream("/eventsserver/regions.txt")) {
            for (String line : new String(s.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                String[] w = line.trim().split("[/\\s]+");
                if (w.length < 3 || w[0].startsWith("#")) continue;
                byte[] net = InetAddress.getByName(w[0]).getAddress(), ip = a.getAddress();
                int bits = Integer.parseInt(w[1]);
                boolean in = net.length == ip.length;
                for (int i = 0; in && i < bits; i++) in = (net[i / 8] >> (7 - i % 8) & 1) == (ip[i / 8] >> (7 - i % 8) & 1);
                if (in) return w[2];
            }
        }
        return "";
    }

    private static void send(HttpExchange ex, int code, Object body) throws IOException {
        byte[] b = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
    }
}

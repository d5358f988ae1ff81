/*
 * Stand-in for the app's backend server, which can't be had here. It serves every call of the
 * app's ApiService over HTTP on loopback, with Gson JSON, from the seed in seed.json, and does the
 * work in memory: users that register, log in (a fresh token each time) and change their password;
 * favourites per user; ratings per place; place search; routes between two places with an encoded
 * polyline; places near a route; terminal cities and their places; stored place suggestions; and
 * a small one-colour PNG for each seeded photo name under photos/.
 */
package com.brinoren.stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class BackendServer {

    /**
     * A place belongs to a route's answer when it lies this close to the route's line.
     */
    public static final double NEAR_ROUTE_METRES = 3000;

    private static final Locale TURKISH = new Locale("tr", "TR");
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    private static final SecureRandom RANDOM = new SecureRandom();
    /** The calls answered without a token; every other call needs one. */
    private static final Set<String> OPEN_CALLS = Set.of("POST login", "POST register", "GET categories");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<Integer, Seed.Category> categories = new LinkedHashMap<>();
    private final Map<String, Seed.SeedPlace> places = new LinkedHashMap<>();
    private final Map<String, Seed.Terminal> terminals = new LinkedHashMap<>();
    private final Set<String> photoNames = new LinkedHashSet<>();
    /** user name -> user */
    private final Map<String, Seed.User> users = new HashMap<>();
    /** token -> user name */
    private final Map<String, String> tokens = new HashMap<>();
    /** user name -> favourite place ids, in the order added */
    private final Map<String, Set<String>> favourites = new HashMap<>();
    /** the "data" object of each accepted suggestion, as JSON */
    private final List<String> suggestions = new ArrayList<>();
    private final Map<String, byte[]> photoCache = new HashMap<>();
    /** call -> HTTP status its next request gets, as from a failing server */
    private final Map<String, Integer> failures = new HashMap<>();

    private final HttpServer server;

    private BackendServer(int port) throws IOException {
        Seed seed = Seed.load(gson);
        for (Seed.Category category : seed.categories) {
            categories.put(category.id, category);
        }
        for (Seed.SeedPlace place : seed.places) {
            places.put(place.id, place);
            photoNames.addAll(place.photos);
        }
        for (Seed.Terminal terminal : seed.terminals) {
            terminals.put(terminal.id, terminal);
        }
        for (Seed.User user : seed.users) {
            users.put(user.userName, user);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService executor = Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts a server on 127.0.0.1 at any free port.
     */
    public static BackendServer start() throws IOException {
        return new BackendServer(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /**
     * "http://127.0.0.1:PORT/", the app's API base URL.
     */
    public String baseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /**
     * What POST login does: a fresh token, or null for a wrong user name or password.
     */
    public synchronized String login(String userName, String password) {
        Seed.User user = users.get(userName);
        if (user == null || !user.password.equals(password)) {
            return null;
        }
        String token = newToken();
        tokens.put(token, userName);
        return token;
    }

    /**
     * The "data" object of every stored suggestion, as JSON text, oldest first.
     */
    public synchronized List<String> getSuggestions() {
        return new ArrayList<>(suggestions);
    }

    /**
     * The next request of call ("POST ratings", say) gets status and no body.
     */
    public synchronized void failNext(String call, int status) {
        failures.put(call, status);
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            if (method.equals("GET") && path.startsWith("photos/")) {
                byte[] png = photo(path.substring("photos/".length()));
                if (png == null) {
                    exchange.sendResponseHeaders(404, -1);
                } else {
                    send(exchange, 200, "image/png", png);
                }
                return;
            }
            JsonObject body = method.equals("POST") ? readBody(exchange) : new JsonObject();
            String token = exchange.getRequestHeaders().getFirst("Authorization");
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            Object answer;
            synchronized (this) {
                answer = answer(method + " " + path, token, body, query);
            }
            if (answer == null) {
                exchange.sendResponseHeaders(200, -1);
            } else {
                send(exchange, 200, "application/json; charset=utf-8",
                        gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Status status) {
            exchange.sendResponseHeaders(status.code, -1);
        } catch (RuntimeException e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    /**
     * The answer to one call, to be written as JSON; null for an empty 200.
     */
    private Object answer(String call, String token, JsonObject body, Map<String, String> query) {
        Integer failure = failures.remove(call);
        if (failure != null) {
            throw new Status(failure);
        }
        String user = OPEN_CALLS.contains(call) ? null : user(token);
        switch (call) {
            case "POST login":
                return login(body);
            case "POST register":
                return register(body);
            case "GET categories":
                return obj("categories", categoryList(categories.keySet()));
            case "POST change-password":
                return changePassword(user, body);
            case "GET favorites":
                return obj("messageId", 1, "places", placeList(favourites.getOrDefault(user, Set.of())));
            case "POST favorites/add":
                return addFavourite(user, str(body, "place_id"));
            case "POST favorites/delete":
                favourites.getOrDefault(user, new LinkedHashSet<>()).remove(str(body, "place_id"));
                return null;
            case "POST ratings":
                return ratings(str(body, "place_id"));
            case "GET terminals":
                return terminals();
            case "POST terminals/places":
                return terminalPlaces(str(body, "terminal_id"));
            case "GET places/search":
                return search(query.getOrDefault("text", ""));
            case "POST routes":
                return routes(str(body, "origin_place_id"), str(body, "dest_place_id"));
            case "POST routes/places":
                return placesNearRoute(str(body, "origin_place_id"), str(body, "dest_place_id"), num(body.get("route_id")));
            case "POST places/suggest":
                return suggest(body.get("data"));
            default:
                throw new Status(404);
        }
    }

    /**
     * The user a token belongs to; HTTP 401 for a missing or unknown token.
     */
    private String user(String token) {
        String userName = token == null ? null : tokens.get(token);
        if (userName == null) {
            throw new Status(401);
        }
        return userName;
    }

    // ---- users ----

    private Object login(JsonObject body) {
        String token = login(str(body, "user_name"), str(body, "password"));
        return token == null ? obj("messageId", -1) : obj("messageId", 1, "token", token);
    }

    /**
     * Codes of RegisterResponse.messages, checked in this order.
     */
    private Object register(JsonObject body) {
        String userName = str(body, "user_name").trim();
        String password = str(body, "password");
        String confirm = str(body, "confirm_password");
        String email = str(body, "email").trim();
        int code;
        if (userName.isEmpty() || password.isEmpty() || confirm.isEmpty() || email.isEmpty()) {
            code = 0;
        } else if (userName.length() < 3 || userName.length() > 16) {
            code = -1;
        } else if (!validPassword(password)) {
            code = -2;
        } else if (!password.equals(confirm)) {
            code = -3;
        } else if (!EMAIL.matcher(email).matches()) {
            code = -4;
        } else if (users.containsKey(userName)) {
            code = -5;
        } else {
            users.put(userName, new Seed.User(userName, password, email));
            code = 1;
        }
        return obj("messageId", code);
    }

    /**
     * Codes of ChangePasswordResponse.messages: the format checks first, then the current password.
     */
    private Object changePassword(String userName, JsonObject body) {
        String current = str(body, "current_password");
        String fresh = str(body, "new_password");
        String repeat = str(body, "new_password_repeat");
        Seed.User user = users.get(userName);
        int code;
        if (!validPassword(current)) {
            code = -1;
        } else if (!validPassword(fresh)) {
            code = -2;
        } else if (!validPassword(repeat)) {
            code = -3;
        } else if (!fresh.equals(repeat)) {
            code = -4;
        } else if (!user.password.equals(current)) {
            code = -6;
        } else {
            user.password = fresh;
            code = 1;
        }
        return obj("messageId", code);
    }

    private static boolean validPassword(String password) {
        return password.length() >= 6 && password.length() <= 16;
    }

    private static String newToken() {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    // ---- places ----

    private Object addFavourite(String userName, String placeId) {
        if (!places.containsKey(placeId)) {
            return obj("messageId", -1);
        }
        favourites.computeIfAbsent(userName, k -> new LinkedHashSet<>()).add(placeId);
        return obj("messageId", 1);
    }

    private Object ratings(String placeId) {
        Seed.SeedPlace place = places.get(placeId);
        if (place == null) {
            return obj("messageId", -1, "ratings", List.of());
        }
        List<Object> ratings = new ArrayList<>();
        for (Seed.Rating rating : place.ratings) {
            ratings.add(obj("point", rating.point, "comment", rating.comment));
        }
        return obj("messageId", 1, "ratings", ratings);
    }

    private Object terminals() {
        List<Object> cities = new ArrayList<>();
        for (Seed.Terminal terminal : terminals.values()) {
            cities.add(obj("id", terminal.id, "name", terminal.name));
        }
        return obj("cities", cities);
    }

    private Object terminalPlaces(String terminalId) {
        Seed.Terminal terminal = terminals.get(terminalId);
        return terminal == null ? obj("messageId", -1, "places", List.of())
                : obj("messageId", 1, "places", placeList(terminal.places));
    }

    /**
     * Places whose name contains the text, ignoring case (Turkish rules); none for a blank text.
     */
    private Object search(String text) {
        String needle = text.trim().toLowerCase(TURKISH);
        List<Object> results = new ArrayList<>();
        if (!needle.isEmpty()) {
            for (Seed.SeedPlace place : places.values()) {
                if (place.name.toLowerCase(TURKISH).contains(needle)) {
                    results.add(obj("texts", obj("main", place.name, "secondary", place.address),
                            "place_id", place.id, "description", place.description));
                }
            }
        }
        return obj("messageId", 1, "results", results);
    }

    private Object suggest(JsonElement data) {
        if (data == null || !data.isJsonObject()) {
            return obj("messageId", -1);
        }
        JsonObject suggestion = data.getAsJsonObject();
        JsonElement picked = suggestion.get("categories");
        boolean valid = !str(suggestion, "name").trim().isEmpty()
                && picked != null && picked.isJsonArray() && picked.getAsJsonArray().size() > 0;
        if (valid) {
            for (JsonElement id : picked.getAsJsonArray()) {
                valid &= categories.containsKey(num(id));
            }
        }
        if (!valid) {
            return obj("messageId", -1);
        }
        suggestions.add(gson.toJson(suggestion));
        return obj("messageId", 1);
    }

    // ---- routes ----

    private Object routes(String originId, String destId) {
        List<List<double[]>> routes = routesBetween(originId, destId);
        if (routes == null) {
            return obj("messageId", -1, "data", obj("routes", List.of()));
        }
        List<Object> answers = new ArrayList<>();
        for (int i = 0; i < routes.size(); i++) {
            List<double[]> points = routes.get(i);
            int metres = (int) Math.round(Geo.length(points));
            int seconds = (int) Math.round(metres / Geo.SPEED_MPS);
            double[] start = points.get(0), end = points.get(points.size() - 1);
            answers.add(obj("route_id", i + 1,
                    "distance", obj("text", Geo.distanceText(metres), "value", metres),
                    "duration", obj("text", Geo.durationText(seconds), "value", seconds),
                    "polyline", obj("points", Geo.encodePolyline(points)),
                    "start_location", obj("lat", start[0], "lng", start[1]),
                    "end_location", obj("lat", end[0], "lng", end[1])));
        }
        return obj("messageId", 1, "data", obj("routes", answers));
    }

    /**
     * The places lying near the line of that route, leaving out its two ends, each with its
     * categories.
     */
    private Object placesNearRoute(String originId, String destId, int routeId) {
        List<List<double[]>> routes = routesBetween(originId, destId);
        if (routes == null || routeId < 1 || routeId > routes.size()) {
            return obj("messageId", -1, "places", List.of());
        }
        List<double[]> line = routes.get(routeId - 1);
        List<String> near = new ArrayList<>();
        for (Seed.SeedPlace place : places.values()) {
            if (!place.id.equals(originId) && !place.id.equals(destId)
                    && Geo.distanceToLine(place.coordinates, line) <= NEAR_ROUTE_METRES) {
                near.add(place.id);
            }
        }
        return obj("messageId", 1, "places", placeList(near));
    }

    /**
     * Route 1 goes straight; route 2 turns once, at (origin latitude, destination longitude), or,
     * when the two share a parallel or meridian, at a point beside their midpoint. Null for an
     * unknown place.
     */
    private List<List<double[]>> routesBetween(String originId, String destId) {
        Seed.SeedPlace origin = places.get(originId), dest = places.get(destId);
        if (origin == null || dest == null) {
            return null;
        }
        double[] a = origin.coordinates, b = dest.coordinates;
        double[] corner = {a[0], b[1]};
        if (Arrays.equals(corner, a) || Arrays.equals(corner, b)) {
            corner = new double[]{(a[0] + b[0]) / 2 + (b[1] - a[1]) / 4, (a[1] + b[1]) / 2 - (b[0] - a[0]) / 4};
        }
        return List.of(List.of(a, b), List.of(a, corner, b));
    }

    // ---- JSON views ----

    private List<Object> placeList(Iterable<String> ids) {
        List<Object> list = new ArrayList<>();
        for (String id : ids) {
            Seed.SeedPlace place = places.get(id);
            if (place != null) {
                list.add(placeJson(place));
            }
        }
        return list;
    }

    private Map<String, Object> placeJson(Seed.SeedPlace place) {
        int sum = 0;
        for (Seed.Rating rating : place.ratings) {
            sum += rating.point;
        }
        int count = place.ratings.size();
        List<String> photoUrls = new ArrayList<>();
        for (String photo : place.photos) {
            photoUrls.add(baseUrl() + "photos/" + photo);
        }
        return obj("id", place.id, "name", place.name, "description", place.description,
                "phone_number", place.phoneNumber,
                "average_point", count == 0 ? 0 : sum / count, "rating_count", count,
                "photo_urls", photoUrls,
                "categories", categoryList(place.categories),
                "location", obj("address", place.address, "coordinates", place.coordinates));
    }

    private List<Object> categoryList(Iterable<Integer> ids) {
        List<Object> list = new ArrayList<>();
        for (Integer id : ids) {
            Seed.Category category = categories.get(id);
            if (category != null) {
                list.add(obj("id", category.id, "name", category.name));
            }
        }
        return list;
    }

    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() || !value.isJsonPrimitive() ? "" : value.getAsString();
    }

    /**
     * The whole number in a JSON value (a number or a numeric string), or 0.
     */
    private static int num(JsonElement value) {
        try {
            return value == null || !value.isJsonPrimitive() ? 0 : value.getAsInt();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- photos ----

    /**
     * A 320x200 PNG of one colour, its hue taken from the name; null for a name not in the seed.
     */
    private synchronized byte[] photo(String name) throws IOException {
        if (!photoNames.contains(name)) {
            return null;
        }
        byte[] png = photoCache.get(name);
        if (png == null) {
            float hue = (name.hashCode() & 0xffff) / (float) 0x10000;
            int rgb = Color.HSBtoRGB(hue, 0.45f, 0.85f);
            BufferedImage image = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < image.getHeight(); y++) {
                for (int x = 0; x < image.getWidth(); x++) {
                    image.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            png = out.toByteArray();
            photoCache.put(name, png);
        }
        return png;
    }

    // ---- plumbing ----

    private JsonObject readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            JsonObject body = text.isBlank() ? null : gson.fromJson(text, JsonObject.class);
            return body == null ? new JsonObject() : body;
        } catch (JsonSyntaxException | ClassCastException e) {
            throw new Status(400);
        }
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int code, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Ends a call with a bare HTTP status.
     */
    private static final class Status extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Status(int code) {
            super(null, null, false, false);
            this.code = code;
        }
    }
}

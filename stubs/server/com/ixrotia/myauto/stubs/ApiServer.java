/*
 * Stand-in for the app's REST API server (AppClient's base URL), which can't be had here. It serves
 * on 127.0.0.1 every endpoint of AppWebService that the app calls, doing the work in memory, seeded
 * from stubs/seed.json and the images in stubs/images/. JDK's HttpServer does the HTTP and
 * commons-fileupload the multipart parsing of a posted ad. In a search, id 0 (the id of an unchosen
 * spinner's placeholder), a price of -1 and an absent vehicle type mean no filter; the title matches
 * any ad whose title holds it, ignoring case.
 */
package com.ixrotia.myauto.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.commons.fileupload.FileItemIterator;
import org.apache.commons.fileupload.FileItemStream;
import org.apache.commons.fileupload.FileUpload;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.UploadContext;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ApiServer {
    private static final String ROOT = "/app/Api/";
    private static final String DEFAULT_IMAGE = "defaultimg.png";
    /** The lookup lists of the seed, by the path that serves each. */
    private static final Map<String, String> LISTS = Map.of("Brand", "brands", "Vmodel", "models",
            "City", "cities", "Province", "provinces", "District", "districts");

    private final HttpServer server;
    private final String baseUrl;
    private final JsonObject seed;
    private final JsonArray users;
    private final JsonArray ads;
    private final Map<Integer, JsonObject> favourites = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private int nextId = 1000;

    /** Starts serving on a free port of 127.0.0.1, with the data in the given stubs folder. */
    public ApiServer(Path stubs) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + ROOT;
        try (Reader reader = Files.newBufferedReader(stubs.resolve("seed.json"))) {
            seed = JsonParser.parseReader(reader).getAsJsonObject();
        }
        users = seed.getAsJsonArray("users");
        ads = seed.getAsJsonArray("ads");
        for (JsonElement ad : ads) {
            setImagePaths(ad.getAsJsonObject());
        }
        try (DirectoryStream<Path> files = Files.newDirectoryStream(stubs.resolve("images"))) {
            for (Path file : files) {
                images.put(file.getFileName().toString(), Files.readAllBytes(file));
            }
        }
        server.createContext(ROOT, this::handle);
        server.start();
    }

    /** The URL to give AppClient's setting, myauto.api.url. */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring(ROOT.length()).split("/");
        String route = exchange.getRequestMethod() + " " + path[0];
        int id = path.length > 1 && path[1].matches("-?\\d+") ? Integer.parseInt(path[1]) : 0;
        Object answer;
        try {
            switch (route) {
                case "GET images":
                    byte[] image = images.get(path[1]);
                    send(exchange, image == null ? 404 : 200, "image/png", image == null ? new byte[0] : image);
                    return;
                case "POST User":
                    answer = addUser(form(exchange));
                    break;
                case "POST Ad":
                    answer = path.length > 1 ? search(form(exchange)) : addAd(exchange);
                    break;
                case "DELETE Ad":
                    answer = deleteAd(id);
                    break;
                case "POST Favourite":
                    answer = addFavourite(form(exchange));
                    break;
                case "DELETE Favourite":
                    answer = removeFavourite(id);
                    break;
                default:
                    answer = route.startsWith("GET ") ? seed.get(LISTS.get(path[0])) : null;
            }
        } catch (FileUploadException | RuntimeException e) {
            sendJson(exchange, 400, message(e.toString()));
            return;
        }
        sendJson(exchange, answer == null ? 404 : 200, answer == null ? message("not found") : answer);
    }

    private JsonObject addUser(Map<String, String> form) {
        JsonObject user = null;
        for (JsonElement element : users) {
            if (element.getAsJsonObject().get("user_google_id").getAsString().equals(form.get("user_id"))) {
                user = element.getAsJsonObject();
            }
        }
        if (user == null) {
            user = new JsonObject();
            user.addProperty("user_id", nextId++);
            user.addProperty("user_google_id", form.get("user_id"));
            user.addProperty("user_email", form.get("user_email"));
            user.addProperty("user_name", form.get("user_name"));
            users.add(user);
        }
        JsonObject wrap = new JsonObject();
        wrap.add("data", user);
        return wrap;
    }

    /** Stores the posted fields and up to five images, in the order they came. */
    private JsonObject addAd(HttpExchange exchange) throws FileUploadException, IOException {
        FileItemIterator items = new FileUpload().getItemIterator(new UploadContext() {
            @Override
            public String getCharacterEncoding() {
                return StandardCharsets.UTF_8.name();
            }

            @Override
            public String getContentType() {
                return exchange.getRequestHeaders().getFirst("Content-Type");
            }

            @Override
            @Deprecated
            public int getContentLength() {
                return (int) contentLength();
            }

            @Override
            public long contentLength() {
                String length = exchange.getRequestHeaders().getFirst("Content-Length");
                return length == null ? -1 : Long.parseLong(length);
            }

            @Override
            public InputStream getInputStream() {
                return exchange.getRequestBody();
            }
        });
        JsonObject ad = new JsonObject();
        int adId = nextId++;
        ad.addProperty("ads_id", adId);
        int slot = 1;
        while (items.hasNext()) {
            FileItemStream item = items.next();
            byte[] content = item.openStream().readAllBytes();
            if (item.isFormField()) {
                ad.addProperty(item.getFieldName(), new String(content, StandardCharsets.UTF_8));
            } else if (slot <= 5) {
                String name = adId + "-" + slot + ".img";
                images.put(name, content);
                ad.addProperty("image_path" + slot++, name);
            }
        }
        ad.addProperty("date", LocalDate.now().toString());
        setImagePaths(ad);
        ads.add(ad);
        return ad;
    }

    /** With filter_user 1 the user's own ads, else the ads that every given filter matches. */
    private JsonArray search(Map<String, String> form) {
        int userId = Integer.parseInt(form.get("user_id"));
        boolean own = "1".equals(form.get("filter_user"));
        double minPrice = Double.parseDouble(form.getOrDefault("min_price", "-1"));
        double maxPrice = Double.parseDouble(form.getOrDefault("max_price", "-1"));
        String title = form.getOrDefault("title", "").toLowerCase();
        String type = form.get("vehicle_type");
        JsonArray found = new JsonArray();
        for (JsonElement element : ads) {
            JsonObject ad = element.getAsJsonObject();
            double price = ad.get("price").getAsDouble();
            boolean match = own ? ad.get("user_id").getAsInt() == userId
                    : matches(ad, "district", form) && matches(ad, "city", form)
                    && matches(ad, "brand", form) && matches(ad, "model", form)
                    && (minPrice == -1 || price >= minPrice) && (maxPrice == -1 || price <= maxPrice)
                    && ad.get("title").getAsString().toLowerCase().contains(title)
                    && (type == null || type.equals(ad.get("vehicle_type").getAsString()));
            if (match) {
                JsonObject copy = ad.deepCopy();
                for (JsonObject favourite : favourites.values()) {
                    if (favourite.get("user_id").getAsInt() == userId
                            && favourite.get("Ad_id").getAsInt() == ad.get("ads_id").getAsInt()) {
                        copy.add("f_id", favourite.get("f_id"));
                    }
                }
                found.add(copy);
            }
        }
        return found;
    }

    private static boolean matches(JsonObject ad, String field, Map<String, String> form) {
        int wanted = Integer.parseInt(form.getOrDefault(field, "0"));
        return wanted == 0 || ad.get(field).getAsInt() == wanted;
    }

    private JsonObject deleteAd(int adId) {
        for (Iterator<JsonElement> it = ads.iterator(); it.hasNext(); ) {
            if (it.next().getAsJsonObject().get("ads_id").getAsInt() == adId) {
                it.remove();
                favourites.values().removeIf(favourite -> favourite.get("Ad_id").getAsInt() == adId);
                return message("deleted");
            }
        }
        return null;
    }

    private JsonObject addFavourite(Map<String, String> form) {
        JsonObject favourite = new JsonObject();
        favourite.addProperty("f_id", nextId);
        favourite.addProperty("Ad_id", Integer.parseInt(form.get("ads_id")));
        favourite.addProperty("user_id", Integer.parseInt(form.get("user_id")));
        favourites.put(nextId++, favourite);
        return favourite;
    }

    /** Answers the removed favourite with f_id -1: the ad is no longer a favourite. */
    private JsonObject removeFavourite(int favouriteId) {
        JsonObject favourite = favourites.remove(favouriteId);
        if (favourite != null) {
            favourite.addProperty("f_id", -1);
        }
        return favourite;
    }

    /** Turns image names into URLs served here; an empty slot gets the default image's. */
    private void setImagePaths(JsonObject ad) {
        for (int slot = 1; slot <= 5; slot++) {
            JsonElement name = ad.get("image_path" + slot);
            ad.addProperty("image_path" + slot, baseUrl + "images/" + (name == null ? DEFAULT_IMAGE : name.getAsString()));
        }
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] field = pair.split("=", 2);
            if (field.length == 2) {
                fields.put(URLDecoder.decode(field[0], StandardCharsets.UTF_8), URLDecoder.decode(field[1], StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static JsonObject message(String text) {
        JsonObject message = new JsonObject();
        message.addProperty("message", text);
        return message;
    }

    private void sendJson(HttpExchange exchange, int status, Object answer) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}

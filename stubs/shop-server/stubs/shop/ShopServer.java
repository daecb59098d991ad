/*
 * Stands in for the shop's own HTTP API (index.php?route=api/v4/<name>), which the Retrofit
 * interfaces in com.callenex.bsw.network call and which cannot be had here. Every answer is
 * worked out from the catalogue in shop-data.json (beside this file, read from the class path)
 * and from what the app sends. Accounts, sessions, orders, reviews and uploaded photos live in
 * memory while the server runs. Mail the shop would send (new passwords) goes to its log.
 * Image paths (/images/<name>_<RRGGBB>.png) answer with a small PNG of that colour.
 */
package stubs.shop;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Every request goes through handle, which dispatches on the path. Image paths get a generated
 * PNG, and /insta/<n> paths get the n-th uploaded photo. Any other request has its query, and for
 * POST its form or multipart body, merged into params and files; it must be /index.php with an
 * api/v4/ route. The answer method then picks a handler by route name while holding the server's
 * lock, because handlers read and change the shared data tree, sessions, uploads and admissions. A
 * String answer is sent as text. A JSON answer is serialised with every {base} replaced by the
 * request's Host URL. HttpError becomes its code, and any other runtime error becomes a 500.
 */
public class ShopServer {

    private static final String ROUTE_PREFIX = "api/v4/";
    private static final Pattern IMAGE_COLOR = Pattern.compile("_([0-9A-Fa-f]{6})\\.png$");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;
    private final JsonObject data;
    /** Session token -> user id. */
    private final Map<String, Integer> sessions = new HashMap<>();
    private final List<byte[]> uploads = new ArrayList<>();
    private final JsonArray admissions = new JsonArray();

    private ShopServer(int port) throws IOException {
        try (InputStream in = ShopServer.class.getResourceAsStream("shop-data.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** Starts the server on the port, or on a free one for 0. */
    public static ShopServer start(int port) throws IOException {
        return new ShopServer(port);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Sets the app version that the version route announces. */
    public synchronized void setVersion(String version) {
        data.addProperty("version", version);
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ShopServer shop = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Shop stand-in on http://127.0.0.1:" + shop.getPort() + "/");
    }

    /** An answer with an HTTP error code, for an unknown route or a missing thing. */
    private static class HttpError extends RuntimeException {
        final int code;

        HttpError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
            if (path.startsWith("/images/")) {
                Matcher matcher = IMAGE_COLOR.matcher(path);
                send(exchange, 200, "image/png", png(matcher.find() ? Integer.parseInt(matcher.group(1), 16) : 0x9E9E9E));
                return;
            }
            if (path.startsWith("/insta/")) {
                byte[] photo;
                synchronized (this) {
                    int index = Integer.parseInt(path.replaceAll("\\D", ""));
                    if (index >= uploads.size()) throw new HttpError(404, "no photo " + index);
                    photo = uploads.get(index);
                }
                send(exchange, 200, "image/jpeg", photo);
                return;
            }
            Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
            Map<String, byte[]> files = new HashMap<>();
            if ("POST".equals(exchange.getRequestMethod())) {
                byte[] body = readAll(exchange.getRequestBody());
                String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
                if (contentType.startsWith("multipart/")) {
                    parseMultipart(body, contentType.substring(contentType.indexOf("boundary=") + 9), params, files);
                } else {
                    params.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
                }
            }
            String route = params.getOrDefault("route", "");
            if (!path.equals("/index.php") || !route.startsWith(ROUTE_PREFIX)) throw new HttpError(404, "no route " + route);
            Object answer;
            synchronized (this) {
                answer = answer(route.substring(ROUTE_PREFIX.length()), params, files);
            }
            if (answer instanceof String) {
                send(exchange, 200, "text/plain; charset=utf-8", ((String) answer).getBytes(StandardCharsets.UTF_8));
            } else {
                String json = gson.toJson((JsonElement) answer).replace("{base}", base);
                send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            }
        } catch (HttpError e) {
            send(exchange, e.code, "text/plain; charset=utf-8", String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static Map<String, String> parseForm(String text) throws IOException {
        Map<String, String> result = new HashMap<>();
        if (text == null || text.isEmpty()) return result;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            result.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return result;
    }

    /** Text parts go to params, parts with a file name to files. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> files) {
        // ISO-8859-1 maps each byte to one char, so the parts can be cut as text and turned back into bytes.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary.replace("\"", ""))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) continue;
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) continue;
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=")) files.put(name.group(1), bytes);
            else params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
        }
    }

    /** A 16x16 PNG of one colour. */
    private static byte[] png(int rgb) throws IOException {
        int size = 16;
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < size; y++) {
                deflater.write(0);
                for (int x = 0; x < size; x++) {
                    deflater.write(rgb >> 16);
                    deflater.write(rgb >> 8);
                    deflater.write(rgb);
                }
            }
        }
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream headerData = new DataOutputStream(header);
        headerData.writeInt(size);
        headerData.writeInt(size);
        headerData.write(new byte[]{8, 2, 0, 0, 0});
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(result);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return result.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] content) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(content);
        out.writeInt(content.length);
        out.write(typeBytes);
        out.write(content);
        out.writeInt((int) crc.getValue());
    }

    // ---------------------------------------------------------------- routes

    private Object answer(String route, Map<String, String> p, Map<String, byte[]> files) {
        switch (route) {
            case "version":
                return status("ok", data.get("version").getAsString());
            case "news":
                return data.getAsJsonArray("news");
            case "categories":
                return categories(false);
            case "indexcategories":
                return categories(true);
            case "products":
            case "productsfsize":
                return productsOfCategory(number(p, "id"));
            case "product":
                return product(p);
            case "tablesize":
                return sizeTable(number(p, "id"));
            case "reviews":
                return reviews(number(p, "productId"), number(p, "colorId"), number(p, "page"), number(p, "length"));
            case "createreview":
                return createReview(p);
            case "search":
                return search(p.getOrDefault("text", ""));
            case "action2page":
                return actions(p.getOrDefault("action", ""), number(p, "id"));
            case "recommendation_product":
                return recommendationsOfProduct(number(p, "productId"), number(p, "colorId"));
            case "recommendation_category":
                return recommendationsOfCategory(number(p, "id"));
            case "instaimages":
                return instaImages(number(p, "productId"), number(p, "colorId"));
            case "createinstaimage":
                return createInstaImage(p, files.get("picture"));
            case "admission":
                return admission(p);
            case "admitad":
                System.out.println("[shop] admitad " + p.get("admitadurl") + " from " + p.get("deviceId"));
                return "ok";
            case "checkstockprice":
                return checkStock(p.getOrDefault("products", "[]"));
            case "register":
                return register(p);
            case "login":
                return login(p.getOrDefault("username", ""), p.getOrDefault("password", ""));
            case "logout":
                sessions.remove(p.getOrDefault("token", ""));
                return status("ok", null);
            case "getuserinfo":
                return withUser(p, user -> {
                    JsonObject response = status("ok", null);
                    response.add("userInfo", userInfo(user));
                    return response;
                });
            case "updatedata":
                return updateData(p);
            case "newsletter":
                return withUser(p, user -> {
                    user.addProperty("subscribed", "1".equals(p.get("newsletter")));
                    return status("ok", "Настройки подписки сохранены");
                });
            case "forgotten":
                return forgotten(p.getOrDefault("email", ""));
            case "changepassword":
                return withUser(p, user -> {
                    if (!user.get("password").getAsString().equals(p.get("password"))) return status("error", "Неверный текущий пароль");
                    user.addProperty("password", p.getOrDefault("newPassword", ""));
                    return status("ok", "Новый пароль сохранен");
                });
            case "orders":
                return orders(p.getOrDefault("token", ""));
            case "findorder":
                return findOrder(p);
            case "cancel":
                return withUser(p, user -> cancelOrder(user, number(p, "orderId")));
            default:
                throw new HttpError(404, "no route " + route);
        }
    }

    private static int number(Map<String, String> p, String key) {
        try {
            return Integer.parseInt(p.getOrDefault(key, "0").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject status(String status, String message) {
        JsonObject response = new JsonObject();
        response.addProperty("status", status);
        if (message != null) response.addProperty("message", message);
        return response;
    }

    private static JsonObject copy(JsonObject source, String... keys) {
        JsonObject result = new JsonObject();
        for (String key : keys) if (source.has(key)) result.add(key, source.get(key).deepCopy());
        return result;
    }

    private static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement element : array) result.add(element.getAsJsonObject());
        return result;
    }

    private static int intOf(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsInt() : 0;
    }

    private static String today() {
        return new SimpleDateFormat("dd.MM.yyyy").format(new Date());
    }

    private static long time(String date) {
        try {
            return new SimpleDateFormat("dd.MM.yyyy").parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    // ---------------------------------------------------------------- catalogue

    private JsonArray categories(boolean indexOnly) {
        JsonArray result = new JsonArray();
        for (JsonObject category : objects(data.getAsJsonArray("categories"))) {
            if (indexOnly && !(category.has("index") && category.get("index").getAsBoolean())) continue;
            result.add(copy(category, "id", "name", "color", "iconImage", "sortOrder", "subcategories"));
        }
        return result;
    }

    /** The category and, for a top category, its subcategories. */
    private Set<Integer> categoryWithChildren(int id) {
        Set<Integer> ids = new HashSet<>();
        ids.add(id);
        for (JsonObject category : objects(data.getAsJsonArray("categories"))) {
            if (intOf(category, "id") != id) continue;
            for (JsonObject sub : objects(category.getAsJsonArray("subcategories"))) ids.add(intOf(sub, "id"));
        }
        return ids;
    }

    private boolean inCategories(JsonObject product, Set<Integer> ids) {
        for (JsonElement id : product.getAsJsonArray("categories")) if (ids.contains(id.getAsInt())) return true;
        return false;
    }

    private List<JsonObject> products() {
        return objects(data.getAsJsonArray("products"));
    }

    private JsonArray productsOfCategory(int categoryId) {
        Set<Integer> ids = categoryWithChildren(categoryId);
        JsonArray result = new JsonArray();
        for (JsonObject product : products()) if (inCategories(product, ids)) result.add(firstColorItem(product));
        return result;
    }

    private static boolean inStock(JsonObject color) {
        for (JsonObject offer : objects(color.getAsJsonArray("offers"))) if (intOf(offer, "quantity") > 0) return true;
        return false;
    }

    /** One colour of a product, in the shape of the app's ProductItem. */
    private JsonObject productItem(JsonObject product, JsonObject color) {
        int productId = intOf(product, "productId");
        int colorId = intOf(color, "colorId");
        String hex = color.get("hex").getAsString();
        JsonObject item = copy(product, "productId", "name", "gender", "sortOrder", "sizeTableId", "description", "type",
                "textLabel", "colorBgLabel", "colorTextLabel", "attributes");
        item.addProperty("colorId", colorId);
        JsonArray offers = new JsonArray();
        for (JsonObject offer : objects(color.getAsJsonArray("offers"))) {
            offers.add(copy(offer, "productOfferId", "size", "quantity", "price", "oldPrice"));
            if (!item.has("price") || intOf(offer, "price") < intOf(item, "price")) {
                item.add("price", offer.get("price"));
                if (offer.has("oldPrice")) item.add("oldPrice", offer.get("oldPrice"));
            }
        }
        item.add("offers", offers);
        String image = "{base}images/p" + productId + "_c" + colorId;
        item.addProperty("previewImage", image + "_preview_" + hex + ".png");
        JsonArray images = new JsonArray();
        for (int i = 0; i < 3; i++) {
            JsonObject productImage = new JsonObject();
            productImage.addProperty("sortOrder", i);
            productImage.addProperty("bigImage", image + "_" + i + "_big_" + hex + ".png");
            productImage.addProperty("smallImage", image + "_" + i + "_small_" + hex + ".png");
            images.add(productImage);
        }
        item.add("images", images);
        JsonArray colors = new JsonArray();
        for (JsonObject other : objects(product.getAsJsonArray("colors"))) {
            JsonObject productColor = new JsonObject();
            productColor.add("colorId", other.get("colorId"));
            productColor.addProperty("image", "{base}images/color_" + other.get("hex").getAsString() + ".png");
            productColor.addProperty("inStock", inStock(other));
            colors.add(productColor);
        }
        item.add("colors", colors);
        List<JsonObject> reviews = reviewsOf(productId, colorId);
        item.addProperty("totalReviews", reviews.size());
        if (!reviews.isEmpty()) {
            int sum = 0;
            for (JsonObject review : reviews) sum += intOf(review, "rating");
            item.addProperty("rating", Math.round((float) sum / reviews.size()));
        }
        return item;
    }

    /** By offerId when it is above 0, else by productId and colorId (0: the first colour). */
    private JsonObject product(Map<String, String> p) {
        int offerId = number(p, "offerId");
        int productId = number(p, "productId");
        int colorId = number(p, "colorId");
        for (JsonObject product : products()) {
            if (offerId <= 0 && intOf(product, "productId") != productId) continue;
            for (JsonObject color : objects(product.getAsJsonArray("colors"))) {
                boolean found = offerId > 0 ? hasOffer(color, offerId) : colorId == 0 || intOf(color, "colorId") == colorId;
                if (found) return productItem(product, color);
            }
        }
        throw new HttpError(404, "no product " + p);
    }

    private static boolean hasOffer(JsonObject color, int offerId) {
        return findOffer(color, offerId) != null;
    }

    private static JsonObject findOffer(JsonObject color, int offerId) {
        for (JsonObject offer : objects(color.getAsJsonArray("offers"))) if (intOf(offer, "productOfferId") == offerId) return offer;
        return null;
    }

    private JsonObject findOffer(int offerId) {
        for (JsonObject product : products()) {
            for (JsonObject color : objects(product.getAsJsonArray("colors"))) {
                JsonObject offer = findOffer(color, offerId);
                if (offer != null) return offer;
            }
        }
        return null;
    }

    private JsonObject sizeTable(int id) {
        for (JsonObject table : objects(data.getAsJsonArray("sizeTables"))) {
            if (intOf(table, "id") == id) return copy(table, "table");
        }
        throw new HttpError(404, "no size table " + id);
    }

    private List<JsonObject> reviewsOf(int productId, int colorId) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject review : objects(data.getAsJsonArray("reviews"))) {
            if (intOf(review, "productId") == productId && intOf(review, "colorId") == colorId) result.add(review);
        }
        result.sort(Comparator.comparingLong((JsonObject review) -> time(review.get("date").getAsString())).reversed());
        return result;
    }

    private JsonArray reviews(int productId, int colorId, int page, int length) {
        List<JsonObject> all = reviewsOf(productId, colorId);
        JsonArray result = new JsonArray();
        for (int i = page * length; i < Math.min(all.size(), (page + 1) * length); i++) {
            result.add(copy(all.get(i), "name", "date", "text", "rating"));
        }
        return result;
    }

    /** The same rules as the review form: rating 1 to 5, text 4 to 200 characters. */
    private JsonObject createReview(Map<String, String> p) {
        int rating = number(p, "rating");
        String text = p.getOrDefault("text", "");
        if (rating < 1 || rating > 5) return status("error", "Поставьте оценку от 1 до 5");
        if (text.length() < 4 || text.length() > 200) return status("error", "Отзыв должен содержать от 4 до 200 символов");
        JsonObject review = new JsonObject();
        review.addProperty("productId", number(p, "productId"));
        review.addProperty("colorId", number(p, "colorId"));
        review.addProperty("name", p.getOrDefault("name", ""));
        review.addProperty("date", today());
        review.addProperty("text", text);
        review.addProperty("rating", rating);
        data.getAsJsonArray("reviews").add(review);
        return status("ok", "Спасибо! Ваш отзыв отправлен");
    }

    /** Products whose name holds the text, and categories whose name holds it. */
    private JsonArray search(String text) {
        String needle = text.trim().toLowerCase();
        JsonArray result = new JsonArray();
        if (needle.isEmpty()) return result;
        for (JsonObject product : products()) {
            if (!product.get("name").getAsString().toLowerCase().contains(needle)) continue;
            JsonObject item = copy(firstColorItem(product), "productId", "colorId");
            item.addProperty("type", "product");
            item.add("productName", product.get("name"));
            result.add(item);
        }
        for (JsonObject category : objects(data.getAsJsonArray("categories"))) {
            List<JsonObject> candidates = objects(category.getAsJsonArray("subcategories"));
            candidates.add(0, category);
            for (JsonObject candidate : candidates) {
                if (!candidate.get("name").getAsString().toLowerCase().contains(needle)) continue;
                // The row reads "<searched text> в <matched category>" and opens that category.
                JsonObject item = new JsonObject();
                item.addProperty("type", "category");
                item.addProperty("productName", text);
                item.add("categoryId", candidate.get("id"));
                item.add("categoryName", candidate.get("name"));
                result.add(item);
            }
        }
        return result;
    }

    /** Actions of a page (cart, product, category); an action without pageIds shows on every id. */
    private JsonArray actions(String page, int id) {
        JsonArray result = new JsonArray();
        for (JsonObject action : objects(data.getAsJsonArray("actions"))) {
            if (!action.get("page").getAsString().equals(page)) continue;
            if (action.has("pageIds") && !action.getAsJsonArray("pageIds").contains(new JsonPrimitive(id))) continue;
            result.add(copy(action, "id", "categoryId", "categoryName", "productId", "productName", "imageUrl", "title",
                    "description", "type", "buttonText", "colorBtn", "colorText"));
        }
        return result;
    }

    /** Other products sharing a category with the product. */
    private JsonArray recommendationsOfProduct(int productId, int colorId) {
        Set<Integer> ids = new HashSet<>();
        for (JsonObject product : products()) {
            if (intOf(product, "productId") != productId) continue;
            for (JsonElement id : product.getAsJsonArray("categories")) ids.add(id.getAsInt());
        }
        JsonArray result = new JsonArray();
        for (JsonObject product : products()) {
            if (intOf(product, "productId") != productId && inCategories(product, ids)) result.add(firstColorItem(product));
        }
        return result;
    }

    /** For id 0 the products marked recommended, else the category's products, biggest discount first. */
    private JsonArray recommendationsOfCategory(int categoryId) {
        List<JsonObject> items = new ArrayList<>();
        Set<Integer> ids = categoryWithChildren(categoryId);
        for (JsonObject product : products()) {
            boolean recommended = product.has("recommended") && product.get("recommended").getAsBoolean();
            if (categoryId == 0 ? recommended : inCategories(product, ids)) items.add(firstColorItem(product));
        }
        items.sort(Comparator.comparingInt((JsonObject item) -> intOf(item, "oldPrice") == 0 ? 0 : intOf(item, "oldPrice") - intOf(item, "price")).reversed());
        JsonArray result = new JsonArray();
        items.forEach(result::add);
        return result;
    }

    /** A product in lists: in its first colour in stock, else its first colour. */
    private JsonObject firstColorItem(JsonObject product) {
        List<JsonObject> colors = objects(product.getAsJsonArray("colors"));
        for (JsonObject color : colors) if (inStock(color)) return productItem(product, color);
        return productItem(product, colors.get(0));
    }

    private JsonArray instaImages(int productId, int colorId) {
        JsonArray result = new JsonArray();
        for (JsonObject image : objects(data.getAsJsonArray("instaImages"))) {
            if (intOf(image, "productId") == productId && intOf(image, "colorId") == colorId) result.add(image.get("image"));
        }
        return result;
    }

    private JsonObject createInstaImage(Map<String, String> p, byte[] picture) {
        if (picture == null || picture.length == 0) return status("error", "Фото не получено");
        uploads.add(picture);
        JsonObject image = new JsonObject();
        image.addProperty("productId", number(p, "productId"));
        image.addProperty("colorId", number(p, "colorId"));
        image.addProperty("image", "{base}insta/" + (uploads.size() - 1) + ".jpg");
        data.getAsJsonArray("instaImages").add(image);
        return status("ok", "Фото загружено");
    }

    /** A request to be told when an offer is back in stock. */
    private JsonObject admission(Map<String, String> p) {
        if (findOffer(number(p, "offerId")) == null) return status("error", "Товар не найден");
        JsonObject request = new JsonObject();
        for (String key : new String[]{"name", "phone", "email", "offerId", "token"}) request.addProperty(key, p.get(key));
        admissions.add(request);
        System.out.println("[shop] admission " + request);
        return status("ok", "Спасибо! Мы сообщим Вам, когда товар появится в наличии");
    }

    /** Each cart line against the catalogue: too few in stock goes to quantity, another price to prices. */
    private JsonObject checkStock(String productsJson) {
        JsonArray quantity = new JsonArray();
        JsonArray prices = new JsonArray();
        for (JsonObject line : objects(JsonParser.parseString(productsJson).getAsJsonArray())) {
            int offerId = intOf(line, "offerId");
            JsonObject offer = findOffer(offerId);
            int available = offer == null ? 0 : intOf(offer, "quantity");
            if (intOf(line, "quantity") > available) {
                JsonObject item = new JsonObject();
                item.addProperty("offerId", offerId);
                item.addProperty("needQuantity", intOf(line, "quantity") - available);
                quantity.add(item);
            }
            if (offer != null && line.has("price") && intOf(line, "price") != intOf(offer, "price")) {
                JsonObject item = new JsonObject();
                item.addProperty("offerId", offerId);
                item.addProperty("actualPrice", intOf(offer, "price"));
                prices.add(item);
            }
        }
        if (quantity.size() == 0 && prices.size() == 0) return status("ok", null);
        JsonObject response = status("error", "Изменились наличие или цены товаров");
        response.add("quantity", quantity);
        response.add("prices", prices);
        return response;
    }

    // ---------------------------------------------------------------- account

    private List<JsonObject> users() {
        return objects(data.getAsJsonArray("users"));
    }

    private JsonObject userByEmail(String email) {
        for (JsonObject user : users()) if (user.get("email").getAsString().equalsIgnoreCase(email.trim())) return user;
        return null;
    }

    private JsonObject userByToken(String token) {
        Integer id = sessions.get(token);
        if (id != null) for (JsonObject user : users()) if (intOf(user, "id") == id) return user;
        return null;
    }

    private interface UserAction {
        JsonObject run(JsonObject user);
    }

    private JsonObject withUser(Map<String, String> p, UserAction action) {
        JsonObject user = userByToken(p.getOrDefault("token", ""));
        return user == null ? status("error", "Сессия истекла, войдите снова") : action.run(user);
    }

    private static JsonObject userInfo(JsonObject user) {
        return copy(user, "id", "email", "firstName", "lastName", "phone", "subscribed");
    }

    private JsonObject session(JsonObject user, String message) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, intOf(user, "id"));
        JsonObject response = status("ok", message);
        response.addProperty("token", token);
        response.add("userInfo", userInfo(user));
        return response;
    }

    private String newPassword(String email) {
        String letters = "abcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder password = new StringBuilder();
        for (int i = 0; i < 8; i++) password.append(letters.charAt(random.nextInt(letters.length())));
        System.out.println("[shop] mail to " + email + ": your password is " + password);
        return password.toString();
    }

    private JsonObject login(String email, String password) {
        JsonObject user = userByEmail(email);
        if (user == null) return status("error", "Пользователь с таким E-mail не найден");
        if (!user.get("password").getAsString().equals(password)) return status("error", "Неверный пароль");
        return session(user, null);
    }

    private JsonObject register(Map<String, String> p) {
        String email = p.getOrDefault("email", "").trim();
        if (userByEmail(email) != null) return status("error", "Пользователь с таким E-mail уже зарегистрирован");
        int id = 0;
        for (JsonObject user : users()) id = Math.max(id, intOf(user, "id"));
        JsonObject user = new JsonObject();
        user.addProperty("id", id + 1);
        user.addProperty("email", email);
        user.addProperty("password", newPassword(email));
        user.addProperty("firstName", p.get("firstname"));
        user.addProperty("lastName", p.get("lastname"));
        user.addProperty("phone", p.get("telephone"));
        user.addProperty("subscribed", "1".equals(p.get("newsletter")));
        data.getAsJsonArray("users").add(user);
        return session(user, "Пароль отправлен на Ваш E-mail");
    }

    private JsonObject updateData(Map<String, String> p) {
        return withUser(p, user -> {
            JsonObject owner = userByEmail(p.getOrDefault("email", ""));
            if (owner != null && owner != user) return status("error", "Этот E-mail уже используется");
            user.addProperty("email", p.get("email"));
            user.addProperty("firstName", p.get("firstname"));
            user.addProperty("lastName", p.get("lastname"));
            user.addProperty("phone", p.get("telephone"));
            return status("ok", "Данные успешно сохранены");
        });
    }

    private JsonObject forgotten(String email) {
        JsonObject user = userByEmail(email);
        if (user == null) return status("error", "Пользователь с таким E-mail не найден");
        user.addProperty("password", newPassword(user.get("email").getAsString()));
        return status("ok", "Новый пароль выслан на Ваш E-mail");
    }

    // ---------------------------------------------------------------- orders

    private List<JsonObject> ordersOf(JsonObject user) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject order : objects(data.getAsJsonArray("orders"))) if (intOf(order, "userId") == intOf(user, "id")) result.add(order);
        return result;
    }

    /** The token's user's orders; without a valid token an HTTP 401, as the answer is a bare list. */
    private JsonArray orders(String token) {
        JsonObject user = userByToken(token);
        if (user == null) throw new HttpError(401, "bad token");
        JsonArray result = new JsonArray();
        for (JsonObject order : ordersOf(user)) {
            JsonObject item = copy(order, "orderId", "date", "status", "type", "paid", "products");
            int price = 0;
            for (JsonObject product : objects(order.getAsJsonArray("products"))) price += intOf(product, "price") * intOf(product, "count");
            item.addProperty("price", price);
            if (!order.get("paid").getAsBoolean()) {
                item.addProperty("paidUrl", "{base}index.php?route=checkout/pay&orderId=" + intOf(order, "orderId"));
            }
            result.add(item);
        }
        return result;
    }

    /**
     * The status history, latest first, of the order found by number, by the customer's phone or
     * by the customer's e-mail (the app sends it as trackId); by phone or e-mail the latest order.
     */
    private JsonArray findOrder(Map<String, String> p) {
        JsonObject found = null;
        for (JsonObject order : objects(data.getAsJsonArray("orders"))) {
            JsonObject user = null;
            for (JsonObject candidate : users()) if (intOf(candidate, "id") == intOf(order, "userId")) user = candidate;
            boolean match;
            if (p.containsKey("orderId")) match = number(p, "orderId") == intOf(order, "orderId");
            else if (p.containsKey("phone")) match = user != null && user.get("phone").getAsString().replaceAll("\\D", "").equals(p.get("phone").replaceAll("\\D", ""));
            else match = user != null && user.get("email").getAsString().equalsIgnoreCase(p.getOrDefault("trackId", "").trim());
            if (match && (found == null || time(order.get("date").getAsString()) > time(found.get("date").getAsString()))) found = order;
        }
        return found == null ? new JsonArray() : found.getAsJsonArray("statuses");
    }

    private JsonObject cancelOrder(JsonObject user, int orderId) {
        for (JsonObject order : ordersOf(user)) {
            if (intOf(order, "orderId") != orderId) continue;
            if (!"active".equals(order.get("type").getAsString())) return status("error", "Заказ уже завершен");
            order.addProperty("type", "completed");
            order.addProperty("status", "Отменен");
            JsonObject history = new JsonObject();
            history.addProperty("date", today());
            history.addProperty("status", "Отменен");
            JsonArray statuses = new JsonArray();
            statuses.add(history);
            statuses.addAll(order.getAsJsonArray("statuses"));
            order.add("statuses", statuses);
            return status("ok", "Заказ №" + orderId + " отменен");
        }
        return status("error", "Заказ не найден");
    }
}

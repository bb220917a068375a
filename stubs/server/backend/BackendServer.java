/*
 * Stand-in for the event app's backend server, which can't be had. It answers each path the app calls in
 * com.fennetor.model.requests from data it keeps in memory (seeded from stubs/server/seed.json, one
 * copy per server instance) and serves the image files under stubs/server/files/ as bytes. Under /cdn/ it is
 * the content host in front of the S3 store: the object uploaded under the key, else the file under that path.
 * Plain JDK HttpServer and Gson; it listens on 127.0.0.1 only.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class BackendServer {

    /**
     * A relative path, so it resolves against the JVM's working directory; seed.json and the files
     * folder are found only when the server starts from the folder that holds stubs/.
     */
    private static final File DIR = new File("stubs/server");
    /** GET paths that return one of the event's lists under the key the app's holder reads. */
    private static final Map<String, String> EVENT_LISTS = new HashMap<>();
    static {
        EVENT_LISTS.put("getSponsors", "sponsors");
        EVENT_LISTS.put("getSessions", "sessions");
        EVENT_LISTS.put("getVideoFeeds", "videofeeds");
        EVENT_LISTS.put("getActivityFeeds", "activityfeeds");
        EVENT_LISTS.put("getAdBanners", "adBanners");
        EVENT_LISTS.put("getTags", "tags");
    }
    private static final String[] PROFILE_FIELDS = {"name", "email", "mobile_no", "professional_title", "company",
            "location", "bio", "website", "facebook_link", "linkedin", "twitter", "profile_image"};

    private final HttpServer server;
    private final JsonObject db;
    private final S3Store store = new S3Store();
    private final Random random = new Random();
    /**
     * Set in start from the port actually bound, so port 0 gives the port the system chose;
     * withUrls puts it in front of each "files/" value.
     */
    private String base;

    private BackendServer(HttpServer server, JsonObject db) {
        this.server = server;
        this.db = db;
    }

    public static BackendServer start(int port) throws IOException {
        JsonObject db;
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(new File(DIR, "seed.json")), StandardCharsets.UTF_8)) {
            db = new Gson().fromJson(in, JsonObject.class);
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        final BackendServer backend = new BackendServer(http, db);
        backend.base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        // The JDK server hands each request to the context with the longest matching path prefix,
        // so /s3/... goes to the store and every other path goes to handle.
        http.createContext("/", backend::handle);
        http.createContext("/s3/", backend.store);
        http.start();
        return backend;
    }

    public void stop() {
        server.stop(0);
    }

    /** Only tests call this, to make the version check ask for an update. */
    public void setAndroidForceUpdate(boolean force) {
        db.getAsJsonObject("versions").addProperty("androidForceUpdate", force);
    }

    public static void main(String[] args) throws Exception {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("Backend stand-in listening on " + backend.base);
        Thread.currentThread().join();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            // Splits the path after its leading slash into at most two parts: "EventDetails/7"
            // gives name "EventDetails" and id "7", while "cdn/a/b.png" keeps "a/b.png" whole as
            // the id.
            String[] path = exchange.getRequestURI().getRawPath().substring(1).split("/", 2);
            String id = path.length > 1 ? path[1] : "";
            // For /cdn/ the store is asked first; only when it serves nothing does the request
            // fall through to the file at the same path.
            if (path[0].equals("cdn") && store.serve(exchange, id)) {
                return;
            }
            if (path[0].equals("files") || path[0].equals("cdn")) {
                File file = new File(new File(DIR, "files"), id);
                if (id.contains("..") || !file.isFile()) {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, id.endsWith(".html") ? "text/html" : "image/png", Files.readAllBytes(file.toPath()));
                }
                return;
            }
            Map<String, String> params = new HashMap<>();
            parse(exchange.getRequestURI().getRawQuery(), params);
            // Body parameters are parsed after the query ones, so a key sent in both keeps the
            // body's value.
            parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
            JsonElement reply = route(path[0], id, params);
            if (reply == null) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json; charset=utf-8", withUrls(reply).toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            // A runtime failure in routing, such as a field missing from the kept data, becomes a
            // 500 whose body is the exception text.
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private JsonElement route(String name, String id, Map<String, String> p) throws IOException {
        // Looked up once for every route; a missing or non-numeric userid or accountId reads as 0
        // through num, which finds a record only if one has id 0.
        JsonObject user = user(num(p.get("userid")));
        JsonObject event = event(num(p.get("accountId")));
        if (EVENT_LISTS.containsKey(name)) {
            JsonObject reply = new JsonObject();
            reply.add(EVENT_LISTS.get(name), event != null && event.has(EVENT_LISTS.get(name)) ? event.get(EVENT_LISTS.get(name)) : new JsonArray());
            return reply;
        }
        switch (name) {
            case "Signup": {
                boolean byMobile = "2".equals(p.get("signup_type"));
                String login = p.get(byMobile ? "mobile_no" : "email");
                if (empty(login) || empty(p.get("password"))) {
                    return reply(false, (byMobile ? "Mobile number" : "Email") + " and password are required", null);
                }
                if (userByName(login) != null) {
                    return reply(false, "This " + (byMobile ? "mobile number" : "email") + " is already registered", null);
                }
                JsonObject created = new JsonObject();
                created.addProperty("id", nextId(list("users"), "id"));
                for (String field : PROFILE_FIELDS) {
                    created.addProperty(field, p.containsKey(field) ? p.get(field) : "");
                }
                created.addProperty("password", p.get("password"));
                created.addProperty("otp_verify", 0);
                created.addProperty("email_verify", 0);
                created.addProperty("otp", newOtp());
                created.addProperty("signup_type", byMobile ? 2 : 1);
                created.add("join_events", new JsonArray());
                list("users").add(created);
                return reply(true, "Account created", publicUser(created));
            }
            case "Signin": {
                JsonObject found = userByName(p.get("username"));
                if (found == null || !found.get("password").getAsString().equals(p.get("password"))) {
                    return reply(false, "Invalid username or password", null);
                }
                return reply(true, "Signed in", publicUser(found));
            }
            case "OtpGenerate":
            case "OtpVerify":
            case "ForgotPassword": {
                // ForgotPassword finds the account by email or mobile number; the two OTP routes
                // find it by the numeric id in the path.
                JsonObject found = name.equals("ForgotPassword") ? userByName(p.get("username")) : user(num(id));
                if (found == null) {
                    return reply(false, "No account was found for this user", null);
                }
                if (name.equals("OtpVerify")) {
                    if (!found.get("otp").getAsString().equals(p.get("otp"))) {
                        return reply(false, "Please enter valid code", null);
                    }
                    found.addProperty("otp_verify", 1);
                    found.addProperty("email_verify", 1);
                    return reply(true, "Your account is verified", null);
                }
                found.addProperty("otp", newOtp());
                JsonObject data = new JsonObject();
                data.add("otp", found.get("otp"));
                if (name.equals("ForgotPassword")) {
                    data.add("userId", found.get("id"));
                }
                return reply(true, "A verification code was sent", data);
            }
            case "NewPassword":
            case "ResetPassword": {
                String password = p.get(name.equals("NewPassword") ? "password" : "newpassword");
                if (user == null || empty(password)) {
                    return reply(false, "The password could not be changed", null);
                }
                if (name.equals("ResetPassword") && !user.get("password").getAsString().equals(p.get("oldpassword"))) {
                    return reply(false, "The old password is not correct", null);
                }
                user.addProperty("password", password);
                return reply(true, "Password changed", null);
            }
            case "UpdatedUserProfile": {
                if (user == null) {
                    return reply(false, "No account was found for this user", null);
                }
                for (String field : PROFILE_FIELDS) {
                    if (p.containsKey(field)) {
                        user.addProperty(field, p.get(field));
                    }
                }
                return reply(true, "Profile updated", publicUser(user));
            }
            case "SearchEvent": {
                String keyword = p.containsKey("keyword") ? p.get("keyword").trim().toLowerCase() : "";
                List<JsonElement> found = new ArrayList<>();
                for (JsonElement e : list("events")) {
                    JsonObject o = e.getAsJsonObject();
                    String text = (str(o, "eventtitle") + "\n" + str(o, "eventcode") + "\n" + str(o, "eventcity") + "\n" + str(o, "description")).toLowerCase();
                    if (text.contains(keyword)) {
                        found.add(eventInfo(o, user));
                    }
                }
                found = window(found, p);
                return reply(!found.isEmpty(), found.isEmpty() ? "No events found" : "", toArray(found));
            }
            case "EventDetails": {
                JsonObject found = event(num(id));
                if (found == null) {
                    return reply(false, "Event not found", new JsonArray());
                }
                JsonObject detail = eventInfo(found, user);
                JsonArray sponsors = new JsonArray();
                for (JsonElement s : array(found, "sponsors")) {
                    JsonObject sponsor = new JsonObject();
                    sponsor.add("name", s.getAsJsonObject().get("sponsorName"));
                    sponsor.add("sponsor_image", s.getAsJsonObject().get("sponsorImageURL"));
                    sponsors.add(sponsor);
                }
                detail.add("sponsor", sponsors);
                JsonArray data = new JsonArray();
                data.add(detail);
                return reply(true, "", data);
            }
            case "EventJoin": {
                JsonObject found = event(num(p.get("brand_id")));
                if (found == null || user == null) {
                    return reply(false, found == null ? "Event not found" : "Please sign in to join this event", null);
                }
                // With Jointype 2 the passcode must match; a second join replies with success and
                // does not add the brandid again.
                if (found.get("Jointype").getAsInt() == 2 && !str(found, "passcode").equals(p.get("passcode"))) {
                    return reply(false, "Invalid access code", null);
                }
                if (user.getAsJsonArray("join_events").contains(found.get("brandid"))) {
                    return reply(true, "You have already joined this event", null);
                }
                user.getAsJsonArray("join_events").add(found.get("brandid"));
                return reply(true, "Event joined", null);
            }
            case "UserJoinEventList": {
                JsonObject found = user(num(id));
                JsonArray data = new JsonArray();
                for (JsonElement brandId : found == null ? new JsonArray() : found.getAsJsonArray("join_events")) {
                    data.add(eventInfo(event(brandId.getAsInt()), found));
                }
                return reply(data.size() > 0, data.size() > 0 ? "" : "You have not joined any event yet", data);
            }
            case "getConferenceName": {
                JsonObject reply = new JsonObject();
                for (JsonElement e : list("events")) {
                    if (str(e.getAsJsonObject(), "eventcode").equalsIgnoreCase(String.valueOf(p.get("cname")).trim())) {
                        JsonObject login = new JsonObject();
                        login.add("accountId", e.getAsJsonObject().get("brandid"));
                        reply.addProperty("code", 200);
                        reply.addProperty("description", "OK");
                        reply.add("login", login);
                        return reply;
                    }
                }
                reply.addProperty("code", 404);
                reply.addProperty("description", "Invalid event code");
                return reply;
            }
            case "getAppAssets": {
                JsonObject reply = new JsonObject();
                reply.add("appAssets", event == null ? JsonNull.INSTANCE : assets(event));
                return reply;
            }
            case "getVersions": {
                JsonObject reply = new JsonObject();
                reply.add("appVersions", db.get("versions"));
                return reply;
            }
            case "getAWSKeys":
                return reply(true, "", db.get("awsKeys"));
            case "AttendeeList": {
                JsonPrimitive brandId = new JsonPrimitive(num(id));
                JsonArray data = new JsonArray();
                for (JsonElement e : list("users")) {
                    if (e.getAsJsonObject().getAsJsonArray("join_events").contains(brandId)) {
                        JsonObject attendee = publicUser(e.getAsJsonObject());
                        attendee.remove("otp");
                        attendee.addProperty("deleted", false);
                        if (str(attendee, "profile_image").isEmpty()) {
                            attendee.remove("profile_image");
                        }
                        data.add(attendee);
                    }
                }
                return reply(event(num(id)) != null, "", data);
            }
            case "getNotifications": {
                JsonArray data = new JsonArray();
                long last = 0;
                for (JsonElement e : list("events")) {
                    JsonObject o = e.getAsJsonObject();
                    boolean joined = user != null && user.getAsJsonArray("join_events").contains(o.get("brandid"));
                    // Identity comparison works because event and o both come from the same kept
                    // list; lastUpdateDateTime is the largest createDate included, or 0 when none
                    // is.
                    if ((joined || o == event) && array(o, "notifications").size() > 0) {
                        JsonObject item = new JsonObject();
                        item.add("eventtitle", o.get("eventtitle"));
                        item.add("brandid", o.get("brandid"));
                        item.add("notification", o.get("notifications"));
                        data.add(item);
                        for (JsonElement n : o.getAsJsonArray("notifications")) {
                            last = Math.max(last, n.getAsJsonObject().get("createDate").getAsLong());
                        }
                    }
                }
                JsonObject reply = reply(true, "", data);
                reply.addProperty("lastUpdateDateTime", last);
                return reply;
            }
            case "FavoriteSessionsList": {
                JsonArray ids = new JsonArray();
                for (JsonElement e : list("favorites")) {
                    JsonObject f = e.getAsJsonObject();
                    if (f.get("userid").getAsInt() == num(p.get("userid")) && f.get("brandid").getAsInt() == num(p.get("brandid"))) {
                        ids.add(f.get("sessionid").getAsInt());
                    }
                }
                JsonObject data = new JsonObject();
                data.add("sessionid", ids);
                return reply(true, "", data);
            }
            case "UpdateFavoriteSession": {
                JsonObject reply = new JsonObject();
                if (num(p.get("sessionid")) == 0 || user == null) {
                    reply.addProperty("code", 400);
                    return reply;
                }
                JsonObject favorite = new JsonObject();
                for (String key : new String[]{"userid", "brandid", "sessionid"}) {
                    favorite.addProperty(key, num(p.get(key)));
                }
                // JsonObject equality compares keys and values, so any favorite with the same
                // three numbers is dropped and is added back only when isfavorite is "1";
                // userCount then counts that session's favorites in the event across all users.
                list("favorites").remove(favorite);
                if ("1".equals(p.get("isfavorite"))) {
                    list("favorites").add(favorite);
                }
                int count = 0;
                for (JsonElement e : list("favorites")) {
                    JsonObject f = e.getAsJsonObject();
                    count += favorite.get("brandid").equals(f.get("brandid")) && favorite.get("sessionid").equals(f.get("sessionid")) ? 1 : 0;
                }
                reply.addProperty("code", 200);
                reply.addProperty("userCount", count);
                return reply;
            }
            case "GetPost": {
                List<JsonObject> posts = new ArrayList<>();
                for (JsonElement e : list("posts")) {
                    if (str(e.getAsJsonObject(), "brandid").equals(p.get("brandid"))) {
                        posts.add(e.getAsJsonObject());
                    }
                }
                Collections.sort(posts, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        // Pinned posts come first; within each group the newer CreateDate comes
                        // first.
                        int pinned = Boolean.compare(b.get("Ispinned").getAsBoolean(), a.get("Ispinned").getAsBoolean());
                        return pinned != 0 ? pinned : Long.compare(b.get("CreateDate").getAsLong(), a.get("CreateDate").getAsLong());
                    }
                });
                List<JsonElement> data = new ArrayList<>();
                for (JsonObject post : posts) {
                    data.add(postInfo(post, user));
                }
                return reply(true, "", toArray(window(data, p)));
            }
            case "UserPost": {
                JsonObject found = event(num(p.get("brandid")));
                if (user == null || found == null || (empty(p.get("description")) && empty(p.get("images")))) {
                    return reply(false, "The post could not be created", null);
                }
                JsonObject post = new JsonObject();
                post.addProperty("FeedId", nextId(list("posts"), "FeedId"));
                post.add("brandid", found.get("brandid"));
                post.add("UserId", user.get("id"));
                post.addProperty("Title", p.containsKey("title") ? p.get("title") : "");
                post.addProperty("Description", p.containsKey("description") ? p.get("description") : "");
                post.addProperty("CreateDate", System.currentTimeMillis() / 1000L);
                post.addProperty("Ispinned", false);
                JsonArray images = new JsonArray();
                for (String image : (empty(p.get("images")) ? "" : p.get("images")).split(",")) {
                    if (!image.trim().isEmpty()) {
                        JsonObject item = new JsonObject();
                        item.addProperty("imageName", image.trim());
                        images.add(item);
                    }
                }
                post.add("images", images);
                post.add("videos", new JsonArray());
                post.add("likes", new JsonArray());
                post.add("comments", new JsonArray());
                list("posts").add(post);
                return reply(true, "Your post was published", null);
            }
            case "PostLike":
            case "PostComment":
            case "getComment": {
                JsonObject post = null;
                for (JsonElement e : list("posts")) {
                    if (str(e.getAsJsonObject(), "FeedId").equals(p.get("postid"))) {
                        post = e.getAsJsonObject();
                    }
                }
                if (post == null || (user == null && !name.equals("getComment"))) {
                    return reply(false, post == null ? "Post not found" : "Please sign in first", null);
                }
                JsonObject data = new JsonObject();
                if (name.equals("PostLike")) {
                    post.getAsJsonArray("likes").remove(user.get("id"));
                    if ("1".equals(p.get("islike"))) {
                        post.getAsJsonArray("likes").add(user.get("id"));
                    }
                    data.addProperty("TotalLikes", post.getAsJsonArray("likes").size());
                    return reply(true, "", data);
                }
                if (name.equals("getComment")) {
                    return reply(true, "", comments(post));
                }
                if (empty(p.get("comment"))) {
                    return reply(false, "Please write a comment", null);
                }
                JsonObject comment = new JsonObject();
                comment.addProperty("CommentId", nextId(post.getAsJsonArray("comments"), "CommentId"));
                comment.add("UserId", user.get("id"));
                comment.addProperty("Comment", p.get("comment"));
                comment.addProperty("CreateDate", System.currentTimeMillis() / 1000L);
                post.getAsJsonArray("comments").add(comment);
                data.addProperty("TotalComment", post.getAsJsonArray("comments").size());
                return reply(true, "Comment added", data);
            }
            case "sessionrating":
            case "getsessionrating": {
                JsonObject mine = null;
                int total = 0;
                float sum = 0;
                for (JsonElement e : list("ratings")) {
                    JsonObject r = e.getAsJsonObject();
                    if (str(r, "sessionid").equals(p.get("sessionid"))) {
                        // mine ends as the last rating by this userid for the session;
                        // getsessionrating answers rate 0 when there is none.
                        mine = str(r, "userid").equals(p.get("userid")) ? r : mine;
                    }
                }
                if (name.equals("getsessionrating")) {
                    if (mine == null) {
                        mine = new JsonObject();
                        mine.addProperty("rate", 0);
                        mine.addProperty("review", "");
                        mine.addProperty("anonymously", 1);
                    }
                    return reply(true, "", mine);
                }
                if (user == null || num(p.get("sessionid")) == 0 || num(p.get("rate")) < 1) {
                    return reply(false, "The rating could not be saved", null);
                }
                // The user's earlier rating is replaced, so each user counts once, and total is at
                // least 1 because the new rating was just added; ratings 4 and 5 give totalRating
                // 2 and avgRating 4.5.
                list("ratings").remove(mine);
                JsonObject rating = new JsonObject();
                rating.addProperty("sessionid", p.get("sessionid"));
                rating.addProperty("userid", p.get("userid"));
                rating.addProperty("rate", num(p.get("rate")));
                rating.addProperty("review", p.containsKey("review") ? p.get("review") : "");
                rating.addProperty("anonymously", num(p.get("anonymously")));
                list("ratings").add(rating);
                for (JsonElement e : list("ratings")) {
                    if (str(e.getAsJsonObject(), "sessionid").equals(p.get("sessionid"))) {
                        total++;
                        sum += e.getAsJsonObject().get("rate").getAsInt();
                    }
                }
                JsonObject data = new JsonObject();
                data.addProperty("totalRating", total);
                data.addProperty("avgRating", sum / total);
                return reply(true, "Thank you for rating", data);
            }
            case "userfeedback":
            case "userdetails": {
                boolean feedback = name.equals("userfeedback");
                if (feedback && (user == null || empty(p.get("description")))) {
                    return reply(false, "The feedback could not be sent", null);
                }
                JsonObject entry = new JsonObject();
                for (Map.Entry<String, String> param : p.entrySet()) {
                    entry.addProperty(param.getKey(), param.getValue());
                }
                list(feedback ? "feedback" : "devices").add(entry);
                return reply(true, feedback ? "Feedback submitted" : "", null);
            }
            default:
                return null;
        }
    }

    private JsonObject assets(JsonObject event) throws IOException {
        // The copy keeps the shared defaults unchanged while the event's own assets override them
        // for this reply.
        JsonObject assets = db.getAsJsonObject("assets").deepCopy();
        if (event.has("assets")) {
            for (Map.Entry<String, JsonElement> e : event.getAsJsonObject("assets").entrySet()) {
                assets.add(e.getKey(), e.getValue());
            }
        }
        for (String image : new String[]{"appIcon", "appHeader", "appSplash", "appNavigation"}) {
            // Each call hashes the image file at the path the asset names; a missing file throws,
            // and the request ends in a 500.
            assets.addProperty(image + "MD5", md5(Files.readAllBytes(new File(DIR, str(assets, image)).toPath())));
        }
        assets.add("eventTitle", event.get("eventtitle"));
        assets.add("eventStartDate", event.get("eventstartdate"));
        assets.add("eventEndDate", event.get("eventenddate"));
        assets.addProperty("eventLocation", str(event, "eventaddress") + ", " + str(event, "eventcity"));
        return assets;
    }

    private JsonObject postInfo(JsonObject post, JsonObject viewer) {
        JsonObject info = new JsonObject();
        for (String key : new String[]{"FeedId", "Title", "Description", "CreateDate", "UserId", "Ispinned", "images", "videos"}) {
            info.add(key, post.get(key));
        }
        JsonObject author = user(post.get("UserId").getAsInt());
        info.addProperty("deleted", false);
        info.add("UserName", author.get("name"));
        if (!str(author, "profile_image").isEmpty()) {
            info.add("ProfileImage", author.get("profile_image"));
        }
        info.add("ProfessionalTitle", author.get("professional_title"));
        info.add("company", author.get("company"));
        info.addProperty("UserLike", viewer != null && post.getAsJsonArray("likes").contains(viewer.get("id")));
        info.addProperty("TotalLikes", post.getAsJsonArray("likes").size());
        info.addProperty("TotalComment", post.getAsJsonArray("comments").size());
        info.add("Comments", comments(post));
        return info;
    }

    private JsonArray comments(JsonObject post) {
        JsonArray list = new JsonArray();
        for (JsonElement e : post.getAsJsonArray("comments")) {
            JsonObject comment = e.getAsJsonObject().deepCopy();
            JsonObject author = user(comment.get("UserId").getAsInt());
            comment.add("UserName", author.get("name"));
            if (!str(author, "profile_image").isEmpty()) {
                comment.add("ProfileImage", author.get("profile_image"));
            }
            list.add(comment);
        }
        return list;
    }

    /** The event's own fields (its lists and its passcode left out) and whether this user joined it. */
    private JsonObject eventInfo(JsonObject event, JsonObject user) {
        JsonObject info = new JsonObject();
        for (Map.Entry<String, JsonElement> e : event.entrySet()) {
            if (e.getValue().isJsonPrimitive() && !e.getKey().equals("passcode")) {
                info.add(e.getKey(), e.getValue());
            }
        }
        info.addProperty("users_join", user != null && user.getAsJsonArray("join_events").contains(event.get("brandid")));
        return info;
    }

    /**
     * The items from index start up to, not including, end. The app asks for its first page with
     * start 1 (and 0 after a refresh), and for the next one with the count it already holds, so
     * start 0 and 1 both mean the first item.
     */
    private static List<JsonElement> window(List<JsonElement> items, Map<String, String> p) {
        // With 25 items: start 0 or 1 and no end gives all 25; start 10 with end 20 gives the
        // items at index 10 to 19; an end below start, or a start past the size, gives an empty
        // list.
        int from = Math.min(num(p.get("start")) <= 1 ? 0 : num(p.get("start")), items.size());
        int to = p.containsKey("end") ? Math.min(Math.max(num(p.get("end")), from), items.size()) : items.size();
        return items.subList(from, to);
    }

    private JsonObject publicUser(JsonObject user) {
        // The copy loses the password while the kept record keeps it; the otp stays in the copy.
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        return copy;
    }

    private JsonObject userByName(String name) {
        for (JsonElement e : list("users")) {
            JsonObject u = e.getAsJsonObject();
            // Email matches without regard to case and the mobile number exactly, both against the
            // trimmed name; a blank name matches nothing.
            if (!empty(name) && (str(u, "email").equalsIgnoreCase(name.trim()) || str(u, "mobile_no").equals(name.trim()))) {
                return u;
            }
        }
        return null;
    }

    private JsonObject user(int id) {
        return find("users", "id", id);
    }

    private JsonObject event(int brandId) {
        return find("events", "brandid", brandId);
    }

    private JsonObject find(String list, String key, int id) {
        for (JsonElement e : list(list)) {
            // getAsInt also parses a number kept as a string, so "7" matches 7; a record without
            // the key throws.
            if (e.getAsJsonObject().get(key).getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The kept list under the name; tests call this too, to read what the app sent and to add data. */
    public JsonArray list(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    private int newOtp() {
        // Gives a code from 1000 to 9999, so it always has four digits.
        return 1000 + random.nextInt(9000);
    }

    /** A copy of the reply with each "files/..." value made into an absolute URL on this server. */
    private JsonElement withUrls(JsonElement element) {
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString() && element.getAsString().startsWith("files/")) {
            return new JsonPrimitive(base + element.getAsString());
        }
        if (element.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement e : element.getAsJsonArray()) {
                copy.add(withUrls(e));
            }
            return copy;
        }
        if (element.isJsonObject()) {
            JsonObject copy = new JsonObject();
            for (Map.Entry<String, JsonElement> e : element.getAsJsonObject().entrySet()) {
                copy.add(e.getKey(), withUrls(e.getValue()));
            }
            return copy;
        }
        return element;
    }

    private static JsonObject reply(boolean status, String message, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("message", message);
        if (data != null) {
            reply.add("data", data);
        }
        return reply;
    }

    private static JsonArray toArray(List<JsonElement> items) {
        JsonArray array = new JsonArray();
        for (JsonElement e : items) {
            array.add(e);
        }
        return array;
    }

    private static JsonArray array(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    /**
     * One more than the largest id present, so an empty list gives 1.
     */
    private static int nextId(JsonArray items, String key) {
        int max = 0;
        for (JsonElement e : items) {
            max = Math.max(max, e.getAsJsonObject().get(key).getAsInt());
        }
        return max + 1;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static int num(String s) {
        try {
            // For a null string, trim throws NullPointerException, which this catch takes like a
            // malformed number, so an absent parameter reads as 0.
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String md5(byte[] data) {
        try {
            // Signum 1 reads the digest as a positive number, and %032x pads leading zeros, so the
            // hash is always 32 hex digits.
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void parse(String encoded, Map<String, String> into) throws IOException {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            // A pair without '=' maps its name to an empty string; when a key repeats, the last
            // value wins.
            into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        // A positive length fixes Content-Length; a length of 0, as for an empty body, makes the
        // JDK server send the body chunked instead.
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

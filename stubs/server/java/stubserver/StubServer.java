// Stand-in for the app's backend, which is not available here (stubs/server; see README.md).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import fi.iki.elonen.NanoHTTPD;

/**
 * A stand-in for the app's backend, which is not available here: a small HTTP server (NanoHTTPD)
 * that answers every endpoint of apputil.AppApis at its path (with or without a trailing slash)
 * from state kept in memory (State), loaded from a seed file (stubs/server/seed.json by default).
 * It serves the seed's media and uploaded files at http://localhost:PORT/media/NAME, the URLs
 * that its answers carry. Endpoint logic: Endpoints.
 *
 * <p>Start it in the same JVM with {@code StubServer.start(18080, null)} (a test or the app's
 * start command), or standalone: {@code java stubserver.StubServer [port] [seed.json]}.
 */
public class StubServer extends NanoHTTPD {
    /** Path of the default seed, relative to the project's root (the working directory). */
    public static final String DEFAULT_SEED = "stubs/server/seed.json";

    private final State state;
    private final Path seedMedia;
    private final Path uploads;
    private final Map<String, Function<Req, JsonObject>> routes = new LinkedHashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    /** "path {field=value, ...}" of every API request, oldest first (for tests). */
    public final List<String> requestLog = new CopyOnWriteArrayList<>();

    private StubServer(int port, State state, Path seedMedia) throws IOException {
        super("localhost", port);
        this.state = state;
        this.seedMedia = seedMedia;
        this.uploads = Files.createTempDirectory("stubserver-uploads");
        Endpoints e = new Endpoints(state, this);
        routes.put("login/login", e::login);
        routes.put("login/registeruserbyemail", e::register);
        routes.put("profile/addeditprofile", e::editProfile);
        routes.put("home/initializationapplication", e::splash);
        routes.put("post/postfavourite", e::favourite);
        routes.put("profile/followunfollowuser", e::followUnfollow);
        routes.put("post/postview", e::view);
        routes.put("post/postshare", e::share);
        routes.put("post/deletepost", e::deletePost);
        routes.put("post/postlike", e::like);
        routes.put("post/getspamreason", e::spamReasons);
        routes.put("post/submitspam", e::submitSpam);
        routes.put("post/getdataforaddpost", e::dataForAddPost);
        routes.put("post/getnotifications", e::notifications);
        routes.put("post/addpost", e::addPost);
        routes.put("post/getpostdetails", e::postDetails);
        routes.put("post/postlikeusers", e::likers);
        routes.put("post/postcommentusers", e::comments);
        routes.put("post/postcomment", e::addComment);
        routes.put("post/getalldashboarddata", e::feed);
        routes.put("module/getmusicdata", e::music);
        routes.put("profile/getsearchhashtags", e::hashtags);
        routes.put("profile/getuserfollowerlist", e::followers);
        routes.put("profile/getmyfollowingusers", e::following);
        routes.put("profile/getfollowsuggestions", e::suggestions);
    }

    /**
     * Loads the seed (null = stubs/server/seed.json under the working directory) and starts
     * serving on port (0 = any free port; see getListeningPort()). Media of the seed are read
     * from the "media" folder beside the seed file.
     */
    public static StubServer start(int port, String seedPath) {
        try {
            Path seed = Paths.get(seedPath != null ? seedPath : DEFAULT_SEED).toAbsolutePath();
            StubServer server = new StubServer(port, State.load(seed), seed.getParent().resolve("media"));
            server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The live state: change it between requests to steer the answers. */
    public State state() {
        return state;
    }

    /** http://localhost:PORT/ */
    public String baseUrl() {
        return "http://localhost:" + getListeningPort() + "/";
    }

    /**
     * The URL of a media file name ("" stays "", absolute URLs stay as they are; null stays null,
     * which leaves the key out of the answer, as for an image that was never set).
     */
    String url(String file) {
        if (file == null || file.isEmpty() || file.startsWith("http://") || file.startsWith("https://")) {
            return file;
        }
        return baseUrl() + "media/" + file;
    }

    @Override
    public void stop() {
        super.stop();
        File[] files = uploads.toFile().listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
        uploads.toFile().delete();
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        StubServer server = start(port, args.length > 1 ? args[1] : null);
        System.out.println("Stub backend at " + server.baseUrl() + " (Ctrl-C to stop)");
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- HTTP

    @Override
    public Response serve(IHTTPSession session) {
        String path = session.getUri().replaceAll("^/+|/+$", "");
        if (path.startsWith("media/")) {
            return media(path.substring("media/".length()), session);
        }
        Function<Req, JsonObject> route = routes.get(path);
        if (route == null) {
            return json(Response.Status.NOT_FOUND, Endpoints.msg(0, "No such endpoint: " + path));
        }
        Map<String, String> files = new HashMap<>();
        try {
            // OkHttp names no charset on multipart bodies; the parts are UTF-8.
            String type = session.getHeaders().get("content-type");
            if (type != null && type.toLowerCase().startsWith("multipart/") && !type.toLowerCase().contains("charset")) {
                session.getHeaders().put("content-type", type + "; charset=UTF-8");
            }
            if (session.getMethod() == Method.POST || session.getMethod() == Method.PUT) {
                session.parseBody(files);
            }
        } catch (IOException | ResponseException e) {
            return json(Response.Status.BAD_REQUEST, Endpoints.msg(0, "Bad request: " + e.getMessage()));
        }
        Req req = new Req(session, files);
        requestLog.add(path + " " + req.params);
        Integer failure = state.httpFailures.get(path);
        if (failure != null) {
            Response.Status status = Response.Status.lookup(failure);
            return json(status != null ? status : Response.Status.INTERNAL_ERROR, Endpoints.msg(0, "Injected failure"));
        }
        String auth = session.getHeaders().get("auth");
        if (auth == null || auth.trim().isEmpty()) {
            return json(Response.Status.UNAUTHORIZED, Endpoints.msg(0, "Missing Auth header"));
        }
        JsonObject body;
        synchronized (state) {
            try {
                body = route.apply(req);
            } catch (Endpoints.Answer a) {
                body = a.body;
            }
        }
        return json(Response.Status.OK, body);
    }

    private Response json(Response.Status status, JsonObject body) {
        return newFixedLengthResponse(status, "application/json; charset=utf-8", gson.toJson(body));
    }

    /** Serves a seed or uploaded file, with byte ranges (for resumed downloads). */
    private Response media(String name, IHTTPSession session) {
        if (name.contains("/") || name.contains("\\") || name.startsWith(".")) {
            return newFixedLengthResponse(Response.Status.FORBIDDEN, MIME_PLAINTEXT, "Forbidden");
        }
        File f = uploads.resolve(name).toFile();
        if (!f.isFile()) {
            f = seedMedia.resolve(name).toFile();
        }
        if (!f.isFile()) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not found: " + name);
        }
        try {
            long length = f.length(), start = 0;
            String range = session.getHeaders().get("range");
            if (range != null && range.startsWith("bytes=")) {
                String from = range.substring(6).split("-")[0].trim();
                start = from.isEmpty() ? 0 : Math.min(Long.parseLong(from), length);
            }
            InputStream in = new FileInputStream(f);
            in.skip(start);
            String mime = name.endsWith(".aac") ? "audio/aac" : getMimeTypeForFile(name);
            Response r = newFixedLengthResponse(start > 0 ? Response.Status.PARTIAL_CONTENT : Response.Status.OK,
                    mime, in, length - start);
            r.addHeader("Accept-Ranges", "bytes");
            if (start > 0) {
                r.addHeader("Content-Range", "bytes " + start + "-" + (length - 1) + "/" + length);
            }
            return r;
        } catch (IOException | NumberFormatException e) {
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, e.toString());
        }
    }

    /** One API request: its fields (form, multipart text parts) and its uploaded files. */
    final class Req {
        final Map<String, String> params = new LinkedHashMap<>();
        /** Part name (NanoHTTPD 2.3.1 suffixes a number to the 2nd, 3rd... file part) -> temp file. */
        private final Map<String, String> files = new HashMap<>();
        /** Part name -> the client's file name. */
        private final Map<String, String> fileNames = new HashMap<>();

        Req(IHTTPSession session, Map<String, String> tmpFiles) {
            for (Map.Entry<String, List<String>> e : session.getParameters().entrySet()) {
                String value = e.getValue().isEmpty() ? null : e.getValue().get(0);
                String tmp = tmpFiles.get(e.getKey());
                if (tmp != null && (value == null || value.isEmpty())) {
                    // A part with a Content-Type but no file name: Retrofit's @Part RequestBody text.
                    params.put(e.getKey(), read(tmp));
                } else if (tmp != null) {
                    files.put(e.getKey(), tmp);
                    fileNames.put(e.getKey(), value);
                } else {
                    params.put(e.getKey(), value == null ? "" : value);
                }
            }
        }

        private String read(String tmp) {
            try {
                return new String(Files.readAllBytes(Paths.get(tmp)), StandardCharsets.UTF_8);
            } catch (IOException e) {
                return "";
            }
        }

        /** The field's value, "" when absent. */
        String str(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        int num(String name, int def) {
            try {
                return Integer.parseInt(str(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** Keeps the uploaded file of that part under /media/ and returns its media name; null when not sent. */
        String saveFile(String part) {
            for (String key : files.keySet()) {
                if (key.equals(part) || key.matches(java.util.regex.Pattern.quote(part) + "\\d+")) {
                    return keep(key);
                }
            }
            return null;
        }

        /** Keeps the first uploaded file, whatever its part name; null when none. */
        String saveAnyFile() {
            return files.isEmpty() ? null : keep(Collections.min(files.keySet()));
        }

        private String keep(String key) {
            String original = fileNames.get(key).replaceAll("[^A-Za-z0-9._-]", "_");
            String name = "up" + state.nextId() + "_" + original;
            try {
                Files.copy(Paths.get(files.get(key)), uploads.resolve(name), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return name;
        }
    }
}

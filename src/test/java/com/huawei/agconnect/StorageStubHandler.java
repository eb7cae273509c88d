// Stand-in for the cloud storage service (a service that can't be had here), served by AgcStubServer: objects
// are files in a folder, with their metadata beside them. It answers the URL forms and headers the SDK's
// request classes send: resumable upload (x-agc-upload-protocol query, PUT with X-Agc-File-Offset), ranged
// download, download tokens, metadata query and update, list with prefix, delimiter and marker, and delete.
package com.huawei.agconnect;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

/**
 * Instances keep state across requests: the in-memory token lists and the two public fields, which
 * a test may set and read while the server thread handles requests. Everything else lives on disk
 * under root.
 */
public class StorageStubHandler implements HttpHandler {
    /**
     * Folder layout: objects at root/<bucket>/<key>, their JSON metadata at
     * root/.meta/<bucket>/<key>.json, and unfinished uploads as flat files in root/.partial.
     */
    private final File root;

    /** When set, the next upload request is cut off after this many bytes (a broken connection). */
    public volatile long breakUploadAfter = -1;

    /** The upload bytes written to objects so far. */
    public volatile long uploadedBytes;

    StorageStubHandler(File root) {
        this.root = root;
    }

    /**
     * Checks access first and then picks one action from the method, key and query, and the order
     * matters. Listing, uploads and delete come before the not-found check so they work on absent
     * objects. Token creation, metadata and download all need the object file to exist.
     */
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            // Splitting with limit 4 keeps the rest of the path as one key, slashes included:
            // "/s/b1/dir/a.txt" gives bucket "b1" and key "dir/a.txt". Decoding after the split
            // keeps an encoded slash inside a key from cutting it.
            String[] parts = exchange.getRequestURI().getRawPath().split("/", 4);
            String bucket = parts.length > 2 ? parts[2] : "";
            String key = parts.length > 3 ? URLDecoder.decode(parts[3], "UTF-8") : "";
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            Headers headers = exchange.getRequestHeaders();
            // A token value other than "create" is checked against the tokens issued for this
            // bucket and key, in place of the Authorization header. A request with token=create
            // still needs the header.
            boolean tokenRequest = query.containsKey("token") && !"create".equals(query.get("token"));
            if (tokenRequest ? !tokens(bucket, key).contains(query.get("token")) : !authorized(headers)) {
                AgcStubServer.send(exchange, 401, "{\"error\":\"unauthorized\"}");
                return;
            }
            String method = exchange.getRequestMethod();
            if (key.isEmpty() && "GET".equals(method)) {
                list(exchange, bucket, query);
            } else if ("POST".equals(method) && "resumable".equals(headers.getFirst("x-agc-upload-protocol"))) {
                uploadQuery(exchange, bucket, key, headers);
            } else if ("PUT".equals(method)) {
                upload(exchange, bucket, key, headers);
            } else if ("DELETE".equals(method)) {
                // The metadata file is removed whether or not the object existed; only the object
                // decides between 200 and 404.
                boolean found = object(bucket, key).delete();
                metaFile(bucket, key).delete();
                AgcStubServer.send(exchange, found ? 200 : 404, found ? "{}" : "{\"error\":\"not found\"}");
            } else if (!object(bucket, key).isFile()) {
                AgcStubServer.send(exchange, 404, "{\"error\":\"not found\"}");
            } else if ("create".equals(query.get("token"))) {
                List<String> tokens = tokens(bucket, key);
                // Each call appends a new random hex token and returns the whole list, so tokens
                // from earlier calls stay valid for download.
                tokens.add(Long.toHexString(Double.doubleToLongBits(Math.random())));
                AgcStubServer.send(exchange, 200, new JSONArray(tokens).toString());
            } else if ("query".equals(query.get("metadata"))) {
                AgcStubServer.send(exchange, 200, metadata(bucket, key).toString());
            } else if ("update".equals(query.get("metadata"))) {
                JSONObject metadata = metadata(bucket, key);
                putMetadataHeaders(metadata, headers);
                // Only mtime is refreshed. ctime, size and sha256 are kept from the stored
                // metadata, and fields without a matching header keep their values.
                metadata.put("mtime", System.currentTimeMillis());
                Files.write(metaFile(bucket, key).toPath(), metadata.toString().getBytes(StandardCharsets.UTF_8));
                AgcStubServer.send(exchange, 200, metadata.toString());
            } else {
                download(exchange, bucket, key, headers);
            }
        } catch (JSONException | RuntimeException e) {
            // A missing or malformed number header ends here as a 400 carrying the exception text,
            // since Long.parseLong(null) throws NumberFormatException. IOExceptions are not caught
            // and pass on to the server.
            AgcStubServer.send(exchange, 400, "{\"error\":\"" + e + "\"}");
        }
    }

    /**
     * Only the prefix is checked, so any bearer value starting with "client-" is accepted.
     */
    private static boolean authorized(Headers headers) {
        String authorization = headers.getFirst("Authorization");
        return authorization != null && authorization.startsWith("Bearer client-");
    }

    /**
     * A pair without '=' maps its name to an empty string, and a repeated name keeps its last
     * value: "token=create&x" gives {token=create, x=""}. A null query gives an empty map.
     */
    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }

    private File object(String bucket, String key) {
        return new File(new File(root, bucket), key);
    }

    private File metaFile(String bucket, String key) {
        return new File(new File(root, ".meta/" + bucket), key + ".json");
    }

    private File partial(String bucket, String key, String sha) {
        // The name joins the hex hash of "bucket/key" with the declared sha256. uploadQuery and
        // upload given the same header find the same file, while new content for the same key
        // starts a separate one. With no sha header the suffix is the text "null".
        return new File(root, ".partial/" + Integer.toHexString((bucket + "/" + key).hashCode()) + "-" + sha);
    }

    /**
     * Keyed by "bucket/key". The lists are kept only in memory and are not removed when an object
     * is deleted.
     */
    private final Map<String, List<String>> tokens = new HashMap<>();

    /**
     * The lock covers the map lookup only; callers use the returned list after it is released.
     */
    private synchronized List<String> tokens(String bucket, String key) {
        return tokens.computeIfAbsent(bucket + "/" + key, k -> new ArrayList<>());
    }

    private JSONObject metadata(String bucket, String key) throws IOException, JSONException {
        // Throws an IOException when the object has no metadata file, and handle does not turn
        // that into a 400.
        return new JSONObject(new String(Files.readAllBytes(metaFile(bucket, key).toPath()), StandardCharsets.UTF_8));
    }

    private static void putMetadataHeaders(JSONObject metadata, Headers headers) throws JSONException {
        // Each header, when present, overwrites its metadata field; an absent header leaves the
        // field as it was.
        String[][] names = {{"X-Agc-Cache-Control", "cacheControl"}, {"X-Agc-Content-Disposition", "contentDisposition"},
                {"X-Agc-Content-Encoding", "contentEncoding"}, {"X-Agc-Content-Language", "contentLanguage"},
                {"X-Agc-Content-Type", "contentType"}};
        for (String[] name : names) {
            if (headers.getFirst(name[0]) != null) {
                metadata.put(name[1], headers.getFirst(name[0]));
            }
        }
        JSONObject custom = metadata.optJSONObject("customMetadata");
        if (custom == null) {
            custom = new JSONObject();
            metadata.put("customMetadata", custom);
        }
        for (Map.Entry<String, List<String>> header : headers.entrySet()) {
            // Header names are matched case-insensitively and stored lowercased without the
            // prefix, using only the first value: "X-Agc-Meta-Class: 3B" adds customMetadata
            // {"class":"3B"}. Entries already in customMetadata stay.
            if (header.getKey().toLowerCase(Locale.ENGLISH).startsWith("x-agc-meta-")) {
                custom.put(header.getKey().substring("x-agc-meta-".length()).toLowerCase(Locale.ENGLISH),
                        header.getValue().get(0));
            }
        }
    }

    /**
     * Tells the client where to begin. It answers "resumable" with the byte count held in the
     * partial file. It answers "finalize" with the stored info when the object already has the
     * same sha256, so nothing is sent again. Otherwise it answers "upload", meaning start from the
     * beginning.
     */
    private void uploadQuery(HttpExchange exchange, String bucket, String key, Headers headers)
            throws IOException, JSONException {
        File partial = partial(bucket, key, String.valueOf(headers.getFirst("X-Agc-Sha256")));
        JSONObject reply = new JSONObject();
        if (partial.isFile()) {
            reply.put("uploadStatus", "resumable").put("receiveBytes", String.valueOf(partial.length()));
        } else if (object(bucket, key).isFile() && metadata(bucket, key).optString("sha256").equals(headers.getFirst("X-Agc-Sha256"))) {
            reply.put("uploadStatus", "finalize").put("fileInfo", metadata(bucket, key));
        } else {
            reply.put("uploadStatus", "upload");
        }
        AgcStubServer.send(exchange, 200, reply.toString());
    }

    private void upload(HttpExchange exchange, String bucket, String key, Headers headers)
            throws IOException, JSONException {
        long size = Long.parseLong(headers.getFirst("X-Agc-File-Size"));
        long offset = Long.parseLong(headers.getFirst("X-Agc-File-Offset"));
        String sha = headers.getFirst("X-Agc-Sha256");
        File partial = partial(bucket, key, String.valueOf(sha));
        partial.getParentFile().mkdirs();
        long held = partial.isFile() ? partial.length() : 0;
        // An offset at or below the held length is accepted and overwrites from there, while a
        // larger one would leave a gap. With 4096 bytes held, offset 8192 is refused.
        if (offset > held) {
            AgcStubServer.send(exchange, 400, "{\"error\":\"offset beyond the received bytes\"}");
            return;
        }
        // The cut is taken and reset before the body is read, so only this one request breaks and
        // the next one runs normally.
        long cut = breakUploadAfter;
        breakUploadAfter = -1;
        try (RandomAccessFile out = new RandomAccessFile(partial, "rw"); InputStream in = exchange.getRequestBody()) {
            // Truncating to the offset drops any bytes after it, so a resend from an earlier
            // offset leaves no stale tail.
            out.setLength(offset);
            out.seek(offset);
            byte[] buffer = new byte[8192];
            long received = 0;
            for (int n; (n = in.read(buffer)) > 0; ) {
                // Take cut 10000 with full 8192-byte reads. The first chunk is written whole, but
                // the second would bring the total to 16384, so only 1808 bytes are written. That
                // leaves 10000 bytes held for a later resumable query, and the client gets a 500
                // with no body.
                if (cut >= 0 && received + n > cut) {
                    out.write(buffer, 0, (int) (cut - received));
                    uploadedBytes += cut - received;
                    out.close();
                    exchange.sendResponseHeaders(500, -1);
                    exchange.close();
                    return;
                }
                out.write(buffer, 0, n);
                received += n;
                uploadedBytes += n;
            }
        }
        JSONObject reply = new JSONObject();
        // Fewer bytes than X-Agc-File-Size means more requests will follow, and the reply tells
        // the client where to resume.
        if (partial.length() < size) {
            reply.put("uploadStatus", "resumable").put("receiveBytes", String.valueOf(partial.length()));
        } else {
            String actual = sha256(partial);
            // Without a sha header the content is accepted as it is. On a mismatch the partial is
            // deleted, so the next attempt starts at offset 0.
            if (sha != null && !sha.equalsIgnoreCase(actual)) {
                partial.delete();
                AgcStubServer.send(exchange, 400, "{\"error\":\"sha256 mismatch\"}");
                return;
            }
            File object = object(bucket, key);
            object.getParentFile().mkdirs();
            Files.move(partial.toPath(), object.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            long now = System.currentTimeMillis();
            // Metadata is built fresh, so ctime is reset. Custom metadata from an earlier upload
            // of the same key is carried over only if its headers are sent again.
            JSONObject metadata = new JSONObject().put("name", key).put("bucket", bucket).put("size", object.length())
                    .put("sha256", actual).put("ctime", now).put("mtime", now);
            putMetadataHeaders(metadata, headers);
            metaFile(bucket, key).getParentFile().mkdirs();
            Files.write(metaFile(bucket, key).toPath(), metadata.toString().getBytes(StandardCharsets.UTF_8));
            reply.put("uploadStatus", "finalize").put("fileInfo", metadata);
        }
        AgcStubServer.send(exchange, 200, reply.toString());
    }

    private void download(HttpExchange exchange, String bucket, String key, Headers headers) throws IOException {
        File object = object(bucket, key);
        long length = object.length();
        long start = 0;
        long end = length - 1;
        String range = headers.getFirst("Range");
        // "bytes=100-199" on a 1000-byte object gives start 100, end 199 and Content-Range "bytes
        // 100-199/1000". "bytes=900-" keeps end 999, and an end past the object is capped to its
        // last byte.
        if (range != null && range.startsWith("bytes=")) {
            String[] bounds = range.substring(6).split("-", -1);
            start = Long.parseLong(bounds[0]);
            if (!bounds[1].isEmpty()) {
                end = Math.min(end, Long.parseLong(bounds[1]));
            }
            exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + length);
        }
        // The ETag is the sha256 of the whole object, the same value stored in its metadata,
        // whatever range is asked for.
        exchange.getResponseHeaders().set("ETag", sha256(object));
        // A length of -1 tells the HTTP server there is no body, which is the case when the range
        // holds no bytes.
        exchange.sendResponseHeaders(range != null ? 206 : 200, end - start + 1 > 0 ? end - start + 1 : -1);
        try (RandomAccessFile in = new RandomAccessFile(object, "r"); OutputStream out = exchange.getResponseBody()) {
            in.seek(start);
            byte[] buffer = new byte[8192];
            // Copies exactly end - start + 1 bytes, reading at most one buffer at a time.
            for (long left = end - start + 1; left > 0; ) {
                int n = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                out.write(buffer, 0, n);
                left -= n;
            }
        }
        exchange.close();
    }

    private void list(HttpExchange exchange, String bucket, Map<String, String> query) throws IOException, JSONException {
        String prefix = query.getOrDefault("prefix", "");
        String delimiter = query.getOrDefault("delimiter", "");
        String marker = query.getOrDefault("marker", "");
        int max;
        try {
            // A missing or non-numeric max-keys falls back to 1000; Integer.parseInt(null) also
            // throws NumberFormatException.
            max = Integer.parseInt(query.get("max-keys"));
        } catch (NumberFormatException e) {
            max = 1000;
        }
        TreeSet<String> names = new TreeSet<>();
        File base = new File(root, bucket);
        List<File> files = new ArrayList<>();
        if (base.isDirectory()) {
            Files.walk(base.toPath()).filter(Files::isRegularFile).forEach(path -> files.add(path.toFile()));
        }
        for (File file : files) {
            // Relative paths use '/' whatever the platform separator, so names compare against the
            // prefix and delimiter as the client sent them.
            String name = base.toPath().relativize(file.toPath()).toString().replace(File.separatorChar, '/');
            if (!name.startsWith(prefix)) {
                continue;
            }
            // The delimiter is searched for only after the prefix, so one inside the prefix
            // doesn't cut. With prefix "docs/" and delimiter "/", "docs/a.txt" stays a file and
            // "docs/img/b.png" becomes "docs/img/". The TreeSet folds all files under that folder
            // into one entry.
            int cut = delimiter.isEmpty() ? -1 : name.indexOf(delimiter, prefix.length());
            names.add(cut < 0 ? name : name.substring(0, cut + delimiter.length()));
        }
        JSONArray fileList = new JSONArray();
        JSONArray dirList = new JSONArray();
        String last = null;
        int count = 0;
        // The TreeSet keeps names sorted, and tailSet leaves out the marker itself, so a page
        // starts right after the last name of the previous page.
        for (String name : marker.isEmpty() ? names : names.tailSet(marker, false)) {
            if (count == max) {
                break;
            }
            if (!delimiter.isEmpty() && name.endsWith(delimiter)) {
                dirList.put(name);
            } else {
                fileList.put(new JSONObject().put("name", name));
            }
            last = name;
            count++;
        }
        // Names a, b and c with max-keys 2 return a and b with pageMarker "b". The next call, with
        // marker b, returns c and an empty pageMarker. With max-keys 0 nothing is returned and the
        // marker is empty.
        boolean more = last != null && names.higher(last) != null;
        AgcStubServer.send(exchange, 200, new JSONObject().put("fileList", fileList).put("dirList", dirList)
                .put("pageMarker", more ? last : "").toString());
    }

    /**
     * Reads the whole file into memory and returns 64 lowercase hex characters.
     */
    private static String sha256(File file) throws IOException {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(file.toPath()));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }
}

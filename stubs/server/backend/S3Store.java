/*
 * Stand-in for the S3 object store that the app's AWS client uploads to and downloads from. It
 * is served by the backend stand-in under /s3/ (the app's s3_endpoint setting): a PUT of
 * /s3/<bucket>/<key> stores the object, plain or in the signed chunks the SDK streams it in
 * (x-amz-content-sha256 STREAMING-...), and a GET returns it. Objects live in memory; signatures
 * are not checked.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class S3Store implements HttpHandler {

    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final Map<String, String> types = new ConcurrentHashMap<>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String key = URLDecoder.decode(exchange.getRequestURI().getRawPath().substring("/s3/".length()), "UTF-8");
            // Any method other than PUT is answered like a GET, so a DELETE returns the object and
            // keeps it, where S3 removes it and answers 204; any bucket name is accepted, where S3
            // answers NoSuchBucket for one that does not exist.
            if (exchange.getRequestMethod().equals("PUT")) {
                String payload = String.valueOf(exchange.getRequestHeaders().getFirst("x-amz-content-sha256"));
                byte[] body = payload.startsWith("STREAMING-") ? unchunk(exchange.getRequestBody()) : BackendServer.readAll(exchange.getRequestBody());
                objects.put(key, body);
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                types.put(key, type == null ? "application/octet-stream" : type);
                exchange.getResponseHeaders().set("ETag", etag(body));
                exchange.sendResponseHeaders(200, -1);
            } else if (objects.containsKey(key)) {
                byte[] body = objects.get(key);
                exchange.getResponseHeaders().set("ETag", etag(body));
                BackendServer.send(exchange, 200, types.get(key), body);
            } else {
                // The error body carries only Code and Message, where S3 also gives the key and a
                // request id.
                BackendServer.send(exchange, 404, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>NoSuchKey</Code>"
                        + "<Message>The specified key does not exist.</Message></Error>").getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    /** Sends the object stored under the key in any bucket, as the content host in front of the store; false if none. */
    boolean serve(HttpExchange exchange, String key) throws IOException {
        for (String stored : objects.keySet()) {
            if (stored.substring(stored.indexOf('/') + 1).equals(key)) {
                BackendServer.send(exchange, 200, types.get(stored), objects.get(stored));
                return true;
            }
        }
        return false;
    }

    /** Joins the data of "<hex size>;chunk-signature=...\r\n<data>\r\n" chunks up to the empty one. */
    private static byte[] unchunk(InputStream in) throws IOException {
        DataInputStream data = new DataInputStream(in);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while (true) {
            String header = line(data);
            int size = Integer.parseInt(header.split(";", 2)[0].trim(), 16);
            if (size == 0) {
                return out.toByteArray();
            }
            byte[] chunk = new byte[size];
            data.readFully(chunk);
            out.write(chunk);
            line(data);
        }
    }

    private static String line(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c < 0) {
                throw new IOException("The chunked body ended early");
            }
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }

    private static String etag(byte[] body) {
        return '"' + BackendServer.md5(body) + '"';
    }
}

/*
 * Stand-in for the app's voucher server, which is not served here: a small HTTPS JSON-RPC 2.0
 * server on 127.0.0.1. It stands in for a licence server, so it always refuses: a well-formed
 * useVoucher call gets result 1, anything else result 4. Its key is stubs/voucher/server.p12
 * (relative to the working directory); clients trust it through stubs/voucher/trust.p12 and
 * reach it by name through the hosts file stubs/voucher/hosts.
 */
package voucher;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class VoucherServer {

    private static final String KEY_FILE = "stubs/voucher/server.p12";
    private static final char[] PASSWORD = "changeit".toCharArray();

    // Result codes the app knows; 1 refuses the voucher, 4 answers a call it cannot read.
    private static final int RESULT_REFUSED = 1;
    private static final int RESULT_BAD_CALL = 4;

    private final HttpsServer server;
    private final AtomicInteger requests = new AtomicInteger();

    private VoucherServer(HttpsServer server) {
        this.server = server;
    }

    /**
     * Starts the server on 127.0.0.1:port (0 picks a free port, see port()).
     */
    public static VoucherServer start(int port) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEY_FILE)) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        VoucherServer voucherServer = new VoucherServer(https);
        https.createContext("/", voucherServer::handle);
        https.start();
        return voucherServer;
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The number of requests answered so far.
     */
    public int requests() {
        return requests.get();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject reply = answer("POST".equals(exchange.getRequestMethod()) ? body : null);
            byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            // Counted before the reply goes out, so a client that has its answer sees the count.
            requests.incrementAndGet();
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } finally {
            exchange.close();
        }
    }

    /**
     * The reply to one call; body is null for a request that is not a POST.
     */
    private static JsonObject answer(String body) {
        JsonObject call = null;
        if (body != null) {
            try {
                JsonElement parsed = JsonParser.parseString(body);
                if (parsed.isJsonObject()) {
                    call = parsed.getAsJsonObject();
                }
            } catch (JsonParseException e) {
                // bad JSON: answered as a call it cannot read
            }
        }
        JsonElement id = JsonNull.INSTANCE;
        if (call != null && call.has("id") && call.get("id").isJsonPrimitive()) {
            id = call.get("id");
        }
        int result = isUseVoucherCall(call) ? RESULT_REFUSED : RESULT_BAD_CALL;

        JsonObject reply = new JsonObject();
        reply.addProperty("jsonrpc", "2.0");
        reply.addProperty("result", result);
        reply.add("id", id);
        return reply;
    }

    private static boolean isUseVoucherCall(JsonObject call) {
        if (call == null || !isString(call.get("jsonrpc"), "2.0") || !isString(call.get("method"), "useVoucher")) {
            return false;
        }
        JsonElement id = call.get("id");
        if (id == null || !id.isJsonPrimitive()) {
            return false;
        }
        JsonElement params = call.get("params");
        if (params == null || !params.isJsonObject()) {
            return false;
        }
        JsonElement voucher = params.getAsJsonObject().get("voucher");
        return voucher != null && voucher.isJsonPrimitive() && voucher.getAsJsonPrimitive().isString();
    }

    private static boolean isString(JsonElement element, String value) {
        return element != null && element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()
                && value.equals(element.getAsString());
    }

    /**
     * Starts the server on port 443, or on the port given as the first argument, and keeps running.
     */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 443;
        VoucherServer voucherServer = start(port);
        System.out.println("Voucher server stand-in on https://127.0.0.1:" + voucherServer.port() + "/");
    }
}

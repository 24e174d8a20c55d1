/*
 * A stand-in for the online score table, a game's server that is not rebuilt here.
 * Start it with: java stubs/ScoreServer.java PORT
 * It serves HTTP GET on 127.0.0.1. The payload is the query after its first '=', percent- and
 * Base64-encoded, with the fields in ScoreSubmitter's order. A digest that differs from the one
 * recomputed over the fields in the key's order gets 403; otherwise the score joins its table,
 * kept in memory, and the answer is 200 with rank|entries|best|score (rank 1 is the highest).
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class ScoreServer {
    private static final Map<String, List<Integer>> TABLES = new HashMap<>();

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ScoreServer::handle);
        server.start();
        System.out.println("Score table stand-in on http://127.0.0.1:" + port + "/");
    }

    public static void handle(HttpExchange exchange) throws IOException {
        String reply = answer(exchange.getRequestURI().getRawQuery());
        System.out.println(reply == null ? "403: the digest differs" : "200: " + reply);
        byte[] body = reply == null ? new byte[0] : reply.getBytes("UTF-8");
        exchange.sendResponseHeaders(reply == null ? 403 : 200, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** The reply for a query, or null when its digest differs. */
    static String answer(String query) throws IOException {
        DataInputStream in = payload(query);
        in.readInt(); // the protocol number, which the key leaves out
        int gameId = in.readInt();
        String table = in.readUTF();
        String key = table + gameId + in.readUTF();
        int score = in.readInt();
        key += score;
        for (int i = 0; i < 3; i++) {
            key += in.readUTF() + in.readUTF() + in.readInt();
        }
        if (!md5(key).equals(in.readUTF())) {
            return null;
        }
        synchronized (TABLES) {
            List<Integer> scores = TABLES.computeIfAbsent(table, name -> new ArrayList<>());
            scores.add(score);
            int rank = 1;
            int best = score;
            for (int other : scores) {
                rank += other > score ? 1 : 0;
                best = Math.max(best, other);
            }
            return rank + "|" + scores.size() + "|" + best + "|" + score;
        }
    }

    /** The payload's fields: the query after its first '=', percent- and Base64-decoded. */
    static DataInputStream payload(String query) throws IOException {
        String encoded = URLDecoder.decode(query.substring(query.indexOf('=') + 1), "UTF-8");
        return new DataInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(encoded)));
    }

    private static String md5(String text) throws IOException {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, hash));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }
}

/*
 * Starts the game through GameTest, then a local HTTP server on a free port that either hands each
 * request to ScoreServer or answers with the status set in status and no body. submit sets the
 * URL, stats record and player, starts an AsyncCall and waits for scoreSubmitting to drop before
 * reading scoreResult. None of the failing submissions reach the table, so the ranks in the first
 * test hold whichever test runs first.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.DataInputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/** Scores submitted from the running game to the score table stand-in. */
public class ScoreTest {
    static HttpServer server;
    static volatile String lastQuery;
    /** The status the table answers with; 200 hands the request to the stand-in. */
    static int status = 200;

    @BeforeClass
    public static void startGameAndTable() throws Exception {
        GameTest.startGame();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The query is kept before the status is checked, so failed answers still show what
            // was sent.
            lastQuery = exchange.getRequestURI().getRawQuery();
            if (status == 200) {
                ScoreServer.handle(exchange);
            } else {
                exchange.sendResponseHeaders(status, -1);
                exchange.close();
            }
        });
        server.start();
    }

    static int[] submit(String url, String player, int score, byte[] stats) throws Exception {
        GameCore.config.put("SUBMIT_URL", url);
        GameCore.saveBytes("smstat", stats);
        GameCore.playerName = player;
        // Cleared so that a submission that sends nothing leaves it null.
        lastQuery = null;
        new AsyncCall(score);
        GameTest.waitFor(() -> !GameCore.scoreSubmitting);
        return GameCore.scoreResult;
    }

    static String tableUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/score?data=";
    }

    /** The three stats fields of the payload that the game sent. */
    static int[] sentStats() throws Exception {
        // Skips fields in the order ScoreServer.answer reads them: protocol number, game id,
        // table, one text field and the score, then three text, text, number groups.
        DataInputStream in = ScoreServer.payload(lastQuery);
        in.readInt();
        in.readInt();
        in.readUTF();
        in.readUTF();
        in.readInt();
        int[] stats = new int[3];
        for (int i = 0; i < 3; i++) {
            in.readUTF();
            in.readUTF();
            stats[i] = in.readInt();
        }
        return stats;
    }

    @Test
    public void scoresFromTwoPlayersAreRankedByTheTable() throws Exception {
        // A fresh table: rank 1 of 1 entry, best 500, score 500.
        assertArrayEquals(new int[] {1, 1, 500, 500}, submit(tableUrl(), "ann", 500, new byte[] {1, 2, 3}));
        assertArrayEquals(new int[] {1, 2, 3}, sentStats());
        assertNull(GameCore.loadBytes("smstat"));
        assertFalse(GameCore.running);
        // 500 beats 300, so rank is 1 + 1 = 2 of 2 entries and the best stays 500; with no stats
        // record the three numbers sent are 0.
        assertArrayEquals(new int[] {2, 2, 500, 300}, submit(tableUrl(), "bob", 300, null));
        assertArrayEquals(new int[] {0, 0, 0}, sentStats());
    }

    @Test
    public void failedSubmissionsGiveNoResult() throws Exception {
        // 202 is not passed to ScoreServer; the result is null, yet the sent stats record is still
        // deleted.
        status = 202;
        assertNull(submit(tableUrl(), "ann", 100, new byte[] {4, 5, 6}));
        assertArrayEquals(new int[] {4, 5, 6}, sentStats());
        assertNull(GameCore.loadBytes("smstat"));
        // status is static, so it is set back for later requests.
        status = 200;

        byte[] shortStats = {7, 8};
        // Two bytes of stats send no request at all, and the record is kept as it was.
        assertNull(submit(tableUrl(), "ann", 100, shortStats));
        assertNull(lastQuery);
        assertArrayEquals(shortStats, GameCore.loadBytes("smstat"));

        // Opening and closing a socket yields a port with nothing listening, so the connection
        // fails and the three-byte record stays.
        ServerSocket closed = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        closed.close();
        assertNull(submit("http://127.0.0.1:" + closed.getLocalPort() + "/score?data=", "ann", 100, new byte[] {1, 2, 3}));
        assertEquals(3, GameCore.loadBytes("smstat").length);
        assertFalse(GameCore.running);
    }
}

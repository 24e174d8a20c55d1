/*
 * Sends a score as one HTTP GET and reads back four integers. Config values, the player name, the
 * score, GameCore device details and three bytes loaded under "smstat" are written into a
 * DataOutputStream, followed by a digest of the same fields joined as text. The bytes are encoded
 * and appended to SUBMIT_URL. An OK reply is parsed into four '|'-separated numbers. Exceptions
 * are printed, and GameCore.running is set false on return.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class ScoreSubmitter {
    public static int[] submitScore(String playerName, int score) {
        int[] result = null;
        try {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            DataOutputStream dataOut = new DataOutputStream(byteOut);
            // Missing int settings write 0. A missing TABLE_NAME makes writeUTF throw
            // NullPointerException, which ends the submit with a null result.
            dataOut.writeInt(GameCore.config.getInt("PROTOCOL_NUMBER", 0));
            dataOut.writeInt(GameCore.config.getInt("GAME_ID", 0));
            dataOut.writeUTF((String) GameCore.config.get("TABLE_NAME"));
            dataOut.writeUTF(playerName);
            dataOut.writeInt(score);
            // The stored bytes supply three ints below, each 0 when nothing is stored. A stored
            // array shorter than three bytes throws and aborts the submit.
            byte[] metaBytes = GameCore.loadBytes("smstat");
            dataOut.writeUTF(GameCore.getModel());
            dataOut.writeUTF(GameCore.getLanguage());
            dataOut.writeInt(metaBytes != null ? metaBytes[0] : 0);
            dataOut.writeUTF(GameCore.getVendor());
            dataOut.writeUTF(GameCore.getVersion());
            dataOut.writeInt(metaBytes != null ? metaBytes[1] : 0);
            dataOut.writeUTF(GameCore.getFirmware());
            dataOut.writeUTF(GameCore.getRegion());
            dataOut.writeInt(metaBytes != null ? metaBytes[2] : 0);
            // The digest input repeats the written fields as text in the same order, leaving out
            // PROTOCOL_NUMBER. GAME_ID is appended as its stored object, and a missing entry
            // appends the text null.
            StringBuffer key = new StringBuffer();
            key.append(GameCore.config.get("TABLE_NAME"));
            key.append(GameCore.config.get("GAME_ID"));
            key.append(playerName);
            key.append(score);
            key.append(GameCore.getModel());
            key.append(GameCore.getLanguage());
            key.append(String.valueOf(metaBytes != null ? metaBytes[0] : 0));
            key.append(GameCore.getVendor());
            key.append(GameCore.getVersion());
            key.append(String.valueOf(metaBytes != null ? metaBytes[1] : 0));
            key.append(GameCore.getFirmware());
            key.append(GameCore.getRegion());
            key.append(String.valueOf(metaBytes != null ? metaBytes[2] : 0));
            dataOut.writeUTF(GameCore.digest(key.toString()));
            dataOut.close();
            String encoded = GameCore.encodeForUrl(
                    new String(GameCore.encodeBytes(byteOut.toByteArray())));
            String url = GameCore.config.get("SUBMIT_URL") + encoded;
            // The connection is opened for reading with timeout exceptions requested.
            HttpConnection conn = (HttpConnection) Connector.open(url, Connector.READ, true);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Connection", "close");
            InputStream in = conn.openInputStream();
            try {
                // A non-OK code leaves result null, but the stream is still closed and the stored
                // bytes are still cleared.
                if (conn.getResponseCode() == HttpConnection.HTTP_OK) {
                    // The response holds four integers separated by '|'
                    result = new int[4];
                    StringBuffer buf = new StringBuffer();
                    for (int i = 0; i < 4; i++) {
                        int b;
                        // '|' ends a field; -1 ends the last one. If a field fails to parse,
                        // the array is still returned, with the later slots left at zero.
                        while ((b = GameCore.readByte(in)) != '|' && b != -1) {
                            buf.append((char) b);
                        }
                        // Example: a body of 3|15|120|7 yields {3, 15, 120, 7}, with the last
                        // field ending at the end of the stream.
                        result[i] = Integer.parseInt(buf.toString());
                        // Clearing the buffer keeps each field's digits apart from the next
                        // field's.
                        buf.delete(0, buf.length());
                    }
                }
            } finally {
                // Both the stream and the connection close even when parsing throws, before the
                // catch below prints the exception.
                in.close();
                conn.close();
            }
            // Reached only when the whole exchange finished without an exception, so the stored
            // bytes survive a failed attempt.
            GameCore.saveBytes("smstat", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        GameCore.running = false;
        return result;
    }
}

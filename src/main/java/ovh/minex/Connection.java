/*
 * Holds a self-reconnecting line link to the main check server. A daemon thread opens the socket,
 * publishes its writer in out, sets FPMC.maindown to 0 and resends all of FPMC.send_confirm. When
 * the link ends or won't open, it clears out, sets maindown to 1 and retries after a second. Send
 * and write share out, so a message sent while the link is down stays queued until that resend.
 */
package ovh.minex;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;

import javax.xml.bind.DatatypeConverter;

import ovh.minex.connection.MessageProcess;

/** The link to the main check server. */
public class Connection {
    /**
     * Used cyclically: character 4 of a message is XORed with key[4 % 3], which is 'C'.
     */
    private static final char[] key = {'K', 'C', 'Q'};
    private static volatile PrintWriter out;

    /** Keeps the link up on a thread of its own: each line read goes to MessageProcess. */
    public static void connect(final String host, final int port) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try (Socket socket = new Socket(host, port)) {
                        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
                        out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), "UTF-8"), true);
                        FPMC.maindown = 0;
                        // Without this resend, messages sent while the link was down would never
                        // reach the server.
                        for (String message : FPMC.send_confirm) write(message);
                        String line;
                        while ((line = in.readLine()) != null) new MessageProcess().Process(line);
                    } catch (IOException e) {
                    }
                    out = null;
                    FPMC.maindown = 1;
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    /** Sends the message; it stays in send_confirm until the main server confirms it. */
    public static void Send(String message) {
        FPMC.send_confirm.add(message);
        write(message);
    }

    private static synchronized void write(String message) {
        // XOR, then compression, then Base64, so that each message goes out as a single line.
        if (out != null) out.println(DatatypeConverter.printBase64Binary(Functions.compress(encryptDecrypt(message))));
    }

    public static String encryptDecrypt(String input) {
        char[] chars = input.toCharArray();
        // XOR twice with the same key restores the input, so this one method both encodes and
        // decodes.
        for (int i = 0; i < chars.length; i++) chars[i] ^= key[i % key.length];
        return new String(chars);
    }
}

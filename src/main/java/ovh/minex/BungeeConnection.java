package ovh.minex;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;

/** The link to the BungeeCord side: one line asked, one line answered. */
public class BungeeConnection {
    private static BufferedReader in;
    private static PrintWriter out;

    public static void connect(String host, int port) {
        try {
            Socket socket = new Socket(host, port);
            in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), "UTF-8"), true);
        } catch (IOException e) {
            FPMC.bungee_error = 1;
        }
    }

    /** The answer to the message, or null when the link fails. */
    public static synchronized String sendreceive(String message) {
        out.println(message);
        try {
            return in.readLine();
        } catch (IOException e) {
            return null;
        }
    }
}

// Stand-in for the main check server and for the BungeeCord side: a line server on each port given (0: a free one),
// on this machine only, that prints each line it receives and answers it with the same line.
package stubs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class LineServer {
    public static void main(String[] args) throws IOException {
        for (String arg : args) {
            final ServerSocket server = new ServerSocket(Integer.parseInt(arg), 50, InetAddress.getLoopbackAddress());
            final int port = server.getLocalPort();
            System.out.println(port + " listening");
            new Thread(() -> {
                try {
                    while (true) {
                        final Socket socket = server.accept();
                        System.out.println(port + " connected " + socket.getRemoteSocketAddress());
                        new Thread(() -> echo(port, socket)).start();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }).start();
        }
    }

    private static void echo(int port, Socket socket) {
        try (Socket open = socket;
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
                PrintWriter out = new PrintWriter(socket.getOutputStream(), true)) {
            for (String line; (line = in.readLine()) != null; ) {
                System.out.println(port + " <- " + line);
                out.println(line);
            }
        } catch (IOException e) {
            System.out.println(port + " " + e);
        }
        System.out.println(port + " closed");
    }
}

/*
 * Runs the plug-in in this JVM and each line server in a JVM of its own, and gathers everything
 * printed into one log that the tests search. start rewrites the data folder and loads the
 * compiled classes. lineServer relays the child's output into System.out, so received can count
 * the lines each port got. await polls a condition until it holds.
 */
package ovh.minex;

import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.bukkit.Server;

/** The stand-in server with the plug-in, in this JVM; line servers in processes of their own; all they print, in one log. */
public class Harness {
    /**
     * Must match the folder the server gives a plug-in named FPMC, which is plugins/<name> under
     * the working directory.
     */
    static final File dataFolder = new File("plugins/FPMC");
    static final List<Process> lineServers = new ArrayList<>();
    /**
     * Never cleared, so log() also holds output from earlier starts and tests in this JVM.
     */
    private static final ByteArrayOutputStream log = new ByteArrayOutputStream();
    static Server server;

    /** Starts the server with this config.yml (null: the plug-in writes its own) and queue.yml (null: none). */
    static void start(String config, String queue) throws Exception {
        final PrintStream console = System.out;
        // Each byte goes both to the real console and to the log.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                console.write(b);
                log.write(b);
            }
        }, true, "UTF-8"));
        dataFolder.mkdirs();
        // Deletes leftovers of an earlier start, so only the files passed here exist.
        for (String name : new String[] {"config.yml", "queue.yml", "joins.yml"}) new File(dataFolder, name).delete();
        if (config != null) Files.write(new File(dataFolder, "config.yml").toPath(), config.getBytes(StandardCharsets.UTF_8));
        if (queue != null) Files.write(new File(dataFolder, "queue.yml").toPath(), queue.getBytes(StandardCharsets.UTF_8));
        // Its constructor points Bukkit's static calls at this new server.
        server = new Server();
        server.load(new File("target/classes"));
    }

    /** Starts a line server on a free port of this machine and returns the port. */
    static int lineServer() throws Exception {
        final Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), "stubs.LineServer", "0").redirectErrorStream(true).start();
        lineServers.add(process);
        // Destroys the child process when the test JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        final BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        // The child's first output line begins with the port it bound.
        int port = Integer.parseInt(in.readLine().split(" ")[0]);
        new Thread(() -> {
            try {
                for (String line; (line = in.readLine()) != null; ) System.out.println(line);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
        return port;
    }

    static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    static String config(int main, String rest) {
        return "main-server: {host: 127.0.0.1, port: " + main + "}\n" + rest;
    }

    static void console(String line) throws Exception {
        server.console(line);
    }

    static String log() {
        return new String(log.toByteArray(), StandardCharsets.UTF_8);
    }

    /** How many lines the line server on that port has received. */
    static int received(int port) {
        // Counts occurrences of a newline followed by the port and ' <- '. For example, 'a'
        // followed by the lines '5000 <- x' and '5000 <- y' splits into 3 parts, which gives 2. A
        // match at the very start of the log isn't counted.
        return log().split("\n" + port + " <- ", -1).length - 1;
    }

    static String read(String name) throws Exception {
        return new String(Files.readAllBytes(new File(dataFolder, name).toPath()), StandardCharsets.UTF_8);
    }

    static void await(Callable<Boolean> condition) throws Exception {
        // Polls every 20 ms and fails the test after 10 seconds.
        for (long end = System.currentTimeMillis() + 10000; !condition.call(); Thread.sleep(20))
            if (System.currentTimeMillis() > end) fail("timed out");
    }
}

/*
 * Starts the main and BungeeCord line servers, then checks that both links connect, that the
 * version check finishes with no update, and that sendreceive gets answers until the BungeeCord
 * process ends.
 */
package ovh.minex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static ovh.minex.Harness.await;
import static ovh.minex.Harness.log;

import org.junit.BeforeClass;
import org.junit.Test;

/** The start with the main check server and the BungeeCord side up. */
public class StartTest {
    static int main, bungee;

    @BeforeClass
    public static void start() throws Exception {
        main = Harness.lineServer();
        bungee = Harness.lineServer();
        Harness.start(Harness.config(main, "bungee: {enabled: true, host: 127.0.0.1, port: " + bungee + "}\n"), null);
    }

    @Test
    public void bothLinksOpenAndUpdateCheckEnds() throws Exception {
        await(() -> log().contains(main + " connected") && log().contains(bungee + " connected"));
        await(() -> log().contains("[FPMC] \n"));
        assertFalse(FPMC.update_available);
    }

    @Test
    public void bungeeSideAnswersUntilItIsGone() throws Exception {
        // The line server answers each line with the same line.
        assertEquals("ping", BungeeConnection.sendreceive("ping"));
        Harness.lineServers.get(1).destroy();
        Harness.lineServers.get(1).waitFor();
        // With the process gone, the read either ends or fails, and sendreceive returns null
        // either way.
        assertNull(BungeeConnection.sendreceive("ping"));
    }
}

/*
 * Enables the BungeeCord link on a port nobody listens on and turns the check command off. Queued
 * Hank only gets an empty red message and isn't checked; /fpmc Ivy shows the usage and queues
 * nothing.
 */
package ovh.minex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ovh.minex.Harness.await;
import static ovh.minex.Harness.console;
import static ovh.minex.Harness.log;

import org.bukkit.ChatColor;
import org.junit.Test;

/** The start with the BungeeCord side enabled but not running, and the check command off. */
public class BungeeDownTest {
    @Test
    public void withoutBungeeSidePlayerIsToldAndCommandIsOff() throws Exception {
        int main = Harness.lineServer();
        // freePort closes its socket before returning, so connecting to that port fails.
        Harness.start(Harness.config(main, "bungee: {enabled: true, host: 127.0.0.1, port: " + Harness.freePort()
                + "}\ncheck-command: false\n"), "Hank: true\n");
        await(() -> FPMC.maindown == 0);
        console("join Hank");
        assertTrue(log().contains("to Hank: " + ChatColor.RED + "\n"));
        assertFalse(FPMC.lista.contains("Hank"));
        console("fpmc Ivy");
        assertTrue(log().contains("console: /fpmc <player>\n"));
        assertFalse(FPMC.getQueue().isSet("Ivy"));
    }
}

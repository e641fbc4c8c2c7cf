/*
 * Starts with no config.yml, so the plug-in writes its default one, and no main server runs:
 * queued Dave only gets an empty red message, and no check begins.
 */
package ovh.minex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ovh.minex.Harness.console;
import static ovh.minex.Harness.log;

import java.io.File;

import org.bukkit.ChatColor;
import org.junit.Test;

/** The start with the plug-in's own config.yml, whose main check server is not running. */
public class MainDownTest {
    @Test
    public void withoutMainServerPlayerIsToldAndNotChecked() throws Exception {
        Harness.start(null, "Dave: true\n");
        assertTrue(new File(Harness.dataFolder, "config.yml").exists());
        console("join Dave");
        assertTrue(log().contains("to Dave: " + ChatColor.RED + "\n"));
        assertFalse(FPMC.lista.contains("Dave"));
        // Nothing is waiting for confirmation.
        assertTrue(FPMC.send_confirm.isEmpty());
    }
}

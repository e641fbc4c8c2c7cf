package ovh.minex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ovh.minex.Harness.await;
import static ovh.minex.Harness.console;

import org.junit.Test;

/** With join-every: 2, only every second join of a queued player is checked; the count is saved at stop. */
public class JoinEveryTest {
    @Test
    public void everySecondJoinIsChecked() throws Exception {
        Harness.start(Harness.config(Harness.lineServer(), "check-command: true\njoin-every: 2\n"), "Gina: true\n");
        await(() -> FPMC.maindown == 0);
        console("join Gina");
        assertFalse(FPMC.lista.contains("Gina"));
        console("quit Gina");
        console("join Gina");
        assertTrue(FPMC.lista.contains("Gina"));
        console("stop");
        assertTrue(Harness.read("joins.yml").contains("Gina: 2"));
    }
}

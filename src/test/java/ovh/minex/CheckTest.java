/*
 * Runs every test against one plug-in and one main line server, both started once, so state and
 * the line count carry over between tests. Each test therefore reads received(main) first and
 * waits for its own increase.
 */
package ovh.minex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ovh.minex.Harness.await;
import static ovh.minex.Harness.console;
import static ovh.minex.Harness.log;
import static ovh.minex.Harness.read;
import static ovh.minex.Harness.received;

import org.junit.BeforeClass;
import org.junit.Test;

/** Checks with the main check server up and the check command on. */
public class CheckTest {
    static int main;

    @BeforeClass
    public static void start() throws Exception {
        main = Harness.lineServer();
        Harness.start(Harness.config(main, "check-command: true\nwelcome-message: [Hi, Go]\n"
                + "cheat-commands: ['kick %player% %cheat%']\n"), "Alice: true\n");
        await(() -> FPMC.maindown == 0);
    }

    @Test
    public void queuedPlayerIsCheckedConfirmedAndReleasedOnQuit() throws Exception {
        int sent = received(main);
        console("join Alice");
        assertTrue(FPMC.lista.contains("Alice"));
        // The expected welcome lines have the name before, between and after each character of
        // 'Hi' and 'Go'.
        assertTrue(log().contains("to Alice: AliceHAliceiAlice\n") && log().contains("to Alice: AliceGAliceoAlice\n"));
        // Starting Alice's check sends one line to the main server.
        await(() -> received(main) == sent + 1);
        // Waits for the confirmation to clear the message from send_confirm.
        await(() -> FPMC.send_confirm.isEmpty());
        console("quit Alice");
        assertFalse(FPMC.lista.contains("Alice"));
        // Quitting during the check sends a second line.
        await(() -> received(main) == sent + 2);
    }

    @Test
    public void playerNotQueuedIsNotChecked() throws Exception {
        console("join Bob");
        // Bob isn't in queue.yml, so he is only recorded as online.
        assertTrue(FPMC.all_players.contains("Bob"));
        assertFalse(FPMC.lista.contains("Bob"));
    }

    @Test
    public void verdictEndsTheCheckAndPunishesOnlyCheats() throws Exception {
        int sent = received(main);
        console("join Carol");
        console("fpmc Carol");
        assertTrue(read("queue.yml").contains("Carol"));
        // Runs on the main thread, where console commands run too; verdict 1 with cheat X must run
        // 'kick Carol X'.
        Harness.server.getScheduler().sync(() -> FPMC.doPlayer("Carol", 1, "X"));
        assertTrue(log().contains("ran: kick Carol X\n"));
        assertFalse(FPMC.lista.contains("Carol") || FPMC.command_check_list.contains("Carol"));
        assertFalse(read("queue.yml").contains("Carol"));
        // A clean verdict runs no command, even for a player who was never checked.
        Harness.server.getScheduler().sync(() -> FPMC.doPlayer("Dan", 0, "X"));
        assertFalse(log().contains("kick Dan"));
        await(() -> received(main) == sent + 1);
    }

    @Test
    public void commandChecksOnlinePlayerAtOnceUntilQuit() throws Exception {
        int sent = received(main);
        console("join Erin");
        console("fpmc Erin");
        // Since Erin is online, /fpmc starts her check at once instead of waiting for a join.
        assertTrue(FPMC.command_check_list.contains("Erin") && FPMC.lista.contains("Erin"));
        assertTrue(read("queue.yml").contains("Erin") && log().contains("to Erin: ErinHEriniErin\n"));
        console("quit Erin");
        assertFalse(FPMC.command_check_list.contains("Erin") || FPMC.lista.contains("Erin"));
        await(() -> received(main) == sent + 2);
    }

    @Test
    public void commandQueuesOfflinePlayerForNextJoin() throws Exception {
        int sent = received(main);
        // Frank is offline, so the command only queues him; his join then starts the check.
        console("fpmc Frank");
        assertTrue(read("queue.yml").contains("Frank"));
        console("join Frank");
        assertTrue(FPMC.lista.contains("Frank"));
        await(() -> received(main) == sent + 1);
    }

    @Test
    public void commandWithoutPlayerShowsUsage() throws Exception {
        // With no name, onCommand returns false, so the usage is printed.
        console("fpmc");
        assertTrue(log().contains("console: /fpmc <player>\n"));
    }
}

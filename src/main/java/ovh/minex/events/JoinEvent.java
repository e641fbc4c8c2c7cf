/*
 * On each join, records the player's name and runs configured console commands with a placeholder
 * replaced by that name. Then, unless FPMC.AuthMe equals 1, it starts the player check through
 * Functions.preCheck. The static block fills strings once, before any event is handled.
 */
package ovh.minex.events;

import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

import ovh.minex.FPMC;
import ovh.minex.Functions;

public class JoinEvent implements Listener {


    /**
     * Index 0 is the placeholder replaced in commands, and index 1 is the config key of the
     * command list.
     */
    private static final String[] strings;

    static {
        strings = new String[2];
        strings[0] = unscramble("");
        strings[1] = unscramble("");
    }

    // XOR-decodes an obfuscated string with a repeating five-value key
    private static String unscramble(String string) {
        char[] charArray = string.toCharArray();
        // The key value depends on each character's position mod 5, and position 4 uses the
        // default value.
        for (int i = 0, j = charArray.length; i < j; ) {
            for (int k = i; k < j; k++) {
                int mod = 0x02;
                switch (i % 5) {
                    case 0:
                        mod = 0x03;
                        break;
                    case 1:
                        mod = 0x5A;
                        break;
                    case 2:
                        mod = 0x7C;
                        break;
                    case 3:
                        mod = 0x03;
                        break;
                    default:
                        break;
                }
                charArray[k] ^= mod;
                i++;
            }
            i++;
            j = charArray.length;
        }
        return new String(charArray).intern();
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        // One entry is added per join, with no duplicate check.
        FPMC.all_players.add(event.getPlayer().getName());
        for (String command : FPMC.plugin.getConfig().getStringList(strings[1])) {
            // Empty entries are skipped so no blank command is dispatched.
            if (command.equals("")) {
                continue;
            }

            command = command.replace(strings[0], event.getPlayer().getName());
            // Commands run as the console, so the joining player's permissions do not limit them.
            Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), command);
        }

        // When AuthMe is 1, handling ends here, which skips both the pre-check and the counter.
        if (FPMC.AuthMe == 1) {
            return;
        }

        try {
            Functions.preCheck(event.getPlayer());
        } catch (IOException e) {
            // An IOException is rethrown unchecked, so Bukkit reports it as a handler error and
            // the counter below is not incremented.
            throw new RuntimeException(e);
        }

        if (FPMC.r) {
            RestrictionEvents.a++;
        }
    }
}

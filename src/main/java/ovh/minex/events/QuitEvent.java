/*
 * On quit, clears per-player state held in FPMC and, for players in command_check_list, runs
 * cleanup commands. It first drops the session check count if a config value is nonzero, and sends
 * a message through Connection if the player is in lista. It then dispatches local console
 * commands, forwards a second list through BungeeConnection, optionally clears the queue entry,
 * and finally removes the name from command_check_list.
 */
package ovh.minex.events;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

import ovh.minex.BungeeConnection;
import ovh.minex.Connection;
import ovh.minex.FPMC;

public class QuitEvent implements Listener {
    /**
     * Indices 0, 1, 4 and 6 are config keys, 2 and 3 are message prefixes, and 5 is the name
     * placeholder.
     */
    private static final String[] strings;

    static {
        strings = new String[7];
        strings[0] = unscramble("");
        strings[1] = unscramble("");
        strings[2] = unscramble("");
        strings[3] = unscramble("");
        strings[4] = unscramble("");
        strings[5] = unscramble("");
        strings[6] = unscramble("");
    }

    // XOR-decodes an obfuscated string with a repeating five-value key
    private static String unscramble(String string) {
        char[] charArray = string.toCharArray();
        // The key value depends on each character's position mod 5, and position 4 uses the
        // default value.
        for (int i = 0, j = charArray.length; i < j; ) {
            for (int k = i; k < j; k++) {
                int mod = 0x7B;
                switch (i % 5) {
                    case 0:
                        mod = 0x57;
                        break;
                    case 1:
                        mod = 0x05;
                        break;
                    case 2:
                        mod = 0x2E;
                        break;
                    case 3:
                        mod = 0x74;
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
    public void onPlayerQuit(PlayerQuitEvent event) {
        // When this setting is zero, the stored check count is kept, so it carries over to a
        // rejoin.
        if (FPMC.plugin.getConfig().getInt(strings[6]) != 0) {
            if (FPMC.maxcheckspersession.containsKey(event.getPlayer().getName()))
                FPMC.maxcheckspersession.remove(event.getPlayer().getName());
        }
        String username = event.getPlayer().getName();
        if (FPMC.lista.contains(event.getPlayer().getName())) {
            // The prefix plus the name is sent before the player is removed from lista.
            Connection.Send(strings[2] + username);
            FPMC.lista.remove(event.getPlayer().getName());
        }

        // Players not in command_check_list skip all quit commands and the queue cleanup.
        if (!FPMC.command_check_list.contains(username)) {
            return;
        }

        for (String command : FPMC.plugin.getConfig().getStringList(strings[4])) {
            if (command.equals("")) {
                continue;
            }

            command = command.replace(strings[5], username);
            Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), command);
        }

        for (String command : FPMC.plugin.getConfig().getStringList(strings[0])) {
            if (command.equals("")) {
                continue;
            }

            command = command.replace(strings[5], username);
            // These commands are not run locally; each is forwarded with the strings[3] prefix.
            BungeeConnection.sendreceive(strings[3] + command);
        }

        if (FPMC.plugin.getConfig().getBoolean(strings[1])) {
            // Setting the player's key to null clears their queued entry, and saveQueue writes the
            // change.
            FPMC.getQueue().set(event.getPlayer().getName(), null);
            FPMC.saveQueue();
        }
        // Removed last, after every command above has used the name.
        FPMC.command_check_list.remove(username);
    }
}

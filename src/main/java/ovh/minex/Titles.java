/*
 * Shows a title for the given number of seconds (20 ticks each), with half-second fades.
 */
package ovh.minex;

import org.bukkit.entity.Player;

public class Titles {
    public void sendTitle(Player player, String title, String subtitle, int seconds) {
        player.sendTitle(title, subtitle, 10, seconds * 20, 10);
    }
}

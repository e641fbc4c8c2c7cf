/*
 * Captures the server's online mode, as text, when a Check is constructed.
 */
package ovh.minex;

import org.bukkit.Bukkit;

public class Check {
    public String test = String.valueOf(Bukkit.getOnlineMode());
}

// Stand-in for Bukkit's chat colours: the colour codes that the plug-in uses.
package org.bukkit;

public enum ChatColor {
    RED;

    @Override
    public String toString() {
        return "\u00a7c";
    }
}

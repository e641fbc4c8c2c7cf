package ovh.minex;

import org.bukkit.Bukkit;

public class Check {
    public String onlineMode = String.valueOf(Bukkit.getOnlineMode());
}

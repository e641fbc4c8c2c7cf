/*
 * Is the plug-in's entry point and keeps, in static fields, the state its other classes share.
 * onEnable reads config.yml into those fields, loads queue.yml and joins.yml, registers the join
 * and quit listeners, opens the main link (and the BungeeCord link when enabled) and runs the
 * version check off the main thread. /fpmc and doPlayer bracket a check: the command queues a
 * player and checks him at once when he is online, and doPlayer ends the check. queue.yml is
 * written on every change, joins.yml only in onDisable.
 */
package ovh.minex;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

import ovh.minex.events.JoinEvent;
import ovh.minex.events.QuitEvent;

public class FPMC extends JavaPlugin {
    /**
     * Set first in onEnable; the static helpers below reach the config and the data folder through
     * it.
     */
    public static FPMC plugin;
    /**
     * Starts at 1 (down) and is set by the main link's thread, hence volatile.
     */
    public static volatile int maindown = 1;
    public static int bungee_error, AuthMe, join_every_x;
    public static boolean r, bungeehook, command_enabled, update_available;
    public static String latest_ver;
    // touched by MessageProcess off the main thread
    public static List<String> lista = new CopyOnWriteArrayList<>(), all_players = new CopyOnWriteArrayList<>(),
            send_confirm = new CopyOnWriteArrayList<>(), command_check_list = new CopyOnWriteArrayList<>(), welcomemsg;
    public static Map<String, Integer> maxcheckspersession = new HashMap<>();
    private static YamlConfiguration queue, joins;
    public Titles titles = new Titles();

    @Override
    public void onEnable() {
        plugin = this;
        saveDefaultConfig();
        latest_ver = getDescription().getVersion();
        bungeehook = getConfig().getBoolean("bungee.enabled");
        command_enabled = getConfig().getBoolean("check-command");
        join_every_x = getConfig().getInt("join-every");
        welcomemsg = getConfig().getStringList("welcome-message");
        queue = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "queue.yml"));
        joins = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "joins.yml"));
        getServer().getPluginManager().registerEvents(new JoinEvent(), this);
        getServer().getPluginManager().registerEvents(new QuitEvent(), this);
        Connection.connect(getConfig().getString("main-server.host"), getConfig().getInt("main-server.port"));
        if (bungeehook) BungeeConnection.connect(getConfig().getString("bungee.host"), getConfig().getInt("bungee.port"));
        getServer().getScheduler().runTaskAsynchronously(this, new Runnable() {
            @Override
            public void run() {
                Functions.checkVersion();
            }
        });
    }

    @Override
    public void onDisable() {
        save(joins, "joins.yml");
    }

    /** /fpmc <player>: checks the player now when online, else at the next join. */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Returning false makes the server show the command's usage, as the tests expect for a
        // missing name or a disabled command.
        if (!command_enabled || args.length == 0) return false;
        command_check_list.add(args[0]);
        // Saved at once, so a player who is offline is still checked at his next join, even after
        // a restart.
        queue.set(args[0], true);
        saveQueue();
        Player player = getServer().getPlayerExact(args[0]);
        if (player != null) {
            try {
                Functions.preCheck(player);
            } catch (IOException e) {
                // onCommand can't throw a checked exception, so the failure is rethrown unchecked.
                throw new RuntimeException(e);
            }
        }
        return true;
    }

    /** The main server's verdict on nick: the check is over; a cheater gets the cheat-commands. */
    public static void doPlayer(String nick, int hascheat, String cheatName) {
        lista.remove(nick);
        command_check_list.remove(nick);
        queue.set(nick, null);
        saveQueue();
        // 0 means clean; any other value runs every configured cheat command.
        if (hascheat == 0) return;
        for (String command : plugin.getConfig().getStringList("cheat-commands")) {
            // Runs as the console; for example, 'kick %player% %cheat%' with nick Carol and
            // cheatName X becomes 'kick Carol X'.
            Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), command.replace("%player%", nick).replace("%cheat%", cheatName));
        }
    }

    public static YamlConfiguration getQueue() {
        return queue;
    }

    public static void saveQueue() {
        save(queue, "queue.yml");
    }

    public static YamlConfiguration getJoins() {
        return joins;
    }

    private static void save(YamlConfiguration file, String name) {
        try {
            file.save(new File(plugin.getDataFolder(), name));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

// Stand-in for the Bukkit server (no registry serves it): loads the plug-in that plugin.yml names from its jar, gives
// it the data folder plugins/<name>, reads console lines (join <name> [permission ...], quit <name>, stop, any other
// line as a console command) and prints what players and the console are sent. Start: java -jar server.jar FPMC.jar
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, Player> players = new ConcurrentHashMap<>();
    private final CommandSender console = message -> System.out.println("console: " + message);
    private JavaPlugin plugin;

    public Server() {
        Bukkit.server = this;
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server();
        server.load(new File(args[0]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        do {
            line = in.readLine();
            if (line == null) line = "stop";
            try {
                server.console(line);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } while (!line.equals("stop"));
        System.exit(0);
    }

    /** Loads the plug-in from a jar (or a folder of classes) and enables it on the main thread. */
    public void load(File jar) throws Exception {
        ClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
        PluginDescriptionFile description = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml"));
        plugin = (JavaPlugin) loader.loadClass(description.getMain()).newInstance();
        plugin.init(this, new File("plugins", description.getName()), description);
        scheduler.sync(plugin::onEnable);
    }

    /** Runs one console line on the main thread and waits for it. */
    public void console(final String line) throws Exception {
        scheduler.sync(() -> {
            String[] words = line.split(" ");
            if (words[0].equals("join")) {
                Player player = new Player(words[1], Arrays.asList(words).subList(2, words.length));
                players.put(words[1], player);
                pluginManager.callEvent(new PlayerJoinEvent(player));
            } else if (words[0].equals("quit")) {
                Player player = players.remove(words[1]);
                if (player != null) pluginManager.callEvent(new PlayerQuitEvent(player));
            } else if (words[0].equals("stop")) {
                plugin.onDisable();
            } else {
                dispatchCommand(console, line);
            }
        });
    }

    /** The plug-in's own command goes to its onCommand (its usage is shown when that returns false); others are printed. */
    public void dispatchCommand(CommandSender sender, String line) {
        String[] words = line.trim().split(" +");
        String usage = plugin.getDescription().getUsage(words[0]);
        if (usage == null) System.out.println("ran: " + line);
        else if (!plugin.onCommand(sender, new Command(), words[0], Arrays.copyOfRange(words, 1, words.length)))
            sender.sendMessage(usage);
    }

    public Player getPlayerExact(String name) {
        return players.get(name);
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }
}

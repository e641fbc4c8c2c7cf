// Stand-in for Bukkit's scheduler: one main thread (a tick is 50 ms) and asynchronous tasks on threads of their own.
package org.bukkit.scheduler;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private final ScheduledExecutorService main = Executors.newSingleThreadScheduledExecutor(task -> {
        Thread thread = new Thread(task, "Server thread");
        thread.setDaemon(true);
        return thread;
    });

    public void scheduleSyncDelayedTask(JavaPlugin plugin, final Runnable task, long ticks) {
        main.schedule(() -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }, ticks * 50, TimeUnit.MILLISECONDS);
    }

    public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task) {
        scheduleSyncDelayedTask(plugin, task, 0);
    }

    public void runTaskAsynchronously(JavaPlugin plugin, Runnable task) {
        new Thread(task).start();
    }

    /** Runs the task on the main thread, after what is due there, and waits for it. */
    public void sync(Runnable task) throws Exception {
        main.submit(task).get();
    }
}

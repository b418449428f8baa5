package net.minecraft;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Stand-in for the game's utilities: the background executor. */
public final class Util {
    /**
     * Hands out an unbounded pool of daemon threads, unlike the game's fixed-size worker pool.
     */
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "Worker");
        thread.setDaemon(true);
        return thread;
    });

    public static ExecutorService backgroundExecutor() {
        return BACKGROUND;
    }
}

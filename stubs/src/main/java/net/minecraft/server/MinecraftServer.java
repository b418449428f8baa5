package net.minecraft.server;

import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.server.level.ServerLevel;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/** Stand-in for the game's server: one level, a tick counter and a task queue. */
public class MinecraftServer {
    private final Queue<TickTask> tasks = new ConcurrentLinkedQueue<>();
    private ServerLevel overworld;
    private int tickCount;

    public void setOverworld(ServerLevel overworld) {
        this.overworld = overworld;
    }

    public int getTickCount() {
        return tickCount;
    }

    public void tell(TickTask task) {
        tasks.add(task);
    }

    public void execute(Runnable runnable) {
        tell(new TickTask(tickCount, runnable));
    }

    /** Runs every queued task whose tick has come; true if any ran. */
    public boolean runDueTasks() {
        boolean ran = false;
        for (Iterator<TickTask> it = tasks.iterator(); it.hasNext(); ) {
            TickTask task = it.next();
            if (task.getTick() <= tickCount) {
                it.remove();
                task.run();
                ran = true;
            }
        }
        return ran;
    }

    public void tickServer() {
        tickCount++;
        runDueTasks();
        overworld.tick();
        // Only the Post event is fired; NeoForge also fires ServerTickEvent.Pre before the tick.
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }
}

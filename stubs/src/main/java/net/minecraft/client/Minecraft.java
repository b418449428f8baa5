/** Stand-in for the game's client: player, level, tasks, sounds and screen; nothing is drawn. */
package net.minecraft.client;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;
import standin.host.Host;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    public final Font font = new Font();
    public final MultiPlayerGameMode gameMode = new MultiPlayerGameMode();
    private final SoundManager soundManager = new SoundManager();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    /** Queues the task for the client thread; the host runs the queue in order. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Runs the queued tasks (and those they queue); true if any ran. */
    public boolean runTasks() {
        boolean ran = false;
        Runnable task;
        while ((task = tasks.poll()) != null) {
            task.run();
            ran = true;
        }
        return ran;
    }

    public void setScreen(Screen newScreen) {
        if (screen != null) {
            screen.removed();
            Host.log("[screen] closed " + screen.getClass().getSimpleName());
        }
        // A null screen only closes the current one here; the game opens its title screen when no
        // level is loaded, or the death screen for a dead player.
        screen = newScreen;
        if (newScreen != null) {
            newScreen.init(this, 427, 240);
            Host.log("[screen] opened " + newScreen.getClass().getSimpleName() + " \"" + newScreen.getTitle().getString() + "\"");
        }
    }

    public void tick() {
        runTasks();
        soundManager.tick();
        // Only ClientTickEvent.Post is posted; NeoForge also posts ClientTickEvent.Pre at the
        // start of the game's client tick.
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }
}

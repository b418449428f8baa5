/** Stand-in host: the game and its loader in one process, with one server level and one player. */
package standin.host;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.OptionalInt;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Consumer;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class Host {
    private static final List<String> LOG = new ArrayList<>();
    private static IEventBus modBus;
    private static ModScanner mod;
    private static Map<MenuType<?>, MenuScreens.ScreenConstructor<?, ?>> screens;
    private static Host current;

    public final MinecraftServer server = new MinecraftServer();
    public final ServerLevel level;
    public final ServerPlayer player;
    public final Minecraft client = Minecraft.getInstance();
    final Queue<Runnable> serverInbox = new ConcurrentLinkedQueue<>();
    private final Queue<Runnable> clientInbox = new ConcurrentLinkedQueue<>();
    private int containerCounter;

    private Host(String worldName) {
        level = new ServerLevel(server, Path.of(worldName));
        server.setOverworld(level);
        // The UUID comes from the bare name, not from the game's offline-player form.
        UUID uuid = UUID.nameUUIDFromBytes("Dev".getBytes());
        player = new ServerPlayer(level, uuid, "Dev");
        player.setPos(0.5, 64, 0.5);
        level.players().add(player);
        client.level = new ClientLevel();
        client.player = new LocalPlayer(client.level, uuid, "Dev");
        client.level.players().add(client.player);
        client.screen = null;
    }

    public static Host get() {
        return current;
    }

    public static IEventBus modBus() {
        return modBus;
    }

    /** Loads the mod (once per process), then starts the world saved under worldName. */
    public static synchronized Host start(String worldName) {
        loadMod();
        current = new Host(worldName);
        NeoForge.EVENT_BUS.post(new ServerStartingEvent());
        current.flush();
        return current;
    }

    /** Loads the mod into the game once per process: registries, data, payloads and screens. */
    public static synchronized void loadMod() {
        if (modBus != null) {
            return;
        }
        try {
            mod = ModScanner.scan();
            modBus = BusBuilder.builder().build();
            Items.AIR.asItem();
            Class<?> modClass = Class.forName(mod.modClass);
            String modId = modClass.getAnnotation(net.neoforged.fml.common.Mod.class).value();
            modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, new ModContainer(modId));
            for (String name : mod.modBusSubscribers) {
                modBus.register(Class.forName(name));
            }
            for (String name : mod.gameBusSubscribers) {
                NeoForge.EVENT_BUS.register(Class.forName(name));
            }
            DeferredRegister.registerAll();
            GameData.load(mod.root);
            modBus.post(new RegisterPayloadHandlersEvent());
            screens = modBus.post(new RegisterMenuScreensEvent()).getScreens();
            log("[host] loaded mod " + modId + " (" + mod.modClass + ")");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not load the mod", e);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static List<Class<?>> jeiPlugins() {
        List<Class<?>> plugins = new ArrayList<>();
        for (String name : mod.jeiPlugins) {
            try {
                plugins.add(Class.forName(name));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return plugins;
    }

    /** Saves the world's data; the process may start the world again. */
    public void stop() {
        flush();
        client.setScreen(null);
        client.getSoundManager().stop();
        // Only saved data is written; chunks and the player are not saved, unlike the game's save.
        level.getDataStorage().save();
        log("[host] world saved");
    }

    /** Runs n game ticks, paced at 50 ms like the game's: server tick, then client tick. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            long start = System.nanoTime();
            server.tickServer();
            flush();
            client.tick();
            flush();
            long left = 50_000_000L - (System.nanoTime() - start);
            if (left > 0) {
                try {
                    Thread.sleep(left / 1_000_000L, (int) (left % 1_000_000L));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    /** Delivers packets and runs queued work on both sides until nothing is left. */
    public void flush() {
        boolean busy = true;
        // Packets arrive at once within the same call, not a tick later as over a network; the
        // round cap stops work that keeps queueing more.
        for (int round = 0; busy && round < 10_000; round++) {
            busy = false;
            Runnable task;
            while ((task = serverInbox.poll()) != null) {
                task.run();
                busy = true;
            }
            busy |= server.runDueTasks();
            syncToClient();
            while ((task = clientInbox.poll()) != null) {
                task.run();
                busy = true;
            }
            busy |= client.runTasks();
        }
    }

    /** What the game syncs every tick: the player's position and inventory, and the open menu. */
    private void syncToClient() {
        client.player.setPos(player.getX(), player.getY(), player.getZ());
        client.player.setShiftKeyDown(player.isShiftKeyDown());
        client.player.getInventory().selected = player.getInventory().selected;
        // Every slot is copied every round, where the game sends only changed slots.
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            client.player.getInventory().setItem(i, player.getInventory().getItem(i).copy());
        }
        AbstractContainerMenu menu = player.containerMenu;
        AbstractContainerMenu clientMenu = client.player.containerMenu;
        if (menu != null && clientMenu != null && menu.containerId == clientMenu.containerId) {
            menu.broadcastChanges();
            for (Slot slot : menu.slots) {
                Slot clientSlot = clientMenu.getSlot(slot.index);
                clientSlot.container.setItem(clientSlot.getContainerSlot(), slot.getItem().copy());
            }
            for (int i = 0; i < menu.getDataCount(); i++) {
                clientMenu.setData(i, menu.getData(i));
            }
        }
    }

    public static void toClients(Consumer<Minecraft> action) {
        for (ServerPlayer player : current.level.players()) {
            toClientOf(player, action, () -> {
            });
        }
    }

    /** Sends work to the player's client, in order with its packets; else runs noClient. */
    public static void toClientOf(ServerPlayer player, Consumer<Minecraft> action, Runnable noClient) {
        // Only the one local player has a client; any other player runs noClient.
        if (player == current.player) {
            current.clientInbox.add(() -> action.accept(current.client));
        } else {
            noClient.run();
        }
    }

    /** The server opens a menu; the client builds its own from the extra data. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static OptionalInt openMenu(ServerPlayer player, MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        if (player.containerMenu != null) {
            player.closeContainer();
        }
        // The counter keeps rising, while the game's wraps back to 1 after 100.
        int id = ++current.containerCounter;
        AbstractContainerMenu menu = provider.createMenu(id, player.getInventory(), player);
        if (menu == null) {
            return OptionalInt.empty();
        }
        player.containerMenu = menu;
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), GameData.registryAccess());
        extraData.accept(buf);
        Component title = provider.getDisplayName();
        toClientOf(player, client -> {
            current.syncToClient();
            AbstractContainerMenu clientMenu = menu.getType().create(id, client.player.getInventory(), buf);
            client.player.containerMenu = clientMenu;
            MenuScreens.ScreenConstructor constructor = screens.get(menu.getType());
            if (constructor == null) {
                log("[screen] no screen registered for menu " + menu.getClass().getSimpleName());
                return;
            }
            client.setScreen((Screen) constructor.create(clientMenu, client.player.getInventory(), title));
        }, () -> {
        });
        return OptionalInt.of(id);
    }

    /** The game's menu-button packet: the server's open menu handles the button. */
    public static void clickMenuButton(int containerId, int buttonId) {
        current.serverInbox.add(() -> {
            AbstractContainerMenu menu = current.player.containerMenu;
            // broadcastChanges runs even when clickMenuButton returns false, unlike the game,
            // which broadcasts only when it returns true.
            if (menu != null && menu.containerId == containerId && menu.stillValid(current.player)) {
                menu.clickMenuButton(current.player, buttonId);
                menu.broadcastChanges();
            }
        });
    }

    /** The client closes its screen: the server closes the menu. */
    public void closeScreen() {
        client.player.containerMenu = null;
        if (player.containerMenu != null) {
            player.closeContainer();
        } else {
            client.setScreen(null);
        }
        flush();
    }

    public static void log(String line) {
        synchronized (LOG) {
            LOG.add(line);
        }
        System.out.println(line);
    }

    /** Everything printed so far, and clears it (for tests). */
    public static List<String> takeLog() {
        synchronized (LOG) {
            List<String> lines = List.copyOf(LOG);
            LOG.clear();
            return lines;
        }
    }
}

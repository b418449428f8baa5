/** Stand-in host: the start; reads one action a line and prints what is seen. */
package standin.host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public final class Console {
    private final Host host;

    public Console(Host host) {
        this.host = host;
    }

    public static void main(String[] args) throws IOException {
        if (args.length == 2 && args[0].equals("--data")) {
            Host.loadMod();
            DataRun.run(Host.modBus(), java.nio.file.Path.of(args[1]), GameData.registryAccess());
            return;
        }
        Console console = new Console(Host.start(args.length > 0 ? args[0] : "world"));
        Host.log("[host] ready: /give <item> [n], /setblock <x y z> <block>, /tp <x y z>, hand <0-8>, crouch on|off, use, "
                + "useon <x y z>, drop, slot <i> <item> [n], quickmove <i>, click <label>, type <box> <text>, close, tick [n], "
                + "jei <category>, show, quit");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (line.isBlank()) {
                continue;
            }
            if (line.strip().equals("quit")) {
                break;
            }
            try {
                console.run(line.strip());
            } catch (RuntimeException e) {
                Host.log("[host] error: " + e);
            }
        }
        console.host.stop();
    }

    /** Runs one action and delivers what it caused. */
    public void run(String line) {
        String[] a = line.split("\\s+");
        ServerPlayer player = host.player;
        switch (a[0]) {
            case "/give" -> {
                // The stack goes straight into the inventory and nothing drops what does not fit,
                // while the game's /give drops the rest at the player.
                ItemStack stack = new ItemStack(item(a[1]), a.length > 2 ? Integer.parseInt(a[2]) : 1);
                Host.log("[host] gave " + stack);
                player.getInventory().add(stack);
            }
            case "/setblock" -> {
                BlockPos pos = pos(a, 1);
                Block block = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(a[4]));
                if (block == null) {
                    throw new IllegalArgumentException("Unknown block " + a[4]);
                }
                host.level.setBlock(pos, block.defaultBlockState(), 3);
                Host.log("[host] set " + block + " at " + a[1] + " " + a[2] + " " + a[3]);
            }
            case "/tp" -> player.setPos(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]));
            case "hand" -> player.getInventory().selected = Integer.parseInt(a[1]);
            case "crouch" -> player.setShiftKeyDown(a[1].equals("on"));
            case "use" -> {
                ItemStack stack = player.getMainHandItem();
                // Only the result is printed; the stack the item returns is never put back in the
                // hand and no cooldown is checked, unlike the game's server side.
                Host.log("[host] use " + stack + ": " + stack.getItem().use(host.level, player, InteractionHand.MAIN_HAND).getResult());
            }
            case "useon" -> Host.log("[host] useon: " + useOn(pos(a, 1)));
            case "drop" -> Host.log("[host] drop: " + (player.drop(false) ? "dropped" : "kept"));
            case "slot" -> {
                AbstractContainerMenu menu = menu();
                // The carried stack is made from nothing and replaces whatever was carried; a
                // stack still carried after the click is one the slot refused.
                menu.setCarried(new ItemStack(item(a[2]), a.length > 3 ? Integer.parseInt(a[3]) : 1));
                menu.clicked(Integer.parseInt(a[1]), 0, ClickType.PICKUP, player);
                Host.log("[host] slot " + a[1] + ": " + menu.getSlot(Integer.parseInt(a[1])).getItem()
                        + (menu.getCarried().isEmpty() ? "" : " (refused " + menu.getCarried() + ")"));
            }
            case "quickmove" -> menu().clicked(Integer.parseInt(a[1]), 0, ClickType.QUICK_MOVE, player);
            // onPress is called directly, so an inactive or hidden button still fires, unlike a
            // mouse click.
            case "click" -> ((Button) widget(line.substring(6).strip())).onPress();
            case "type" -> ((EditBox) widget(a[1])).setValue(line.substring(line.indexOf(a[1], 5) + a[1].length()).strip());
            case "close" -> host.closeScreen();
            case "tick" -> host.tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
            case "jei" -> JeiRuntime.load(Host.jeiPlugins()).show(ResourceLocation.parse(a[1])).forEach(Host::log);
            case "show" -> show();
            default -> Host.log("[host] unknown action: " + a[0]);
        }
        host.flush();
    }

    /** The game's order: the item's first hook, the block (unless crouching with an item), the item. */
    private String useOn(BlockPos pos) {
        ServerPlayer player = host.player;
        // The hit is always the block's centre on its top face, where the game uses the face and
        // point the player looks at; no right-click event is posted and only the main hand is
        // tried.
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false);
        UseOnContext context = new UseOnContext(player, InteractionHand.MAIN_HAND, hit);
        ItemStack stack = player.getMainHandItem();
        InteractionResult first = stack.getItem().onItemUseFirst(stack, context);
        if (first != InteractionResult.PASS) {
            return "item (first) " + first;
        }
        boolean skipBlock = player.isSecondaryUseActive() && (!player.getMainHandItem().isEmpty() || !player.getOffhandItem().isEmpty());
        if (!skipBlock) {
            BlockState state = host.level.getBlockState(pos);
            ItemInteractionResult withItem = state.useItemOn(stack, host.level, player, InteractionHand.MAIN_HAND, hit);
            if (withItem.consumesAction()) {
                return "block " + withItem;
            }
            if (withItem == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION) {
                InteractionResult without = state.useWithoutItem(host.level, player, hit);
                if (without.consumesAction()) {
                    return "block " + without;
                }
            }
        }
        return stack.isEmpty() ? "nothing" : "item " + stack.getItem().useOn(context);
    }

    private AbstractContainerMenu menu() {
        if (host.player.containerMenu == null) {
            throw new IllegalStateException("No menu is open");
        }
        return host.player.containerMenu;
    }

    private AbstractWidget widget(String label) {
        if (host.client.screen == null) {
            throw new IllegalStateException("No screen is open");
        }
        return host.client.screen.getWidgets().stream().filter(w -> w.getMessage().getString().equalsIgnoreCase(label))
                .findFirst().orElseThrow(() -> new IllegalArgumentException("No widget \"" + label + "\" on the screen"));
    }

    private void show() {
        ServerPlayer player = host.player;
        Host.log(String.format("[show] player at (%.1f, %.1f, %.1f)%s, hand %d: %s", player.getX(), player.getY(), player.getZ(),
                player.isCrouching() ? " crouching" : "", player.getInventory().selected, describe(player.getMainHandItem())));
        for (int i = 0; i < 36; i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (!stack.isEmpty()) {
                Host.log("[show] slot " + i + ": " + describe(stack));
            }
        }
        if (host.client.screen != null) {
            Host.log("[show] screen " + host.client.screen.getClass().getSimpleName() + " \"" + host.client.screen.getTitle().getString() + "\"");
            for (AbstractWidget widget : host.client.screen.getWidgets()) {
                Host.log("[show]   " + (widget instanceof EditBox box ? "box \"" + widget.getMessage().getString() + "\" = " + box.getValue()
                        : "button \"" + widget.getMessage().getString() + "\""));
            }
        }
        if (player.containerMenu != null) {
            AbstractContainerMenu menu = player.containerMenu;
            for (int i = 0; i < menu.slots.size(); i++) {
                if (menu.getSlot(i).hasItem()) {
                    Host.log("[show]   menu slot " + i + ": " + menu.getSlot(i).getItem());
                }
            }
        }
        host.client.getSoundManager().getPlaying().forEach(sound -> Host.log("[show] playing " + sound.getLocation()));
    }

    private static String describe(ItemStack stack) {
        if (stack.isEmpty()) {
            return "empty";
        }
        var components = ItemStack.CODEC.encode(stack).getAsJsonObject().get("components");
        return components == null ? stack.toString() : stack + " " + components;
    }

    private static Item item(String id) {
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(id));
        if (item == null || item == Items.AIR) {
            throw new IllegalArgumentException("Unknown item " + id);
        }
        return item;
    }

    private static BlockPos pos(String[] a, int from) {
        return new BlockPos(Integer.parseInt(a[from]), Integer.parseInt(a[from + 1]), Integer.parseInt(a[from + 2]));
    }
}

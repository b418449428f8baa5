/*
 * Registers the mod's standalone items; ModBlocks adds the block items to the same ITEMS register.
 * The plain items carry no behaviour beyond the base Item, while the tool, the custom disc and the
 * two speaker items use their own classes.
 */
package net.ralderen.betterdiscs.init;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.ralderen.betterdiscs.item.CustomMusicDiscItem;
import net.ralderen.betterdiscs.item.InventorySpeakerItem;
import net.ralderen.betterdiscs.item.TuningTool;

public class ModItems {

    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("betterdiscs");

    public static final DeferredItem<Item> BLANK_MUSIC_DISC = ITEMS.register("blank_music_disc", () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> RESIN_BALL = ITEMS.register("resin_ball", () -> new Item(new Item.Properties()));
    /**
     * A stack size of one keeps each tool's chosen speaker position in its own stack.
     */
    public static final DeferredItem<Item> TUNING_TOOL = ITEMS.register("tuning_tool", () -> new TuningTool(new Item.Properties().stacksTo(1)));
    /**
     * Plays in a jukebox as the custom song; the audio itself comes from the disc's custom data.
     */
    public static final DeferredItem<Item> CUSTOM_MUSIC_DISC = ITEMS.register("custom_music_disc",
            () -> new CustomMusicDiscItem(new Item.Properties().jukeboxPlayable(ModCustomSongs.CUSTOM_SONG)));
    /**
     * A stack size of one gives each player item its own speaker inventory component.
     */
    public static final DeferredItem<Item> MP3_PLAYER = ITEMS.register("mp3_player", () -> new InventorySpeakerItem(new Item.Properties().stacksTo(1)));
    /**
     * Built from the same class as the MP3 player; the extra true argument is the only difference
     * in how the two are built.
     */
    public static final DeferredItem<Item> PORTABLE_JUKEBOX = ITEMS.register("portable_jukebox", () -> new InventorySpeakerItem(new Item.Properties().stacksTo(1), true));

    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }
}

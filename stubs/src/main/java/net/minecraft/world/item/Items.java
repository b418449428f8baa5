/*
 * Registers the few items in use; air is a plain BlockItem here, where the game's air item is an
 * AirItem.
 */
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/** Stand-in for the game's vanilla items that the mod and the host use. */
public final class Items {
    public static final Item AIR = register("air", new BlockItem(Blocks.AIR, new Item.Properties()));
    public static final Item STONE = block(Blocks.STONE);
    public static final Item SMOOTH_STONE = block(Blocks.SMOOTH_STONE);
    public static final Item SMOOTH_STONE_SLAB = block(Blocks.SMOOTH_STONE_SLAB);
    public static final Item IRON_BLOCK = block(Blocks.IRON_BLOCK);
    public static final Item GLASS = block(Blocks.GLASS);
    public static final Item OAK_PLANKS = block(Blocks.OAK_PLANKS);
    public static final Item WHITE_WOOL = block(Blocks.WHITE_WOOL);
    public static final Item CHEST = block(Blocks.CHEST);
    public static final Item NOTE_BLOCK = block(Blocks.NOTE_BLOCK);
    public static final Item JUKEBOX = block(Blocks.JUKEBOX);
    public static final Item BLACK_DYE = item("black_dye");
    public static final Item SLIME_BALL = item("slime_ball");
    public static final Item IRON_INGOT = item("iron_ingot");
    public static final Item COPPER_INGOT = item("copper_ingot");
    public static final Item GOLD_INGOT = item("gold_ingot");
    public static final Item REDSTONE = item("redstone");
    public static final Item STICK = item("stick");
    /**
     * A plain item that does nothing on use, unlike the game's bucket, which places water and
     * leaves an empty bucket.
     */
    public static final Item WATER_BUCKET = register("water_bucket", new Item(new Item.Properties().stacksTo(1)));
    public static final Item MUSIC_DISC_13 = disc("music_disc_13", JukeboxSongs.THIRTEEN);
    public static final Item MUSIC_DISC_CAT = disc("music_disc_cat", JukeboxSongs.CAT);
    public static final Item MUSIC_DISC_BLOCKS = disc("music_disc_blocks", JukeboxSongs.BLOCKS);
    public static final Item MUSIC_DISC_PIGSTEP = disc("music_disc_pigstep", JukeboxSongs.PIGSTEP);

    private static Item item(String name) {
        return register(name, new Item(new Item.Properties()));
    }

    private static Item disc(String name, ResourceKey<JukeboxSong> song) {
        return register(name, new Item(new Item.Properties().jukeboxPlayable(song)));
    }

    private static Item block(Block block) {
        return register(BuiltInRegistries.BLOCK.getKey(block).getPath(), new BlockItem(block, new Item.Properties()));
    }

    private static Item register(String name, Item item) {
        BuiltInRegistries.ITEM.register(ResourceKey.create(Registries.ITEM, ResourceLocation.withDefaultNamespace(name)), item);
        return item;
    }
}

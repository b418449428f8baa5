package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** Stand-in for the game's vanilla blocks that the mod and the host use. */
public final class Blocks {
    /**
     * Apart from the note block and jukebox, each is a plain Block here, while the game gives the
     * slab, glass and chest their own classes.
     */
    public static final Block AIR = block("air");
    public static final Block STONE = block("stone");
    public static final Block SMOOTH_STONE = block("smooth_stone");
    public static final Block SMOOTH_STONE_SLAB = block("smooth_stone_slab");
    public static final Block IRON_BLOCK = block("iron_block");
    public static final Block GLASS = block("glass");
    public static final Block OAK_PLANKS = block("oak_planks");
    public static final Block WHITE_WOOL = block("white_wool");
    public static final Block CHEST = block("chest");
    public static final Block NOTE_BLOCK = register("note_block", new NoteBlock(BlockBehaviour.Properties.of()));
    public static final Block JUKEBOX = register("jukebox", new JukeboxBlock(BlockBehaviour.Properties.of()));

    private static Block block(String name) {
        return register(name, new Block(BlockBehaviour.Properties.of()));
    }

    private static Block register(String name, Block block) {
        BuiltInRegistries.BLOCK.register(ResourceKey.create(Registries.BLOCK, ResourceLocation.withDefaultNamespace(name)), block);
        return block;
    }
}

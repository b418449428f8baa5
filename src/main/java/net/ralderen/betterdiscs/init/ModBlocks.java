/*
 * Registers the mod's seven blocks, each with default block properties. Through registerBlock,
 * each block also gets a matching block item in ModItems' register. Because of that, both the
 * ModBlocks and the ModItems registers must be attached to the mod bus for the blocks to be
 * placeable as items.
 */
package net.ralderen.betterdiscs.init;

import java.util.function.Supplier;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.ralderen.betterdiscs.block.JukeblockBlock;
import net.ralderen.betterdiscs.block.RecordLatheBlock;
import net.ralderen.betterdiscs.block.RecordWashBlock;
import net.ralderen.betterdiscs.block.SpeakerBlock;

public class ModBlocks {

    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("betterdiscs");

    /**
     * Floor, ceiling and wall speakers are separate blocks sharing SpeakerBlock; ModBlockEntities
     * gives all three the single speaker block entity type.
     */
    public static final DeferredBlock<Block> SPEAKER = registerBlock("speaker", () -> new SpeakerBlock(BlockBehaviour.Properties.of()));
    public static final DeferredBlock<Block> CEILING_SPEAKER = registerBlock("ceiling_speaker", () -> new SpeakerBlock(BlockBehaviour.Properties.of()));
    public static final DeferredBlock<Block> WALL_SPEAKER = registerBlock("wall_speaker", () -> new SpeakerBlock(BlockBehaviour.Properties.of()));
    public static final DeferredBlock<Block> RECORD_WASH = registerBlock("record_wash", () -> new RecordWashBlock(BlockBehaviour.Properties.of()));
    /**
     * Unlike the other blocks, the press is a plain Block with no behaviour of its own.
     */
    public static final DeferredBlock<Block> RECORD_PRESS = registerBlock("record_press", () -> new Block(BlockBehaviour.Properties.of()));
    public static final DeferredBlock<Block> RECORD_LATHE = registerBlock("record_lathe", () -> new RecordLatheBlock(BlockBehaviour.Properties.of()));
    public static final DeferredBlock<Block> JUKEBLOCK = registerBlock("jukeblock", () -> new JukeblockBlock(BlockBehaviour.Properties.of()));

    /**
     * Registers the block and an item of the same name that places it.
     */
    private static <T extends Block> DeferredBlock<T> registerBlock(String name, Supplier<T> block) {
        DeferredBlock<T> registered = BLOCKS.register(name, block);
        // The item gets default item properties and the block's registry name.
        ModItems.ITEMS.registerSimpleBlockItem(registered);
        return registered;
    }

    public static void register(IEventBus eventBus) {
        BLOCKS.register(eventBus);
    }
}

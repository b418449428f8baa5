/*
 * Registers the block entity types for the speakers, the jukeblock and the record lathe. Each type
 * is built inside its supplier, so the blocks it names are looked up only when the registry event
 * fires, not when this class loads. register has to be called with the mod bus for any of these
 * holders to resolve.
 */
package net.ralderen.betterdiscs.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.ralderen.betterdiscs.block.entity.JukeblockBlockEntity;
import net.ralderen.betterdiscs.block.entity.RecordLatheBlockEntity;
import net.ralderen.betterdiscs.block.entity.SpeakerBlockEntity;

public class ModBlockEntities {

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "betterdiscs");

    /**
     * One type for the floor, ceiling and wall speakers.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<SpeakerBlockEntity>> SPEAKER = BLOCK_ENTITIES.register("speaker",
            () -> BlockEntityType.Builder.of(SpeakerBlockEntity::new,
                    ModBlocks.SPEAKER.get(), ModBlocks.CEILING_SPEAKER.get(), ModBlocks.WALL_SPEAKER.get()).build(null));
    /**
     * build(null) gives no data-fixer type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<JukeblockBlockEntity>> JUKEBLOCK = BLOCK_ENTITIES.register("jukeblock",
            () -> BlockEntityType.Builder.of(JukeblockBlockEntity::new, ModBlocks.JUKEBLOCK.get()).build(null));
    /**
     * Only the blocks listed in the builder are valid for this type, so no other block can hold a
     * lathe block entity.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<RecordLatheBlockEntity>> RECORD_LATHE = BLOCK_ENTITIES.register("record_lathe",
            () -> BlockEntityType.Builder.of(RecordLatheBlockEntity::new, ModBlocks.RECORD_LATHE.get()).build(null));

    public static void register(IEventBus eventBus) {
        BLOCK_ENTITIES.register(eventBus);
    }
}

/*
 * Starts a host world and checks what the mod set up at startup. It checks items, block items,
 * menus and network payloads in both directions, and the defaults of the common config. It also
 * checks that jukebox block entities carry the volume access. Every check reads global state after
 * Host.start, so no player actions are needed.
 */
package net.ralderen.betterdiscs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.JukeboxBlockEntity;
import net.ralderen.betterdiscs.configs.ModConfigs;
import net.ralderen.betterdiscs.network.C2S.C2SInventorySpeakerButtonMessage;
import net.ralderen.betterdiscs.network.C2S.C2SShuffleMp3Message;
import net.ralderen.betterdiscs.network.C2S.C2SSyncDownloadMusicMessage;
import net.ralderen.betterdiscs.network.S2C.S2CSyncJukeboxSpeakersMessage;
import net.ralderen.betterdiscs.network.custom.S2C.S2CTransferAudioFileMessage;
import net.ralderen.betterdiscs.network.jukeblock.S2C.S2CSyncJukeblockPlayMessage;
import net.ralderen.betterdiscs.network.mp3.S2C.S2CSyncMp3PlayMessage;
import net.ralderen.betterdiscs.network.portablejukebox.S2C.S2CSyncPortableJukeboxPosMessage;
import standin.host.Host;
import standin.host.Network;

/**
 * The mod, its registries, config, payloads and mixins come up in the host.
 */
class LoadingTest {

    /**
     * Builds an id in the betterdiscs namespace.
     */
    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("betterdiscs", path);
    }

    @Test
    void modComesUpInTheHost() {
        Host.start("world-loading");

        for (String item : List.of("blank_music_disc", "resin_ball", "tuning_tool", "custom_music_disc", "mp3_player", "portable_jukebox")) {
            assertTrue(BuiltInRegistries.ITEM.containsKey(id(item)), item);
        }
        for (String block : List.of("speaker", "ceiling_speaker", "wall_speaker", "record_wash", "record_press", "record_lathe", "jukeblock")) {
            // Each block needs an item with the same id.
            assertTrue(BuiltInRegistries.BLOCK.containsKey(id(block)), block);
            assertTrue(BuiltInRegistries.ITEM.containsKey(id(block)), block + " item");
        }
        for (String menu : List.of("inventory_speaker_menu", "jukebox_menu", "record_lathe_menu")) {
            assertTrue(BuiltInRegistries.MENU.containsKey(id(menu)), menu);
        }
        // The boolean is false for the C2S payloads and true for the S2C ones.
        assertTrue(Network.isRegistered(C2SInventorySpeakerButtonMessage.TYPE.id(), false));
        assertTrue(Network.isRegistered(C2SShuffleMp3Message.TYPE.id(), false));
        assertTrue(Network.isRegistered(C2SSyncDownloadMusicMessage.TYPE.id(), false));
        assertTrue(Network.isRegistered(S2CSyncMp3PlayMessage.TYPE.id(), true));
        assertTrue(Network.isRegistered(S2CSyncPortableJukeboxPosMessage.TYPE.id(), true));
        assertTrue(Network.isRegistered(S2CTransferAudioFileMessage.TYPE.id(), true));
        assertTrue(Network.isRegistered(S2CSyncJukeboxSpeakersMessage.TYPE.id(), true));
        assertTrue(Network.isRegistered(S2CSyncJukeblockPlayMessage.TYPE.id(), true));

        // By default, custom records are off and the auto delete timer is 1.
        assertFalse(ModConfigs.COMMON.enableCustomRecords.get());
        assertEquals(1, ModConfigs.COMMON.autoDeleteTimer.get());

        // The jukebox is built outside any level, yet it still implements JukeboxVolumeAccess and
        // starts at volume 80.
        JukeboxBlockEntity jukebox = new JukeboxBlockEntity(BlockPos.ZERO, Blocks.JUKEBOX.defaultBlockState());
        assertEquals(80, assertInstanceOf(JukeboxVolumeAccess.class, jukebox).betterDiscs$getVolume());
    }
}

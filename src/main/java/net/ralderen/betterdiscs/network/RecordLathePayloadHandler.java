/*
 * Serves a client's request to cut a custom music disc in a record lathe. The request is checked
 * on the server thread. The audio download then runs asynchronously, and its result is handed back
 * to the server thread to build the disc. The new disc's tag holds the keys that
 * CustomMusicDiscItem reads back, and every outcome is reported to the player in chat.
 */
package net.ralderen.betterdiscs.network;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.ralderen.betterdiscs.block.entity.RecordLatheBlockEntity;
import net.ralderen.betterdiscs.configs.ModConfigs;
import net.ralderen.betterdiscs.init.ModItems;
import net.ralderen.betterdiscs.network.C2S.C2SSyncDownloadMusicMessage;
import net.ralderen.betterdiscs.util.audio.custom.AudioDecoder;

public class RecordLathePayloadHandler {

    /**
     * Cuts the blank disc in the lathe into a custom music disc. A refusal tells the player why
     * and changes nothing; the audio is fetched off the server thread and the disc is cut back on
     * it.
     */
    public static void handleDownloadMusic(final C2SSyncDownloadMusicMessage data, final IPayloadContext context) {
        // enqueueWork runs the checks on the main thread, where world access is allowed.
        context.enqueueWork(() -> {
            Player player = context.player();
            MinecraftServer server = player.level().getServer();
            String videoId = AudioDecoder.extractVideoId(data.youtubeUrl());
            // The checks run in order and the first failure ends the request; the negated
            // instanceof in the lathe test is what binds lathe for the final branch, so reordering
            // these tests would take lathe out of scope.
            if (!ModConfigs.COMMON.enableCustomRecords.get()) {
                tell(player, "Custom records are turned off (enableCustomRecords in betterdiscs-common.toml)");
            } else if (videoId == null) {
                tell(player, "The URL holds no video id: " + data.youtubeUrl());
            } else if (!(player.level().getBlockEntity(data.latheBlockPos()) instanceof RecordLatheBlockEntity lathe)
                    || !lathe.getDisc().is(ModItems.BLANK_MUSIC_DISC.get())) {
                tell(player, "Put a blank music disc in the record lathe first");
            } else {
                tell(player, "Downloading " + videoId + "...");
                // The future completes off the server thread; server.execute moves the result back
                // before the lathe is touched.
                AudioDecoder.downloadAudio(data.youtubeUrl()).thenAccept(result -> server.execute(() -> {
                    // The blank disc is checked again after a successful download, because it can
                    // be taken out of the lathe while the download runs.
                    if (!result.success) {
                        tell(player, "Download failed: " + result.message);
                    } else if (!lathe.getDisc().is(ModItems.BLANK_MUSIC_DISC.get())) {
                        tell(player, "The blank disc was taken out of the record lathe");
                    } else {
                        CompoundTag tag = new CompoundTag();
                        tag.putString("TrackName", data.trackName());
                        // Stored as Duration, which getDuration reads back; TrackName is read by
                        // getTrackName.
                        tag.putDouble("Duration", result.durationSeconds);
                        tag.putString("AudioPath", result.filePath);
                        tag.putString("VideoID", result.videoId);
                        tag.putInt("Attenuation", data.attenuationDistance());
                        ItemStack disc = new ItemStack(ModItems.CUSTOM_MUSIC_DISC.get());
                        disc.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
                        // Replaces the blank disc, consuming it.
                        lathe.setDisc(disc);
                        // %.1f rounds to one decimal, so 183.46 seconds shows as 183.5 s.
                        tell(player, String.format("Cut \"%s\" (%.1f s)", data.trackName(), result.durationSeconds));
                    }
                }));
            }
        });
    }

    private static void tell(Player player, String message) {
        // Passing false sends the message to chat rather than the action bar, unlike the tuning
        // tool's messages.
        player.displayClientMessage(Component.literal(message), false);
    }
}

/*
 * Declares the mod's common configuration with NeoForge's config builder, holding a flag that
 * turns custom records on and a cache clean-up interval. The nested Common constructor pushes a
 * "general" section, defines both values and pops it, and the static block then freezes the
 * builder into COMMON_SPEC.
 */
package net.ralderen.betterdiscs.configs;

import net.neoforged.neoforge.common.ModConfigSpec;

public class ModConfigs {

    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    // COMMON //
    public static final ModConfigSpec COMMON_SPEC;
    /**
     * Must stay above the static block, because static initialisers run in textual order and
     * build() only captures the values defined on BUILDER before it is called.
     */
    public static final Common COMMON = new Common(BUILDER);

    // BUILD SPEC //
    static {
        COMMON_SPEC = BUILDER.build();
    }

    // COMMON //
    public static class Common {
        public final ModConfigSpec.BooleanValue enableCustomRecords;
        public final ModConfigSpec.IntValue autoDeleteTimer;

        public Common(final ModConfigSpec.Builder BUILDER) {
                BUILDER.comment("Custom Record Settings").push("general");
                enableCustomRecords = BUILDER.comment("Enable Custom Records? (This will automatically (if needed) download/update 'YT-DLP & FFMPEG' for YouTube audio conversion to OGG files), as well as initialize tools during Server Start")
                        .define("enableCustomRecords", false);
                autoDeleteTimer = BUILDER.comment("How often should the audio_cache folder be cleaned out? This will remove files older than the specified month, as a way to cleanout unused audio files.")
                        .comment("If the files are still used, the records will automatically redownload the required files on first playback, and the month timer will restart.")
                        .comment("Defining '0' will DISABLE auto-deletion")
                        .defineInRange("autoDeleteTimer", 1, 0, 12);
                BUILDER.pop();
        }
    }
}

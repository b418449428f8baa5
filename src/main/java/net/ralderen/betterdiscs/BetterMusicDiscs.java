/*
 * Entry point that NeoForge builds with the mod event bus and the mod's container. It passes the
 * bus to each registry holder, so blocks, items, block entities, data components, menus, recipes
 * and sounds are all registered there, and it registers the common config spec. The static helpers
 * send every message through one SLF4J logger named after the mod id: three at debug level, one at
 * info and one at warn.
 */
package net.ralderen.betterdiscs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.ralderen.betterdiscs.configs.ModConfigs;
import net.ralderen.betterdiscs.init.ModBlockEntities;
import net.ralderen.betterdiscs.init.ModBlocks;
import net.ralderen.betterdiscs.init.ModDataComponents;
import net.ralderen.betterdiscs.init.ModItems;
import net.ralderen.betterdiscs.init.ModMenuTypes;
import net.ralderen.betterdiscs.init.ModRecipes;
import net.ralderen.betterdiscs.init.ModSounds;

@Mod(BetterMusicDiscs.MOD_ID)
public class BetterMusicDiscs {
    /**
     * The same id appears as a literal in the client event subscribers and in resource paths, so a
     * change here must be made there too.
     */
    public static final String MOD_ID = "betterdiscs";
    private static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    public BetterMusicDiscs(IEventBus modEventBus, ModContainer modContainer) {
        ModBlocks.register(modEventBus);
        ModItems.register(modEventBus);
        ModBlockEntities.register(modEventBus);
        ModDataComponents.register(modEventBus);
        ModMenuTypes.register(modEventBus);
        ModRecipes.register(modEventBus);
        ModSounds.register(modEventBus);

        modContainer.registerConfig(ModConfig.Type.COMMON, ModConfigs.COMMON_SPEC);
    }

    /**
     * The three debug helpers differ only in name; all log at debug, so they show only when that
     * level is enabled for this logger.
     */
    public static void debugging(String message) {
        LOGGER.debug(message);
    }

    public static void customAudioDebugging(String message) {
        LOGGER.debug(message);
    }

    public static void jukeboxLOGGING(String message) {
        LOGGER.debug(message);
    }

    public static void generalLOGGING(String message) {
        LOGGER.info(message);
    }

    public static void warn(String message) {
        LOGGER.warn(message);
    }
}

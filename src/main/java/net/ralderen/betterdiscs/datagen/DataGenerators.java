/*
 * Adds three providers to the data generation run. All three share one pack output and one
 * registry lookup future. Item models go to the client pack, while recipes and built-in jukebox
 * song entries go to the server pack. Each provider is added only when the event includes its
 * side.
 */
package net.ralderen.betterdiscs.datagen;

import java.util.Set;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistrySetBuilder;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.DataGenerator;
import net.minecraft.data.PackOutput;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.data.DatapackBuiltinEntriesProvider;
import net.neoforged.neoforge.data.event.GatherDataEvent;
import net.ralderen.betterdiscs.init.ModCustomSongs;

@EventBusSubscriber(modid = "betterdiscs", bus = EventBusSubscriber.Bus.MOD)
public class DataGenerators {

    @SubscribeEvent
    public static void gatherData(GatherDataEvent event) {
        DataGenerator generator = event.getGenerator();
        PackOutput packOutput = generator.getPackOutput();
        CompletableFuture<HolderLookup.Provider> lookupProvider = event.getLookupProvider();

        generator.addProvider(event.includeClient(), new ModItemModelProvider(packOutput, event.getExistingFileHelper()));
        generator.addProvider(event.includeServer(), new ModRecipeProvider(packOutput, lookupProvider));
        // Writes the jukebox song registry entries that ModCustomSongs::bootstrap creates, keeping
        // only those in the betterdiscs namespace.
        generator.addProvider(event.includeServer(), new DatapackBuiltinEntriesProvider(packOutput, lookupProvider,
                new RegistrySetBuilder().add(Registries.JUKEBOX_SONG, ModCustomSongs::bootstrap), Set.of("betterdiscs")));
    }
}

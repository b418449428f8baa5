// The stand-in host's data run: gathers the mod's data providers and runs them.
package standin.host;

import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.DataGenerator;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.data.event.GatherDataEvent;

public final class DataRun {
    private DataRun() {
    }

    public static void run(IEventBus modBus, Path outputDir, HolderLookup.Provider registries) {
        DataGenerator generator = new DataGenerator(outputDir);
        modBus.post(new GatherDataEvent(generator, CompletableFuture.completedFuture(registries)));
        generator.run();
    }
}

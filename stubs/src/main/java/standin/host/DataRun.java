// Stand-in for the loader's data run in the stand-in host: gathers the mod's data providers and runs them.
package standin.host;

import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.DataGenerator;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.data.ExistingFileHelper;
import net.neoforged.neoforge.data.event.GatherDataEvent;

public final class DataRun {
    private DataRun() {
    }

    /**
     * Posts a {@link GatherDataEvent} (client and server providers both included) on the mod bus,
     * then runs every provider the listeners added, writing under {@code outputDir}.
     */
    public static void run(IEventBus modBus, Path outputDir, HolderLookup.Provider registries) {
        DataGenerator generator = new DataGenerator(outputDir);
        modBus.post(new GatherDataEvent(generator, new ExistingFileHelper(),
                CompletableFuture.completedFuture(registries), true, true));
        generator.run();
    }
}

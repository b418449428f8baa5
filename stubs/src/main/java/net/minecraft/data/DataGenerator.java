// Stand-in for the game's data generators in the stand-in host: runs the registered providers.
package net.minecraft.data;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletionException;

public class DataGenerator {
    private final PackOutput packOutput;
    private final List<DataProvider> providers = new ArrayList<>();

    public DataGenerator(Path outputFolder) {
        this.packOutput = new PackOutput(outputFolder);
    }

    public PackOutput getPackOutput() {
        return packOutput;
    }

    /** Adds {@code provider} to the run if {@code run} is true; returns it either way. */
    public <T extends DataProvider> T addProvider(boolean run, T provider) {
        if (run) {
            providers.add(provider);
        }
        return provider;
    }

    /** Runs the added providers in order, printing {@code [data] <name>: <n> files} for each. */
    public void run() {
        for (DataProvider provider : providers) {
            CachedOutput output = new CachedOutput();
            try {
                provider.run(output).join();
            } catch (CompletionException e) {
                Throwable cause = e.getCause() == null ? e : e.getCause();
                throw new IllegalStateException("Data provider " + provider.getName() + " failed: " + cause, cause);
            }
            System.out.println("[data] " + provider.getName() + ": " + output.getFileCount() + " files");
        }
    }
}

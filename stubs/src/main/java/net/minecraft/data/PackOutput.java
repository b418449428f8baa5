// Stand-in for the game's data generators in the stand-in host: the root folder generated files go under.
package net.minecraft.data;

import java.nio.file.Path;

/** The output root of a data run; files go to {@code <root>/data/...} and {@code <root>/assets/...}. */
public class PackOutput {
    private final Path outputFolder;

    public PackOutput(Path outputFolder) {
        this.outputFolder = outputFolder;
    }

    public Path getOutputFolder() {
        return outputFolder;
    }
}

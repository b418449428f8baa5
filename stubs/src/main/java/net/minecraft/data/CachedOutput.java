// Stand-in for the game's data generators in the stand-in host: writes generated files for one provider.
package net.minecraft.data;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Writes the files of one provider's run. A file whose bytes are already on disk is left
 * untouched; every path handed in counts as one generated file.
 */
public class CachedOutput {
    private final Set<Path> generated = new LinkedHashSet<>();

    public void writeIfNeeded(Path path, byte[] data) throws IOException {
        Path file = path.toAbsolutePath().normalize();
        if (!generated.add(file)) {
            throw new IllegalStateException("Duplicate file in data run: " + file);
        }
        if (Files.isRegularFile(file) && Arrays.equals(Files.readAllBytes(file), data)) {
            return;
        }
        Path parent = file.getParent();
        if (parent != null) {
            Files.createDirectories(parent);
        }
        Files.write(file, data);
    }

    /** How many files this output was handed so far. */
    public int getFileCount() {
        return generated.size();
    }
}

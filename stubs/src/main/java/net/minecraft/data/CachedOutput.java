// Stand-in for the game's CachedOutput in the stand-in host.
package net.minecraft.data;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

public class CachedOutput {
    private final Set<Path> written = new HashSet<>();

    /** Fails on a second file at the same path, e.g. two recipes with the same id. */
    public void writeIfNeeded(Path path, byte[] data) throws IOException {
        if (!written.add(path)) {
            throw new IllegalStateException("Duplicate file " + path);
        }
        Files.createDirectories(path.getParent());
        Files.write(path, data);
    }

    public int getFileCount() {
        return written.size();
    }
}

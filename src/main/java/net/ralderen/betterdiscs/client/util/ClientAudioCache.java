/*
 * Reassembles audio that the server sends in numbered chunks, writes each finished file under a
 * cache directory, and records its path by audio ID. Chunks for one ID collect in a ChunkCollector
 * held in activeTransfers. When the chunk flagged as last arrives and the count is reached, the
 * bytes are joined in index order, saved as an .ogg file and recorded in audioIdToPath. Lookups
 * read that map, and clearCache empties both maps and deletes the cached files.
 */
package net.ralderen.betterdiscs.client.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.ralderen.betterdiscs.BetterMusicDiscs;

/**
 * Client-side audio cache for custom audio files received from server
 */
@OnlyIn(Dist.CLIENT)
public class ClientAudioCache {

    // Directory to cache audio files on client
    private static final String CACHE_DIR = "config/betterdiscs/audio_cache/";

    // Map of audio ID to local file path
    private static final Map<String, String> audioIdToPath = new HashMap<>();

    // Active chunk collectors
    private static final Map<String, ChunkCollector> activeTransfers = new HashMap<>();

    /**
     * Receives an audio chunk from the server
     */
    public static void receiveAudioChunk(String audioId, byte[] data, int chunkIndex, int totalChunks, boolean isLastChunk) {
        // Chunks for an ID that is already cached are dropped, so a second transfer never replaces
        // the saved file while it stays cached.
        try {
            // Check if already cached
            if (audioIdToPath.containsKey(audioId)) {
                BetterMusicDiscs.customAudioDebugging("CLIENT - Audio already cached: " + audioId);
                return;
            }

            // Get or create chunk collector
            ChunkCollector collector = activeTransfers.computeIfAbsent(audioId,
                    id -> new ChunkCollector(totalChunks));

            // Add chunk
            collector.addChunk(chunkIndex, data);

            BetterMusicDiscs.customAudioDebugging(String.format(
                    "CLIENT - Received chunk %d/%d for %s (%d bytes)",
                    chunkIndex + 1, totalChunks, audioId, data.length
            ));

            // Check if complete
            if (isLastChunk && collector.isComplete()) {
                // The expected count comes from the first chunk that created the collector. For
                // example, with 3 chunks, indices 0, 1 and 2 must all be present when the flagged
                // chunk arrives.
                byte[] completeAudioData = collector.getCombinedData();

                // Save to disk
                String filePath = saveAudioFile(audioId, completeAudioData);

                // Update mapping
                audioIdToPath.put(audioId, filePath);

                // Clean up
                activeTransfers.remove(audioId);

                BetterMusicDiscs.customAudioDebugging(String.format(
                        "CLIENT - Audio transfer complete: %s (%d bytes total)",
                        filePath, completeAudioData.length
                ));
            }

        } catch (Exception e) {
            // Any failure, such as a missing chunk or an ID refused by saveAudioFile, drops the
            // partial transfer, and the next chunk for this ID starts a new collector.
            BetterMusicDiscs.customAudioDebugging("CLIENT - Error receiving audio chunk: " + e.getMessage());
            e.printStackTrace();
            activeTransfers.remove(audioId);
        }
    }

    /**
     * Saves complete audio file to cache directory
     */
    private static String saveAudioFile(String audioId, byte[] audioData) throws IOException {
        // CACHE_DIR is relative, so it resolves against the working directory, and any missing
        // parent directories are created on the first save.
        Path cacheDir = Paths.get(CACHE_DIR);
        if (!Files.exists(cacheDir)) {
            Files.createDirectories(cacheDir);
        }

        // normalize collapses ".." segments before the check below. For example, the ID "../x"
        // becomes config/betterdiscs/x.ogg, which lies outside the cache and is refused.
        Path audioFile = cacheDir.resolve(audioId + ".ogg").normalize();
        // The audio ID comes from the server and must not point outside the cache directory
        if (!audioFile.startsWith(cacheDir.normalize())) {
            throw new IOException("Invalid audio id: " + audioId);
        }
        // CREATE with TRUNCATE_EXISTING overwrites any earlier file for the same ID in full.
        Files.write(audioFile, audioData, StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING);

        return audioFile.toString();
    }

    /**
     * Get local file path for a cached audio ID
     */
    public static String getAudioPath(String audioId) {
        // Returns null until the transfer for this ID has completed.
        return audioIdToPath.get(audioId);
    }

    /**
     * Check if audio is cached
     */
    public static boolean hasAudio(String audioId) {
        return audioIdToPath.containsKey(audioId);
    }

    /**
     * Clear all cached audio
     */
    public static void clearCache() {
        // Only regular files are deleted and the directories are kept. A file that cannot be
        // deleted is logged, and the walk goes on.
        try {
            Path cacheDir = Paths.get(CACHE_DIR);
            if (Files.exists(cacheDir)) {
                try (Stream<Path> files = Files.walk(cacheDir)) {
                    files.filter(Files::isRegularFile)
                            .forEach(path -> {
                                try {
                                    Files.delete(path);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            });
                }
            }
            // The maps are cleared only after the walk succeeds. If walking the directory throws,
            // they keep their entries.
            audioIdToPath.clear();
            activeTransfers.clear();
            BetterMusicDiscs.customAudioDebugging("CLIENT - Audio cache cleared");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Helper class to collect chunks
     */
    private static class ChunkCollector {
        /**
         * Chunk bytes keyed by index, so chunks can arrive in any order.
         */
        private final Map<Integer, byte[]> chunks;
        private final int totalChunks;

        public ChunkCollector(int totalChunks) {
            this.totalChunks = totalChunks;
            this.chunks = new HashMap<>();
        }

        public void addChunk(int index, byte[] data) {
            // A repeated index replaces the earlier bytes and does not raise the count.
            chunks.put(index, data);
        }

        public boolean isComplete() {
            // Counts distinct indices, including ones outside 0..totalChunks-1. For example, with
            // a total of 2 and indices 0 and 5, this returns true, but getCombinedData then throws
            // "Missing chunk 1".
            return chunks.size() == totalChunks;
        }

        public byte[] getCombinedData() throws IOException {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // Walks indices 0 to totalChunks-1 in order, so the output matches the sender's chunk
            // order.
            for (int i = 0; i < totalChunks; i++) {
                byte[] chunk = chunks.get(i);
                if (chunk == null) {
                    throw new IOException("Missing chunk " + i);
                }
                output.write(chunk);
            }
            return output.toByteArray();
        }
    }
}

/*
 * Rebuilds audio files that the server sends in chunks and keeps them on the client. Chunks for
 * each id collect in a ChunkCollector held in activeTransfers. When a chunk marked complete
 * arrives and every index is present, the bytes are joined in index order and written to
 * audio_cache/<id>.ogg. The collector is then replaced by an entry in audioIdToPath. getAudioPath
 * and hasAudio read only that finished map, so an id counts as available only once its file is
 * written.
 */
package net.ralderen.betterdiscs.client;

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

@OnlyIn(Dist.CLIENT)
public class ClientAudioCache {
    private static final String CACHE_DIR = "audio_cache";
    private static final Map<String, ChunkCollector> activeTransfers = new HashMap<>();
    private static final Map<String, String> audioIdToPath = new HashMap<>();

    public static void receiveAudioChunk(String audioId, byte[] data, int chunkIndex, int totalChunks, boolean isComplete) {
        try {
            // Check if already cached
            if (audioIdToPath.containsKey(audioId)) {
                BetterMusicDiscs.generalLOGGING("CLIENT - Audio already cached: " + audioId);
                return;
            }

            // Add chunk to collector
            ChunkCollector collector = activeTransfers.computeIfAbsent(
                    audioId,
                    id -> new ChunkCollector(totalChunks)
            );

            // A repeated index replaces the earlier bytes for that index.
            collector.addChunk(chunkIndex, data);
            BetterMusicDiscs.generalLOGGING(String.format("CLIENT - Received chunk %d/%d for %s (%d bytes)",
                    chunkIndex + 1, totalChunks, audioId, data.length));

            // If complete, save to disk
            if (isComplete && collector.isComplete()) {
                byte[] completeAudio = collector.getCombinedData();
                String filePath = saveAudioFile(audioId, completeAudio);
                audioIdToPath.put(audioId, filePath);
                activeTransfers.remove(audioId);

                BetterMusicDiscs.generalLOGGING(String.format("CLIENT - Audio transfer complete: %s (%d bytes total)",
                        filePath, completeAudio.length));
            }
        } catch (Exception e) {
            BetterMusicDiscs.generalLOGGING("CLIENT - Error receiving audio chunk: " + e.getMessage());
            e.printStackTrace();
            // Any failure drops the partial chunks, so a resend of the same id starts from an
            // empty collector.
            activeTransfers.remove(audioId);
        }
    }

    private static String saveAudioFile(String audioId, byte[] data) throws IOException {
        // CACHE_DIR is relative, so it resolves against the process working directory, and the
        // stored path is relative too.
        Path cacheDir = Paths.get(CACHE_DIR);
        if (!Files.exists(cacheDir)) {
            Files.createDirectories(cacheDir);
        }

        Path audioFile = cacheDir.resolve(audioId + ".ogg").normalize();
        // The id comes from the server; keep the file inside the cache directory
        if (!audioFile.startsWith(cacheDir.normalize())) {
            throw new IOException("Invalid audio id: " + audioId);
        }
        // An existing file with the same id is overwritten rather than appended to.
        Files.write(audioFile, data, StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING);

        return audioFile.toString();
    }

    public static String getAudioPath(String audioId) {
        return audioIdToPath.get(audioId);
    }

    public static boolean hasAudio(String audioId) {
        return audioIdToPath.containsKey(audioId);
    }

    public static void clearCache() {
        try {
            Path cacheDir = Paths.get(CACHE_DIR);
            if (Files.exists(cacheDir)) {
                // Only regular files are deleted, so the directory tree stays in place. A file
                // that fails to delete is reported and skipped.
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
            // If walking the directory throws, control jumps to the catch below and both maps keep
            // their entries.
            audioIdToPath.clear();
            activeTransfers.clear();
            BetterMusicDiscs.generalLOGGING("CLIENT - Audio cache cleared");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the chunks of one transfer, keyed by index, until they can be joined.
     */
    private static class ChunkCollector {
        private final Map<Integer, byte[]> chunks;
        private final int totalChunks;

        public ChunkCollector(int totalChunks) {
            this.totalChunks = totalChunks;
            this.chunks = new HashMap<>();
        }

        public void addChunk(int index, byte[] data) {
            chunks.put(index, data);
        }

        public boolean isComplete() {
            // Counts distinct indices, not indices below totalChunks. With a total of 3, indices
            // 0, 1 and 5 report complete. getCombinedData then throws "Missing chunk 2".
            return chunks.size() == totalChunks;
        }

        public byte[] getCombinedData() throws IOException {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // Chunks are joined in index order, not arrival order, so chunks may arrive shuffled.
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

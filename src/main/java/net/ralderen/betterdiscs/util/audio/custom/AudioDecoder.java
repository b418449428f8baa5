/*
 * Turns a YouTube link into a cached Ogg Vorbis file. extractVideoId validates the link and
 * supplies the file name. downloadAudio runs yt-dlp in a background task and then measures the
 * result with readDurationSeconds, and redownloadAudio rebuilds a link from a stored id.
 * cleanCache and isInCache work on the same folder, so CACHE_DIR and the [id].ogg naming are
 * shared by every method.
 */
package net.ralderen.betterdiscs.util.audio.custom;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.ZonedDateTime;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import com.jcraft.jogg.Page;
import com.jcraft.jogg.SyncState;

import net.ralderen.betterdiscs.BetterMusicDiscs;

/**
 * Fetches the audio of a video as an Ogg Vorbis file in the audio cache. The work is done by the
 * external tool yt-dlp, found on PATH (it converts with ffmpeg, which must be on PATH as well).
 */
public class AudioDecoder {

    // Relative to the working directory, which is the game directory.
    private static final String CACHE_DIR = "config/betterdiscs/audio_cache/";

    // watch?v=ID (v= may follow other parameters), youtu.be/ID, /shorts/ID and /embed/ID, with
    // or without www. or m. An id is exactly 11 characters of [A-Za-z0-9_-].
    private static final Pattern VIDEO_ID_PATTERN = Pattern.compile(
            "^(?:https?://)?(?:(?:www|m)\\.)?"
                    + "(?:youtube\\.com/(?:watch\\?(?:[^#]*&)?v=|shorts/|embed/)|youtu\\.be/)"
                    + "([A-Za-z0-9_-]{11})(?![A-Za-z0-9_-])");

    /**
     * Outcome of a download. On failure filePath is null and durationSeconds is 0.
     */
    public static class AudioResult {
        public final boolean success;
        public final String message;
        public final String filePath;
        /**
         * Set on every failure after an id was found, and null only when the link held none.
         */
        public final String videoId;
        /**
         * Computed from the file's last granule position and sample rate, never from yt-dlp's
         * output.
         */
        public final double durationSeconds;

        public AudioResult(boolean success, String message, String filePath, String videoId, double durationSeconds) {
            this.success = success;
            this.message = message;
            this.filePath = filePath;
            this.videoId = videoId;
            this.durationSeconds = durationSeconds;
        }
    }

    /**
     * Returns the video id in a YouTube URL, or null when there is none.
     */
    public static String extractVideoId(String url) {
        // Null and empty input are refused before matching, and surrounding spaces are trimmed.
        if (url == null || url.isEmpty()) {
            return null;
        }
        Matcher matcher = VIDEO_ID_PATTERN.matcher(url.trim());
        // find still only matches at the start because of the ^ anchor. The lookahead forbids a
        // twelfth id character, so youtu.be/ followed by 12 allowed characters yields null, while
        // a trailing ?t=5 is accepted.
        return matcher.find() ? matcher.group(1) : null;
    }

    /**
     * Downloads the audio of the video at url to config/betterdiscs/audio_cache/[id].ogg. The
     * download runs off the calling thread; failures come back as a result with success=false,
     * never as an exceptional future.
     */
    public static CompletableFuture<AudioResult> downloadAudio(String url) {
        // Invalid links fail at once with an already completed future, so no thread or process is
        // started.
        String videoId = extractVideoId(url);
        if (videoId == null) {
            return CompletableFuture.completedFuture(
                    new AudioResult(false, "The URL holds no video id: " + url, null, null, 0));
        }

        // supplyAsync without an executor runs on the common ForkJoinPool, and the wait for yt-dlp
        // below occupies one of its threads until the process ends.
        return CompletableFuture.supplyAsync(() -> {
            // The -o template leaves the extension to yt-dlp. This name assumes vorbis audio is
            // written as .ogg, and the existence check further down fails the result when it is
            // not.
            Path outputFile = Paths.get(CACHE_DIR, videoId + ".ogg");
            try {
                // createDirectories also succeeds when the folder already exists.
                Files.createDirectories(Paths.get(CACHE_DIR));
            } catch (IOException e) {
                BetterMusicDiscs.warn("Could not create " + CACHE_DIR + ": " + e.getMessage());
                return new AudioResult(false, "Could not create the audio cache folder: " + e.getMessage(), null, videoId, 0);
            }

            // -x keeps only the audio, and --no-playlist keeps a watch link that also names a list
            // to the one video. The file name is built from the validated id, so it holds only the
            // eleven characters the pattern allows.
            ProcessBuilder builder = new ProcessBuilder(
                    "yt-dlp",
                    "-x",
                    "--audio-format", "vorbis",
                    "--no-playlist",
                    "-o", CACHE_DIR + videoId + ".%(ext)s",
                    url
            );
            // Merging stderr into stdout lets one reader drain everything, so the process cannot
            // stall on a full error pipe and error text can become lastLine.
            builder.redirectErrorStream(true);

            BetterMusicDiscs.customAudioDebugging("Running yt-dlp for " + videoId);
            Process process;
            try {
                process = builder.start();
            } catch (IOException e) {
                BetterMusicDiscs.warn("yt-dlp could not be started: " + e.getMessage());
                // Any IOException from start, such as a missing program, leads here and is
                // reported as yt-dlp not being found.
                return new AudioResult(false, "yt-dlp was not found on PATH", null, videoId, 0);
            }

            // The last line of output usually says why a failed run failed.
            String lastLine = "";
            int exitCode;
            try {
                try (BufferedReader reader = new BufferedReader(
                        new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                    String line;
                    // Output is read to the end before waitFor, because waiting first could block
                    // forever once the pipe buffer fills.
                    while ((line = reader.readLine()) != null) {
                        BetterMusicDiscs.customAudioDebugging("yt-dlp: " + line);
                        if (!line.isBlank()) {
                            lastLine = line;
                        }
                    }
                }
                exitCode = process.waitFor();
            } catch (IOException e) {
                process.destroy();
                return new AudioResult(false, "Reading yt-dlp output failed: " + e.getMessage(), null, videoId, 0);
            } catch (InterruptedException e) {
                process.destroy();
                // The process is killed first so it does not keep running, then the interrupt flag
                // that catching InterruptedException cleared is restored.
                Thread.currentThread().interrupt();
                return new AudioResult(false, "Download of " + videoId + " was interrupted", null, videoId, 0);
            }

            // A non-zero exit fails the download with the last non-blank output line, which is
            // empty when yt-dlp printed nothing.
            if (exitCode != 0) {
                BetterMusicDiscs.warn("yt-dlp failed for " + videoId + " (exit code " + exitCode + "): " + lastLine);
                return new AudioResult(false, "yt-dlp failed (exit code " + exitCode + "): " + lastLine, null, videoId, 0);
            }
            if (!Files.exists(outputFile)) {
                BetterMusicDiscs.warn("yt-dlp did not create " + outputFile + ": " + lastLine);
                return new AudioResult(false, "yt-dlp did not create " + outputFile + ": " + lastLine, null, videoId, 0);
            }

            double durationSeconds;
            try {
                // A file that is not Ogg Vorbis, or that has no identification header, fails the
                // whole download here even though yt-dlp succeeded.
                durationSeconds = readDurationSeconds(outputFile);
            } catch (IOException e) {
                BetterMusicDiscs.warn("Could not read the duration of " + outputFile + ": " + e.getMessage());
                return new AudioResult(false, "Could not read the duration of " + outputFile + ": " + e.getMessage(), null, videoId, 0);
            }

            BetterMusicDiscs.customAudioDebugging(String.format("Downloaded %s (%.2f seconds)", outputFile, durationSeconds));
            // filePath is relative to the working directory, like CACHE_DIR.
            return new AudioResult(true, "Downloaded audio for " + videoId, outputFile.toString(), videoId, durationSeconds);
        });
    }

    /**
     * Downloads the audio of a video again, for example after its cache file was deleted. The
     * status listener, if any, receives the result's message.
     */
    public static CompletableFuture<AudioResult> redownloadAudio(String videoId, @Nullable Consumer<String> statusListener) {
        // The id is put into a fresh watch link and goes through downloadAudio. An id that is not
        // 11 allowed characters, such as ../../rules-esc, therefore fails validation and never
        // reaches yt-dlp or a file path.
        String url = "https://www.youtube.com/watch?v=" + videoId;
        BetterMusicDiscs.customAudioDebugging("Re-downloading " + url);
        // The listener runs on the thread that completes the download. For an invalid id the
        // future is already complete, so it runs at once on the caller's thread.
        return downloadAudio(url).thenApply(result -> {
            if (statusListener != null) {
                statusListener.accept(result.message);
            }
            return result;
        });
    }

    /**
     * Deletes the files in the audio cache last written more than the given number of months ago;
     * 0 deletes nothing. A disc whose file was deleted fetches it again when played.
     */
    public static void cleanCache(int months) {
        Path cacheDir = Paths.get(CACHE_DIR);
        // Zero or negative months, or a missing folder, returns without touching anything.
        if (months <= 0 || !Files.isDirectory(cacheDir)) {
            return;
        }
        // Calendar months in the default time zone: with months = 1, a file last written before
        // the same day of the previous month is deleted.
        Instant cutoff = ZonedDateTime.now().minusMonths(months).toInstant();
        try (Stream<Path> files = Files.list(cacheDir)) {
            // The listing is collected first and only regular files are considered, so subfolders
            // stay. An IOException on any file ends the pass, leaving the remaining files
            // unchecked.
            for (Path file : files.filter(Files::isRegularFile).toList()) {
                if (Files.getLastModifiedTime(file).toInstant().isBefore(cutoff)) {
                    Files.delete(file);
                    BetterMusicDiscs.customAudioDebugging("Deleted old cache file " + file);
                }
            }
        } catch (IOException e) {
            BetterMusicDiscs.warn("Could not clean " + CACHE_DIR + ": " + e.getMessage());
        }
    }

    /**
     * Whether a disc's audio file lies inside the audio cache, the only folder discs are read from.
     */
    public static boolean isInCache(Path file) {
        // Normalising removes .. parts before the prefix test, so audio_cache/../x.ogg counts as
        // outside. startsWith compares whole path elements, so a sibling folder named audio_cache2
        // does not count as inside.
        return file.toAbsolutePath().normalize().startsWith(Paths.get(CACHE_DIR).toAbsolutePath());
    }

    /**
     * Duration of an Ogg Vorbis file: the granule position (sample count) of its last page divided
     * by the sample rate from the identification header on its first page.
     */
    private static double readDurationSeconds(Path file) throws IOException {
        // The jogg SyncState finds page boundaries in raw bytes. Data is fed in through buffer and
        // wrote, and complete pages come out of pageout.
        SyncState syncState = new SyncState();
        Page page = new Page();
        syncState.init();
        int sampleRate = 0;
        boolean firstPage = true;
        long lastGranule = 0;

        try (InputStream input = Files.newInputStream(file)) {
            while (true) {
                // pageout returns 1 for a complete page and 0 when it needs more bytes. A negative
                // value means it skipped unsynchronised bytes, which the loop ignores before
                // trying again.
                int result = syncState.pageout(page);
                if (result == 1) {
                    if (firstPage) {
                        // Identification header: type 1, "vorbis", version (4), channels (1),
                        // then the sample rate as a 32-bit little-endian value at offset 12.
                        byte[] body = page.body_base;
                        int start = page.body;
                        // A body_len of at least 16 makes offsets 12-15 readable. The packet type
                        // byte and the six ASCII letters mark a Vorbis identification packet.
                        if (page.body_len < 16 || body[start] != 1
                                || !new String(body, start + 1, 6, StandardCharsets.US_ASCII).equals("vorbis")) {
                            throw new IOException("Not an Ogg Vorbis file");
                        }
                        // Builds the value little-endian: bytes 0x80, 0xBB, 0, 0 give 0xBB80 =
                        // 48000. Masking with 0xFF stops negative bytes from spreading into the
                        // higher bits.
                        sampleRate = (body[start + 12] & 0xFF)
                                | (body[start + 13] & 0xFF) << 8
                                | (body[start + 14] & 0xFF) << 16
                                | (body[start + 15] & 0xFF) << 24;
                        firstPage = false;
                    }
                    // Pages where no packet ends carry -1.
                    if (page.granulepos() >= 0) {
                        // The value kept is the one from the last page read that carries a
                        // position.
                        lastGranule = page.granulepos();
                    }
                } else if (result == 0) {
                    // Asks for room for 4096 more bytes and reads straight into the sync buffer at
                    // the returned index. wrote then tells SyncState how many bytes arrived.
                    int index = syncState.buffer(4096);
                    int bytes = input.read(syncState.data, index, 4096);
                    // End of input ends the loop, so a truncated file still yields the duration up
                    // to its last complete page.
                    if (bytes <= 0) {
                        break;
                    }
                    syncState.wrote(bytes);
                }
            }
        }

        // An empty file, or one with no complete page, leaves sampleRate at 0 and is refused
        // before dividing.
        if (sampleRate <= 0) {
            throw new IOException("No Vorbis identification header");
        }
        // For example, 96000 samples at 48000 Hz is 2.0 seconds, the duration the lathe test
        // expects for two seconds of audio.
        return (double) lastGranule / sampleRate;
    }
}

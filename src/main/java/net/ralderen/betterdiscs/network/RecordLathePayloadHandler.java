package net.ralderen.betterdiscs.network;

import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.ralderen.betterdiscs.network.C2S.C2SSyncDownloadMusicMessage;

public class RecordLathePayloadHandler {
    public static void handleDownloadMusic(final C2SSyncDownloadMusicMessage data, final IPayloadContext context) {
    }
}

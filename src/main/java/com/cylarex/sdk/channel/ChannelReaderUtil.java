/*
 * Reads the channel name from a META-INF/channel entry inside the app's own installed APK, taking
 * only the first line, trimmed.
 */
package com.cylarex.sdk.channel;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelReaderUtil {

    private static final String CHANNEL_ENTRY = "META-INF/channel";

    /**
     * The channel that packaging wrote into the installed APK, or null when it wrote none.
     */
    public static String getChannel(Context context) {
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            ZipEntry entry = apk.getEntry(CHANNEL_ENTRY);
            if (entry == null) {
                return null;
            }
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(apk.getInputStream(entry), StandardCharsets.UTF_8))) {
                String line = reader.readLine();
                // An empty entry gives null, but a blank first line gives an empty string.
                return line == null ? null : line.trim();
            }
        } catch (Exception e) {
            return null;
        }
    }
}

/*
 * Extracts a YouTube video id from text with one precompiled pattern, exposed through a single
 * shared instance.
 */
package com.fennetor.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YoutubeHelper {

    private static final YoutubeHelper INSTANCE = new YoutubeHelper();
    /** The 11-character id in watch?v=, youtu.be/, embed/ and v/ links. */
    private static final Pattern VIDEO_ID =
            Pattern.compile("(?:[?&]v=|youtu\\.be/|/embed/|/v/)([A-Za-z0-9_-]{11})");

    public static YoutubeHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the video id of a YouTube link, or null when the text holds none.
     */
    public String extractVideoIdFromUrl(String url) {
        Matcher matcher = VIDEO_ID.matcher(url);
        // find() takes the first match anywhere in the text, and a run longer than 11 id
        // characters still yields its first 11.
        return matcher.find() ? matcher.group(1) : null;
    }
}

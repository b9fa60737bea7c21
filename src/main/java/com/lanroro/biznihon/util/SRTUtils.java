package com.lanroro.biznihon.util;

import com.lanroro.biznihon.model.Subtitle;

import java.util.ArrayList;

public class SRTUtils {

    /**
     * The subtitle shown at that time (timeIn inclusive, timeOut exclusive), or null between lines
     * and when there are no subtitles.
     */
    public static Subtitle findSubtitle(ArrayList<Subtitle> subtitles, long timeMs) {
        if (subtitles == null) {
            return null;
        }
        // A linear scan that returns the first match, so the list need not be sorted, and where
        // lines overlap the earlier one in the list wins.
        for (Subtitle subtitle : subtitles) {
            if (subtitle.timeIn <= timeMs && timeMs < subtitle.timeOut) {
                return subtitle;
            }
        }
        return null;
    }
}

package com.lanroro.biznihon.util;

import android.util.Log;

import com.lanroro.biznihon.model.Subtitle;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads an .srt file: blocks of a number, a "00:00:01,000 --> 00:00:04,000" line and one or more
 * text lines, separated by blank lines.
 */
public class SRTParser {
    private static final String TAG = "SRTParser";
    /**
     * Hours may have any number of digits, and "," or "." may come before the milliseconds.
     */
    private static final Pattern TIME_LINE = Pattern.compile(
            "(\\d+):(\\d{2}):(\\d{2})[,.](\\d{3})\\s*-->\\s*(\\d+):(\\d{2}):(\\d{2})[,.](\\d{3})");

    /**
     * Blocks without a number or a time line are skipped. With keepNewLines the lines of a
     * subtitle stay on their own lines, else they are joined by a space. A file that cannot be
     * read gives an empty list.
     */
    public static ArrayList<Subtitle> getSubtitlesFromFile(String path, boolean keepNewLines) {
        ArrayList<Subtitle> subtitles = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8))) {
            Subtitle subtitle = null;
            String line;
            while ((line = reader.readLine()) != null) {
                // Removes the byte order mark some files start with; otherwise the first number
                // line fails the digit check and its block is lost.
                line = line.replace("\uFEFF", "").trim();
                // A blank line ends the block. Several blank lines in a row change nothing.
                if (line.isEmpty()) {
                    subtitle = null;
                    continue;
                }
                if (subtitle == null) {
                    // Takes the next line as the time line. If the pair is rejected, subtitle
                    // stays null and the block's remaining lines are tried in pairs as new starts.
                    subtitle = startSubtitle(line, reader.readLine());
                    if (subtitle != null) {
                        subtitles.add(subtitle);
                    }
                } else if (subtitle.text.isEmpty()) {
                    subtitle.text = line;
                } else {
                    subtitle.text += (keepNewLines ? "\n" : " ") + line;
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "Can not read " + path, e);
        }
        return subtitles;
    }

    private static Subtitle startSubtitle(String numberLine, String timeLine) {
        Matcher matcher = timeLine == null ? null : TIME_LINE.matcher(timeLine.trim());
        if (!numberLine.matches("\\d+") || matcher == null || !matcher.matches()) {
            return null;
        }
        Subtitle subtitle = new Subtitle();
        // A number too large for an int throws NumberFormatException, which the IOException catch
        // does not take.
        subtitle.id = Integer.parseInt(numberLine);
        subtitle.timeIn = toMillis(matcher, 1);
        subtitle.timeOut = toMillis(matcher, 5);
        subtitle.text = "";
        return subtitle;
    }

    private static long toMillis(Matcher matcher, int group) {
        // For "01:02:03,004": ((1*60+2)*60+3)*1000+4 = 3723004 ms.
        return ((Long.parseLong(matcher.group(group)) * 60
                + Long.parseLong(matcher.group(group + 1))) * 60
                + Long.parseLong(matcher.group(group + 2))) * 1000
                + Long.parseLong(matcher.group(group + 3));
    }
}

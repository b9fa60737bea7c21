/*
 * Tests that SRTParser turns SRT text into Subtitle records with ids, millisecond times and text,
 * and that SRTUtils.findSubtitle picks the line whose time span holds a given moment. The first
 * test writes its own file into a temporary folder; the second reads the subtitle file that
 * LessonServer also serves.
 */
package com.lanroro.biznihon;

import com.lanroro.biznihon.model.Subtitle;
import com.lanroro.biznihon.util.SRTParser;
import com.lanroro.biznihon.util.SRTUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SRTParserTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes UTF-8 bytes to a new file in the rule's folder, which is removed after each test, and
     * returns its path.
     */
    private String write(String srt) throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), srt.getBytes(StandardCharsets.UTF_8));
        return file.getPath();
    }

    @Test
    public void readsNumberedBlocksWithTheirTimesAndLines() throws Exception {
        // Starts with a byte order mark and uses CRLF endings; the middle block has no number and
        // no times and is expected to be skipped, which leaves 2 subtitles.
        String path = write("\uFEFF1\r\n00:00:01,000 --> 00:00:04,500\r\nはじめまして。\r\n\r\n"
                + "not a block\r\n\r\n"
                + "7\r\n01:02:03,045 --> 01:02:05,000\r\n本日から\r\nよろしく\r\n");

        ArrayList<Subtitle> subtitles = SRTParser.getSubtitlesFromFile(path, true);
        assertEquals(2, subtitles.size());
        assertEquals(1, subtitles.get(0).id);
        assertEquals(1000, subtitles.get(0).timeIn);
        assertEquals(4500, subtitles.get(0).timeOut);
        assertEquals("はじめまして。", subtitles.get(0).text);
        assertEquals(7, subtitles.get(1).id);
        // 01:02:03,045 works out to 3,600,000 + 120,000 + 3,000 + 45 = 3,723,045 ms.
        assertEquals(3723045, subtitles.get(1).timeIn);
        assertEquals("本日から\nよろしく", subtitles.get(1).text);

        // With false, the lines of a multi-line block are joined with a space instead of a
        // newline.
        assertEquals("本日から よろしく", SRTParser.getSubtitlesFromFile(path, false).get(1).text);
        // An empty path yields an empty list, not an exception.
        assertTrue(SRTParser.getSubtitlesFromFile("", true).isEmpty());
    }

    @Test
    public void findsTheLineWhoseSpanHoldsTheTime() throws Exception {
        ArrayList<Subtitle> subtitles = SRTParser.getSubtitlesFromFile(
                new File("stubs/server/subs/101_ja.srt").getPath(), true);

        // The span includes timeIn and excludes timeOut: 1000 and 4499 fall in the first line,
        // while 999 and 4500 match nothing.
        assertNull(SRTUtils.findSubtitle(subtitles, 999));
        assertSame(subtitles.get(0), SRTUtils.findSubtitle(subtitles, 1000));
        assertSame(subtitles.get(0), SRTUtils.findSubtitle(subtitles, 4499));
        assertNull(SRTUtils.findSubtitle(subtitles, 4500));
        assertSame(subtitles.get(3), SRTUtils.findSubtitle(subtitles, 16000));
        assertNull(SRTUtils.findSubtitle(null, 1000));
    }
}

// Stand-in for ExoPlayer 2 (a renderer, the 2.9 API the app calls): plays no picture or sound.
package com.google.android.exoplayer2;

public final class Format {
    public static final int NO_VALUE = -1;

    private Format() {
    }

    public static Format createTextSampleFormat(String id, String sampleMimeType, String codecs,
            int bitrate, int selectionFlags, String language, Object drmInitData,
            long subsampleOffsetUs) {
        return new Format();
    }
}

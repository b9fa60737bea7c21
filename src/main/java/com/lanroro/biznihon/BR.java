/*
 * Gives each bindable property name a fixed integer id, 0 to 16, with the names after _all in
 * alphabetical order; InnerBrLookup in DataBinderMapperImpl turns these same ids back into the
 * names.
 */
package com.lanroro.biznihon;

public class BR {
    /**
     * Id 0 is listed ahead of the property names and is not one of them.
     */
    public static final int _all = 0;
    public static final int currentPercent = 1;
    public static final int highlight = 2;
    public static final int id = 3;
    public static final int lesson = 4;
    public static final int locked = 5;
    public static final int subUrl = 6;
    public static final int subUrlEn = 7;
    public static final int subUrlVi = 8;
    public static final int subtitle = 9;
    public static final int thumbnailUrl = 10;
    public static final int title = 11;
    public static final int translatedText = 12;
    public static final int video = 13;
    public static final int videoAdapter = 14;
    public static final int videoUrl = 15;
    public static final int videos = 16;
}

package com.lanroro.biznihon.model;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.lanroro.biznihon.BR;

/**
 * One line of an .srt file: its number, its text (lines kept) and its span in milliseconds.
 */
public class Subtitle extends BaseObservable {
    public int id;
    public String text;
    public long timeIn;
    public long timeOut;
    /**
     * Only highlight and translatedText notify on change. id, text and the times are plain fields
     * that notify nobody.
     */
    private boolean highlight;
    private String translatedText;

    @Bindable
    public boolean isHighlight() {
        return highlight;
    }

    /**
     * A bound sub_list_item redraws only its background on this.
     */
    public void setIsHighLight(boolean highlight) {
        this.highlight = highlight;
        notifyPropertyChanged(BR.highlight);
    }

    @Bindable
    public String getTranslatedText() {
        return translatedText;
    }

    public void setTranslatedText(String translatedText) {
        this.translatedText = translatedText;
        notifyPropertyChanged(BR.translatedText);
    }
}

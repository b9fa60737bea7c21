// Stand-in for Google Cloud Translate (a translation server): the answer is the text marked with
// the target language; without a target language it fails.
package com.google.cloud.translate;

public class Translation {
    private final String translatedText;

    Translation(String translatedText) {
        this.translatedText = translatedText;
    }

    public String getTranslatedText() {
        return translatedText;
    }
}

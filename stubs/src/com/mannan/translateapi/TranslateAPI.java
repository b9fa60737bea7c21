// Stand-in for TranslateAPI (a translation service): on the main looper, the answer is the text
// marked with the target language; without a target language it reports a failure.
package com.mannan.translateapi;

import android.os.Handler;
import android.os.Looper;

public class TranslateAPI {
    private TranslateListener listener;

    public TranslateAPI(String sourceLanguage, String targetLanguage, String text) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (targetLanguage == null || targetLanguage.isEmpty()) {
                listener.onFailure("No target language");
            } else {
                listener.onSuccess("(" + targetLanguage + ") " + text);
            }
        });
    }

    public void setTranslateListener(TranslateListener listener) {
        this.listener = listener;
    }

    public interface TranslateListener {
        void onSuccess(String translatedText);

        void onFailure(String errorText);
    }
}

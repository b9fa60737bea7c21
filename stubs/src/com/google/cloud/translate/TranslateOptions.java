// Stand-in for Google Cloud Translate (a translation server): the answer is the text marked with
// the target language; without a target language it fails.
package com.google.cloud.translate;

import com.google.auth.oauth2.GoogleCredentials;

public class TranslateOptions {
    private TranslateOptions() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public Translate getService() {
        return (text, options) -> {
            String target = null;
            for (Translate.TranslateOption option : options) {
                if (option.name.equals("target")) {
                    target = option.value;
                }
            }
            // The real client falls back to its default target language here instead of throwing.
            if (target == null || target.isEmpty()) {
                throw new IllegalArgumentException("No target language");
            }
            return new Translation("(" + target + ") " + text);
        };
    }

    public static class Builder {
        public Builder setCredentials(GoogleCredentials credentials) {
            return this;
        }

        public TranslateOptions build() {
            return new TranslateOptions();
        }
    }
}

// Stand-in for Google Cloud Translate (a translation server): the answer is the text marked with
// the target language; without a target language it fails.
package com.google.cloud.translate;

public interface Translate {
    Translation translate(String text, TranslateOption... options);

    final class TranslateOption {
        final String name;
        final String value;

        private TranslateOption(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public static TranslateOption targetLanguage(String targetLanguage) {
            return new TranslateOption("target", targetLanguage);
        }

        public static TranslateOption model(String model) {
            return new TranslateOption("model", model);
        }
    }
}

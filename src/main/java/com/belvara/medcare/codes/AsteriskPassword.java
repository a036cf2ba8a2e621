/*
 * getTransformation wraps the field's text in a sequence that reports the real length but returns
 * '*' at every position. The field therefore draws stars while its text stays unchanged.
 */
package com.belvara.medcare.codes;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

/**
 * Shows every character of a PIN field as '*' instead of the platform's dot.
 */
public class AsteriskPassword extends PasswordTransformationMethod {

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return new PasswordCharSequence(source);
    }

    private static class PasswordCharSequence implements CharSequence {
        /**
         * Kept only for its length; none of its characters is ever returned.
         */
        private final CharSequence source;

        PasswordCharSequence(CharSequence source) {
            this.source = source;
        }

        @Override
        public char charAt(int index) {
            return '*';
        }

        @Override
        public int length() {
            return source.length();
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            // Wraps the slice so substrings stay masked too. For example, subSequence(1, 3) of a
            // four-digit PIN gives two stars.
            return new PasswordCharSequence(source.subSequence(start, end));
        }

        @Override
        public String toString() {
            // Builds the string from stars alone, so toString never returns any character of the
            // source.
            char[] stars = new char[length()];
            java.util.Arrays.fill(stars, '*');
            return new String(stars);
        }
    }
}

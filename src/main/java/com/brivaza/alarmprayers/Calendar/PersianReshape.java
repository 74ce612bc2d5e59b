package com.brivaza.alarmprayers.Calendar;

import android.icu.text.ArabicShaping;
import android.icu.text.ArabicShapingException;

/**
 * Joins Persian letters into their presentation forms, for platforms that cannot.
 */
public class PersianReshape {

    public static String reshape(String text) {
        try {
            return new ArabicShaping(ArabicShaping.LETTERS_SHAPE).shape(text);
        } catch (ArabicShapingException e) {
            return text;
        }
    }
}

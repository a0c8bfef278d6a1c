/*
 * Turns epoch-millisecond timestamps into day.month.year strings, using the default locale and
 * time zone.
 */
package ru.tordalia.lanrano.utils;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateFormatUtil {

    public static String convertDateToString(long date) {
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());

        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // threads.
        return format.format(date);
    }
}

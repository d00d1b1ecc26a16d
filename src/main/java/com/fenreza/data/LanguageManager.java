/*
 * Chooses "zh" or "en" as the app language from the SharedPreferences file language_prefs. Until
 * toggle has run, the choice follows the device locale. toggle flips it and sets the manual flag,
 * after which the stored value wins.
 */
package com.fenreza.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class LanguageManager {
    private static final String KEY_LANG = "language";
    private static final String KEY_MANUAL = "manual_override";
    private static final String PREFS_NAME = "language_prefs";
    public static final LanguageManager INSTANCE = new LanguageManager();

    private LanguageManager() {
    }

    private final String systemDefault() {
        Locale locale = Locale.getDefault();
        // Any default locale whose language is not zh maps to en.
        return Intrinsics.areEqual(locale.getLanguage(), "zh") ? "zh" : "en";
    }

    public final String getLanguage(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        boolean isManual = prefs.getBoolean(KEY_MANUAL, false);
        if (!isManual) {
            return systemDefault();
        }
        // The systemDefault fallback matters only when the manual flag is set but the string is
        // missing. A stored null also falls back.
        String language = prefs.getString(KEY_LANG, systemDefault());
        return language == null ? systemDefault() : language;
    }

    public final boolean isEnglish(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return Intrinsics.areEqual(getLanguage(context), "en");
    }

    public final boolean toggle(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        String newLanguage = isEnglish(context) ? "zh" : "en";
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // apply writes asynchronously. The return value comes from newLanguage rather than a
        // re-read, and is true when the app is now in English.
        prefs.edit().putString(KEY_LANG, newLanguage).putBoolean(KEY_MANUAL, true).apply();
        return Intrinsics.areEqual(newLanguage, "en");
    }
}

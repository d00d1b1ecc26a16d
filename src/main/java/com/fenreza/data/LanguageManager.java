package com.fenreza.data;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.compose.runtime.internal.StabilityInferred;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

@StabilityInferred(parameters = 1)
public final class LanguageManager {
    public static final int $stable = 0;
    private static final String KEY_LANG = "language";
    private static final String KEY_MANUAL = "manual_override";
    private static final String PREFS_NAME = "language_prefs";
    public static final LanguageManager INSTANCE = new LanguageManager();

    private LanguageManager() {
    }

    /**
     * Only a "zh" system language maps to Chinese. Every other language falls back to English.
     */
    private final String systemDefault() {
        Locale locale = Locale.getDefault();
        return Intrinsics.areEqual(locale.getLanguage(), "zh") ? "zh" : "en";
    }

    public final String getLanguage(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        SharedPreferences prefs = context.getSharedPreferences("language_prefs", 0);
        boolean isManual = prefs.getBoolean("manual_override", false);
        // Without a manual override, the current system locale is followed on every call, ignoring
        // any stored value.
        if (!isManual) {
            return systemDefault();
        }
        String language = prefs.getString("language", systemDefault());
        return language == null ? systemDefault() : language;
    }

    public final boolean isEnglish(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return Intrinsics.areEqual(getLanguage(context), "en");
    }

    public final boolean toggle(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Stores the opposite of the current language and pins it with the override flag. apply()
        // writes asynchronously. Returns true when English is now active.
        String current = isEnglish(context) ? "zh" : "en";
        SharedPreferences prefs = context.getSharedPreferences("language_prefs", 0);
        prefs.edit().putString("language", current).putBoolean("manual_override", true).apply();
        return Intrinsics.areEqual(current, "en");
    }
}

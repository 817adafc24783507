/*
 * Keeps the app's language choice in shared preferences under K_AppLanguage and applies it as a
 * Locale. getSavedLocale reads the stored code, trying a second preferences lookup if the first
 * read throws, and maps it to a Locale; the setter and the context builder both go through it and
 * set the JVM default locale before applying it.
 */
package app.main;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;

import cn.soldalia.SoldaLiaApplication;

import com.blankj.utilcode.util.o_2;

import java.util.Locale;

import kotlinjvm.KotlinIntrinsics;

public final class LocaleUtil {
    public static Locale getSavedLocale() {
        String string;
        try {
            // An empty stored value counts as no choice, the same as a missing key.
            String saved = o_2.a().a.getString("K_AppLanguage", "");
            if (saved.length() == 0) {
                saved = null;
            }
            string = saved;
        } catch (Exception e) {
            // If the primary read throws, the same key is read from the com.blankj.utilcode
            // preferences of the app context; any failure there gives null.
            try {
                Context appContext = SoldaLiaApplication.appContext;
                String fallback = SoldaLiaApplication.AppContextHolder.getAppContext().getSharedPreferences("com.blankj.utilcode", 0).getString("K_AppLanguage", "");
                String value = null;
                if (fallback != null && fallback.length() != 0) {
                    value = fallback;
                }
                string = value;
            } catch (Exception ignored) {
                string = null;
            }
        }
        // Only zh and en are recognized; anything else, e.g. fr or null, falls through to the
        // current JVM default, which the other methods here themselves change.
        if (KotlinIntrinsics.areEqual(string, "zh")) {
            Locale locale = Locale.SIMPLIFIED_CHINESE;
            KotlinIntrinsics.checkNotNullExpressionValue("SIMPLIFIED_CHINESE", locale);
            return locale;
        }
        if (KotlinIntrinsics.areEqual(string, "en")) {
            Locale english = Locale.ENGLISH;
            KotlinIntrinsics.checkNotNullExpressionValue("ENGLISH", english);
            return english;
        }
        Locale defaultLocale = Locale.getDefault();
        KotlinIntrinsics.checkNotNullExpressionValue("getDefault()", defaultLocale);
        return defaultLocale;
    }

    public static void setAppLanguage(String language) {
        // null removes the key, so later reads fall back to the current default locale.
        if (language == null) {
            o_2.a().a.edit().remove("K_AppLanguage").apply();
        } else {
            o_2.a().a.edit().putString("K_AppLanguage", language).apply();
        }
        Context appContext = SoldaLiaApplication.appContext;
        Context context = SoldaLiaApplication.AppContextHolder.getAppContext();
        Locale locale = getSavedLocale();
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        // API 24 and above take a locale list; older versions only have the single locale field.
        if (Build.VERSION.SDK_INT >= 24) {
            configuration.setLocales(new LocaleList(new Locale[]{locale}));
        } else {
            configuration.locale = locale;
        }
        // This changes the resources of the shared app context in place, whereas
        // createLocalizedContext returns a new context.
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
    }

    public static Context createLocalizedContext(Context context) {
        KotlinIntrinsics.checkNotNullParameter("context", context);
        Locale locale = getSavedLocale();
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        if (Build.VERSION.SDK_INT >= 24) {
            configuration.setLocales(new LocaleList(new Locale[]{locale}));
        } else {
            configuration.locale = locale;
        }
        Context createConfigurationContext = context.createConfigurationContext(configuration);
        KotlinIntrinsics.checkNotNullExpressionValue("context.createConfigurationContext(config)", createConfigurationContext);
        return createConfigurationContext;
    }

    public static boolean isChinese() {
        // Also true when nothing is saved but the default locale's language is zh.
        return KotlinIntrinsics.areEqual(getSavedLocale().getLanguage(), "zh");
    }
}

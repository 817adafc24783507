/*
 * Loads the splash and inspirational hint string arrays from the application context's resources
 * into two static lists that other code reads. Both lists stay null until loadHints runs, and each
 * call replaces them with fresh lists built from the current resources. The class also holds a g_2
 * built around a function that creates a Random.
 */
package app.content;

import a6.g_2;
import a6.i_2;

import android.content.Context;

import b6.d_2;

import cn.soldalia.SoldaLiaApplication;
import cn.soldalia.notes.R;

import java.util.List;
import java.util.Random;

import l6.a_2;

public final class HintTexts {

    public static List<String> inspirationalHints;
    public static List<String> splashHints;

    /**
     * The supplied invoke creates a new Random each time it is called.
     */
    public static final g_2 random = i_2.Q0(new a_2() {
        @Override public final Random invoke() {
            return new Random();
        }
    });

    public static void loadHints() {
        Context appContext = SoldaLiaApplication.appContext;
        Context context = SoldaLiaApplication.AppContextHolder.getAppContext();
        Integer splashRes = R.array.splash_hint_array;
        String[] splashArray;
        if (splashRes != null) {
            splashArray = context.getResources().getStringArray(splashRes);
            m6.i_2.b("resources.getStringArray(res)", splashArray);
        } else {
            splashArray = new String[0];
        }
        // The result of d_2.R1 on the array becomes the list that other code reads.
        splashHints = d_2.R1(splashArray);

        Context context2 = SoldaLiaApplication.AppContextHolder.getAppContext();
        Integer inspirationalRes = R.array.inspirational_hint_array;
        String[] inspirationalArray;
        if (inspirationalRes != null) {
            inspirationalArray = context2.getResources().getStringArray(inspirationalRes);
            m6.i_2.b("resources.getStringArray(res)", inspirationalArray);
        } else {
            inspirationalArray = new String[0];
        }
        // Loaded the same way as the splash hints, with its own context lookup and resource id.
        inspirationalHints = d_2.R1(inspirationalArray);
    }

}

/*
 * Static helpers for the UI: unit conversion, string building, turning int codes into names and
 * back, and view visibility handling. The visibility helpers share one code set: 2 is visible, 3
 * is gone and 4 is invisible. effectiveVisibility and visibilityToState produce these codes,
 * fragmentViewStateName names them, and applyVisibility applies them, with 1 meaning remove the
 * view from its parent. Most name lookups return the text "null" for an unknown code, but
 * httpMethodName, skinStateName and isFinalStage throw a NullPointerException instead. Nothing is
 * cached or kept between calls.
 */
package app.ui;

import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.skin2.SkinManager;
import cn.soldalia.SoldaLiaApplication;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.android.AndroidDispatcherFactory;


public final class AppHelpers {
    /**
     * Converts a value in the given TypedValue unit to pixels using the application's display
     * metrics, so the application context must already be available; for example COMPLEX_UNIT_DIP
     * with 10 at a density of 2.0 gives 20.0.
     */
    public static float dpToPx(int unit, float dip) {
        return TypedValue.applyDimension(unit, dip, SoldaLiaApplication.getAppContext().getResources().getDisplayMetrics());
    }

    /**
     * Int arithmetic wraps on overflow; for example "ab" hashes to 3105, so offset 1 and
     * multiplier 31 give 3106 * 31 = 96286.
     */
    public static int hashCombine(String value, int offset, int multiplier) {
        return (value.hashCode() + offset) * multiplier;
    }

    /**
     * Returns an iterator over a single AndroidDispatcherFactory built directly rather than looked
     * up; any Throwable from building it is rethrown as a ServiceConfigurationError that carries
     * the original cause.
     */
    public static Iterator loadDispatcherFactories() {
        try {
            return Arrays.asList(new kotlinx.coroutines.internal.MainDispatcherFactory[]{new AndroidDispatcherFactory()}).iterator();
        } catch (Throwable th) {
            throw new ServiceConfigurationError(th.getMessage(), th);
        }
    }

    // A visible view that is fully transparent counts as invisible
    public static int effectiveVisibility(View view) {
        // Only the VISIBLE case is downgraded; a GONE or INVISIBLE view with alpha 0 keeps its own
        // code through visibilityToState.
        if (view.getAlpha() == 0.0f && view.getVisibility() == View.VISIBLE) {
            return 4;
        }
        return visibilityToState(view.getVisibility());
    }

    public static int visibilityToState(int visibility) {
        if (visibility == View.VISIBLE) {
            return 2;
        }
        if (visibility == View.INVISIBLE) {
            return 4;
        }
        if (visibility == View.GONE) {
            return 3;
        }
        // Any value other than VISIBLE, INVISIBLE or GONE throws, with a message such as "Unknown
        // visibility 5".
        throw new IllegalArgumentException(concatWithInt("Unknown visibility ", visibility));
    }

    public static String appendExceptionLabel(RecyclerView recyclerView, StringBuilder builder) {
        // Appends to the caller's builder, so the builder keeps the label after the call; the
        // returned string is a snapshot of the whole builder, including anything it held before.
        builder.append(" ").append(recyclerView).append(", adapter:").append(recyclerView.getAdapter()).append(", layout:").append(recyclerView.getLayoutManager());
        return builder.toString();
    }

    public static String concatWithInt(String prefix, int value) {
        return new StringBuilder(prefix).append(value).toString();
    }

    public static String concatWithFragment(String prefix, Fragment fragment, String suffix) {
        // StringBuilder.append(Object) uses the fragment's toString, or the text "null" for a null
        // fragment.
        return new StringBuilder(prefix).append(fragment).append(suffix).toString();
    }

    public static String concatWithLong(String prefix, long value) {
        return new StringBuilder(prefix).append(value).toString();
    }

    public static String concat2(String first, String second) {
        return new StringBuilder(first).append(second).toString();
    }

    public static String concatIntBetween(String prefix, int value, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix).toString();
    }

    public static String concat3(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third).toString();
    }

    public static StringBuilder concat3Builder(String first, String second, String third) {
        // Returns the builder rather than a string so the caller can keep appending.
        return new StringBuilder(first).append(second).append(third);
    }

    public static void putRepeatedStrings(int count, String value, java.util.Map<String, java.util.List<String>> map, String key, int count2, String value2, String key2, int count3, String value3, String key3) {
        // Each list comes from Collections.nCopies, which is immutable and throws
        // IllegalArgumentException for a negative count; the puts run in order, so when keys
        // repeat the later value replaces the earlier one.
        map.put(key, Collections.nCopies(count, value));
        map.put(key2, Collections.nCopies(count2, value2));
        map.put(key3, Collections.nCopies(count3, value3));
    }

    /**
     * A value of 0 counts as null: the exception is built from the name and thrown.
     */
    public static void checkNotNullParam(String name, int value) {
        // No other value is checked; any non-zero value returns normally.
        if (value == 0) {
            NullPointerException e = new NullPointerException(name);
            throw e;
        }
    }

    public static String httpMethodName(int method) {
        switch (method) {
            case 1:
                return "GET";
            case 2:
                return "HEAD";
            case 3:
                return "OPTIONS";
            case 4:
                return "TRACE";
            case 5:
                return "POST";
            case 6:
                return "DELETE";
            case 7:
                return "PUT";
            case 8:
                return "PATCH";
            default:
                // Codes outside 1 to 8 end here, where throw null raises a NullPointerException.
                throw null;
        }
    }

    public static String fragmentOperationName(int operation) {
        switch (operation) {
            case 1:
                return "NONE";
            case 2:
                return "ADDING";
            case 3:
                return "REMOVING";
            default:
                // Unknown codes return the four-letter text "null", not a null reference, so every
                // path returns a string that can be concatenated.
                return "null";
        }
    }

    public static String fragmentViewStateName(int state) {
        switch (state) {
            case 1:
                return "REMOVED";
            case 2:
                return "VISIBLE";
            case 3:
                return "GONE";
            case 4:
                return "INVISIBLE";
            default:
                return "null";
        }
    }

    public static void setTextColorFromKey(String key, TextView textView) {
        textView.setTextColor(SkinManager.getInstance().getColor(key));
    }

    public static String skinStateName(int state) {
        if (state == 1) {
            return "SKIN";
        }
        if (state == 2) {
            return "ORIGIN";
        }
        // Only 1 and 2 are named; skinStateFromName maps the same two names back to these codes.
        throw null;
    }

    public static String decodeJobStepName(int step) {
        if (step == 1) {
            return "INITIALIZE";
        }
        if (step == 2) {
            return "SWITCH_TO_SOURCE_SERVICE";
        }
        if (step == 3) {
            return "DECODE_DATA";
        }
        return "null";
    }

    public static String decodeStageName(int stage) {
        switch (stage) {
            case 1:
                return "INITIALIZE";
            case 2:
                return "RESOURCE_CACHE";
            case 3:
                return "DATA_CACHE";
            case 4:
                return "SOURCE";
            case 5:
                return "ENCODE";
            case 6:
                return "FINISHED";
            default:
                return "null";
        }
    }

    /**
     * Codes 1 to 3 give false, 4 and 5 give true, and any other code throws a
     * NullPointerException.
     */
    public static boolean isFinalStage(int stage) {
        if (stage == 1) {
            return false;
        }
        if (stage == 2) {
            return false;
        }
        if (stage == 3) {
            return false;
        }
        if (stage == 4) {
            return true;
        }
        if (stage == 5) {
            return true;
        }
        throw null;
    }

    public static String backoffPolicyName(int policy) {
        if (policy == 1) {
            return "EXPONENTIAL";
        }
        if (policy == 2) {
            return "LINEAR";
        }
        return "null";
    }

    public static String workRequestActionName(int action) {
        if (action == 1) {
            return "RUN_AS_NON_EXPEDITED_WORK_REQUEST";
        }
        if (action == 2) {
            return "DROP_WORK_REQUEST";
        }
        return "null";
    }

    public static String skinSourceName(int source) {
        if (source == 1) {
            return "SYSTEM";
        }
        if (source == 2) {
            return "SKIN";
        }
        return "null";
    }

    public static String constraintSideName(int side) {
        switch (side) {
            case 1:
                return "UNKNOWN";
            case 2:
                return "HORIZONTAL_DIMENSION";
            case 3:
                return "VERTICAL_DIMENSION";
            case 4:
                return "LEFT";
            case 5:
                return "RIGHT";
            case 6:
                return "TOP";
            case 7:
                return "BOTTOM";
            case 8:
                return "BASELINE";
            default:
                return "null";
        }
    }

    /**
     * Case-sensitive inverse of skinStateName: "SKIN" gives 1, "ORIGIN" gives 2, and any other
     * text such as "skin" throws IllegalArgumentException with that text appended to the message.
     */
    public static int skinStateFromName(String name) {
        if (name == null) {
            throw new NullPointerException("Name is null");
        }
        if (name.equals("SKIN")) {
            return 1;
        }
        if (!name.equals("ORIGIN")) {
            throw new IllegalArgumentException("No enum constant com.example.lib_skin.SkinManager.State.".concat(name));
        }
        return 2;
    }

    // State 1 removes the view from its parent; 2, 3 and 4 set it visible, gone and invisible
    public static final void applyVisibility(int state, View view) {
        // A state of 0 throws a NullPointerException; negative states and states above 4 fall
        // through every branch and return without touching the view.
        if (state == 0) {
            throw null;
        }
        int index = state - 1;
        if (index != 0) {
            if (index != 1) {
                if (index != 2) {
                    if (index != 3) {
                        return;
                    }
                    // Each branch builds its log message only when the FragmentManager tag is
                    // loggable at VERBOSE.
                    if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
                        Log.v("FragmentManager", "SpecialEffectsController: Setting view " + view + " to INVISIBLE");
                    }
                    view.setVisibility(View.INVISIBLE);
                    return;
                }
                if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
                    Log.v("FragmentManager", "SpecialEffectsController: Setting view " + view + " to GONE");
                }
                view.setVisibility(View.GONE);
                return;
            }
            if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
                Log.v("FragmentManager", "SpecialEffectsController: Setting view " + view + " to VISIBLE");
            }
            view.setVisibility(View.VISIBLE);
            return;
        }
        ViewGroup viewGroup = (ViewGroup) view.getParent();
        // A view with no parent is left as it is, so removing an already detached view does
        // nothing.
        if (viewGroup != null) {
            if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
                Log.v("FragmentManager", "SpecialEffectsController: Removing view " + view + " from container " + viewGroup);
            }
            viewGroup.removeView(view);
        }
    }

    /**
     * Each of these three ignores its arguments and always throws a NullPointerException through
     * throw null.
     */
    public static void throwUnsupported(int first, int second, Class cls) {
        throw null;
    }

    public static void throwNullValue(Object obj) {
        throw null;
    }

    public static void throwNullWithArgs(Object obj, int first, int second, int third) {
        throw null;
    }

    /**
     * Shifts by start, scales, then adds offset; for example value 5, start 1, scale 2 and offset
     * 3 give (5 - 1) * 2 + 3 = 11.
     */
    public static float lerp(float value, float start, float scale, float offset) {
        return ((value - start) * scale) + offset;
    }
}

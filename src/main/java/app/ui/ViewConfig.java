/*
 * Groups one-line static helpers that each forward a single setting to a popup window, view, view
 * group or WebSettings object.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

public final class ViewConfig {

    public static void disableTouchModal(final android.widget.PopupWindow target) { target.setTouchModal(false); }
    public static void applyTransitionVisibility(final int visibility, final View view) { view.setTransitionVisibility(visibility); }
    /**
     * The value 2 is WebSettings.FORCE_DARK_ON; disableForceDark passes 0, which is
     * FORCE_DARK_OFF.
     */
    public static void enableForceDark(final WebSettings settings) { settings.setForceDark(2); }
    public static void setClippedToScreen(final android.widget.PopupWindow target) { target.setIsClippedToScreen(true); }
    /**
     * While suppressed is true, layout requests on the group are held back until it is called
     * again with false.
     */
    public static void setLayoutSuppressed(final boolean suppressed, final android.view.ViewGroup group) { group.suppressLayout(suppressed); }
    public static void disableForceDark(final WebSettings settings) { settings.setForceDark(0); }
}

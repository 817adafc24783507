/*
 * Builds each inflated view itself, then records which of its XML attributes can be reskinned. The
 * tag is first resolved to a view: standard widget names map to AppCompat widgets, other names are
 * loaded reflectively with constructors cached by tag name, and a failure falls back to trying
 * package prefixes. A created view may then get a click listener from an XML attribute. Finally,
 * attributes whose names appear both in the delegate's attrNames and in SkinAttrType become
 * SkinAttr entries, and views with at least one entry are wrapped in SkinView and added to the
 * delegate's per-activity list.
 */
package app.skin2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.AppCompatToggleButton;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.WeakHashMap;

import d.j_2;
import h.c_2;
import k0.f0_2;
import k0.x_2;
import util.AppUtils;

public abstract class SkinViewInflater implements LayoutInflater.Factory2 {
    /**
     * Never returns a partially set up view: every path ends with either a built view or null,
     * which LayoutInflater then handles.
     */
    @Override
    public final View onCreateView(View parent, String name, Context context, AttributeSet attributeSet) {
        View view;
        Context themedContext = context;
        AppUtils.logDebug("onCreateView", name);
        ViewCreator viewCreator = new ViewCreator();
        // The styled array is recycled straight after reading the theme id, since the id alone is
        // needed later.
        TypedArray themeArray = context.obtainStyledAttributes(attributeSet, j_2.View, 0, 0);
        int themeResId = themeArray.getResourceId(j_2.View_theme, 0);
        if (themeResId != 0) {
            Log.i("AppCompatViewInflater", "app:theme is now deprecated. Please move to using android:theme instead.");
        }
        themeArray.recycle();
        // Wraps the context only when a theme id is given and the context is not already a c_2
        // whose field a holds that same id, so an existing matching wrapper is reused rather than
        // nested.
        if (themeResId != 0 && (!(context instanceof c_2) || ((c_2) context).a != themeResId)) {
            themedContext = new c_2(themeResId, context);
        }
        switch (name) {
            case "AutoCompleteTextView":
                view = new AppCompatAutoCompleteTextView(themedContext, attributeSet);
                break;
            case "Button":
                view = new AppCompatButton(themedContext, attributeSet);
                break;
            case "CheckBox":
                view = new AppCompatCheckBox(themedContext, attributeSet);
                break;
            case "CheckedTextView":
                view = new AppCompatCheckedTextView(themedContext, attributeSet);
                break;
            case "EditText":
                view = new AppCompatEditText(themedContext, attributeSet);
                break;
            case "ImageButton":
                view = new AppCompatImageButton(themedContext, attributeSet);
                break;
            case "ImageView":
                view = new AppCompatImageView(themedContext, attributeSet);
                break;
            case "MultiAutoCompleteTextView":
                view = new AppCompatMultiAutoCompleteTextView(themedContext, attributeSet);
                break;
            case "RadioButton":
                view = new AppCompatRadioButton(themedContext, attributeSet);
                break;
            case "RatingBar":
                view = new AppCompatRatingBar(themedContext, attributeSet);
                break;
            case "SeekBar":
                view = new AppCompatSeekBar(themedContext, attributeSet);
                break;
            case "Spinner":
                view = new AppCompatSpinner(themedContext, attributeSet);
                break;
            case "TextView":
                view = new AppCompatTextView(themedContext, attributeSet);
                break;
            case "ToggleButton":
                view = new AppCompatToggleButton(themedContext, attributeSet);
                break;
            default:
                // The constructor cache is static, so a class is loaded once and reused by later
                // inflations. If loading fails, the constructor stays null, newInstance then
                // throws, and the catch leaves the view null so the fallback below runs.
                Constructor<? extends View> constructor = (Constructor<? extends View>) ViewCreator.constructors.get(name);
                if (constructor == null) {
                    try {
                        constructor = themedContext.getClassLoader().loadClass(name).asSubclass(View.class).getConstructor(ViewCreator.constructorSignature);
                        ViewCreator.constructors.put(name, constructor);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    view = constructor.newInstance(themedContext, attributeSet);
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    view = null;
                    break;
                }
        }
        // The name-based retry runs for every view still missing, so a plain framework tag such
        // as LinearLayout is built here too and recorded for skinning below.
        if (view == null) {
            Object[] args = viewCreator.args;
            String className = name;
            // A lowercase "view" tag names its real class in the "class" attribute.
            if (name.equals("view")) {
                className = attributeSet.getAttributeValue(null, "class");
            }
            View created = null;
            try {
                args[0] = themedContext;
                args[1] = attributeSet;
                // No '.' in the name: try the known framework package prefixes.
                if (-1 == className.indexOf(46)) {
                    String[] prefixes = ViewCreator.prefixes;
                    // Tries the first three prefixes in order and keeps the first view that is
                    // created; if none succeeds, created stays null.
                    for (int i = 0; i < 3; i++) {
                        View candidate = viewCreator.createView(themedContext, className, prefixes[i]);
                        if (candidate != null) {
                            created = candidate;
                            break;
                        }
                    }
                } else {
                    created = viewCreator.createView(themedContext, className, null);
                }
            } catch (Exception e) {
                // Creation failed; leave the view unset.
            } finally {
                // Clears the context and attribute set from the argument array whether creation
                // succeeded or threw.
                args[0] = null;
                args[1] = null;
            }
            view = created;
        }
        if (view != null) {
            Context viewContext = view.getContext();
            if (viewContext instanceof ContextWrapper) {
                WeakHashMap<View, f0_2> viewMap = x_2.a;
                if (x_2.c_2.a(view)) {
                    // Only the first entry of clickAttrs is read; a non-null string installs a
                    // listener built from the view and that string.
                    TypedArray clickArray = viewContext.obtainStyledAttributes(attributeSet, ViewCreator.clickAttrs);
                    String string = clickArray.getString(0);
                    if (string != null) {
                        view.setOnClickListener(new ViewCreator.OnClickAttrListener(view, string));
                    }
                    clickArray.recycle();
                }
            }
        }
        if (view != null) {
            // This cast requires every concrete subclass to be a SkinActivityDelegate; any other
            // subclass fails here with a ClassCastException.
            SkinActivityDelegate skinActivityDelegate = (SkinActivityDelegate) this;
            AppUtils.logDebug("szjViewAttrs", String.format("name:%s\tviewName:%s", name, view.getClass().getSimpleName()));
            // Views inflated as GONE are returned without being recorded, so they are never
            // reskinned.
            if (view.getVisibility() == View.GONE) {
                return view;
            }
            ArrayList attrs = new ArrayList();
            for (int i = 0; i < attributeSet.getAttributeCount(); i++) {
                String attributeName = attributeSet.getAttributeName(i);
                String attributeValue = attributeSet.getAttributeValue(i);
                // An attribute must pass two filters: its name must be in the delegate's attrNames
                // and must equal the attrName of a SkinAttrType.
                if (skinActivityDelegate.attrNames.contains(attributeName)) {
                    AppUtils.logDebug("szjAttrsData:", String.format("name:%s\tattrName:%s\tattrValue:%s", name, attributeName, attributeValue));
                    for (SkinAttrType skinAttrType : SkinAttrType.values()) {
                        if (skinAttrType.attrName.equals(attributeName)) {
                            // Resolves with the original context, not the themed one, so resource
                            // ids are looked up against the caller's resources.
                            SkinAttr skinAttr = new SkinAttr(context, attributeName, attributeValue);
                            boolean shouldAdd = true;
                            // Drops any attribute whose value did not resolve as an "@" reference:
                            // android:background="@2131230800" is kept, while "#ff0000" has
                            // addValue false and is skipped.
                            if (attrs.contains(skinAttr) || !skinAttr.addValue || TextUtils.isEmpty(attributeName) || TextUtils.isEmpty(skinAttr.value)) {
                                shouldAdd = false;
                            }
                            if (shouldAdd) {
                                AppUtils.logDebug("szjSkinAttr:", skinAttr.toString());
                                attrs.add(skinAttr);
                            }
                        }
                    }
                }
            }
            SkinView skinView = new SkinView(view, attrs);
            ArrayList skinViews = skinActivityDelegate.skinViews;
            // Only views with at least one collected attribute are registered. The map entry for
            // the activity points at the delegate's single skinViews list, so putting it again
            // just re-stores that same list.
            if (!skinViews.contains(skinView) && attrs.size() > 0) {
                Activity activity = skinActivityDelegate.activity;
                AppUtils.logDebug("szj是否添加:", "activity:" + activity.getClass().getSimpleName() + "\tview:" + view.getClass().getSimpleName() + "\t需要替换属性个数:" + attrs.size());
                skinViews.add(skinView);
                skinActivityDelegate.skinViewsByActivity.put(activity, skinViews);
            }
        }
        return view;
    }

    /**
     * The activity argument is not stored here.
     */
    public SkinViewInflater(Activity activity) {
    }

    /**
     * Returning null from the overload without a parent lets LayoutInflater fall back to its own
     * view creation whenever this version is called.
     */
    @Override
    public final View onCreateView(String name, Context context, AttributeSet attributeSet) {
        return null;
    }
}

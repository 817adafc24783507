/*
 * Holds a View together with the list of SkinAttr recorded for it, keeping the given list
 * reference as it is.
 */
package app.skin2;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 皮肤视图类用于记录view的属性集合
 */
public final class SkinView {
    public final View view;
    public final List<SkinAttr> skinAttrs;

    /**
     * @param view     视图
     * @param skinPlHs 属性类集合
     */
    public SkinView(View view, ArrayList<SkinAttr> skinPlHs) {
        this.view = view;
        this.skinAttrs = skinPlHs;
    }

    @Override
    public final String toString() {
        return "SkinView{view=" + view + ", skinAttrs=" + skinAttrs + '}';
    }
}

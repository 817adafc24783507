/*
 * Lays out children as a RelativeLayout, but uses the width constraint for the height as well.
 */
package cn.soldalia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout {
    public SquareRelativeLayout(Context context) {
        super(context);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec twice makes an EXACTLY width of 300 px give a 300 by 300 px
        // layout.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}

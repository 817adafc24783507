/*
 * A horizontal row of 8 dp dot views in which one dot at a time carries the selected state.
 * addDots appends dots and marks the one whose loop index equals selectedPosition. selectDot moves
 * the selected state from the current dot to a new index and stores that index.
 */
package cn.soldalia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cn.soldalia.notes.R;

import java.util.ArrayList;

import cn.soldalia.util.SizeUtils;

/**
 * 自定义水平指示器，用于显示小圆点。
 */
public final class GoodGuideView extends LinearLayout {

    /**
     * Holds the dots in the order they were added, so a list index is also the dot's position in
     * the row.
     */
    public final ArrayList<View> dots = new ArrayList<>();

    public int selectedPosition;

    // 公共构造函数委托到主构造函数。
    public GoodGuideView(Context context) {
        this(context, null);
    }

    public GoodGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public GoodGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

  /**
   * The loop index i restarts at 0 on each call, so the selection test compares selectedPosition
   * with the position inside this call.
   */
  public final void addDots(int count) {
        for (int i = 0; i < count; i++) {
            View dotView = new View(getContext());
            dotView.setBackgroundResource(R.drawable.bg_dot);
            dotView.setSelected(i == selectedPosition);
            dots.add(dotView);

            // 设置圆点的尺寸。
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                SizeUtils.dp2px(8.0f), // 宽度
                SizeUtils.dp2px(8.0f)  // 高度
            );
            // 在每个点的两侧添加边距以产生间距。
            layoutParams.setMarginStart(SizeUtils.dp2px(8.0f)); // 兼容 LTR/RTL
            layoutParams.setMarginEnd(SizeUtils.dp2px(8.0f));   // 兼容 LTR/RTL
            dotView.setLayoutParams(layoutParams);

            // Adjacent dots end up 16 dp apart, because each contributes an 8 dp margin on its
            // side.
            addView(dotView);
        }
    }

  public final void selectDot(int position) {
        // 检查位置是否有效，以防止崩溃。
        if (position >= dots.size()) return;
        if (position >= 0 && position < dots.size()) {
            // Clearing the previous dot first keeps a single dot selected. For example, moving
            // from 0 to 2 deselects dot 0 and selects dot 2.
            dots.get(selectedPosition).setSelected(false);
            selectedPosition = position;
            dots.get(position).setSelected(true);
        }
    }

    /**
     * 获取当前选中的位置。
     * @return 当前选中的点的索引。
     */
    public final int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * 将选中位置设置为指定值。
     * @param value 要设置为选中的位置。
     */
    public final void setSelectedPosition(int value) {
        // Only stores the index; the dots' selected states are left as they are.
        this.selectedPosition = value;
    }
}

/*
 * A FrameLayout subclass with no behavior of its own; both constructors end in the superclass's
 * two-argument constructor.
 */
package cn.soldalia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class RoundCornerFrameLayout extends FrameLayout {
  /* 辅助构造函数：将新创建的实例委托给主构造函数。 */
  public RoundCornerFrameLayout(Context context) {
    this(context, (AttributeSet)null);
  }

  public RoundCornerFrameLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}

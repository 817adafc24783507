/*
 * A radio button whose toggle flips the checked state both ways, so a click on an already checked
 * button unchecks it.
 */
package cn.soldalia.widget;

import androidx.appcompat.widget.AppCompatRadioButton;

public class AppCompatRadioButtonEx extends AppCompatRadioButton {
  public AppCompatRadioButtonEx(android.content.Context context) {
    super(context);
  }

  public AppCompatRadioButtonEx(android.content.Context context, android.util.AttributeSet attrs) {
    super(context, attrs);
  }

  public AppCompatRadioButtonEx(android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public final void toggle() {
    // The override is final, so subclasses keep this two-way behavior.
    this.setChecked(!this.isChecked());
  }
}

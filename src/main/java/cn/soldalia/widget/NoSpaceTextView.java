/*
 * A TextView that trims the font's extra space above the first line and below the last. After the
 * normal measurement, it sets a top padding from the gap between the font's top metric and the
 * first line's glyph bounds. It also shortens the measured height by the gap between the font's
 * bottom metric and the last line's glyph bounds. After setText, one extra measure pass runs with
 * the new padding in effect.
 */
package cn.soldalia.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class NoSpaceTextView extends TextView {

  /**
   * Set by setText so that the next onMeasure measures once more; it is cleared before that second
   * pass so the pass does not repeat.
   */
  public boolean pendingRemeasure = false;

  // 按首行和末行的文字边界，去掉字体自带的上下留白
  @Override
  public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);


    String[] linesText;
    Paint paint;

    paint = this.getPaint();
    linesText = this.getLinesText();


    Rect bound = new Rect();
    paint.getTextBounds(linesText[0], 0, linesText[0].length(), bound);
    Paint.FontMetricsInt fmi = new Paint.FontMetricsInt();
    paint.getFontMetricsInt(fmi);

    // Both tops are negative offsets from the baseline. For fmi.top -40 and bound.top -30 this
    // gives -10, and a negative top padding pulls the text up.
    int fontHeightExtra = fmi.top - bound.top;
    int top = fontHeightExtra + this.getTopPaddingOffset();
    int left = this.getLeftPaddingOffset();
    int right = this.getRightPaddingOffset();
    int bottom = this.getBottomPaddingOffset();
    this.setPadding(left, top, right, bottom);

    paint.getTextBounds(linesText[linesText.length - 1], 0, linesText[linesText.length - 1].length(), bound);
    // For fmi.bottom 10 and bound.bottom 2, the measured height drops by 8 pixels.
    this.setMeasuredDimension(this.getMeasuredWidth(), this.getMeasuredHeight() - (fmi.bottom - bound.bottom));

    if (pendingRemeasure) {
      pendingRemeasure = false;
      measure(widthMeasureSpec, heightMeasureSpec);
    }
  }

  /**
   * Splits the text at each layout line's end offset, so each piece keeps its trailing newline or
   * space; "ab\ncd" laid out on two lines gives "ab\n" and "cd".
   */
  private String[] getLinesText() {
    Layout layout;
    String curText;
    String[] result;
    int preLineFirstCharPos;
    int lineCount;
    int i;
    result = new String[this.getLineCount()];


    preLineFirstCharPos = 0;
    curText = this.getText().toString();
    layout = this.getLayout();
    i = 0;

    for (lineCount = this.getLineCount(); i < lineCount; ++i) {
      int charPos = layout.getLineEnd(i);
      String line = curText.substring(preLineFirstCharPos, charPos);

      result[i] = line;
      preLineFirstCharPos = charPos;
    }
    return result;
  }
  @Override
  public final void setText(CharSequence text, TextView.BufferType type) {
    super.setText(text, type);
    pendingRemeasure = true;
  }

  public NoSpaceTextView(Context context) {
    super(context);
  }


  public NoSpaceTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public NoSpaceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}

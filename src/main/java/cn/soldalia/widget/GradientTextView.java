/*
 * A text view whose glyphs are painted with a left-to-right linear gradient between two colors
 * taken from the GradientTextView XML attributes. The colors are read at construction, and the
 * shader that uses them is built in onLayout.
 */
package cn.soldalia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import cn.soldalia.R;

public class GradientTextView extends AppCompatTextView {

  public int startColor;

  public int endColor;

  public final void readAttributes(AttributeSet attrs) {
    TypedArray array = this.getContext().obtainStyledAttributes(attrs, R.styleable.GradientTextView);
    // Both default to -1, which is opaque white.
    this.startColor = array.getColor(R.styleable.GradientTextView_gradientStartColor, -1);
    this.endColor = array.getColor(R.styleable.GradientTextView_gradientEndColor, -1);
    array.recycle();
  }

  @Override
  public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    // The shader is rebuilt only when the layout's size or position changed, so colors assigned
    // later appear only after the next such layout.
    if (changed) {
      // The gradient runs along the vertical middle from x 0 to the view width. With width 200, x
      // 0 gets startColor and x 200 gets endColor, and CLAMP holds the end colors beyond that
      // range.
      Shader shader = new LinearGradient(0.0F, (float) (this.getHeight() / 2), (float) this.getWidth(), (float) (this.getHeight() / 2), this.startColor, this.endColor, Shader.TileMode.CLAMP);
      TextPaint paint = this.getPaint();
      paint.setShader(shader);
    }

  }

  public GradientTextView(Context context) {
    super(context);
  }

  public GradientTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.readAttributes(attrs);
  }

  public GradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.readAttributes(attrs);
  }
}

/*
 * A KonfettiView that also draws its own falling bitmap particles. showParty starts the superclass
 * with the given config, replaces the drawable list, fills particles with randomly placed bitmaps
 * above the top edge and posts two delayed tasks. While animating is true, onDraw moves each
 * particle by its velocity once per frame. It keeps requesting frames while any particle's top is
 * still within the view, then recycles the bitmaps and empties the list.
 */
package cn.soldalia.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.p0_2;
import androidx.core.widget.d_2;

import cn.soldalia.notes.R;

import java.util.ArrayList;
import java.util.Random;

import nl.dionsegijn.konfetti.xml.KonfettiView;

import z6.b_2;

public final class EmojiKonfettView extends KonfettiView {

  public static final int NO_FLAGS = 0;

  public final Paint paint;

  public final Matrix matrix;

  /**
   * Filled by showParty; onDraw moves, draws and finally clears it.
   */
  public final ArrayList particles;

  public final Random random;

  public boolean animating;

  public int[] drawableIds = {R.drawable.ic_heart};

  public final void showParty(b_2 partyConfig, int[] pDrawableIds) {
    this.start(partyConfig);
    this.drawableIds = pDrawableIds;
    ArrayList list = this.particles;
    if (list != null) {
      list.clear();
    }

    postDelayed(new p0_2(10, this), 300);
    int ridCount = drawableIds.length;
    // The do-while runs for index 0 through particleCount inclusive, so one drawable gives 19
    // particles and two give 37.
    int particleCount = 18 * ridCount + 0;
    // Used as the size when the view has not been laid out yet.
    int screenHeight = 1600 + 0;
    if (getHeight() > 0) {
      screenHeight = getHeight();
    }

    int screenWidth = 1080 + 0;
    if (getWidth() > 0) {
      screenWidth = getWidth();
    }

    int index = 0;
    if (particleCount >= 0) {
      do {
        Particle particle = new Particle();
        Resources resources = getResources();
        // Bitmaps cycle through drawableIds in order, and each particle decodes its own bitmap.
        particle.bitmap = BitmapFactory.decodeResource(resources, this.drawableIds[index % drawableIds.length]);
        int max = Math.max( screenWidth - 120, 1);
        Random random = this.random;
        // With width 1080, max is 960 and x falls in 60..1019.
        particle.posX = 60 + random.nextInt(max);
        // Start heights lie from -(2 × height − 1) up to 0, for example -3199..0 for height 1600,
        // so particles enter from above at staggered times.
        particle.posY = -random.nextInt(screenHeight * 2);
        // Per frame, x moves by -1, 0 or 1 and y by 6 to 13 pixels; scale lies in 0.50..1.29.
        particle.velocityX = random.nextInt(3) + -1;
        particle.velocityY = random.nextInt(8) + 6;
        particle.scale = ((float) (50 + random.nextInt(80))) / 100;
        if (list != null) {
          list.add(particle);
        }

        if (index == particleCount) {
          break;
        }

        ++index;
      } while (true);
    }

    postDelayed(new d_2(9, this), 5000);
  }

  @Override
  public final void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (this.animating) {
      ArrayList particles = this.particles;
      boolean animate = false;

      int index = 0;

      for (int size = particles.size(); index < size; ++index) {
        if (this.matrix != null) {
          this.matrix.reset();
        }

        if (this.matrix != null) {
          // Scaling is set before postTranslate, so the bitmap is scaled about its own top-left
          // corner and then placed at posX, posY.
          this.matrix.setScale(((Particle) particles.get(index)).scale, ((Particle) particles.get(index)).scale);
        }

        ((Particle) particles.get(index)).posX = ((Particle) particles.get(index)).posX + ((Particle) particles.get(index)).velocityX;
        ((Particle) particles.get(index)).posY = ((Particle) particles.get(index)).posY + ((Particle) particles.get(index)).velocityY;
        // Tests the particle's top edge, so a particle counts as visible until that edge passes
        // the bottom of the view.
        if (((Particle) particles.get(index)).posY <= this.getHeight()) {
          animate = true;
        }

        if (this.matrix != null) {
          this.matrix.postTranslate(((Particle) particles.get(index)).posX, ((Particle) particles.get(index)).posY);
        }

        Bitmap bitmap = ((Particle) particles.get(index)).bitmap;
        canvas.drawBitmap(bitmap, this.matrix, this.paint);
      }

      if (animate) {
        // postInvalidate schedules another onDraw, which is what advances the motion frame by
        // frame.
        this.postInvalidate();
      } else if (particles.size() > 0) {
        for (Object item : particles) {
          Particle particle = (Particle) item;
          Bitmap bitmap = particle.bitmap;
          if (!bitmap.isRecycled()) {
            particle.bitmap.recycle();
          }
        }

        // Recycled bitmaps must not be drawn again, so the list is emptied in the same step. Later
        // frames draw nothing until showParty refills it.
        particles.clear();
      }
    }
  }

  public EmojiKonfettView(Context context) {
    super(context);
    this.paint = new Paint();
    this.paint.setAntiAlias(true);
    this.paint.setFilterBitmap(true);
    this.paint.setDither(true);
    this.matrix = new Matrix();
    this.random = new Random();
    this.particles = new ArrayList();
  }

  public EmojiKonfettView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.paint = new Paint();
    this.paint.setAntiAlias(true);
    this.paint.setFilterBitmap(true);
    this.paint.setDither(true);
    this.matrix = new Matrix();
    this.random = new Random();
    this.particles = new ArrayList();
  }

  @Override
  public final void onVisibilityChanged(View changedView, int visibility) {
    // Any exception from the superclass's handling is printed and swallowed, so a visibility
    // change never throws out of this view.
    try {
      super.onVisibilityChanged(changedView, visibility);
    } catch (Exception exception) {
      exception.printStackTrace();
    }

  }

  public static final class Particle {
    public Bitmap bitmap;

    public int posX;

    public int posY;

    public int velocityX;

    public int velocityY;

    public float scale = 0.4F;
  }
}

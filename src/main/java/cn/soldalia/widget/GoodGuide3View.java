/*
 * A RelativeLayout that inflates view_good_guide3, sizes its two guide images from the screen
 * width and can slide them into place. Each constructor fills the two image fields from the
 * inflated layout. It then sets each image's width to 40% of the screen and derives its height
 * from a fixed ratio for that image. playEntranceAnimation animates both images back to
 * translationY 0, starting the first one after a short delay.
 */
package cn.soldalia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.soldalia.notes.R;

import com.blankj.utilcode.util.ScreenUtils;

public final class GoodGuide3View extends RelativeLayout {

  public final ImageView firstGuideImage;

  public final ImageView secondGuideImage;

  public final void playEntranceAnimation() {
    // Both animations last 300 ms. With the 150 ms delay, the second image lands at 300 ms and the
    // first at 450 ms.
    firstGuideImage.animate().translationY(0).setDuration(300).setStartDelay(150).start();
    secondGuideImage.animate().translationY(0).setDuration(300).start();
  }

  public GoodGuide3View(Context context) {
    super(context);
    // Inflation must come before the findViewById calls, because both images are children of
    // view_good_guide3 attached to this layout.
    View.inflate(getContext(), R.layout.view_good_guide3, this);
    this.firstGuideImage = this.findViewById(R.id.guide1ImageView);
    this.secondGuideImage = this.findViewById(R.id.guide2ImageView);
    ViewGroup.LayoutParams layoutParams = this.firstGuideImage.getLayoutParams();
    // The width is 40% of ScreenUtils.getScreenWidth(). The height keeps the 326:1158 ratio, for example width 432
    // gives 432 * 1158 / 326 = 1534.
    int size = (int) (ScreenUtils.getScreenWidth() * 0.4);
    layoutParams.width = size;
    layoutParams.height = layoutParams.width * 1158 / 326;
    this.firstGuideImage.setLayoutParams(layoutParams);
    layoutParams = this.secondGuideImage.getLayoutParams();
    // The same 40% width is computed again for the second image, so both images are equally wide.
    size = (int) (ScreenUtils.getScreenWidth() * 0.4);
    layoutParams.width = size;
    // Integer math truncates: width 432 gives 432 * 1228 / 328 = 1617, taller than the first
    // image's 1534 at the same width.
    layoutParams.height = layoutParams.width * 1228 / 328;
    this.secondGuideImage.setLayoutParams(layoutParams);
  }

  public GoodGuide3View(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Repeats the one-argument constructor's inflation and sizing, passing the XML attributes to
    // the superclass.
    View.inflate(getContext(), R.layout.view_good_guide3, this);
    this.firstGuideImage = this.findViewById(R.id.guide1ImageView);
    this.secondGuideImage = this.findViewById(R.id.guide2ImageView);
    ViewGroup.LayoutParams layoutParams = this.firstGuideImage.getLayoutParams();
    int size = (int) (ScreenUtils.getScreenWidth() * 0.4);
    layoutParams.width = size;
    layoutParams.height = layoutParams.width * 1158 / 326;
    this.firstGuideImage.setLayoutParams(layoutParams);
    layoutParams = this.secondGuideImage.getLayoutParams();
    size = (int) (ScreenUtils.getScreenWidth() * 0.4);
    layoutParams.width = size;
    layoutParams.height = layoutParams.width * 1228 / 328;
    this.secondGuideImage.setLayoutParams(layoutParams);
  }

  public GoodGuide3View(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Same as above, also passing defStyleAttr to the superclass.
    View.inflate(getContext(), R.layout.view_good_guide3, this);
    this.firstGuideImage = this.findViewById(R.id.guide1ImageView);
    this.secondGuideImage = this.findViewById(R.id.guide2ImageView);
    ViewGroup.LayoutParams layoutParams = this.firstGuideImage.getLayoutParams();
    int size = (int) (ScreenUtils.getScreenWidth() * 0.4);
    layoutParams.width = size;
    layoutParams.height = layoutParams.width * 1158 / 326;
    this.firstGuideImage.setLayoutParams(layoutParams);
    layoutParams = this.secondGuideImage.getLayoutParams();
    size = (int) (ScreenUtils.getScreenWidth() * 0.4);
    layoutParams.width = size;
    layoutParams.height = layoutParams.width * 1228 / 328;
    this.secondGuideImage.setLayoutParams(layoutParams);
  }
}

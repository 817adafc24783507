/*
 * A FrameLayout that inflates view_long_picture, themes it and turns the content of its scroll
 * view into one tall bitmap. Each constructor inflates the layout into this view and then calls
 * bindViews. bindViews needs the inflated children to fill its fields and to pick backgrounds and
 * a corner radius from AppUtils.themeType and SkinManager. captureLongPicture paints the scroll
 * view's children with a skin color, draws the whole scroll view into captureBitmap, and launches
 * a SaveLongPictureCoroutine with this view and the callback.
 */
package cn.soldalia.widget;

import a6.k_2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.share.SaveLongPictureCoroutine;
import app.share.ThemeDrawable;
import app.skin2.SkinManager;
import app.ui.AppHelpers;

import cn.soldalia.SoldaLiaApplication;
import cn.soldalia.notes.R;

import l6.l_2;

import common.AppUtils;

import u6.j0_2;
import u6.s0_2;

public final class LongPictureView extends FrameLayout {

  /**
   * The view whose children captureLongPicture measures and draws.
   */
  public ScrollView captureScrollView;

  public TextView dateText;

  public TextView lunarText;

  public TextView weekText;

  public TextView dayText;

  public View topView;

  public ImageView image1View;

  public ImageView image2View;

  public LinearLayout imageContainer;

  public TextView contentText;

  public RoundRelativeLayout noteContentLayout;

  public ImageView quoteImageView;

  public ImageView themeLogoView;

  public ImageView newYearLogoView;

  public ImageView logoView;

  public View mainContentView;

  /**
   * Set by captureLongPicture before the launch; the coroutine receives this view, not the bitmap.
   */
  public Bitmap captureBitmap;

  public final void bindViews() {
    View view = this.findViewById(R.id.tv_day);
    this.dayText = (TextView) view;
    view = this.findViewById(R.id.tv_week);
    this.weekText = (TextView) view;
    view = this.findViewById(R.id.tv_date);
    this.dateText = (TextView) view;
    view = this.findViewById(R.id.tv_lunar);
    this.lunarText = (TextView) view;
    view = this.findViewById(R.id.content);
    this.contentText = (TextView) view;
    view = this.findViewById(R.id.ll_image);
    this.imageContainer = (LinearLayout) view;
    view = this.findViewById(R.id.iv_image1);
    this.image1View = (ImageView) view;
    view = this.findViewById(R.id.iv_image2);
    this.image2View = (ImageView) view;
    view = this.findViewById(R.id.themeLogoView);
    this.themeLogoView = (ImageView) view;
    view = this.findViewById(R.id.newYearLogoView);
    this.newYearLogoView = (ImageView) view;
    view = this.findViewById(R.id.logoView);
    this.logoView = (ImageView) view;
    view = this.findViewById(R.id.rl_top);
    this.topView = view;
    view = this.findViewById(R.id.mainContentView);
    this.mainContentView = view;
    view = this.findViewById(R.id.noteContentLayout);
    this.noteContentLayout = (RoundRelativeLayout) view;
    view = this.findViewById(R.id.captureScrollView);
    this.captureScrollView = (ScrollView) view;
    view = this.findViewById(R.id.quoteImageView);
    this.quoteImageView = (ImageView) view;

    // Themes 5 and 7 get fixed drawables wrapped in ThemeDrawable. Every other theme takes the
    // skin drawable named skin_bg_good_note_default.
    int themeType = AppUtils.themeType;
    Drawable drawable;
    if (themeType == 5) {
      Context context = this.getContext();
      drawable = new ThemeDrawable(R.drawable.bg_good_note_default, context);
    } else if (themeType == 7) {
      Context context = this.getContext();
      drawable = new ThemeDrawable(R.drawable.guagua_page_bg, context);
    } else {
      drawable = SkinManager.getInstance().getDrawable("skin_bg_good_note_default");
    }

    this.mainContentView.setBackground(drawable);
    this.noteContentLayout.setBackground(SkinManager.getInstance().getDrawable("skin_bg_good_item"));

    float corner = 0.0F;
    if (AppUtils.themeType == 2) {
      Context appContext = SoldaLiaApplication.appContext;
      // Only theme 2 rounds the note card, using 20 with COMPLEX_UNIT_DIP cast to int, which drops
      // the fraction. All other themes pass 0.
      this.noteContentLayout.setCorner(((float) ((int) AppHelpers.dpToPx(TypedValue.COMPLEX_UNIT_DIP, 20.0F))));
    } else {
      this.noteContentLayout.setCorner(corner);
    }

  }

  public final void captureLongPicture(l_2<? super String, k_2> callback) {
    ScrollView scrollView = captureScrollView;

    int totalHeight = 0;
    // Summing every child's height gives the full scrolled content height, not just the visible
    // part.
    for (int i = 0; i < scrollView.getChildCount(); i++) {
      View child = scrollView.getChildAt(i);
      totalHeight += child.getHeight();
      int color;
      try {
        // If the skin color lookup throws, white is used instead. The color stays on the children
        // after the capture.
        color = SkinManager.getInstance().getColor("skin_bg_splash");
      } catch (Exception e) {
        color = Color.parseColor("#ffffff");
      }
      scrollView.getChildAt(i).setBackgroundColor(color);
    }

    // createBitmap throws for a zero width or height, so the view must be laid out first. At 4
    // bytes per pixel, a 1080 × 5000 capture takes about 21.6 MB.
    Bitmap longBitmap = Bitmap.createBitmap(scrollView.getWidth(), totalHeight, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(longBitmap);
    scrollView.draw(canvas);

    captureBitmap = longBitmap;
    if (captureBitmap != null) {
      AppUtils.launch(s0_2.a, j0_2.b
              , new SaveLongPictureCoroutine(this, callback, null), 2);
    }
  }

  public LongPictureView(Context context) {
    super(context);
    // attachToRoot true adds the inflated views under this layout, so bindViews can find them by
    // id.
    LayoutInflater.from(getContext()).inflate(R.layout.view_long_picture, this, true);
    bindViews();
  }

  public LongPictureView(Context context, AttributeSet attrs) {
    super(context, attrs);
    LayoutInflater.from(getContext()).inflate(R.layout.view_long_picture, this, true);
    bindViews();
  }

  public LongPictureView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    LayoutInflater.from(getContext()).inflate(R.layout.view_long_picture, this, true);
    bindViews();

  }
}

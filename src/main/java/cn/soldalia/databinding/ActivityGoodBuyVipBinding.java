/*
 * Binds the VIP purchase screen's layout to typed fields, including the custom EmojiKonfettView
 * and ShimmerOverlayView. inflate builds the tree from R.layout.activity_good_buy_vip and passes
 * the root to bind. bind checks sixteen required child IDs in a fixed order and then builds the
 * object. The root view is stored twice, as rootView_ for getRoot and as rootView. A missing ID
 * ends binding with a NullPointerException naming the first one not found.
 */
package cn.soldalia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import cn.soldalia.notes.R;
import cn.soldalia.widget.EmojiKonfettView;
import cn.soldalia.widget.ShimmerOverlayView;

public final class ActivityGoodBuyVipBinding {
  /**
   * Returned by getRoot. bind fills both this field and rootView from the same cast of the passed
   * root, so the two always reference one view.
   */
  @NonNull
  public final RelativeLayout rootView_;

  @NonNull
  public final ImageView bottomLogoImageView;

  @NonNull
  public final RelativeLayout buyVipLayout;

  @NonNull
  public final EmojiKonfettView celebrationKonfettiView;

  @NonNull
  public final TextView foreverVipEntryView;

  @NonNull
  public final TextView headerView;

  @NonNull
  public final ImageView logoImageView;

  @NonNull
  public final RelativeLayout menuContentView;

  @NonNull
  public final TextView restoreBuyTextView;

  /**
   * Same instance as rootView_. It is not found by lookup, so it is never the subject of a
   * missing-ID error.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView saveBadgeView;

  @NonNull
  public final ShimmerOverlayView shimmerOverlayView;

  @NonNull
  public final TextView userAgreeTextView;

  @NonNull
  public final TextView vipExchangeTextView;

  @NonNull
  public final RecyclerView vipItemsView;

  @NonNull
  public final TextView vipOneMonthView;

  @NonNull
  public final TextView vipOneYearView;

  @NonNull
  public final LinearLayout vipPriceItemView;

  /**
   * Only stores references and does no lookups or checks itself, so code calling it directly must
   * supply the views bind would have found.
   */
  public ActivityGoodBuyVipBinding(@NonNull RelativeLayout rootView_,
      @NonNull ImageView bottomLogoImageView, @NonNull RelativeLayout buyVipLayout,
      @NonNull EmojiKonfettView celebrationKonfettiView, @NonNull TextView foreverVipEntryView,
      @NonNull TextView headerView, @NonNull ImageView logoImageView,
      @NonNull RelativeLayout menuContentView, @NonNull TextView restoreBuyTextView,
      @NonNull RelativeLayout rootView, @NonNull TextView saveBadgeView,
      @NonNull ShimmerOverlayView shimmerOverlayView, @NonNull TextView userAgreeTextView,
      @NonNull TextView vipExchangeTextView, @NonNull RecyclerView vipItemsView,
      @NonNull TextView vipOneMonthView, @NonNull TextView vipOneYearView,
      @NonNull LinearLayout vipPriceItemView) {
    this.rootView_ = rootView_;
    this.bottomLogoImageView = bottomLogoImageView;
    this.buyVipLayout = buyVipLayout;
    this.celebrationKonfettiView = celebrationKonfettiView;
    this.foreverVipEntryView = foreverVipEntryView;
    this.headerView = headerView;
    this.logoImageView = logoImageView;
    this.menuContentView = menuContentView;
    this.restoreBuyTextView = restoreBuyTextView;
    this.rootView = rootView;
    this.saveBadgeView = saveBadgeView;
    this.shimmerOverlayView = shimmerOverlayView;
    this.userAgreeTextView = userAgreeTextView;
    this.vipExchangeTextView = vipExchangeTextView;
    this.vipItemsView = vipItemsView;
    this.vipOneMonthView = vipOneMonthView;
    this.vipOneYearView = vipOneYearView;
    this.vipPriceItemView = vipPriceItemView;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView_;
  }

  /**
   * Inflates with no parent, so the root gets no parent layout params and is not attached
   * anywhere.
   */
  @NonNull
  public static ActivityGoodBuyVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGoodBuyVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach even when attachToParent is true, and the explicit
    // addView below does the attaching. A null parent with attachToParent true fails at that call.
    View root = inflater.inflate(R.layout.activity_good_buy_vip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGoodBuyVipBinding bind(@NonNull View rootView) {
    int id;
    // All sixteen lookups run inside this labeled block. The first null breaks out with id still
    // set to that view's ID, and the views after it are never searched. Only a full pass reaches
    // the return.
    missingId: {
      id = R.id.bottomLogoImageView;
      ImageView bottomLogoImageView = ViewBindings.findChildViewById(rootView, id);
      if (bottomLogoImageView == null) {
        break missingId;
      }

      id = R.id.buyVipLayout;
      RelativeLayout buyVipLayout = ViewBindings.findChildViewById(rootView, id);
      if (buyVipLayout == null) {
        break missingId;
      }

      // The lookup is generic, so the result is cast to the declared type on assignment. An ID
      // that belongs to a view of another class throws ClassCastException instead of taking the
      // missing-ID path.
      id = R.id.celebrationKonfettiView;
      EmojiKonfettView celebrationKonfettiView = ViewBindings.findChildViewById(rootView, id);
      if (celebrationKonfettiView == null) {
        break missingId;
      }

      id = R.id.foreverVipEntryView;
      TextView foreverVipEntryView = ViewBindings.findChildViewById(rootView, id);
      if (foreverVipEntryView == null) {
        break missingId;
      }

      id = R.id.headerView;
      TextView headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.logoImageView;
      ImageView logoImageView = ViewBindings.findChildViewById(rootView, id);
      if (logoImageView == null) {
        break missingId;
      }

      id = R.id.menuContentView;
      RelativeLayout menuContentView = ViewBindings.findChildViewById(rootView, id);
      if (menuContentView == null) {
        break missingId;
      }

      id = R.id.restoreBuyTextView;
      TextView restoreBuyTextView = ViewBindings.findChildViewById(rootView, id);
      if (restoreBuyTextView == null) {
        break missingId;
      }

      // The rootView field comes from the passed root itself rather than from a lookup, so there
      // is no null check here. This cast runs before the remaining lookups, so a
      // non-RelativeLayout root fails even if later views are present.
      RelativeLayout rootView_ = (RelativeLayout) rootView;

      id = R.id.saveBadgeView;
      TextView saveBadgeView = ViewBindings.findChildViewById(rootView, id);
      if (saveBadgeView == null) {
        break missingId;
      }

      id = R.id.shimmerOverlayView;
      ShimmerOverlayView shimmerOverlayView = ViewBindings.findChildViewById(rootView, id);
      if (shimmerOverlayView == null) {
        break missingId;
      }

      id = R.id.userAgreeTextView;
      TextView userAgreeTextView = ViewBindings.findChildViewById(rootView, id);
      if (userAgreeTextView == null) {
        break missingId;
      }

      id = R.id.vipExchangeTextView;
      TextView vipExchangeTextView = ViewBindings.findChildViewById(rootView, id);
      if (vipExchangeTextView == null) {
        break missingId;
      }

      id = R.id.vipItemsView;
      RecyclerView vipItemsView = ViewBindings.findChildViewById(rootView, id);
      if (vipItemsView == null) {
        break missingId;
      }

      id = R.id.vipOneMonthView;
      TextView vipOneMonthView = ViewBindings.findChildViewById(rootView, id);
      if (vipOneMonthView == null) {
        break missingId;
      }

      id = R.id.vipOneYearView;
      TextView vipOneYearView = ViewBindings.findChildViewById(rootView, id);
      if (vipOneYearView == null) {
        break missingId;
      }

      id = R.id.vipPriceItemView;
      LinearLayout vipPriceItemView = ViewBindings.findChildViewById(rootView, id);
      if (vipPriceItemView == null) {
        break missingId;
      }

      // The root is cast again for the first argument. Both casts give the same object, so
      // getRoot() and rootView agree.
      return new ActivityGoodBuyVipBinding((RelativeLayout) rootView, bottomLogoImageView,
          buyVipLayout, celebrationKonfettiView, foreverVipEntryView, headerView, logoImageView,
          menuContentView, restoreBuyTextView, rootView_, saveBadgeView, shimmerOverlayView,
          userAgreeTextView, vipExchangeTextView, vipItemsView, vipOneMonthView, vipOneYearView,
          vipPriceItemView);
    }
    // getResourceName maps the failing int ID to its package:type/entry name, so the message names
    // the view, e.g. id/vipItemsView, rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

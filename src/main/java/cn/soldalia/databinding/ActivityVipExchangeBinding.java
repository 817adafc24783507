/*
 * Binds the VIP code-exchange screen's layout to typed fields, including the custom
 * EmojiKonfettView and RoundRelativeLayout. inflate builds the tree from
 * R.layout.activity_vip_exchange and gives the root to bind. bind looks up ten required child IDs
 * in order and casts the root to ConstraintLayout for both rootView_ and rootView. The first
 * absent ID stops binding with a NullPointerException carrying its resource name.
 */
package cn.soldalia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import cn.soldalia.notes.R;
import cn.soldalia.widget.EmojiKonfettView;
import cn.soldalia.widget.RoundRelativeLayout;

public final class ActivityVipExchangeBinding {
  /**
   * Returned by getRoot. bind fills it and rootView from the same cast, so both fields point at
   * one view.
   */
  @NonNull
  public final ConstraintLayout rootView_;

  @NonNull
  public final ImageView bottomLogoImageView;

  @NonNull
  public final EmojiKonfettView celebrationKonfettiView;

  @NonNull
  public final RoundRelativeLayout centerLayout;

  @NonNull
  public final EditText codeEditText;

  @NonNull
  public final Button exchangeButton;

  @NonNull
  public final RelativeLayout headerView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivOk;

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final TextView titleView;

  /**
   * Only stores references and does no checking, so direct callers are responsible for passing the
   * views that bind would find.
   */
  public ActivityVipExchangeBinding(@NonNull ConstraintLayout rootView_,
      @NonNull ImageView bottomLogoImageView, @NonNull EmojiKonfettView celebrationKonfettiView,
      @NonNull RoundRelativeLayout centerLayout, @NonNull EditText codeEditText,
      @NonNull Button exchangeButton, @NonNull RelativeLayout headerView, @NonNull ImageView ivBack,
      @NonNull ImageView ivOk, @NonNull ConstraintLayout rootView,
      @NonNull TextView titleTextView, @NonNull TextView titleView) {
    this.rootView_ = rootView_;
    this.bottomLogoImageView = bottomLogoImageView;
    this.celebrationKonfettiView = celebrationKonfettiView;
    this.centerLayout = centerLayout;
    this.codeEditText = codeEditText;
    this.exchangeButton = exchangeButton;
    this.headerView = headerView;
    this.ivBack = ivBack;
    this.ivOk = ivOk;
    this.rootView = rootView;
    this.titleTextView = titleTextView;
    this.titleView = titleView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ActivityVipExchangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVipExchangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the parent supply layout params without attaching. Attachment then
    // happens only through the explicit addView, which needs a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.activity_vip_exchange, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVipExchangeBinding bind(@NonNull View rootView) {
    int id;
    // Ten lookups share this labeled block. The first null breaks out with id holding that view's
    // ID, so only the earliest missing view in this order is reported.
    missingId: {
      id = R.id.bottomLogoImageView;
      ImageView bottomLogoImageView = ViewBindings.findChildViewById(rootView, id);
      if (bottomLogoImageView == null) {
        break missingId;
      }

      id = R.id.celebrationKonfettiView;
      // The generic lookup casts to the declared custom type on assignment. A view with this ID
      // but a different class throws ClassCastException rather than the missing-ID exception.
      EmojiKonfettView celebrationKonfettiView = ViewBindings.findChildViewById(rootView, id);
      if (celebrationKonfettiView == null) {
        break missingId;
      }

      id = R.id.centerLayout;
      RoundRelativeLayout centerLayout = ViewBindings.findChildViewById(rootView, id);
      if (centerLayout == null) {
        break missingId;
      }

      id = R.id.codeEditText;
      EditText codeEditText = ViewBindings.findChildViewById(rootView, id);
      if (codeEditText == null) {
        break missingId;
      }

      id = R.id.exchangeButton;
      Button exchangeButton = ViewBindings.findChildViewById(rootView, id);
      if (exchangeButton == null) {
        break missingId;
      }

      id = R.id.headerView;
      RelativeLayout headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      // The ivBack and ivOk fields use the underscore resource IDs iv_back and iv_ok, and a
      // missing-ID message shows those spellings.
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_ok;
      ImageView ivOk = ViewBindings.findChildViewById(rootView, id);
      if (ivOk == null) {
        break missingId;
      }

      // The rootView field is the passed root itself, cast without lookup or null check. If the
      // root is not a ConstraintLayout, the ClassCastException happens here, before titleTextView
      // is searched.
      ConstraintLayout rootView_ = (ConstraintLayout) rootView;

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new ActivityVipExchangeBinding((ConstraintLayout) rootView, bottomLogoImageView,
          celebrationKonfettiView, centerLayout, codeEditText, exchangeButton, headerView, ivBack,
          ivOk, rootView_, titleTextView, titleView);
    }
    // getResourceName converts the failing int ID to package:type/entry form, so the message
    // reads, e.g., Missing required view with ID: followed by a name ending in id/codeEditText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

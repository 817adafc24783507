/*
 * Binds the widget-configuration screen's layout to typed fields. Both inflate overloads build the
 * view tree from R.layout.activity_good_appwidget_config and pass its root to bind. bind looks up
 * six required child views by ID, casts the root to RelativeLayout and hands all seven to the
 * constructor. The resulting object only holds references, and the first absent ID stops binding
 * with an exception that names it.
 */
package cn.soldalia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import cn.soldalia.notes.R;

public final class ActivityGoodAppwidgetConfigBinding {
  /**
   * Returned by getRoot. bind casts the passed view to RelativeLayout only after every lookup
   * succeeds, so a layout whose root has another type fails with ClassCastException at that point.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView backImageView;

  @NonNull
  public final View bg2;

  @NonNull
  public final ImageView bottomLogoImageView;

  @NonNull
  public final RelativeLayout headerView;

  @NonNull
  public final ImageView previewImageView;

  @NonNull
  public final TextView titleTextView;

  public ActivityGoodAppwidgetConfigBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backImageView, @NonNull View bg2, @NonNull ImageView bottomLogoImageView,
      @NonNull RelativeLayout headerView, @NonNull ImageView previewImageView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.backImageView = backImageView;
    this.bg2 = bg2;
    this.bottomLogoImageView = bottomLogoImageView;
    this.headerView = headerView;
    this.previewImageView = previewImageView;
    this.titleTextView = titleTextView;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGoodAppwidgetConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGoodAppwidgetConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed to the inflater, so the parent only supplies layout params and
    // attaching is done separately below. When attachToParent is true, parent must be non-null,
    // because addView is called on it directly.
    View root = inflater.inflate(R.layout.activity_good_appwidget_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGoodAppwidgetConfigBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching, so when a lookup returns null the break
    // leaves id holding the first missing ID in this order. For example, if both headerView and
    // titleTextView are absent, only headerView is reported.
    missingId: {
      id = R.id.backImageView;
      ImageView backImageView = ViewBindings.findChildViewById(rootView, id);
      if (backImageView == null) {
        break missingId;
      }

      id = R.id.bg2;
      View bg2 = ViewBindings.findChildViewById(rootView, id);
      if (bg2 == null) {
        break missingId;
      }

      id = R.id.bottomLogoImageView;
      ImageView bottomLogoImageView = ViewBindings.findChildViewById(rootView, id);
      if (bottomLogoImageView == null) {
        break missingId;
      }

      id = R.id.headerView;
      RelativeLayout headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.previewImageView;
      ImageView previewImageView = ViewBindings.findChildViewById(rootView, id);
      if (previewImageView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new ActivityGoodAppwidgetConfigBinding((RelativeLayout) rootView, backImageView, bg2,
          bottomLogoImageView, headerView, previewImageView, titleTextView);
    }
    // getResourceName turns the int ID back into a package:type/entry string, so an absent
    // headerView yields a message ending in id/headerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

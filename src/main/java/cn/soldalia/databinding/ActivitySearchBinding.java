/*
 * Binds the search screen's layout to typed fields. inflate builds the tree from
 * R.layout.activity_search and passes the root to bind. bind finds eleven required child views by
 * ID in a fixed order and casts the root to ConstraintLayout, filling both rootView_ and rootView
 * with it. The first ID not found ends binding with a NullPointerException that names it.
 */
package cn.soldalia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import cn.soldalia.notes.R;

public final class ActivitySearchBinding {
  /**
   * Returned by getRoot and holding the same object as rootView, since bind fills both from one
   * cast of the passed root.
   */
  @NonNull
  public final ConstraintLayout rootView_;

  @NonNull
  public final ImageView clearButton;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final RecyclerView goodNoteListView;

  @NonNull
  public final RelativeLayout headerView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivOk;

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout searchBarView;

  @NonNull
  public final TextView searchButton;

  @NonNull
  public final RelativeLayout searchEditLayout;

  @NonNull
  public final EditText searchEditText;

  @NonNull
  public final TextView titleTextView;

  /**
   * Only stores references and performs no lookups or null checks, so callers bypassing bind must
   * provide every view themselves.
   */
  public ActivitySearchBinding(@NonNull ConstraintLayout rootView_,
      @NonNull ImageView clearButton, @NonNull ImageView closeButton,
      @NonNull RecyclerView goodNoteListView, @NonNull RelativeLayout headerView,
      @NonNull ImageView ivBack, @NonNull ImageView ivOk, @NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout searchBarView, @NonNull TextView searchButton,
      @NonNull RelativeLayout searchEditLayout, @NonNull EditText searchEditText,
      @NonNull TextView titleTextView) {
    this.rootView_ = rootView_;
    this.clearButton = clearButton;
    this.closeButton = closeButton;
    this.goodNoteListView = goodNoteListView;
    this.headerView = headerView;
    this.ivBack = ivBack;
    this.ivOk = ivOk;
    this.rootView = rootView;
    this.searchBarView = searchBarView;
    this.searchButton = searchButton;
    this.searchEditLayout = searchEditLayout;
    this.searchEditText = searchEditText;
    this.titleTextView = titleTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, even when asked to, so the parent contributes layout
    // params only. When attachToParent is true, parent must be non-null for the addView call
    // below.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its ID in id before searching. A null result breaks out with id naming the
    // first missing view, and views later in the order are not checked.
    missingId: {
      id = R.id.clearButton;
      ImageView clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.goodNoteListView;
      RecyclerView goodNoteListView = ViewBindings.findChildViewById(rootView, id);
      if (goodNoteListView == null) {
        break missingId;
      }

      id = R.id.headerView;
      RelativeLayout headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      // The ivBack and ivOk fields map to the underscore IDs iv_back and iv_ok. An error for
      // either view therefore shows the resource spelling, not the field name.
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

      // The rootView field is the passed root cast directly, not a lookup, so it is never reported
      // as missing. A root of another class throws ClassCastException here, before searchBarView
      // is looked up.
      ConstraintLayout rootView_ = (ConstraintLayout) rootView;

      id = R.id.searchBarView;
      RelativeLayout searchBarView = ViewBindings.findChildViewById(rootView, id);
      if (searchBarView == null) {
        break missingId;
      }

      id = R.id.searchButton;
      TextView searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.searchEditLayout;
      RelativeLayout searchEditLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchEditLayout == null) {
        break missingId;
      }

      id = R.id.searchEditText;
      EditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Both the first argument and rootView_ are casts of the same root, so getRoot() and the
      // rootView field always agree.
      return new ActivitySearchBinding((ConstraintLayout) rootView, clearButton, closeButton,
          goodNoteListView, headerView, ivBack, ivOk, rootView_, searchBarView, searchButton,
          searchEditLayout, searchEditText, titleTextView);
    }
    // Resolves the failing int ID to its package:type/entry resource name, so the thrown message
    // names, e.g., id/searchEditText instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

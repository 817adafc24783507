/*
 * Holds typed references to the views of the activity_good_setting layout so callers can reach
 * them without their own id lookups. Callers either inflate the layout through one of the two
 * inflate methods, which both end in bind, or pass an already inflated root straight to bind. bind
 * looks up each required child by its R.id in a fixed order and stops at the first one it cannot
 * find, throwing a NullPointerException that names that id. Only when every lookup succeeds does
 * it call the constructor, which stores each reference in a final field; getRoot then hands back
 * the root so the whole layout can be placed on screen.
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
import androidx.viewbinding.ViewBindings;

import cn.soldalia.notes.R;
import cn.soldalia.widget.GradientTextView;
import cn.soldalia.widget.RoundLinearLayout;

/**
 * Holder whose fields are all final and set once in the constructor; when an instance comes from
 * bind, every field is non-null because bind never reaches the constructor with a missing view.
 */
public final class ActivityGoodSettingBinding {
  /**
   * Top of the inflated hierarchy and the value getRoot returns; when built by bind it is the very
   * same object as rootLayout.
   */
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Found under R.id.backImageView; for this and most other fields the name matches the id, and
   * the field, the constructor parameter and the lookup in bind must stay in step whenever the
   * layout changes.
   */
  @NonNull
  public final ImageView backImageView;

  @NonNull
  public final ImageView dailyReminderImageView;

  @NonNull
  public final TextView dailyReminderStatusTextView;

  @NonNull
  public final TextView dailyReminderTextView;

  @NonNull
  public final ImageView dataSyncImageView;

  @NonNull
  public final RelativeLayout dataSyncLayout;

  @NonNull
  public final TextView dataSyncTextView;

  @NonNull
  public final ImageView deleteAccountImageView;

  @NonNull
  public final RelativeLayout deleteAccountLayout;

  @NonNull
  public final TextView deleteAccountTextView;

  @NonNull
  public final ImageView deleteEnterImageView;

  @NonNull
  public final ImageView devImageView;

  @NonNull
  public final TextView devTextView;

  @NonNull
  public final ImageView enterImageView;

  @NonNull
  public final ImageView exportImageView;

  @NonNull
  public final TextView exportTextView;

  @NonNull
  public final ImageView feedBackImageView;

  @NonNull
  public final TextView feedBackTextView;

  /**
   * The only field typed as a plain LinearLayout; if the view carrying R.id.footerLayout in the
   * layout is of an unrelated class, the lookup in bind fails with ClassCastException rather than
   * with the missing-id exception.
   */
  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final TextView footerSloganTextView;

  /**
   * Looked up by R.id.iv_daily_reminder_go; most iv and rl fields come from snake_case ids, but
   * ivLanguageGo, ivSpreadJoyGo, rlLanguage and rlSpreadJoy use camelCase ids, so check the exact
   * id in bind before editing the layout.
   */
  @NonNull
  public final ImageView ivDailyReminderGo;

  @NonNull
  public final ImageView ivDevGo;

  @NonNull
  public final ImageView ivExportGo;

  @NonNull
  public final ImageView ivFeedbackGo;

  @NonNull
  public final ImageView ivLanguageGo;

  @NonNull
  public final ImageView ivLookGo;

  @NonNull
  public final ImageView ivPrivacyGo;

  @NonNull
  public final ImageView ivScoreGo;

  @NonNull
  public final ImageView ivSearchGo;

  @NonNull
  public final ImageView ivShareGo;

  @NonNull
  public final ImageView ivSpreadJoyGo;

  @NonNull
  public final ImageView ivStarMapGo;

  @NonNull
  public final ImageView ivTrashGo;

  @NonNull
  public final ImageView ivUserGo;

  @NonNull
  public final ImageView languageImageView;

  @NonNull
  public final TextView languageNameTextView;

  @NonNull
  public final TextView languageTextView;

  @NonNull
  public final ImageView logoutImageView;

  @NonNull
  public final RelativeLayout logoutLayout;

  @NonNull
  public final TextView logoutTextView;

  /**
   * Typed as RoundLinearLayout, like menuTopLayout and the five section layouts; their lookups
   * succeed only if the layout declares that class, or a subclass of it, for the id.
   */
  @NonNull
  public final RoundLinearLayout logoutView;

  @NonNull
  public final ImageView lookImageView;

  @NonNull
  public final TextView lookTextView;

  @NonNull
  public final RoundLinearLayout menuTopLayout;

  @NonNull
  public final ImageView privacyImageView;

  @NonNull
  public final RelativeLayout privacyLayout;

  @NonNull
  public final TextView privacyTextView;

  @NonNull
  public final RelativeLayout rlDailyReminder;

  @NonNull
  public final RelativeLayout rlDev;

  @NonNull
  public final RelativeLayout rlExport;

  @NonNull
  public final RelativeLayout rlFeedback;

  @NonNull
  public final RelativeLayout rlLanguage;

  @NonNull
  public final RelativeLayout rlLook;

  @NonNull
  public final RelativeLayout rlScore;

  @NonNull
  public final RelativeLayout rlSearch;

  @NonNull
  public final RelativeLayout rlShare;

  @NonNull
  public final RelativeLayout rlSpreadJoy;

  @NonNull
  public final RelativeLayout rlStarMap;

  @NonNull
  public final RelativeLayout rlTop;

  @NonNull
  public final RelativeLayout rlTrash;

  @NonNull
  public final RelativeLayout rlUser;

  /**
   * Filled by bind through a cast of the root rather than through a lookup, so it refers to the
   * same instance as rootView; ViewBindings.findChildViewById looks only among the root's
   * descendants and would not return the root itself.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final ImageView scoreImageView;

  @NonNull
  public final TextView scoreTextView;

  @NonNull
  public final ImageView searchImageView;

  @NonNull
  public final TextView searchTextView;

  @NonNull
  public final RoundLinearLayout sectionDataLayout;

  @NonNull
  public final RoundLinearLayout sectionFeatureLayout;

  @NonNull
  public final RoundLinearLayout sectionLegalLayout;

  @NonNull
  public final RoundLinearLayout sectionPromotionLayout;

  @NonNull
  public final RoundLinearLayout sectionSocialLayout;

  @NonNull
  public final TextView settingTitleTextView;

  @NonNull
  public final ImageView shareImageView;

  @NonNull
  public final TextView shareTextView;

  @NonNull
  public final TextView skinNameTextView;

  @NonNull
  public final ImageView spreadJoyImageView;

  @NonNull
  public final TextView spreadJoyTextView;

  @NonNull
  public final ImageView starMapImageView;

  @NonNull
  public final ImageView starMapNewIconView;

  @NonNull
  public final TextView starMapTextView;

  @NonNull
  public final ImageView trashImageView;

  @NonNull
  public final TextView trashTextView;

  /**
   * Found under R.id.tv_be_vip and typed as GradientTextView, as is tvVip; the neighbouring
   * tvVipHint is a plain TextView, so the three are not interchangeable in the constructor call.
   */
  @NonNull
  public final GradientTextView tvBeVip;

  @NonNull
  public final GradientTextView tvVip;

  @NonNull
  public final TextView tvVipHint;

  @NonNull
  public final ImageView userAgreeImageView;

  @NonNull
  public final TextView userAgreeTextView;

  @NonNull
  public final ImageView userLogoImageView;

  /**
   * Last field and last lookup in bind; a missing vipTagTextView is reported only when every
   * earlier id in the sequence was found.
   */
  @NonNull
  public final TextView vipTagTextView;

  /**
   * Assigns each argument to the field of the same name and performs no checks of its own, so the
   * non-null guarantee comes from bind. Arguments are positional and long runs share a type, so
   * swapping two ImageView or TextView arguments still compiles but wires views to the wrong
   * fields; keep the parameter order, these assignments and the call in bind aligned.
   */
  public ActivityGoodSettingBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backImageView, @NonNull ImageView dailyReminderImageView,
      @NonNull TextView dailyReminderStatusTextView, @NonNull TextView dailyReminderTextView,
      @NonNull ImageView dataSyncImageView, @NonNull RelativeLayout dataSyncLayout,
      @NonNull TextView dataSyncTextView, @NonNull ImageView deleteAccountImageView,
      @NonNull RelativeLayout deleteAccountLayout, @NonNull TextView deleteAccountTextView,
      @NonNull ImageView deleteEnterImageView, @NonNull ImageView devImageView,
      @NonNull TextView devTextView, @NonNull ImageView enterImageView,
      @NonNull ImageView exportImageView, @NonNull TextView exportTextView,
      @NonNull ImageView feedBackImageView, @NonNull TextView feedBackTextView,
      @NonNull LinearLayout footerLayout, @NonNull TextView footerSloganTextView,
      @NonNull ImageView ivDailyReminderGo, @NonNull ImageView ivDevGo,
      @NonNull ImageView ivExportGo, @NonNull ImageView ivFeedbackGo,
      @NonNull ImageView ivLanguageGo, @NonNull ImageView ivLookGo, @NonNull ImageView ivPrivacyGo,
      @NonNull ImageView ivScoreGo, @NonNull ImageView ivSearchGo, @NonNull ImageView ivShareGo,
      @NonNull ImageView ivSpreadJoyGo, @NonNull ImageView ivStarMapGo,
      @NonNull ImageView ivTrashGo, @NonNull ImageView ivUserGo,
      @NonNull ImageView languageImageView, @NonNull TextView languageNameTextView,
      @NonNull TextView languageTextView, @NonNull ImageView logoutImageView,
      @NonNull RelativeLayout logoutLayout, @NonNull TextView logoutTextView,
      @NonNull RoundLinearLayout logoutView, @NonNull ImageView lookImageView,
      @NonNull TextView lookTextView, @NonNull RoundLinearLayout menuTopLayout,
      @NonNull ImageView privacyImageView, @NonNull RelativeLayout privacyLayout,
      @NonNull TextView privacyTextView, @NonNull RelativeLayout rlDailyReminder,
      @NonNull RelativeLayout rlDev, @NonNull RelativeLayout rlExport,
      @NonNull RelativeLayout rlFeedback, @NonNull RelativeLayout rlLanguage,
      @NonNull RelativeLayout rlLook, @NonNull RelativeLayout rlScore,
      @NonNull RelativeLayout rlSearch, @NonNull RelativeLayout rlShare,
      @NonNull RelativeLayout rlSpreadJoy, @NonNull RelativeLayout rlStarMap,
      @NonNull RelativeLayout rlTop, @NonNull RelativeLayout rlTrash, @NonNull RelativeLayout rlUser,
      @NonNull RelativeLayout rootLayout, @NonNull ImageView scoreImageView,
      @NonNull TextView scoreTextView, @NonNull ImageView searchImageView,
      @NonNull TextView searchTextView, @NonNull RoundLinearLayout sectionDataLayout,
      @NonNull RoundLinearLayout sectionFeatureLayout,
      @NonNull RoundLinearLayout sectionLegalLayout,
      @NonNull RoundLinearLayout sectionPromotionLayout,
      @NonNull RoundLinearLayout sectionSocialLayout, @NonNull TextView settingTitleTextView,
      @NonNull ImageView shareImageView, @NonNull TextView shareTextView,
      @NonNull TextView skinNameTextView, @NonNull ImageView spreadJoyImageView,
      @NonNull TextView spreadJoyTextView, @NonNull ImageView starMapImageView,
      @NonNull ImageView starMapNewIconView, @NonNull TextView starMapTextView,
      @NonNull ImageView trashImageView, @NonNull TextView trashTextView,
      @NonNull GradientTextView tvBeVip, @NonNull GradientTextView tvVip,
      @NonNull TextView tvVipHint, @NonNull ImageView userAgreeImageView,
      @NonNull TextView userAgreeTextView, @NonNull ImageView userLogoImageView,
      @NonNull TextView vipTagTextView) {
    this.rootView = rootView;
    this.backImageView = backImageView;
    this.dailyReminderImageView = dailyReminderImageView;
    this.dailyReminderStatusTextView = dailyReminderStatusTextView;
    this.dailyReminderTextView = dailyReminderTextView;
    this.dataSyncImageView = dataSyncImageView;
    this.dataSyncLayout = dataSyncLayout;
    this.dataSyncTextView = dataSyncTextView;
    this.deleteAccountImageView = deleteAccountImageView;
    this.deleteAccountLayout = deleteAccountLayout;
    this.deleteAccountTextView = deleteAccountTextView;
    this.deleteEnterImageView = deleteEnterImageView;
    this.devImageView = devImageView;
    this.devTextView = devTextView;
    this.enterImageView = enterImageView;
    this.exportImageView = exportImageView;
    this.exportTextView = exportTextView;
    this.feedBackImageView = feedBackImageView;
    this.feedBackTextView = feedBackTextView;
    this.footerLayout = footerLayout;
    this.footerSloganTextView = footerSloganTextView;
    this.ivDailyReminderGo = ivDailyReminderGo;
    this.ivDevGo = ivDevGo;
    this.ivExportGo = ivExportGo;
    this.ivFeedbackGo = ivFeedbackGo;
    this.ivLanguageGo = ivLanguageGo;
    this.ivLookGo = ivLookGo;
    this.ivPrivacyGo = ivPrivacyGo;
    this.ivScoreGo = ivScoreGo;
    this.ivSearchGo = ivSearchGo;
    this.ivShareGo = ivShareGo;
    this.ivSpreadJoyGo = ivSpreadJoyGo;
    this.ivStarMapGo = ivStarMapGo;
    this.ivTrashGo = ivTrashGo;
    this.ivUserGo = ivUserGo;
    this.languageImageView = languageImageView;
    this.languageNameTextView = languageNameTextView;
    this.languageTextView = languageTextView;
    this.logoutImageView = logoutImageView;
    this.logoutLayout = logoutLayout;
    this.logoutTextView = logoutTextView;
    this.logoutView = logoutView;
    this.lookImageView = lookImageView;
    this.lookTextView = lookTextView;
    this.menuTopLayout = menuTopLayout;
    this.privacyImageView = privacyImageView;
    this.privacyLayout = privacyLayout;
    this.privacyTextView = privacyTextView;
    this.rlDailyReminder = rlDailyReminder;
    this.rlDev = rlDev;
    this.rlExport = rlExport;
    this.rlFeedback = rlFeedback;
    this.rlLanguage = rlLanguage;
    this.rlLook = rlLook;
    this.rlScore = rlScore;
    this.rlSearch = rlSearch;
    this.rlShare = rlShare;
    this.rlSpreadJoy = rlSpreadJoy;
    this.rlStarMap = rlStarMap;
    this.rlTop = rlTop;
    this.rlTrash = rlTrash;
    this.rlUser = rlUser;
    // When bind is the caller this receives the same object as rootView, taken from the cast in
    // bind.
    this.rootLayout = rootLayout;
    this.scoreImageView = scoreImageView;
    this.scoreTextView = scoreTextView;
    this.searchImageView = searchImageView;
    this.searchTextView = searchTextView;
    this.sectionDataLayout = sectionDataLayout;
    this.sectionFeatureLayout = sectionFeatureLayout;
    this.sectionLegalLayout = sectionLegalLayout;
    this.sectionPromotionLayout = sectionPromotionLayout;
    this.sectionSocialLayout = sectionSocialLayout;
    this.settingTitleTextView = settingTitleTextView;
    this.shareImageView = shareImageView;
    this.shareTextView = shareTextView;
    this.skinNameTextView = skinNameTextView;
    this.spreadJoyImageView = spreadJoyImageView;
    this.spreadJoyTextView = spreadJoyTextView;
    this.starMapImageView = starMapImageView;
    this.starMapNewIconView = starMapNewIconView;
    this.starMapTextView = starMapTextView;
    this.trashImageView = trashImageView;
    this.trashTextView = trashTextView;
    this.tvBeVip = tvBeVip;
    this.tvVip = tvVip;
    this.tvVipHint = tvVipHint;
    this.userAgreeImageView = userAgreeImageView;
    this.userAgreeTextView = userAgreeTextView;
    this.userLogoImageView = userLogoImageView;
    this.vipTagTextView = vipTagTextView;
  }

  /**
   * Returns the root as a RelativeLayout, the exact object bind received, so no further cast is
   * needed by callers that add it to an activity or a container.
   */
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so nothing is attached and the root's layout parameters from the XML
   * are not resolved against any container; this is the same as calling the three-argument form
   * with null and false.
   */
  @NonNull
  public static ActivityGoodSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always passes false to LayoutInflater.inflate and adds the root to parent itself when
   * attachToParent is true, because with true the inflater would return parent instead of the
   * layout root, and bind needs the layout root. parent is still passed so the root gets layout
   * parameters suited to that container. parent must be non-null whenever attachToParent is true,
   * since that path dereferences it.
   */
  @NonNull
  public static ActivityGoodSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Example: inflate(inflater, container, true) inflates against container, receives the new
    // RelativeLayout, adds it to container on the next lines, then binds that RelativeLayout and
    // not container.
    View root = inflater.inflate(R.layout.activity_good_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the optional addView, so if a required id is missing the exception is
    // thrown after the root has already been added to parent.
    return bind(root);
  }

  /**
   * Works on any already inflated view, not only one produced by inflate above; the view must be a
   * RelativeLayout and must hold every required id among its descendants, otherwise this method
   * throws instead of returning.
   */
  @NonNull
  public static ActivityGoodSettingBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up; each step sets it before searching, so when a null
    // check breaks out of the block it still names the view that was missing, and the code after
    // the block turns it into the error message.
    int id;
    // Labeled block used as a forward jump: each failed null check breaks to the code after the
    // block, and the only normal way out is the return at its end, so reaching past the block
    // means exactly one lookup came back null.
    missingId: {
      id = R.id.backImageView;
      // findChildViewById is generic, so the ImageView type comes from this assignment and a view
      // with this id of an unrelated class raises ClassCastException here. Lookups run top to
      // bottom, so when several ids are missing the message names the first in this order.
      ImageView backImageView = ViewBindings.findChildViewById(rootView, id);
      if (backImageView == null) {
        break missingId;
      }

      id = R.id.dailyReminderImageView;
      ImageView dailyReminderImageView = ViewBindings.findChildViewById(rootView, id);
      if (dailyReminderImageView == null) {
        break missingId;
      }

      id = R.id.dailyReminderStatusTextView;
      // Same pattern for text views: a view with this id passes if it is a TextView or a subclass
      // of one, and a null result jumps to the error path with id still set to
      // R.id.dailyReminderStatusTextView.
      TextView dailyReminderStatusTextView = ViewBindings.findChildViewById(rootView, id);
      if (dailyReminderStatusTextView == null) {
        break missingId;
      }

      id = R.id.dailyReminderTextView;
      TextView dailyReminderTextView = ViewBindings.findChildViewById(rootView, id);
      if (dailyReminderTextView == null) {
        break missingId;
      }

      id = R.id.dataSyncImageView;
      ImageView dataSyncImageView = ViewBindings.findChildViewById(rootView, id);
      if (dataSyncImageView == null) {
        break missingId;
      }

      id = R.id.dataSyncLayout;
      RelativeLayout dataSyncLayout = ViewBindings.findChildViewById(rootView, id);
      if (dataSyncLayout == null) {
        break missingId;
      }

      id = R.id.dataSyncTextView;
      TextView dataSyncTextView = ViewBindings.findChildViewById(rootView, id);
      if (dataSyncTextView == null) {
        break missingId;
      }

      id = R.id.deleteAccountImageView;
      ImageView deleteAccountImageView = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountImageView == null) {
        break missingId;
      }

      id = R.id.deleteAccountLayout;
      RelativeLayout deleteAccountLayout = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountLayout == null) {
        break missingId;
      }

      id = R.id.deleteAccountTextView;
      TextView deleteAccountTextView = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountTextView == null) {
        break missingId;
      }

      id = R.id.deleteEnterImageView;
      ImageView deleteEnterImageView = ViewBindings.findChildViewById(rootView, id);
      if (deleteEnterImageView == null) {
        break missingId;
      }

      id = R.id.devImageView;
      ImageView devImageView = ViewBindings.findChildViewById(rootView, id);
      if (devImageView == null) {
        break missingId;
      }

      id = R.id.devTextView;
      TextView devTextView = ViewBindings.findChildViewById(rootView, id);
      if (devTextView == null) {
        break missingId;
      }

      id = R.id.enterImageView;
      ImageView enterImageView = ViewBindings.findChildViewById(rootView, id);
      if (enterImageView == null) {
        break missingId;
      }

      id = R.id.exportImageView;
      ImageView exportImageView = ViewBindings.findChildViewById(rootView, id);
      if (exportImageView == null) {
        break missingId;
      }

      id = R.id.exportTextView;
      TextView exportTextView = ViewBindings.findChildViewById(rootView, id);
      if (exportTextView == null) {
        break missingId;
      }

      id = R.id.feedBackImageView;
      ImageView feedBackImageView = ViewBindings.findChildViewById(rootView, id);
      if (feedBackImageView == null) {
        break missingId;
      }

      id = R.id.feedBackTextView;
      TextView feedBackTextView = ViewBindings.findChildViewById(rootView, id);
      if (feedBackTextView == null) {
        break missingId;
      }

      id = R.id.footerLayout;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.footerSloganTextView;
      TextView footerSloganTextView = ViewBindings.findChildViewById(rootView, id);
      if (footerSloganTextView == null) {
        break missingId;
      }

      // Field and id naming diverge from here: the Java name is camelCase but the id is
      // R.id.iv_daily_reminder_go, so search by id when matching a field to its element in the
      // layout.
      id = R.id.iv_daily_reminder_go;
      ImageView ivDailyReminderGo = ViewBindings.findChildViewById(rootView, id);
      if (ivDailyReminderGo == null) {
        break missingId;
      }

      id = R.id.iv_dev_go;
      ImageView ivDevGo = ViewBindings.findChildViewById(rootView, id);
      if (ivDevGo == null) {
        break missingId;
      }

      id = R.id.iv_export_go;
      ImageView ivExportGo = ViewBindings.findChildViewById(rootView, id);
      if (ivExportGo == null) {
        break missingId;
      }

      id = R.id.iv_feedback_go;
      ImageView ivFeedbackGo = ViewBindings.findChildViewById(rootView, id);
      if (ivFeedbackGo == null) {
        break missingId;
      }

      // This id is camelCase, unlike its snake_case neighbours; the name used here has to match
      // the layout exactly, whichever style it follows.
      id = R.id.ivLanguageGo;
      ImageView ivLanguageGo = ViewBindings.findChildViewById(rootView, id);
      if (ivLanguageGo == null) {
        break missingId;
      }

      id = R.id.iv_look_go;
      ImageView ivLookGo = ViewBindings.findChildViewById(rootView, id);
      if (ivLookGo == null) {
        break missingId;
      }

      id = R.id.iv_privacy_go;
      ImageView ivPrivacyGo = ViewBindings.findChildViewById(rootView, id);
      if (ivPrivacyGo == null) {
        break missingId;
      }

      id = R.id.iv_score_go;
      ImageView ivScoreGo = ViewBindings.findChildViewById(rootView, id);
      if (ivScoreGo == null) {
        break missingId;
      }

      id = R.id.iv_search_go;
      ImageView ivSearchGo = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchGo == null) {
        break missingId;
      }

      id = R.id.iv_share_go;
      ImageView ivShareGo = ViewBindings.findChildViewById(rootView, id);
      if (ivShareGo == null) {
        break missingId;
      }

      id = R.id.ivSpreadJoyGo;
      ImageView ivSpreadJoyGo = ViewBindings.findChildViewById(rootView, id);
      if (ivSpreadJoyGo == null) {
        break missingId;
      }

      id = R.id.iv_star_map_go;
      ImageView ivStarMapGo = ViewBindings.findChildViewById(rootView, id);
      if (ivStarMapGo == null) {
        break missingId;
      }

      id = R.id.iv_trash_go;
      ImageView ivTrashGo = ViewBindings.findChildViewById(rootView, id);
      if (ivTrashGo == null) {
        break missingId;
      }

      id = R.id.iv_user_go;
      ImageView ivUserGo = ViewBindings.findChildViewById(rootView, id);
      if (ivUserGo == null) {
        break missingId;
      }

      id = R.id.languageImageView;
      ImageView languageImageView = ViewBindings.findChildViewById(rootView, id);
      if (languageImageView == null) {
        break missingId;
      }

      id = R.id.languageNameTextView;
      TextView languageNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (languageNameTextView == null) {
        break missingId;
      }

      id = R.id.languageTextView;
      TextView languageTextView = ViewBindings.findChildViewById(rootView, id);
      if (languageTextView == null) {
        break missingId;
      }

      id = R.id.logoutImageView;
      ImageView logoutImageView = ViewBindings.findChildViewById(rootView, id);
      if (logoutImageView == null) {
        break missingId;
      }

      id = R.id.logoutLayout;
      RelativeLayout logoutLayout = ViewBindings.findChildViewById(rootView, id);
      if (logoutLayout == null) {
        break missingId;
      }

      id = R.id.logoutTextView;
      TextView logoutTextView = ViewBindings.findChildViewById(rootView, id);
      if (logoutTextView == null) {
        break missingId;
      }

      id = R.id.logoutView;
      RoundLinearLayout logoutView = ViewBindings.findChildViewById(rootView, id);
      if (logoutView == null) {
        break missingId;
      }

      id = R.id.lookImageView;
      ImageView lookImageView = ViewBindings.findChildViewById(rootView, id);
      if (lookImageView == null) {
        break missingId;
      }

      id = R.id.lookTextView;
      TextView lookTextView = ViewBindings.findChildViewById(rootView, id);
      if (lookTextView == null) {
        break missingId;
      }

      id = R.id.menuTopLayout;
      RoundLinearLayout menuTopLayout = ViewBindings.findChildViewById(rootView, id);
      if (menuTopLayout == null) {
        break missingId;
      }

      id = R.id.privacyImageView;
      ImageView privacyImageView = ViewBindings.findChildViewById(rootView, id);
      if (privacyImageView == null) {
        break missingId;
      }

      id = R.id.privacyLayout;
      RelativeLayout privacyLayout = ViewBindings.findChildViewById(rootView, id);
      if (privacyLayout == null) {
        break missingId;
      }

      id = R.id.privacyTextView;
      TextView privacyTextView = ViewBindings.findChildViewById(rootView, id);
      if (privacyTextView == null) {
        break missingId;
      }

      // The rl fields follow the same mixed scheme: rl_daily_reminder here, but rlLanguage and
      // rlSpreadJoy further down.
      id = R.id.rl_daily_reminder;
      RelativeLayout rlDailyReminder = ViewBindings.findChildViewById(rootView, id);
      if (rlDailyReminder == null) {
        break missingId;
      }

      id = R.id.rl_dev;
      RelativeLayout rlDev = ViewBindings.findChildViewById(rootView, id);
      if (rlDev == null) {
        break missingId;
      }

      id = R.id.rl_export;
      RelativeLayout rlExport = ViewBindings.findChildViewById(rootView, id);
      if (rlExport == null) {
        break missingId;
      }

      id = R.id.rl_feedback;
      RelativeLayout rlFeedback = ViewBindings.findChildViewById(rootView, id);
      if (rlFeedback == null) {
        break missingId;
      }

      id = R.id.rlLanguage;
      RelativeLayout rlLanguage = ViewBindings.findChildViewById(rootView, id);
      if (rlLanguage == null) {
        break missingId;
      }

      id = R.id.rl_look;
      RelativeLayout rlLook = ViewBindings.findChildViewById(rootView, id);
      if (rlLook == null) {
        break missingId;
      }

      id = R.id.rl_score;
      RelativeLayout rlScore = ViewBindings.findChildViewById(rootView, id);
      if (rlScore == null) {
        break missingId;
      }

      id = R.id.rl_search;
      RelativeLayout rlSearch = ViewBindings.findChildViewById(rootView, id);
      if (rlSearch == null) {
        break missingId;
      }

      id = R.id.rl_share;
      RelativeLayout rlShare = ViewBindings.findChildViewById(rootView, id);
      if (rlShare == null) {
        break missingId;
      }

      id = R.id.rlSpreadJoy;
      RelativeLayout rlSpreadJoy = ViewBindings.findChildViewById(rootView, id);
      if (rlSpreadJoy == null) {
        break missingId;
      }

      id = R.id.rl_star_map;
      RelativeLayout rlStarMap = ViewBindings.findChildViewById(rootView, id);
      if (rlStarMap == null) {
        break missingId;
      }

      // rlTop is required like every other view; the binding cannot be built from a layout variant
      // that leaves it out.
      id = R.id.rl_top;
      RelativeLayout rlTop = ViewBindings.findChildViewById(rootView, id);
      if (rlTop == null) {
        break missingId;
      }

      id = R.id.rl_trash;
      RelativeLayout rlTrash = ViewBindings.findChildViewById(rootView, id);
      if (rlTrash == null) {
        break missingId;
      }

      id = R.id.rl_user;
      RelativeLayout rlUser = ViewBindings.findChildViewById(rootView, id);
      if (rlUser == null) {
        break missingId;
      }

      // The root is taken by a cast, not a lookup; if the view passed in is not a RelativeLayout
      // this throws ClassCastException here, after all earlier lookups have succeeded and before
      // the remaining ones run, so the missing-id message never appears for that case.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.scoreImageView;
      ImageView scoreImageView = ViewBindings.findChildViewById(rootView, id);
      if (scoreImageView == null) {
        break missingId;
      }

      id = R.id.scoreTextView;
      TextView scoreTextView = ViewBindings.findChildViewById(rootView, id);
      if (scoreTextView == null) {
        break missingId;
      }

      id = R.id.searchImageView;
      ImageView searchImageView = ViewBindings.findChildViewById(rootView, id);
      if (searchImageView == null) {
        break missingId;
      }

      id = R.id.searchTextView;
      TextView searchTextView = ViewBindings.findChildViewById(rootView, id);
      if (searchTextView == null) {
        break missingId;
      }

      // The five section lookups, like menuTopLayout and logoutView, assign to RoundLinearLayout,
      // so each id must belong to that class or a subclass in the layout.
      id = R.id.sectionDataLayout;
      RoundLinearLayout sectionDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (sectionDataLayout == null) {
        break missingId;
      }

      id = R.id.sectionFeatureLayout;
      RoundLinearLayout sectionFeatureLayout = ViewBindings.findChildViewById(rootView, id);
      if (sectionFeatureLayout == null) {
        break missingId;
      }

      id = R.id.sectionLegalLayout;
      RoundLinearLayout sectionLegalLayout = ViewBindings.findChildViewById(rootView, id);
      if (sectionLegalLayout == null) {
        break missingId;
      }

      id = R.id.sectionPromotionLayout;
      RoundLinearLayout sectionPromotionLayout = ViewBindings.findChildViewById(rootView, id);
      if (sectionPromotionLayout == null) {
        break missingId;
      }

      id = R.id.sectionSocialLayout;
      RoundLinearLayout sectionSocialLayout = ViewBindings.findChildViewById(rootView, id);
      if (sectionSocialLayout == null) {
        break missingId;
      }

      id = R.id.settingTitleTextView;
      TextView settingTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (settingTitleTextView == null) {
        break missingId;
      }

      id = R.id.shareImageView;
      ImageView shareImageView = ViewBindings.findChildViewById(rootView, id);
      if (shareImageView == null) {
        break missingId;
      }

      id = R.id.shareTextView;
      TextView shareTextView = ViewBindings.findChildViewById(rootView, id);
      if (shareTextView == null) {
        break missingId;
      }

      id = R.id.skinNameTextView;
      TextView skinNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (skinNameTextView == null) {
        break missingId;
      }

      id = R.id.spreadJoyImageView;
      ImageView spreadJoyImageView = ViewBindings.findChildViewById(rootView, id);
      if (spreadJoyImageView == null) {
        break missingId;
      }

      id = R.id.spreadJoyTextView;
      TextView spreadJoyTextView = ViewBindings.findChildViewById(rootView, id);
      if (spreadJoyTextView == null) {
        break missingId;
      }

      id = R.id.starMapImageView;
      ImageView starMapImageView = ViewBindings.findChildViewById(rootView, id);
      if (starMapImageView == null) {
        break missingId;
      }

      id = R.id.starMapNewIconView;
      ImageView starMapNewIconView = ViewBindings.findChildViewById(rootView, id);
      if (starMapNewIconView == null) {
        break missingId;
      }

      id = R.id.starMapTextView;
      TextView starMapTextView = ViewBindings.findChildViewById(rootView, id);
      if (starMapTextView == null) {
        break missingId;
      }

      id = R.id.trashImageView;
      ImageView trashImageView = ViewBindings.findChildViewById(rootView, id);
      if (trashImageView == null) {
        break missingId;
      }

      id = R.id.trashTextView;
      TextView trashTextView = ViewBindings.findChildViewById(rootView, id);
      if (trashTextView == null) {
        break missingId;
      }

      // Looked up by R.id.tv_be_vip and assigned to GradientTextView, so the layout must declare
      // that class for this id; a plain TextView there would fail the assignment.
      id = R.id.tv_be_vip;
      GradientTextView tvBeVip = ViewBindings.findChildViewById(rootView, id);
      if (tvBeVip == null) {
        break missingId;
      }

      id = R.id.tv_vip;
      GradientTextView tvVip = ViewBindings.findChildViewById(rootView, id);
      if (tvVip == null) {
        break missingId;
      }

      // tvVipHint sits between the two GradientTextView lookups in meaning but is a plain
      // TextView, so changing its class in the layout to GradientTextView would still pass while
      // the reverse change for tvVip would not.
      id = R.id.tv_vip_hint;
      TextView tvVipHint = ViewBindings.findChildViewById(rootView, id);
      if (tvVipHint == null) {
        break missingId;
      }

      id = R.id.userAgreeImageView;
      ImageView userAgreeImageView = ViewBindings.findChildViewById(rootView, id);
      if (userAgreeImageView == null) {
        break missingId;
      }

      id = R.id.userAgreeTextView;
      TextView userAgreeTextView = ViewBindings.findChildViewById(rootView, id);
      if (userAgreeTextView == null) {
        break missingId;
      }

      id = R.id.userLogoImageView;
      ImageView userLogoImageView = ViewBindings.findChildViewById(rootView, id);
      if (userLogoImageView == null) {
        break missingId;
      }

      id = R.id.vipTagTextView;
      TextView vipTagTextView = ViewBindings.findChildViewById(rootView, id);
      if (vipTagTextView == null) {
        break missingId;
      }

      // Reached only when every lookup found its view; this second cast of rootView cannot fail
      // because the identical cast above already succeeded, and the arguments follow the
      // constructor's parameter order exactly.
      return new ActivityGoodSettingBinding((RelativeLayout) rootView, backImageView,
          dailyReminderImageView, dailyReminderStatusTextView, dailyReminderTextView,
          dataSyncImageView, dataSyncLayout, dataSyncTextView, deleteAccountImageView,
          deleteAccountLayout, deleteAccountTextView, deleteEnterImageView, devImageView,
          devTextView, enterImageView, exportImageView, exportTextView, feedBackImageView,
          feedBackTextView, footerLayout, footerSloganTextView, ivDailyReminderGo, ivDevGo,
          ivExportGo, ivFeedbackGo, ivLanguageGo, ivLookGo, ivPrivacyGo, ivScoreGo, ivSearchGo,
          ivShareGo, ivSpreadJoyGo, ivStarMapGo, ivTrashGo, ivUserGo, languageImageView,
          languageNameTextView, languageTextView, logoutImageView, logoutLayout, logoutTextView,
          logoutView, lookImageView, lookTextView, menuTopLayout, privacyImageView, privacyLayout,
          privacyTextView, rlDailyReminder, rlDev, rlExport, rlFeedback, rlLanguage, rlLook,
          rlScore, rlSearch, rlShare, rlSpreadJoy, rlStarMap, rlTop, rlTrash, rlUser, rootLayout,
          scoreImageView, scoreTextView, searchImageView, searchTextView, sectionDataLayout,
          sectionFeatureLayout, sectionLegalLayout, sectionPromotionLayout, sectionSocialLayout,
          settingTitleTextView, shareImageView, shareTextView, skinNameTextView, spreadJoyImageView,
          spreadJoyTextView, starMapImageView, starMapNewIconView, starMapTextView, trashImageView,
          trashTextView, tvBeVip, tvVip, tvVipHint, userAgreeImageView, userAgreeTextView,
          userLogoImageView, vipTagTextView);
    }
    // Runs only after a break, with id still naming the first missing view; getResourceName turns
    // that number into its full resource name in package:type/entry form, so the message
    // identifies the view rather than showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is thrown rather than signalled by a null return, so callers never receive a
    // partly filled binding; the message is the fixed prefix followed by the resource name built
    // just above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

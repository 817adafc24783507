/*
 * Sets up a screen holding a code input field and an exchange button by inflating
 * R.layout.activity_vip_exchange into an ExchangeVipBinding in onCreate, then handing control to
 * BaseActivity's onCreate. The other overrides read the binding field: getLayoutView returns its
 * root, initView paints backgrounds, text colours and images from SkinManager by key, and
 * setListener attaches click listeners to the exchange button and back image. Because binding is
 * assigned just before super.onCreate, any of these overrides reached from that call find it set;
 * reached earlier, each one throws an uninitialized-property error instead. findView and initData
 * do nothing.
 */
package cn.soldalia.activity;

import common.AppUtils;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.skin2.SkinManager;
import app.main.LocaleUtil;
import app.ui.ClickHandler;
import app.ui.MultiClickListener;

import cn.soldalia.notes.R;
import cn.soldalia.widget.EmojiKonfettView;
import cn.soldalia.widget.RoundRelativeLayout;

import databinding.ExchangeVipBinding;

import runtime.KotlinIntrinsics;

import dramero.github.io.baselib.base.BaseActivity;

/**
 * 兑换码
 */
public final class GoodExchangeVipActivity extends BaseActivity {

    /**
     * Filled only in onCreate; every read in this class checks it for null first and throws an
     * uninitialized-property error through KotlinIntrinsics when it is still unset.
     */
    public ExchangeVipBinding binding;

    /**
     * Empty because the views are resolved in onCreate through the binding rather than looked up
     * here.
     */
    @Override
    public final void findView() {

    }

    /**
     * Returns the inflated root held by the binding, so the screen shows the same view tree that
     * onCreate checked; checkExpressionNotNull throws if that root is null.
     */
    @Override
    public final View getLayoutView() {
        ExchangeVipBinding exchangeVipBinding = this.binding;
        if (exchangeVipBinding == null) {
            KotlinIntrinsics.throwUninitializedProperty("binding");
            throw null;
        }
        ConstraintLayout constraintLayout = exchangeVipBinding.root;
        KotlinIntrinsics.checkExpressionNotNull("binding.root", constraintLayout);
        return constraintLayout;
    }

    @Override
    public final void initData() {

    }

    /**
     * Each step re-reads this.binding and null-checks it separately; skin resources are fetched by
     * string key from the SkinManager singleton at the moment this runs, so the current skin
     * decides what is shown.
     */
    @Override
    public final void initView() {
        ExchangeVipBinding exchangeVipBinding = this.binding;
        if (exchangeVipBinding == null) {
            KotlinIntrinsics.throwUninitializedProperty("binding");
            throw null;
        }
        exchangeVipBinding.backgroundLayout.setBackground(SkinManager.getInstance().getDrawable("skin_bg_good_note_default"));
        ExchangeVipBinding exchangeVipBinding2 = this.binding;
        if (exchangeVipBinding2 == null) {
            KotlinIntrinsics.throwUninitializedProperty("binding");
            throw null;
        }
        // titleTextView here and titleView below both take the colour stored under
        // skin_title_color.
        exchangeVipBinding2.titleTextView.setTextColor(SkinManager.getInstance().getColor("skin_title_color"));
        ExchangeVipBinding exchangeVipBinding3 = this.binding;
        if (exchangeVipBinding3 == null) {
            KotlinIntrinsics.throwUninitializedProperty("binding");
            throw null;
        }
        exchangeVipBinding3.backImageView.setImageDrawable(SkinManager.getInstance().getDrawable("skin_good_back"));
        ExchangeVipBinding exchangeVipBinding4 = this.binding;
        if (exchangeVipBinding4 == null) {
            KotlinIntrinsics.throwUninitializedProperty("binding");
            throw null;
        }
        exchangeVipBinding4.centerLayout.setBackground(SkinManager.getInstance().getDrawable("skin_bg_good_item_trash"));
        ExchangeVipBinding exchangeVipBinding5 = this.binding;
        if (exchangeVipBinding5 == null) {
            KotlinIntrinsics.throwUninitializedProperty("binding");
            throw null;
        }
        exchangeVipBinding5.titleView.setTextColor(SkinManager.getInstance().getColor("skin_title_color"));
        ExchangeVipBinding exchangeVipBinding6 = this.binding;
        if (exchangeVipBinding6 == null) {
            KotlinIntrinsics.throwUninitializedProperty("binding");
            throw null;
        }
        // The logo drawable is set for every locale first; the locale test that follows may then
        // hide it.
        exchangeVipBinding6.bottomLogoImageView.setImageDrawable(SkinManager.getInstance().getDrawable("skin_bottom_code_exchange"));
        // Outside Chinese locales the bottom logo is hidden. As View.GONE, the logo also gives up
        // its space in the layout.
        if (!LocaleUtil.isChinese()) {
            ExchangeVipBinding exchangeVipBinding7 = this.binding;
            if (exchangeVipBinding7 != null) {
                exchangeVipBinding7.bottomLogoImageView.setVisibility(View.GONE);
            } else {
                KotlinIntrinsics.throwUninitializedProperty("binding");
                throw null;
            }
        }
    }

    /**
     * What each click does lives in ClickHandler and MultiClickListener; both receive this
     * activity plus a fixed integer passed to their constructor.
     */
    @Override
    public final void setListener() {
        ExchangeVipBinding exchangeVipBinding = this.binding;
        if (exchangeVipBinding == null) {
            KotlinIntrinsics.throwUninitializedProperty("binding");
            throw null;
        }
        exchangeVipBinding.exchangeButton.setOnClickListener(new ClickHandler(this, 2));
        ExchangeVipBinding exchangeVipBinding2 = this.binding;
        if (exchangeVipBinding2 != null) {
            exchangeVipBinding2.backImageView.setOnClickListener(new MultiClickListener(this, 1));
        } else {
            KotlinIntrinsics.throwUninitializedProperty("binding");
            throw null;
        }
    }

    /**
     * Returns -1, where GoodTrashActivity returns a layout resource id; this screen supplies its
     * view through getLayoutView instead.
     */
    @Override
    public final int getLayout() {
        return -1;
    }

    /**
     * Inflating with a null parent and attachToRoot false yields a detached tree whose root layout
     * parameters are not applied to any parent. The binding must be complete before super.onCreate
     * runs, since the other overrides read it.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        ConstraintLayout constraintLayout2;

        // Inflate the layout and bind every required child view; a missing one aborts with its id
        View inflate = getLayoutInflater().inflate(R.layout.activity_vip_exchange, null, false);
        // viewId is moved to the next id before each lookup, so when the chain falls through it
        // names the first view that was not found. For example, if bottomLogoImageView,
        // celebrationKonfettiView and centerLayout are present but codeEditText is not, viewId
        // holds R.id.codeEditText at the throw.
        int viewId = R.id.bottomLogoImageView;
        ImageView imageView2 = (ImageView) AppUtils.findChildViewById(R.id.bottomLogoImageView, inflate);
        if (imageView2 != null) {
            viewId = R.id.celebrationKonfettiView;
            EmojiKonfettView emojiKonfettView = (EmojiKonfettView) AppUtils.findChildViewById(R.id.celebrationKonfettiView, inflate);
            if (emojiKonfettView != null) {
                viewId = R.id.centerLayout;
                RoundRelativeLayout roundRelativeLayout = (RoundRelativeLayout) AppUtils.findChildViewById(R.id.centerLayout, inflate);
                if (roundRelativeLayout != null) {
                    viewId = R.id.codeEditText;
                    EditText editText = (EditText) AppUtils.findChildViewById(R.id.codeEditText, inflate);
                    if (editText != null) {
                        viewId = R.id.exchangeButton;
                        Button button = (Button) AppUtils.findChildViewById(R.id.exchangeButton, inflate);
                        if (button != null) {
                            viewId = R.id.headerView;
                            RelativeLayout relativeLayout = (RelativeLayout) AppUtils.findChildViewById(R.id.headerView, inflate);
                            if (relativeLayout != null) {
                                viewId = R.id.iv_back;
                                ImageView imageView3 = (ImageView) AppUtils.findChildViewById(R.id.iv_back, inflate);
                                if (imageView3 != null) {
                                    viewId = R.id.iv_ok;
                                    ImageView imageView4 = (ImageView) AppUtils.findChildViewById(R.id.iv_ok, inflate);
                                    if (imageView4 != null) {
                                        // The inflated root is cast to ConstraintLayout here; a
                                        // layout whose root is another type fails with
                                        // ClassCastException rather than the missing-view error.
                                        constraintLayout2 = (ConstraintLayout) inflate;
                                        viewId = R.id.titleTextView;
                                        TextView textView = (TextView) AppUtils.findChildViewById(R.id.titleTextView, inflate);
                                        if (textView != null) {
                                            viewId = R.id.titleView;
                                            TextView textView2 = (TextView) AppUtils.findChildViewById(R.id.titleView, inflate);
                                            if (textView2 != null) {
                                                // The root ConstraintLayout goes in two argument
                                                // positions, so two binding fields point to the same
                                                // view object.
                                                this.binding = new ExchangeVipBinding(constraintLayout2, imageView2, emojiKonfettView, roundRelativeLayout, editText, button, imageView3, constraintLayout2, textView, textView2);
                                                // Reached only when all ten lookups succeed; on any
                                                // failure the exception below is thrown before the
                                                // base class's onCreate runs.
                                                super.onCreate(bundle);
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the full resource name, in the package:type/entry form, of the id
        // left in viewId.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(viewId)));
    }
}

/*
 * Shows a web page inside the app with a title bar, a back button and a load progress bar. A
 * caller opens it through start, which puts the url and title into the intent. initData reads them
 * back under the same keys, initView applies the title and the skin colors, and loadData loads the
 * url into the WebView. setListener attaches the progress handler, PageClient and the back button.
 */
package cn.soldalia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.soldalia.notes.R;

import dramero.github.io.baselib.base.BaseActivity;
import dramero.github.io.baselib.skin.SkinConfig;
import dramero.github.io.baselib.skin.SkinType;

import app.skin2.SkinManager;

import app.ui.AppHelpers;
import app.ui.ViewConfig;

public class GoodWebViewActivity extends BaseActivity {

    public WebView webView;
    public TextView titleTextView;
    public ImageView backImageView;

    public ProgressBar progressBar;
    public View bgView;
    /**
     * Both come from the intent extras and are null when the launching intent lacks them.
     */
    public String url;
    public String title;
    
    @Override
    public final int getLayout() {
        return R.layout.activity_good_webview;
    }

    @Override
    public final void findView() {
        webView = findViewById(R.id.webView);
        titleTextView = findViewById(R.id.titleTextView);
        backImageView = findViewById(R.id.backImageView);
        progressBar = findViewById(R.id.progressBar);
        bgView = findViewById(R.id.bg2);
    }

    @Override
    public final void initData() {
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
    }

    @Override
    public final void loadData() {
        super.loadData();
        // Relies on initData having already filled url from the intent.
        webView.loadUrl(url);
    }

    @Override
    public final void notifySkinChanged() {
        super.notifySkinChanged();

    }

    @Override
    public final void initView() {
        titleTextView.setText(title);
        // JavaScript and DOM storage are turned on so scripted pages can run and keep local
        // storage.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        bgView.setBackground(SkinManager.getInstance().getDrawable("skin_bg_good_note_default"));
        AppHelpers.setTextColorFromKey("skin_title_color", titleTextView);
        // Only on API levels above Q (29): dark and retro skins force dark rendering of web
        // content, and every other skin turns it off, so the page follows the app skin.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.Q) {
            int themeMode = SkinConfig.getCurrentSkinType();
            if (themeMode != SkinType.DARK_MODE && themeMode != SkinType.RETRO_SMS) {
                ViewConfig.disableForceDark(webView.getSettings());
            } else {
                ViewConfig.enableForceDark(webView.getSettings());
            }
        }

    }

    @Override
    public final void setListener() {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is made visible on every progress callback, so a later navigation shows
                // it again after an earlier load hid it; reaching 100 hides it.
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        // PageClient keeps tapped links inside this WebView and restyles pages once they finish
        // loading.
        webView.setWebViewClient(new PageClient());
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The extra keys used here must match the ones initData reads, or the activity opens with a
     * null url and title.
     */
    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, GoodWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

}

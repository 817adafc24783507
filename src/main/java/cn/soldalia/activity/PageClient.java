/*
 * Decides where tapped links go and restyles loaded pages for a phone screen.
 * shouldOverrideUrlLoading blocks one host, hands one custom scheme to another app and loads every
 * other url in the same WebView. onPageFinished then injects a CSS block into every page except
 * those from two hosts.
 */
package cn.soldalia.activity;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class PageClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Any url containing this host is consumed without loading, so such links do nothing.
        if (url.contains("txc.qq.com")) {
            return true;
        }

        try {
            // Links with this scheme go to whatever app handles ACTION_VIEW. If starting it
            // throws, for example because no app handles it, returning false lets the WebView deal
            // with the url itself.
            if (url.startsWith("weixin://")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                webView.getContext().startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        // Loading the url here and returning true keeps navigation inside this WebView instead of
        // leaving to a browser.
        webView.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Pages from these two hosts keep their own styling; a null url still gets the injected
        // CSS.
        if (url != null) {
            if (url.contains("friend.notes-site.example") || url.contains("notes-app.example")) {
                return;
            }
        }
        // Every rule uses !important so it wins over the page's own styles. The CSS sits inside a
        // single-quoted JavaScript string, so a single quote anywhere in it would break the
        // script.
        view.evaluateJavascript(
                "var style=document.createElement('style');" +
                        "style.type='text/css';" +
                        "style.innerHTML='" +
                        // 标题缩小
                        "h1{font-size:22px!important;line-height:1.3!important;word-break:break-all!important;}" +
                        "h2{font-size:18px!important;line-height:1.3!important;}" +
                        "h3{font-size:16px!important;}" +
                        // 正文缩小
                        "p,li{font-size:14px!important;line-height:1.8!important;}" +
                        "p:empty{display:none!important;}" +
                        "p br{display:none!important;}" +
                        // 左右边距
                        "body{padding:0 16px!important;}" +
                        // 间距缩小
                        ".entry-content>*{margin-top:8px!important;margin-bottom:8px!important;}" +
                        "ul,ol{padding-left:20px!important;}" +
                        "li{margin-bottom:4px!important;}" +
                        "h1,h2,h3{margin-top:16px!important;margin-bottom:8px!important;}" +
                        // 图片
                        "img{max-width:100%!important;height:auto!important;object-fit:contain!important;}" +
                        "';" +
                        "document.head.appendChild(style);",
                null
        );
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Leaves certificate errors to WebViewClient's default handling.
        super.onReceivedSslError(view, handler, error);
    }
}

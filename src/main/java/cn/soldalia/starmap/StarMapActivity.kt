/*
 * Hosts a full-screen WebView that loads the bundled star_map.html with JavaScript on and a bridge
 * object exposed under "Android". Once the page reports it is ready, onStarMapReady loads the map
 * data and passes it to renderMap as a JSON array. A failure becomes a localized message for
 * showMessage instead. onImageExported takes a picture the page sends back, saves it to the
 * gallery and toasts whether that worked.
 */
package cn.soldalia.starmap

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Base64
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import cn.soldalia.util.GoodToaster
import cn.soldalia.util.LanguageManager
import com.blankj.utilcode.util.ImageUtils
import org.json.JSONArray
import org.json.JSONObject

/**
 * 好事星图：页面 star_map.html 就绪后通过 StarMapJsBridge 回调，再把关键词交给页面绘制。
 */
class StarMapActivity : AppCompatActivity() {

    lateinit var webView: WebView

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webView = WebView(this)
        setContentView(webView)
        webView.settings.javaScriptEnabled = true
        // Page scripts reach the bridge as window.Android; the bridge holds this activity.
        webView.addJavascriptInterface(StarMapJsBridge(this), "Android")
        webView.loadUrl("file:///android_asset/star_map.html")
    }

    fun onStarMapReady() {
        // The callback may come from OkHttp's worker thread.
        StarMapDataManager.loadMapData { result ->
            runOnUiThread {
                result.onSuccess { items ->
                    val arr = JSONArray()
                    items.forEach {
                        // Each item becomes an object with keyword, category key, localized
                        // category name and weight. The weight is widened to double for JSON.
                        arr.put(JSONObject().put("keyword", it.keyword).put("category", it.category.jsonKey)
                            .put("name", it.category.displayName(LanguageManager.isChinese())).put("weight", it.weight.toDouble()))
                    }
                    // A JSONArray's toString is a valid JavaScript array literal, so it is spliced
                    // straight into the call, e.g.
                    // renderMap([{"keyword":"tea","weight":2.0,...}]).
                    webView.evaluateJavascript("renderMap($arr)", null)
                }.onFailure { e ->
                    webView.evaluateJavascript("showMessage(${JSONObject.quote(errorMessage(e))})", null)
                }
            }
        }
    }

    fun errorMessage(e: Throwable): String {
        val isChinese = LanguageManager.isChinese()
        // Only the two known star map errors get localized text; any other throwable is shown
        // through its toString.
        return when (e) {
            is StarMapError.NotEnough -> if (isChinese) "已记录${e.count}件好事，再记录${e.remaining}件即可生成星图"
            else "${e.count} good things so far. Write ${e.remaining} more to see your star map"
            is StarMapError.UsageLimitReached -> if (isChinese) "免费生成次数已用完，开通会员可继续生成"
            else "Free star maps used up. Become VIP to make more"
            else -> e.toString()
        }
    }

    fun onImageExported(base64: String) {
        // The page hands over its canvas as a PNG data URL body.
        val bytes = Base64.decode(base64, Base64.DEFAULT)
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        val saved = ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.PNG)
        val isChinese = LanguageManager.isChinese()
        // A non-null result from save2Album counts as saved; null gives the failure toast.
        GoodToaster.showToast(if (saved != null) (if (isChinese) "已保存到相册" else "Saved to gallery")
        else (if (isChinese) "保存失败" else "Save failed"))
    }
}

/*
 * Lets the star-map WebView page call back into StarMapActivity when the map is ready and when an
 * image export arrives as Base64.
 */
package cn.soldalia.starmap

import android.webkit.JavascriptInterface

class StarMapJsBridge(private val activity: StarMapActivity) {
    @JavascriptInterface
    fun onMapReady() {
        // JavascriptInterface calls arrive on a WebView thread, so UI work is posted to the main
        // thread.
        activity.runOnUiThread {
            activity.onStarMapReady()
        }
    }

    @JavascriptInterface
    fun onImageReady(base64: String) {
        activity.runOnUiThread {
            activity.onImageExported(base64)
        }
    }
}

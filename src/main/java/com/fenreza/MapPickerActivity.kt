/*
 * Lets the user pick a location on a web map page in a WebView and returns it as an activity
 * result. The page's script reaches the activity through the JsBridge object, which is registered
 * under the name "Android". When the page passes JSON to onLocationPicked, its fields are copied
 * into a result Intent under the companion keys and the activity finishes. JSON that cannot be
 * parsed, or pressing back, ends the activity with RESULT_CANCELED.
 */
package com.fenreza

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import org.json.JSONObject

/**
 * MapPickerActivity — WebView-based map page for picking a location.
 *
 * Loads [MAP_URL] in a WebView.
 * JavaScript calls Android.onLocationPicked(json) when the user
 * confirms a selection. The activity then finishes with the result.
 */
class MapPickerActivity : Activity() {

    /**
     * Callers read the returned Intent extras with these keys.
     */
    companion object {
        const val RESULT_LAT = "lat"
        const val RESULT_LNG = "lng"
        const val RESULT_ADDR = "addr"
        const val RESULT_COORD_SYSTEM = "coord_system"

        private const val MAP_URL = "https://maps.example/map.html"
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val webView = WebView(this)
        setContentView(webView)

        webView.settings.javaScriptEnabled = true
        // DOM storage and database support are turned on for the map page's scripts.
        webView.settings.domStorageEnabled = true
        webView.settings.databaseEnabled = true
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = WebChromeClient()

        // Register JS -> Java bridge
        webView.addJavascriptInterface(JsBridge(), "Android")

        webView.loadUrl(MAP_URL)
    }

    inner class JsBridge {
        /**
         * Only methods annotated like this one can be called from page script, and WebView calls
         * them on a background thread rather than the main thread.
         */
        @JavascriptInterface
        fun onLocationPicked(json: String) {
            try {
                val obj = JSONObject(json)
                val intent = Intent().apply {
                    // optString falls back to the given default for missing keys, so {"lat":"1"}
                    // yields an empty lng and addr and a coordSystem of "GCJ02"; numeric values
                    // are converted to text.
                    putExtra(RESULT_LAT, obj.optString("lat", ""))
                    putExtra(RESULT_LNG, obj.optString("lng", ""))
                    putExtra(RESULT_ADDR, obj.optString("addr", ""))
                    putExtra(RESULT_COORD_SYSTEM, obj.optString("coordSystem", "GCJ02"))
                }
                setResult(RESULT_OK, intent)
                finish()
            } catch (e: Exception) {
                setResult(RESULT_CANCELED)
                finish()
            }
        }
    }

    override fun onBackPressed() {
        // The canceled result is set before super, which finishes the activity.
        setResult(RESULT_CANCELED)
        super.onBackPressed()
    }
}

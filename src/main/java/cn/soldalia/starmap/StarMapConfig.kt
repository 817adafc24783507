/*
 * Exposes the API key through a getter that returns the same fixed string on every read.
 */
package cn.soldalia.starmap

object StarMapConfig {
    val API_KEY: String get() = "YOUR_API_KEY"
}

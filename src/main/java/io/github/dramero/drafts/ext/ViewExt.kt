/*
 * Visibility shorthands for View. Hiding uses GONE, which removes the view from layout.
 */
package io.github.dramero.drafts.ext

import android.view.View

fun View.beGone() {
    visibility = View.GONE
}

fun View.beVisible() {
    visibility = View.VISIBLE
}

fun View.beVisibleIf(isShow: Boolean) {
    visibility = if (isShow) View.VISIBLE else View.GONE
}

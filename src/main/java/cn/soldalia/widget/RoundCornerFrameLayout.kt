/*
 * FrameLayout subclass with no added behavior; @JvmOverloads generates its one- and two-argument
 * constructors.
 */
package cn.soldalia.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class RoundCornerFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs)

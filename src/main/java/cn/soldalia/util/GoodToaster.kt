/*
 * Shows a long toast pinned to the top of the screen, using the view_toast layout with text from a
 * string resource, from plain text, or from text with an inline image. Each overload inflates a
 * fresh view from the application context, then puts that view into one shared Toast instance and
 * shows it. The image overload turns a "[emoji]" placeholder into an ImageSpan, or appends the
 * image when the text has no placeholder.
 */
package cn.soldalia.util

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.DrawableRes

import cn.soldalia.SoldaLiaApplication
import cn.soldalia.notes.R

object GoodToaster {
    /**
     * Created on the first call and reused by every later call, so each call swaps this toast's
     * view instead of building a new Toast.
     */
    @JvmField
    var mToast: Toast? = null

    @JvmStatic
    fun showToast(msgRes: Int) {
        val mContext = SoldaLiaApplication.appContext
        val message = mContext.getString(msgRes)
        val inflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.view_toast, null)
        val mTextView: TextView = view.findViewById(R.id.tv_toast)
        mTextView.text = message
        if (mToast == null) {
            mToast = Toast(mContext)
        }
        mToast?.setGravity(Gravity.TOP, 0, 0)
        mToast?.duration = Toast.LENGTH_LONG
        mToast?.view = view
        mToast?.show()
    }

    @JvmStatic
    fun showToast(message: CharSequence) {
        val mContext = SoldaLiaApplication.appContext
        val inflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.view_toast, null)
        val mTextView: TextView = view.findViewById(R.id.tv_toast)
        mTextView.text = message
        if (mToast == null) {
            mToast = Toast(mContext)
        }
        mToast?.setGravity(Gravity.TOP, 0, 0)
        mToast?.duration = Toast.LENGTH_LONG
        mToast?.view = view
        mToast?.show()
    }

    @JvmStatic
    fun showToast(message: CharSequence,
                  @DrawableRes emoji: Int) {
        val mContext = SoldaLiaApplication.appContext
        val inflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.view_toast, null)
        val mTextView: TextView = view.findViewById(R.id.tv_toast)
        val spannedText = when {
            // A non-zero id means an image is wanted; zero goes to the branch that only strips
            // placeholders.
            emoji != 0 -> {
                val emojiDrawable = mContext.getDrawable(emoji)
                // If the drawable can't be loaded, the method returns early and no toast is shown.
                if (emojiDrawable === null) {
                    return
                }
                // ImageSpan draws the drawable within its bounds, so the bounds are set to a 15dp
                // square first.
                with(SizeUtils) {
                    emojiDrawable.setBounds(0, 0,
                            15f.dp2px(),
                            15f.dp2px())
                }
                // 设置emoji图片
                val imageSpan = ImageSpan(emojiDrawable)
                val msgStr = message.toString()
                if (msgStr.contains("[emoji]")) {
                    val targetStr = msgStr.replaceFirst("[emoji]", " ")
                    // 占位符被替换成的空格就在占位符原来的位置
                    val index = msgStr.indexOf("[emoji]")
                    SpannableString(targetStr).apply {
                        setSpan(imageSpan, index, index + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                } else {
                    // With no placeholder, a space is added to carry the image, so "Done" becomes
                    // "Done " with length 5 and the span covers 4 to 5.
                    SpannableString("$message ").apply {
                        setSpan(imageSpan, length - 1, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                }
            }
            else -> {
                val msgStr = message.toString()
                if (msgStr.contains("[emoji]")) {
                    // With no image, every placeholder is removed, not just the first.
                    SpannableString(msgStr.replace("[emoji]", ""))
                } else {
                    SpannableString(message)
                }
            }
        }

        mTextView.text = spannedText

        if (mToast == null) {
            mToast = Toast(mContext)
        }
        mToast?.setGravity(Gravity.TOP, 0, 0)
        mToast?.duration = Toast.LENGTH_LONG
        mToast?.view = view
        mToast?.show()
    }
}

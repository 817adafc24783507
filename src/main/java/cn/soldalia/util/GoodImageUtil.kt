package cn.soldalia.util

import android.graphics.Bitmap

import cn.soldalia.SoldaLiaApplication

import com.blankj.utilcode.util.ImageUtils

object GoodImageUtil {

    /**
     * Saves the bitmap as a JPEG under share_picture/ShareLongPicture/.temp/ and returns the file's
     * path.
     */
    fun saveBitmapBackPath(bitmap: Bitmap?): String {
        val path = "${SoldaLiaApplication.appContext.getExternalFilesDir("share_picture")}/ShareLongPicture/.temp/" +
            "temp_LongPictureShare_${System.currentTimeMillis()}.jpeg"
        ImageUtils.save(bitmap, path, Bitmap.CompressFormat.JPEG, 100)
        return path
    }
}

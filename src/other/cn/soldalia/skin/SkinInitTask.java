/*
 * a() walks AppUtils.SKIN_TABLE and, for each entry with a non-empty file name, deletes any
 * existing file of that name in AppUtils.skinDir, then copies skins/fileName to that path with
 * AppUtils.copyFile. It returns "success" once the loop ends, and c receives that result and
 * passes a fixed message to k_2.d. a() throws if the skin table is still unset.
 */
package cn.soldalia.skin;

import com.blankj.utilcode.util.k_2;
import com.blankj.utilcode.util.s_2;
import com.blankj.utilcode.util.y_2;

import core.AppUtils;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

import app.skin.SkinInfo;

import runtime.KotlinIntrinsics;

/**
 * Background task that copies every skin package listed in the skin table into the skins directory.
 */
public final class SkinInitTask extends s_2.b_2 {
   @Override
   public final String a() {
      Map skinTable = AppUtils.SKIN_TABLE;
      if (skinTable != null) {
         Iterator iterator = skinTable.entrySet().iterator();

         while(true) {
            if (iterator.hasNext()) {
               Map.Entry skin = (Map.Entry)iterator.next();
               boolean isEmpty = false;
               if (((SkinInfo)skin.getValue()).fileName.length() == 0) {
                  isEmpty = true;
               }

               // The built-in skin has no package file to copy
               if (isEmpty) {
                  continue;
               }

               String skinFile = AppUtils.skinDir + File.separator + ((SkinInfo)skin.getValue()).fileName;
               File f = new File(skinFile);
               // Deleting first means the copy goes to a path that no longer holds an older
               // package.
               if (f.exists()) {
                  f.delete();
               }

               StringBuilder sb = new StringBuilder();
               sb.append("skins");
               sb.append(File.separator);
               sb.append(((SkinInfo)skin.getValue()).fileName);
               AppUtils.copyFile(sb.toString(), skinFile);
               continue;
            }
            break;
         }

         return "success";
      } else {
         KotlinIntrinsics.throwUninitializedPropertyAccessException("SKIN_TABLE");
         return null;
      }
   }

   @Override
   public final void c(Object result) {
      Object[] args = new Object[]{"皮肤资源初始化成功"};
      k_2.d.getClass();
      y_2.d("");
      k_2.d(4, "", args);
   }
}

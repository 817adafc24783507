/*
 * A LinearLayoutManager whose child layout pass catches IndexOutOfBoundsException from the base
 * implementation, prints it and returns normally, so the exception never reaches RecyclerView; all
 * other behaviour is inherited unchanged.
 */
package cn.soldalia.decoration;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class WrapContentLinearLayoutManager extends LinearLayoutManager {
   public WrapContentLinearLayoutManager(Context context) {
      super(context);
   }

   public WrapContentLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
      super(context, attrs, defStyleAttr, defStyleRes);
   }

   /**
    * Declared final, so a subclass cannot override it and drop the catch.
    */
   @Override
   public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
      // Index errors during layout are printed instead of crashing the list.
      try {
         super.onLayoutChildren(recycler, state);
      } catch (IndexOutOfBoundsException e) {
         e.printStackTrace();
      }

   }
}

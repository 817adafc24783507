/*
 * Gives each RecyclerView item the same left and right offset and leaves top and bottom at zero.
 * With a space of 8, neighbours sit 16 apart and each end item has 8 at its outer edge.
 */
package cn.soldalia.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts the given space on both sides of every item.
 */
public final class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    public final int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = space;
        outRect.right = space;
    }
}

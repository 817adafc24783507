/*
 * Keeps a reference to the edit activity as a PictureAdapter callback and declares no methods of
 * its own.
 */
package app.ui;

import app.notes.adapter.PictureAdapter;

import cn.soldalia.activity.GoodEditActivity;

public final class EditActivityRef implements PictureAdapter.Callback {
    public final GoodEditActivity activity;

    public EditActivityRef(GoodEditActivity goodEditActivity) {
        this.activity = goodEditActivity;
    }
}

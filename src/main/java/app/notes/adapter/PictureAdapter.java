/*
 * Shows each path of a shared list as a square ImageView in a RecyclerView. Glide loads the
 * picture with a center crop and rounded corners. Holders are built in code with no layout file.
 * The adapter keeps the caller's list itself rather than a copy, so the item count and every bind
 * read whatever the list holds at that moment.
 */
package app.notes.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.soldalia.util.SizeUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.ArrayList;

/**
 * The editor's strip of picked pictures, one square image per path. The editor reorders and
 * removes entries of paths directly and notifies this adapter itself.
 */
public final class PictureAdapter extends RecyclerView.Adapter<PictureAdapter.PictureHolder> {

    public interface Callback {
    }

    public final Context context;
    /**
     * getItemCount and onBindViewHolder both read this list directly, so any position being bound
     * must still exist in it at bind time.
     */
    public final ArrayList<String> paths;
    public Callback callback;

    public PictureAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    public static final class PictureHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;

        public PictureHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }

    @Override
    public PictureHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The same size is used for width and height, so every cell is square at any screen
        // density.
        int size = SizeUtils.dp2px(100f);
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new PictureHolder(imageView);
    }

    @Override
    public void onBindViewHolder(PictureHolder holder, int position) {
        // into() on a recycled ImageView replaces any earlier request for that view, so a reused
        // holder does not end up showing the previous path's picture. CenterCrop runs before
        // RoundedCorners, so the corners are rounded on the cropped square.
        Glide.with(context)
                .load(paths.get(position))
                .transform(new CenterCrop(), new RoundedCorners(SizeUtils.dp2px(8f)))
                .into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }
}

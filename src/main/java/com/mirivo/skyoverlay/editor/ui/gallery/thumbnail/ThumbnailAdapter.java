/*
 * Shows media items as a grid of thumbnails and tracks which holders are on screen. Callers fill
 * the list through the ThumbnailAdapterContract methods. Each bind loads the image with Glide, or
 * shows a placeholder for unsupported content. Bound holders are kept in a set and their ids are
 * added to the shared GalleryTransitionInfo names; both are undone on recycle, so
 * findViewByTransitionName can return the image view for a shared-element transition. Taps go from
 * PictureClickListener through dispatchItemClick to the ItemClickListener given at construction.
 */
package com.mirivo.skyoverlay.editor.ui.gallery.thumbnail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.file.FileToStreamDecoder;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.MediaStoreSignature;
import com.mirivo.skyoverlay.camera_common.galleryUtils.Log;
import com.mirivo.skyoverlay.R;
import com.mirivo.skyoverlay.camera_common.media.media.MediaContent;
import com.mirivo.skyoverlay.editor.glide.PicnicGlideBitmapEncoder;
import com.mirivo.skyoverlay.editor.glide.PicnicGlideResourceDecoder;
import com.mirivo.skyoverlay.editor.ui.gallery.transition.GalleryTransitionInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.PictureHolder>
        implements ThumbnailAdapterContract {

    public static final String TAG = "ThumbnailAdapter";

    /**
     * Used by each holder's bindContent to start the Glide load.
     */
    public final RequestManager requestManager;
    /**
     * Passed to the image decoders that are built on each bind.
     */
    public final Context context;
    /**
     * Backing list indexed by adapter position; clearItems and removeItemsFrom replace it rather
     * than clearing it in place.
     */
    private List<MediaContent> items = new ArrayList();
    private ItemClickListener itemClickListener;
    /**
     * Holders that are currently bound and not yet recycled; findViewByTransitionName searches
     * them.
     */
    private Set<PictureHolder> holders = new HashSet();


    public ThumbnailAdapter(RequestManager requestManager, Context context, ItemClickListener listener) {
        this.requestManager = requestManager;
        this.context = context;
        this.itemClickListener = listener;
    }

    @Override
    public PictureHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Log.e("onCreateViewHolder: ", TAG);
        // Inflated without attaching to the parent, because RecyclerView attaches the cell itself.
        return new PictureHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.gallery_thumbnail_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(PictureHolder pictureHolder, int position) {
        Log.e("onBindViewHolder: ", TAG + " position => " + position);

        pictureHolder.bindContent(items.get(position));
        // A new listener per bind captures the position, so the click position matches the latest
        // bind.
        pictureHolder.setContainerClickListener(new PictureClickListener(this, pictureHolder, position));
        // Registers the holder so findViewByTransitionName can reach it; a rebound holder is
        // already in the set, and HashSet ignores the duplicate.
        holders.add(pictureHolder);
        // Adds the id to the shared transition-name collection; onViewRecycled removes it again.
        GalleryTransitionInfo.instance.getTransitionNames().add(pictureHolder.content.getId());
    }

    public final void dispatchItemClick(PictureHolder pictureHolder, int position, View view) {
        // Location is the clicked view's offset within its parent, cut to whole pixels, and size
        // is its width and height. For example, a cell at x 360.7, y 120.2 sized 358 by 358 gives
        // location (360, 120) and size (358, 358).
        itemClickListener.onItemClick(pictureHolder.content, pictureHolder.pictureImage, position, new Point((int) view.getX(), (int) view.getY()), new Point(view.getWidth(), view.getHeight()));
    }

    @Override
    public void onViewRecycled(PictureHolder pictureHolder) {
        super.onViewRecycled(pictureHolder);
        // Undoes both registrations made in onBindViewHolder, so a recycled holder is no longer
        // found by transition name.
        holders.remove(pictureHolder);
        GalleryTransitionInfo.instance.getTransitionNames().remove(pictureHolder.content.getId());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void clearItems() {
        // Every position is gone, so the whole grid is refreshed.
        items = new ArrayList();
        notifyDataSetChanged();
    }

    /**
     * Appends when index is past the end, so items must arrive in ascending index order; an
     * equal item triggers no refresh.
     */
    @Override
    public void setItem(MediaContent mediaContent, int index) {
        if (items == null) {
            items = new ArrayList();
        }
        // current stays null when index is at or past the end, which selects the append branch; a
        // null stored in the list does the same.
        MediaContent current = null;
        if (items.size() > index) {
            current = items.get(index);
        }
        if (current == null) {
            // The item is added at the end, not at index, and reported inserted there; this
            // matches index only when index equals the current size.
            items.add(mediaContent);
            // The reported position is the new last index; for example, a size of 5 after the add
            // reports 4.
            notifyItemInserted(items.size() - 1);
        } else if (!current.equals(mediaContent)) {
            items.set(index, mediaContent);
            notifyItemChanged(index);
        }
    }

    @Override
    public void removeItemsFrom(int index) {
        // The size is captured before the list is cut, so the removed count can be computed
        // afterwards.
        int size = items.size();
        if (items.size() > index) {
            // Keeps the first index items; e.g. 10 items with index = 4 leaves 4 and reports 6
            // removed from index 4. An index at or beyond size does nothing.
            items = items.subList(0, index);
            notifyItemRangeRemoved(index, size - index);
        }
    }

    @Override
    public View findViewByTransitionName(String transitionName) {
        // Scans the bound holders one by one and returns the first image view whose content id
        // equals the name, or null when that thumbnail is not bound.
        Iterator it = holders.iterator();
        while (it.hasNext()) {
            PictureHolder holder = (PictureHolder) it.next();
            if (holder.content.getId().equals(transitionName)) {
                return holder.pictureImage;
            }
        }
        return null;
    }

    /**
     * One grid cell. It binds content into its image view and acts as its own Glide listener,
     * switching between the photo look and the placeholder look; ButterKnife fills its fields in
     * the constructor.
     */
    class PictureHolder extends RecyclerView.ViewHolder implements RequestListener<String, Bitmap> {
        /**
         * The item last bound; clicks, recycling and the transition lookup all read it, so it must
         * be set before any of them.
         */
        public MediaContent content;
        @BindView(R.id.gallery_thumbnail_container)
        public View container;
        @BindColor(R.color.background_no_image)
        public int errorBackGroundColor;
        @BindDrawable(R.drawable.ic_thumb_no_img)
        public Drawable errorDrawable;
        @BindView(R.id.gallery_thumbnail_image)
        public ImageView pictureImage;

        public PictureHolder(View view) {
            super(view);
            // Fills container, pictureImage and the error colour and drawable, which bindContent
            // and onException rely on.
            ButterKnife.bind(this, view);
        }

        public void bindContent(MediaContent mediaContent) {
            content = mediaContent;

            // Using the id as the transition name lets findViewByTransitionName and the shared
            // transition match this view.
            pictureImage.setTransitionName(content.getId());
            pictureImage.setClipToOutline(true);

            if (content.isSupportable()) {
                // Decodes the file path as a bitmap and caches only the transformed result on
                // disk. The signature combines the modified date and orientation, so an edited or
                // rotated file gets a new cache key instead of a stale thumbnail. With this holder
                // as listener, a failed load shows the placeholder.
                requestManager.load(content.getPath()).asBitmap().diskCacheStrategy(DiskCacheStrategy.RESULT).imageDecoder(new PicnicGlideResourceDecoder(context, 2, PicnicGlideResourceDecoder.SizeMode.BIGGER_BOTH)).encoder(new PicnicGlideBitmapEncoder()).cacheDecoder(new FileToStreamDecoder(new PicnicGlideResourceDecoder(context, 2))).signature(new MediaStoreSignature("", mediaContent.getModifiedDate(), mediaContent.getOrientation())).animate(R.anim.alpha_fade_in_default).centerCrop().listener(this).into(pictureImage);
                pictureImage.setClipToOutline(true);
                return;
            }
            Log.e("ThumbnailAdapter", "bindContent: " + content.getPath());
            // Unsupported content: show the placeholder without loading
            onException(null, null, null, true);
        }

        public void setContainerClickListener(View.OnClickListener onClickListener) {
            container.setOnClickListener(onClickListener);
        }

        @Override
        public boolean onException(Exception exception, String model, Target<Bitmap> target, boolean isFirstResource) {
            // The exception is null when onException is called directly for unsupported content.
            if (exception != null) {
                exception.printStackTrace();
            }
            // CENTER keeps the placeholder icon at its own size instead of cropping it like a
            // photo.
            pictureImage.setScaleType(ImageView.ScaleType.CENTER);
            pictureImage.setImageDrawable(errorDrawable);
            pictureImage.setBackgroundColor(errorBackGroundColor);
            // Returning true tells Glide the failure is handled, so Glide does not apply its own
            // error image over the placeholder.
            return true;
        }

        @Override
        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
            // Restores cropping, which an earlier placeholder in this recycled holder may have
            // changed to CENTER.
            pictureImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Returning false lets Glide set the bitmap and run the fade-in animation.
            return false;
        }
    }

    /**
     * Receives a tap with the item, its image view, the adapter position, and the cell's location
     * and size.
     */
    interface ItemClickListener {
        void onItemClick(MediaContent mediaContent, View view, int position, Point location, Point size);
    }
}

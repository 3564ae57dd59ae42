/*
 * Shows media folders as RecyclerView rows and reports which row the user taps. A presenter pushes
 * each fresh list through updateFolders, which edits the held list in place and sends per-row
 * notifications. onBindViewHolder then fills a FolderHolder from the entry at that position and
 * gives it an ItemClickListener. A tap returns through onHolderClick to the FolderSelectListener
 * supplied at construction. Each holder loads its folder's first image through the shared Glide
 * RequestManager and shows a fallback drawable if the load fails.
 */
package com.mirivo.skyoverlay.editor.ui.gallery.folder;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.mirivo.skyoverlay.camera_common.galleryUtils.Log;
import com.mirivo.skyoverlay.R;
import com.mirivo.skyoverlay.camera_common.media.media.MediaConstant;
import com.mirivo.skyoverlay.camera_common.media.media.MediaFolder;
import com.mirivo.skyoverlay.editor.MiriVoApp;
import com.mirivo.skyoverlay.editor.ui.common.CharacterWrapTextView;
import com.mirivo.skyoverlay.editor.utils.UIStringUtil;

import java.util.ArrayList;
import java.util.List;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderHolder> implements FolderAdapterContract {

    private static final String TAG = "FolderAdapter";
    public final RequestManager requestManager;
    /**
     * Rows follow this list index for index; updateFolders replaces it with a subList view when
     * the list shrinks.
     */
    private List<MediaFolder> folders = new ArrayList<>();
    private FolderAdapter.FolderSelectListener folderSelectListener;

    public FolderAdapter(RequestManager requestManager, FolderSelectListener folderSelectListener) {
        this.requestManager = requestManager;
        this.folderSelectListener = folderSelectListener;

    }

    @Override
    public FolderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gallery_folder_item, parent, false);
        return new FolderHolder(view);
    }

    @Override
    public void onBindViewHolder(FolderHolder holder, int position) {
        // A new click listener is set on every bind, so a recycled holder reports the folder it
        // shows now.
        holder.bind(folders.get(position));
        holder.setClickListener(new ItemClickListener(this, holder));
    }

    public final void onHolderClick(FolderHolder holder, View view) {
        // Reads holder.folder at click time, which is the folder from that holder's latest bind;
        // the view argument is not used.
        folderSelectListener.onFolderSelected(holder.folder);
    }


    @Override
    public int getItemCount() {
        return folders.size();
    }

    /**
     * Merges list into folders index by index. Rows past the new size are dropped and reported as
     * a removed range. Then each index whose entry is not equal to the new one is set or appended,
     * and notifyItemChanged, or for an appended one notifyItemInserted, is called for it. Example:
     * 5 held and 3 new gives removal start 3, count 2, then indexes 0..2 are compared. An empty
     * list removes every row.
     */
    @Override
    public void updateFolders(List<MediaFolder> list) {
        Log.e("updateFolders: ", "list ==> " + list.size());
        if(folders == null) {
            folders = new ArrayList<>();
        }
        // listSize keeps the old count, so the removed range can still be computed after folders
        // has been cut.
        int listSize = folders.size();
        if(folders.size() > list.size()){
            folders = folders.subList(0, list.size());
            notifyItemRangeRemoved(list.size(), listSize - list.size());
        }
        for(int div = 0; div < list.size(); ++div) {
            // count is read again on each pass because updateFolder may have appended, and that
            // decides between a changed and an inserted notification.
            int count = this.folders.size();

            MediaFolder folder = count > div? folders.get(div) : null;
            MediaFolder newFolder = null;

            if(list.size() > div) {
                newFolder = list.get(div);
            }
            boolean changed = updateFolder(div, folder, newFolder);
            // Example: 2 held and 4 new. Indexes 0 and 1 notify changed only if their entries
            // differ, and indexes 2 and 3 are appended and notify inserted.
            if(changed && count > div) {
                notifyItemChanged(div);
            } else if(changed) {
                notifyItemInserted(div);
            }
        }
        Log.e("updateFolders: ", "folders ==> " + folders.size());
        Log.e("updateFolders: ", "folders.toString() ==> " + folders.toString());
    }

    /**
     * Returns false only when the held entry is non-null and equals the new one. Otherwise it
     * writes newFolder at div, replacing the entry when div is in range and appending when div
     * equals the size, which the ascending loop guarantees.
     */
    private boolean updateFolder(int div, MediaFolder folder, MediaFolder newFolder) {
        if(folder != null && folder.equals(newFolder)) {
            return false;
        } else {
            if(folders.size() > div) {
                folders.set(div, newFolder);
            } else {
                folders.add(div, newFolder);
            }
            return true;
        }
    }

    interface FolderSelectListener {
        void onFolderSelected(MediaFolder mediaFolder);
    }

    /**
     * Inner rather than static, so it can reach the adapter's requestManager. It is both the
     * layout listener and the Glide request listener for its own image.
     */
    protected class FolderHolder extends RecyclerView.ViewHolder implements ViewTreeObserver.OnGlobalLayoutListener, RequestListener<String, Bitmap> {

        @BindView(R.id.gallery_holder_container)
        public View container;
        @BindView(R.id.gallery_folder_image)
        public ImageView folderImage;
        @BindView(R.id.gallery_folder_name)
        public CharacterWrapTextView folderName;
        @BindView(R.id.gallery_folder_number)
        public TextView folderNumber;

        @BindColor(R.color.background_no_image)
        public int errorBackGroundColor;
        @BindDrawable(R.drawable.ic_thumb_no_img)
        public Drawable errorDrawable;

        public MediaFolder folder;
        private Unbinder unbinder;
        private String imageUrl;

        FolderHolder(View source) {
            super(source);
            // Binding in the constructor fills the views and resources before bind can touch them.
            unbinder = ButterKnife.bind(this, source);
        }

        public void bind(MediaFolder folder) {
            this.folder = folder;
            // A folder of type TOTAL shows the app's all-pictures string instead of its own folder
            // name.
            String name = (this.folder.getFolderType() == MediaConstant.FolderState.TOTAL) ?
                    MiriVoApp.getAppString(R.string.all_picture) : this.folder.getFolderName();
            folderName.setText("" + UIStringUtil.toDisplayText(name));
            folderNumber.setText(String.valueOf(this.folder.getContentCount()));
            // The image load starts now and runs again after the next layout pass, once the image
            // view has a size.
            folderImage.getViewTreeObserver().addOnGlobalLayoutListener(this);
            imageUrl = folder.getFirstContentImagePath();
            loadImage();
        }

        public void setClickListener(View.OnClickListener listener) {
            this.container.setOnClickListener(listener);
        }

        private void loadImage() {
            // Loads the path as a center-cropped Bitmap, with this holder as the listener,
            // replacing whatever the image view showed before.
            requestManager.load(this.imageUrl).asBitmap().centerCrop().listener(this).into(folderImage);
        }

        @Override
        public void onGlobalLayout() {
            // Removed first, so each registration fires only once even though layout passes keep
            // coming.
            folderImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            loadImage();
        }

        @Override
        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
            folderImage.setScaleType(ImageView.ScaleType.CENTER);
            folderImage.setImageDrawable(errorDrawable);
            folderImage.setBackgroundColor(errorBackGroundColor);
            return true;
        }

        @Override
        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
            return false;
        }

    }

}

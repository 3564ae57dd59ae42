/*
 * Renders the gallery's top bar, which holds the current folder's title and item count, a
 * drop-down arrow and a close button. TopMenuEvents from the bus drive it. A folder refresh looks
 * the folder up and redraws the header, and the other actions show, hide or rotate the arrow. Taps
 * go back out as GalleryEvents, and container taps are suppressed while the drop-down is disabled.
 */
package com.mirivo.skyoverlay.editor.ui.gallery.top;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mirivo.skyoverlay.camera_common.galleryUtils.Log;
import com.mirivo.skyoverlay.R;
import com.mirivo.skyoverlay.camera_common.media.media.MediaConstant;
import com.mirivo.skyoverlay.camera_common.media.media.MediaFolder;
import com.mirivo.skyoverlay.camera_common.media.media.MediaRepository;
import com.mirivo.skyoverlay.editor.analytics.Gallery;
import com.mirivo.skyoverlay.editor.ui.base.BaseFragment;
import com.mirivo.skyoverlay.editor.ui.gallery.GalleryEvent;
import com.mirivo.skyoverlay.editor.utils.BusProvider;
import com.mirivo.skyoverlay.editor.utils.UIStringUtil;
import com.squareup.otto.Subscribe;

public class TopMenuFragment extends BaseFragment {
    private static final String TAG = "TopMenuFragment";
    /**
     * Set together with the arrow's visibility by the DROP_BOX events; while it is true, container
     * taps post nothing.
     */
    private boolean dropBoxDisabled;
    /**
     * Null until the first FOLDER_REFRESH; updateHeader reads it.
     */
    private MediaFolder folder;
    @BindView(R.id.gallery_top_arrow)
    ImageView arrow;
    @BindView(R.id.gallery_top_close)
    ImageView close;
    @BindView(R.id.gallery_top_folder_name)
    TextView folderNameView;
    @BindView(R.id.gallery_top_nums)
    TextView numberView;
    @BindView(R.id.gallery_top_item_container)
    LinearLayout gallery_top_item_container;

    @Override
    public int setLayout() {
        return R.layout.gallery_menu_top;
    }

    public static TopMenuFragment newInstance() {
        TopMenuFragment topMenuFragment = new TopMenuFragment();
        // An empty argument bundle; nothing reads it here.
        topMenuFragment.setArguments(new Bundle());
        return topMenuFragment;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return super.onCreateView(layoutInflater, viewGroup, bundle);
    }

    private void updateHeader() {
        Log.e("updateHeader: ", "called");
        // The TOTAL folder type shows the localized gallery title instead of a folder name.
        String string = this.folder.getFolderType() == MediaConstant.FolderState.TOTAL ? getString(R.string.photo_gallery) : this.folder.getFolderName();
        int contentCount = this.folder.getContentCount();
        this.folderNameView.setText(UIStringUtil.formatText(string));
        // The leading space separates the count from the folder name.
        this.numberView.setText(" " + UIStringUtil.formatCount(Integer.valueOf(contentCount)));
        // The view binding class assigns views but attaches no click listeners, so these listeners
        // are what route taps to the two handlers; each refresh replaces them.
        this.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCloseClicked(view);
            }
        });
        this.gallery_top_item_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemContainerClicked(view);
            }
        });
    }

    public void rotateArrow(boolean up) {
        ImageView imageView = this.arrow;
        if (imageView != null) {
            // The rotation target is absolute, so repeating ARROW_UP leaves the arrow at 180
            // degrees. The null check covers calls made after unbind has cleared the field.
            imageView.animate().rotation(up ? 180 : 0).setDuration(getResources().getInteger(R.integer.base_view_anim_duration)).withLayer();
        }
    }

    @Subscribe
    public void onEvent(TopMenuEvent event) {
        switch (event.getAction()) {
            case FOLDER_REFRESH:
                // The folder is looked up by the event's bucket id before the header is redrawn
                // from it.
                this.folder = MediaRepository.getInstance().getFolder(event.getBucketId());
                updateHeader();
                return;
            case DROP_BOX_DISABLE:
                this.dropBoxDisabled = true;
                this.arrow.setVisibility(View.GONE);
                return;
            case DROP_BOX_ENABLE:
                this.dropBoxDisabled = false;
                this.arrow.setVisibility(View.VISIBLE);
                return;
            case ARROW_UP:
                rotateArrow(true);
                return;
            case ARROW_DOWN:
                rotateArrow(false);
                return;
            default:
                return;
        }
    }

    @OnClick(R.id.gallery_top_item_container)
    public void onItemContainerClicked(View view) {
        if (!this.dropBoxDisabled) {
            BusProvider.getBus().post(new GalleryEvent(GalleryEvent.Type.TOP_CLICK));
        }
    }

    @OnClick(R.id.gallery_top_close)
    public void onCloseClicked(View view) {
        // The gallery exit is recorded before CLOSE is posted.
        Gallery.Handler.exitGallery(getActivityContext());
        BusProvider.getBus().post(new GalleryEvent(GalleryEvent.Type.CLOSE));
    }
}

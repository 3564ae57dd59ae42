/*
 * Hosts the thumbnail grid. onCreate creates a ThumbnailPresenter; once the view exists, the
 * fragment builds a three-column RecyclerView with the adapter and hands that adapter to the
 * presenter. The presenter drives the screen back through ThumbnailMvpView to scroll, show the
 * empty-state text and toggle the shadow. Taps and drags on the grid arrive through
 * ItemClickForwarder and TouchForwarder. clickBlocked lets only one picture selection through
 * until the next onResume.
 */
package com.mirivo.skyoverlay.editor.ui.gallery.thumbnail;

import android.graphics.Point;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.mirivo.skyoverlay.camera_common.galleryUtils.Log;
import com.mirivo.skyoverlay.R;
import com.mirivo.skyoverlay.camera_common.media.media.MediaContent;
import com.mirivo.skyoverlay.editor.ui.base.BaseFragment;
import com.mirivo.skyoverlay.editor.ui.gallery.thumbnail.deco.SpacesItemDecoration;
import com.mirivo.skyoverlay.editor.ui.gallery.thumbnail.deco.WrapGridLayoutManager;
import com.mirivo.skyoverlay.editor.ui.gallery.top.TopMenuEvent;
import com.mirivo.skyoverlay.editor.utils.BusProvider;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ThumbnailFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ThumbnailFragment extends BaseFragment implements ThumbnailMvpView {

    private static final String TAG = "ThumbnailFragment";

    /**
     * True from the first ACTION_MOVE of a gesture until ACTION_UP, which stops repeated shadow
     * hides and scroll requests.
     */
    private boolean scrollHandled = false;

    @BindView(R.id.gallery_thumbnail_recycler)
    public RecyclerView recyclerView;

    @BindView(R.id.gallery_thumbnail_shadow)
    public FrameLayout shadowView;

    @BindView(R.id.gallery_thumbnail_no_picture)
    public TextView zeroPictureText;
    /**
     * Set by the first accepted tap and cleared only in onResume; further taps are ignored while
     * it is set.
     */
    private boolean clickBlocked;
    /**
     * Kept across view recreation, because setupRecyclerView builds it only when it is null; a new
     * view reuses the same adapter and items.
     */
    private ThumbnailAdapter thumbnailAdapter;
    private ThumbnailPresenter thumbnailPresenter;
    private GridLayoutManager layoutManager;

    /**
     * create an instance of this fragment.
     */
    public static ThumbnailFragment newInstance() {
        Bundle args = new Bundle();

        ThumbnailFragment fragment = new ThumbnailFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int setLayout() {
        return R.layout.fragment_thumbnail;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.thumbnailPresenter = new ThumbnailPresenter();
        // The presenter must exist before onViewCreated, which gives it the adapter.
        this.thumbnailPresenter.attachView(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupRecyclerView has to run first, so the adapter is not null when it is given to the
        // presenter.
        setupRecyclerView();
        this.thumbnailPresenter.setAdapter(this.thumbnailAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.clickBlocked = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching in onDestroy matches the attach in onCreate.
        this.thumbnailPresenter.detachView();
    }

    private void setupRecyclerView() {
        Log.e("setupRecyclerView: ", "set ThumbnailAdapter thumbnailAdapter => " + this.thumbnailAdapter);

        if (this.thumbnailAdapter == null) {
            this.thumbnailAdapter = new ThumbnailAdapter(Glide.with(getActivity()), getContext(), new ItemClickForwarder(this));
        }
        // Every grid touch passes through handleTouchEvent.
        this.recyclerView.setOnTouchListener(new TouchForwarder(this));
        // Three columns, matching the span count given to SpacesItemDecoration; the spacing comes
        // from the gallery_thumbnail_space dimension in pixels.
        this.layoutManager = new WrapGridLayoutManager(getContext(), 3);

        this.recyclerView.setLayoutManager(this.layoutManager);
        this.recyclerView.addItemDecoration(new SpacesItemDecoration(3, getResources().getDimensionPixelSize(R.dimen.gallery_thumbnail_space), true));

        this.recyclerView.setAdapter(this.thumbnailAdapter);
    }

    public final boolean onRecyclerTouch(View v, MotionEvent event) {
        return handleTouchEvent(event);
    }

    private void onPicturesPresent() {
        this.zeroPictureText.setVisibility(View.GONE);
        // Other gallery parts learn through the bus whether the drop box menu should be enabled.
        BusProvider.getInstance().post(new TopMenuEvent(TopMenuEvent.MenuAction.DROP_BOX_ENABLE));
    }

    private void onNoPictures() {
        this.zeroPictureText.setVisibility(View.VISIBLE);
        BusProvider.getInstance().post(new TopMenuEvent(TopMenuEvent.MenuAction.DROP_BOX_DISABLE));
    }

    private boolean isShadowVisible() {
        return this.shadowView.getVisibility() == View.VISIBLE;
    }

    public void onThumbnailClick(MediaContent mediaContent, View view, int position, Point location, Point size) {
        // A tap is dropped when handleTopClick returns true or when a selection has already been
        // posted. Otherwise the block is set before posting, so a quick second tap cannot select
        // twice.
        if (!this.thumbnailPresenter.handleTopClick(isShadowVisible()) && !this.clickBlocked) {
            this.clickBlocked = true;
            this.thumbnailPresenter.postPictureSelect(mediaContent, view, position, location, size);
        }
    }

    // Hides the shadow once per drag gesture; reset when the finger lifts
    private boolean handleTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (this.scrollHandled) {
                return false;
            }
            this.scrollHandled = true;
            setShadowVisible(false);
            this.thumbnailPresenter.requestScroll();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            this.scrollHandled = false;
        }

        // Every path returns false, which leaves the event to the RecyclerView so it still
        // scrolls.
        return false;
    }

    public View findThumbnailView(String transitionName) {
        // Goes through the presenter, which received the adapter in onViewCreated.
        return thumbnailPresenter.findItemView(transitionName);
    }

    @Override
    public void scrollToItem(int position, boolean smooth) {
        // Scrolls only when the position is outside the visible range. For example, with positions
        // 6 to 14 visible, 20 scrolls but 10 does nothing. It is also skipped before the view and
        // the layout manager exist.
        if (this.recyclerView != null && this.layoutManager != null && (this.layoutManager.findFirstVisibleItemPosition() > position || this.layoutManager.findLastVisibleItemPosition() < position)) {
            if (smooth) {
                this.recyclerView.smoothScrollToPosition(position);
            } else {
                this.recyclerView.scrollToPosition(position);
            }
        }
    }

    @Override
    public void updateEmptyState(int count) {
        // Zero shows the empty text and disables the drop box; any other count, including a
        // negative one, does the reverse.
        if (count == 0) {
            onNoPictures();
        } else {
            onPicturesPresent();
        }
    }

    @Override
    public void setShadowVisible(boolean isVisible) {
        // INVISIBLE rather than GONE keeps the shadow's layout space.
        this.shadowView.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }
}

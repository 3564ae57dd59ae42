/*
 * Shows one media item inside a pager page. It reads the item and its position from its arguments,
 * starts a Glide bitmap load of the item's path and reports each outcome to a state listener and a
 * load listener, both of which must be set before the load ends. A failed or unsupported load
 * swaps in an error view. A successful one is either shown by Glide at once or, while a
 * shared-element entry animation is running, held in pendingBitmap until showPendingBitmap runs on
 * the first of transition end, a two-second timer or that timer's error. A progress spinner
 * appears only if loading lasts longer than half a second.
 */
package com.mirivo.skyoverlay.editor.ui.photoedit.common.pager;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.transition.Transition;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.MediaStoreSignature;
import com.mirivo.skyoverlay.R;
import com.mirivo.skyoverlay.camera_common.media.media.MediaContent;
import com.mirivo.skyoverlay.editor.MiriVoApp;
import com.mirivo.skyoverlay.editor.glide.PicnicGlideResourceDecoder;
import com.mirivo.skyoverlay.editor.core.Permission;
import com.mirivo.skyoverlay.editor.skyDetector.image.BitmapDecoder;
import com.mirivo.skyoverlay.editor.ui.base.BaseFragment;
import com.mirivo.skyoverlay.editor.ui.photoedit.main.PhotoMainActivity;
import com.mirivo.skyoverlay.editor.utils.AndroidListenerWrapper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 在分页中显示单张图片，加载失败时显示错误视图。
 * 共享元素动画开启时，加载完成的图片在动画结束或2秒后才显示。
 */
public class PhotoHolderFragment extends BaseFragment implements PhotoHolderView {
    private static final String TAG = "PhotoHolderFragment";

    @BindColor(R.color.background_no_image)
    public int errorBackGroundColor;

    @BindDrawable(R.color.background_no_image)
    public Drawable errorDrawable;

    @BindView(R.id.photo_photo_image)
    public PhotoImageView imageView;

    @BindView(R.id.photo_invalid_text)
    public TextView invalidText;

    @BindView(R.id.photo_holder_progress)
    public ImageView progress;

    /**
     * Page index passed back to both listeners; set from arguments in onCreate or through
     * setPosition.
     */
    private int position;
    /**
     * Two-second fallback subscription started in onViewCreated; nulled when it completes and
     * disposed in onDestroy if still held.
     */
    private Disposable loadTimer;
    /**
     * Starts true and is cleared for good by hideProgress, so a spinner posted after the load
     * already ended stays hidden.
     */
    private boolean progressVisible = true;
    private MediaContent mediaContent;
    private String imagePath;
    private PhotoHolderFragment.OnPhotoStateListener stateListener;
    private PhotoHolderFragment.OnPhotoLoadListener loadListener;
    /**
     * When true, a bitmap that arrives before the entry animation ends is held back rather than
     * shown.
     */
    private boolean sharedElementEnabled;
    /**
     * Set once showPendingBitmap has run; after that, loaded bitmaps are left for Glide to display
     * directly.
     */
    private boolean bitmapShown;
    /**
     * Bitmap held by onLoadReady until showPendingBitmap applies it.
     */
    private Bitmap pendingBitmap;
    /**
     * Starts true, turns false when a load fails and true again on success.
     */
    private boolean loadSuccess = true;

    public MediaContent getMediaContent() {
        return this.mediaContent;
    }

    public void setPosition(final int position) {
        this.position = position;
    }

    public int getPosition() {
        return this.position;
    }

    public boolean isLoadSuccess() {
        return this.loadSuccess;
    }

    /**
     * Stores the item and position under the same keys that onCreate reads back.
     */
    public static PhotoHolderFragment newInstance(final MediaContent mediaContent,final int position) {
        PhotoHolderFragment fragment = new PhotoHolderFragment();
        Bundle args = new Bundle();
        args.putParcelable("PhotoHolderFragment.content", mediaContent);
        args.putInt("PhotoHolderFragment.position", position);
        fragment.setArguments(args);
        return fragment;
    }

    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.getArguments() != null) {
            this.mediaContent = this.getArguments().getParcelable("PhotoHolderFragment.content");
            this.imagePath = this.getArguments().getString("PhotoHolderFragment.image_path");
            this.position = this.getArguments().getInt("PhotoHolderFragment.position");
        }

    }

    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        // The item id becomes the transition name, so a shared-element transition can match this
        // view by name.
        this.imageView.setTransitionName(this.mediaContent.getId());
        this.invalidText.setVisibility(View.GONE);
        this.loadImage(this.mediaContent.getPath());
        super.onViewCreated(view, savedInstanceState);
        // With storage permission missing, neither the transition listener nor the timer is set
        // up.
        if (!Permission.STORAGE.lacksPermissions(this.getActivityContext())) {
            // In PhotoMainActivity the held bitmap waits for the window's shared-element enter
            // transition to end; the listener removes itself so it acts only once.
            if (this.sharedElementEnabled && this.getActivity() instanceof PhotoMainActivity) {
                final Transition transition = this.getActivity().getWindow().getSharedElementEnterTransition();
                transition.addListener(new AndroidListenerWrapper.TransitionListenerAdapter() {
                    public void onTransitionEnd(final Transition endedTransition) {
                        transition.removeListener(this);
                        PhotoHolderFragment.this.showPendingBitmap();
                    }
                });
                // Fallback in case the transition end never arrives: after two seconds on the main
                // thread the bitmap is shown, and an error from the timer shows it too.
                this.loadTimer = Observable.timer(2L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                    public void accept(final Long value) {
                        PhotoHolderFragment.this.onDelayElapsed(value);
                    }
                }, new Consumer<Throwable>() {
                    public void accept(final Throwable throwable) {
                        throwable.printStackTrace();
                        PhotoHolderFragment.this.onDelayError(throwable);
                    }
                }, new Action() {
                    public void run() {
                        PhotoHolderFragment.this.clearLoadTimer();
                    }
                });
            } else if (this.sharedElementEnabled) {
                // Shared elements are on but there is no transition to wait for, so bitmapShown is
                // set right away and Glide sets the bitmap itself when it loads.
                this.showPendingBitmap();
            }
        }
    }

    public final void onDelayElapsed(final Long value) {
        this.showPendingBitmap();
    }

    public final void onDelayError(final Throwable throwable){
        this.showPendingBitmap();
    }


    public final void clearLoadTimer() {
        this.loadTimer = null;
    }

    public void onResume(){
        super.onResume();
    }

    public void onDestroy() {
        super.onDestroy();
        // Disposing keeps a pending timer from calling showPendingBitmap after the fragment is
        // destroyed.
        if (this.loadTimer != null) {
            this.loadTimer.dispose();
        }
    }

    @Override
    public int setLayout() {
        return R.layout.photo_holder_item;
    }

    public void loadImage(String path) {

        // Modified date and orientation go into the Glide signature, so an edit or rotation of the
        // file gives a new cache key; with no item both fall back to 0.
        long modifiedDate = this.mediaContent == null ? 0L : this.mediaContent.getModifiedDate();
        int orientation = this.mediaContent == null ? 0 :this.mediaContent.getOrientation();
        // Paths the decoder does not support skip Glide and go straight to the error view.
        if (BitmapDecoder.isSupported(path)) {
            // Disk caching is off, and dontAnimate drops Glide's fade when the bitmap is placed
            // into the view.
            Glide.with(this.getActivity())
                    .load(path)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .imageDecoder(new PicnicGlideResourceDecoder(this.getContext(), 1))
                    .signature(new MediaStoreSignature("", modifiedDate, orientation))
                    .dontAnimate()
                    .listener(this.normalListener)
                    .into(this.imageView);
        } else {
            this.onLoadFailed(null, false);
        }

        // The spinner is only queued here; it shows later only if the load has not ended by then.
        this.showProgressDelayed();
    }

    /**
     * Routes Glide results with shared set to false; its return values decide whether Glide still
     * puts the result into the view.
     */
    private RequestListener<String, Bitmap> normalListener = new RequestListener<String, Bitmap>() {
        public boolean onException(final Exception e, final String model, final Target<Bitmap> target, final boolean isFirstResource) {
            return PhotoHolderFragment.this.onLoadFailed(e, false);
        }

        public boolean onResourceReady(final Bitmap resource, final String model, final Target<Bitmap> target, final boolean isFromMemoryCache, final boolean isFirstResource) {
            return PhotoHolderFragment.this.onLoadReady(resource, false);
        }
    };
    /**
     * Same routing as normalListener, with shared set to true.
     */
    private RequestListener<String, Bitmap> sharedListener = new RequestListener<String, Bitmap>() {
        public boolean onException(final Exception e, final String model, final Target<Bitmap> target, final boolean isFirstResource) {
            return PhotoHolderFragment.this.onLoadFailed(e, true);
        }

        public boolean onResourceReady(final Bitmap resource, final String model, final Target<Bitmap> target, final boolean isFromMemoryCache, final boolean isFirstResource) {
            return PhotoHolderFragment.this.onLoadReady(resource, true);
        }
    };

    public void showPendingBitmap() {
        // Does nothing unless the view is attached. Example: if the two-second timer fires before
        // the load finishes, pendingBitmap is null, so only bitmapShown is set and onLoadReady
        // later returns false, letting Glide show the bitmap itself.
        if (this.isViewAttached()) {
            if (this.pendingBitmap != null && this.imageView != null) {
                this.imageView.setImageBitmap(this.pendingBitmap);
            }

            this.pendingBitmap = null;
            this.bitmapShown = true;
        }
    }

    /**
     * Returning true tells Glide the failure is handled, so only the error drawable, centred and
     * not zoomable, is shown; the transition name is replaced, so the item id no longer names this
     * view.
     */
    public boolean onLoadFailed(final Exception ex, final boolean shared) {
        this.loadSuccess = false;
        this.stateListener.onPhotoStateChanged(this.position, false);
        this.invalidText.setVisibility(View.VISIBLE);
        this.imageView.setScaleType(ImageView.ScaleType.CENTER);
        this.imageView.setScaleEnabled(false);
        this.imageView.setImageDrawable(this.errorDrawable);
        this.imageView.setBackgroundColor(this.errorBackGroundColor);
        this.imageView.setTransitionName("transition_error");
        // Keeps the error text drawn above the image view.
        this.invalidText.bringToFront();
        this.hideProgress();
        this.loadListener.onPhotoLoadFinished(this.position, shared);
        return true;
    }

    /**
     * Returning true stops Glide from setting the bitmap. That happens only while shared elements
     * are on, showPendingBitmap has not yet run and the view already shows a drawable; the bitmap
     * is then kept for later, and otherwise false lets Glide display it now.
     */
    public boolean onLoadReady(final Bitmap resource, final boolean shared) {
        this.loadSuccess = true;
        this.stateListener.onPhotoStateChanged(this.position, true);
        this.imageView.setScaleEnabled(true);
        this.hideProgress();
        this.loadListener.onPhotoLoadFinished(this.position, shared);
        if (this.sharedElementEnabled && !this.bitmapShown && this.imageView.getDrawable() != null) {
            this.pendingBitmap = resource;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Example: if the load ends after 300 ms, hideProgress has already cleared progressVisible, so
     * the run at 500 ms shows nothing; a load still running at 500 ms gets the spinner.
     */
    public void showProgressDelayed() {
        MiriVoApp.getHandler().postDelayed(new Runnable() {
            public void run() {
                PhotoHolderFragment.this.showProgress();
            }
        }, 500L);
    }

    public final void showProgress() {
        // progress is null once the bindings are cleared, so a post that runs after unbind has no
        // effect.
        if (this.progressVisible && this.progress != null) {
            this.progress.setVisibility(View.VISIBLE);
            this.progress.startAnimation(AnimationUtils.loadAnimation(this.getContext(), R.anim.save_progress_rotate));
        }

    }

    public void hideProgress() {
        // The flag is cleared first, so a spinner still queued by showProgressDelayed will not
        // appear later.
        this.progressVisible = false;
        if (this.progress != null) {
            this.progress.setVisibility(View.GONE);
            this.progress.clearAnimation();
        }

    }

    public View getImageView() {
        return this.imageView;
    }

    public void setStateListener(final PhotoHolderFragment.OnPhotoStateListener listener) {
        this.stateListener = listener;
    }

    public void setLoadListener(final PhotoHolderFragment.OnPhotoLoadListener listener) {
        this.loadListener = listener;
    }

    public void setSharedElementEnabled(final boolean enable) {
        this.sharedElementEnabled = enable;
    }

    /**
     * Called after each load ends, successful or not, with the page position and the shared flag.
     */
    public interface OnPhotoLoadListener {
        void onPhotoLoadFinished(int position, boolean shared);
    }

    /**
     * success is false for failed or unsupported loads and true when a bitmap arrived.
     */
    public interface OnPhotoStateListener {
        void onPhotoStateChanged(int position, boolean success);
    }
}

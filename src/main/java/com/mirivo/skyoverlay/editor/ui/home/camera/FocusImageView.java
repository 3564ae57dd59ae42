/*
 * Shows an on-screen focus pointer for the camera. Each FocusContract callback posts its work to
 * the view's message queue, so color, position and visibility change on the UI thread. Focusing
 * shows a white ring that shrinks from double size to normal, and success or failure recolors the
 * ring and asks for a fade-out. The idle flag and pendingAnimations make a fade-out requested
 * mid-shrink wait until the scale animation ends, and the view hides again once the fade
 * completes.
 */
package com.mirivo.skyoverlay.editor.ui.home.camera;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mirivo.skyoverlay.R;
import com.mirivo.skyoverlay.camera_common.camera1.focus.FocusContract;

import java.util.ArrayDeque;
import java.util.Queue;

public class FocusImageView extends AppCompatImageView implements Animation.AnimationListener, FocusContract {
    /**
     * Holds fade-outs requested while the scale runs. onAnimationEnd polls one entry per finished
     * scale, so a second request during one scale leaves an entry for a later scale end.
     */
    private Queue<Animation> pendingAnimations;
    /**
     * This is the same object as the view's background, so calling setStroke on it changes the
     * ring that is drawn.
     */
    private GradientDrawable pointerDrawable;

    private Animation scaleAnimation;
    private Animation alphaAnimation;

    /**
     * True, if scale animation has finished or not yet started.
     */
    private boolean idle = true;
    private Context context;

    public FocusImageView(Context context) {
        super(context);

        this.context = context;
        init();
    }

    public FocusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        init();
    }

    public FocusImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        init();
    }

    /**
     * The view starts hidden until focusing begins. Both animations register this view as their
     * listener, which is what updates the idle flag and drains the queue.
     */
    private void init() {
        pendingAnimations = new ArrayDeque<>();

        loadPointerDrawable();
        hideView();
        setupAnimations();
    }

    private void hideView() {
        setVisibility(View.INVISIBLE);
    }

    /**
     * Pointer drawable needs stroke border color to change while focusing.
     */
    private void loadPointerDrawable() {
        // focus_pointer must inflate as a GradientDrawable, or the cast below throws
        // ClassCastException during construction.
        Drawable drawable = context.getResources().getDrawable(
                R.drawable.focus_pointer, context.getTheme());
        setBackground(drawable);
        pointerDrawable = (GradientDrawable)getBackground();
    }

    private void setupAnimations() {
        // Shrinks from 2x to 1x about the view's own center over 300 ms, so the ring closes in on
        // the focus point.
        scaleAnimation = new ScaleAnimation(2, 1, 2, 1,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);
        scaleAnimation.setInterpolator(
                AnimationUtils.loadInterpolator(context,
                        android.R.anim.accelerate_interpolator));
        scaleAnimation.setDuration(300);
        scaleAnimation.setAnimationListener(this);

        // Stays opaque for 1000 ms, then fades over 300 ms. fillAfter keeps it transparent until
        // onAnimationEnd hides the view.
        alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setInterpolator(
                AnimationUtils.loadInterpolator(context, android.R.anim.accelerate_interpolator));
        alphaAnimation.setStartOffset(1_000);
        alphaAnimation.setDuration(300);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setAnimationListener(this);
    }

    /**
     * Starts scale animation if not already started or finished by checking two flags.
     */
    private void startScaleAnimation() {
        // A scale that is still running is not restarted, so focus starts during the 300 ms shrink
        // are ignored. idle turns false only when a scale actually starts.
        if (scaleAnimation != null &&
                (!scaleAnimation.hasStarted() || scaleAnimation.hasEnded())) {
            startAnimation(scaleAnimation);
            idle = false;
        }
    }

    /**
     * Plays fade out animation right now if scale animation has finished or not started yet.
     * Otherwise queues it to be played when the scale animation ends.
     */
    public void playFadeOut() {
        if (idle) {
            startAlphaAnimation();
        } else {
            pendingAnimations.add(alphaAnimation);
        }
    }

    /**
     * Starts alpha animation if it isn't null.
     */
    private void startAlphaAnimation() {
        if (alphaAnimation != null) {
            startAnimation(alphaAnimation);
        }
    }

    /**
     * Starts given animation if it isn't null.
     * @param anim animation.
     */
    private void startAnimationOrNull(Animation anim) {
        if (anim != null) {
            startAnimation(anim);
        }
    }

    /**
     * Show the focus pointer and start focusing animation.
     */
    @Override
    public void startFocusing() {
        // View.post runs the runnable on the UI thread, so these FocusContract methods can be
        // called from any thread.
        post(new ShowFocusingRunnable(this));
    }
    /**
     * Show stroke with white color. Show view and start scale animation.
     */
    public final void showFocusing() {
        pointerDrawable.setStroke(3, Color.WHITE);
        setVisibility(View.VISIBLE);
        startScaleAnimation();
    }

    /**
     *  Posted to the view's message queue.
     */
    @Override
    public void endFocusing(){
        post(new FadeOutRunnable(this));
    }

    /**
     * Posted to the view's message queue.
     * @param x x.
     * @param y y.
     */
    @Override
    public void setPosition(int x, int y){
        post(new FocusViewMoveRunnable(this,x,y));
    }

    /**
     * Centers the view on (x, y) through ConstraintLayout margins, so the parent must supply
     * ConstraintLayout.LayoutParams or the cast throws. A width of 100 and x of 300 give
     * leftMargin 250. Before layout getWidth() is 0, so the margin equals x.
     */
    public final void moveTo(int x, int y) {
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) getLayoutParams();
        lp.leftMargin = x - getWidth()/2;
        lp.topMargin  = y - getHeight()/2;
        setLayoutParams(lp);
    }

    @Override
    public void focusSuccess() {
        post(new ShowSuccessRunnable(this));
    }

    @Override
    public void focusFailed() {
        post(new ShowFailureRunnable(this));
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // After each shrink a fade-out follows: the queued one if playFadeOut arrived mid-scale,
        // otherwise the alpha animation directly.
        if (animation instanceof ScaleAnimation) {
            idle = true;
            if (pendingAnimations.isEmpty()) {
                startAlphaAnimation();
            } else {
                Animation poll = pendingAnimations.poll();
                startAnimationOrNull(poll);
            }
        }

        if (animation instanceof AlphaAnimation) setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * A green stroke marks success and showFailure uses red. Both then fade out, waiting for any
     * running shrink to end.
     */
    public final void showSuccess() {
        pointerDrawable.setStroke(3, Color.GREEN);
        playFadeOut();
    }

    public final void showFailure(){
        pointerDrawable.setStroke(3, Color.RED);
        playFadeOut();
    }

}

/*
 * The base seek bar runs along the view's height. Sizes and measure specs reach it with width and
 * height exchanged, drawing is rotated by -90 degrees, and touches become progress from their y
 * position, with the top giving the maximum.
 */
package com.mirivo.skyoverlay.editor.ui.common;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

public class VerticalSeekBar extends AppCompatSeekBar {

  //Tạo một SeekBar dọc bằng 1 widget có sẵn bằng cách hoán đổi tọa độ ngang dọc

  private SeekBar.OnSeekBarChangeListener seekBarListener;

  public VerticalSeekBar(Context context) {
    super(context);
  }

  public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public VerticalSeekBar(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Kept here and not given to the base class, so the listener hears of changes only through
   * onTouchEvent.
   */
  @Override
  public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
    this.seekBarListener = listener;
  }

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(h, w, oldh, oldw);
  }

  /**
   * Re-running the size callback makes the base bar place its thumb again for the new value.
   */
  @Override
  public synchronized void setProgress(int progress) {
    super.setProgress(progress);
    onSizeChanged(getWidth(), getHeight(), 0, 0);
  }

  @Override
  public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(heightMeasureSpec, widthMeasureSpec);
    setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
  }

  @Override
  public void onDraw(Canvas canvas) {
    // After the rotation the drawing would sit above the view; shifting by -getHeight() along the
    // rotated x axis brings it back into bounds.
    canvas.rotate(-90);
    canvas.translate(-getHeight(), 0);
    super.onDraw(canvas);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (!isEnabled()) {
      return false;
    }

    // With max 100 and height 400: y = 100 gives 75, y = 0 gives 100 and y = 400 gives 0. A y
    // outside the view gives an out-of-range value, which the cases below ignore while still
    // reporting the event as handled.
    int progress = getMax() - (int) (getMax() * event.getY() / getHeight());

    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        seekBarListener.onStartTrackingTouch(this);
        if (progress < 0 || progress > getMax()) {
          return true;
        }
        super.setProgress(progress);
        seekBarListener.onProgressChanged(this, progress, true);
        onSizeChanged(getWidth(), getHeight(), 0, 0);
        break;
      case MotionEvent.ACTION_MOVE:
        if (progress < 0 || progress > getMax()) {
          return true;
        }
        super.setProgress(progress);
        seekBarListener.onProgressChanged(this, progress, true);
        onSizeChanged(getWidth(), getHeight(), 0, 0);
        break;
      case MotionEvent.ACTION_UP:
        seekBarListener.onStopTrackingTouch(this);
        break;
      case MotionEvent.ACTION_CANCEL:
        break;
    }
    return true;
  }
}

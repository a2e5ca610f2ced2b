/*
 * A seek bar shown vertically using the same approach as VerticalProgressBar: specs swapped in
 * onMeasure, sizes swapped in onSizeChanged, and the canvas rotated in onDraw. Unlike that bar,
 * every down, move and up event sets progress from the touch's y position and fires performClick.
 */
package com.solrilix.android.minesweeperdreams;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

public class VerticalSeekBar extends AppCompatSeekBar {
    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onDraw(Canvas c) {
        // Rotating by -90 degrees and shifting by -height draws the horizontal seek bar running
        // bottom to top within the view.
        c.rotate(-90);
        c.translate(-getHeight(), 0);

        super.onDraw(c);
    }

    @Override
    public final synchronized void onMeasure(int widthMeasureSpec,
                                             int heightMeasureSpec) {
        // The superclass measures with the specs swapped, and the result is swapped back so the
        // view takes the tall shape.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The superclass receives swapped sizes to match the rotated drawing.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // The top edge gives max and the bottom gives 0. Example with max 50, height 100
                // and y 20: 50 - 10 = 40. ProgressBar clamps values outside its range.
                int progress = getMax() - (int) (getMax() * event.getY() / getHeight());
                setProgress(progress);
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                // Runs on every down, move and up event, so any click listener fires many times
                // during one drag.
                performClick();
                break;

            case MotionEvent.ACTION_CANCEL:
                break;
        }
        // Every event is consumed while the bar is enabled.
        return true;
    }

    @Override
    public final boolean performClick() {
        // Calls the super implementation, which generates an AccessibilityEvent
        // and calls the onClick() listener on the view, if any
        super.performClick();

        return true;
    }
}

/*
 * A ProgressBar that is measured, sized and drawn as if turned a quarter turn counter-clockwise,
 * so the normal horizontal bar fills from bottom to top. onMeasure and onSizeChanged swap width
 * and height before reaching the superclass, and onDraw rotates the canvas to match. Touch drags
 * set progress from the finger's vertical position. The four size fields keep the last unswapped
 * sizes, so setProgress can call onSizeChanged again with them after every change.
 */
package com.solrilix.android.minesweeperdreams;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ProgressBar;

public class VerticalProgressBar extends ProgressBar {
    /**
     * These hold the last sizes given to onSizeChanged, unswapped, and stay zero until the first
     * size change.
     */
    public int width;
    public int height;
    public int oldWidth;
    public int oldHeight;

    public VerticalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void drawableStateChanged() {
        super.drawableStateChanged();
    }

    @Override
    public final void onDraw(Canvas c) {
        // Rotating by -90 degrees lays the bar's length along the view's height. Translating by
        // -height then shifts the rotated drawing back into view, so progress grows upward.
        c.rotate(-90);
        c.translate(-getHeight(), 0);

        super.onDraw(c);
    }

    @Override
    public final synchronized void onMeasure(int widthMeasureSpec,
                                             int heightMeasureSpec) {
        // The superclass measures with the specs swapped, and its result is swapped back so the
        // view takes the tall shape.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The superclass receives swapped sizes, matching the horizontal layout that onDraw
        // rotates.
        super.onSizeChanged(h, w, oldh, oldw);

        width = w;
        height = h;
        oldWidth = oldw;
        oldHeight = oldh;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Down only marks the bar pressed and selected; progress first changes on a move.
                setSelected(true);
                setPressed(true);
                break;

            case MotionEvent.ACTION_MOVE:
                // A touch at the top gives max and one at the bottom gives 0. Example with max
                // 100, height 200 and y 50: 100 - 25 = 75. A finger below the view gives a
                // negative value, which setProgress raises to 0.
                int progress = getMax() - (int) (getMax() * event.getY() / getHeight());
                setProgress(progress);
                // Calls onSizeChanged again with the current size and zero old sizes, so the
                // superclass is handed the swapped dimensions once more.
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                break;

            case MotionEvent.ACTION_CANCEL:
                break;

            case MotionEvent.ACTION_UP:
                setSelected(false);
                setPressed(false);
                // The click fires only when the finger lifts, once per gesture.
                performClick(); // Call the performClick
                break;
        }
        // Every event is consumed while the bar is enabled, so the view receives the whole
        // gesture.
        return true;
    }

    @Override
    public final boolean performClick() {
        // Calls the super implementation, which generates an AccessibilityEvent
        // and calls the onClick() listener on the view, if any
        super.performClick();

        return true;
    }

    @Override
    public synchronized void setProgress(int progress) {
        // Negative progress is raised to 0; ProgressBar itself caps values at getMax.
        super.setProgress(Math.max(progress, 0));
        // Passes the stored unswapped sizes back through onSizeChanged after each change.
        onSizeChanged(width, height, oldWidth, oldHeight);
    }
}

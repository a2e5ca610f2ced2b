package com.solrilix.android.minesweeperdreams;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/*
    A class permiting to move the button anywhere inside the containing layout.
*/
public class MovableFloatingActionButton extends FloatingActionButton implements View.OnTouchListener
{
    // raw screen coordinates where the touch started
    public float startRawX;
    public float startRawY;

    // here we are going to remember the distance between the pointer and the left/top corner of the button
    public float offsetX, offsetY;

    /**
     * Registers itself as its own touch listener, so drags and taps both go through onTouch.
     */
    public MovableFloatingActionButton(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        this.setOnTouchListener(this);
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent event)
    {
        // The parent must give MarginLayoutParams. Any other layout params throw
        // ClassCastException.
        final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.startRawX = event.getRawX();
                this.startRawY = event.getRawY();

                // if they touched the button, that point may be inside the button, not in its corner
                this.offsetX = view.getX() - this.startRawX;
                // The offset is the view position minus the raw touch point. Adding it to a later
                // raw point keeps the same grip. For example, with the view at 100 and the touch
                // at 130, the offset is -30, and a finger at 230 puts the button at 200.
                this.offsetY = view.getY() - this.startRawY;

                return true;
            case MotionEvent.ACTION_MOVE:
                final int buttonWidth  = view.getWidth();
                final int buttonHeight = view.getHeight();
                final int viewWidth    = ((View) view.getParent()).getWidth();
                final int viewHeight   = ((View) view.getParent()).getHeight();

                // new position before keeping it inside the parent
                float x = event.getRawX() + this.offsetX;
                float y = event.getRawY() + this.offsetY;

                x = Math.max(layoutParams.leftMargin, x);                      // no closer to the left side than the margin
                // The right clamp runs after the left one, so if the parent is narrower than the
                // button plus its margins, the right bound wins.
                x = Math.min(viewWidth - buttonWidth - layoutParams.rightMargin, x); // no closer to the right side than the margin

                y = Math.max(layoutParams.topMargin, y);
                y = Math.min(viewHeight - buttonHeight - layoutParams.bottomMargin, y);

                // A zero duration sets the position at once, so the button follows the finger
                // without lag.
                view.animate().x(x).y(y).setDuration(0).start();

                // ACTION_MOVE was handled
                return true;
            case MotionEvent.ACTION_UP:
                // a touch that moved less than 10 pixels counts as a click
                final float endX = event.getRawX();
                final float endY = event.getRawY();

                // Only the start and end points are compared. A drag that ends within 9 pixels of
                // its start on both axes still counts as a click.
                if (Math.abs(endX - this.startRawX) < 10 && Math.abs(endY - this.startRawY) < 10) {
                    return performClick();
                }
                return true;
            default:
                break;
        }
        // Other actions, such as ACTION_CANCEL, fall back to the button's own touch handling.
        return super.onTouchEvent(event);
    }
}

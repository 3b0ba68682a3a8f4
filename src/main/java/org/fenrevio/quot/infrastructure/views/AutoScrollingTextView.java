/*
 * Starts one downward scroll of the text whenever the text is laid out taller than its padded box.
 * It uses the Scroller passed to setScroller, which both TextView and this class keep. The scroll
 * covers exactly the hidden part at a fixed speed.
 */
package org.fenrevio.quot.infrastructure.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * A TextView that scrolls its text from top to bottom by itself, with the Scroller handed to
 * setScroller, once the text is laid out and taller than the view.
 */
public class AutoScrollingTextView extends TextView {
    private static final int MILLIS_PER_PIXEL = 40;

    private Scroller scroller;

    public AutoScrollingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setScroller(Scroller scroller) {
        super.setScroller(scroller);
        this.scroller = scroller;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // A scroll that is still running is not restarted by later layouts. Once it finishes, the
        // next layout starts it again from the top.
        if (scroller != null && scroller.isFinished() && getLayout() != null) {
            int visibleHeight = getHeight() - getTotalPaddingTop() - getTotalPaddingBottom();
            int distance = getLayout().getHeight() - visibleHeight;

            if (distance > 0) {
                // The duration grows with the distance: 120 hidden pixels take 4800 ms.
                scroller.startScroll(0, 0, 0, distance, distance * MILLIS_PER_PIXEL);
                invalidate();
            }
        }
    }
}

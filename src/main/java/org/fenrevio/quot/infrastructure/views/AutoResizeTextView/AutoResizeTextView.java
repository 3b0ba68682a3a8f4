/*
 * Shrinks a TextView's text size in whole-pixel steps until the wrapped text fits inside the
 * view's padded box. The size from the layout XML or from setTextSize is the ceiling, and
 * setMinTextSize sets the floor. Every text change asks for a new layout. onLayout then measures
 * candidate sizes with a throwaway StaticLayout and applies the first one that fits.
 */
package org.fenrevio.quot.infrastructure.views.AutoResizeTextView;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import org.fenrevio.quot.infrastructure.utils.Converter;

/**
 * A TextView whose text shrinks from the size set by setTextSize until it fits the view, but never
 * below the size set by setMinTextSize.
 */
public class AutoResizeTextView extends TextView {
    private float maxTextSize_px;
    private float minTextSize_px;

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The XML textSize, which the super constructor has already applied, is the starting
        // ceiling.
        maxTextSize_px = getTextSize();
    }

    /**
     * In sp, like setTextSize(float).
     */
    public void setMinTextSize(float minTextSize) {
        minTextSize_px = Converter.spToPx(getContext(), minTextSize);
        requestLayout();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // onLayout calls super.setTextSize and not this override, so shrinking the text never
        // lowers the ceiling.
        maxTextSize_px = getTextSize();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // A view of fixed height is not laid out again for new text on its own.
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The box is the view size minus compound padding, which also takes out the space used by
        // any compound drawables.
        float fittingSize = getFittingTextSize(right - left - getCompoundPaddingLeft() - getCompoundPaddingRight(),
                bottom - top - getCompoundPaddingTop() - getCompoundPaddingBottom());
        // Setting the size lays the view out again, which then finds the same size and stops.
        if (fittingSize != getTextSize()) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, fittingSize);
        }
    }

    private float getFittingTextSize(int width, int height) {
        float size = maxTextSize_px;
        // Before the view has a size there is nothing to measure against, so the ceiling is kept.
        if (width <= 0 || height <= 0) {
            return size;
        }

        TextPaint paint = new TextPaint(getPaint());
        while (size > minTextSize_px) {
            paint.setTextSize(size);
            if (getTextHeight(paint, width) <= height) {
                break;
            }
            // Steps down 1 px but clamps at the floor. With a size of 13.5 and a floor of 13, the
            // next try is 13, and the loop then ends at 13 even if that size still overflows.
            size = Math.max(minTextSize_px, size - 1);
        }

        return size;
    }

    @SuppressWarnings("deprecation")
    private int getTextHeight(TextPaint paint, int width) {
        return new StaticLayout(getText(), paint, width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding()).getHeight();
    }
}

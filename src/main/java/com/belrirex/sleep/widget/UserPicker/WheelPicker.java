/*
 * Custom view drawing a vertical list of strings, with the selected one centred on a highlighted
 * one-row band. Touch drags add to offset; whenever offset passes half a row, currentPosition
 * steps by one and offset moves back a full row, so currentPosition always names the row nearest
 * the centre. On release offset snaps to zero and the listener gets currentPosition. Most setters
 * that change sizes or spacing request a new layout; the rest only redraw.
 */
package com.belrirex.sleep.widget.UserPicker;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.belrirex.sleep.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮：竖直排列的一列文字，拖动后停在最近的一项，选中项居中显示在指示器（curtain）上
 */
public class WheelPicker extends View {

    public interface OnWheelChangeListener {
        void onWheelSelected(int position);
    }

    /**
     * Kept as passed, without a copy; getItems returns this same list.
     */
    private List<String> items = new ArrayList<>();
    /**
     * Index of the item on the centre band, kept within the list by setItems, setCurrentPosition
     * and the drag loop, and 0 for an empty list.
     */
    private int currentPosition;
    /**
     * Positive values move rows down; after each move event it lies within half a row of zero.
     */
    private float offset;//拖动中的偏移(px)
    /**
     * Y of the previous touch event, so each move adds only the change since then.
     */
    private float lastY;
    private OnWheelChangeListener listener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int textColor, selectedItemTextColor, curtainColor, curtainBorderColor, indicatorTextColor;
    private int textSize, selectedItemTextSize, itemWidthSpace, itemHeightSpace;
    private int indicatorTextSize;//0: 同 textSize
    /**
     * Rows drawn on each side of the centre; the measured height is itemHeight times (2 times this
     * + 1), 5 rows by default.
     */
    private int halfVisibleItemCount = 2;
    /**
     * cyclic wraps positions modulo the item count in drawing and dragging.
     */
    private boolean cyclic, textGradual = true, zoomInSelectedItem = true, showCurtain = true, showCurtainBorder = true;
    private String indicatorText;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources res = getResources();
        // getDimensionPixelSize rounds to whole pixels, while getDimensionPixelOffset truncates.
        textSize = res.getDimensionPixelSize(R.dimen.WheelItemTextSize);
        selectedItemTextSize = res.getDimensionPixelSize(R.dimen.WheelSelectedItemTextSize);
        itemWidthSpace = res.getDimensionPixelOffset(R.dimen.WheelItemWidthSpace);
        itemHeightSpace = res.getDimensionPixelOffset(R.dimen.WheelItemHeightSpace);
        textColor = Color.GRAY;
        selectedItemTextColor = res.getColor(R.color.com_ycuwq_datepicker_selectedTextColor);
        curtainColor = Color.parseColor("#08877D");
        curtainBorderColor = res.getColor(R.color.com_ycuwq_datepicker_divider1);
        indicatorTextColor = selectedItemTextColor;
        // Centre alignment makes drawText's x the middle of the text, so rows are drawn at the
        // view's centre x.
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setItems(List<String> items, int position) {
        this.items = items;
        // Clamps into range; e.g. 50 with 10 items gives 9, and an empty list gives 0.
        currentPosition = Math.max(0, Math.min(position, items.size() - 1));
        offset = 0;
        // A new list can change the widest item and so the measured width.
        requestLayout();
        invalidate();
    }

    public List<String> getItems() {
        return items;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int position, boolean smoothScroll) {
        // Out-of-range positions, including -1 from a failed indexOf, are ignored; the change is
        // immediate and the listener is not called.
        if (position < 0 || position >= items.size()) return;
        currentPosition = position;
        offset = 0;
        invalidate();
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        this.listener = listener;
    }

    private int itemHeight() {
        // The larger of the two text sizes sets the row height, so the enlarged selected item fits
        // its row.
        return Math.max(textSize, selectedItemTextSize) + itemHeightSpace;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring at the larger size sizes the width for the enlarged selected item.
        paint.setTextSize(Math.max(textSize, selectedItemTextSize));
        float max = 0;
        for (String s : items) max = Math.max(max, paint.measureText(s));
        // Room for the indicator is added on both sides because items stay centred while the
        // indicator sits to their right.
        if (indicatorText != null) max += 2 * paint.measureText(indicatorText);
        int w = (int) max + 2 * itemWidthSpace;
        int h = itemHeight() * (2 * halfVisibleItemCount + 1);
        // resolveSize uses the exact size when the parent fixes it and caps at an AT_MOST limit.
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int ih = itemHeight();
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        if (showCurtain) {
            paint.setColor(curtainColor);
            // The band is one row high and centred vertically; text is drawn after it, so it
            // appears on top.
            canvas.drawRect(0, cy - ih / 2f, getWidth(), cy + ih / 2f, paint);
        }
        if (showCurtainBorder) {
            paint.setColor(curtainBorderColor);
            canvas.drawLine(0, cy - ih / 2f, getWidth(), cy - ih / 2f, paint);
            canvas.drawLine(0, cy + ih / 2f, getWidth(), cy + ih / 2f, paint);
        }
        int n = items.size();
        // With no items only the band is drawn; returning here also keeps items.get below from
        // being called on an empty list.
        if (n == 0) return;
        // One extra row past each visible half is drawn so a row sliding in during a drag is
        // already painted at the edge.
        for (int i = -halfVisibleItemCount - 1; i <= halfVisibleItemCount + 1; i++) {
            int pos = currentPosition + i;
            // The double modulo keeps the index non-negative; e.g. position 0, i = -2, n = 12
            // gives ((-2 % 12) + 12) % 12 = 10.
            if (cyclic) pos = ((pos % n) + n) % n;
            else if (pos < 0 || pos >= n) continue;
            float y = cy + i * ih + offset;
            // The centre row counts as selected only while within half a row of the centre.
            boolean selected = i == 0 && Math.abs(offset) < ih / 2f;
            paint.setTextSize(selected && zoomInSelectedItem ? selectedItemTextSize : textSize);
            // setColor also resets alpha from the colour, so one row's fade doesn't carry into the
            // next.
            paint.setColor(selected ? selectedItemTextColor : textColor);
            if (textGradual && !selected) {
                // Alpha fades with distance and bottoms out at 0.2 at halfVisibleItemCount + 1
                // rows; e.g. one row away with the default 2 gives f = 1 - 1/3, alpha 170.
                float f = 1 - Math.min(1f, Math.abs(y - cy) / (ih * (halfVisibleItemCount + 1f)));
                paint.setAlpha((int) (255 * Math.max(0.2f, f)));
            }
            // ascent is negative, so subtracting half of ascent plus descent centres the glyphs
            // vertically on y.
            float baseline = y - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(items.get(pos), cx, baseline, paint);
        }
        if (indicatorText != null) {
            paint.setTextSize(selectedItemTextSize);
            // Starts at the right edge of the current item measured at the selected size, e.g. cx
            // + 30 for a 60 px item; shifting by 0.8 of the indicator's width then puts its left
            // edge 0.3 of that width past the item.
            float x = cx + paint.measureText(items.get(currentPosition)) / 2;
            // A size of 0 or less falls back to textSize.
            paint.setTextSize(indicatorTextSize > 0 ? indicatorTextSize : textSize);
            paint.setColor(indicatorTextColor);
            x += paint.measureText(indicatorText) * 0.8f;
            canvas.drawText(indicatorText, x, cy - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops parents such as a scroll view from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                // Returning true on DOWN is what delivers the following move and up events to this
                // view.
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                int ih = itemHeight();
                // 每拖过一项就换一项，非循环时到头为止
                while (offset >= ih / 2f || offset < -ih / 2f) {
                    // A downward drag (positive offset) moves to earlier items; e.g. with rows of
                    // 60 and offset 70, one step gives currentPosition - 1 and offset 10.
                    int step = offset > 0 ? -1 : 1;
                    int next = currentPosition + step;
                    // Adding the size before the modulo turns -1 into the last index.
                    if (cyclic) next = (next + items.size()) % items.size();
                    else if (next < 0 || next >= items.size()) {
                        // At either end the leftover drag is dropped, so the list stops at its
                        // first or last item.
                        offset = 0;
                        break;
                    }
                    currentPosition = next;
                    offset += step * ih;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release snaps straight onto the current row, and the listener is called even if
                // the position did not change.
                offset = 0;
                invalidate();
                if (listener != null && !items.isEmpty()) listener.onWheelSelected(currentPosition);
                return true;
        }
        return super.onTouchEvent(event);
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        // Text size changes both row height and width.
        requestLayout();
    }

    public void setSelectedItemTextColor(int selectedItemTextColor) {
        this.selectedItemTextColor = selectedItemTextColor;
        invalidate();
    }

    public void setSelectedItemTextSize(int selectedItemTextSize) {
        this.selectedItemTextSize = selectedItemTextSize;
        requestLayout();
    }

    public void setHalfVisibleItemCount(int halfVisibleItemCount) {
        this.halfVisibleItemCount = halfVisibleItemCount;
        // Changes the number of rows in the measured height.
        requestLayout();
    }

    public void setItemWidthSpace(int itemWidthSpace) {
        this.itemWidthSpace = itemWidthSpace;
        requestLayout();
    }

    public void setItemHeightSpace(int itemHeightSpace) {
        this.itemHeightSpace = itemHeightSpace;
        requestLayout();
    }

    public void setZoomInSelectedItem(boolean zoomInSelectedItem) {
        this.zoomInSelectedItem = zoomInSelectedItem;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setTextGradual(boolean textGradual) {
        this.textGradual = textGradual;
        invalidate();
    }

    public void setShowCurtain(boolean showCurtain) {
        this.showCurtain = showCurtain;
        invalidate();
    }

    public void setCurtainColor(int curtainColor) {
        this.curtainColor = curtainColor;
        invalidate();
    }

    public void setShowCurtainBorder(boolean showCurtainBorder) {
        this.showCurtainBorder = showCurtainBorder;
        invalidate();
    }

    public void setCurtainBorderColor(int curtainBorderColor) {
        this.curtainBorderColor = curtainBorderColor;
        invalidate();
    }

    public void setIndicatorText(String indicatorText) {
        this.indicatorText = indicatorText;
        // onMeasure reserves room for the indicator, so the width must be measured again.
        requestLayout();
    }

    public void setIndicatorTextColor(int indicatorTextColor) {
        this.indicatorTextColor = indicatorTextColor;
        invalidate();
    }

    public void setIndicatorTextSize(int indicatorTextSize) {
        this.indicatorTextSize = indicatorTextSize;
        // Only redraws, since onMeasure measures the indicator at the item text size rather than
        // at this size.
        invalidate();
    }
}

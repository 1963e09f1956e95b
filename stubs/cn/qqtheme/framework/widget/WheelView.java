// Stand-in for the wheel picker library (cn.qqtheme.framework), which no registry here serves:
// a vertical wheel of text items drawn in code.
package cn.qqtheme.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows its items in a column of five rows with the selected one in the middle between two
 * divider lines. Dragging moves the items; on release the wheel settles on the nearest item and
 * the listener hears of a new selection. With cycling disabled the wheel stops at both ends,
 * otherwise it wraps around.
 */
public class WheelView extends View {

    private static final int VISIBLE_ROWS = 5;

    public interface OnItemSelectListener {
        /** The selected item changed to this 0-based index. */
        void onSelected(int index);
    }

    /** How the two dividers around the selected row look. */
    public static class DividerConfig {
        private float ratio = 0f;
        private int color = Color.LTGRAY;
        private int alpha = 255;
        private float thick = 2f;

        /** Share of the width left out at each end of a divider (0 to 0.5). */
        public DividerConfig setRatio(float ratio) {
            this.ratio = ratio;
            return this;
        }

        public DividerConfig setColor(int color) {
            this.color = color;
            return this;
        }

        /** Divider opacity, 0 to 255. */
        public DividerConfig setAlpha(int alpha) {
            this.alpha = alpha;
            return this;
        }

        /** Divider thickness in px. */
        public DividerConfig setThick(float thick) {
            this.thick = thick;
            return this;
        }
    }

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] items = new String[0];
    private int selectedIndex;
    private int textColor = Color.BLACK;
    private float textSizeSp = 16f;
    private boolean cycleDisable;
    private DividerConfig dividerConfig = new DividerConfig();
    private OnItemSelectListener listener;

    /** Drag distance in px; positive moves the items up, towards later indexes. */
    private float scrollOffset;
    private float lastY;

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the items and selects the item at index; an index outside the items selects the first. */
    public void setItems(String[] items, int index) {
        this.items = items != null ? items : new String[0];
        this.selectedIndex = index >= 0 && index < this.items.length ? index : 0;
        this.scrollOffset = 0;
        requestLayout();
        invalidate();
    }

    public void setTextColor(int color) {
        this.textColor = color;
        invalidate();
    }

    /** Text size in sp. */
    public void setTextSize(float sizeSp) {
        this.textSizeSp = sizeSp;
        requestLayout();
        invalidate();
    }

    public void setCycleDisable(boolean cycleDisable) {
        this.cycleDisable = cycleDisable;
    }

    public void setDividerConfig(DividerConfig config) {
        this.dividerConfig = config != null ? config : new DividerConfig();
        invalidate();
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    private float textSizePx() {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp, getResources().getDisplayMetrics());
    }

    private float rowHeight() {
        return textSizePx() * 2.2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        textPaint.setTextSize(textSizePx());
        float widest = 0;
        for (String item : items) {
            widest = Math.max(widest, textPaint.measureText(item));
        }
        int width = (int) (widest + textSizePx() * 4) + getPaddingLeft() + getPaddingRight();
        int height = (int) (rowHeight() * VISIBLE_ROWS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float rowHeight = rowHeight();
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        textPaint.setTextSize(textSizePx());
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float baselineShift = -(metrics.ascent + metrics.descent) / 2f;

        if (items.length > 0) {
            int steps = Math.round(scrollOffset / rowHeight);
            float rest = scrollOffset - steps * rowHeight;
            int middle = selectedIndex + steps;
            int half = VISIBLE_ROWS / 2 + 1;
            for (int row = -half; row <= half; row++) {
                int index = middle + row;
                if (cycleDisable) {
                    if (index < 0 || index >= items.length) {
                        continue;
                    }
                } else {
                    index = ((index % items.length) + items.length) % items.length;
                }
                float y = centerY + row * rowHeight - rest;
                float distance = Math.min(1f, Math.abs(y - centerY) / (rowHeight * (VISIBLE_ROWS / 2f)));
                textPaint.setColor(textColor);
                textPaint.setAlpha((int) (255 * (1f - 0.7f * distance)));
                canvas.drawText(items[index], centerX, y + baselineShift, textPaint);
            }
        }

        dividerPaint.setColor(dividerConfig.color);
        dividerPaint.setAlpha(dividerConfig.alpha);
        dividerPaint.setStrokeWidth(dividerConfig.thick);
        float start = getWidth() * dividerConfig.ratio;
        float end = getWidth() * (1f - dividerConfig.ratio);
        float top = centerY - rowHeight / 2f;
        float bottom = centerY + rowHeight / 2f;
        canvas.drawLine(start, top, end, top, dividerPaint);
        canvas.drawLine(start, bottom, end, bottom, dividerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.length == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollOffset += lastY - event.getY();
                lastY = event.getY();
                if (cycleDisable) {
                    float rowHeight = rowHeight();
                    float min = -selectedIndex * rowHeight;
                    float max = (items.length - 1 - selectedIndex) * rowHeight;
                    scrollOffset = Math.max(min, Math.min(max, scrollOffset));
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settle();
                return true;
            default:
                return true;
        }
    }

    /** Moves the selection to the item nearest the middle and tells the listener if it changed. */
    private void settle() {
        int index = selectedIndex + Math.round(scrollOffset / rowHeight());
        if (cycleDisable) {
            index = Math.max(0, Math.min(items.length - 1, index));
        } else {
            index = ((index % items.length) + items.length) % items.length;
        }
        scrollOffset = 0;
        invalidate();
        if (index != selectedIndex) {
            selectedIndex = index;
            if (listener != null) {
                listener.onSelected(index);
            }
        }
    }
}

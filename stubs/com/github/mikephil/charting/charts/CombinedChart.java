// Stand-in for the chart library com.github.mikephil.charting (a fork of MPAndroidChart 2.x),
// which no registry here serves: the combined chart. A View that keeps its data and draws it plainly:
// each line data set as a line between consecutive entries with a dot per entry, the left axis's limit
// lines and the x axis's marked lines. It shows a window of x indices that moves with a horizontal drag
// or when moved to an x index; a drag past either end of the data calls the scroll listener. Highlight,
// zoom, legend, description and axis labels are not drawn, so their settings are not kept.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.MarkedLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.OnChartScrollListener;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class CombinedChart extends View {

    /**
     * The kinds of data in draw order. Only line data exists here.
     */
    public enum DrawOrder {
        BAR, BUBBLE, CANDLE, LINE, SCATTER
    }

    private static final float CONTENT_OFFSET_DP = 16f;

    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Transformer transformer = new Transformer(viewPortHandler);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    /**
     * Set from a worker thread by the caller and read in onDraw.
     */
    private volatile CombinedData data;
    private String noDataText = "";
    private boolean drawGridBackground;
    private int gridBackgroundColor = Color.rgb(240, 240, 240);
    private OnChartScrollListener scrollListener;
    private int scrollToValue;

    private float lastTouchX;
    private boolean pastLeftEdge;
    private boolean pastRightEdge;

    public CombinedChart(Context context) {
        super(context);
        density = getResources().getDisplayMetrics().density;
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(12f * density);
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    /**
     * The transformer of the given axis, set to the current y range.
     */
    public Transformer getTransformer(YAxis.AxisDependency axis) {
        updateYRange();
        return transformer;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        gridBackgroundColor = color;
    }

    /**
     * Size in pixels of the chart's own text (the no-data text and the marked lines' labels).
     */
    public void setTextSize(float size) {
        textPaint.setTextSize(size);
    }

    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
    }

    public void setHighlightIndicatorEnabled(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setDescription(String description) {
    }

    public void setClearHighlightWhenDrag(boolean enabled) {
    }

    public void setDrawScrollXHighlightLine(boolean enabled) {
    }

    public void setDrawOrder(DrawOrder[] order) {
    }

    public void setOnChartScrollListener(OnChartScrollListener listener) {
        scrollListener = listener;
    }

    public OnChartScrollListener getOnChartScrollListener() {
        return scrollListener;
    }

    public void setScrollToValue(int value) {
        scrollToValue = value;
    }

    public int getScrollToValue() {
        return scrollToValue;
    }

    /**
     * Keeps the data; its x labels give the x indices (0 to the label count - 1). It does not
     * redraw, as the caller may be off the UI thread.
     */
    public void setData(CombinedData data) {
        this.data = data;
        if (data != null) {
            viewPortHandler.setXMax(Math.max(0, data.getXLabels().size() - 1));
        }
    }

    /**
     * Drops the data, so that the no-data text shows.
     */
    public void clear() {
        data = null;
        invalidate();
    }

    /**
     * Sets how many x indices the width shows.
     */
    public void setVisibleXRange(float range) {
        viewPortHandler.setVisibleXRange(range);
    }

    /**
     * Moves the view so that the x index comes to the left edge (as far as the data allows).
     */
    public void moveViewToX(float xIndex) {
        float[] pts = new float[]{xIndex, 0f};
        getTransformer(YAxis.AxisDependency.LEFT).pointValuesToPixel(pts);
        viewPortHandler.centerViewPort(pts, this);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        float offset = CONTENT_OFFSET_DP * density;
        viewPortHandler.setContentRect(offset, offset, width - offset, height - offset);
    }

    /**
     * The y range is the one set on the left axis; an end that is not set comes from the data.
     */
    private void updateYRange() {
        float min = axisLeft.getAxisMin();
        float max = axisLeft.getAxisMax();
        if (Float.isNaN(min) || Float.isNaN(max)) {
            float dataMin = Float.NaN;
            float dataMax = Float.NaN;
            CombinedData current = data;
            LineData lineData = current != null ? current.getLineData() : null;
            if (lineData != null) {
                for (LineDataSet set : lineData.getDataSets()) {
                    for (Entry entry : set.getEntries()) {
                        if (Float.isNaN(dataMin) || entry.getVal() < dataMin) {
                            dataMin = entry.getVal();
                        }
                        if (Float.isNaN(dataMax) || entry.getVal() > dataMax) {
                            dataMax = entry.getVal();
                        }
                    }
                }
            }
            if (Float.isNaN(min)) {
                min = Float.isNaN(dataMin) ? 0f : dataMin;
            }
            if (Float.isNaN(max)) {
                max = Float.isNaN(dataMax) ? min + 1f : dataMax;
            }
        }
        transformer.setYRange(min, max);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CombinedData current = data;
        if (current == null) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        RectF content = viewPortHandler.getContentRect();
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(gridBackgroundColor);
            canvas.drawRect(content, paint);
        }
        updateYRange();

        canvas.save();
        canvas.clipRect(content);
        drawLimitLines(canvas, content);
        drawMarkedLines(canvas, content);
        if (current.getLineData() != null) {
            for (LineDataSet set : current.getLineData().getDataSets()) {
                drawDataSet(canvas, set);
            }
        }
        canvas.restore();
    }

    private void drawLimitLines(Canvas canvas, RectF content) {
        paint.setStyle(Paint.Style.STROKE);
        for (LimitLine line : axisLeft.getLimitLines()) {
            float[] pts = new float[]{0f, line.getLimit()};
            transformer.pointValuesToPixel(pts);
            paint.setColor(line.getLineColor());
            paint.setStrokeWidth(line.getLineWidth() * density);
            canvas.drawLine(content.left, pts[1], content.right, pts[1], paint);
        }
    }

    private void drawMarkedLines(Canvas canvas, RectF content) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        textPaint.setTextAlign(Paint.Align.LEFT);
        for (MarkedLine line : xAxis.getMarkedLines()) {
            float[] pts = new float[]{line.getXIndex(), 0f};
            transformer.pointValuesToPixel(pts);
            paint.setColor(line.getLineColor());
            canvas.drawLine(pts[0], content.top, pts[0], content.bottom, paint);
            textPaint.setColor(line.getTextColor());
            canvas.drawText(line.getLabel(), pts[0] + 4f * density,
                    content.top + textPaint.getTextSize(), textPaint);
        }
    }

    private void drawDataSet(Canvas canvas, LineDataSet set) {
        List<Entry> entries = set.getEntries();
        float[] pts = new float[entries.size() * 2];
        for (int n = 0; n < entries.size(); n++) {
            pts[2 * n] = entries.get(n).getXIndex();
            pts[2 * n + 1] = entries.get(n).getVal();
        }
        transformer.pointValuesToPixel(pts);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(set.getColor());
        paint.setStrokeWidth(set.getLineWidth() * density);
        for (int n = 2; n + 1 < pts.length; n += 2) {
            canvas.drawLine(pts[n - 2], pts[n - 1], pts[n], pts[n + 1], paint);
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(set.getCircleColor());
        for (int n = 0; n + 1 < pts.length; n += 2) {
            canvas.drawCircle(pts[n], pts[n + 1], set.getCircleSize() * density, paint);
        }
    }

    /**
     * A horizontal drag moves the view and tells the listener its direction; a drag that ends
     * pushing past the first or last x index calls a() or b().
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                pastLeftEdge = false;
                pastRightEdge = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastTouchX;
                lastTouchX = event.getX();
                if (dx == 0f) {
                    return true;
                }
                float wanted = viewPortHandler.getLowestVisibleX() - dx / viewPortHandler.getScaleX();
                float shown = viewPortHandler.moveTo(wanted);
                pastLeftEdge = wanted < shown;
                pastRightEdge = wanted > shown;
                if (scrollListener != null) {
                    if (dx > 0f) {
                        scrollListener.onScrollToLowerX();
                    } else {
                        scrollListener.onScrollToHigherX();
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (scrollListener != null) {
                    if (pastLeftEdge) {
                        scrollListener.onScrolledPastLeftEdge();
                    } else if (pastRightEdge) {
                        scrollListener.onScrolledPastRightEdge();
                    }
                }
                pastLeftEdge = false;
                pastRightEdge = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                pastLeftEdge = false;
                pastRightEdge = false;
                return true;
            default:
                return true;
        }
    }
}

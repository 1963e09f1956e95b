// Stand-in for the maker's result-page library (com.zj.ui.resultpage), which no registry here serves:
// the BMI scale view, drawn in code.
package com.zj.ui.resultpage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import java.math.BigDecimal;

/**
 * A coloured BMI scale from 15 to 40 (under 18.5, 18.5-25, 25-30, 30 and over) with a marker and
 * the value above it, and the band limits under it in the unit text colour.
 */
public class BMIView extends View {

    private static final float MIN = 15f;
    private static final float MAX = 40f;
    private static final float[] LIMITS = {MIN, 18.5f, 25f, 30f, MAX};
    private static final int[] BAND_COLORS = {
            Color.parseColor("#4A90E2"), Color.parseColor("#30A46C"),
            Color.parseColor("#F5A623"), Color.parseColor("#E8453C")};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path marker = new Path();
    private final float density;
    private double bmiValue;
    private int backgroundColor = Color.TRANSPARENT;
    private int unitTextColor = Color.GRAY;

    public BMIView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setBMIValue(double value) {
        this.bmiValue = value;
        invalidate();
    }

    /** A colour string as Color.parseColor takes it, e.g. "#00000000". */
    public void setViewBackGroundColor(String color) {
        this.backgroundColor = Color.parseColor(color);
        invalidate();
    }

    /** Colour of the band limits written under the scale. */
    public void setUnitTextColor(String color) {
        this.unitTextColor = Color.parseColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize((int) (280 * density), widthMeasureSpec);
        int height = resolveSize((int) (64 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(backgroundColor);

        float left = getPaddingLeft() + 16 * density;
        float right = getWidth() - getPaddingRight() - 16 * density;
        float barTop = 28 * density;
        float barBottom = barTop + 8 * density;
        float textSize = 12 * density;
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);

        for (int i = 0; i < BAND_COLORS.length; i++) {
            paint.setColor(BAND_COLORS[i]);
            canvas.drawRect(xOf(LIMITS[i], left, right), barTop, xOf(LIMITS[i + 1], left, right), barBottom, paint);
        }

        paint.setColor(unitTextColor);
        for (float limit : LIMITS) {
            canvas.drawText(limit == (int) limit ? String.valueOf((int) limit) : String.valueOf(limit),
                    xOf(limit, left, right), barBottom + textSize + 4 * density, paint);
        }

        if (bmiValue > 0) {
            float x = xOf((float) Math.max(MIN, Math.min(MAX, bmiValue)), left, right);
            paint.setColor(Color.DKGRAY);
            marker.reset();
            marker.moveTo(x, barTop - 1 * density);
            marker.lineTo(x - 5 * density, barTop - 8 * density);
            marker.lineTo(x + 5 * density, barTop - 8 * density);
            marker.close();
            canvas.drawPath(marker, paint);
            String text = new BigDecimal(bmiValue).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString();
            canvas.drawText(text, x, barTop - 10 * density, paint);
        }
    }

    private static float xOf(float value, float left, float right) {
        return left + (value - MIN) / (MAX - MIN) * (right - left);
    }
}

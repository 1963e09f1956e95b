/*
 * Draws a square countdown ring: a pale filled disc, a colored arc whose angle changes with
 * elapsed time, a dot at the arc's end and the current count as large centered digits.
 * setElapsedSeconds and setSpeed fix a start time and a rate in degrees per millisecond. Each
 * onDraw reads the clock after drawing to set the next angle. The count comes from an optional
 * CountSource and never rises above the value shown on the previous draw.
 */
package workout.homeworkouts.workouttrainer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.view.View;

import cn.dazhongtiyu.R;

import workout.homeworkouts.workouttrainer.utils.FontManager;

public class CountdownRingView extends View {

	protected Paint paint = null;
	private long startTime;
	private float degreesPerMs;
	private float ringInset;
	private float dotRadius;
	protected float sweepAngle;
	protected int ringColor;
	protected String text = "";
	protected RectF ringBounds;
	protected int maxCount = Integer.MAX_VALUE;
	protected float density;
	protected int count = 0;
	protected int size;
	protected CountSource countSource;
	private Context context;

	public CountdownRingView(Context context){
		super(context);
	}

	public CountdownRingView(Context context,int ring_size){
		this(context);
		this.context = context;
		size = ring_size;
		density = context.getResources().getDisplayMetrics().density;
		ringInset = 5f * density;
		dotRadius = 4f * density;
		ringColor = context.getResources().getColor(R.color.cc_green);
		paint = new Paint();
		paint.setColor(ringColor);
		paint.setAntiAlias(true);
		// The arc bounds are inset 1.2 × dotRadius (4.8 dp) on every side, so the 4 dp dot drawn
		// over the ring stays inside the view.
		ringBounds = new RectF(dotRadius*1.2f, dotRadius*1.2f, 
				ring_size-dotRadius*1.2f, ring_size-dotRadius*1.2f);
	}

	public void setCountChangeListener(CountSource countSource){
		this.countSource = countSource;
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec,int heightMeasureSpec){
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(size, size);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawRing(canvas);
	}

	protected void drawRing(Canvas canvas) {
		paint.setStrokeWidth(2f * density);
		paint.setStyle(Style.FILL);
		paint.setColor(Color.parseColor("#D2E9DE"));
		canvas.drawArc(ringBounds, 0f, 360f, false, paint);

		paint.setColor(ringColor);
		paint.setStyle(Style.STROKE);
		// The arc starts at 266°, just short of the top in Android's clockwise-from-3-o'clock
		// angles. sweepAngle is negative, so the arc runs counterclockwise, and the extra 1°
		// leaves a sliver visible at zero sweep.
		canvas.drawArc(ringBounds, 266f, sweepAngle+1f, false, paint);

		paint.setStyle(Style.FILL);
		canvas.drawCircle(
				(float) (size/2 + (size/2 - ringInset) * Math.sin(6.21337214f)),
				(float) (size/2 - (size/2 - ringInset) * Math.cos(6.21337214f)),
                        1f * density, paint);

		paint.setStrokeWidth(0);
		// The dot sits at sweepAngle measured clockwise from 12 o'clock. Example: speed 60 gives
		// 0.006°/ms, so after 15 s the sweep is -90, sin gives -1 and cos gives 0, and the dot
		// lands at 9 o'clock.
		canvas.drawCircle(
				(float) (size/2 + (size/2 - ringInset)
						* Math.sin(sweepAngle * Math.PI / 180f)),
				(float) (size/2 - (size/2 - ringInset)
						* Math.cos(sweepAngle * Math.PI / 180f)), dotRadius,
				paint);

		if (countSource != null) {
			count = countSource.getCount();
			// Example: with 10 shown and the source now returning 12, 10 is drawn. If the source
			// then returns 9, 9 is drawn and becomes the new cap.
			if(count > maxCount) {
				count = maxCount;
			}
			text = String.valueOf(count);
		}
		paint.setTypeface(FontManager.getInstance().getDigitTypeface(context));
		paint.setTextSize(50f * density);
		paint.setTextAlign(Align.CENTER);
		float textWidth = paint.measureText(text);
		FontMetrics fm = paint.getFontMetrics();
		// Subtracting (bottom+top)/2 centers the glyph box vertically. With top -50 and bottom 12,
		// the baseline lands 19 px below center.
		canvas.drawText(text, (float)size/2, (float)size/2 - (fm.bottom + fm.top)/2, paint);
		paint.setTextSize(paint.getTextSize() * 0.7f);
		// The mark is placed at the digits' right edge (center plus half the width) with its
		// baseline at the center, so it sits raised beside the number.
		canvas.drawText("\"", (float)size/2 + textWidth/2, (float)size/2, paint);

		// The angle is advanced after drawing, so each frame shows the angle computed at the end
		// of the previous draw.
		updateSweep();
		maxCount = count;
	}

	protected void updateSweep() {
		sweepAngle = -(System.currentTimeMillis() - startTime) * degreesPerMs;
	}

	public void setElapsedSeconds(int seconds) {
		startTime = System.currentTimeMillis() - seconds * 1000L;
	}

	public void setSpeed(int speed) {
		// speed is seconds per full turn: 360° divided by speed × 1000 ms.
		degreesPerMs = 360f / (speed * 1000);
	}

	public interface CountSource {
		int getCount();
	}
}

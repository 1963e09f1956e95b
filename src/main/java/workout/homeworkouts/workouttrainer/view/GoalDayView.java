/*
 * Draws one day of a goal strip at a fixed size. When the five-argument constructor is given true
 * it draws a pre-scaled goal icon; otherwise it draws an outlined circle with the day-of-month
 * number inside. The icon is decoded and stretched to exactly w × h once in the constructor, so
 * drawing only copies it at the origin. Today is checked on every draw by comparing the stored
 * millis with the start of the current day. Today's number is drawn bold in the goal color instead
 * of the ring color.
 */
package workout.homeworkouts.workouttrainer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;

import cn.dazhongtiyu.R;

import java.util.Calendar;

import workout.homeworkouts.workouttrainer.data.DateUtils;
import workout.homeworkouts.workouttrainer.utils.FontManager;

public class GoalDayView extends View {

	private Paint paint;
	private int width, height;
	private Context context;
	private float ringInset = 0f;
	private int todayDay;
	private int todayMonth;
	private int todayYear;
	private float density;
	private Rect bounds = null;
	private int ringColor = 0;
	private int goalTextColor = 0;
	private long dateMillis;
	private Bitmap goalIcon;
	private boolean showGoalIcon;

	/**
	 * This constructor leaves showGoalIcon false. Only the five-argument one sets it.
	 */
	public GoalDayView(Context context,long dateMillis_, int w,int h){
		super(context);
		width = w;
		height = h;
		this.context = context;
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(this.context.getResources().getDimension(R.dimen.calendar_date));
		paint.setTypeface(FontManager.getInstance().getTypeface(context));
		// This is half of the 1 dp ring stroke. Reducing the circle radius by it puts the stroke's
		// outer edge on the view edge instead of past it.
		ringInset = (float) (0.5 * getResources().getDisplayMetrics().density);
		Calendar today = Calendar.getInstance();
		todayDay = today.get(Calendar.DAY_OF_MONTH);
		todayMonth = today.get(Calendar.MONTH);
		todayYear = today.get(Calendar.YEAR);
		density = context.getResources().getDisplayMetrics().density;
		dateMillis = dateMillis_;
		bounds = new Rect(0, 0, width, height);
		goalTextColor = getResources().getColor(R.color.goal_color);
		ringColor = 0xffbabcbf;
		goalIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_goal_complete);
		goalIcon = scaleBitmap(goalIcon, w, h);
	}
	
	public GoalDayView(Context context,int w,int h,long dateMillis, boolean showGoalIcon_){
		this(context, dateMillis, w, h);
		showGoalIcon = showGoalIcon_;
	}

	@Override
	public void onMeasure(int widthMeasureSpec,int heightMeasureSpec){
		super.setMeasuredDimension(width, height);
	}
	
	@Override
	public void onDraw(Canvas canvas){
		super.onDraw(canvas);
		paint.setColor(0xffffffff);
		paint.setStyle(Style.FILL);
		paint.setStrokeWidth(0);
		canvas.drawRect(bounds, paint);	
		
		// This is exact equality, so dateMillis must already be a day-start value like those from
		// DateUtils.toDayStart, or today is never detected.
		boolean isToday = dateMillis == DateUtils.toDayStart(System.currentTimeMillis());

		if(!showGoalIcon){
			//paint circle
			paint.setColor(ringColor);
			paint.setStyle(Style.STROKE);
			paint.setStrokeWidth(1f * density);
			canvas.drawCircle(width/2, height/2, width/2 - ringInset, paint);

			Calendar date = Calendar.getInstance();
			date.setTimeInMillis(dateMillis);
			String day = String.valueOf(date.get(Calendar.DAY_OF_MONTH));

			//draw day
			paint.setTextSize(context.getResources().getDimension(R.dimen.calendar_date));
			if(!isToday)
				paint.setColor(ringColor);
			else{
				paint.setTypeface(Typeface.DEFAULT_BOLD);
				paint.setColor(goalTextColor);
			}
			paint.setStyle(Style.FILL);
			// The width of "0" estimates the digit height. With a 20 px "0" the baseline lands 13
			// px below center, which roughly centers the number.
			canvas.drawText(day, width/2 - paint.measureText(day) / 2, height/2 + 1.3f * paint.measureText("0")/2, paint);
		}else{
			//draw goal icon
			if(goalIcon != null && !goalIcon.isRecycled())
				canvas.drawBitmap(goalIcon, 0, 0, paint);
		}
	}
	
	private Bitmap scaleBitmap(Bitmap source,int width,int height){
		if(source == null)
			return null;

		Bitmap converted = null;
		try{
			int sourceWidth = source.getWidth();
	    	int sourceHeight = source.getHeight();

	    	Matrix matrix = new Matrix();
	    	// Independent x and y factors stretch the image to fill w × h without keeping its
	    	// aspect ratio. For example, a 48×48 source drawn into 96×64 scales by 2 and about
	    	// 1.33.
	    	float scaleX = (float) width / sourceWidth;
	    	float scaleY = (float) height / sourceHeight;
	    	
	    	matrix.preScale(scaleX, scaleY);
	    	converted = Bitmap.createBitmap(source, 0, 0, sourceWidth, sourceHeight, matrix, true);
	    	
	    	//like the original,nothing changed
	    	if(converted.equals(source)){
	    		// Bitmap.createBitmap may return the source itself when nothing changes. Recycling
	    		// it would then destroy the result, so it is returned before the recycle step.
	    		return converted;
	    	}
	    	
	    	//recycle origin and return scaled bitmap which is a new Bitmap
	    	if(!source.isRecycled()){
	    		// Otherwise the decoded original is freed at once, since only the scaled copy is
	    		// kept.
	    		source.recycle();
	    	}
	    	if(!converted.isRecycled()){
	    		return converted;
	    	}
		}catch(Exception e){
			// Any failure ends in null. onDraw skips a null or recycled icon, leaving just the
			// white background.
			e.printStackTrace();
		}
		return null;

	}
}

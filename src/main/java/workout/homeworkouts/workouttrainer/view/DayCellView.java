/*
 * Draws one cell of a month calendar from a CalendarDay. It paints a white background, then a
 * filled disc for today, an outlined ring for a goal day, a small dot for a day with a workout
 * record, and finally the day number. The number takes the primary color in the displayed month
 * and gray otherwise. The four-argument constructor sets the size and the background rect used by
 * onMeasure and onDraw. setData must be called before the first draw, because onDraw reads data
 * directly.
 */
package workout.homeworkouts.workouttrainer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.view.View;

import cn.dazhongtiyu.R;

import java.util.Calendar;

import workout.homeworkouts.workouttrainer.model.CalendarDay;
import workout.homeworkouts.workouttrainer.utils.FontManager;

public class DayCellView extends View {

	private Paint paint;
	private int width, height, disp_month;
	private Context context;
	private float margin = 2f;
	/**
	 * Today's date is read once at construction, so a cell kept past midnight still marks the
	 * earlier day.
	 */
	private int today_day, today_month, today_year;
	private float density;
	private Rect bounds = null;
	private CalendarDay data;

	public DayCellView(Context context,int _disp_month){
		super(context);
		this.context = context;
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(this.context.getResources().getDimension(R.dimen.calendar_date));
		paint.setTypeface(FontManager.getInstance().getTypeface(context));
		margin = context.getResources().getDimension(R.dimen.calendar_magin);
		Calendar today = Calendar.getInstance();
		today_day = today.get(Calendar.DAY_OF_MONTH);
		today_month = today.get(Calendar.MONTH);
		today_year = today.get(Calendar.YEAR);
		density = context.getResources().getDisplayMetrics().density;
		disp_month = _disp_month;
	}
	
	public DayCellView(Context context,int w,int h,int _disp_month){
		this(context,_disp_month);
		width = w;
		height = h;
		bounds = new Rect(0, 0, width, height);
	}

	public void setData(CalendarDay data_) {
		data = data_;
	}
	
	public CalendarDay getData() {
		return data;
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
		// Months are compared against Calendar.MONTH, so CalendarDay months must use its
		// zero-based numbering for the today mark to match.
		if(data.day == today_day 
				&& data.month == today_month 
				&& data.year == today_year){
			paint.setColor(context.getResources().getColor(R.color.gray_e5));
			paint.setStyle(Style.FILL);
			canvas.drawCircle(width/2, height/2, width/2-margin, paint);
		}
		// The goal ring is drawn after the today disc and has the same radius, so the outline
		// stays visible on top of it.
		if(data.hasGoal){
			paint.setColor(context.getResources().getColor(R.color.colorPrimary));
			paint.setStyle(Style.STROKE);
			paint.setStrokeWidth(1f * density);
			canvas.drawCircle(width/2, height/2, width/2-margin, paint);			
		}
		
		paint.setStrokeWidth(0);
		paint.setStyle(Style.FILL);
		// Any non-null record draws the dot. Its content is not checked.
		if (data.workoutRecord != null){
			// small dot below the day number marks a day with a workout
			float radius = 2f * density;
			float data_margin = margin;
			paint.setColor(context.getResources().getColor(R.color.cc_green));
			// The dot sits left of and below center: x = width/2 − 1.5·margin − 3·radius and y =
			// height/2 + 2·margin + radius. Example: width 40, margin 2 and radius 4 give x = 5
			// and y = height/2 + 8.
			canvas.drawCircle(-margin / 2 + width / 2 - radius - data_margin - 2 * radius, height / 2 + data_margin * 2 + radius, radius, paint);
		}
		
		
		if(disp_month == data.month)
			paint.setColor(context.getResources().getColor(R.color.colorPrimary)); 
		else
			paint.setColor(context.getResources().getColor(R.color.gray_be));
		String day = String.valueOf(data.day);
		paint.setTextSize(context.getResources().getDimension(R.dimen.calendar_date));
		// The baseline is at the vertical center, so the digits sit in the upper half and clear
		// the workout dot, whose top is below the center.
		canvas.drawText(day, width/2 - paint.measureText(day) / 2, height/2, paint);
	}
}

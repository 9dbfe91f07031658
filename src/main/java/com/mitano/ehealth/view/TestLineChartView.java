package com.mitano.ehealth.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.mitano.ehealth.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史数据折线图
 */
public class TestLineChartView extends View {

	/**
	 * Holds the construction context cast to Activity, so every constructor throws
	 * ClassCastException unless it is given an Activity; its window manager supplies the screen
	 * size used for scaling.
	 */
	private Activity myAc;
	private Paint paint;
	/**
	 * Starts as an empty array so that onDraw returns early when the view is built by the two
	 * constructors that take no data.
	 */
	private float[] values = new float[0];
	private String[] X_values;
	private float Ymax;
	private float Ymin;
	private int Y_value_span;
	/**
	 * Scale factors from a 640 by 960 design grid to real pixels; on a 1080 by 1920 screen,
	 * width_temp is 1.6875 and height_temp is 2.0.
	 */
	private float height_temp;
	private float width_temp;
	/**
	 * Line segments packed as x0, y0, x1, y1 quadruples in the layout Canvas.drawLines expects;
	 * getHorizontallinesPoint fills it with 19 rows.
	 */
	private float[] pt_horizontallines;
	/**
	 * One vertical segment per value, four floats each; entries 4i+2 and 4i+3 are the bottom end
	 * of column i, and its x is reused for the data points and labels.
	 */
	private float[] pt_verticallines;
	/**
	 * Index of the point last hit by a touch, or -1 when the touch was near no point; a listener
	 * reads it through getValueIndex.
	 */
	private int valueIndex;
	/**
	 * Data points as x, y pairs, so point i sits at entries 2i and 2i+1.
	 */
	private float[] pt_values;
	private int Y_value_num;
	private View.OnClickListener valueOnClickListener;

	/** 画笔 **/
	private TextPaint gTextPaint; // 横、纵坐标刻度画笔
	private TextPaint sgTextPaint; // 侧滑组刻度
	private Paint wPaint; // 背景画笔
	private Paint gBorderPaint; // 刻度边框
	private Paint gLBorderPaint; // 刻度底部线
	private Paint gPointPaint, oPointPaint, rPointPaint, yPointPaint; // 折点
	private TextPaint bHrPaint; // 上方心率刻度
	private int startX;
	/** 折线开始坐标 **/
	private List<Float> hStartY = new ArrayList<Float>(); // 上方
	private List<Float> lStartY = new ArrayList<Float>(); // 下方
	private List<String> heartRate = new ArrayList<String>();
	
	private int screenWidth;
	private List<String> testTime = new ArrayList<String>();
	private int moveX;
	private int subViewX = 0;
	private int subViewY = 0;
	private int dix = 0;
	
	private int dGrid;
	/**
	 * Field initializers run in order before any method, so dGrid is still 0 here and sX is always
	 * 66.
	 */
	private int sX = dGrid / 2 + 66;
	private int showNumber = 6;
	
	private List<Paint> hPaint = new ArrayList<Paint>();
	private List<Paint> lPaint = new ArrayList<Paint>();
	
	public TestLineChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.myAc = (Activity) context;
		init();
	}

	public TestLineChartView(Context context) {
		super(context);
		this.myAc = (Activity) context;
		init();
	}

	/**
	 * X_values needs at least values.length entries, because onDraw reads X_values[i] for each
	 * value. Ymax must exceed Ymin for the vertical mapping to stay finite, and Y_value_span must
	 * be nonzero.
	 */
	public TestLineChartView(Context context, float[] values, String[] X_values,float Ymax,float Ymin,int Y_value_span) {
		super(context);
		this.myAc = (Activity) context;
		this.values = values;
		this.X_values = X_values;
		this.Ymax = Ymax;
		this.Ymin = Ymin;
		this.Y_value_span = Y_value_span;
		init();
	}

	private void init() {
		WindowManager wm = myAc.getWindowManager();
		int height = wm.getDefaultDisplay().getHeight(); // 屏幕的高
		int width = wm.getDefaultDisplay().getWidth(); // 屏幕的宽
		height_temp = height / 960f;
		width_temp = width / 640f;
		// Vertical lines must be computed before the value points, because getValuePoint copies
		// its x coordinates from pt_verticallines.
		pt_horizontallines = getHorizontallinesPoint();
		pt_verticallines = getVerticallinesPoint();
		pt_values = getValuePoint();
	}

	/**
	 * 根据数据组长度算出X轴每个刻度的距离
	 * 
	 * @param number
	 *            数据组长度
	 */
	private void getWindowWith(int number) {
		// Sets dGrid to the screen width minus 70 pixels of margin, split evenly with integer
		// division; 1080 pixels and 6 values give 1010 / 6 = 168.
		DisplayMetrics metrics = new DisplayMetrics();
		myAc.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;

		// 设置X轴单位刻度差
		dGrid = (screenWidth - 55 - 15) / number;
	}

	/**
	 * 初始化画笔
	 */
	private void initPaints() {

		// 纵坐标刻度
		gTextPaint = new TextPaint();
		gTextPaint.setTextAlign(Paint.Align.CENTER);
		gTextPaint.setTextSize(20);
		gTextPaint.setAntiAlias(true); // 设置抗锯齿，也就是光滑
		gTextPaint.setStyle(Paint.Style.STROKE);
		gTextPaint.setColor(getResources().getColor(R.color.black1));

		// 横坐标刻度-侧滑多加几个
		sgTextPaint = new TextPaint();
		sgTextPaint.setTextAlign(Paint.Align.CENTER);
		sgTextPaint.setTextSize(17);
		sgTextPaint.setAntiAlias(true); // 设置抗锯齿，也就是光滑
		sgTextPaint.setStyle(Paint.Style.STROKE);
		sgTextPaint.setColor(getResources().getColor(R.color.black1));

		// 白色背影画笔
		wPaint = new Paint();
		wPaint.setAntiAlias(true); // 设置抗锯齿，也就是光滑
		wPaint.setStyle(Paint.Style.FILL);
		wPaint.setColor(Color.WHITE);

		// 刻度边框画笔
		gBorderPaint = new Paint();
		gBorderPaint.setAntiAlias(true); // 设置抗锯齿，也就是光滑
		gBorderPaint.setStyle(Paint.Style.STROKE); // 设置为空心的
		gBorderPaint.setColor(getResources().getColor(R.color.grid_border));

		// 刻度底部线
		gLBorderPaint = new Paint();
		gLBorderPaint.setAntiAlias(true); // 设置抗锯齿，也就是光滑
		gLBorderPaint.setStyle(Paint.Style.FILL);
		gLBorderPaint.setColor(getResources().getColor(R.color.line_color));

		// 折线画笔
		paint = new Paint();
		paint.setAntiAlias(true); // 设置抗锯齿，也就是光滑
		paint.setStyle(Paint.Style.STROKE); // 设置为空心的
		paint.setColor(getResources().getColor(R.color.blue_main_color));
		paint.setStrokeWidth(2);

		// 折点画笔
		gPointPaint = new Paint();
		gPointPaint.setAntiAlias(true); // 设置抗锯齿，也就是光滑
		gPointPaint.setStyle(Paint.Style.FILL);
		gPointPaint.setColor(getResources().getColor(R.color.green_point));
		
		oPointPaint = new Paint();
		oPointPaint.setAntiAlias(true); // 设置抗锯齿，也就是光滑
		oPointPaint.setStyle(Paint.Style.FILL);
		oPointPaint.setColor(getResources().getColor(R.color.orange_point));
		
		rPointPaint = new Paint();
		rPointPaint.setAntiAlias(true); // 设置抗锯齿，也就是光滑
		rPointPaint.setStyle(Paint.Style.FILL);
		rPointPaint.setColor(getResources().getColor(R.color.red_point));
		
		yPointPaint = new Paint();
		yPointPaint.setAntiAlias(true); // 设置抗锯齿，也就是光滑
		yPointPaint.setStyle(Paint.Style.FILL);
		yPointPaint.setColor(getResources().getColor(R.color.yellow_point));

		// 上方心率框
		bHrPaint = new TextPaint();
		bHrPaint.setTextAlign(Paint.Align.CENTER);
		bHrPaint.setTextSize(26);
		bHrPaint.setAntiAlias(true); // 设置抗锯齿，也就是光滑
		bHrPaint.setStyle(Paint.Style.STROKE); // 设置为空心的
		bHrPaint.setColor(getResources().getColor(R.color.blue_main_color));

		// Seven-entry color sequences; repeated entries share the same Paint object rather than
		// copies of it.
		hPaint.add(gPointPaint);
		hPaint.add(yPointPaint);
		hPaint.add(gPointPaint);
		hPaint.add(oPointPaint);
		hPaint.add(gPointPaint);
		hPaint.add(oPointPaint);
		hPaint.add(rPointPaint);
		
		lPaint.add(gPointPaint);
		lPaint.add(oPointPaint);
		lPaint.add(gPointPaint);
		lPaint.add(rPointPaint);
		lPaint.add(gPointPaint);
		lPaint.add(yPointPaint);
		lPaint.add(oPointPaint);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// With no data nothing is drawn, not even the white background.
		if (values.length == 0) {
			return;
		}

		Paint paint = new Paint();
		paint.setColor(Color.argb(0xFF, 200, 200, 200));
		canvas.drawColor(Color.WHITE);
		paint.setStrokeWidth(1);
				
		//画每个单元格的背影
		Paint paint_rect = new Paint();
		paint_rect.setColor(Color.argb(100, 250, 247, 230));
		paint_rect.setStyle(Paint.Style.FILL);

		// 单数背影
		for(int i=0;i<values.length-1;i++){
			if(i%2 == 0){
				canvas.drawRect(pt_verticallines[4 * i], pt_verticallines[4 * i + 1], pt_verticallines[4 * i + 6],
						pt_verticallines[4 * i + 7], paint_rect);
			}
		}
		
		// The horizontal grid is drawn solid before the dash effect is set on the same paint;
		// after it, the vertical lines come out dashed, 3 pixels on and 1 off.
		canvas.drawLines(pt_horizontallines, paint);
		
		paint.setStyle(Paint.Style.STROKE);
		PathEffect effects = new DashPathEffect(new float[] { 3, 1 }, 1);
		paint.setPathEffect(effects);
		canvas.drawLines(pt_verticallines, paint);
		
		
		// 画折现图
        Paint paint_linechart = new Paint();
        paint_linechart.setColor(Color.RED);
        paint_linechart.setStrokeWidth(4);
        
        //折线
        for (int i = 0; i < (pt_values.length / 2) - 1; i++){
            canvas.drawLine(pt_values[i * 2], pt_values[i * 2 + 1], pt_values[i * 2 + 2],
                    pt_values[i * 2 + 3], paint_linechart);
        }
        
		//画数据点
        Bitmap bitmap=BitmapFactory.decodeResource(getResources(), R.drawable.point);
        Paint paint_value = new Paint();
        paint_value.setColor(Color.rgb(220, 86, 0));
        paint_value.setTextSize(15 * height_temp);
        for(int i=0;i<pt_values.length / 2;i++){
        	//开始和最后一个不同显示出来
        	if(i == pt_values.length / 2 - 1){
        		Bitmap bitmap_blue=BitmapFactory.decodeResource(getResources(), R.drawable.point_blue);
             	canvas.drawBitmap(bitmap_blue, pt_values[i * 2] - 13 * width_temp, pt_values[i * 2 + 1] - 13 * height_temp, paint_value);
         		Paint paint4 = new Paint();
             	paint4.setColor(Color.rgb(83, 133, 212));
             	paint4.setTextSize(15 * height_temp);
             	canvas.drawText(String.valueOf(values[i]), pt_values[i * 2] - 20 * width_temp, pt_values[i * 2 + 1] - 20 * height_temp, paint4);
            }else if(i == 0){
            	canvas.drawBitmap(bitmap, pt_values[i * 2] - 8 * width_temp, pt_values[i * 2 + 1] - 13 * height_temp, paint_value);
             	canvas.drawText(String.valueOf(values[i]), pt_values[i * 2] + 20 * width_temp, pt_values[i * 2 + 1] + 20 * height_temp, paint_value);
            }else{
            	canvas.drawBitmap(bitmap, pt_values[i * 2] - 13 * width_temp, pt_values[i * 2 + 1] - 13 * height_temp, paint_value);
            	//最低点
            	if(values[i] < values[i + 1] && values[i] < values[i - 1]){
            		canvas.drawText(String.valueOf(values[i]), pt_values[i * 2] - 20 * width_temp, pt_values[i * 2 + 1] + 30 * height_temp, paint_value);
            	}
            	//最高点
            	else if(values[i] > values[i + 1] && values[i] > values[i - 1]){
            		canvas.drawText(String.valueOf(values[i]), pt_values[i * 2] - 20 * width_temp, pt_values[i * 2 + 1] - 20 * height_temp, paint_value);
            	}
            	//其他点
            	else{
            		canvas.drawText(String.valueOf(values[i]), pt_values[i * 2] + 20 * width_temp, pt_values[i * 2 + 1], paint_value);
            	}
            	
            }
        	
        }
        
        //纵坐标刻度
        paint_value.setColor(Color.rgb(214, 201, 187));
        
        float height_span = 0;//纵坐标刻度间高度差
        // Counts ticks so the top tick reaches Ymax. Ymin 40, Ymax 100, span 20: 60 % 20 is 0,
        // giving 4 ticks (40, 60, 80, 100). With Ymax 110, 70 % 20 is 10, giving (int)(3.5 + 2) =
        // 5 ticks: 40 to 100, then 110. The range is truncated to int for the test.
        if((int)(Ymax - Ymin) % Y_value_span == 0){
        	Y_value_num = (int)((Ymax - Ymin)/Y_value_span + 1);//Y轴刻度的数量
        }else{
        	Y_value_num = (int)((Ymax - Ymin)/Y_value_span + 2);//Y轴刻度的数量
        }
        
        // Pixel gap between ticks, the 552-unit plot height times span over range; range 60, span
        // 20 and height_temp 2 give 552 * 20 * 2 / 60 = 368.
        height_span = 552f * Y_value_span * height_temp/(Ymax-Ymin);
        
        for(int i=0;i<Y_value_num;i++){
        	// The last tick is pinned to the top of the first vertical line and labeled Ymax; the
        	// others step up from its bottom by i * height_span.
        	if(i == Y_value_num - 1){
        		canvas.drawText(String.valueOf((int)Ymax), pt_verticallines[0] - 30 * height_temp,
        				pt_verticallines[1] + 5 * width_temp, paint_value);
        	}else{
        		canvas.drawText(String.valueOf((int)(Ymin + (Y_value_span) * i)), pt_verticallines[2] - 30 * height_temp,
        				pt_verticallines[3] - i * height_span, paint_value);
        	}
        }
        
        //横坐标刻度
        for(int i=0;i<values.length;i++){
        	// The first date is drawn larger in orange and the last larger in blue; the middle
        	// ones use paint_value, which is now beige.
        	if(i == 0){
        		Paint paint1 = new Paint();
        		paint1.setColor(Color.rgb(255, 85, 0));
                paint1.setTextSize(30 * height_temp);
        		canvas.drawText(X_values[i], pt_verticallines[4 * i + 2] - 20 * width_temp, pt_verticallines[4 * i + 3] + 30 * height_temp, paint1);
        	}else if(i == values.length-1){
        		Paint paint2 = new Paint();
        		paint2.setColor(Color.rgb(83, 133, 212));
        		paint2.setTextSize(30 * height_temp);
        		canvas.drawText(X_values[i], pt_verticallines[4 * i + 2] - 30 * width_temp, pt_verticallines[4 * i + 3] + 30 * height_temp, paint2);
        	}else{
        		canvas.drawText(X_values[i], pt_verticallines[4 * i + 2] - 10 * width_temp, pt_verticallines[4 * i + 3] + 25 * height_temp, paint_value);
        	}
        }
        
	}

	// 得到画布横线的坐标
	private float[] getHorizontallinesPoint() {
		// Eighteen intervals give 19 lines about 30.67 design units apart, covering y from 44 to
		// 596 and x from 74 to 596.
		int count = 18;
		float num = 552f / count;
		float[] pt = new float[(count + 1) * 4];
		for (int i = 0; i < count + 1; i++) {
			pt[i * 4] = 74 * width_temp;
			pt[i * 4 + 1] = (44 + (i * num)) * height_temp;
			pt[i * 4 + 2] = 596 * width_temp;
			pt[i * 4 + 3] = (44 + (i * num)) * height_temp;
		}

		return pt;
	}

	// 根据数据点和屏幕高宽计算得出

	private float[] getValuePoint() {
		float[] pt = new float[values.length * 2];
		for (int i = 0; i < values.length; i++) {
			pt[i * 2] = pt_verticallines[4 * i + 2];
			// Maps Ymax to y = 44 and Ymin to y = 596. With Ymax 100, Ymin 40 and value 70: 44 +
			// 30 * 552 / 60 = 320 design units, then scaled by height_temp.
			pt[i * 2 + 1] = (44 + ((Ymax - values[i]) * 552 / (Ymax - Ymin))) * height_temp;
		}

		return pt;
	}

	// 得到画布竖线的坐标
	private float[] getVerticallinesPoint() {

		// Spreads n lines over 522 units in n - 1 gaps, so the first sits at x = 74 and the last
		// at 596; 7 values are 87 units apart.
		float x_span = 522f / (values.length - 1);

		float[] pt = new float[values.length * 4];
		for (int i = 0; i < values.length; i++) {
			pt[i * 4] = (74 + i * x_span) * width_temp;
			pt[i * 4 + 1] = 44 * height_temp;
			pt[i * 4 + 2] = (74 + i * x_span) * width_temp;
			pt[i * 4 + 3] = 596 * height_temp;
		}

		return pt;
	}

	public void setValueOnClickListener(
			View.OnClickListener valueOnClickListener) {
		this.valueOnClickListener = valueOnClickListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Every touch action, moves included, recomputes valueIndex and calls the listener before
		// the action switch. setValueOnClickListener must therefore be called before touches
		// arrive.
		valueIndex = getTouchValueIndex(event);
		valueOnClickListener.onClick(this);

		Point eventPoint = new Point();
		eventPoint.x = (int) event.getX();
		eventPoint.y = (int) event.getY();

		System.out.println("x==" + eventPoint.x + "y==" + eventPoint.y);

		// 触摸屏幕时刻的坐标
		float DownX = 0;
		float DownY = 0;

		// 触摸并移动时的坐标
		float moveX = 0;
		float moveY = 0;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 取得按下时的坐标
			DownX = event.getX();
			DownY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// 取得移动时的坐标
			moveX = event.getX() - DownX;
			moveY = event.getY() - DownY;

			System.out.println("moveX==" + moveX + "moveY==" + moveY);

			break;
		default:
			break;
		}

		return super.onTouchEvent(event);
	}

	/**
	 * Returns the lowest index whose point lies within 50 pixels of the touch. A touch at (100,
	 * 200) against a point at (130, 240) has distance hypot(30, 40) = 50 and matches.
	 */
	private int getTouchValueIndex(MotionEvent event) {
		for (int i = 0; i < values.length; i++) {
			float x = event.getX();
			float y = event.getY();
			float diffX = x - pt_values[i * 2];
			float diffY = y - pt_values[i * 2 + 1];
			if (Math.hypot(Math.abs(diffX), Math.abs(diffY)) <= 50) {

				return i;
			}
		}
		return -1;
	}

	/**
	 * Reflects only the most recent touch event, and is -1 if that touch missed every point.
	 */
	public int getValueIndex() {
		return valueIndex;
	}

}

/*
 * Draws a horizontal time slider: a grey track, a filled part up to a round knob, and above the
 * knob a background image with the selected time as text. Positions map linearly between 0 and
 * 86399 seconds and the track's pixels between the left and right paddings, which are at least the
 * knob radius. Layout measures the track and places the knob again from the stored second. A
 * finger lift moves the knob, reports the second to OnProgressListener and redraws; setProgress
 * moves it from code without notifying.
 */
package com.norviria.video.view.video;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.norviria.framework.times.MyTimes;
import com.norviria.video.R;
import com.norviria.video.utils.DisplayUtil;
import com.nostra13.universalimageloader.utils.L;

public class TimeRulePressureView extends View {
    private Paint bgPaint;
    private Paint progressPaint;
    private Paint circlePaint;
    private Paint timeTextPaint;
    private Paint picturePaint;
    private int paddingLeft;
    private int paddingRight;
    private int width;
    private int height;
    /**
     * Track length in pixels; zero until onLayout runs.
     */
    private float maxProgress;
    /**
     * Knob centre x in this view's pixels, left padding included.
     */
    private float currentProgress;
    /**
     * Last chosen second, kept so that onLayout can place the knob again after a size change.
     */
    private int currentSecond;
    private int mCircleRadius ;
    private String timeText = "00:00:00";
    private Context context;

    public interface OnProgressListener{
        void onSelect(int second);
    }

    private OnProgressListener onProgressListener;

    public TimeRulePressureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaint();
    }

    public TimeRulePressureView(Context context) {
        this(context,null);
        this.context =context;
    }

    public TimeRulePressureView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
        this.context =context;
    }

    private void initPaint(){
        // Radius in pixels from 7 dp; it also sets the smallest padding and the requested height.
        mCircleRadius = DisplayUtil.dip2px(context,7f);

        bgPaint = new Paint();
        bgPaint.setColor(Color.parseColor("#BBBBBB"));
        bgPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        bgPaint.setAntiAlias(true);
        bgPaint.setStrokeCap(Paint.Cap.ROUND);
        bgPaint.setStrokeWidth(DisplayUtil.dip2px(context,3f));

        progressPaint = new Paint();
        progressPaint.setColor(Color.parseColor("#065A94"));
        progressPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(DisplayUtil.dip2px(context,3f));

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(Color.parseColor("#065A94"));
        circlePaint.setShadowLayer(DisplayUtil.dip2px(context, 1f), 0, 0,Color.parseColor("#38000000"));
        circlePaint.setStyle(Paint.Style.FILL);

        timeTextPaint = new Paint();
        timeTextPaint.setStyle(Paint.Style.STROKE);
        timeTextPaint.setTextSize(35);
        timeTextPaint.setColor(Color.WHITE);
        timeTextPaint.setAntiAlias(true);

        picturePaint =new Paint();
        picturePaint.setStyle(Paint.Style.STROKE);
        picturePaint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width is whatever the parent offers. Height asks for eight radii plus 2 dp twice, e.g.
        // 7*8+2*2 = 60 px at density 1, capped by resolveSize under AT_MOST and replaced under
        // EXACTLY.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),resolveSize(mCircleRadius*8+DisplayUtil.dip2px(context,2f)*2,heightMeasureSpec));
    }

    private int measureHeight(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int height = MeasureSpec.getSize(measureSpec);
        int defaultHeight = mCircleRadius*2+DisplayUtil.dip2px(context,2f)*2;
        if (mode == MeasureSpec.EXACTLY){
            L.d("EXACTLY");
            if(height>=defaultHeight){
                return height;
            }
        }
        return defaultHeight;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getWidth();
        height = getHeight();
        paddingLeft = getPaddingLeft();
        // A padding below the radius is raised to it, so half the knob is never cut off at either
        // end.
        if(getPaddingLeft()<mCircleRadius){
            L.d("onLayout");
            paddingLeft =mCircleRadius;
        }
        paddingRight = getPaddingRight();
        if(getPaddingRight()<mCircleRadius)
            paddingRight =mCircleRadius;
        setCurrentProgress();
        maxProgress = width- paddingLeft - paddingRight;
        // 布局后按记下的秒数重新放置滑块
        currentProgress =currentSecond*maxProgress/86399+ paddingLeft;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        L.d("paddLeft:"+paddingLeft+ " paddRight:"+paddingRight);
        drawPicture(canvas);
        drawText(canvas);
        // This draw order puts the track and filled part over the image and text, and the knob
        // over everything.
        canvas.drawLine(paddingLeft,height/2,width-paddingRight,height/2,bgPaint);
        canvas.drawLine(paddingLeft,height/2,currentProgress,height/2,progressPaint);
        // Software rendering is set so that the shadow layer on circlePaint is drawn for the
        // circle.
        setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        canvas.drawCircle(currentProgress,getHeight()/2,mCircleRadius,circlePaint);
    }

    private void drawPicture(Canvas canvas){
        canvas.drawBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_bk_time), currentProgress-65*2, getHeight()/2-115,picturePaint);
    }

    private void drawText(Canvas canvas){
        canvas.drawText(timeText,currentProgress -70f, getHeight()/2 -67,timeTextPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Down and move are consumed but do nothing, so only the lift position chooses a time;
        // dragging does not move the knob before then.
        switch (event.getAction()){
            case MotionEvent.ACTION_UP:
                setMotionProgress(event);
                break;
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                return super.onTouchEvent(event);
        }
        return true;
    }
    /**
     * x is truncated, then clamped to the track. E.g. x 260 with left padding 20 and span 960
     * gives 240*86399/960 = 21599.75, so second 21599.
     */
    private void setMotionProgress(MotionEvent event){
        currentProgress = (int)event.getX();
        setCurrentProgress();
        float second =(currentProgress- paddingLeft)*86399/maxProgress;
        currentSecond = (int) second;
        // 先显示所选时间，监听里回到当前时间时以它为准
        timeText = MyTimes.getDateTimeBySecond((int) second);
        // Called before invalidate, so a listener that calls setProgress sets the values this
        // redraw uses.
        if(onProgressListener!=null)
            onProgressListener.onSelect((int)second);
        invalidate();
    }

    public void setProgress(int second){
        // Clamping runs before the new value is set, so an out-of-range second puts the knob off
        // the track; before layout the second is kept and onLayout places the knob.
        setCurrentProgress();
        currentSecond = second;
        // E.g. second 21600 with span 960 and left padding 20 gives about 240.0 + 20 = 260 px.
        currentProgress =second*maxProgress/86399+ paddingLeft;
        timeText = MyTimes.getDateTimeBySecond(second);
        invalidate();
    }

    /**
     * Keeps the knob between paddingLeft and width minus paddingRight; before layout all three are
     * 0, so any value becomes 0.
     */
    private void setCurrentProgress(){
        if(currentProgress < paddingLeft)
            currentProgress = paddingLeft;
        else if(currentProgress > width-paddingRight)
            currentProgress = width-paddingRight;
    }

    public void setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
    }
}

/*
 * An ImageView that can set its height from its width by a fixed ratio and paints white over its
 * four corners so they look rounded. onMeasure applies the ratio only when both ratio attributes
 * were given. onDraw first draws the image, then builds a mask in an offscreen layer:
 * quarter-circle sectors are drawn, the corner squares are drawn over them in SRC_OUT mode, and
 * only the parts of each square outside its arc remain. Restoring the layer puts those white
 * pieces on top of the image.
 */
package com.norviria.video.view.video;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.norviria.video.R;

/**
 * @Description:自定义比例的ImageView，支持四个角圆角和镂空
 */
public class XProportionImageView extends ImageView {
    
    public XProportionImageView(Context context) {
        super(context);
        
    }
    
    /**
     * Only this constructor reads the ratio attributes; the other two keep both ratios at -1, the
     * normal measure.
     */
    public XProportionImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.XProportionImageView);
        mWidthRatio = typedArray.getFloat(R.styleable.XProportionImageView_xWidthRatio, -1);
        mHeightRatio = typedArray.getFloat(R.styleable.XProportionImageView_xHeightRatio, -1);
        typedArray.recycle();
    }
    
    public XProportionImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    //定义宽度/高度属性
    private float mWidthRatio = -1, mHeightRatio = -1;
    //四个角的半径
    private int leftTopRadians =20;
    private int leftBottomRadians =20;
    private int rightTopRadians =20;
    private int rightBottomRadians =20;
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ratios of -1 mean unset, and the normal measure is kept. Example: width 300 with ratios
        // 4 and 3 gives height round(300 * 3 / 4) = 225. The width comes from the spec size
        // whatever its mode.
        if (mWidthRatio != -1 && mHeightRatio != -1){
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = Math.round((width * mHeightRatio / mWidthRatio));
            setMeasuredDimension(width, height);
        }
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setAlpha(100);//阴影透明度
        paint.setColor(Color.WHITE);
        paint.setFilterBitmap(false);
        paint.setStyle(Paint.Style.FILL);
        // The offscreen layer makes the sectors the only destination for SRC_OUT; without it, the
        // image already drawn would act as the destination too.
        int sc = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        
        // 目标图,圆形缺角,扇形
        Bitmap dst = drawSector(getWidth(), getHeight());
        canvas.drawBitmap(dst, 0, 0, paint);
        //只保留源图中不与目标图重叠的部分
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        // 源图,方形缺角遮罩，方形切圆角
        Bitmap src = drawRect(getWidth(), getHeight());
        canvas.drawBitmap(src, 0, 0, paint);
        //重置模式
        paint.setXfermode(null);
        // Restoring composites the layer onto the view over the image.
        canvas.restoreToCount(sc);
        
    }
    
    
    /**
     * 扇形 遮罩 切圆
     *
     * @param w 宽
     * @param h 高
     * @return
     */
    private Bitmap drawSector(int w, int h) {
        // Width and height must be positive, as Bitmap.createBitmap rejects a zero size.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Only the alpha of this fill matters to the SRC_OUT step, since the sectors are erased
        // afterwards.
        paint.setColor(0xFFFFCC44);
        // Each sector sits in a box of side 2r at its corner and sweeps 90 degrees with its centre
        // included. Example: width 300 puts the top-right box at x 260 to 300 and the arc from 270
        // to 360 degrees.
        canvas.drawArc(new RectF(0,
                0, leftTopRadians * 2, leftTopRadians * 2), 180, 90, true, paint);
        canvas.drawArc(new RectF(0,
                getHeight()-leftBottomRadians * 2, leftBottomRadians * 2, getHeight()), 90, 90, true, paint);
        canvas.drawArc(new RectF(getWidth()-rightTopRadians * 2,
                0, getWidth(), rightTopRadians * 2), 270, 90, true, paint);
        canvas.drawArc(new RectF(getWidth()-rightBottomRadians * 2,
                getHeight()-rightBottomRadians * 2, getWidth(), getHeight()), 0, 90, true, paint);
        return bitmap;
    }
    
    /**
     * 方形 遮罩 切圆角
     *
     * @param w 宽
     * @param h 高
     * @return
     */
    private Bitmap drawRect(int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // White is the colour left at the corners, so the rounding shows against a white
        // background.
        paint.setColor(Color.parseColor("#ffffff"));
        // Each square has side r at its corner, which exactly holds the quarter circle of that
        // corner's arc.
        canvas.drawRect(new RectF(0,
                0, leftTopRadians, leftTopRadians), paint);
        canvas.drawRect(new RectF(0,
                getHeight()-leftBottomRadians, leftBottomRadians, getHeight()), paint);
        canvas.drawRect(new RectF(getWidth()-rightTopRadians,
                0, getWidth(), rightTopRadians), paint);
        canvas.drawRect(new RectF(getWidth()-rightBottomRadians,
                getHeight()-rightBottomRadians, getWidth(), getHeight()), paint);
        return bitmap;
    }
}

/*
 * Hosts a direction pad inflated from a layout: eight arrow images plus two UILImageView children.
 * Touches on this view are hit-tested against the arrows in screen coordinates. On a down, the hit
 * arrow's id goes to a ViewTouchListener. onTouchFinished follows on up, or when a second finger
 * lands. The two UILImageView children report their own touch begin and end, which are forwarded
 * to a separately set listener. Whether this view consumes touches at all depends on a
 * ViewTouchListener being set.
 */
package com.norviria.video.view.video;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norviria.video.R;

public class HSVisualController extends RelativeLayout {


    public interface ViewTouchListener{
        void onTouch(View view, int id);
        void onTouchFinished(View view);
    }

    public HSVisualController(Context context) {
        this(context,null);
    }

    public HSVisualController(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    View scaleLayout;
    /**
     * selectedIamgeViewCache is only ever cleared, in resetState, within this class.
     */
    ImageView upImageView,leftupImageView,rightupImageView,leftImageView,rightImageView,leftdownImageView,rightdownImageView,downImageView,selectedIamgeViewCache;
    UILImageView rightimageView31,rightimageView33;
    View defaultLayout;

    public HSVisualController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Must run before touches arrive: the views looked up here are null until inflation, and
     * isTouchInView treats a null target as not touched.
     */
    public void initView(){
        inflate(getContext(), R.layout.layout_hs_visualcontroller,this);
        scaleLayout = findViewById(R.id.scaleLayout);
        defaultLayout = findViewById(R.id.defaultLayout);
        upImageView = findViewById(R.id.upImageView);
        leftupImageView = findViewById(R.id.leftupImageView);
        rightupImageView = findViewById(R.id.rightupImageView);

        leftImageView = findViewById(R.id.leftImageView);
        rightImageView = findViewById(R.id.rightImageView);

        leftdownImageView = findViewById(R.id.leftdownImageView);
        rightdownImageView = findViewById(R.id.rightdownImageView);

        downImageView = findViewById(R.id.downImageView);


        rightimageView31 = findViewById(R.id.rightimageView31);
        rightimageView33 = findViewById(R.id.rightimageView33);

        setToucheListener(rightimageView31);
        setToucheListener(rightimageView33);
    }

    ViewTouchListener viewTouchListener;

    public ViewTouchListener getViewTouchListener() {
        return viewTouchListener;
    }

    public void setViewTouchListener(ViewTouchListener viewTouchListener) {
        this.viewTouchListener = viewTouchListener;
    }

    boolean touchStartAvalible = false;

    /**
     * Runs on cancel and on other actions that are not down, move or up, and on multi-finger
     * touches. An exception, such as one from a missing layout view, is printed rather than
     * thrown.
     */
    private void resetState(){
        try {
            selectedIamgeViewCache = null;
            touchStartAvalible = false;
            defaultLayout.setVisibility(VISIBLE);
            scaleLayout.setVisibility(VISIBLE);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private synchronized boolean isTouchInView(View targetView, MotionEvent event) {
        if (targetView == null || event == null) {
            return false;
        }

        // getDrawingRect sets left and top to the scroll offsets and right and bottom to scroll
        // plus size; left and top are then replaced by the target's offset from this view on
        // screen.
        Rect rect = new Rect();

        targetView.getDrawingRect(rect);

        int[] thisLocation = new int[2];

        this.getLocationOnScreen(thisLocation);

        int[] targetViewLocation = new int[2];

        targetView.getLocationOnScreen(targetViewLocation);

        rect.left = targetViewLocation[0] - thisLocation[0];

        rect.top = targetViewLocation[1] - thisLocation[1];

        // With no scroll, right becomes left plus width. This view at screen (0,100) and a 40 by
        // 40 target at (50,150) give the rect (50,50)-(90,90), so a touch at (60,70) in this
        // view's coordinates is inside.
        rect.right = rect.left + rect.right;

        rect.bottom = rect.top + rect.bottom;

        return rect.contains((int) event.getX(), (int) event.getY());
    }

    /**
     * Tests in a fixed order (up, leftup, rightup, left, right, leftdown, rightdown, down) and
     * returns the first hit, so overlapping arrows resolve to the earlier one; returns null when
     * none is hit.
     */
    private ImageView touchInView(MotionEvent event){
        if(isTouchInView(upImageView,event)){
            return upImageView;
        }else if(isTouchInView(leftupImageView,event)){
            return leftupImageView;
        }else if(isTouchInView(rightupImageView,event)){
            return rightupImageView;
        }else if(isTouchInView(leftImageView,event)){
            return leftImageView;
        }else if(isTouchInView(rightImageView,event)){
            return rightImageView;
        }else if(isTouchInView(leftdownImageView,event)){
            return leftdownImageView;
        }else if(isTouchInView(rightdownImageView,event)){
            return rightdownImageView;
        }else if(isTouchInView(downImageView,event)){
            return downImageView;
        }else{
            return null;
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only single-finger events are mapped to arrows; a second finger ends the touch and
        // resets state.
        if(event.getPointerCount() ==1){
            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    // Reports only when a listener is set and the down lands on an arrow; move is
                    // ignored, so sliding onto another arrow reports nothing.
                    ImageView touchViewCache = touchInView(event);
                    if(touchViewCache!=null&&viewTouchListener!=null){
                        viewTouchListener.onTouch(this,touchViewCache.getId());
                    }
                    break;
                case MotionEvent.ACTION_MOVE:

                    break;
                case MotionEvent.ACTION_UP:
                    if(viewTouchListener!=null){
                        viewTouchListener.onTouchFinished(this);
                    }
                    break;
                default:
                    resetState();
                    break;
            }
        }else{
            if(viewTouchListener!=null){
                viewTouchListener.onTouchFinished(this);
            }
            resetState();
        }

        // Without a listener the view falls back to default handling. With one it consumes every
        // event, so the move and up of the same gesture keep arriving.
        if(viewTouchListener == null){
            return super.onTouchEvent(event);
        }
        return true;
    }

    UILImageView.ViewTouchListener imageViewTouchListener;

    public void setImageViewTouchListener(UILImageView.ViewTouchListener imageViewTouchListener) {
        this.imageViewTouchListener = imageViewTouchListener;
    }

    /**
     * Views other than UILImageView get no listener. The wrapper reads imageViewTouchListener at
     * each callback, so setImageViewTouchListener may be called after initView and still takes
     * effect.
     */
    private void setToucheListener(View view) {
        if (view instanceof UILImageView) {
            ((UILImageView) view).setViewTouchListener(new UILImageView.ViewTouchListener() {
                @Override
                public void onTouchBegin(View view) {
                    if (imageViewTouchListener != null) {
                        imageViewTouchListener.onTouchBegin(view);
                    }
                }

                @Override
                public void onTouchFinished(View view) {
                    if (imageViewTouchListener != null) {
                        imageViewTouchListener.onTouchFinished(view);
                    }
                }
            });
        }
    }
}

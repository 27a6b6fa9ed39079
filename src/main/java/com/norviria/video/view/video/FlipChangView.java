/*
 * Turns raw touches into "left", "right" and "doubleClick" strings passed to one
 * GestureDirectionListener, using an Android GestureDetector fed with this view's touch stream.
 * The public mode field picks where the detector is fed. In onTouchEvent (0) it sees only events
 * no child consumed. In dispatchTouchEvent (1) it sees every event before the children do. The
 * nested listener times each down against the previous one to find double clicks, and checks each
 * fling for a short horizontal swipe.
 */
package com.norviria.video.view.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class FlipChangView extends RelativeLayout {

    /**
     * Stays null in the layout editor, because initView only creates it outside edit mode;
     * onTouchEvent checks for that.
     */
    GestureDetector mGesture = null;
    /**
     * Static, so the last down time is shared by every instance of this view rather than kept per
     * view.
     */
    private static long lastClickTime;
    private static final long doubleTime = 1000;
    /**
     * Minimum horizontal travel in pixels between the fling's first and last event; a minVelocity
     * of 0 lets any nonzero horizontal speed pass.
     */
    private int horizontalMinDistance = 20;
    private int minVelocity = 0;
    // 0: gestures handled in onTouchEvent, 1: gestures handled in dispatchTouchEvent
    public int mode = 0;

    public FlipChangView(Context context) {
        this(context, null);
    }

    public FlipChangView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public FlipChangView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        if (!isInEditMode()) {
            mGesture = new GestureDetector(getContext(), new GestureListener());
            setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS );
        }
    }

    GestureDirectionListener listener;
    public interface GestureDirectionListener{
        void gestureDirection(String direction);
    }
    public void setListener(GestureDirectionListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(mode == 0){
            if (mGesture != null) {
                mGesture.onTouchEvent(event);
            }
        }
        // Always consuming keeps the rest of the gesture (moves and up) coming to this view, so
        // the detector can see a whole fling.
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(mode == 1){
            mGesture.onTouchEvent(ev);
        }
        // The detector is fed first, and super still passes the event on to the children.
        return super.dispatchTouchEvent(ev);
    }

    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent event) {
            // Two downs under 1000 ms apart by wall clock give a double click: downs at 5000 and
            // 5600 ms report one. Since lastClickTime moves on with each down, a third down at
            // 6300 ms reports another.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                long now = System.currentTimeMillis();
                if (now - lastClickTime < doubleTime) {
                    if(listener!=null){
                        listener.gestureDirection("doubleClick");
                    }
                }
                lastClickTime = now;
            }
            return super.onDown(event);
        }

        /** 双击操作 */
        @Override
        public boolean onDoubleTap(MotionEvent event) {
            return super.onDoubleTap(event);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {

            // Time from the first down to the last event, in seconds; a swipe of 250 ms becomes
            // 0.25 and passes, while anything of 0.30 s or longer is ignored.
            float time =Math.abs(e2.getEventTime()- e1.getDownTime())/1000f;
            if(time < 0.30){
                // Only horizontal travel counts. An e1 x of 300 and an e2 x of 250 is 50 px
                // leftward, over the 20 px minimum, so "left" is sent; vertical movement is never
                // checked.
                if (e1.getX()-e2.getX() > horizontalMinDistance
                        && Math.abs(velocityX) > minVelocity) {
                    if(listener!=null){
                        listener.gestureDirection("left");
                    }
                }else if (e2.getX() - e1.getX() > horizontalMinDistance
                        && Math.abs(velocityX) > minVelocity) {
                    if(listener!=null){
                        listener.gestureDirection("right");
                    }

                }
            }
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public void onLongPress(MotionEvent event) {
            super.onLongPress(event);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,float distanceY) {
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            return super.onSingleTapUp(event);
        }
    }
}

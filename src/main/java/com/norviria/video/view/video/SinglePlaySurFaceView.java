/*
 * A SurfaceView that implements SurfaceHolder.Callback with empty create, change and destroy
 * methods, so it adds no drawing or playback logic to the plain view. Its four constructors pass
 * straight to the matching SurfaceView ones.
 */
package com.norviria.video.view.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class SinglePlaySurFaceView extends SurfaceView implements SurfaceHolder.Callback {
    public SinglePlaySurFaceView(Context context) {
        super(context);
    }

    public SinglePlaySurFaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SinglePlaySurFaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SinglePlaySurFaceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * These run only if an owner adds this object to getHolder() as a callback, and each one does
     * nothing.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }
}

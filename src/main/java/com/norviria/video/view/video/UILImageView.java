/*
 * An ImageView that takes an Integer resource id, a String path or URL, or a Bitmap through
 * setImageObject, and sends strings to Universal Image Loader. setImageObject chooses the source
 * by type and string prefix. String loads pass through loadIamge, which wraps existing local files
 * in a file scheme, and then through useImageLoader, which records web loads in a per-URI flag map
 * and sets a loading flag that the listener callbacks update. Display options are static and are
 * given defaults by the first instance constructed outside the layout editor. Touch handling
 * reports the start and end of a press to an optional listener, using the selected state to pair
 * them.
 */
package com.norviria.video.view.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.norviria.video.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UILImageView extends ImageView {
	
	/**
	 * Callbacks fired by onTouchEvent: onTouchBegin when a press selects the view, and
	 * onTouchFinished when a later event other than a move clears that selection.
	 */
	public static interface ViewTouchListener
	{
		void onTouchBegin(View view);
		void onTouchFinished(View view);
	}
	ViewTouchListener viewTouchListener = null;

	public ViewTouchListener getViewTouchListener() {
		return viewTouchListener;
	}
	public void setViewTouchListener(ViewTouchListener viewTouchListener) {
		this.viewTouchListener = viewTouchListener;
	}

	public UILImageView(Context context) {
		this(context, null);
	}
  	public UILImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	/**
	 * Static, so options stored here apply to every instance that passes no options of its own.
	 */
	static DisplayImageOptions imageLoaderOptions;
	public static DisplayImageOptions getImageLoaderOptions() {
		return imageLoaderOptions;
	}
	public static void setImageLoaderOptions(DisplayImageOptions imageLoaderOptions) {
		UILImageView.imageLoaderOptions = imageLoaderOptions;
	}
 	public UILImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        if(!isInEditMode()) {
            // The shared options get their defaults only once, so values set through
            // setImageLoaderOptions stay. Skipped in the layout editor, where the image loader is
            // not set up.
            if (imageLoaderOptions == null) {
                imageLoaderOptions = ImageLoadOptions.getOptions(R.mipmap.ic_launcher,
                        R.mipmap.ic_launcher, R.mipmap.ic_launcher, true);
            }
        }
    }
    
    private boolean loading;
    String webFilePath;
    /**
     * True only when the loader completed webFilePath with a non-recycled bitmap; a missing entry,
     * a pending load or a failed load all read false.
     */
    public boolean getLoadResult() {
    	boolean result = false;
    	if(null != webFilePath){
    		Boolean value = loadWebFileFlags.get(webFilePath);
    		if(null != value){
    			result = value;
    		}
    	}
		return result;
	}
	public boolean isLoading() {
		return loading;
	}
	
	private void loadIamge(Integer key, ImageLoader imageLoader, DisplayImageOptions options){
		setImageResource(key);
	}
	private void loadIamge(String key, ImageLoader imageLoader, DisplayImageOptions options){
			if(imageLoader == null){
				imageLoader = ImageLoader.getInstance();
			}
			if(options == null)
				options = imageLoaderOptions;
			if(imageLoader != null){
				String uri;

				// An existing plain path such as /sdcard/a.png becomes a file-scheme URI the
				// loader can read; any other string is passed on unchanged.
				if(new File(key).exists()){
					uri = ImageDownloader.Scheme.FILE.wrap(key);
				}else{
					uri = key;
				}
				useImageLoader(uri, imageLoader, options);
			}
	}
	/**
	 * URI to result: set false when a web load starts or any load fails, and true on completion
	 * with a usable bitmap; a cancel leaves the entry as it was.
	 */
	Map<String,Boolean> loadWebFileFlags = new HashMap<String, Boolean>();
	/**
	 * Compared by reference, so passing the same instance again does nothing, while an equal but
	 * distinct String loads again.
	 */
	private Object objImageCache;

	public void setImageObject(Object obj){
		setImageObject(obj, null, null);
	}
	public void setImageObject(Object obj, DisplayImageOptions options){
		setImageObject(obj, null, options);
	}
	public void setImageObject(Object obj, ImageLoader imageLoader, DisplayImageOptions options){
        // A null becomes an empty string so it still replaces the cached object; an empty string
        // matches no branch below, so the shown image is left as it is.
        if(obj == null)
            obj = "";
		if(obj != null && objImageCache != obj){
			objImageCache = obj;
			if(obj instanceof Integer){
				loadIamge((Integer)obj, imageLoader, options);
			}else if(obj instanceof String){
				String value = obj.toString();
                if(value == null)
                    loadIamge(value, imageLoader, options);
                else {
                    if(value.toLowerCase().endsWith(".pdf")){//如果文件后缀是.PDF
                    }else if (new File(value).exists()) {
                        loadIamge(value, imageLoader, options);
                    } else if (value.startsWith("file:///android_asset/")) {
                        // e.g. file:///android_asset/images/image.png
                        value = value.substring("file:///android_asset/".length());
                        loadIamge(ImageDownloader.Scheme.ASSETS.wrap(value), imageLoader, options);
                    } else if (value.startsWith("assets:")) {
                        loadIamge(value, imageLoader, options);
                    } else if (value.startsWith("http") || value.startsWith("https") || value.startsWith("www")) {
                        loadIamge(value, imageLoader, options);
                    }
                }
			}else if(obj instanceof Bitmap){
				setImageBitmap((Bitmap)obj);
			}
		}
	}
	
	public void setLoading(boolean value){
		this.loading = value;
	}
	
	private void useImageLoader(String uri , ImageLoader imageLoader, DisplayImageOptions options){
		if (	imageLoader != null &&
				!TextUtils.isEmpty(uri)) {
			if(uri.startsWith("http") || uri.startsWith("www.")){
				// Set before displayImage so a caller polling isLoading or getLoadResult sees the
				// pending state straight away.
				this.loading = true;
				this.webFilePath = uri;
				loadWebFileFlags.put(uri, false);
			}
			
			imageLoader.displayImage(uri, new ImageViewAware(UILImageView.this), options, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String s, View view) {

				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					loading = false;
					if(null != imageUri)
						loadWebFileFlags.put(imageUri, false);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
					loading = false;
					// A completion with a null or recycled bitmap keeps the false stored when the
					// load started.
					if(null != bitmap && !bitmap.isRecycled() && null != imageUri){
						loadWebFileFlags.put(imageUri, true);
					}
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					loading = false;
				}

			}, new ImageLoadingProgressListener() {
				@Override
				public void onProgressUpdate(String imageUri, View view, int current, int total) {
				}
			});
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		int action = event.getAction();
		
		if(action == MotionEvent.ACTION_UP){
			Log.i("tt", "ACTION_UP");
		}
		
		if(action == MotionEvent.ACTION_DOWN){
			if(viewTouchListener != null){
				// Begin fires only when the view is not already selected, so repeated down events
				// report one press.
				if(!isSelected()){
					viewTouchListener.onTouchBegin(this);
					setSelected(true);
				}
			}
		}else if(action == MotionEvent.ACTION_MOVE){
		}else{
			if(viewTouchListener != null){
				if(isSelected()){
					viewTouchListener.onTouchFinished(this);
					setSelected(false);
				}
			}
		}
	
		// With a listener set the view consumes every event, so the ImageView's own click handling
		// is bypassed; without one it behaves as a plain ImageView.
		if(viewTouchListener == null){
			return super.onTouchEvent(event);
		}else{
			return true;
		}
	}
}

/*
 * Builds Universal Image Loader display options from three placeholder resources and a single flag
 * that turns on both memory and disk caching.
 */
package com.norviria.video.view.video;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 图片加载显示参数（UILImageView 使用）
 */
public class ImageLoadOptions {

    /**
     * @param loadingRes 加载中显示的图片
     * @param emptyRes   地址为空时显示的图片
     * @param failRes    加载失败显示的图片
     * @param cache      是否缓存到内存和磁盘
     */
    public static DisplayImageOptions getOptions(int loadingRes, int emptyRes, int failRes, boolean cache) {
        // RGB_565 uses two bytes per pixel and drops alpha, which halves bitmap memory compared
        // with ARGB_8888. considerExifParams makes the loader apply the photo's EXIF orientation.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingRes)
                .showImageForEmptyUri(emptyRes)
                .showImageOnFail(failRes)
                .cacheInMemory(cache)
                .cacheOnDisk(cache)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}

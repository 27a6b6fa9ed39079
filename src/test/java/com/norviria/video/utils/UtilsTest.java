/*
 * Checks two utilities under Robolectric: ToastUtils.show must return without throwing when given
 * a null context, and ImageUtils.compressionFiller must scale a 2000x1000 bitmap to the system
 * display width.
 */
package com.norviria.video.utils;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 提示和图片工具
 */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void toastWithoutContextIsSkipped() {
        // Passes as long as nothing is thrown; there is no assertion.
        ToastUtils.show(null, "设备离线，请联系管理员!", Toast.LENGTH_SHORT);
    }

    @Test
    public void landscapeImageScalesToScreenWidth() {
        Bitmap wide = Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888);
        Bitmap scaled = new ImageUtils().compressionFiller(wide, new View(RuntimeEnvironment.getApplication()));
        assertEquals(Resources.getSystem().getDisplayMetrics().widthPixels, scaled.getWidth());
    }
}

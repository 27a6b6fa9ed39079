/*
 * Starts the native page, clicks the first child of its root layout, and checks that the page
 * finishes with the module's request code and the expected "respond" extra.
 */
package com.lorrirex.lywbsrsdkmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 点文字返回 respond，结果码 REQUEST_CODE
 */
@RunWith(RobolectricTestRunner.class)
public class NativePageActivityTest {

    @Test
    public void tapTextReturnsRespond() {
        NativePageActivity page = Robolectric.buildActivity(NativePageActivity.class).setup().get();
        ViewGroup content = page.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(0).performClick();
        assertTrue(page.isFinishing());
        // The module's REQUEST_CODE is used here as the result code, not as a request code.
        assertEquals(LYWBSRSDKModule.REQUEST_CODE, shadowOf(page).getResultCode());
        assertEquals("我是原生页面", shadowOf(page).getResultIntent().getStringExtra("respond"));
    }
}

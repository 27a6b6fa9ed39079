/*
 * Shows one large tappable text label and, when it is tapped, returns a result Intent carrying a
 * "respond" string extra and closes the screen.
 */
package com.lorrirex.lywbsrsdkmodule;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class NativePageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frameLayout = new FrameLayout(this);
        TextView view = new TextView(this);
        view.setTextColor(Color.BLACK);
        // The single-argument setTextSize takes scaled pixels, so 30 means 30sp.
        view.setTextSize(30);
        view.setText("点击我将返回 并携带参数返回");
        frameLayout.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 300));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("respond", "我是原生页面");
                // The result code given is LYWBSRSDKModule.REQUEST_CODE, so the caller's
                // onActivityResult receives that value as its resultCode.
                setResult(LYWBSRSDKModule.REQUEST_CODE, intent);
                finish();
            }
        });
        setContentView(frameLayout);
    }
}

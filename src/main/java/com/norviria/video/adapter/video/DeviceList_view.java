/*
 * Draws one device as a text label in one of two styles chosen by vType and coloured by whether
 * the device is playing. onFormatView clears both labels and shows only one of them: the second
 * label for type 1, the first for any other type. setData writes the device name to both labels so
 * either style can show it, then sets the playing or idle colours. A tap on either label reaches
 * the adapter as the default tag.
 */
package com.norviria.video.adapter.video;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.norviria.framework.AbsListener.AbsListenerTag;
import com.norviria.framework.AbsView.AbsView;
import com.norviria.video.R;
import com.norviria.video.data.StationList;

public class DeviceList_view extends AbsView<AbsListenerTag, StationList> {

    private TextView device_list_item_tv;
    private TextView device_list_item1_tv;
    /**
     * Fixed at construction; the adapter passes the same type to every row.
     */
    private int vType;

    public DeviceList_view(Activity activity,int vType) {
        super(activity);
        this.vType = vType;
    }

    @Override
    protected int getConvertViewId() {
        return R.layout.item_device_list;
    }

    @Override
    protected void onInitView() {
        device_list_item_tv = findViewByIdOnClick(R.id.device_list_item_tv);
        // Both labels get click routing, because either one may be the visible label.
        device_list_item1_tv = findViewByIdOnClick(R.id.device_list_item1_tv);
    }

    @Override
    protected void onClickView() {

    }

    @Override
    public void onFormatView() {
        device_list_item_tv.setText("");
        device_list_item1_tv.setText("");
        if (vType==1){
            device_list_item_tv.setVisibility(View.GONE);
            device_list_item1_tv.setVisibility(View.VISIBLE);
        }else {
            device_list_item_tv.setVisibility(View.VISIBLE);
            device_list_item1_tv.setVisibility(View.GONE);
        }
    }

    @Override
    public void setData(StationList entity, int position) {
        super.setData(entity, position);
        onFormatView();

        // When the name is empty, both labels stay blank as onFormatView left them.
        if (!TextUtils.isEmpty(entity.getDeviceName())){
            device_list_item_tv.setText(entity.getDeviceName());
            device_list_item1_tv.setText(entity.getDeviceName());
        }
        if (entity.isOnLine()){

        }
        // Playing: the first label gets the app-colour capsule with white text and the second a
        // flat app-colour background. Idle: a grey capsule with black text, and a dark grey flat
        // background. Both labels are set each time, so a recycled row never keeps old colours.
        if (entity.getIsPlayVideo()){
            device_list_item_tv.setBackgroundResource(R.drawable.bg_jiaonang_d_appcolor_r5);
            device_list_item_tv.setTextColor(Color.WHITE);
            device_list_item1_tv.setBackgroundColor(getContext().getResources().getColor(R.color.app_color));
        }else {
            device_list_item_tv.setBackgroundResource(R.drawable.bg_jiaonang_d_ddd_r5);
            device_list_item_tv.setTextColor(Color.BLACK);
            device_list_item1_tv.setBackgroundColor(Color.parseColor("#535454"));
        }
    }

    @Override
    public void onClick(@NonNull View v) {
        onTagClick(AbsListenerTag.Default);
    }
}

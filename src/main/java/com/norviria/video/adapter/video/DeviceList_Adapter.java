/*
 * Lists devices in PlayVideoActivity and turns a tap on an online device into a play request. The
 * click handler answers offline devices with a toast and throttles rapid taps through
 * StringUtils.isFastClick. For a device that is not already playing, it clears the activity's
 * isPlayVideoList, marks the device as playing and adds it as the only entry. It then tells the
 * activity to update for the device's channel and for the position's play state.
 */
package com.norviria.video.adapter.video;

import com.norviria.framework.AbsAdapter.AbsAdapter;
import com.norviria.framework.AbsListener.AbsListenerTag;
import com.norviria.framework.AbsListener.AbsTagListener;
import com.norviria.video.activity.PlayVideoActivity;
import com.norviria.video.data.StationList;
import com.norviria.video.utils.StringUtils;
import com.norviria.video.utils.ToastUtils;

public class DeviceList_Adapter extends AbsAdapter<StationList, DeviceList_view, AbsListenerTag> {

    private PlayVideoActivity context;
    /**
     * Passed to every DeviceList_view to choose its label style: 1 selects one style and any other
     * value selects the other.
     */
    private int mType;

    public DeviceList_Adapter(PlayVideoActivity context,int type) {
        super(context);
        this.context = context;
        this.mType = type;
    }

    @Override
    public DeviceList_view getItemView() {
        return new DeviceList_view(getActivity(),mType);
    }

    @Override
    protected void setOnClick(DeviceList_view list_view, final StationList itemData, final int position) {
        list_view.setListener(new AbsTagListener<AbsListenerTag>() {
            @Override
            public void onClick(AbsListenerTag tag) {

                if (itemData.isOnLine()){

                    if (StringUtils.isFastClick()) {
                        ToastUtils.show(context,"点击过快，请稍后点击！");
                    }else {

                        // A device that is already playing is left as it is, so tapping it again
                        // starts nothing new.
                        if (!itemData.getIsPlayVideo()) {
                            context.isPlayVideoList.clear();
                            itemData.setPlayVideo(true);
                            context.isPlayVideoList.add(itemData);
                            context.adapterItemClickUpdateAdapter(itemData.getChannel());
                            context.adapterItemClickUpdatePlayVideo(position, true);
                        }
                    }

                    // Runs for every online tap, even after the fast-click toast, so the tag
                    // listener and a full redraw happen each time.
                    onTagClick(itemData, position, tag);
                    notifyDataSetChanged();
                }else {
                    ToastUtils.show(context,"设备离线，请联系管理员!");
                }
            }
        });
    }
}

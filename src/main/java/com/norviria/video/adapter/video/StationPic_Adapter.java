/*
 * Binds one thumbnail tile per entry of stationLists1 into a RecyclerView. The type value picks
 * the layout: 0 shows station_pic_tv sized for three per row with Constants.ProportionTop, 1 shows
 * station_pic1_tv sized for four per row with Constants.ProportionBelow. Offline stations get an
 * overlay as tall as the tile. Tapping an online tile finds the same station in stationLists and,
 * when its play mode and NVR fields allow, opens PlayVideoActivity with the dealer, the whole
 * stationLists and that index.
 */
package com.norviria.video.adapter.video;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norviria.video.Constants;
import com.norviria.video.R;
import com.norviria.video.activity.PlayVideoActivity;
import com.norviria.video.data.DealerStation_data;
import com.norviria.video.data.StationList;
import com.norviria.video.utils.ScreenUtil;
import com.norviria.video.utils.ToastUtils;
import com.norviria.video.view.video.XProportionImageView;

import java.io.Serializable;
import java.util.List;

/**
 * 外场照片Adapter
 */
public class StationPic_Adapter extends RecyclerView.Adapter<StationPic_Adapter.ViewHolder> {
    private Context context;
    private DealerStation_data dealerStationListData;
    /**
     * stationLists1 supplies the rows and the item count; stationLists is the list handed to the
     * player, and tapped items are looked up in it with indexOf.
     */
    private List<StationList> stationLists,stationLists1;//ListData
    private int type,num;

    public StationPic_Adapter(Context context, DealerStation_data dealerStationListData, List<StationList> stationLists
            , List<StationList> stationLists1, int type, int num) {
        this.context = context;
        this.dealerStationListData = dealerStationListData;
        this.stationLists = stationLists;
        this.stationLists1 = stationLists1;
        this.type = type;
        this.num = num;
    }


    @Override
    public StationPic_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_station_pic_item, parent, false);
        return new StationPic_Adapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StationPic_Adapter.ViewHolder holder, final int position) {
        try {
            // Both image views have their visibility set each time because a recycled holder may
            // have been bound with the other type.
            if (type==0){
                holder.station_pic_tv.setVisibility(View.VISIBLE);
                holder.station_pic1_tv.setVisibility(View.GONE);

                // The thumbnail URL is the station's image path with "_t.jpg" appended.
                Glide.with(context).load(stationLists1.get(position).getImage()+"_t.jpg").into(holder.station_pic_tv);
            }else if (type==1){
                holder.station_pic_tv.setVisibility(View.GONE);
                holder.station_pic1_tv.setVisibility(View.VISIBLE);

                Glide.with(context).load(stationLists1.get(position).getImage()+"_t.jpg").into(holder.station_pic1_tv);
            }
            holder.station_name_tv.setText(stationLists1.get(position).getDeviceName());

            if(stationLists1.get(position).isOnLine()){
                holder.station_onLine_view.setVisibility(View.GONE);
            }else{
                // The overlay height repeats the tile height: screen width less 30dp, less a fixed
                // pixel amount per type, split into columns, times the type's proportion. Example:
                // with 990 px left after the 30dp, type 0 gives (990-18)/3 = 324 px per column and
                // type 1 gives (990-24)/4 = 241.5 px, each then multiplied by its proportion and
                // truncated to int.
                int width = ScreenUtil.getScreenWidth(context)-ScreenUtil.dip2px(context,30.0F);
                ViewGroup.LayoutParams layoutParams = holder.station_onLine_view.getLayoutParams();
                if (type==0){
                    width = width-18;
                    double n = 1.0 * width / 3;
                    layoutParams.height = (int)(n*Constants.ProportionTop);
                }else if (type==1){
                    width = width-24;
                    double n = 1.0 * width / 4;
                    layoutParams.height = (int)(n*Constants.ProportionBelow);
                }
                holder.station_onLine_view.setLayoutParams(layoutParams);
                holder.station_onLine_view.setVisibility(View.VISIBLE);
            }

            // The listener captures this bind's position and checks the station's online flag
            // again when tapped.
            holder.station_rv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (stationLists1.get(position).isOnLine()){
                        //判断NVR是否有信息
                        int pos=stationLists.indexOf(stationLists1.get(position));

                        // Playback opens only for play mode 0 with IP, port, user name and
                        // password all non-null; otherwise a toast is shown.
                        if (stationLists.get(pos).getPlayMode()==0
                                && stationLists.get(pos).getNvrIp()!=null
                                && stationLists.get(pos).getNvrPort()!=null
                                && stationLists.get(pos).getNvrUserName()!=null
                                && stationLists.get(pos).getNvrPassword()!=null){
                            //NVR都有相关信息才能跳转

                            Intent it = new Intent(context, PlayVideoActivity.class);
                            it.putExtra("dealer",dealerStationListData);
                            // The cast lets the list go into the Intent as a Serializable extra;
                            // it succeeds only if the runtime list type implements Serializable.
                            it.putExtra("stationList", (Serializable) stationLists);
                            it.putExtra("position",pos);
                            context.startActivity(it);

                        }else{
                            ToastUtils.show(context,"设备信息不全，请联系管理员!");
                        }
                    }else{
                        ToastUtils.showNoticeToast(context,"当前设备离线，请联系管理员!", Gravity.CENTER, 0, 0);
                    }
                }
            });

        }catch (Exception e){
            // Any exception during binding is only printed, leaving the row with whatever was set
            // before it.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return stationLists1.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout station_rv;
        private RelativeLayout station_onLine_view;
        private XProportionImageView station_pic_tv;
        private XProportionImageView station_pic1_tv;
        private TextView station_name_tv;

        public ViewHolder(View itemView) {
            super(itemView);
            station_rv = itemView.findViewById(R.id.station_rv);
            station_onLine_view = itemView.findViewById(R.id.station_onLine_view);
            station_pic_tv = itemView.findViewById(R.id.station_pic_tv);
            station_pic1_tv = itemView.findViewById(R.id.station_pic1_tv);
            station_name_tv = itemView.findViewById(R.id.station_name_tv);
        }
    }
}

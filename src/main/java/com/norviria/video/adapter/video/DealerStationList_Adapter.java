/*
 * Drives the inner expandable list. Each group row shows a dealer's short name, online and offline
 * counts, a collection marker and an arrow. Each dealer has one child that shows its stations as
 * pictures in two three-column grids. getChildView splits the dealer's station list by its
 * position field: entries marked "station" go to the second grid and all others to the first. Each
 * non-empty part gets its own StationPic_Adapter, and a grid whose part is empty is hidden. Both
 * adapters also receive the dealer, the full station list, a grid index of 0 or 1 and the size of
 * the first part.
 */
package com.norviria.video.adapter.video;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norviria.video.R;
import com.norviria.video.data.DealerStation_data;
import com.norviria.video.data.StationList;

import java.util.ArrayList;
import java.util.List;

public class DealerStationList_Adapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Held by reference; the group count, the group rows and the child grids all read it directly.
     */
    private List<DealerStation_data> dealerStationListDataList;
    /**
     * Replaced on every getChildView call that fills the first grid, so it refers to the child
     * bound last.
     */
    private StationPic_Adapter stationPicAdapter;
    /**
     * Same as above for the second grid.
     */
    private StationPic_Adapter stationPic2Adapter;
    private List<List<StationList>> stationLists = new ArrayList<>();
    private int divider = 0;

    public DealerStationList_Adapter(Activity activity) {
    }

    public DealerStationList_Adapter(Context context, List<DealerStation_data> dealerStationListDataList) {
        this.context = context;
        this.dealerStationListDataList = dealerStationListDataList;
    }

    @Override
    public int getGroupCount() {
        return dealerStationListDataList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return dealerStationListDataList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return dealerStationListDataList.get(groupPosition);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        ViewHolderGroup holderGroup = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_video_dealer, parent, false);
            holderGroup = new ViewHolderGroup(convertView);
            convertView.setTag(holderGroup);
        }
        else {
            holderGroup = (ViewHolderGroup) convertView.getTag();
        }

        holderGroup.dealer_name_tv.setText(dealerStationListDataList.get(groupPosition).getShortName());
        holderGroup.dealer_onLine_tv.setText(dealerStationListDataList.get(groupPosition).getOnLineNum());
        holderGroup.dealer_offLine_tv.setText(dealerStationListDataList.get(groupPosition).getOffLineNum());
        // INVISIBLE rather than GONE keeps the marker's space, so the row layout does not shift
        // between favourite and other dealers.
        if (dealerStationListDataList.get(groupPosition).isCollection()){
            holderGroup.dealer_collection_iv.setVisibility(View.VISIBLE);
        }else {
            holderGroup.dealer_collection_iv.setVisibility(View.INVISIBLE);
        }

        // The arrow points up for an open dealer and down for a closed one.
        if (isExpanded) {
            divider++;
            holderGroup.dealer_right_iv.setImageResource(R.mipmap.icon_top_huise);
        } else {
            holderGroup.dealer_right_iv.setImageResource(R.mipmap.icon_below_huise);
        }
        return convertView;
    }


    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ViewHolderItem holderItem = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_video_station_pic, parent, false);
            holderItem = new ViewHolderItem(convertView);
            convertView.setTag(holderItem);
        }
        else holderItem = (ViewHolderItem) convertView.getTag();


        // Layout managers are made fresh on each bind. With vertical scrolling turned off, a grid
        // never scrolls by itself inside the enclosing list.
        GridLayoutManager layoutManager_169 = new GridLayoutManager(context,3,LinearLayoutManager.VERTICAL,false){
            @Override
            public boolean canScrollVertically() {
                //可滚动性设置为false
                return false;
            }
        };
        GridLayoutManager layoutManager_916 = new GridLayoutManager(context,3,LinearLayoutManager.VERTICAL,false){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        holderItem.station_pic_169_rv.setLayoutManager(layoutManager_169);
        holderItem.station_pic_916_rv.setLayoutManager(layoutManager_916);

        List<StationList> stationList = dealerStationListDataList.get(groupPosition).getStationList();
        List<StationList> stationList_169 = new ArrayList<>();
        List<StationList> stationList_916 = new ArrayList<>();


        // A null or empty station list leaves both parts empty, so both grids are hidden below.
        if (stationList!=null&&stationList.size()>0){
            for (int i = 0; i < stationList.size(); i++) {
                StationList list = stationList.get(i);
                // Example: the positions "station", "front", "station" put 1 item in the first
                // grid and 2 in the second. getPosition must not return null here, because equals
                // is called on its result.
                if (list.getPosition().equals("station")){
                    stationList_916.add(list);
                }else {
                    stationList_169.add(list);
                }
            }
        }

        // Stays 0 when the first grid is empty; both adapters take it as num.
        int size_169 = 0 ;
        if (stationList_169.size()>0){
            size_169 = stationList_169.size();
            // The full stationList is passed along with the first part, together with grid index 0
            // and size_169.
            stationPicAdapter = new StationPic_Adapter(context,dealerStationListDataList.get(groupPosition),stationList,stationList_169,0,size_169);
            holderItem.station_pic_169_rv.setAdapter(stationPicAdapter);
            holderItem.station_pic_169_rv.setVisibility(View.VISIBLE);
        }else {
            holderItem.station_pic_169_rv.setVisibility(View.GONE);
        }

        if (stationList_916.size()>0){
            // Example: with 2 items in the first part and 3 in the second, this adapter gets grid
            // index 1 and size_169 2. Its value comes from the block above, so the two blocks must
            // keep this order.
            stationPic2Adapter = new StationPic_Adapter(context,dealerStationListDataList.get(groupPosition),stationList,stationList_916,1,size_169);
            holderItem.station_pic_916_rv.setAdapter(stationPic2Adapter);
            holderItem.station_pic_916_rv.setVisibility(View.VISIBLE);
        }else {
            holderItem.station_pic_916_rv.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Each dealer has exactly one child row, which holds both grids.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private static class ViewHolderGroup{

        private LinearLayout dealer_ly;
        private ImageView dealer_right_iv;
        private TextView dealer_name_tv;
        private TextView dealer_onLine_tv;
        private TextView dealer_offLine_tv;
        private ImageView dealer_collection_iv;

        public ViewHolderGroup(View view){

            dealer_ly = view.findViewById(R.id.dealer_ly);
            dealer_collection_iv = view.findViewById(R.id.dealer_collection_iv);
            dealer_name_tv = view.findViewById(R.id.dealer_name_tv);
            dealer_onLine_tv = view.findViewById(R.id.dealer_onLine_tv);
            dealer_offLine_tv = view.findViewById(R.id.dealer_offLine_tv);
            dealer_right_iv = view.findViewById(R.id.dealer_right_iv);
        }
    }

    /**
     * Holds the two grids of a child row: the first for entries not marked "station", the second
     * for those marked "station".
     */
    private static class ViewHolderItem{

        private RecyclerView station_pic_169_rv;
        private RecyclerView station_pic_916_rv;

        public ViewHolderItem(View view){
            station_pic_169_rv = view.findViewById(R.id.station_pic_169_rv);
            station_pic_916_rv = view.findViewById(R.id.station_pic_916_rv);
        }
    }

}

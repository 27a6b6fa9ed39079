package com.norviria.video.adapter.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norviria.video.R;
import com.norviria.video.data.DealerStationList_data;
import com.norviria.video.data.DealerStation_data;

import java.util.List;

/**
 * 区域列表Adapter
 */
public class RegionList_Adapter extends BaseExpandableListAdapter {

    private Context context;
    private List<DealerStationList_data> regionList;//ListData
    /**
     * Set to the last group drawn as expanded and never reset on collapse, so it keeps the last
     * expanded region.
     */
    private int GroupPos=-1;//点击Group时的位置
    /**
     * Index of the expanded group inside the nested dealer list, or -1 when none; one value is
     * shared by every region.
     */
    private int ChildPos=-1;//点击Child时的位置


    public RegionList_Adapter(Context context, List<DealerStationList_data> regionList) {
        this.context = context;
        this.regionList = regionList;
    }

    @Override
    public int getGroupCount() {
        return regionList.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // Always one child per region, which is the nested dealer list that follows.
        return 1;
    }

    @Override
    public Object getGroup(int i) {
        return regionList.get(i);
    }

    /**
     * The single child of region i is region i's dealer list.
     */
    @Override
    public Object getChild(int i, int i1) {
        return regionList.get(i);
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
        ViewHolderGroup viewHolderGroup;
        if (view == null) {
            //创建一个视图对象
            view = LayoutInflater.from(context).inflate(R.layout.item_video_region, viewGroup, false);
            viewHolderGroup = new ViewHolderGroup(view);
            view.setTag(viewHolderGroup);
        }else{
            viewHolderGroup = (ViewHolderGroup)view.getTag();
        }

        viewHolderGroup.region_name_tv.setText(regionList.get(i).getRegion());

        if (b){
            //展开
            viewHolderGroup.region_right_iv.setImageResource(R.mipmap.icon_top_huise);
            // Only an expanded group updates this, so getChildView can restore the nested
            // expansion for that region alone.
            GroupPos=i;
        }else{
            //隐藏
            viewHolderGroup.region_right_iv.setImageResource(R.mipmap.icon_below_huise);
        }

        return view;
    }

    @Override
    public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {
        ChildViewHolder holder;
        if (view == null) {
            holder = new ChildViewHolder();
            //创建一个视图对象
            view = View.inflate(context, R.layout.item_expand_group_child, null);
            holder.childExpandLv = (ExpandableListView) view.findViewById(R.id.expand_group_item);

            view.setTag(holder);
        } else {
            holder = (ChildViewHolder) view.getTag();
        }

        // A new nested adapter is built on every bind, so the expansion state of the nested list
        // is lost and must be restored from ChildPos.
        List<DealerStation_data> dealerList=regionList.get(i).getDealerList();

        DealerStationList_Adapter myListAdapter = new DealerStationList_Adapter(context, dealerList);
        holder.childExpandLv.setAdapter(myListAdapter);

        // Restores the nested expansion only inside the region last drawn as expanded; other
        // regions stay collapsed even though ChildPos is shared.
        if (GroupPos!=-1){
            if (GroupPos==i){
                if (ChildPos!=-1){
                    holder.childExpandLv.expandGroup(ChildPos);
                }
            }
        }

        // Listeners are set again on each bind, replacing those from the row this view was
        // recycled from.
        holder.childExpandLv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                setChildPos(groupPosition);
            }
        });

        holder.childExpandLv.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                setChildPos(-1);
            }
        });

        return view;
    }

    public void setChildPos(int pos){
        ChildPos=pos;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    private static class ViewHolderGroup {
        private LinearLayout region_ly;
        private TextView region_name_tv;
        private ImageView region_right_iv;

        public ViewHolderGroup(View view) {
            region_ly = (LinearLayout) view.findViewById(R.id.region_ly);
            region_name_tv = (TextView) view.findViewById(R.id.region_name_tv);
            region_right_iv = (ImageView) view.findViewById(R.id.region_right_iv);
        }
    }

    class ChildViewHolder {
        ExpandableListView childExpandLv;
    }
}

/*
 * Drives a two-level region list: each group row is one region from regionList, and each group has
 * exactly one child row that hosts a nested ExpandableListView of that region's dealers, built
 * with DealerStationList_Adapter. GroupPos and ChildPos are shared by all rows and start at -1 for
 * none. getGroupView records the group last drawn expanded, the nested list's listeners record
 * which inner group is open, and getChildView uses both to re-expand that inner group when the
 * child row for that region is rebuilt.
 */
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
     * Written only by getGroupView when it draws an expanded group, so it names the group most
     * recently drawn open; -1 until that first happens.
     */
    private int GroupPos=-1;//点击Group时的位置
    /**
     * Index of the open group inside the nested dealer list, set by that list's listeners; -1
     * before any expand and after a collapse.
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
    public int getChildrenCount(int groupPosition) {
        // One child per region: the row holding the whole nested dealer list.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return regionList.get(groupPosition);
    }

    /**
     * The single child of region groupPosition is that region's dealer list.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return regionList.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // With one child per group this is always 0, so child ids repeat across groups, which
        // matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolderGroup viewHolderGroup;
        if (convertView == null) {
            //创建一个视图对象
            convertView = LayoutInflater.from(context).inflate(R.layout.item_video_region, parent, false);
            viewHolderGroup = new ViewHolderGroup(convertView);
            convertView.setTag(viewHolderGroup);
        }else{
            viewHolderGroup = (ViewHolderGroup)convertView.getTag();
        }

        viewHolderGroup.region_name_tv.setText(regionList.get(groupPosition).getRegion());

        // The arrow icon is set in both branches because a recycled row may still show the other
        // state.
        if (isExpanded){
            //展开
            viewHolderGroup.region_right_iv.setImageResource(R.mipmap.icon_top_huise);
            GroupPos=groupPosition;
        }else{
            //隐藏
            viewHolderGroup.region_right_iv.setImageResource(R.mipmap.icon_below_huise);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            holder = new ChildViewHolder();
            //创建一个视图对象
            convertView = View.inflate(context, R.layout.item_expand_group_child, null);
            holder.childExpandLv = convertView.findViewById(R.id.expand_group_item);

            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        List<DealerStation_data> dealerList=regionList.get(groupPosition).getDealerList();

        // A new nested adapter is attached on every bind, which resets the nested list's
        // expansion; the check below restores it.
        holder.childExpandLv.setAdapter(new DealerStationList_Adapter(context, dealerList));

        // Re-expand only inside the region last drawn open. Example: with GroupPos 2 and ChildPos
        // 1, binding the child of region 2 expands dealer group 1, while the child of region 0
        // stays collapsed.
        if (GroupPos!=-1){
            if (GroupPos==groupPosition){
                if (ChildPos!=-1){
                    holder.childExpandLv.expandGroup(ChildPos);
                }
            }
        }

        // ChildPos is one adapter-wide value, so an expand in any region's nested list overwrites
        // what another region recorded.
        holder.childExpandLv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int position) {
                setChildPos(position);
            }
        });

        holder.childExpandLv.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int position) {
                setChildPos(-1);
            }
        });

        return convertView;
    }

    public void setChildPos(int pos){
        ChildPos=pos;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private static class ViewHolderGroup {
        private LinearLayout region_ly;
        private TextView region_name_tv;
        private ImageView region_right_iv;

        public ViewHolderGroup(View view) {
            region_ly = view.findViewById(R.id.region_ly);
            region_name_tv = view.findViewById(R.id.region_name_tv);
            region_right_iv = view.findViewById(R.id.region_right_iv);
        }
    }

    class ChildViewHolder {
        ExpandableListView childExpandLv;
    }
}

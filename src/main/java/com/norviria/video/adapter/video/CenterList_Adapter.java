/*
 * Builds the outer level of a nested expandable list. Each group is a centre row with a name and
 * an up or down arrow, and its one child is itself an ExpandableListView of that centre's dealers,
 * driven by DealerStationList_Adapter. GroupPos and ChildPos carry expansion state across rebinds.
 * getGroupView records the last centre drawn expanded, and the inner list's expand and collapse
 * listeners record which dealer is open. When a child is rebuilt it gets a fresh inner adapter,
 * and if it belongs to the recorded centre, the recorded dealer is expanded again.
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
import com.norviria.video.data.CenterList_data;
import com.norviria.video.data.DealerStation_data;

import java.util.List;

public class CenterList_Adapter extends BaseExpandableListAdapter {

    private Context context;
    private List<CenterList_data> regionList;
    /**
     * Index of the centre most recently drawn expanded, or -1 until one is. Collapsing a centre
     * does not reset it.
     */
    private int GroupPos = -1;
    /**
     * Index of the open dealer inside a nested list, or -1 when none is open. All centres share
     * this one value.
     */
    private int ChildPos = -1;

    public CenterList_Adapter(Context context, List<CenterList_data> dataBean) {
        this.context = context;
        this.regionList = dataBean;
    }

    @Override
    public int getGroupCount() {
        return regionList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return regionList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // 每个中心只有一个子项，即该中心本身的经销商列表
        return regionList.get(groupPosition);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        ViewHolderGroup holderGroup = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_video_region, parent, false);
            holderGroup = new ViewHolderGroup(convertView);
            convertView.setTag(holderGroup);
        }
        else {
            holderGroup = (ViewHolderGroup) convertView.getTag();
        }
        holderGroup.region_name_tv.setText(regionList.get(groupPosition).getCenter());
        // If centres 0 and 2 are both expanded, GroupPos ends as whichever was drawn last, and
        // only that centre gets its dealer expansion restored.
        if (isExpanded) {
            holderGroup.region_right_iv.setImageResource(R.mipmap.icon_top_huise);
            GroupPos = groupPosition;
        } else {
            holderGroup.region_right_iv.setImageResource(R.mipmap.icon_below_huise);
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ChildViewHolder viewHolder = null;
        if (convertView==null){
            viewHolder=new ChildViewHolder();
            convertView = View.inflate(context, R.layout.item_expand_group_child, null);
            viewHolder.childExpandLv = convertView.findViewById(R.id.expand_group_item);
            convertView.setTag(viewHolder);
        }else {
            viewHolder= (ChildViewHolder) convertView.getTag();
        }

        List<DealerStation_data> dealerList = regionList.get(groupPosition).getDealerList();


        // A new inner adapter is built on every bind, so the nested list loses its own expansion
        // state; the ChildPos check below is what brings it back.
        viewHolder.childExpandLv.setAdapter(new DealerStationList_Adapter(context,dealerList));

        // Example: centre 1 is expanded (GroupPos 1) with dealer 3 open (ChildPos 3). Rebinding
        // centre 1's child expands dealer 3, and rebinding any other centre's child expands
        // nothing.
        if (GroupPos!=-1&&GroupPos==groupPosition&&ChildPos!=-1){
            viewHolder.childExpandLv.expandGroup(ChildPos);
        }
        // These two listeners write the shared ChildPos whenever the user opens or closes a dealer
        // in the nested list.
        viewHolder.childExpandLv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int position) {
                setChildPos(position);
            }
        });

        viewHolder.childExpandLv.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int position) {
                setChildPos(-1);
            }
        });
        return convertView;
    }

    /**
     * Called by the nested list listeners with the opened index, or with -1 to clear it.
     */
    public void setChildPos(int childPos) {
        ChildPos = childPos;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Always one child, the nested dealer list that getChildView builds.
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

    class ChildViewHolder {
        ExpandableListView childExpandLv;
    }

    private static class ViewHolderGroup{

        private LinearLayout region_ly;
        private ImageView region_right_iv;
        private TextView region_name_tv;

        public ViewHolderGroup(View view){

            region_ly = view.findViewById(R.id.region_ly);
            region_name_tv = view.findViewById(R.id.region_name_tv);
            region_right_iv = view.findViewById(R.id.region_right_iv);
        }
    }
}

/*
 * Shows one region's station groups in an expandable list and keeps at most one group open. The
 * layout is inflated and the list found before onInitData runs, because onInitData sets the
 * adapter on that list.
 */
package com.norviria.video.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;

import com.norviria.video.R;
import com.norviria.video.adapter.video.CenterList_Adapter;
import com.norviria.video.data.CenterList_data;
import com.norviria.video.data.RegionList_data;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频页中单个地区的列表
 * <p>
 * Title: VideoFragment.java
 * @Package com.norviria.video.activity
 */
public class VideoFragment extends Fragment {
    private Context context;
    private List<CenterList_data> regionList = new ArrayList<>();
    private ExpandableListView video_expandableListView;
    private CenterList_Adapter regionList_adapter;
    private RegionList_data regionListData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_video_list, container, false);
        // The host activity serves as the context for the adapter.
        context = getActivity();
        onInitView(view);
        onInitData();
        return view;
    }

    /**
     * 控件赋值
     */

    public void onInitView(View view) {
        video_expandableListView = view.findViewById(R.id.video_expandableListView);
    }
    /**
     * 逻辑处理 数据加载
     */
    public void onInitData() {
        // The region comes from the Serializable 'data' argument. Without it the list gets no
        // adapter and stays empty.
        regionListData = (RegionList_data) getArguments().getSerializable("data");
        if (regionListData == null) return;
        regionList.clear();
        // The groups are copied into this fragment's own list, which both the adapter and the
        // collapse loop read.
        regionList.addAll(regionListData.getRegionList());
        regionList_adapter = new CenterList_Adapter(context, regionList);
        video_expandableListView.setAdapter(regionList_adapter);
        video_expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                if (regionList_adapter != null) {
                    // Expanding a group resets the adapter's child position to -1 and collapses
                    // every other group, so at most one group is open.
                    regionList_adapter.setChildPos(-1);
                }
                for (int k = 0; k < regionList.size(); k++) {
                    if (k != groupPosition) {
                        video_expandableListView.collapseGroup(k);
                    }
                }
            }
        });
    }
}

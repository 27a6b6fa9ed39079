/*
 * Shows dealer stations as a single pull-to-refresh expandable list, without region tabs. Start-up
 * fetches all stations and, alongside, the user info that decides whether the filter button
 * appears. The filter button opens SearchActivity, and its result refetches with the chosen filter
 * and saves or clears the area under ShareKey.areaCode and ShareKey.orgLevel. A pull from the top
 * refetches with that saved area, or with no filter. Dealer code and name filters from a search
 * are therefore not reapplied on refresh.
 */
package com.norviria.video.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norviria.framework.api.ApiUtils;
import com.norviria.framework.api.JsonCallback;
import com.norviria.framework.data.RequestBean;
import com.norviria.video.Constants;
import com.norviria.video.R;
import com.norviria.video.adapter.video.RegionList_Adapter;
import com.norviria.video.data.DealerStationList_data;
import com.norviria.video.data.User_data;
import com.norviria.video.data.body.DealerStation_body;
import com.norviria.video.utils.GsonConvert;
import com.norviria.video.utils.ShareKey;
import com.norviria.video.utils.SharedUtil;
import com.norviria.video.utils.ToastUtils;
import com.norviria.video.view.pullToRefresh.ILoadingLayout;
import com.norviria.video.view.pullToRefresh.PullToRefreshBase;
import com.norviria.video.view.pullToRefresh.PullToRefreshExpandableListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 视频列表页
 * <p>
 * Title: VideoListActivity.java
 *
 */
public class VideoListActivity extends Activity {

    private View titleBarView;

    private ImageView rightImage;
    private PullToRefreshExpandableListView video_expandableListView;
    private RegionList_Adapter regionList_adapter;
    /**
     * Stations from the latest non-null response, cleared and refilled in place. The group-expand
     * listener reads its size to know how many groups to collapse.
     */
    private List<DealerStationList_data> regionList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_video_list);
        onInitView();
        onInitClick();
        onInitData();
    }

    /**
     * 控件赋值
     */

    public void onInitView() {

        titleBarView = findViewById(R.id.layout_title);
        ((TextView) titleBarView.findViewById(R.id.view_title_bar_middle_text)).setText("视频");
        rightImage = findViewById(R.id.view_title_bar_right_image);
        rightImage.setImageResource(R.mipmap.icon_screen);
        video_expandableListView = findViewById(R.id.video_expandableListView);
        // The pull listener is set up along with the views, before onInitData issues the first
        // request.
        initPullToRefreshListView();
    }

    /**
     * 点击事件
     */

    public void onInitClick() {
        titleBarView.findViewById(R.id.view_title_bar_left_text).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VideoListActivity.this, SearchActivity.class);
                startActivityForResult(intent, 101);
            }
        });
    }

    /**
     * 逻辑处理 数据加载
     */
    public void onInitData() {
        // The 'init' type keeps the callback from ending a refresh, since no pull is in progress.
        getDealerStation("", "", 0, "", "init");
        getUserInfoData();
    }

    // 初始化pull listView
    private void initPullToRefreshListView() {
        // Only the pull from the top is enabled, so a refresh always arrives with mode
        // PULL_FROM_START.
        video_expandableListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ILoadingLayout startLabels = video_expandableListView
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");
        startLabels.setRefreshingLabel("正在载入...");
        startLabels.setReleaseLabel("放开刷新...");
        video_expandableListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                if (PullToRefreshBase.Mode.PULL_FROM_START == refreshView.getCurrentMode()) {
                    // A saved area means the last search was by area, so the refresh reuses it.
                    // Integer.parseInt relies on the level being saved alongside the area, which
                    // onActivityResult does. Without a saved area, all stations are reloaded.
                    if (!TextUtils.isEmpty(SharedUtil.getInstance(VideoListActivity.this).get(ShareKey.areaCode))) {
                        getDealerStation("", SharedUtil.getInstance(VideoListActivity.this).get(ShareKey.areaCode), Integer.parseInt(SharedUtil.getInstance(VideoListActivity.this).get(ShareKey.orgLevel)), "", "drop");
                    } else {
                        // Type 'drop' makes both callbacks call onRefreshComplete, so the spinner
                        // stops on success and on failure.
                        getDealerStation("", "", 0, "", "drop");
                    }
                }
            }
        });

    }

    /**
     * 获取登陆用户信息
     */
    private void getUserInfoData() {
        ApiUtils.getVideo().getUserInfo(Constants.Token, new JsonCallback<RequestBean<HashMap<String, Object>>>(this) {
            @Override
            public void onSuccess(RequestBean<HashMap<String, Object>> users, Call call, Response response) {
                // The userInfo map entry is turned back into JSON and parsed into User_data. A
                // null result stops before the button or the saved user is touched.
                HashMap<String, Object> map = users.getData();
                Object o = map.get("userInfo");
                Gson gson = new Gson();
                String s = gson.toJson(o);
                User_data userData = GsonConvert.fromJson(s, User_data.class);
                if (null == userData) return;
                // Users of any type other than 2 get the filter button.
                if (userData.getType() != 2) {
                    rightImage.setVisibility(View.VISIBLE);
                }
                SharedUtil.getInstance(VideoListActivity.this).put(ShareKey.USER_INFO, GsonConvert.toJSONString(userData));
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }

    /**
     * 按条件获取区域下的经销商站点信息
     */
    public void getDealerStation(String dealerCode, String areaCode, int orgLevel, String orgName, final String type) {
        // Each request stores its start time in milliseconds, as a string, under 'isLoading'.
        SharedUtil.getInstance(this).put("isLoading", String.valueOf(System.currentTimeMillis()));
        DealerStation_body dealerStation_body = new DealerStation_body();
        // Filter precedence: a nonzero level sends the single area code with the level. Otherwise
        // a dealer code is sent if given, then a name as '%name%', then nothing.
        if (orgLevel != 0) {
            List<String> areaCodes = new ArrayList<>();
            areaCodes.add(areaCode);
            dealerStation_body.setAreaCodes(areaCodes);
            dealerStation_body.setOrgLevel(orgLevel);
        } else {
            if (!TextUtils.isEmpty(dealerCode)) {
                dealerStation_body.setDealerCode(dealerCode);
            } else if (!TextUtils.isEmpty(orgName)) {
                dealerStation_body.setOrganizationName("%" + orgName + "%");
            }
        }
        ApiUtils.getVideo().getDealerStation(dealerStation_body, new JsonCallback<RequestBean<List<DealerStationList_data>>>(this) {
            @Override
            public void onSuccess(RequestBean<List<DealerStationList_data>> dealerStationData, Call call, Response response) {
                // Only a pull-to-refresh request ends the refresh indicator; 'init' and 'seek'
                // requests never started one.
                if (type.equals("drop")) {
                    video_expandableListView.onRefreshComplete();
                }
                if (dealerStationData != null) {
                    // 有数据时才清空旧列表，空响应时旧列表和适配器保持一致
                    regionList.clear();
                    // A null or empty page list still clears the old stations, so the list is
                    // shown empty rather than stale.
                    List<DealerStationList_data> orgList = dealerStationData.getPageInfo().getList();
                    if (orgList != null && orgList.size() > 0) {
                        regionList.addAll(orgList);
                    }
                    // A new adapter is set on each response, which also drops the expanded state
                    // of every group.
                    regionList_adapter = new RegionList_Adapter(VideoListActivity.this, regionList);
                    video_expandableListView.getRefreshableView().setAdapter(regionList_adapter);
                    // The listener is set again on each response, replacing the previous one. It
                    // resets the adapter's child position and collapses every other group, so at
                    // most one stays open.
                    video_expandableListView.getRefreshableView().setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                        @Override
                        public void onGroupExpand(int groupPosition) {
                            if (regionList_adapter != null) {
                                regionList_adapter.setChildPos(-1);
                            }
                            for (int k = 0; k < regionList.size(); k++) {
                                if (k != groupPosition) {
                                    video_expandableListView.getRefreshableView().collapseGroup(k);
                                }
                            }
                        }
                    });
                } else {
                    // A null response keeps the previous list and adapter.
                    ToastUtils.show(VideoListActivity.this, "接口开小差了，请稍后再试");
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                if (type.equals("drop")) {
                    video_expandableListView.onRefreshComplete();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 101 is the one the filter button starts, and result code 102 marks a
        // completed choice.
        if (requestCode == 101 && resultCode == 102) {
            String id = data.getStringExtra("ID");
            int level = data.getIntExtra("LEVEL", 0);
            String key = data.getStringExtra("KEY");
            Log.i("选择结果", "id:" + id + " level:" + level + " key:" + key);
            if (level != 0) {
                // The search is by area and key is ignored. The area and level are saved together
                // for the pull-to-refresh.
                getDealerStation("", id, level, key, "seek");
                SharedUtil.getInstance(this).put(ShareKey.areaCode, id);
                SharedUtil.getInstance(this).put(ShareKey.orgLevel, level + "");
            } else {
                if (!TextUtils.isEmpty(id)) {
                    // With level 0, a non-empty id is used as a dealer code and key is ignored;
                    // otherwise key searches by name. The saved area is cleared, so later pulls
                    // reload every station.
                    getDealerStation(id, "", 0, key, "seek");
                } else {
                    getDealerStation("", "", 0, key, "seek");
                }
                SharedUtil.getInstance(this).delete(ShareKey.areaCode);
                SharedUtil.getInstance(this).delete(ShareKey.orgLevel);
            }
        }
    }
}

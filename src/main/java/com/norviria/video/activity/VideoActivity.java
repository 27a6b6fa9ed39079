/*
 * Shows live-video sites as one ViewPager page per region, with a row of radio buttons that
 * follows the current page. On start it requests the user info and the org tree. The user info
 * decides whether the filter button is shown. Only an org tree with a non-empty list leads on to
 * an unfiltered station request. Each station response is reordered by the org tree in
 * setRegionList, which rebuilds the buttons and pages through setCheckItem. The filter button
 * opens SearchActivity, and its result triggers a filtered refetch and saves or clears the chosen
 * area under ShareKey.areaCode and ShareKey.orgLevel.
 */
package com.norviria.video.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.norviria.framework.api.ApiUtils;
import com.norviria.framework.api.JsonCallback;
import com.norviria.framework.data.RequestBean;
import com.norviria.framework.view.EmptyView;
import com.norviria.framework.view.EmptyView_Tag;
import com.norviria.video.Constants;
import com.norviria.video.R;
import com.norviria.video.adapter.video.Video_Adapter;
import com.norviria.video.data.DistrictSearch_data;
import com.norviria.video.data.RegionList_data;
import com.norviria.video.data.User_data;
import com.norviria.video.data.body.DealerStation_body;
import com.norviria.video.utils.GsonConvert;
import com.norviria.video.utils.ShareKey;
import com.norviria.video.utils.SharedUtil;
import com.norviria.video.utils.ToastUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 视频直播页
 * <p>
 * Title: VideoActivity.java
 * @Package com.norviria.video.activity
 */
public class VideoActivity extends FragmentActivity implements ViewPager.OnPageChangeListener {

    private View titleBarView;

    private ImageView rightImage;
    /**
     * Regions of the user's org tree, and the order the tabs follow. getOrgTree fills it and
     * setRegionList reads it; setRegionList does nothing while it is empty.
     */
    List<DistrictSearch_data> orgTreeData = new ArrayList<>();
    private EmptyView emptyview;
    private RadioGroup mRg_video;
    private ViewPager mViewPager;
    private Video_Adapter mAdapter;
    /**
     * Station groups kept after matching against the org tree: element i is tab i, radio button id
     * i and page i.
     */
    private List<RegionList_data> regionList = new ArrayList<>();
    /**
     * radioLists and fragmentLists run parallel to regionList and are rebuilt together in
     * setCheckItem, so radioLists.get(i) and fragmentLists.get(i) both belong to
     * regionList.get(i).
     */
    private List<RadioButton> radioLists = new ArrayList<>();
    private List<VideoFragment> fragmentLists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_video);
        // The init steps run in this order because the click listeners and the data callbacks use
        // the views found in onInitView.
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
        mRg_video = findViewById(R.id.video_rg);
        mViewPager = findViewById(R.id.frag_content);
        emptyview = findViewById(R.id.emptyview);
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
                Intent intent = new Intent(VideoActivity.this, SearchActivity.class);
                // Request code 101 is the one onActivityResult checks, together with result code
                // 102.
                startActivityForResult(intent, 101);
            }
        });
    }

    /**
     * 逻辑处理 数据加载
     */
    public void onInitData() {
        // Neither request waits for the other. Stations are not loaded from here but from the org
        // tree callback.
        getUserInfoData();
        getOrgTree();
    }

    /**
     * 获取登陆用户信息
     */
    private void getUserInfoData() {
        ApiUtils.getVideo().getUserInfo(Constants.Token, new JsonCallback<RequestBean<HashMap<String, Object>>>(this) {
            @Override
            public void onSuccess(RequestBean<HashMap<String, Object>> users, Call call, Response response) {
                HashMap<String, Object> map = users.getData();
                // The user data arrives as a generic map, so the userInfo entry is written back to
                // JSON with Gson and parsed again into User_data.
                Object o = map.get("userInfo");
                Gson gson = new Gson();
                String s = gson.toJson(o);
                User_data userData = GsonConvert.fromJson(s, User_data.class);
                if (null == userData) return;
                // The filter button is made visible only here, and only for a user type other than
                // 2.
                if (userData.getType() != 2) {
                    rightImage.setVisibility(View.VISIBLE);
                }

                // The user is saved as JSON under ShareKey.USER_INFO. A null parse returns earlier
                // and leaves any saved value unchanged.
                SharedUtil.getInstance(VideoActivity.this).put(ShareKey.USER_INFO, GsonConvert.toJSONString(userData));
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }

    /**
     * 获取当前登陆人地区信息
     */
    public void getOrgTree() {
        ApiUtils.getVideo().getOrgTree(new JsonCallback<RequestBean<List<DistrictSearch_data>>>(this) {
            @Override
            public void onSuccess(RequestBean<List<DistrictSearch_data>> regionData, Call call, Response response) {
                // A missing or empty org tree stops here, so no station request is made and the
                // page keeps its initial state.
                if (regionData.getPageInfo().getList() == null || regionData.getPageInfo().getList().size() == 0)
                    return;
                orgTreeData.addAll(regionData.getPageInfo().getList());
                // Empty codes, level 0 and an empty name leave the request body without any
                // filter, so all stations returned for the user are fetched.
                getDealerStation("", "", 0, "", "init");
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }

    /**
     * 按条件获取区域下的站点信息
     */
    public void getDealerStation(String dealerCode, String areaCode, int orgLevel, String orgName, final String type) {
        // Every request shows the loading state. Success hides the empty view and failure replaces
        // it with the error state.
        emptyview.setEmptyViewType(EmptyView_Tag.loading);
        DealerStation_body dealerStation_body = new DealerStation_body();
        // A nonzero org level wins over the other filters: the body holds the single area code and
        // the level, and dealerCode and orgName are ignored. With level 0, a dealer code is used
        // if given, otherwise a name, otherwise no filter.
        if (orgLevel != 0) {
            List<String> areaCodes = new ArrayList<>();
            areaCodes.add(areaCode);
            dealerStation_body.setAreaCodes(areaCodes);
            dealerStation_body.setOrgLevel(orgLevel);
        } else {
            if (!TextUtils.isEmpty(dealerCode)) {
                dealerStation_body.setDealerCode(dealerCode);
            } else if (!TextUtils.isEmpty(orgName)) {
                // The name is wrapped in percent signs on both ends, so 'North' is sent as
                // '%North%'.
                dealerStation_body.setOrganizationName("%" + orgName + "%");
            }
        }
        ApiUtils.getVideo().getRegionStation(dealerStation_body, new JsonCallback<RequestBean<List<RegionList_data>>>(this) {
            @Override
            public void onSuccess(RequestBean<List<RegionList_data>> regionListData, Call call, Response response) {
                emptyview.setEmptyViewType(EmptyView_Tag.GONE);
                if (regionListData != null) {
                    // setRegionList ignores a page list that is null or empty, so the tabs from
                    // the previous load remain.
                    setRegionList(regionListData.getPageInfo().getList());
                } else {
                    ToastUtils.show(VideoActivity.this, "接口开小差了，请稍后再试");
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                emptyview.setEmptyViewType(EmptyView_Tag.data_err);
            }
        });
    }

    /**
     * 按组织树中的地区顺序筛选地区列表
     *
     * @param orgList
     */
    private void setRegionList(List<RegionList_data> orgList) {
        // If either list is empty the method returns before clearing, which keeps the current tabs
        // and pages.
        if (orgTreeData == null || orgTreeData.size() == 0 || orgList == null || orgList.size() == 0) return;
        regionList.clear();
        // The outer loop over the org tree fixes the order. Example: tree [A, B] and stations [B1
        // in B, A1 in A, C1 in C] give [A1, B1]. C1 is dropped because C is not in the tree, and a
        // short name listed twice in the tree adds its stations twice.
        for (int i = 0; i < orgTreeData.size(); i++) {
            for (int k = 0; k < orgList.size(); k++) {
                if (orgTreeData.get(i).getShortName().equals(orgList.get(k).getRegion())) {
                    regionList.add(orgList.get(k));
                }
            }
        }
        // When no station matches the tree, regionList ends up empty and setCheckItem returns
        // without touching the tabs. The notify below then runs against any adapter from an
        // earlier load.
        setCheckItem();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 给radioGroup 初始化数据
     */
    private void setCheckItem() {
        if (regionList == null || regionList.size() == 0) return;
        // Old buttons, pages and list entries are dropped first so the three lists and the group
        // stay index-aligned with regionList.
        mRg_video.removeAllViews();
        radioLists.clear();
        fragmentLists.clear();
        for (int i = 0; i < regionList.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.layout_rb, mRg_video, false);
            final RadioButton rb = view.findViewById(R.id.layout_text_rb);
            // The button id is its index, which is also its page index, and ids restart at 0 on
            // every rebuild.
            rb.setId(i);
            rb.setText(regionList.get(i).getRegion());
            // finalI captures i for the listener, so tapping button 2 moves the pager to page 2.
            final int finalI = i;
            rb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(finalI);
                }
            });
            radioLists.add(rb);
            // The inflated root is added to the group, and the radio button found inside it is
            // what gets tracked.
            mRg_video.addView(view);
            fragmentLists.add(new VideoFragment());
        }
        // A new adapter and one new VideoFragment per region are made on every rebuild. The
        // fragments get no arguments here, while VideoFragment reads its region from a 'data'
        // argument.
        mAdapter = new Video_Adapter(getSupportFragmentManager(), regionList, fragmentLists, mViewPager);
        mViewPager.setOnPageChangeListener(this);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(this);
        // Each rebuild starts on the first tab.
        mViewPager.setCurrentItem(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result from SearchActivity with result code 102 is handled. Any other result
        // leaves the list as it is.
        if (requestCode == 101 && resultCode == 102) {
            String id = data.getStringExtra("ID");
            int level = data.getIntExtra("LEVEL", 0);
            String key = data.getStringExtra("KEY");
            Log.i("选择结果", "id:" + id + " level:" + level + " key:" + key);
            // A nonzero level searches by area. key is passed as orgName, but getDealerStation
            // ignores it in that branch. The area and level are saved together, so a later read
            // that finds an area, such as VideoListActivity's pull-to-refresh, can also parse a
            // level.
            if (level != 0) {
                getDealerStation("", id, level, key, "seek");
                SharedUtil.getInstance(this).put(ShareKey.areaCode, id);
                SharedUtil.getInstance(this).put(ShareKey.orgLevel, level + "");
            } else {
                // With level 0, a non-empty id is searched as a dealer code and key is ignored;
                // otherwise key is searched by name. The saved area and level are then both
                // deleted, so neither is left without the other.
                if (!TextUtils.isEmpty(id)) {
                    getDealerStation(id, "", 0, key, "seek");
                } else {
                    getDealerStation("", "", 0, key, "seek");
                }
                SharedUtil.getInstance(this).delete(ShareKey.areaCode);
                SharedUtil.getInstance(this).delete(ShareKey.orgLevel);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The tab matching position is checked, and every other tab is unchecked and reset to the
        // normal typeface. position is the page at the left edge while scrolling, so the checked
        // tab can change during a swipe, before the page settles.
        for (int i = 0; i < radioLists.size(); i++) {
            if (i == position) {
                radioLists.get(i).setChecked(true);
            } else {
                radioLists.get(i).setChecked(false);
                // Only unchecked tabs get their typeface reset here; the checked tab's typeface is
                // left as it is.
                radioLists.get(i).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}

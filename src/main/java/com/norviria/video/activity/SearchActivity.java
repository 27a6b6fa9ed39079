/*
 * Filter screen that, on opening, loads the organization tree and the user's favorites and recent
 * visits, and also lets the user search dealers by keyword. Network callbacks parse JSON with
 * GsonConvert and post UI changes through runOnUiThread. showKeyList shows either the keyword
 * result list or the area/favorites scroll content, never both. Confirm writes each selected
 * level's code to SharedUtil, returns the deepest level with result 102, and finishes.
 */
package com.norviria.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.norviria.framework.activity.BaseActivity;
import com.norviria.framework.api.ApiUtils;
import com.norviria.framework.api.OnRequestCallBack;
import com.norviria.framework.data.RequestBean;
import com.norviria.video.R;
import com.norviria.video.adapter.SearchRlv_Adapter;
import com.norviria.video.adapter.keysearch.KeySearch_Adapter;
import com.norviria.video.data.Delaler_data;
import com.norviria.video.data.DistrictSearch_data;
import com.norviria.video.data.Mark_data;
import com.norviria.video.data.Search_data;
import com.norviria.video.data.User_data;
import com.norviria.video.utils.ArrayUtils;
import com.norviria.video.utils.GsonConvert;
import com.norviria.video.utils.KeyboardUtil;
import com.norviria.video.utils.ShareKey;
import com.norviria.video.utils.SharedUtil;
import com.norviria.video.utils.ToastUtils;
import com.norviria.video.view.District_View;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选页：区域选择、关键字搜索经销商、我的收藏和最近访问
 * 结果码 102 返回调用方：区域选择带 ID/LEVEL/KEY，点经销商由适配器带 ID/NAME 返回
 */
public class SearchActivity extends BaseActivity {

    private View titleBarView;
    private EditText mEt_search;
    private TextView mTv_search;
    private TextView mTv_present;
    private ScrollView mSv_content;
    private FrameLayout mFl_district;
    private ListView mLv_key;
    private LinearLayout mLl_collect;
    private LinearLayout mLl_visit;
    private RecyclerView mRlv_collect;
    private RecyclerView mRlv_visit;
    private TextView mTv_reset;
    private TextView mTv_confirm;

    /**
     * Holds the four selection levels that confirmDistrict reads; the reset button clears it.
     */
    private District_View mDistrict_view;
    private KeySearch_Adapter mKeySearch_adapter;
    /**
     * Owned by this activity and passed to the adapters by reference, so setMarkList edits the
     * lists in place. They are never reassigned.
     */
    private List<Search_data> mList_collect = new ArrayList<>();
    private List<Search_data> mList_visit = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // The order matters: onInitClick binds listeners to views found in onInitView, and
        // onInitData's callbacks update the district view and adapters created there.
        onInitView();
        onInitClick();
        onInitData();
    }

    @Override
    public void onInitView() {
        titleBarView = findViewById(R.id.layout_title);
        ((TextView) titleBarView.findViewById(R.id.view_title_bar_middle_text)).setText(R.string.search_title);
        // 本页标题栏右侧不用图标
        titleBarView.findViewById(R.id.view_title_bar_right_image).setVisibility(View.GONE);
        mEt_search = findViewById(R.id.activity_search_et);
        mTv_search = findViewById(R.id.activity_search_search);
        mTv_present = findViewById(R.id.activity_search_present_tv);
        mSv_content = findViewById(R.id.activity_search_content);
        mFl_district = findViewById(R.id.activity_search_district_fl);
        mLv_key = findViewById(R.id.activity_search_key_lv);
        mLl_collect = findViewById(R.id.activity_search_collect_ll);
        mLl_visit = findViewById(R.id.activity_search_visit_ll);
        mRlv_collect = findViewById(R.id.activity_search_collect_rlv);
        mRlv_visit = findViewById(R.id.activity_search_visit_rlv);
        mTv_reset = findViewById(R.id.activity_search_reset);
        mTv_confirm = findViewById(R.id.activity_search_confirm);

        // 第1页：恢复上次保存的区域选择
        mDistrict_view = new District_View(this, 1).setOnClick(new District_View.OnClick() {
            @Override
            public void click(String s) {
                // Shows the text the district view reports for the current selection.
                mTv_present.setText(s);
            }
        });
        mFl_district.addView(mDistrict_view.getConvertView());

        mKeySearch_adapter = new KeySearch_Adapter(this);
        mLv_key.setAdapter(mKeySearch_adapter);

        // Three columns per row. Nested scrolling is turned off so scrolling is left to the
        // enclosing page content rather than the grid.
        mRlv_collect.setLayoutManager(new GridLayoutManager(this, 3));
        mRlv_collect.setNestedScrollingEnabled(false);
        mRlv_collect.setAdapter(new SearchRlv_Adapter(mList_collect, this));
        mRlv_visit.setLayoutManager(new GridLayoutManager(this, 3));
        mRlv_visit.setNestedScrollingEnabled(false);
        mRlv_visit.setAdapter(new SearchRlv_Adapter(mList_visit, this));
    }

    @Override
    public void onInitClick() {
        titleBarView.findViewById(R.id.view_title_bar_left_text).setOnClickListener(this);
        mTv_search.setOnClickListener(this);
        mTv_reset.setOnClickListener(this);
        mTv_confirm.setOnClickListener(this);
        // 键盘上的搜索键
        mEt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true only for the search action, which consumes it; other actions fall
                // through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchDealer();
                    return true;
                }
                return false;
            }
        });
        // 清空关键字后回到区域选择
        mEt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so blank or whitespace-only input counts as cleared. Typing
                // by itself never starts a search.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    showKeyList(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.view_title_bar_left_text) {
            finish();
        } else if (id == R.id.activity_search_search) {
            searchDealer();
        } else if (id == R.id.activity_search_reset) {
            // Clears only the on-screen selection; the saved codes change only on confirm.
            mDistrict_view.clear();
        } else if (id == R.id.activity_search_confirm) {
            confirmDistrict();
        }
    }

    @Override
    public void onInitData() {
        // The two requests are independent, and their callbacks can arrive in either order.
        getOrgTree();
        getMarkList();
    }

    /**
     * 组织树填入区域选择（结果在子线程返回，切回主线程）
     */
    private void getOrgTree() {
        ApiUtils.getVideo().getOrgTree(new OnRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                // The TypeToken keeps the element type, so Gson builds DistrictSearch_data items.
                // The list is null when the bean or pageInfo is missing, and a null list is passed
                // on as it is.
                RequestBean<List<DistrictSearch_data>> bean = GsonConvert.fromJson(result,
                        new TypeToken<RequestBean<List<DistrictSearch_data>>>() {}.getType());
                final List<DistrictSearch_data> list = (bean == null || bean.getPageInfo() == null)
                        ? null : bean.getPageInfo().getList();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mDistrict_view.setmList_big_district(list);
                    }
                });
            }

            @Override
            public void onError(String result) {
                // The error callback may also arrive off the main thread, which is why showToast
                // posts to the UI thread.
                showToast(result);
            }
        });
    }

    /**
     * 当前用户的收藏和最近访问
     */
    private void getMarkList() {
        User_data user = getUserInfo();
        // With no logged-in user, no request is made and both sections keep their initial state.
        if (user == null) return;
        ApiUtils.getVideo().getMarkList(user.getId(), new OnRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                RequestBean<Mark_data> bean = GsonConvert.fromJson(result,
                        new TypeToken<RequestBean<Mark_data>>() {}.getType());
                final Mark_data mark = bean == null ? null : bean.getData();
                // Missing data leaves both lists untouched.
                if (mark == null) return;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setMarkList(mList_collect, mark.getCollect(), mRlv_collect, mLl_collect);
                        setMarkList(mList_visit, mark.getVisit(), mRlv_visit, mLl_visit);
                    }
                });
            }

            @Override
            public void onError(String result) {
                showToast(result);
            }
        });
    }

    /**
     * Replaces the list's contents with newList and refreshes rlv's adapter; a null or empty
     * newList empties the list and hides ll. Example: favorites with 2 items and visits null show
     * a favorites row of 2 and hide the visits row.
     */
    private void setMarkList(List<Search_data> list, List<Search_data> newList, RecyclerView rlv, LinearLayout ll) {
        list.clear();
        if (!ArrayUtils.listIsNull(newList)) {
            list.addAll(newList);
        }
        // The adapter was set in onInitView, so getAdapter returns it here.
        rlv.getAdapter().notifyDataSetChanged();
        // 没有记录时不显示该栏
        ll.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * 按关键字搜索经销商
     */
    private void searchDealer() {
        // The key is trimmed; an empty key stops here with a toast and no request is sent.
        final String key = mEt_search.getText().toString().trim();
        if (TextUtils.isEmpty(key)) {
            ToastUtils.show(this, "请输入经销商名称");
            return;
        }
        // The keyboard is hidden as soon as a non-empty search starts, before the response
        // arrives.
        KeyboardUtil.getInstance().hiddenKeyboard(this);
        ApiUtils.getVideo().searchDealerList(key, new OnRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                RequestBean<List<Delaler_data>> bean = GsonConvert.fromJson(result,
                        new TypeToken<RequestBean<List<Delaler_data>>>() {}.getType());
                // Same pageInfo.list extraction as getOrgTree; null when the bean or pageInfo is
                // absent.
                final List<Delaler_data> list = (bean == null || bean.getPageInfo() == null)
                        ? null : bean.getPageInfo().getList();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The adapter always receives the new result, including null or empty. An
                        // empty result then shows a toast and switches back to the district view;
                        // a non-empty result covers it.
                        mKeySearch_adapter.setList(list);
                        if (ArrayUtils.listIsNull(list)) {
                            ToastUtils.show(SearchActivity.this, "没有找到相关经销商");
                        }
                        showKeyList(!ArrayUtils.listIsNull(list));
                    }
                });
            }

            @Override
            public void onError(String result) {
                showToast(result);
            }
        });
    }

    /**
     * 搜索结果盖住区域选择，底部按钮随之隐藏
     */
    private void showKeyList(boolean show) {
        // The three visibilities flip together: when the result list is shown, the scroll content
        // and bottom buttons are hidden, and the reverse.
        mLv_key.setVisibility(show ? View.VISIBLE : View.GONE);
        mSv_content.setVisibility(show ? View.GONE : View.VISIBLE);
        findViewById(R.id.activity_search_bottom_ll).setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * 确定区域选择：保存各级编码，返回最深一级的编码、级别和名称；未选时返回空条件
     */
    private void confirmDistrict() {
        // All four levels are written. A level with no selection deletes its key, so no stale code
        // from an earlier confirm remains.
        saveCode(ShareKey.big_district_video, mDistrict_view.getCheck_big_district());
        saveCode(ShareKey.centre_district_video, mDistrict_view.getCheck_centre_district());
        saveCode(ShareKey.district_video, mDistrict_view.getCheck_district());
        saveCode(ShareKey.service_station_video, mDistrict_view.getCheck_service_station());

        // The deepest selection wins, checked in order: service station, district, centre, big
        // district. Example: if only the big district and centre are selected, the centre's code,
        // level and name are returned.
        DistrictSearch_data data = mDistrict_view.getCheck_service_station();
        if (data == null) data = mDistrict_view.getCheck_district();
        if (data == null) data = mDistrict_view.getCheck_centre_district();
        if (data == null) data = mDistrict_view.getCheck_big_district();

        // With nothing selected, the extras are "", 0 and "".
        Intent intent = new Intent();
        intent.putExtra("ID", data == null ? "" : data.getCode());
        intent.putExtra("LEVEL", data == null ? 0 : data.getOrgLevel());
        intent.putExtra("KEY", data == null ? "" : data.getShortName());
        // The result is set before finish so the caller receives it.
        setResult(102, intent);
        finish();
    }

    private void saveCode(String key, DistrictSearch_data data) {
        // A null selection deletes the key instead of storing a null code.
        if (data == null) {
            SharedUtil.getInstance(this).delete(key);
        } else {
            SharedUtil.getInstance(this).put(key, data.getCode());
        }
    }

    /**
     * Posts to the UI thread so it can be called from network callbacks running on any thread.
     */
    private void showToast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(SearchActivity.this, msg);
            }
        });
    }
}

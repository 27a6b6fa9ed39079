/*
 * Drives a cascading selection panel in which each of four DistrictSearch_Adapter grids shows the
 * children of the item checked one level up. onInitView builds the views and calls setAdapter,
 * which must run before setmList_big_district is called or the listeners registered in onClickView
 * can use the adapters. setmList_big_district loads the top level and, when page is 1, restores a
 * saved path by matching stored SharedUtil codes level by level. Each click listener then keeps
 * its level's list, last-clicked index, checked item and the present path in step, and clear
 * returns the panel to an unselected top level.
 */
package com.norviria.video.view;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norviria.framework.AbsListener.AbsListenerTag;
import com.norviria.framework.AbsListener.AbsTagDataListener;
import com.norviria.framework.AbsView.AbsView;
import com.norviria.framework.view.NoScrollGridView;
import com.norviria.video.R;
import com.norviria.video.adapter.districtsearch.DistrictSearch_Adapter;
import com.norviria.video.data.DistrictSearch_data;
import com.norviria.video.utils.ShareKey;
import com.norviria.video.utils.SharedUtil;
import com.norviria.video.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Four-level picker: big district, centre district, district, service station. Choosing an item at
 * one level fills the next level from its children, or hides it when there are none, and hides the
 * deeper ones. The current path is kept in present as names joined by "|", e.g. "A|B|C|D", and is
 * sent to onClick after every change.
 */
public class District_View extends AbsView<AbsListenerTag, String> {
    private LinearLayout mLl_big_district;
    private LinearLayout mLl_centre_district;
    private LinearLayout mLl_district;
    private LinearLayout mLl_service_station;
    private TextView mTv_big_district;
    private TextView mTv_centre_district;
    private TextView mTv_district;
    private TextView mTv_service_station;
    private NoScrollGridView mGv_big_district;
    private NoScrollGridView mGv_centre_district;
    private NoScrollGridView mGv_district;
    private NoScrollGridView mGv_service_station;
    private DistrictSearch_Adapter mAdp_big_district;
    private DistrictSearch_Adapter mAdp_centre_district;
    private DistrictSearch_Adapter mAdp_district;
    private DistrictSearch_Adapter mAdp_service_station;
    private List<DistrictSearch_data> mList_big_district = new ArrayList<>();
    private List<DistrictSearch_data> mList_centre_district = new ArrayList<>();
    private List<DistrictSearch_data> mList_district = new ArrayList<>();
    private List<DistrictSearch_data> mList_service_station = new ArrayList<>();
    /**
     * Index of the last clicked item per level. A click elsewhere in the same grid unchecks the
     * item at this index, so the click moves the selection rather than adding a second one.
     */
    private int pos_big_district, pos_centre_district, pos_district, pos_service_station;
    /**
     * Checked item per level, or null. The lower three handlers use a non-null value as the sign
     * that present already holds a segment for that level, which must be cut before a new one is
     * appended.
     */
    private DistrictSearch_data check_big_district, check_centre_district, check_district, check_service_station;
    /**
     * Holds one name per checked level from the top down, so the n-th separator starts level n+1.
     * The handlers edit it in place by separator position.
     */
    private StringBuffer present = new StringBuffer();
    /**
     * Only page 1 reads the saved codes in setmList_big_district; any other value skips reading
     * them.
     */
    private int page;
    public District_View(Activity context, int page) {
        super(context);
        this.page = page;
    }

    @Override
    protected int getConvertViewId() {
        return R.layout.layout_district;
    }

    @Override
    protected void onInitView() {
        mLl_big_district = findViewByIdOnClick(R.id.activity_search_big_district_ll);
        mLl_centre_district = findViewByIdOnClick(R.id.activity_search_centre_district_ll);
        mLl_district = findViewByIdOnClick(R.id.activity_search_district_ll);
        mLl_service_station = findViewByIdOnClick(R.id.activity_search_service_station_ll);
        mTv_big_district = findViewByIdOnClick(R.id.activity_search_big_district_title);
        mTv_centre_district = findViewByIdOnClick(R.id.activity_search_centre_district_title);
        mTv_district = findViewByIdOnClick(R.id.activity_search_district_title);
        mTv_service_station = findViewByIdOnClick(R.id.activity_search_service_station_title);
        mGv_big_district = findViewByIdOnClick(R.id.activity_search_big_district);
        mGv_centre_district = findViewByIdOnClick(R.id.activity_search_centre_district);
        mGv_district = findViewByIdOnClick(R.id.activity_search_district);
        mGv_service_station = findViewByIdOnClick(R.id.activity_search_service_station);
        // Only the top level starts visible. Each lower level appears when an item above it that
        // has children is checked.
        mLl_centre_district.setVisibility(View.GONE);
        mLl_district.setVisibility(View.GONE);
        mLl_service_station.setVisibility(View.GONE);
        setAdapter();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onFormatView() {

    }

    /**
     * One adapter per level. Later setList calls hand it that level's list, the same object the
     * handlers clear and refill.
     */
    private void setAdapter() {
        mAdp_big_district = new DistrictSearch_Adapter(getActivity());
        mGv_big_district.setAdapter(mAdp_big_district);
        mAdp_centre_district = new DistrictSearch_Adapter(getActivity());
        mGv_centre_district.setAdapter(mAdp_centre_district);
        mAdp_district = new DistrictSearch_Adapter(getActivity());
        mGv_district.setAdapter(mAdp_district);
        mAdp_service_station = new DistrictSearch_Adapter(getActivity());
        mGv_service_station.setAdapter(mAdp_service_station);
    }

    @Override
    protected void onClickView() {
        mAdp_big_district.setListener(new AbsTagDataListener<DistrictSearch_data, AbsListenerTag>() {
            @Override
            public void onClick(DistrictSearch_data data, int position, AbsListenerTag tag) {
                // The size check guards against a stale index left over from an earlier, longer
                // list. The index always moves to the clicked item.
                if (mList_big_district.size()>pos_big_district && !(pos_big_district == position)){
                    mList_big_district.get(pos_big_district).setCheck(false);
                }
                pos_big_district = position;
                // Any top-level click voids the lower choices, so their checked items are dropped
                // and the path restarts empty before the new name, if any, goes in.
                check_centre_district = null;
                check_district = null;
                check_service_station = null;
                present.delete(0, present.length());
                // A checked item becomes the whole path. An unchecked one leaves present empty and
                // hides the level below.
                if (data.isCheck()){
                    present.append(data.getShortName());
                    check_big_district = data;
                    // The centre list is emptied and pushed to the adapter before refilling, so an
                    // item without children leaves that level empty and hidden rather than showing
                    // the previous children.
                    mList_centre_district.clear();
                    mAdp_centre_district.setList(mList_centre_district);
                    mLl_centre_district.setVisibility(View.GONE);
                    if (data.getChildren() != null && data.getChildren().size() != 0){
                        mList_centre_district.addAll(data.getChildren());
                        // Children are the same objects stored under their parent, so check flags
                        // left from an earlier selection are reset before they are shown.
                        setDataToNOCheck(mList_centre_district);
                        mAdp_centre_district.setList(mList_centre_district);
                        mLl_centre_district.setVisibility(View.VISIBLE);
                        // The level title comes from the first child's getOrgLevelDesc and is left
                        // as it was when that text is empty.
                        if (!StringUtils.isNullOrEmpty(mList_centre_district.get(0).getOrgLevelDesc())){
                            mTv_centre_district.setText(mList_centre_district.get(0).getOrgLevelDesc());
                        }
                    }
                }else{
                    check_big_district = null;
                    mLl_centre_district.setVisibility(View.GONE);
                }
                // The two deepest levels are hidden, but their lists are not cleared here. They
                // are cleared when a centre or district item is next checked.
                mLl_district.setVisibility(View.GONE);
                mLl_service_station.setVisibility(View.GONE);
                if (onClick != null){
                    onClick.click(present.toString());
                }
            }
        });

        mAdp_centre_district.setListener(new AbsTagDataListener<DistrictSearch_data, AbsListenerTag>() {
            @Override
            public void onClick(DistrictSearch_data data, int position, AbsListenerTag tag) {
                // Same single-selection step as the top level, applied to the centre grid.
                if (mList_centre_district.size()>pos_centre_district && !(pos_centre_district == position)){
                    mList_centre_district.get(pos_centre_district).setCheck(false);
                }
                pos_centre_district = position;
                check_district = null;
                check_service_station = null;
                // present is either the top name alone or the top name followed by deeper
                // segments. When a centre item was already checked, cutting from the first
                // separator keeps only the top name, e.g. "A|B|C" becomes "A".
                if (present.toString().contains("|") && check_centre_district != null){
                    present.delete(present.indexOf("|"), present.length());
                }
                if (data.isCheck()){
                    // The leading separator makes the centre name the second segment: "A" plus
                    // "|B" gives "A|B".
                    present.append("|" + data.getShortName());
                    check_centre_district = data;
                    mList_district.clear();
                    mAdp_district.setList(mList_district);
                    mLl_district.setVisibility(View.GONE);
                    if (data.getChildren() != null && data.getChildren().size() != 0){
                        mList_district.addAll(data.getChildren());
                        setDataToNOCheck(mList_district);
                        mAdp_district.setList(mList_district);
                        mLl_district.setVisibility(View.VISIBLE);
                        // This level's title is fixed text rather than the first child's
                        // getOrgLevelDesc used by the other levels.
                        mTv_district.setText("专营店");
                    }
                }else{
                    check_centre_district = null;
                    mLl_district.setVisibility(View.GONE);
                }
                // The clicked grid stays visible. The service level hides because any station
                // choice was dropped above.
                mLl_centre_district.setVisibility(View.VISIBLE);
                mLl_service_station.setVisibility(View.GONE);
                if (onClick != null){
                    onClick.click(present.toString());
                }
            }
        });

        mAdp_district.setListener(new AbsTagDataListener<DistrictSearch_data, AbsListenerTag>() {
            @Override
            public void onClick(DistrictSearch_data data, int position, AbsListenerTag tag) {
                if (mList_district.size()>pos_district && !(pos_district == position)){
                    mList_district.get(pos_district).setCheck(false);
                }
                pos_district = position;
                check_service_station = null;
                // Only a previously checked district leaves a third segment to drop, e.g.
                // "A|B|C|D" becomes "A|B" before the new name is appended.
                if (check_district != null){
                    // remove everything from the second separator on
                    int firstSeparator = present.indexOf("|");
                    present.delete(present.indexOf("|", firstSeparator+1), present.length());
                }
                if (data.isCheck()){
                    // E.g. "A|B" plus "|E" gives "A|B|E", the district as third segment.
                    present.append("|" + data.getShortName());
                    check_district = data;
                    mList_service_station.clear();
                    mAdp_service_station.setList(mList_service_station);
                    mLl_service_station.setVisibility(View.GONE);
                    if (data.getChildren() != null && data.getChildren().size() != 0){
                        mList_service_station.addAll(data.getChildren());
                        setDataToNOCheck(mList_service_station);
                        mAdp_service_station.setList(mList_service_station);
                        mLl_service_station.setVisibility(View.VISIBLE);
                        mTv_service_station.setText(mList_service_station.get(0).getOrgLevelDesc());
                    }
                }else{
                    check_district = null;
                    mLl_service_station.setVisibility(View.GONE);
                }
                // The two levels on the path to this grid stay visible whatever the click did.
                mLl_centre_district.setVisibility(View.VISIBLE);
                mLl_district.setVisibility(View.VISIBLE);
                if (onClick != null){
                    onClick.click(present.toString());
                }
            }
        });

        mAdp_service_station.setListener(new AbsTagDataListener<DistrictSearch_data, AbsListenerTag>() {
            @Override
            public void onClick(DistrictSearch_data data, int position, AbsListenerTag tag) {
                if (mList_service_station.size()>pos_service_station && !(pos_service_station == position)){
                    mList_service_station.get(pos_service_station).setCheck(false);
                }
                pos_service_station = position;
                // A checked station is the last segment, so cutting from the last separator
                // removes only its name: "A|B|C|D" becomes "A|B|C".
                if (check_service_station != null){
                    present.delete(present.lastIndexOf("|"), present.length());
                }
                // There is no deeper level, so only the path and the checked station change.
                if (data.isCheck()){
                    present.append("|" + data.getShortName());
                    check_service_station = data;
                }else{
                    check_service_station = null;
                }
                if (onClick != null){
                    onClick.click(present.toString());
                }
            }
        });
    }

    @Override
    public void setData(String s, int position) {
        super.setData(s, position);
    }

    /**
     * Replaces the top-level list and restores a saved path. The adapter only receives a non-empty
     * list. At each level, the item whose getCode equals the stored code is checked, its index and
     * item are recorded, its name is appended to present and its children are loaded into the next
     * level. With no match or no children at a level, the descent stops there.
     */
    public void setmList_big_district(List<DistrictSearch_data> mList_big_district) {
        this.mList_big_district = mList_big_district;
        if (mList_big_district != null && mList_big_district.size() != 0){
            mAdp_big_district.setList(mList_big_district);
            if (!StringUtils.isNullOrEmpty(mList_big_district.get(0).getOrgLevelDesc())){
                mTv_big_district.setText(mList_big_district.get(0).getOrgLevelDesc());
            }
            // The four saved codes are read only on page 1; on other pages they stay empty
            // strings.
            String code_big_district = "", code_centre_district = "", code_district = "", code_service_station = "";
            if (page == 1) {
                code_big_district = SharedUtil.getInstance(getContext()).get(ShareKey.big_district_video);
                code_centre_district = SharedUtil.getInstance(getContext()).get(ShareKey.centre_district_video);
                code_district = SharedUtil.getInstance(getContext()).get(ShareKey.district_video);
                code_service_station = SharedUtil.getInstance(getContext()).get(ShareKey.service_station_video);
            }

            // Restarted so the restored names alone form the path, e.g. matches at the top two
            // levels give "A|B".
            present.delete(0, present.length());

            for (int i = 0; i < mList_big_district.size(); i++) {
                DistrictSearch_data data = mList_big_district.get(i);
                // Short-circuit: getCode is compared only after the saved code passes the
                // emptiness check.
                if (!StringUtils.isNullOrEmpty(code_big_district) && data.getCode().equals(code_big_district)) {
                    data.setCheck(true);
                    pos_big_district = i;
                    check_big_district = data;
                    present.append(data.getShortName());
                    // Check flags changed on items the adapter already holds, so a redraw is
                    // requested instead of a new setList.
                    mAdp_big_district.notifyDataSetChanged();
                    if (data.getChildren() != null && data.getChildren().size() != 0) {
                        // From here, each nested block repeats the click handler's fill step one
                        // level deeper, but only under the matched parent.
                        mList_centre_district.addAll(data.getChildren());
                        setDataToNOCheck(mList_centre_district);
                        mAdp_centre_district.setList(mList_centre_district);
                        mLl_centre_district.setVisibility(View.VISIBLE);
                        if (!StringUtils.isNullOrEmpty(mList_centre_district.get(0).getOrgLevelDesc())) {
                            mTv_centre_district.setText(mList_centre_district.get(0).getOrgLevelDesc());
                        }
                        for (int i1 = 0; i1 < mList_centre_district.size(); i1++) {
                            DistrictSearch_data data1 = mList_centre_district.get(i1);
                            if (!StringUtils.isNullOrEmpty(code_centre_district) && data1.getCode().equals(code_centre_district)) {
                                data1.setCheck(true);
                                pos_centre_district = i1;
                                check_centre_district = data1;
                                present.append("|"+data1.getShortName());
                                mAdp_centre_district.notifyDataSetChanged();

                                if (data1.getChildren() != null && data1.getChildren().size() != 0) {
                                    mList_district.addAll(data1.getChildren());
                                    setDataToNOCheck(mList_district);
                                    mAdp_district.setList(mList_district);
                                    mLl_district.setVisibility(View.VISIBLE);
                                    mTv_district.setText("专营店");
                                    for (int i2 = 0; i2 < mList_district.size(); i2++) {
                                        DistrictSearch_data data2 = mList_district.get(i2);
                                        if (!StringUtils.isNullOrEmpty(code_district) && data2.getCode().equals(code_district)) {
                                            data2.setCheck(true);
                                            pos_district = i2;
                                            check_district = data2;
                                            present.append("|"+data2.getShortName());
                                            mAdp_district.notifyDataSetChanged();
                                            if (data2.getChildren() != null && data2.getChildren().size() != 0) {
                                                mList_service_station.addAll(data2.getChildren());
                                                setDataToNOCheck(mList_service_station);
                                                mAdp_service_station.setList(mList_service_station);
                                                mLl_service_station.setVisibility(View.VISIBLE);
                                                mTv_service_station.setText(mList_service_station.get(0).getOrgLevelDesc());
                                                for (int i3 = 0; i3 < mList_service_station.size(); i3++) {
                                                    DistrictSearch_data data3 = mList_service_station.get(i3);
                                                    if (!StringUtils.isNullOrEmpty(code_service_station) && data3.getCode().equals(code_service_station)) {
                                                        data3.setCheck(true);
                                                        pos_service_station = i3;
                                                        check_service_station = data3;
                                                        present.append("|"+data3.getShortName());
                                                        mAdp_service_station.notifyDataSetChanged();
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Runs even for a null or empty list, and then passes present as it stood before this
        // call.
        if (onClick != null){
            onClick.click(present.toString());
        }
    }

    /**
     * Unchecks each item in place. Null and empty lists are left alone.
     */
    private void setDataToNOCheck(List<DistrictSearch_data> list){
        if (list == null || list.size() == 0){
            return;
        }
        for (DistrictSearch_data data : list){
            if (data.isCheck()){
                data.setCheck(false);
            }
        }
    }

    /**
     * Each of these four getters returns its level's checked item, or null. After a click at one
     * level, every level below it reads null until something there is checked.
     */
    public DistrictSearch_data getCheck_big_district() {
        return check_big_district;
    }

    public DistrictSearch_data getCheck_centre_district() {
        return check_centre_district;
    }

    public DistrictSearch_data getCheck_district() {
        return check_district;
    }

    public DistrictSearch_data getCheck_service_station() {
        return check_service_station;
    }

    /**
     * Called with the full path after every click, restore and clear. clear passes an empty
     * string.
     */
    public interface OnClick{
        void click(String s);
    }

    private OnClick onClick;

    /**
     * Returns this so the call can be chained after construction.
     */
    public District_View setOnClick(OnClick onClick) {
        this.onClick = onClick;
        return this;
    }

    /**
     * Unchecks the top grid and hides the rest. The lower lists and pos_ indices keep their
     * contents until later clicks refill them, and the size checks in the handlers cope with the
     * stale indices.
     */
    public void clear() {
        check_big_district = null;
        check_centre_district = null;
        check_district = null;
        check_service_station = null;
        mLl_centre_district.setVisibility(View.GONE);
        mLl_district.setVisibility(View.GONE);
        mLl_service_station.setVisibility(View.GONE);
        setDataToNOCheck(mList_big_district);
        mAdp_big_district.notifyDataSetChanged();
        present.delete(0, present.length());
        if (onClick != null){
            onClick.click(present.toString());
        }
    }
}

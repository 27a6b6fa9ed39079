/*
 * Supplies ViewPager pages from a prepared list of VideoFragment instances, one per region, giving
 * each fragment its region's data under "data" and its index under "position" as arguments. The
 * page count follows regionList, so fragmentLists needs at least that many entries.
 */
package com.norviria.video.adapter.video;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norviria.video.activity.VideoFragment;
import com.norviria.video.data.RegionList_data;

import java.util.List;

public class Video_Adapter extends FragmentStatePagerAdapter {
    private List<VideoFragment> fragmentLists;
    private List<RegionList_data> regionList;
    private ViewPager mPager;

    public Video_Adapter(FragmentManager fm, List<RegionList_data> regionList, List<VideoFragment> fragmentLists, ViewPager mPager) {
        super(fm);
        this.regionList = regionList;
        this.fragmentLists = fragmentLists;
        this.mPager = mPager;
    }

    @Override
    public Fragment getItem(final int position) {
        Log.e("",""+position);
        // Returns the stored fragment for this index rather than creating a new one.
        Fragment fragment = fragmentLists.get(position);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", regionList.get(position));
        bundle.putInt("position",position);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public int getCount() {
        // A null region list yields no pages.
        return regionList == null ? 0 : regionList.size();
    }
}

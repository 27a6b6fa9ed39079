/*
 * Shows search results as single text rows in a RecyclerView and turns a tap into the hosting
 * activity's result. Each row binds the short name of one Search_data item. Tapping the name puts
 * the item's dealer code under "ID" and its short name under "NAME" into an Intent. It sets that
 * Intent as the activity result with code 102 and finishes the activity, so the caller receives
 * the choice in its result callback.
 */
package com.norviria.video.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norviria.video.R;
import com.norviria.video.data.Search_data;

import java.util.List;

public class SearchRlv_Adapter extends RecyclerView.Adapter<SearchRlv_Adapter.ViewHolder>{

    /**
     * The list is held by reference. The item count and every bind read it directly, so changes to
     * it show only after a notify call on the adapter.
     */
    private List<Search_data> search_data;
    private Activity mActivity;

    public SearchRlv_Adapter(List<Search_data> search_data, Activity mActivity) {
        this.search_data = search_data;
        this.mActivity = mActivity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_search, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder,  final int position) {
        Search_data _dealer = search_data.get(position);
        holder.mTv_name.setText(_dealer.getShortName());
        holder.mTv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // The click reads the list again by the bound position instead of using _dealer,
                // so it takes whatever item sits at that index when the tap happens.
                intent.putExtra("ID",  search_data.get(position).getDealerCode());
                intent.putExtra("NAME",  search_data.get(position).getShortName());
                // The caller has to match result code 102; KeySearch_Adapter returns the same code
                // and the same two extras.
                mActivity.setResult(102, intent);
                mActivity.finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return search_data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder{

        private TextView mTv_name;

        public ViewHolder(View view) {
            super(view);
            mTv_name = view.findViewById(R.id.item_search_tv);
        }
    }
}

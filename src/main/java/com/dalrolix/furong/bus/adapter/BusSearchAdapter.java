/*
 * Renders search results as swipeable SlideView rows. Type 0 items are bus lines, type 2 items are
 * places with a name and address, and any other type is treated as a bus station. Line and station
 * rows show a pressed favorite icon when the item is in either favorites list, under key 1 or key
 * 2. A tap on the favorite icon passes the row position to the OnItemClickListener.
 */
package com.dalrolix.furong.bus.adapter;

import android.content.Context;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.busline.BusLineItem;
import com.dalrolix.furong.R;
import com.dalrolix.furong.bus.common.model.BusTypeItem;
import com.dalrolix.furong.bus.common.util.BusLineConverter;
import com.dalrolix.furong.common.component.widget.slide.SlideView;
import com.dalrolix.furong.common.component.widget.slide.SlideViewAdapter;
import com.dalrolix.furong.common.model.PoiInfoVo;
import com.dalrolix.furong.common.util2.VisibilityUtils;

import java.util.List;

public class BusSearchAdapter extends SlideViewAdapter {

    /**
     * Caches the row's views and is stored as the SlideView's tag, so a recycled row skips the
     * lookups.
     */
    private class SearchViewHolder {
        public ImageView typeIcon;
        public TextView nameView;
        public TextView infoView;
        public View dividerView;
        public ImageView favoriteIcon;

        public SearchViewHolder(ImageView typeIcon, TextView nameView, TextView infoView, View dividerView, ImageView favoriteIcon) {
            this.typeIcon = typeIcon;
            this.nameView = nameView;
            this.infoView = infoView;
            this.dividerView = dividerView;
            this.favoriteIcon = favoriteIcon;
        }
    }


    private Context context;
    /**
     * The list is kept as given and its size is read on each getCount, so the caller's edits
     * appear after notifyDataSetChanged.
     */
    private List<BusTypeItem> list;
    // favorite lists keyed 1 (home) and 2 (work)
    private SparseArrayCompat<List<BusTypeItem>> favorites;

    /**
     * Receives the row position rather than the item, so the caller resolves it against its own
     * list.
     */
    public interface OnItemClickListener {
        void onFavoriteClick(int position);
    }

    private OnItemClickListener itemClickListener;

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public BusSearchAdapter(Context context, List<BusTypeItem> list, SparseArrayCompat<List<BusTypeItem>> favorites) {
        this.context = context;
        this.list = list;
        this.favorites = favorites;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int pos) {
        return list.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }


    @Override
    public SlideView getSlideView(int pos, SlideView slideView, ViewGroup parent) {
        SearchViewHolder viewHolder;
        // Only a new SlideView gets its offset and inflated content; a recycled one keeps both and
        // is just rebound below.
        if (slideView == null) {
            slideView = new SlideView(context);
            slideView.setOffset(336);

            slideView.setContentView(LayoutInflater.from(context).inflate(R.layout.bus_adapter_search, null));

            // The lookups go through the SlideView, which finds the children of the content view
            // set just above.
            ImageView busIconView = slideView.findViewById(R.id.bus_search_icon);
            TextView nameView = slideView.findViewById(R.id.bus_search_name);
            TextView infoView = slideView.findViewById(R.id.bus_search_info);
            View dividerView = slideView.findViewById(R.id.bus_search_divider);
            ImageView favoriteIcon = slideView.findViewById(R.id.bus_search_right);
            viewHolder = new SearchViewHolder(busIconView, nameView, infoView, dividerView, favoriteIcon);
            slideView.setTag(viewHolder);
        } else {
            viewHolder = (SearchViewHolder) slideView.getTag();
        }

        BusTypeItem item = list.get(pos);

        // Membership uses List.contains and therefore BusTypeItem.equals; for example, an item
        // found only in the work list fails the home check, passes the work check and gets the
        // pressed icon.
        if (item.getType() == 0) {
            BusLineItem busLineItem = item.getLine();
            List<BusTypeItem> home = favorites.get(1);
            if (home != null && home.contains(item)) {
                viewHolder.favoriteIcon.setImageResource(R.drawable.ico_favorite_press);
            } else {
                List<BusTypeItem> work = favorites.get(2);
                if (work != null && work.contains(item)) {
                    viewHolder.favoriteIcon.setImageResource(R.drawable.ico_favorite_press);
                } else {
                    viewHolder.favoriteIcon.setImageResource(R.drawable.ico_favorite_seletor);
                }
            }
            viewHolder.typeIcon.setImageResource(R.drawable.ico_bus_poi);
            VisibilityUtils.setVisible(viewHolder.infoView);
            viewHolder.nameView.setText(BusLineConverter.stripBracketSuffix(busLineItem.getBusLineName()));
            viewHolder.infoView.setText(item.getInfo());
        } else if (item.getType() == 2) {
            PoiInfoVo poiInfoVo = item.getPoiInfoVo();
            viewHolder.typeIcon.setImageResource(R.drawable.common_ico_poi);
            viewHolder.nameView.setText(poiInfoVo.getName());
            // TextUtils.isEmpty is true for both null and "", and in either case the info line is
            // hidden.
            if (TextUtils.isEmpty(poiInfoVo.getAddress())) {
                VisibilityUtils.setGone(viewHolder.infoView);
            } else {
                VisibilityUtils.setVisible(viewHolder.infoView);
                viewHolder.infoView.setText(poiInfoVo.getAddress());
            }

        } else {
            // Any type other than 0 and 2 lands here and is bound as a station, with the same
            // favorite check as lines.
            List<BusTypeItem> home = favorites.get(1);
            if (home != null && home.contains(item)) {
                viewHolder.favoriteIcon.setImageResource(R.drawable.ico_favorite_press);
            } else {
                List<BusTypeItem> work = favorites.get(2);
                if (work != null && work.contains(item)) {
                    viewHolder.favoriteIcon.setImageResource(R.drawable.ico_favorite_press);
                } else {
                    viewHolder.favoriteIcon.setImageResource(R.drawable.ico_favorite_seletor);
                }

            }
            viewHolder.typeIcon.setImageResource(R.drawable.ico_bus_station);
            VisibilityUtils.setVisible(viewHolder.infoView);
            viewHolder.infoView.setText(item.getInfo());
            viewHolder.nameView.setText(item.getStation().getBusStationName());
        }
        // The position is boxed into the tag when the row is bound, so a recycled view reports its
        // current position.
        viewHolder.favoriteIcon.setTag(pos);
        viewHolder.favoriteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The cast unboxes the Integer tag set during binding.
                    int position = (int) v.getTag();
                    itemClickListener.onFavoriteClick(position);
                }
            }
        });
        return slideView;
    }
}

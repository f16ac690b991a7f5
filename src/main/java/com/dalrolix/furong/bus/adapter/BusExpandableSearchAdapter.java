/*
 * Shows favorite bus lines and stations in an expandable list with two fixed groups titled "回家"
 * and "上班". Group 0 reads the list stored under key 1 of the favorites map and group 1 reads the
 * list under key 2. Each child row is bound by its item type, and its favorite icon reports the
 * bound item to the OnChildClickListener. The pinned-header callbacks use the list view passed to
 * the constructor to check whether a group is expanded, and they keep each group's header state in
 * a SparseIntArray.
 */
package com.dalrolix.furong.bus.adapter;

import android.content.Context;
import android.support.v4.util.SparseArrayCompat;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.busline.BusLineItem;
import com.dalrolix.furong.R;
import com.dalrolix.furong.bus.common.model.BusTypeItem;
import com.dalrolix.furong.bus.common.util.BusLineConverter;
import com.dalrolix.furong.common.component.widget.pinnedlistview.PinnedHeaderExpandableListView;
import com.dalrolix.furong.common.util2.VisibilityUtils;

import java.util.List;

public class BusExpandableSearchAdapter extends BaseExpandableListAdapter implements PinnedHeaderExpandableListView.PinnedHeaderAdapter {


    /**
     * Caches the five views of a child row so that a recycled row skips the findViewById lookups;
     * it is stored as the row view's tag.
     */
    private class ChildViewHolder {
        public ImageView typeIcon;
        public TextView nameView;
        public TextView infoView;
        public View dividerView;
        public ImageView favoriteIcon;

        public ChildViewHolder(ImageView typeIcon, TextView nameView, TextView infoView, View dividerView, ImageView favoriteIcon) {
            this.typeIcon = typeIcon;
            this.nameView = nameView;
            this.infoView = infoView;
            this.dividerView = dividerView;
            this.favoriteIcon = favoriteIcon;
        }
    }

    private LayoutInflater mInflater;
    // favorite lists keyed 1 (home) and 2 (work)
    private SparseArrayCompat<List<BusTypeItem>> favorites;
    private PinnedHeaderExpandableListView listView;
    /**
     * Pinned header state per group position, written by setPinnedHeaderState and read by
     * getPinnedHeaderState.
     */
    private SparseIntArray groupStates = new SparseIntArray();

    private class GroupViewHolder {
        public TextView titleView;
        public ImageView indicatorView;
        public View dividerView;
    }

    /**
     * The map and list view are kept as given, and favorites is read again on every count and bind
     * call, so changes the caller makes to the map appear after the list is refreshed.
     */
    public BusExpandableSearchAdapter(Context context, SparseArrayCompat<List<BusTypeItem>> favorites, PinnedHeaderExpandableListView listView) {
        mInflater = LayoutInflater.from(context);
        this.favorites = favorites;
        this.listView = listView;
    }

    /**
     * Called when the favorite icon of a child row is tapped, with the BusTypeItem bound to that
     * row.
     */
    public interface OnChildClickListener {
        void onChildRemoveClick(BusTypeItem item);
    }

    private OnChildClickListener itemClickListener;

    public void setItemClickListener(OnChildClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getGroupCount() {
        // Any entry in the map yields both groups, even when one key is absent; for example, with
        // only key 1 stored there are 2 groups and group 1 reports 0 children.
        return favorites.size() == 0 ? 0 : 2;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<BusTypeItem> list = null;
        // Every position other than 0 maps to key 2, the same mapping getChildView uses.
        if (groupPosition == 0) {
            list = favorites.get(1);
        } else {
            list = favorites.get(2);
        }
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // A new header is inflated without a parent and its holder is tagged on it; a recycled
        // header gets its holder back from the tag.
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = mInflater.inflate(R.layout.bus_tab_search_pinned_list_group, null);

            holder.titleView = convertView.findViewById(R.id.bus_tab_search_pinned_list_group_text);
            holder.indicatorView = convertView.findViewById(R.id.bus_tab_search_pinned_list_group_indicator);
            holder.dividerView = convertView.findViewById(R.id.bus_tab_search_pinned_list_group_divider);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        if (groupPosition == 0) {
            holder.titleView.setText("回家");
        } else {
            holder.titleView.setText("上班");
        }

        if (isExpanded) {
            holder.indicatorView.setImageResource(R.drawable.common_ico_down_arrow_small);
        } else {
            holder.indicatorView.setImageResource(R.drawable.common_ico_right_arrow_small);
        }

        // With two groups, only group 1 hides its divider, so no line is drawn below the last
        // header.
        if (groupPosition == getGroupCount() - 1) {
            VisibilityUtils.setGone(holder.dividerView);
        } else {
            VisibilityUtils.setVisible(holder.dividerView);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.bus_adapter_search, null);
            ImageView busIconView = convertView.findViewById(R.id.bus_search_icon);
            TextView nameView = convertView.findViewById(R.id.bus_search_name);
            TextView infoView = convertView.findViewById(R.id.bus_search_info);
            View dividerView = convertView.findViewById(R.id.bus_search_divider);
            ImageView favoriteIcon = convertView.findViewById(R.id.bus_search_right);
            viewHolder = new ChildViewHolder(busIconView, nameView, infoView, dividerView, favoriteIcon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }

        // getChildView is only asked for positions below getChildrenCount, which returned 0 for a
        // missing list, so the list under this key is non-null here.
        int key = groupPosition == 0 ? 1
                : 2;
        BusTypeItem item = favorites.get(key).get(childPosition);

        // Every row in this adapter is a favorite, so the icon is always in its pressed state.
        viewHolder.favoriteIcon.setImageResource(R.drawable.ico_favorite_press);

        // Type 0 binds a bus line and type 1 binds a bus station, each with its own icon and the
        // item's info text.
        if (item.getType() == 0) {
            BusLineItem busLineItem = item.getLine();
            viewHolder.typeIcon.setImageResource(R.drawable.ico_bus_poi);
            VisibilityUtils.setVisible(viewHolder.infoView);
            viewHolder.nameView.setText(BusLineConverter.stripBracketSuffix(busLineItem.getBusLineName()));
            viewHolder.infoView.setText(item.getInfo());
        } else if (item.getType() == 1) {
            viewHolder.typeIcon.setImageResource(R.drawable.ico_bus_station);
            VisibilityUtils.setVisible(viewHolder.infoView);
            viewHolder.infoView.setText(item.getInfo());
            viewHolder.nameView.setText(item.getStation().getBusStationName());
        }
        // The item is stored as the icon's tag so the click handler reports whatever item the
        // recycled view is bound to now.
        viewHolder.favoriteIcon.setTag(item);
        viewHolder.favoriteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the tap is ignored.
                if (itemClickListener != null) {
                    itemClickListener.onChildRemoveClick((BusTypeItem) v.getTag());
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * The last-child test runs first, so a group with 0 children and childPosition -1 gets
     * PUSHED_UP (0 - 1 = -1) even when collapsed. For a group with 3 children, childPosition 2
     * gives PUSHED_UP. A collapsed group at -1 with children gives GONE, and any other case gives
     * VISIBLE.
     */
    @Override
    public int getHeaderState(int groupPosition, int childPosition) {
        if (childPosition == getChildrenCount(groupPosition) - 1) {
            return PinnedHeaderExpandableListView.PINNED_HEADER_PUSHED_UP;
        } else if (childPosition == -1 && !listView.isGroupExpanded(groupPosition)) {
            return PinnedHeaderExpandableListView.PINNED_HEADER_GONE;
        } else {
            return PinnedHeaderExpandableListView.PINNED_HEADER_VISIBLE;
        }
    }

    /**
     * The header title comes only from the group position; positions other than 0 and 1 leave the
     * text null.
     */
    @Override
    public void configurePinnedHeader(View headerView, int groupPosition, int childPosition, int alpha) {
        String groupName = null;
        if (groupPosition == 0) {
            groupName = "回家";
        } else if (groupPosition == 1) {
            groupName = "上班";
        }
        TextView titleView = headerView.findViewById(R.id.bus_tab_search_pinned_list_group_text);
        titleView.setText(groupName);
    }

    @Override
    public void setPinnedHeaderState(int groupPosition, int state) {
        groupStates.put(groupPosition, state);
    }

    @Override
    public int getPinnedHeaderState(int groupPosition) {
        // A group that was never set reports state 0.
        return groupStates.indexOfKey(groupPosition) >= 0 ? groupStates.get(groupPosition) : 0;
    }
}

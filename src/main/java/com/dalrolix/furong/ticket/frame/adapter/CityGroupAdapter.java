/*
 * Shows cities in named groups as one flat list, with a pinned group header and an index bar that
 * jumps to a group. flatten turns the group map into three lists: the rows, the group of each row,
 * and each group's first position. getView, the pinned-header callbacks and onSectionClick all
 * read these lists, so after the map changes they must be rebuilt through notifyDataSetChanged.
 */
package com.dalrolix.furong.ticket.frame.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalrolix.furong.R;
import com.dalrolix.furong.common.component.widget.BladeView;
import com.dalrolix.furong.common.component.widget.pinnedlistview.PinnedHeaderListView;
import com.dalrolix.furong.common.util2.VisibilityUtils;
import com.dalrolix.furong.ticket.data.City;
import com.dalrolix.furong.ticket.frame.ui.TicketCityActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 分组的城市列表: 每组第一行带组名, 顶部固定当前组名, 右侧索引条跳到对应的组
 */
public class CityGroupAdapter extends BaseAdapter implements
        PinnedHeaderListView.PinnedHeaderAdapter, BladeView.SectionClickListener {

    /**
     * Rows follow this map's iteration order, so the map type the caller passes fixes the group
     * order on screen.
     */
    private final Map<String, List<City>> cityGroups;
    private final PinnedHeaderListView listView;
    private final TicketCityActivity activity;

    /** 展开后的行, 以及每行所在的组名 */
    private final List<City> rows = new ArrayList<>();
    private final List<String> rowGroups = new ArrayList<>();
    /** 组名 -> 该组第一行的位置 */
    private final Map<String, Integer> groupStarts = new LinkedHashMap<>();

    public CityGroupAdapter(Map<String, List<City>> cityGroups, BladeView indexBar,
            PinnedHeaderListView listView, TicketCityActivity activity) {
        this.cityGroups = cityGroups;
        this.listView = listView;
        this.activity = activity;
        // configurePinnedHeader casts this view to TextView, so the root of the inflated layout
        // must be a TextView.
        listView.setPinnedHeaderView(LayoutInflater.from(activity)
                .inflate(R.layout.ticket_city_group_head, listView, false));
        indexBar.setOnItemClickListener(this);
        flatten();
    }

    /**
     * Example: {A: [x, y], B: [z]} gives rows [x, y, z], rowGroups [A, A, B] and groupStarts {A:
     * 0, B: 2}. An empty group still gets a start, equal to the first row of the next group.
     */
    private void flatten() {
        rows.clear();
        rowGroups.clear();
        groupStarts.clear();
        for (Map.Entry<String, List<City>> group : cityGroups.entrySet()) {
            groupStarts.put(group.getKey(), rows.size());
            for (City city : group.getValue()) {
                rows.add(city);
                rowGroups.add(group.getKey());
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        flatten();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public City getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = CityAdapter.bindCity(activity, convertView, parent, getItem(position));
        TextView headText = view.findViewById(R.id.ticket_city_head);
        String group = rowGroups.get(position);
        // The head shows only on a group's first row. In the example, rows 0 and 2 show A and B
        // and row 1 hides its head.
        if (groupStarts.get(group) == position) {
            headText.setText(group);
            VisibilityUtils.setVisible(headText);
        } else {
            VisibilityUtils.setGone(headText);
        }
        return view;
    }

    @Override
    public int getPinnedHeaderState(int position) {
        if (position < 0 || position >= rows.size()) {
            return PinnedHeaderListView.PINNED_HEADER_GONE;
        }
        // The last row of a group reports PUSHED_UP so the next group's head can push the pinned
        // one away. In the example, row 1 is pushed up and rows 0 and 2 stay visible.
        if (position + 1 < rows.size() && !rowGroups.get(position + 1).equals(rowGroups.get(position))) {
            return PinnedHeaderListView.PINNED_HEADER_PUSHED_UP;
        }
        return PinnedHeaderListView.PINNED_HEADER_VISIBLE;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        ((TextView) header).setText(rowGroups.get(position));
        // alpha arrives in the range 0 to 255 and is scaled to the 0 to 1 range that View.setAlpha
        // takes; 128 gives about 0.5.
        header.setAlpha(alpha / 255f);
    }

    @Override
    public void onSectionClick(String section) {
        // The first group in map order whose name starts with the index letter wins. If no group
        // matches, the list does not move.
        for (Map.Entry<String, Integer> start : groupStarts.entrySet()) {
            if (start.getKey().startsWith(section)) {
                // List positions include the list's header views, so their count is added to the
                // adapter position.
                listView.setSelection(start.getValue() + listView.getHeaderViewsCount());
                return;
            }
        }
    }
}

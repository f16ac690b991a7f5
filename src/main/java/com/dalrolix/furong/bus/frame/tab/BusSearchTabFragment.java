/*
 * Lists favourite bus lines and stations in a pinned-header expandable list, with routeGroups
 * filled from the content provider by FavoritesLoader. onViewCreatedHook registers a
 * SearchDataObserver on BusDataProvider.CONTENT_URI that reloads routeGroups and refreshes the
 * adapter when the data changes. onDestroyView unregisters it, so each created view has one
 * observer. Tapping an entry runs a BusStationSearcher lookup under a progress dialog, and
 * onResult opens the realtime line or station screen for the first match.
 */
package com.dalrolix.furong.bus.frame.tab;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;

import com.dalrolix.furong.R;
import com.dalrolix.furong.bus.adapter.BusExpandableSearchAdapter;
import com.dalrolix.furong.bus.common.search.BusStationSearcher;
import com.dalrolix.furong.bus.common.database.BusDataProvider;
import com.dalrolix.furong.bus.common.database.FavoritesLoader;
import com.dalrolix.furong.bus.common.model.BusTypeItem;
import com.dalrolix.furong.bus.frame.ui.BusRealtimeActivity;
import com.dalrolix.furong.bus.frame.ui.BusSeachActivity;
import com.dalrolix.furong.bus.frame.ui.BusStationActivity;
import com.dalrolix.furong.common.component.widget.pinnedlistview.PinnedHeaderExpandableListView;
import com.dalrolix.furong.common.transition.ActivityStarter;
import com.dalrolix.furong.common.util.ResourceUtil;
import com.dalrolix.furong.common.util2.ClickGuard;
import com.dalrolix.furong.common.util2.ToastUtils;

import java.util.List;

public class BusSearchTabFragment extends BusTabFragment implements View.OnClickListener, ExpandableListView.OnChildClickListener, BusExpandableSearchAdapter.OnChildClickListener, BusStationSearcher.SearchCallback {
    private PinnedHeaderExpandableListView busListView;
    private Handler mHandler;
    private ContentResolver contentResolver;
    /**
     * Favourites keyed by group; the observer clears and refills this same instance in place
     * rather than replacing it, keeping the reference that was passed to the adapter.
     */
    SparseArrayCompat<List<BusTypeItem>> routeGroups;
    private BusExpandableSearchAdapter busAdapter;

    private SearchDataObserver searchObserver;

    @Override
    protected int getLayoutId() {
        return R.layout.bus_tab_search;
    }

    @Override
    protected void initView() {
        // Created on the main thread, so the observer's onChange callbacks run there and may touch
        // the adapter.
        mHandler = new Handler();
        contentResolver = baseActivity.getContentResolver();
        routeGroups = new SparseArrayCompat<>();
        busListView = findViewById(R.id.bus_tab_search_list);
        findViewById(R.id.bus_to_search).setOnClickListener(this);
        FavoritesLoader.loadFavorites(routeGroups, contentResolver);
        busAdapter = new BusExpandableSearchAdapter(getActivity(), routeGroups, busListView);
        busListView.setGroupIndicator(null);
        busListView.setHeaderView(LayoutInflater.from(getActivity()).inflate(R.layout.bus_tab_search_pinned_list_group_head, busListView, false));
        busListView.setAdapter(busAdapter);
        busListView.setOnChildClickListener(this);
        busAdapter.setItemClickListener(this);
        View emptyView = findViewById(R.id.bus_search_list_empty);
        findViewById(R.id.bus_search_list_empty_setting).setOnClickListener(this);
        // The empty view shows while the adapter has nothing to list and offers a shortcut to the
        // search screen.
        busListView.setEmptyView(emptyView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onViewCreatedHook; both run each time the view is created
        // and destroyed.
        contentResolver.unregisterContentObserver(searchObserver);
    }

    @Override
    protected void onViewCreatedHook() {
        super.onViewCreatedHook();
        baseActivity.getToolBar().setRightVisible(false);
        baseActivity.getToolBar().setRightColor(ResourceUtil.getColor(R.color.gray_m));
        baseActivity.getToolBar().setTitleText(R.string.bus_tab_search);
        searchObserver = new SearchDataObserver(mHandler);
        contentResolver.registerContentObserver(BusDataProvider.CONTENT_URI, true, searchObserver);
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.isRapidClick()) return;
        switch(v.getId()){
            // Both the search bar and the empty-list button open BusSeachActivity.
            case R.id.bus_to_search:
            case R.id.bus_search_list_empty_setting:
                ActivityStarter.startSlide(getActivity(), BusSeachActivity.class);
                break;
            default:
                break;
        }
    }

    // Removes the item from the favorites; type 0 is a line, type 1 a station
    @Override
    public void onChildRemoveClick(BusTypeItem child) {
        // Other types match neither branch and delete nothing; a provider change notification on
        // CONTENT_URI is what refreshes the list through SearchDataObserver.
        if (child.getType() == 0) {
            String[] params = {child.getLine().getBusLineId()};
            contentResolver.delete(BusDataProvider.CONTENT_URI, "favorties_id = ?", params);
        }else if (child.getType() == 1) {
            String[] params = {child.getStation().getBusStationId()};
            contentResolver.delete(BusDataProvider.CONTENT_URI, "favorties_id = ?", params);
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Group position 0 reads key 1 and any other position reads key 2.
        List<BusTypeItem> group = (groupPosition == 0) ? routeGroups.get(1): routeGroups.get(2);
        BusTypeItem child = group.get(childPosition);
        String searchStr;
        switch (child.getType()) {
            case 0:
                searchStr = child.getLine().getBusLineName();
                break;
            case 1:
                searchStr = child.getStation().getBusStationName();
                break;
            // An unknown type leaves searchStr null, which the empty check below turns into a
            // data-error toast.
            default:
                searchStr = null;
                break;
        }
        if (TextUtils.isEmpty(searchStr)) {
            ToastUtils.showLongToastRes(R.string.toast_data_error);
        } else {
            baseActivity.showProgress(R.string.loading_request);
            // Lines are looked up by id, while anything else is searched by name; the progress
            // dialog is closed in onResult.
            if (child.getType() == 0) {
                BusStationSearcher.searchLineById(getActivity(), child.getLine().getBusLineId(), this);
            } else {
                BusStationSearcher.searchLineByName(getActivity(), searchStr, this);
            }
        }
        // Returning true marks the click as handled.
        return true;
    }

    @Override
    public void onResult(String query, List<BusTypeItem> results) {
        baseActivity.dismissProgress();
        if (results.isEmpty()) {
            ToastUtils.showLongToastRes(R.string.toast_data_error);
        } else {
            // Only the first result is used; type 0 opens the realtime line screen, and any other
            // type opens the station screen.
            BusTypeItem result = results.get(0);
            if (result.getType() == 0) {
                Intent intent = new Intent(getActivity(), BusRealtimeActivity.class);
                intent.putExtra("line", result);
                ActivityStarter.startSlide(this, intent);
            } else {
                Intent intent = new Intent(getActivity(), BusStationActivity.class);
                intent.putExtra("result", result);
                ActivityStarter.startSlide(this, intent);
            }
        }
    }

    private class SearchDataObserver extends ContentObserver {

        public SearchDataObserver(Handler handler) {
            super(handler);
        }

        /**
         * Reloads on any change under the URI, since it was registered with notifyForDescendants
         * set to true.
         */
        @Override
        public void onChange(boolean selfChange) {
            routeGroups.clear();
            FavoritesLoader.loadFavorites(routeGroups, contentResolver);
            busAdapter.notifyDataSetChanged();
        }
    }

}

/*
 * A search screen that runs in one of three modes, chosen by the "flag" extra. Mode 0 looks up bus
 * lines and stations by name through BusStationSearcher, while modes 1 and 2 pick a start or end
 * place through an AMap POI search and return the pick to the caller with RESULT_OK. Each edit of
 * the toolbar box starts a search, and a reply replaces the shared list the adapter shows only if
 * it matches the current trimmed text. While the box is blank the list falls back to defaultItems,
 * with a footer that clears saved route places. Favorite lines and stations are rows in
 * BusDataProvider; swipe actions toggle them, and a content observer reloads favoriteGroups so the
 * adapter redraws.
 */
package com.dalrolix.furong.bus.frame.ui;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.SparseArrayCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.poisearch.PoiSearch.Query;
import com.dalrolix.furong.R;
import com.dalrolix.furong.base.BaseActivity;
import com.dalrolix.furong.bus.adapter.BusSearchAdapter;
import com.dalrolix.furong.bus.common.search.BusStationSearcher;
import com.dalrolix.furong.bus.common.util.BusLineConverter;
import com.dalrolix.furong.bus.common.database.BusDataProvider;
import com.dalrolix.furong.bus.common.database.FavoritesLoader;
import com.dalrolix.furong.bus.common.database.RoutePoiStore;
import com.dalrolix.furong.bus.common.model.BusTypeItem;
import com.dalrolix.furong.common.session.LocationStore;
import com.dalrolix.furong.common.component.toolbar.ToolBar;
import com.dalrolix.furong.common.component.widget.slide.SlideListView;
import com.dalrolix.furong.common.transition.ActivityStarter;
import com.dalrolix.furong.common.util.ResourceUtil;
import com.dalrolix.furong.common.util2.DeviceUtils;
import com.dalrolix.furong.common.util2.KeyboardUtils;
import com.dalrolix.furong.common.util2.ToastUtils;
import com.dalrolix.furong.common.util2.VisibilityUtils;
import com.dalrolix.furong.common.model.PoiInfoVo;

import java.util.ArrayList;
import java.util.List;

public class BusSeachActivity extends BaseActivity implements TextWatcher, View.OnClickListener,
        PoiSearch.OnPoiSearchListener, BusSearchAdapter.OnItemClickListener, BusStationSearcher.SearchCallback,
        SlideListView.OnSlideListener {
    private ToolBar toolbar;

    private SlideListView resultList;

    private ContentResolver contentResolver;

    private FavoriteObserver dataObserver;

    /**
     * Favorites grouped by FavoritesLoader and shared with the adapter by reference. The observer
     * clears and refills this same object, so the adapter sees reloaded rows without being
     * rebuilt.
     */
    private SparseArrayCompat<List<BusTypeItem>> favoriteGroups;

    private BusSearchAdapter searchAdapter;

    /**
     * Rows the adapter shows. The same instance is handed to BusSearchAdapter, so every handler
     * edits it in place and then calls notifyDataSetChanged instead of replacing it.
     */
    private List<BusTypeItem> list;

    /**
     * Rows shown while the box is blank: an empty list in mode 0, and the places from
     * RoutePoiStore in modes 1 and 2. Because mode 0 keeps it empty, the clear footer never
     * appears in that mode.
     */
    private ArrayList<BusTypeItem> defaultItems;

    /**
     * Created only in modes 1 and 2. Its query is replaced before every search.
     */
    private PoiSearch poiSearch;

    /**
     * Mode read from the "flag" extra, 0 when absent: 0 is bus search, 1 picks a start place, 2
     * picks an end place.
     */
    private int flag;

    private Handler mHandler;

    /**
     * 传入的地点信息,用于预先填入搜索框
     */
    private PoiInfoVo poiInfoVo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bus_activity_search);
        // 创建一个handler对象
        mHandler = new Handler();
        flag = getIntent().getIntExtra("flag", 0);
        poiInfoVo = getIntent().getParcelableExtra("poiInfo");
        // 初始化toolbar
        initToolbar();
        resultList = findViewById(R.id.bus_search_list);
        resultList.setPullLoadEnable(false);
        resultList.setOnSlideListener(this);
        // The footer is attached before setAdapter and detached right after, so the adapter is set
        // while the list has a footer. From then on it is added back only while default items are
        // listed.
        footerView = LayoutInflater.from(this).inflate(R.layout.common_list_clean_footer, null);
        resultList.addFooterView(footerView);
        contentResolver = this.getContentResolver();
        // The observer is given mHandler, which is created on the main thread in onCreate, so its
        // onChange runs there and may touch the adapter.
        dataObserver = new FavoriteObserver(mHandler);
        // Passing true also reports changes to URIs below CONTENT_URI, so inserts and deletes of
        // single favorite rows reach the observer.
        contentResolver.registerContentObserver(BusDataProvider.CONTENT_URI, true, dataObserver);
        favoriteGroups = new SparseArrayCompat<List<BusTypeItem>>();
        FavoritesLoader.loadFavorites(favoriteGroups, contentResolver);
        list = new ArrayList<>();
        searchAdapter = new BusSearchAdapter(this, list, favoriteGroups);
        searchAdapter.setItemClickListener(this);
        searchAdapter.setOnSlideListener(this);
        resultList.setAdapter(searchAdapter);
        resultList.removeFooterView(footerView);
        // This runs after setAdapter because modes 1 and 2 add a header and fill the list through
        // the adapter.
        applyFlagMode();
    }

    /**
     * 初始化toolbar
     */
    private void initToolbar() {
        toolbar = findViewById(R.id.bus_search_toolbar);
        toolbar.setMode(0);
        toolbar.setMenuResource(R.drawable.common_ico_left_gray_arrow);
        toolbar.setTitleMode(2);
        toolbar.setRightColor(ResourceUtil.getColorStateList(R.color.common_toolbar_right_color_gary_selector));
        toolbar.setBackgroundColor(ResourceUtil.getColor(R.color.gray_actionbar_background));
        toolbar.setRightText(R.string.common_search);
        toolbar.setOnMenuClickListener(this);
        toolbar.setOnRightClickListener(this);
        // The search button starts disabled; afterTextChanged enables it only for non-blank text.
        toolbar.getToolBarRightText().setEnabled(false);
        toolbar.getToolBarRightText().setTextColor(
                ResourceUtil.getColorStateList(R.color.common_toolbar_right_color_gary_selector));
        toolbar.getToolbarEdit().addTextChangedListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both registrations made in onCreate are undone here, so neither the observer nor the
        // text watcher calls into this activity after it is destroyed.
        contentResolver.unregisterContentObserver(dataObserver);
        toolbar.getToolbarEdit().removeTextChangedListener(this);
    }

    /**
     * Only flags 0, 1 and 2 are handled. This method sets defaultItems, and poiSearch in modes 1
     * and 2, which the text and reply handlers use afterwards.
     */
    private void applyFlagMode() {
        switch (flag) {
            case 0:
                defaultItems = new ArrayList<>();
                // 普通模式 显示公交站点
                resultList.setSlideEnable(true);
                toolbar.setEditHint(R.string.bus_search_bus_hint);
                break;
            case 1:
                // 选择起点 显示位置相关的地点
                resultList.setSlideEnable(false);
                addLocationHeader();
                toolbar.setEditHint(R.string.bus_route_input_from);
                break;
            case 2:
                // 选择终点 显示位置相关的地点
                resultList.setSlideEnable(false);
                addLocationHeader();
                toolbar.setEditHint(R.string.bus_route_input_to);
                break;
        }
    }

    /**
     * 从地点选择过来的,头部需要添加实时位置信息
     */
    private void addLocationHeader() {
        // The header takes list position 0, which shifts every item by one in onItemClick.
        View view = LayoutInflater.from(this).inflate(R.layout.bus_adapter_search, null);
        ((ImageView) view.findViewById(R.id.bus_search_icon)).setImageResource(R.drawable.ico_bus_location);
        ((TextView) view.findViewById(R.id.bus_search_name)).setText(R.string.my_location);
        VisibilityUtils.setGone(view.findViewById(R.id.bus_search_info));
        VisibilityUtils.setGone(view.findViewById(R.id.bus_search_right));
        resultList.addHeaderView(view);
        defaultItems = RoutePoiStore.queryRoutePois();
        // This query is never searched as is: each search first sets a new Query built from the
        // typed keyword.
        Query query = new Query("", "", LocationStore.getInstance().getCity());
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        // A passed-in place fills the box with its name and puts the cursor at its end. Otherwise
        // the saved route places are listed at once, with the footer only when there is at least
        // one.
        if (poiInfoVo != null) {
            toolbar.setEditText(poiInfoVo.getName());
            toolbar.getToolbarEdit().setSelection(toolbar.getToolbarEdit().getText().length());
        } else {
            list.addAll(defaultItems);
            searchAdapter.notifyDataSetChanged();
            if (list.isEmpty()) {
                resultList.removeFooterView(footerView);
            } else if (footerView.getParent() == null) {
                resultList.addFooterView(footerView);
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Text of only spaces counts as blank: "  " trims to "", so it restores the default items
        // instead of searching.
        if (TextUtils.isEmpty(s) || TextUtils.isEmpty(s.toString().trim())) {
            toolbar.showCleanButton();
            toolbar.getToolBarRightText().setEnabled(false);
            list.clear();
            list.addAll(defaultItems);
            // getParent() is null only while the footer is detached, which keeps it from being
            // added twice.
            if (list.isEmpty()) {
                resultList.removeFooterView(footerView);
            } else if (footerView.getParent() == null) {
                resultList.addFooterView(footerView);
            }
            searchAdapter.notifyDataSetChanged();
        } else {
            toolbar.getToolBarRightText().setEnabled(true);
            // The indicator shown here is swapped back by showCleanButton in the reply handlers.
            toolbar.showIndicator();
            if (flag == 0) {
                // 搜索公交
                BusStationSearcher.searchLineByName(this, s.toString().trim(), this);
            } else {
                // 搜索地点
                Query query = new Query(s.toString().trim(), "", LocationStore.getInstance().getCity());
                // Results are limited to the city from LocationStore. setBound(null) drops any
                // area bound, so only the keyword and the city decide the results.
                query.setCityLimit(true);
                poiSearch.setBound(null);
                poiSearch.setQuery(query);
                poiSearch.searchPOIAsyn();
            }
        }
    }

    @Override
    public void onBackPressed() {
        finishWithRightSlide();
    }

    @Override
    public void onResult(String keyword, List<BusTypeItem> items) {
        // The progress dialog is dismissed for every reply, even one that is then discarded.
        dismissProgress();
        // A reply is applied only while its keyword still equals the trimmed box text. A slow
        // reply for an older keystroke then cannot overwrite the list for newer input; it brings
        // back the default items only while the box is blank.
        if (keyword.equals(toolbar.getToolbarEdit().getText().toString().trim())) {
            toolbar.showCleanButton();
            list.clear();
            list.addAll(items);
            // Search results never carry the clear footer; it is shown only with the saved places.
            resultList.removeFooterView(footerView);
        } else if (TextUtils.isEmpty(toolbar.getToolbarEdit().getText().toString().trim())) {
            list.clear();
            list.addAll(defaultItems);
            if (!list.isEmpty() && footerView.getParent() == null)
                resultList.addFooterView(footerView);
        }
        searchAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        dismissProgress();
        toolbar.showCleanButton();
        if (rCode == AMapException.CODE_AMAP_SUCCESS && result != null && result.getPois() != null
                && !result.getPois().isEmpty()) {
            if (result.getQuery().getQueryString().equals(toolbar.getToolbarEdit().getText().toString().trim())) {
                list.clear();
                BusTypeItem item;
                PoiInfoVo info;
                for (PoiItem poiItem : result.getPois()) {
                    info = new PoiInfoVo(poiItem);
                    item = new BusTypeItem();
                    // Type 2 marks a place row; onFavoriteClick, onSlideViewClick and the
                    // start/end branch of onItemClick treat it as a place.
                    item.setType(2);
                    item.setPoiInfoVo(info);
                    list.add(item);
                }
                resultList.removeFooterView(footerView);
                searchAdapter.notifyDataSetChanged();
            }
        } else {
            list.clear();
            list.addAll(defaultItems);
            if (list.isEmpty())
                resultList.removeFooterView(footerView);
            else if (footerView.getParent() == null)
                resultList.addFooterView(footerView);
            searchAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_menu:
                finishWithRightSlide();
                break;
            case R.id.toolbar_right:
                // An explicit search needs a network connection and shows a progress dialog, which
                // the reply handlers dismiss. The keyword is the trimmed box text, as in
                // afterTextChanged.
                if (!DeviceUtils.isNetworkConnected()) {
                    ToastUtils.showLongToastRes(R.string.toast_network);
                    return;
                }
                showProgress(R.string.loading_search);
                if (flag == 0) {
                    // 搜索公交
                    BusStationSearcher.searchLineByName(this, toolbar.getToolbarEdit().getText().toString().trim(),
                            this);
                } else {
                    // 搜索地点
                    Query query = new Query(toolbar.getToolbarEdit().getText().toString().trim(), "", LocationStore
                            .getInstance().getCity());
                    poiSearch.setBound(null);
                    poiSearch.setQuery(query);
                    poiSearch.searchPOIAsyn();
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This detects a click on the clear footer. With the location header at position 0, items
        // sit at positions 1 to list.size() and the footer comes right after. For example, 3 saved
        // places put the footer at position 4, and 4 - 1 == 3. Clearing empties the store,
        // defaultItems and list together so all three agree.
        if (position - 1 == list.size()) {
            if (flag == 1 || flag == 2) {
                RoutePoiStore.clearRoutePois();
                defaultItems.clear();
                list.clear();
                resultList.removeFooterView(footerView);
                searchAdapter.notifyDataSetChanged();
            }
            return;
        }
        // 隐藏键盘
        KeyboardUtils.hideKeyboard(this);
        switch (flag) {
            case 0:
                // Mode 0 has no header, so position indexes list directly. Type 0 rows are lines,
                // opened in BusRealtimeActivity; other rows go to BusStationActivity, which reads
                // the "result" extra.
                BusTypeItem item = list.get(position);
                if (item.getType() == 0) {
                    Intent intent = new Intent(this, BusRealtimeActivity.class);
                    intent.putExtra("line", item);
                    // 公交线路详情
                    ActivityStarter.startSlide(this, intent);
                } else {
                    Intent intent = new Intent(this, BusStationActivity.class);
                    intent.putExtra("result", item);
                    // 公交站点详情
                    ActivityStarter.startSlide(this, intent);
                }
                break;
            case 1:
            case 2:
                // Position 0 is the my-location header. The caller gets a type-2 item named by the
                // my_location string, with an empty second field and zeros for its two numbers.
                if (position == 0) {
                    Intent intent = new Intent();
                    item = new BusTypeItem();
                    item.setType(2);
                    item.setPoiInfoVo(new PoiInfoVo(getString(R.string.my_location), "", 0.0, 0.0));
                    intent.putExtra("resultItem", item);
                    setResult(RESULT_OK, intent);
                    finishWithRightSlide();
                    return;
                }
                // Other rows are shifted by one for the header. RoutePoiStore keeps the pick;
                // queryRoutePois on the same store supplies the default items.
                item = list.get(position - 1);
                // 保存poi信息
                RoutePoiStore.saveRoutePoi(item);
                // 返回起点或者终点
                Intent intent = new Intent();
                intent.putExtra("resultItem", item);
                setResult(RESULT_OK, intent);
                finishWithRightSlide();
                break;
        }
    }

    /**
     * A clean footer inflated in onCreate. It is attached only while at least one default item is
     * listed, and clicking it clears the saved route places.
     */
    private View footerView;

    @Override
    public void onFavoriteClick(int index) {
        BusTypeItem item = list.get(index);
        switch (item.getType()) {
            case 0:
                String[] args = new String[1];
                args[0] = item.getLine().getBusLineId();
                if (contentResolver.delete(BusDataProvider.CONTENT_URI, "favorties_id = ?", args) == 0) {
                    if (!resultList.openItem(index)) {
                        resultList.closeItem(index);
                    }
                }
                return;
            case 1:
                args = new String[1];
                args[0] = item.getStation().getBusStationId();
                if (contentResolver.delete(BusDataProvider.CONTENT_URI, "favorties_id = ?", args) == 0) {
                    if (!resultList.openItem(index)) {
                        resultList.closeItem(index);
                    }
                }
                return;
            case 2:
                toolbar.getToolbarEdit().setText(item.getPoiInfoVo().getName());
                toolbar.getToolbarEdit().setSelection(toolbar.getToolbarEdit().getText().length());
                return;
        }
    }

    /**
     * Reloads favorites whenever BusDataProvider reports a change, including the deletes and
     * inserts made by this screen.
     */
    private class FavoriteObserver extends ContentObserver {
        /**
         * Creates a content observer.
         *
         * @param handler The handler to run {@link #onChange} on, or null if none.
         */
        public FavoriteObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
        }

        @Override
        public void onChange(boolean selfChange) {
            // Clearing first keeps groups of removed favorites from surviving the reload.
            favoriteGroups.clear();
            FavoritesLoader.loadFavorites(favoriteGroups, contentResolver);
            searchAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSlideViewClick(int position, int swipeType) {
        resultList.closeItem(position);
        BusTypeItem item = list.get(position);
        switch (item.getType()) {
            case 0:
                String[] args = new String[1];
                args[0] = item.getLine().getBusLineId();
                if (contentResolver.delete(BusDataProvider.CONTENT_URI, "favorties_id = ?", args) == 0) {
                    ContentValues values = new ContentValues();
                    values.put("favorties_id", item.getLine().getBusLineId());
                    values.put("favorties_info", item.getInfo());
                    // Line names pass through stripBracketSuffix before they are stored, while
                    // station names are stored unchanged.
                    values.put("favorties_name", BusLineConverter.stripBracketSuffix(item.getLine().getBusLineName()));
                    values.put("favorties_flag", swipeType);
                    values.put("favorties_type", 0);
                    contentResolver.insert(BusDataProvider.CONTENT_URI, values);
                    return;
                }
                return;
            case 1:
                args = new String[1];
                args[0] = item.getStation().getBusStationId();
                if (contentResolver.delete(BusDataProvider.CONTENT_URI, "favorties_id = ?", args) == 0) {
                    ContentValues values = new ContentValues();
                    values.put("favorties_id", item.getStation().getBusStationId());
                    values.put("favorties_info", item.getInfo());
                    values.put("favorties_name", item.getStation().getBusStationName());
                    values.put("favorties_flag", swipeType);
                    values.put("favorties_type", 1);
                    contentResolver.insert(BusDataProvider.CONTENT_URI, values);
                    return;
                }
                return;
            case 2:
                // As in onFavoriteClick, setting the text fires the watcher, which searches for
                // this place name.
                toolbar.getToolbarEdit().setText(item.getPoiInfoVo().getName());
                toolbar.getToolbarEdit().setSelection(toolbar.getToolbarEdit().getText().length());
                return;
        }
    }

    @Override
    public void onLoadMore() {
    }
}

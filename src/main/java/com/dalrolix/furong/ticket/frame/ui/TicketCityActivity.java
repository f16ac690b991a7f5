/*
 * City picker that shows cities grouped by sort key under a hot-city group with an index bar, and
 * switches to a flat filtered list while text is typed. onCreate wires both lists to shared
 * collections that the adapters hold. ensureCityDb then makes sure city.db exists under
 * hotCityDir, copying it from assets on a worker thread when needed, before loadCities fills and
 * groups the data on the UI thread. afterTextChanged rebuilds filteredCities from allCities on
 * each edit, and the clear button empties the box to bring back the grouped view.
 */
package com.dalrolix.furong.ticket.frame.ui;

import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dalrolix.furong.R;
import com.dalrolix.furong.base.BaseActivity;
import com.dalrolix.furong.common.component.toolbar.ToolBar;
import com.dalrolix.furong.common.component.widget.BladeView;
import com.dalrolix.furong.common.component.widget.pinnedlistview.PinnedHeaderListView;
import com.dalrolix.furong.common.util2.ClickGuard;
import com.dalrolix.furong.common.util2.FileUtils;
import com.dalrolix.furong.common.util2.StreamUtils;
import com.dalrolix.furong.common.util2.VisibilityUtils;
import com.dalrolix.furong.ticket.data.City;
import com.dalrolix.furong.ticket.data.CityDao;
import com.dalrolix.furong.ticket.data.CityDbHelper;
import com.dalrolix.furong.ticket.frame.adapter.CityAdapter;
import com.dalrolix.furong.ticket.frame.adapter.CityGroupAdapter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TicketCityActivity extends BaseActivity implements TextWatcher,
        View.OnClickListener {

    private PinnedHeaderListView pinnedListView;

    private ListView cityList;

    private View clearButton;

    private EditText searchEdit;

    private BladeView indexBar;

    private List<City> filteredCities;
    private Map<String, List<City>> cityGroups;
    private CityGroupAdapter groupAdapter;
    private CityAdapter cityAdapter;

    /**
     * Computed once at class load from the external storage root; both ensureCityDb and
     * copyAssetToCache resolve city.db against it.
     */
    public static String hotCityDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DEMO-hotCity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ticket_activity_hotcity);
        // Created before ensureCityDb, which may call loadCities and its static CityDao queries
        // straight away.
        new CityDao(new CityDbHelper());

        // These collections are created before the adapters below, so each adapter holds the same
        // instances that loadCities and afterTextChanged later fill and then notify.
        allCities = new ArrayList<City>();
        cityGroups = new LinkedHashMap<>();
        filteredCities = new ArrayList<City>();

        ToolBar toolBar = findViewById(R.id.ticket_city_toolbar);
        toolBar.setMode(0);
        toolBar.setTitleText("城市选择");
        toolBar.setRightVisible(false);
        toolBar.setOnMenuClickListener(this);

        pinnedListView = findViewById(R.id.ticket_city_pinned_list);

        cityList = findViewById(R.id.ticket_city_list);

        indexBar = findViewById(R.id.ticket_city_blade);

        groupAdapter = new CityGroupAdapter(cityGroups, indexBar, pinnedListView, this);
        pinnedListView.setAdapter(groupAdapter);

        cityAdapter = new CityAdapter(filteredCities, this);
        cityList.setAdapter(cityAdapter);
        ensureCityDb();

        searchEdit = findViewById(R.id.ticket_city_edit);
        clearButton = findViewById(R.id.ticket_city_clean);
        searchEdit.addTextChangedListener(this);
        clearButton.setOnClickListener(this);
    }

    /**
     * If city.db is absent, copying runs on a new thread and loadCities is then posted to the UI
     * thread. Otherwise loadCities runs directly on the UI thread.
     */
    private void ensureCityDb() {
        File cityDb = new File(hotCityDir, "city.db");
        if (!cityDb.exists()) {
            // copy the bundled database off the UI thread, then load it
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    copyAssetToCache("city.db");
                    // The lists are shared with the adapters and the search box, so they are
                    // filled on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadCities();
                        }
                    });
                }
            };
            new Thread(runnable).start();
        } else {
            loadCities();
        }
    }

    private void copyAssetToCache(String name) {
        // Creates the directory tree if needed and removes any old copy, then reads the whole
        // asset into memory and writes it out in one step; on IOException only the stack trace is
        // printed, and the caller still goes on to loadCities.
        File file = new File(hotCityDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        File outputFile = new File(hotCityDir, name);
        if (outputFile.exists()) {
            outputFile.delete();
        }
        try {
            InputStream in = getAssets().open(name);
            byte[] content = StreamUtils.readAllBytes(in);
            FileUtils.writeFileBytes(outputFile, content);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty text, including the clear button's setText(null), brings back the grouped list and
        // index bar and scrolls the list to the top.
        if (TextUtils.isEmpty(s)) {
            VisibilityUtils.setGone(clearButton);
            VisibilityUtils.setGone(cityList);
            pinnedListView.setSelection(0);
            VisibilityUtils.setVisible(indexBar);
            VisibilityUtils.setVisible(pinnedListView);
        } else {
            VisibilityUtils.setVisible(clearButton);
            VisibilityUtils.setVisible(cityList);
            VisibilityUtils.setGone(indexBar);
            VisibilityUtils.setGone(pinnedListView);
            // Each edit rebuilds the flat list from scratch with a case-insensitive prefix match
            // on pinyin, English name or Chinese name; for example, typing Sh keeps a city whose
            // pinyin starts with sh even if its other names do not.
            filteredCities.clear();
            for (City city : allCities) {
                String lowerPinyin = city.getPinyin().toLowerCase();
                String lowerEnglish = city.getEnglishName().toLowerCase();
                String lowerHanzi = city.getName().toLowerCase();
                String lowerInput = s.toString().toLowerCase();
                if (lowerPinyin.startsWith(lowerInput)
                        || lowerEnglish.startsWith(lowerInput)
                        || lowerHanzi.startsWith(lowerInput)) {
                    filteredCities.add(city);
                }
            }
            cityAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks that ClickGuard reports as rapid are dropped before either action runs.
        if (ClickGuard.isRapidClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.toolbar_menu: {
                finishWithRightSlide();
                break;
            }
            case R.id.ticket_city_clean:
                // Setting null empties the box, which fires afterTextChanged with empty text and
                // resets the views.
                searchEdit.setText(null);
                break;
        }
    }

    /**
     * Holds every city from CityDao sorted by sort key; it is the source the search filter scans.
     */
    List<City> allCities;

    /**
     * Raw Comparator that casts both arguments to City and orders them by the natural ordering of
     * their sort keys.
     */
    private class CityComparator implements Comparator {
        @Override
        public int compare(Object first, Object second) {
            return compareSortKeys((City) first, (City) second);
        }

        public int compareSortKeys(City first, City second) {
            return first.getSortKey().compareTo(second.getSortKey());
        }
    }

    /**
     * Sorting before grouping keeps each group's list in sort-key order, and because cityGroups is
     * a LinkedHashMap, the hot-city entry put first stays first, followed by the keys in sorted
     * order; for example, cities with keys A, A, B give the groups 热门城市, then A with two cities,
     * then B with one.
     */
    public void loadCities() {
        List<City> hotCityList = CityDao.getHotCities();
        allCities.clear();
        allCities .addAll(CityDao.getAllCities());
        if (allCities != null) {
            Collections.sort(allCities, new CityComparator());
            cityGroups.put("热门城市", hotCityList);
            for (City city : allCities) {
                // A city whose key is already present is appended to that list; otherwise a new
                // single-city list starts the group.
                if (cityGroups.containsKey(city.getSortKey())) {
                    cityGroups.get(city.getSortKey()).add(city);
                } else {
                    List<City> cities = new ArrayList<>();
                    cities.add(city);
                    cityGroups.put(city.getSortKey(), cities);
                }
            }
        }
        // Runs on the UI thread, where runOnUiThread refreshes the adapter at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                groupAdapter.notifyDataSetChanged();
            }
        });
    }

}

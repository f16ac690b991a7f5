/*
 * Shows one station of a bus line with how many stops away the two nearest buses are. setLine
 * resets the view to the originating station with dash placeholders. After that, setIndex, setNext
 * and clearRealtimes each change the station or the realtime list and then call refresh. refresh
 * picks buses at or before the selected station and writes their stop counts through setNext(int,
 * int). Tapping the search area passes the station name currently shown to the listener.
 */
package com.dalrolix.furong.bus.frame.panel;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amap.api.services.busline.BusLineItem;
import com.dalrolix.furong.R;
import com.dalrolix.furong.bus.common.model.BusRealtime;
import com.dalrolix.furong.common.component.widget.RichTextView;
import com.dalrolix.furong.common.util.ResourceUtil;
import com.dalrolix.furong.common.util2.VisibilityUtils;

import java.util.ArrayList;
import java.util.List;

public class BusRealtimeStationPanel extends LinearLayout implements View.OnClickListener {

    private BusLineItem line;
    /**
     * Position of the selected station in the line's station list, compared against each
     * BusRealtime's getIndex.
     */
    private int mIndex;
    /**
     * A copy of the last list given to setNext, kept in its original order because refresh takes
     * the entry just before the nearest bus as the second bus.
     */
    private List<BusRealtime> nextRealtimes = new ArrayList<>();

    private TextView nameText;
    private RichTextView next0Text;
    private RichTextView next1Text;
    private ProgressBar next0Progress;
    private ProgressBar next1Progress;

    private OnShouldSearchListener searchListener;

    public interface OnShouldSearchListener {
        void onSearch(String name);
    }

    public BusRealtimeStationPanel(Context context) {
        this(context, null);
    }

    public BusRealtimeStationPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.bus_realtime_station_panel, this);
        nameText = findViewById(R.id.bus_realtime_station_name);
        View searchLayout = findViewById(R.id.bus_realtime_station_search_layout);
        searchLayout.setOnClickListener(this);
        next0Text = findViewById(R.id.bus_realtime_station_next0);
        next0Progress = findViewById(R.id.bus_realtime_station_next0_progress);
        next1Text = findViewById(R.id.bus_realtime_station_next1);
        next1Progress = findViewById(R.id.bus_realtime_station_next1_progress);
    }

    public void setOnShouldSearchListener(OnShouldSearchListener listener) {
        searchListener = listener;
    }

    @Override
    public void onClick(View view) {
        // With no listener set the tap is ignored, and the name sent is whatever nameText holds at
        // that moment.
        if (searchListener != null) {
            searchListener.onSearch(nameText.getText().toString());
        }
    }

    /**
     * Resets the index and shows gray size-16 dashes, but it neither clears nextRealtimes nor
     * calls refresh, so old realtimes come back on the next refresh.
     */
    public void setLine(BusLineItem line) {
        this.line = line;
        nameText.setText(this.line.getOriginatingStation());
        mIndex = 0;
        next0Text.clear();
        next0Text.appendStyled("- -", ResourceUtil.getColor(R.color.gray_m_m), 16);
        next1Text.clear();
        next1Text.appendStyled("- -", ResourceUtil.getColor(R.color.gray_m_m), 16);
    }

    /**
     * Requires setLine first and an index within the line's station list, otherwise get throws.
     */
    public void setIndex(int index) {
        mIndex = index;
        nameText.setText(this.line.getBusStations().get(mIndex).getBusStationName());

        refresh();
    }

    /**
     * The list is copied, so later changes to the caller's list do not affect this panel.
     */
    public void setNext(List<BusRealtime> next) {
        nextRealtimes.clear();
        nextRealtimes.addAll(next);

        refresh();
    }

    public void clearRealtimes() {
        nextRealtimes.clear();
        refresh();
    }

    public void refresh() {
        int second = -1;
        int delta = -1;
        int start = -1;
        // Among entries whose index is at or before mIndex, keeps the smallest distance; a tie
        // moves start to the later entry, e.g. mIndex 5 with indices [2, 4, 4] gives distances 3,
        // 1, 1 and start 2.
        for (int k=0; k<nextRealtimes.size(); k++) {
            BusRealtime realtime = nextRealtimes.get(k);
            if (realtime.getIndex() <= mIndex) {
                int d = mIndex - realtime.getIndex();
                if (delta == -1) {
                    delta = d;
                    start = k;
                } else if (delta > d) {
                    delta = d;
                    start = k;
                } else if (delta == d) {
                    start = k;
                }
            }
        }
        int first;
        // start stays -1 when no bus is at or before the station, and then first is -1 and dashes
        // are shown.
        if (start != -1 && start < nextRealtimes.size()) {
            BusRealtime startRealtime = nextRealtimes.get(start);
            // A non-empty current-station id counts the bus at its own index, while an empty id
            // adds one stop, e.g. mIndex 5 and index 4 give 1 or 2.
            if (!TextUtils.isEmpty(startRealtime.getCurrentStationId())) {
                first = mIndex - startRealtime.getIndex();
            } else {
                first = mIndex - startRealtime.getIndex() + 1;
            }
            // The second bus is simply the list entry before start, not the second-nearest by
            // distance; with start 0, second stays -1, and if that entry lies past the station the
            // value is negative and dashes are shown.
            if (start - 1 >= 0) {
                BusRealtime prevRealtime = nextRealtimes.get(start-1);
                if (!TextUtils.isEmpty(prevRealtime.getCurrentStationId())) {
                    second = mIndex - prevRealtime.getIndex();
                }else {
                    second = mIndex  - prevRealtime.getIndex() + 1;
                }
            }
        } else {
            first = -1;
        }

        setNext(first, second);
    }

    /**
     * The progress bars are made invisible rather than gone, so they still keep their space in the
     * layout.
     */
    public void showNextTexts(){
        VisibilityUtils.setVisible(next0Text);
        VisibilityUtils.setVisible(next1Text);
        VisibilityUtils.setInvisible(next0Progress);
        VisibilityUtils.setInvisible(next1Progress);
    }

    /**
     * 0 shows the arrival string, a positive count shows the number with a small gray station
     * unit, and a negative value shows gray size-18 dashes.
     */
    public void setNext(int first, int second) {
        if (first == 0) {
            next0Text.setText(R.string.bus_realtime_arrive);
        } else if (first > 0) {
            next0Text.clear();
            next0Text.appendLine(String.valueOf(first));
            next0Text.appendResource(R.string.bus_station_unit, ResourceUtil.getColor(R.color.gray_m_m), 12);
        } else {
            next0Text.clear();
            next0Text.appendStyled("- -", ResourceUtil.getColor(R.color.gray_m_m), 18);
        }
        if (second == 0) {
            next1Text.setText(R.string.bus_realtime_arrive);
        } else if (second > 0) {
            next1Text.clear();
            next1Text.appendLine(String.valueOf(second));
            next1Text.appendResource(R.string.bus_station_unit, ResourceUtil.getColor(R.color.gray_m_m), 12);
        } else {
            next1Text.clear();
            next1Text.appendStyled("- -", ResourceUtil.getColor(R.color.gray_m_m), 18);
        }

    }
}

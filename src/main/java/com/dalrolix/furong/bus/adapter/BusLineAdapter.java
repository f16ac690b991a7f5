/*
 * Lists bus lines after BusLineConverter.toUniqueLineItems converts the given lines into
 * BusTypeItems. Each row shows the line name, its originating and terminal stations, and a
 * rich-text block. Whether a row shows a progress view or the rich text depends on whether its
 * line id is a key in selectedLineIds. clearSelection empties that map and refreshes the rows.
 */
package com.dalrolix.furong.bus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.busline.BusLineItem;
import com.dalrolix.furong.R;
import com.dalrolix.furong.bus.common.model.BusTypeItem;
import com.dalrolix.furong.bus.common.util.BusLineConverter;
import com.dalrolix.furong.common.component.widget.RichTextView;
import com.dalrolix.furong.common.util.ResourceUtil;
import com.dalrolix.furong.common.util2.VisibilityUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusLineAdapter extends BaseAdapter {

    private class LineViewHolder {
        public TextView lineNameView;
        public RichTextView richTextView;
        public TextView fromStationView;
        public TextView toStationView;
        public View progressView;
    }

    private Context mContext;

    private List<BusTypeItem> lineItems;

    /**
     * Keyed by BusLineItem line id; only whether a key is present is checked.
     */
    private Map<String, Integer> selectedLineIds;

    /**
     * getCount and getView work on the converted list and read each line back through getLine.
     */
    public BusLineAdapter(Context context, List<BusLineItem> lineItems) {
        mContext = context;
        this.lineItems = BusLineConverter.toUniqueLineItems(lineItems);
        selectedLineIds = new HashMap<>();
    }

    /**
     * Once the map is empty, every row shows its progress view on the next bind.
     */
    public void clearSelection() {
        selectedLineIds.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lineItems.size();
    }

    @Override
    public Object getItem(int position) {
        return lineItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LineViewHolder viewHolder;
        if (convertView == null) {
            // The row is inflated against the parent with attachToRoot false, so the parent's
            // layout params apply without adding the view twice.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.bus_adapter_station, parent, false);
            viewHolder = new LineViewHolder();

            viewHolder.fromStationView = convertView.findViewById(R.id.bus_station_from);
            viewHolder.toStationView = convertView.findViewById(R.id.bus_station_to);
            viewHolder.richTextView = convertView.findViewById(R.id.bus_station_rich);
            viewHolder.lineNameView = convertView.findViewById(R.id.bus_station_name);
            viewHolder.progressView = convertView.findViewById(R.id.bus_station_progress);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (LineViewHolder) convertView.getTag();
        }

        BusLineItem lineItem = lineItems.get(position).getLine();

        viewHolder.lineNameView.setText(BusLineConverter.stripBracketSuffix(lineItem.getBusLineName()));
        // A recycled row still holds the previous row's text; without clear the appends below
        // would pile up.
        viewHolder.richTextView.clear();
        viewHolder.richTextView.appendLine(ResourceUtil.getString(R.string.bus_station_stand));
        // A selected line shows the rich text and hides the progress view, and an unselected line
        // shows the opposite.
        if (selectedLineIds.containsKey(lineItem.getBusLineId())) {
            VisibilityUtils.setGone(viewHolder.progressView);
            VisibilityUtils.setVisible(viewHolder.richTextView);
        } else {
            VisibilityUtils.setVisible(viewHolder.progressView);
            VisibilityUtils.setGone(viewHolder.richTextView);
        }

        // The text is built whatever the visibility: the stand string, a green "2", then the
        // number string.
        viewHolder.richTextView.appendColored("2", ResourceUtil.getColor(R.color.green_text));
        viewHolder.richTextView.appendLine(ResourceUtil.getString(R.string.bus_station_number));

        viewHolder.fromStationView.setText(lineItem.getOriginatingStation());
        viewHolder.toStationView.setText(lineItem.getTerminalStation());
        return convertView;
    }
}

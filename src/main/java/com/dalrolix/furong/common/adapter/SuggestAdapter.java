/*
 * Fills an AdapterView with a list of PoiInfoVo places, one row per place showing its name and,
 * when it has one, its address. Rows are recycled through a ViewHolder kept in each view's tag, so
 * lookups by id happen only when a row is first inflated. A tap on a row's right-hand action view
 * is passed with the row's position to the listener given to setListener. With no listener set,
 * taps are dropped.
 */
package com.dalrolix.furong.common.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalrolix.furong.R;
import com.dalrolix.furong.common.model.PoiInfoVo;
import com.dalrolix.furong.common.util2.VisibilityUtils;

import java.util.List;

/**
 * 
 * 建议地址列表适配器
 * 
 * 
 */
public class SuggestAdapter extends BaseAdapter {
    private Context mContext;
    private List<PoiInfoVo> pois;
    /**
     * Stays null until setListener is called, which is why the click handler checks it.
     */
    private OnSuggestActionListener listener;

    public interface OnSuggestActionListener {
        public void onSuggestAction(int position);
    }

    public void setListener(OnSuggestActionListener l) {
        this.listener = l;
    }

    public SuggestAdapter(Context context, List<PoiInfoVo> pois) {
        this.mContext = context;
        this.pois = pois;
    }

    @Override
    public int getCount() {
        // The list passed to the constructor must not be null, or this throws.
        return pois.size();
    }

    @Override
    public Object getItem(int position) {
        return pois.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with no parent, so the layout's root layout parameters are not applied
            // here.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.taxi_adapter_suggest, null);
            holder = new ViewHolder();
            holder.addressText = convertView.findViewById(R.id.taxi_suggest_addr);
            holder.nameText = convertView.findViewById(R.id.taxi_suggest_name);
            holder.divider = convertView.findViewById(R.id.taxi_suggest_divider);
            holder.actionView = convertView.findViewById(R.id.taxi_suggest_right);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The divider is hidden only under the last row; with three places, rows 0 and 1 show it
        // and row 2 does not.
        if (pois.size() == 1 || position == pois.size() - 1) {
            VisibilityUtils.setGone(holder.divider);
        } else {
            VisibilityUtils.setVisible(holder.divider);
        }
        PoiInfoVo poiInfoVo = pois.get(position);
        holder.addressText.setText(poiInfoVo.getAddress());
        holder.nameText.setText(poiInfoVo.getName());
        // An empty or null address hides its text view, so the row shows just the name.
        if (TextUtils.isEmpty(poiInfoVo.getAddress())) {
            VisibilityUtils.setGone(holder.addressText);
        } else {
            VisibilityUtils.setVisible(holder.addressText);
        }
        // The position is stored on the view and read back at click time, so a recycled view
        // reports the row it shows now rather than the one it was built for.
        holder.actionView.setTag(position);
        holder.actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSuggestAction((Integer) v.getTag());
                }
            }
        });

        return convertView;
    }

    /**
     * Caches the four child views of one row so getView need not search for them again.
     */
    class ViewHolder {
        public View actionView;
        public View divider;
        public TextView addressText;
        public TextView nameText;
    }

}

/*
 * Shows saved places in a list with fixed rows: position 0 is the home address and position 1 the
 * company address, each with its own icon and hint. Each row's text is the address followed by the
 * name, and an empty result leaves only the hint, in the smaller font. Rows from position 2 on are
 * returned as inflated or recycled, with no data set.
 */
package com.dalrolix.furong.home.menu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalrolix.furong.R;
import com.dalrolix.furong.common.model.PoiInfoVo;
import com.dalrolix.furong.common.util.ResourceUtil;
import com.dalrolix.furong.common.util2.DensityUtils;
import com.dalrolix.furong.common.util2.VisibilityUtils;

import java.util.ArrayList;

/**
 * 常用地址
 */
public class UsuallyAddressAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<PoiInfoVo> poiList;

    public UsuallyAddressAdapter(Context context, ArrayList<PoiInfoVo> datas) {
        this.mContext = context;
        this.poiList = datas;
    }

    @Override
    public int getCount() {
        return poiList.size();
    }

    @Override
    public Object getItem(int position) {
        return poiList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    private class UsuallyViewHolder {
        public TextView nameText;
        public View dividerView;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        UsuallyViewHolder viewHolder;
        // On first use, a row inflates taxi_adapter_usually and keeps its text and divider views
        // in a holder on the tag; recycled rows read the holder back.
        if (view == null) {
            viewHolder = new UsuallyViewHolder();
            view = View.inflate(mContext, R.layout.taxi_adapter_usually, null);
            viewHolder.nameText =  view.findViewById(R.id.usually_item_text);
            viewHolder.dividerView =  view.findViewById(R.id.usually_item_divider);
            view.setTag(viewHolder);
        } else {
            viewHolder = (UsuallyViewHolder) view.getTag();
        }
        PoiInfoVo poiInfo = poiList.get(position);
        // Joined with no separator, e.g. address "East Road 1" and name "Tower" give "East Road
        // 1Tower".
        String poiAddress = poiInfo.getAddress() + poiInfo.getName();
        switch (position) {
            case 0:
                viewHolder.nameText.setText(poiAddress);
                // An empty text shows only the hint, so the hint gets the font_12 size, while real
                // text uses font_16. The dimension is read in pixels and turned to sp because
                // setTextSize(float) takes sp.
                if (TextUtils.isEmpty(poiAddress)) {
                    viewHolder.nameText.setTextSize(DensityUtils.px2sp(ResourceUtil
                            .getDimensionPixelOffset(R.dimen.font_12)));

                } else {
                    viewHolder.nameText.setTextSize(DensityUtils.px2sp(ResourceUtil
                            .getDimensionPixelOffset(R.dimen.font_16)));

                }
                VisibilityUtils.setVisible(viewHolder.dividerView);
                viewHolder.nameText.setHint(R.string.usually_set_home);
                viewHolder.nameText.setCompoundDrawablesWithIntrinsicBounds(R.drawable
                        .ico_taxi_usually_home, 0, 0, 0);


                break;
            // Same rules as row 0, with the company hint and icon.
            case 1:
                // 显示已经设置的公司地址
                viewHolder.nameText.setText(poiAddress);
                if (TextUtils.isEmpty(poiAddress)) {
                    viewHolder.nameText.setTextSize(DensityUtils.px2sp(ResourceUtil
                            .getDimensionPixelOffset(R.dimen.font_12)));

                } else {
                    viewHolder.nameText.setTextSize(DensityUtils.px2sp(ResourceUtil
                            .getDimensionPixelOffset(R.dimen.font_16)));

                }

                VisibilityUtils.setVisible(viewHolder.dividerView);
                viewHolder.nameText.setHint(R.string.usually_set_company);
                viewHolder.nameText.setCompoundDrawablesWithIntrinsicBounds(R.drawable
                        .ico_taxi_usually_company, 0, 0, 0);

                break;
            // Positions 2 and later fall through unchanged, so a recycled view keeps the text,
            // size, hint and icon of the row it last showed.
            default:
                break;
        }

        return view;
    }
}

/*
 * Binds a list of order summaries to sliding rows, each showing the order number, start,
 * destination, creation time and a status label. Rows are recycled, with a holder kept in the
 * view's tag so the child lookups run once per inflated view. A recycled row keeps whatever its
 * last bind left, so every bind resets the top padding, the slide flag and the status text.
 */
package com.dalrolix.furong.home.menu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrolix.furong.R;
import com.dalrolix.furong.common.component.widget.TaxiPlace;
import com.dalrolix.furong.common.component.widget.slide.SlideView;
import com.dalrolix.furong.common.component.widget.slide.SlideViewAdapter;
import com.dalrolix.furong.common.util.ResourceUtil;
import com.dalrolix.http.helper.SimpleOrderHelper;

import java.util.List;

public class MyOrderAdapter extends SlideViewAdapter {
    private Context context;
    /**
     * Held by reference, not copied; getCount and getSlideView read it on each call, so changes
     * show up once the list view is told to refresh.
     */
    private List<SimpleOrderHelper> orders;

    public class MyOrderViewHolder {
        public TextView statusText;//订单状态
        public TextView orderNoText;//订单号
        public TaxiPlace placeView;
    }

    public MyOrderAdapter(Context context, List<SimpleOrderHelper> orders) {
        this.context = context;
        this.orders = orders;
    }

    @Override
    public int getCount() {
        return this.orders.size();
    }

    @Override
    public Object getItem(int position) {
        return this.orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row's place in the list, not the
        // order itself.
        return position;
    }

    @Override
    public SlideView getSlideView(int position, SlideView slideView, ViewGroup parent) {
        MyOrderViewHolder viewHolder;
        // A null slideView means there is no row to reuse: inflate taxi_adapter_myorder, wrap it
        // in a new SlideView and cache its three child views in a holder on the tag. Otherwise the
        // holder is read back from the tag.
        if (slideView == null) {
            viewHolder = new MyOrderViewHolder();
            View contentView = View.inflate(context, R.layout.taxi_adapter_myorder, null);
            slideView = new SlideView(context, 2);
            slideView.setContentView(contentView);
            viewHolder.statusText =contentView.findViewById(R.id.myorder_item_status);
            viewHolder.placeView = contentView.findViewById(R.id.myorder_item_place);
            viewHolder.orderNoText = contentView.findViewById(R.id.myorder_item_id);
            slideView.setTag(viewHolder);
        } else {
            viewHolder = (MyOrderViewHolder) slideView.getTag();
        }
        // 数据填充
        if (position == 0) {
            int topPadding = ResourceUtil.getDimensionPixelOffset(R.dimen.dp_12);
            slideView.setPadding(slideView.getPaddingLeft(), topPadding, slideView
                    .getPaddingRight(), slideView.getPaddingBottom());
        } else {
            slideView.setPadding(slideView.getPaddingLeft(), 0, slideView.getPaddingRight(),
                    slideView.getPaddingBottom());
        }
        SimpleOrderHelper simpleOrder = orders.get(position);

        viewHolder.orderNoText.setText(ResourceUtil.getString(R.string.order_no, simpleOrder
                .orderid));
        viewHolder.placeView.setFrom(simpleOrder.startname);
        viewHolder.placeView.setTime(simpleOrder.createtime);
        viewHolder.placeView.setTo(simpleOrder.endname);
        viewHolder.placeView.hideTip();
        // Only statuses 3 and 4 can slide and set a status text. Any other status shows an
        // empty status text.
        switch (simpleOrder.status) {
            case 3:
                //行程结束
                slideView.setSlide(true);
                viewHolder.statusText.setText(R.string.status_complete);

                break;
            case 4:
                //客人取消
                slideView.setSlide(true);
                viewHolder.statusText.setText(R.string.status_cancel);
                break;
            // The reset matters because the row may be recycled from a status 3 or 4 order, which
            // would otherwise still slide and show its old label.
            default:
                slideView.setSlide(false);
                viewHolder.statusText.setText("");
                break;
        }

        return slideView;
    }

}

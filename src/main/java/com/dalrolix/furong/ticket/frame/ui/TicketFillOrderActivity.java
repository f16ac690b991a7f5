/*
 * Order-filling screen that inflates its layout and fills the passenger list with a new
 * PassengerAdapter; nothing else is wired here.
 */
package com.dalrolix.furong.ticket.frame.ui;

import android.os.Bundle;
import android.widget.ListView;

import com.dalrolix.furong.R;
import com.dalrolix.furong.base.BaseActivity;
import com.dalrolix.furong.ticket.frame.adapter.PassengerAdapter;

public class TicketFillOrderActivity extends BaseActivity {
    private ListView passengerList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ticket_activity_fill_order);

        passengerList = findViewById(R.id.ticket_fill_order_passengers);
        // A fresh adapter is created on each onCreate.
        passengerList.setAdapter(new PassengerAdapter());

    }
}

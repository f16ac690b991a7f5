/*
 * Lists the passenger's two saved addresses from UserSession, home in row 0 and company in row 1,
 * with an empty PoiInfoVo filling any slot that is not set. Tapping a row opens POISearchActivity
 * for that slot, passing the current address, the row index as type, and flag 4. When the search
 * returns RESULT_OK, the list is rebuilt from UserSession and redrawn. The activity also listens
 * to the taxi socket and closes itself on a successful command 11.
 */
package com.dalrolix.furong.home.menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalrolix.furong.R;
import com.dalrolix.furong.base.BaseActivity;
import com.dalrolix.furong.common.constant.Consts;
import com.dalrolix.furong.common.frame.POISearchActivity;
import com.dalrolix.furong.common.model.PoiInfoVo;
import com.dalrolix.furong.common.session.UserSession;
import com.dalrolix.furong.common.transition.ActivityStarter;
import com.dalrolix.furong.common.util2.ClickGuard;
import com.dalrolix.furong.home.menu.adapter.UsuallyAddressAdapter;
import com.dalrolix.furong.taxi.taxing.socket.TaxiSocketManager;
import com.dalrolix.furong.taxi.taxing.frame.ui.TaxingMainActivity;
import com.dalrolix.tcp.TcpClient;
import com.dalrolix.tcp.protocol.nano.Req;
import com.dalrolix.tcp.protocol.nano.Resp;

import java.util.ArrayList;

/**
 * 常用地址界面
 */

public class UsuallyActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, TcpClient.MessageListener {

    private ListView listView;
    private UsuallyAddressAdapter addressAdapter;
    /**
     * Always holds exactly two entries in home-then-company order, because onItemClick maps
     * position 0 to home and any other position to company.
     */
    private ArrayList<PoiInfoVo> addresses;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity_usually);
        toolBar = findViewById(R.id.toolBar);
        toolBar.setRightVisible(false);
        toolBar.setMenuVisible(true);
        toolBar.setTitleText(R.string.menu_address);
        toolBar.setTitleBackgroundResource(0);
        toolBar.setMode(0);
        toolBar.setOnMenuClickListener(this);
        listView = findViewById(R.id.listView);

        listView.setOnItemClickListener(this);

        addresses = new ArrayList<>();
        if (UserSession.getInstance().getHome() != null) {
            addresses.add(UserSession.getInstance().getHome());
        } else {
            addresses.add(new PoiInfoVo());
        }
        if (UserSession.getInstance().getCompany() != null) {
            addresses.add(UserSession.getInstance().getCompany());
        } else {
            addresses.add(new PoiInfoVo());
        }

        addressAdapter = new UsuallyAddressAdapter(this, addresses);
        listView.setAdapter(addressAdapter);

        // Lets onResponse get socket events; onDestroy removes the listener.
        TaxiSocketManager.getInstance().addListener(this);

        // 关闭菜单
        TaxingMainActivity.getInstance().getMenuDrawer().closeMenu();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.toolbar_menu:
                finishWithFadeOut();
                break;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored while ClickGuard reports a rapid click, so a double tap does not start
        // two searches.
        if (!ClickGuard.isRapidClick()) {
            // Reads from UserSession rather than from the list, so an unset slot passes null, not
            // the empty PoiInfoVo shown in its row.
            PoiInfoVo poiInfoVo = (position == 0 ? UserSession.getInstance().getHome() : UserSession.getInstance().getCompany());
            Bundle bundle = new Bundle();
            bundle.putParcelable("defaultPoiInfo", poiInfoVo);
            bundle.putInt("type", position);
            bundle.putInt("flag", 4);
            ActivityStarter.startSlideForResult(this, POISearchActivity.class, Consts.ReqCode.REQ_USUALLY, bundle);
        }
    }


    @Override
    public void onBackPressed() {
        finishWithFadeOut();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK for REQ_USUALLY refreshes the list. It is rebuilt from UserSession in
        // the same home-then-company order as onCreate, so it keeps two rows.
        if (resultCode == RESULT_OK) {
            if (requestCode == Consts.ReqCode.REQ_USUALLY) {

                addresses.clear();

                if (UserSession.getInstance().getHome() != null) {
                    addresses.add(UserSession.getInstance().getHome());
                } else {
                    addresses.add(new PoiInfoVo());
                }
                if (UserSession.getInstance().getCompany() != null) {
                    addresses.add(UserSession.getInstance().getCompany());
                } else {
                    addresses.add(new PoiInfoVo());
                }

                addressAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TaxiSocketManager.getInstance().removeListener(this);
    }

    @Override
    public void onConnectedChanged(boolean connected) {

    }

    @Override
    public void onRequest(Req.Request request) {

    }

    @Override
    public void onResponse(Resp.Response response, boolean success) {
        if (!success) {
            dismissProgress();
        } else {
            switch (response.head.cmd) {

                case 11:
                    finish();
                    break;
            }
        }
    }
}

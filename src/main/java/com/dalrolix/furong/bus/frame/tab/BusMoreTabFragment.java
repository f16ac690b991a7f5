/*
 * Shows the stored bus refresh interval as one of four radio buttons and saves a new choice when
 * the user checks another. The chosen button carries a check icon drawn at its right edge.
 * selectedRefreshId is set in initView and updated in onCheckedChanged, and it records which
 * button holds that icon so the icon can be cleared on the next change.
 */
package com.dalrolix.furong.bus.frame.tab;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dalrolix.furong.R;
import com.dalrolix.furong.bus.common.constant.Consts;
import com.dalrolix.furong.common.session.AppSettings;

public class BusMoreTabFragment extends BusTabFragment implements RadioGroup.OnCheckedChangeListener {
    private RadioButton refresh10Button, refresh20Button, refresh30Button, refreshManualButton;
    /**
     * Id of the radio button that currently shows the check icon; stays 0 when the stored value
     * matches none of the four cases.
     */
    private int selectedRefreshId;

    @Override
    protected int getLayoutId() {
        return R.layout.bus_tab_more;
    }

    @Override
    protected void initView() {
        int busRefresh = AppSettings.getInstance().getBusRefresh();
        RadioGroup refreshGroup = findViewById(R.id.bus_tab_more_refresh_group);
        refreshGroup.setOnCheckedChangeListener(this);
        refresh10Button = findViewById(R.id.bus_tab_more_refresh_10);
        refresh20Button = findViewById(R.id.bus_tab_more_refresh_20);
        refresh30Button = findViewById(R.id.bus_tab_more_refresh_30);
        refreshManualButton = findViewById(R.id.bus_tab_more_refresh_manual);
        // Each case stores the id before calling setChecked, so if the group passes this
        // programmatic check on to onCheckedChanged, the ids are equal and nothing is saved or
        // redrawn.
        switch (busRefresh) {
            case Consts.BusRefresh.REFRESH_10:
                selectedRefreshId = R.id.bus_tab_more_refresh_10;
                refresh10Button.setChecked(true);
                refresh10Button.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.ico_bus_checked, 0);
                break;
            case Consts.BusRefresh.REFRESH_20:
                selectedRefreshId = R.id.bus_tab_more_refresh_20;
                refresh20Button.setChecked(true);
                refresh20Button.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.ico_bus_checked, 0);
                break;
            case Consts.BusRefresh.REFRESH_30:
                selectedRefreshId = R.id.bus_tab_more_refresh_30;
                refresh30Button.setChecked(true);
                refresh30Button.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.ico_bus_checked, 0);
                break;
            case Consts.BusRefresh.REFRESH_MANUAL:
                selectedRefreshId = R.id.bus_tab_more_refresh_manual;
                refreshManualButton.setChecked(true);
                refreshManualButton.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.ico_bus_checked, 0);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onViewCreatedHook() {
        super.onViewCreatedHook();
        // Runs each time the view is created, since the toolbar belongs to the activity and the
        // route tab changes its title and right button.
        baseActivity.getToolBar().setTitleText(R.string.common_more);
        baseActivity.getToolBar().setRightVisible(false);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Acts only on a real change; for example, moving from 20 to 30 clears the icon on the 20
        // button, stores REFRESH_30 and puts the icon on the 30 button.
        if (checkedId != selectedRefreshId) {
            RadioButton orginalButton = findViewById(selectedRefreshId);
            // Passing 0 for all four sides removes the icon.
            orginalButton.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            switch (checkedId) {
                case R.id.bus_tab_more_refresh_10:
                    AppSettings.getInstance().setBusRefresh(Consts.BusRefresh.REFRESH_10);
                    refresh10Button.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.ico_bus_checked, 0);
                    break;
                case R.id.bus_tab_more_refresh_20:
                    AppSettings.getInstance().setBusRefresh(Consts.BusRefresh.REFRESH_20);
                    refresh20Button.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.ico_bus_checked, 0);
                    break;
                case R.id.bus_tab_more_refresh_30:
                    AppSettings.getInstance().setBusRefresh(Consts.BusRefresh.REFRESH_30);
                    refresh30Button.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.ico_bus_checked, 0);
                    break;
                case R.id.bus_tab_more_refresh_manual:
                    AppSettings.getInstance().setBusRefresh(Consts.BusRefresh.REFRESH_MANUAL);
                    refreshManualButton.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.ico_bus_checked, 0);
                    break;
                default:
                    break;
            }
            // Updated last so the next change knows which button to clear.
            selectedRefreshId = checkedId;
        }
    }
}

/*
 * Checks the destination search screen opened with flag 2. Typing a place name fills the
 * suggestion list, and picking a row returns it to the caller. The pick then reappears as history
 * on the next open, until the list's footer row is tapped. open builds the activity from an intent
 * carrying the flag, and names reads back the PoiInfoVo rows of a list's adapter.
 */
package com.dalrolix.furong.common.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import com.dalrolix.furong.R;
import com.dalrolix.furong.common.model.PoiInfoVo;
import com.dalrolix.furong.home.AppDriver;
import com.dalrolix.furong.taxi.common.db.TaxiPoiHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class POISearchActivityTest {

    private static POISearchActivity open(int flag) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), POISearchActivity.class);
        intent.putExtra("flag", flag);
        return Robolectric.buildActivity(POISearchActivity.class, intent).setup().get();
    }

    /**
     * Skips adapter items that are not PoiInfoVo, so footer entries of the wrapping adapter are
     * left out. With one history row and a footer, the result is just that row's name.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof PoiInfoVo) {
                names.add(((PoiInfoVo) item).getName());
            }
        }
        return names;
    }

    @Test
    public void pickedDestinationIsReturnedAndKeptInHistoryUntilTheFooterClearsIt() {
        POISearchActivity search = open(2);
        ListView list = (ListView) search.findViewById(R.id.suggestList);
        ((EditText) search.findViewById(R.id.suggest_input)).setText("岳麓山");
        // Suggestions arrive asynchronously, so the test waits up to 10 s of real time for the
        // first row.
        assertTrue(AppDriver.runUntil(() -> list.getAdapter().getCount() > 0));
        AppDriver.pauseForTap();
        list.performItemClick(null, 0, 0);
        assertTrue(search.isFinishing());
        Intent result = shadowOf(search).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        // The pick comes back with RESULT_OK as a parcelable PoiInfoVo under resultPoiInfo.
        assertEquals("岳麓山", ((PoiInfoVo) result.getParcelableExtra("resultPoiInfo")).getName());

        // A fresh instance reads the history saved by the pick, so its list shows the pick without
        // any typing.
        POISearchActivity again = open(2);
        ListView history = (ListView) again.findViewById(R.id.suggestList);
        assertEquals(List.of("岳麓山"), names(history));
        assertEquals(1, history.getFooterViewsCount());
        AppDriver.pauseForTap();
        // Position 1 is the footer, just after the single history row. Tapping it must empty the
        // stored history and remove the footer.
        history.performItemClick(null, 1, 1);
        assertTrue(TaxiPoiHistory.getHistory().isEmpty());
        assertEquals(0, history.getFooterViewsCount());
    }
}

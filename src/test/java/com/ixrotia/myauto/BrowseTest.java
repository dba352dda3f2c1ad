/*
 * Checks browsing on the home screen. Starting the app fills DataHandler's lookup maps, and the
 * home list shows each ad with its brand, model, city and date. A list stored in DataHolder under
 * FILTER_LIST before startApp replaces the full list until the clear button drops it. Every test
 * begins with startApp. The later tests check that leaving a screen before its reply arrives, or
 * an ad naming unknown ids, leaves the app running with empty texts instead of failing.
 */
package com.ixrotia.myauto;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixrotia.myauto.fragments.HomeFragment;
import com.ixrotia.myauto.helpers.DataHandler;
import com.ixrotia.myauto.helpers.DataHolder;
import com.ixrotia.myauto.model.Advertisment;
import com.ixrotia.myauto.subactivities.AdViewActivity;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BrowseTest extends AppTestBase {

    @Test
    public void startLoadsTheListsAndShowsTheHomeFragment() {
        MainActivity main = startApp();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.viewPager) instanceof HomeFragment);
        DataHandler data = DataHandler.getInstance();
        // These counts fix the size of the lookup data the tests are served: six brands and
        // models, four cities, three districts, two provinces and four vehicle types.
        assertEquals(6, data.getBrandsMap().size());
        assertEquals(6, data.getModelsMap().size());
        assertEquals(4, data.getCitiesMap().size());
        assertEquals(3, data.getDistrictMap().size());
        assertEquals(2, data.getProvinces().size());
        assertEquals(4, data.getVehicleTypes().size());
    }

    @Test
    public void homeListsTheAdsWithBrandModelCityAndDate() {
        RecyclerView list = rows(startApp(), R.id.listViewAdsHome, 3);
        View row = list.getChildAt(0);
        assertEquals("Toyota Corolla 2015", text(row, R.id.textViewTitle));
        assertEquals("Toyota | Corolla", text(row, R.id.textViewDescription));
        assertEquals("Dehiwala", text(row, R.id.textViewLocation));
        // The date text is "Posted by " followed by the ad's date, as the expected string shows.
        assertEquals("Posted by 2026-12-01", text(row, R.id.textViewDate));
        assertEquals("Honda CD 125", text(list.getChildAt(2), R.id.textViewTitle));
    }

    @Test
    public void clearDropsTheSearchResultsAndListsAllAds() throws Exception {
        // subList(1, 2) keeps only the second ad, which the title check below shows is the Suzuki
        // Alto, so the home list must show one row instead of three.
        List<Advertisment> found = serverAds(-1).subList(1, 2);
        // Stored before startApp so the home fragment finds the filtered list when it first builds
        // its rows.
        DataHolder.getInstance().putData(DataHolder.FILTER_LIST, found);
        MainActivity main = startApp();
        RecyclerView list = rows(main, R.id.listViewAdsHome, 1);
        View filterView = main.findViewById(R.id.filterView);
        assertEquals(View.VISIBLE, filterView.getVisibility());
        assertEquals("Suzuki Alto 2018", text(list.getChildAt(0), R.id.textViewTitle));

        // Clearing has to both hide the filter bar and remove FILTER_LIST, and the list goes back
        // to all three ads.
        main.findViewById(R.id.clearButton).performClick();
        rows(main, R.id.listViewAdsHome, 3);
        assertEquals(View.GONE, filterView.getVisibility());
        assertEquals(null, DataHolder.getInstance().getData(DataHolder.FILTER_LIST));
    }

    @Test
    public void leavingTheListBeforeItsAnswerKeepsTheApp() throws Exception {
        DataHolder.getInstance().putData(DataHolder.FILTER_LIST, serverAds(-1).subList(1, 2));
        MainActivity main = startApp();
        rows(main, R.id.listViewAdsHome, 1);
        main.findViewById(R.id.clearButton).performClick();
        // The clear click starts a reload, and the search menu is opened at once, so the reply
        // lands after the home fragment has gone; settle lets it arrive, and finding btnSearch
        // shows the search screen survived.
        shadowOf(main).clickMenuItem(R.id.menuSearch);
        settle();
        assertNotNull(main.findViewById(R.id.btnSearch));
    }

    @Test
    public void anAdOfAnUnknownCityShowsWithoutOne() {
        // City and district 99 match no lookup entry, and the JSON sets only these fields, so the
        // row and the detail page must cope with missing names.
        Advertisment ad = new Gson().fromJson("{\"ads_id\": 9, \"title\": \"Nissan Leaf\", \"brand\": 1, \"city\": 99, \"district\": 99}", Advertisment.class);
        DataHolder.getInstance().putData(DataHolder.FILTER_LIST, List.of(ad));
        MainActivity main = startApp();
        View row = rows(main, R.id.listViewAdsHome, 1).getChildAt(0);
        // An unknown city shows as an empty location rather than an error; the detail page below
        // does the same for city and district.
        assertEquals("", text(row, R.id.textViewLocation));
        row.findViewById(R.id.itemLayout).performClick();
        View page = follow(main, AdViewActivity.class).findViewById(android.R.id.content);
        assertEquals("Nissan Leaf", text(page, R.id.titleText));
        assertEquals("", text(page, R.id.cityText));
        assertEquals("", text(page, R.id.districtText));
    }
}

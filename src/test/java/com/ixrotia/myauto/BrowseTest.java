package com.ixrotia.myauto;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrotia.myauto.fragments.HomeFragment;
import com.ixrotia.myauto.helpers.DataHandler;
import com.ixrotia.myauto.helpers.DataHolder;
import com.ixrotia.myauto.model.Advertisment;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BrowseTest extends AppTestBase {

    @Test
    public void startLoadsTheListsAndShowsTheHomeFragment() {
        MainActivity main = startApp();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.viewPager) instanceof HomeFragment);
        DataHandler data = DataHandler.getInstance();
        assertEquals(5, data.getBrandsMap().size());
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
        assertEquals("Posted by 2026-12-01", text(row, R.id.textViewDate));
        assertEquals("Honda CD 125", text(list.getChildAt(2), R.id.textViewTitle));
    }

    @Test
    public void clearDropsTheSearchResultsAndListsAllAds() throws Exception {
        List<Advertisment> found = serverAds(-1).subList(1, 2);
        DataHolder.getInstance().putData(DataHolder.FILTER_LIST, found);
        MainActivity main = startApp();
        RecyclerView list = rows(main, R.id.listViewAdsHome, 1);
        View filterView = main.findViewById(R.id.filterView);
        assertEquals(View.VISIBLE, filterView.getVisibility());
        assertEquals("Suzuki Alto 2018", text(list.getChildAt(0), R.id.textViewTitle));

        main.findViewById(R.id.clearButton).performClick();
        rows(main, R.id.listViewAdsHome, 3);
        assertEquals(View.GONE, filterView.getVisibility());
        assertEquals(null, DataHolder.getInstance().getData(DataHolder.FILTER_LIST));
    }
}

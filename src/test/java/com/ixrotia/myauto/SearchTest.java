/*
 * Checks the search screen opened from the menu. Picking a type narrows the brands, a brand
 * narrows the models and a district narrows the cities. The search stores its results in
 * DataHolder under FILTER_LIST for the home list and shows the filter bar. Unchosen spinners and
 * empty prices do not restrict the search, a price that is not a number stops it with a toast, and
 * a reply arriving after the user leaves is dropped. The last test points the API at a missing
 * path.
 */
package com.ixrotia.myauto;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrotia.myauto.helpers.DataHolder;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SearchTest extends AppTestBase {

    /**
     * Returns the adapter's items in order as strings, prompt item included, so whole lists
     * compare against List.of.
     */
    private static List<String> items(Spinner spinner) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            items.add(spinner.getAdapter().getItem(i).toString());
        }
        return items;
    }

    /**
     * The search screen loads after the menu click; waiting for btnSearch makes sure its views
     * exist before they are looked up.
     */
    private static MainActivity openSearch(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.menuSearch);
        waitFor(() -> main.findViewById(R.id.btnSearch) != null);
        return main;
    }

    @Test
    public void searchNarrowsTheListsAndShowsTheResults() {
        MainActivity main = openSearch(startApp());
        Spinner type = main.findViewById(R.id.typeSpinner);
        Spinner brand = main.findViewById(R.id.brandSpinner);
        Spinner district = main.findViewById(R.id.districtSpinner);
        select(type, 1);
        // After type 1, only Toyota and Suzuki follow the prompt; brand index 2 then picks Suzuki,
        // whose only model is Alto.
        assertEquals(List.of("-- Select Brand --", "Toyota", "Suzuki"), items(brand));
        select(brand, 2);
        assertEquals(List.of("-- Select Model --", "Alto"), items(main.findViewById(R.id.modelSpinner)));
        // District index 3 leaves Kandy as its only city.
        select(district, 3);
        assertEquals(List.of("-- Select City --", "Kandy"), items(main.findViewById(R.id.citySpinner)));
        ((EditText) main.findViewById(R.id.priceToText)).setText("3000000");

        // These choices together with the upper price of 3000000 leave only the Alto.
        main.findViewById(R.id.btnSearch).performClick();
        RecyclerView list = rows(main, R.id.listViewAdsHome, 1);
        assertEquals("Suzuki Alto 2018", text(list.getChildAt(0), R.id.textViewTitle));
        assertEquals(View.VISIBLE, main.findViewById(R.id.filterView).getVisibility());
    }

    @Test
    public void unchosenListsAndEmptyPricesDoNotFilter() {
        MainActivity main = openSearch(startApp());
        select(main.findViewById(R.id.districtSpinner), 0);
        // Index 0 is the district prompt, so the city list holds only its own prompt.
        assertEquals(List.of("-- Select City --"), items(main.findViewById(R.id.citySpinner)));
        main.findViewById(R.id.btnSearch).performClick();
        waitFor(() -> DataHolder.getInstance().getData(DataHolder.FILTER_LIST) != null);
        // With nothing chosen, all three ads come back.
        assertEquals(3, ((List<?>) DataHolder.getInstance().getData(DataHolder.FILTER_LIST)).size());

        openSearch(main);
        ((EditText) main.findViewById(R.id.priceFromText)).setText("3000000");
        // A lower price of 3000000 leaves only the Corolla.
        main.findViewById(R.id.btnSearch).performClick();
        RecyclerView list = rows(main, R.id.listViewAdsHome, 1);
        assertEquals("Toyota Corolla 2015", text(list.getChildAt(0), R.id.textViewTitle));
    }

    @Test
    public void titleAndTypeNarrowTheResults() {
        MainActivity main = openSearch(startApp());
        select(main.findViewById(R.id.typeSpinner), 2);
        main.findViewById(R.id.btnSearch).performClick();
        assertEquals("Honda CD 125", text(rows(main, R.id.listViewAdsHome, 1).getChildAt(0), R.id.textViewTitle));

        openSearch(main);
        ((EditText) main.findViewById(R.id.titleText)).setText("alto");
        // Lowercase "alto" still finds "Suzuki Alto 2018", so the title match ignores case.
        main.findViewById(R.id.btnSearch).performClick();
        assertEquals("Suzuki Alto 2018", text(rows(main, R.id.listViewAdsHome, 1).getChildAt(0), R.id.textViewTitle));
    }

    @Test
    public void aPriceThatIsNoNumberIsToldAndNothingSearched() {
        MainActivity main = openSearch(startApp());
        ((EditText) main.findViewById(R.id.priceFromText)).setText(".");
        // "." cannot be read as a number, so the search only shows a toast and no dialog stays
        // open.
        main.findViewById(R.id.btnSearch).performClick();
        assertEquals("Price is not a number", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void leavingTheSearchBeforeItsAnswerKeepsTheApp() {
        MainActivity main = openSearch(startApp());
        main.findViewById(R.id.btnSearch).performClick();
        // Leaves for the ads list before the search reply arrives; once it settles, no result has
        // been stored and the dialog is closed.
        shadowOf(main).clickMenuItem(R.id.menuAds);
        rows(main, R.id.listViewAdsHome, 3);
        settle();
        assertNull(DataHolder.getInstance().getData(DataHolder.FILTER_LIST));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void listsThatTheServerRefusesStayEmpty() {
        // The property replaces the API base URL, and under "missing/" the lists are refused, so
        // the brand spinner keeps only its prompt.
        System.setProperty("myauto.api.url", server.baseUrl() + "missing/");
        MainActivity main = openSearch(startApp());
        select(main.findViewById(R.id.typeSpinner), 1);
        assertEquals(List.of("-- Select Brand --"), items(main.findViewById(R.id.brandSpinner)));
    }
}

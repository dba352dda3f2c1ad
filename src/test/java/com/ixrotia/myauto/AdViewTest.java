package com.ixrotia.myauto;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.facebook.ads.AdView;
import com.ixrotia.myauto.helpers.DataHolder;
import com.ixrotia.myauto.subactivities.AdViewActivity;
import com.ixrotia.myauto.subactivities.SavedAdsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdViewTest extends AppTestBase {

    /** Taps the first row of the home list, the seed's Corolla with two images. */
    private AdViewActivity openFirstAd() {
        MainActivity main = startApp();
        rows(main, R.id.listViewAdsHome, 3).getChildAt(0).findViewById(R.id.itemLayout).performClick();
        return follow(main, AdViewActivity.class);
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void adPageShowsTheSelectedAd() {
        View page = openFirstAd().findViewById(android.R.id.content);
        assertEquals("Toyota Corolla 2015", text(page, R.id.titleText));
        assertEquals("Toyota", text(page, R.id.brandText));
        assertEquals("Corolla", text(page, R.id.modelText));
        assertEquals("2015", text(page, R.id.yearText));
        assertEquals("Dehiwala", text(page, R.id.cityText));
        assertEquals("Colombo", text(page, R.id.districtText));
        assertEquals("1500", text(page, R.id.capacityText));
        assertEquals("Used", text(page, R.id.conditionsText));
        assertEquals("Rs. 6500000", text(page, R.id.priceText));
        assertEquals("85000", text(page, R.id.mileageText));
        // the three empty image slots hold the default image, which the slider leaves out
        ViewGroup slider = page.findViewById(R.id.slider);
        assertEquals("1 / 2", ((TextView) slider.getChildAt(1)).getText().toString());
    }

    @Test
    public void withoutAStoredAdThePageGoesBackToMain() {
        AdViewActivity page = Robolectric.buildActivity(AdViewActivity.class).setup().get();
        assertEquals("Something went wrong!", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void contactDialsTheNumberWithoutSpaces() {
        AdViewActivity page = openFirstAd();
        page.findViewById(R.id.btnContact).performClick();
        ListView items = latestDialog().getListView();
        assertEquals("Call 077 123 4567", items.getAdapter().getItem(0));
        items.performItemClick(null, 0, 0);
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0771234567", dial.getDataString());
    }

    @Test
    public void deleteAsksAndDeletesOnYesOnly() throws Exception {
        AdViewActivity page = openFirstAd();
        page.findViewById(R.id.btnDelete).performClick();
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(3, serverAds(-1).size());

        page.findViewById(R.id.btnDelete).performClick();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Advertisment Removed Successfully.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, serverAds(-1).size());
        assertEquals("Suzuki Alto 2018", serverAds(-1).get(0).getTitle());
    }

    @Test
    public void bannerIsAddedToAdsBarAndDestroyedWithTheScreen() throws Exception {
        startApp();
        DataHolder.getInstance().putData(DataHolder.SELECTED_AD, serverAds(-1).get(0));
        for (Class<? extends Activity> screen : List.of(AdViewActivity.class, SavedAdsActivity.class)) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
            ViewGroup adsBar = controller.get().findViewById(R.id.adsBar);
            assertTrue(adsBar.getChildAt(0) instanceof AdView);
            controller.destroy();
            assertEquals(0, adsBar.getChildCount());
        }
    }
}

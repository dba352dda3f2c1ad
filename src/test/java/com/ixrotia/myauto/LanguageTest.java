/*
 * Checks the language menu item. One click switches to Sinhala: the choice is stored under
 * "language" in the default preferences and applied to the resources' locale, to DataHolder's
 * language flag and to the names in lists. An activity built later picks up the same locale. A
 * second click goes back to English.
 */
package com.ixrotia.myauto;

import android.preference.PreferenceManager;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrotia.myauto.helpers.DataHolder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LanguageTest extends AppTestBase {

    @Test
    public void menuSwitchesTheLanguageOfEveryScreenAndOfTheNames() {
        // Built through a controller rather than startApp, so controller.get() can be asked again
        // after the menu click changes the activity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView list = rows(controller.get(), R.id.listViewAdsHome, 3);
        assertEquals("Dehiwala", text(list.getChildAt(0), R.id.textViewLocation));
        shadowOf(controller.get()).clickMenuItem(R.id.menuLanguage);
        idle();
        // Fetched again after idle, because the switch can recreate the activity.
        MainActivity main = controller.get();

        assertEquals("si", PreferenceManager.getDefaultSharedPreferences(main).getString("language", null));
        assertEquals("si", main.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertFalse(DataHolder.isLanEn());
        list = rows(main, R.id.listViewAdsHome, 3);
        // The same row now shows the city's Sinhala name.
        assertEquals("දෙහිවල", text(list.getChildAt(0), R.id.textViewLocation));

        LoginActivity other = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("si", other.getResources().getConfiguration().getLocales().get(0).getLanguage());

        shadowOf(main).clickMenuItem(R.id.menuLanguage);
        // A fresh MainActivity is set up after the second click, and DataHolder then reports
        // English again.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(DataHolder.isLanEn());
    }
}

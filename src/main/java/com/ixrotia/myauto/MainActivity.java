package com.ixrotia.myauto;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.ixrotia.myauto.fragments.HomeFragment;
import com.ixrotia.myauto.fragments.SearchFragment;
import com.ixrotia.myauto.helpers.DataHandler;
import com.ixrotia.myauto.helpers.DataHolder;
import com.ixrotia.myauto.helpers.LocaleHelper;
import com.ixrotia.myauto.subactivities.AddAdvertisementActivity;
import com.ixrotia.myauto.subactivities.SavedAdsActivity;
import com.ixrotia.myauto.subactivities.UserViewActivity;
import com.ixrotia.myauto.utils.CommonUtils;

/**
 * Launcher: loads the lookup lists, shows the ad list, and reaches the other screens from its menu.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Every list and spinner reads the cached lookup lists, so they are loaded before any shows.
        DataHandler.getInstance().init();
        // A recreated screen gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            CommonUtils.replaceFragment(this, new HomeFragment()).commit();
        }
    }

    /**
     * Called by SearchFragment once it has stored its results under FILTER_LIST; a new HomeFragment
     * lists them with its filter bar.
     */
    public void setSearchResults() {
        CommonUtils.replaceFragment(this, new HomeFragment()).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menuAds) {
            CommonUtils.replaceFragment(this, new HomeFragment()).commit();
        } else if (id == R.id.menuSearch) {
            CommonUtils.replaceFragment(this, new SearchFragment()).commit();
        } else if (id == R.id.menuPostAd) {
            startActivity(new Intent(this, AddAdvertisementActivity.class));
        } else if (id == R.id.menuSavedAds) {
            startActivity(new Intent(this, SavedAdsActivity.class));
        } else if (id == R.id.menuMyAds) {
            startActivity(new Intent(this, UserViewActivity.class));
        } else if (id == R.id.menuSignIn) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra(DataHolder.LOG_ACT_PARAM, DataHolder.LOG_ACT_TYPE_MAIN);
            startActivity(intent);
        } else if (id == R.id.menuLanguage) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
            String lang = "en".equals(sp.getString("language", "en")) ? "si" : "en";
            sp.edit().putString("language", lang).apply();
            recreate();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected void attachBaseContext(Context base) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(base);
        String lang = sp.getString("language", "en");
        super.attachBaseContext(LocaleHelper.setLocale(base, lang));
    }
}

/*
 * Shows the logged-in user's saved ads in a single-column list, with a banner ad below it.
 * onCreate sets up the RecyclerView. loadData then fetches ads by the user's id in the background
 * and keeps only those whose fid is set and is not -1, installing a new AdsAdapter when the
 * response arrives. initAds adds and loads the banner, which onDestroy releases, and
 * attachBaseContext applies the stored language before the layout is inflated.
 */
package com.ixrotia.myauto.subactivities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.ixrotia.myauto.R;
import com.ixrotia.myauto.adapters.AdsAdapter;
import com.ixrotia.myauto.helpers.LocaleHelper;
import com.ixrotia.myauto.model.Advertisment;
import com.ixrotia.myauto.model.User;
import com.ixrotia.myauto.utils.CommonUtils;
import com.ixrotia.myauto.webservice.AppClient;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SavedAdsActivity extends AppCompatActivity {
    private static final String TAG = "SavedAdsActivity";
    private RecyclerView listView;
    private AdView adView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_ads);
        setTitle(R.string.fav_ads);
        listView = findViewById(R.id.favListView);
        // A span count of 1 makes the grid behave like a vertical list with one ad per row.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 1);
        listView.setLayoutManager(mLayoutManager);
        listView.setItemAnimator(new DefaultItemAnimator());
        // This only enqueues the network call; the adapter is set later from the callback, so the
        // list starts empty while the banner is being added.
        loadData();
        initAds();
    }

    private void initAds() {
        // The banner is built in code and added to the adsBar container rather than declared in
        // the layout.
        adView = new AdView(this, getString(R.string.fb_banner_ad_id), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.adsBar);
        adContainer.addView(adView);
        adView.loadAd();
    }

    @Override
    public void onDestroy() {
        // adView is null only if onCreate never reached initAds, and the guard keeps onDestroy
        // from throwing in that case.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Runs before onCreate. The "language" key falls back to "en" when nothing is stored, and
        // the wrapped context makes resources resolve in that locale.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(base);
        String lang = sp.getString("language", "en");
        super.attachBaseContext(LocaleHelper.setLocale(base, lang));
    }

    private void loadData() {
        // getLoggedUser never returns null: with nobody signed in it gives a dummy User, so the
        // search still runs with the dummy id.
        User loggedUser = CommonUtils.getLoggedUser(this);
        AppClient.getAPIService().searchAds(loggedUser.getId().intValue()).enqueue(new Callback<List<Advertisment>>() {
            @Override
            public void onResponse(Call<List<Advertisment>> call, Response<List<Advertisment>> response) {
                if (response.isSuccessful()) {
                    // Keeps only ads with a non-null fid other than -1; for example, fids null, -1
                    // and 7 leave just the ad with fid 7. An unsuccessful response leaves the list
                    // empty and shows no message.
                    List<Advertisment> ads = response.body().stream().
                            filter(advertisment -> (advertisment.getFid() != null && advertisment.getFid().intValue() != -1)).collect(Collectors.toList());
                    AdsAdapter adapter = new AdsAdapter(SavedAdsActivity.this, ads);
                    listView.setAdapter(adapter);
                }
            }

            @Override
            public void onFailure(Call<List<Advertisment>> call, Throwable t) {
                // Network or parsing failures show the error text to the user and log the stack
                // trace under TAG.
                Toast.makeText(SavedAdsActivity.this, t.getMessage(), Toast.LENGTH_LONG).show();
                Log.e(TAG, Arrays.toString(t.getStackTrace()));
                t.printStackTrace();
            }
        });
    }
}

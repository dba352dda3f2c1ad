/*
 * Shows the signed-in user's name, email and own ads, with a banner ad at the bottom. onCreate
 * first checks the current user. A dummy user is sent to LoginActivity and this activity finishes
 * without loading anything. Otherwise the header is filled in, loadData requests the user's ads
 * with a second argument of 1, and initAds adds the banner. The locale is applied in
 * attachBaseContext and the banner is released in onDestroy.
 */
package com.ixrotia.myauto.subactivities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.ixrotia.myauto.LoginActivity;
import com.ixrotia.myauto.R;
import com.ixrotia.myauto.adapters.AdsAdapter;
import com.ixrotia.myauto.helpers.DataHolder;
import com.ixrotia.myauto.helpers.LocaleHelper;
import com.ixrotia.myauto.model.Advertisment;
import com.ixrotia.myauto.model.User;
import com.ixrotia.myauto.utils.CommonUtils;
import com.ixrotia.myauto.webservice.AppClient;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserViewActivity extends AppCompatActivity {

    private TextView textEmailText, nameTextView;

    private RecyclerView userAdsListView;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_view);
        // Shows the up arrow; onSupportNavigateUp turns a press on it into a back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.your_ads);
        textEmailText = findViewById(R.id.textEmailText);
        nameTextView = findViewById(R.id.nameTextView);
        userAdsListView = findViewById(R.id.userAdsListView);
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 1);
        userAdsListView.setLayoutManager(mLayoutManager);
        userAdsListView.setItemAnimator(new DefaultItemAnimator());
        User loggedUser = CommonUtils.getLoggedUser(this);
        // A dummy user means nobody is signed in, so the user is sent to LoginActivity with the
        // LOG_ACT_TYPE_USER extra under LOG_ACT_PARAM.
        if (loggedUser.isDummy()) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra(DataHolder.LOG_ACT_PARAM, DataHolder.LOG_ACT_TYPE_USER);
            startActivity(intent);
            finish();
            // Returning right after finish skips the header, the request and the banner, so adView
            // stays null and onDestroy skips destroy.
            return;
        }
        nameTextView.setText(loggedUser.getName());
        textEmailText.setText(loggedUser.getEmail());
        loadData(loggedUser);
        initAds();
    }

    private void loadData(User loggedUser) {
        // Unlike the saved-ads screen, this call passes 1 as a second argument, and the results
        // are shown without filtering.
        AppClient.getAPIService().searchAds(loggedUser.getId().intValue(), 1).enqueue(new Callback<List<Advertisment>>() {
            @Override
            public void onResponse(Call<List<Advertisment>> call, Response<List<Advertisment>> response) {
                if (response.isSuccessful()) {
                    List<Advertisment> ads = response.body();
                    // The third adapter argument is true here, while the saved-ads screen uses the
                    // two-argument constructor.
                    AdsAdapter adapter = new AdsAdapter(UserViewActivity.this, ads, true);
                    userAdsListView.setAdapter(adapter);
                }
            }

            @Override
            public void onFailure(Call<List<Advertisment>> call, Throwable t) {
                // A failure only shows a toast and prints the stack trace; the list stays empty.
                Toast.makeText(UserViewActivity.this, t.getMessage(), Toast.LENGTH_LONG).show();
                t.printStackTrace();
            }
        });
    }

    private void initAds() {
        adView = new AdView(this, getString(R.string.fb_banner_ad_id), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.adsBar);
        adContainer.addView(adView);
        adView.loadAd();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The stored language, or "en" when none is saved, is applied to the base context before
        // the activity uses it.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(base);
        String lang = sp.getString("language", "en");
        super.attachBaseContext(LocaleHelper.setLocale(base, lang));
    }
}

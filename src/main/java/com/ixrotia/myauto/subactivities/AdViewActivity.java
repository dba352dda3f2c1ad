/*
 * Shows the ad stored in DataHolder under SELECTED_AD: its fields are written into the views, the
 * brand, model, city and district ids are turned into names through the DataHandler maps, and up
 * to five images feed the slider. The contact button opens a dialog that starts the dialer or an
 * email app, and the delete button asks for confirmation before an asynchronous delete request. A
 * banner ad is loaded at the bottom and destroyed with the screen, and attachBaseContext applies
 * the language saved in preferences before any view is created.
 */
package com.ixrotia.myauto.subactivities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.denzcoskun.imageslider.ImageSlider;
import com.denzcoskun.imageslider.models.SlideModel;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.ixrotia.myauto.MainActivity;
import com.ixrotia.myauto.R;
import com.ixrotia.myauto.helpers.DataHandler;
import com.ixrotia.myauto.helpers.DataHolder;
import com.ixrotia.myauto.helpers.LocaleHelper;
import com.ixrotia.myauto.model.Advertisment;
import com.ixrotia.myauto.model.Brand;
import com.ixrotia.myauto.model.City;
import com.ixrotia.myauto.model.District;
import com.ixrotia.myauto.model.Favourite;
import com.ixrotia.myauto.model.Model;
import com.ixrotia.myauto.model.User;
import com.ixrotia.myauto.utils.CommonUtils;
import com.ixrotia.myauto.webservice.AppClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdViewActivity extends AppCompatActivity {
    private ImageSlider imageSlider;
    private Button btnContact;
    private Button btnDelete;
    private TextView titleText;
    private TextView priceText;
    private TextView modelText;
    private TextView brandText;
    private TextView capacityText;
    private TextView conditionsText;
    private TextView mileageText;
    private TextView yearText;
    private TextView cityText;
    private TextView districtText;
    private TextView provinceText;
    private TextView approveText;

    private AdView adView;
    private RelativeLayout progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_view);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        account = GoogleSignIn.getLastSignedInAccount(this);


        imageSlider = findViewById(R.id.slider);
        btnContact = findViewById(R.id.btnContact);
        btnDelete = findViewById(R.id.btnDelete);
        approveText = findViewById(R.id.approveText);

        titleText = findViewById(R.id.titleText);
        brandText = findViewById(R.id.brandText);
        modelText = findViewById(R.id.modelText);
        cityText = findViewById(R.id.cityText);
        districtText = findViewById(R.id.districtText);
        provinceText = findViewById(R.id.provinceText);
        yearText = findViewById(R.id.yearText);
        priceText = findViewById(R.id.priceText);
        capacityText = findViewById(R.id.capacityText);
        conditionsText = findViewById(R.id.conditionsText);
        mileageText = findViewById(R.id.mileageText);

        // DataHolder returns null when no ad was stored, which the next check handles.
        Advertisment advertisment = (Advertisment) DataHolder.getInstance().getData(DataHolder.SELECTED_AD);
        // Without an ad there is nothing to show, so the screen returns to MainActivity and
        // finishes; the early return keeps setData() and initAds() from running.
        if (advertisment == null) {
            Toast.makeText(this, "Something went wrong!", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
            return;
        }

        // Has to follow the findViewById calls above, because setData() writes into those views.
        setData(advertisment);

        // "Yes" deletes the shown ad on the server through AdDelete(); "No" only closes the dialog.
        btnDelete.setOnClickListener(v -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Are you sure you want to delete this?");
            builder.setPositiveButton("Yes", (dialog, which) -> {
                AdDelete(advertisment.getId());
            });
            builder.setNegativeButton("No", (dialog, which) -> {
            });
            builder.show();
        });

        initAds();

    }

    /**
     * Ids missing from a DataHandler map, for example when the reference lists have not loaded,
     * show as empty text rather than failing.
     */
    private void setData(Advertisment advertisment) {
        provinceText.setVisibility(View.GONE);
        // The email argument is null here, so only the phone branch of setContact() can attach a
        // listener; an empty or null contact leaves the button without one.
        setContact(advertisment.getContact(), null);

        DataHandler handler = DataHandler.getInstance();
        Brand brand = handler.getBrandsMap().get(advertisment.getBrand());
        brandText.setText(brand == null ? "" : brand.getName());

        titleText.setText(advertisment.getTitle());

        Model model = handler.getModelsMap().get(advertisment.getModel());
        modelText.setText(model != null ? model.getModel() : "");

        yearText.setText(advertisment.getModelYear());

        // Like brand and model, a city or district missing from its map shows as an empty string.
        City city = handler.getCitiesMap().get(advertisment.getCity());
        cityText.setText(city == null ? "" : city.toString());
        District district = handler.getDistrictMap().get(advertisment.getDistrict());
        districtText.setText(district == null ? "" : district.toString());
        capacityText.setText(advertisment.getEngineCapacity());
        conditionsText.setText(advertisment.getConditions());
        // The price is appended after a fixed prefix, for example 1500000 shows as "Rs. 1500000".
        priceText.setText("Rs. " + advertisment.getPrice());
        mileageText.setText(advertisment.getMileage());

        // Images are checked in order 1 to 5 and only those accepted by CommonUtils.isNonDefImage
        // are added; if only images 1 and 3 pass, the slider gets two slides in that order, and
        // none at all gives an empty list.
        List<SlideModel> slideModels = new ArrayList<>();

        if (CommonUtils.isNonDefImage(advertisment.getImagePath1())) {
            slideModels.add(new SlideModel(advertisment.getImagePath1()));
        }
        if (CommonUtils.isNonDefImage(advertisment.getImagePath2())) {
            slideModels.add(new SlideModel(advertisment.getImagePath2()));
        }
        if (CommonUtils.isNonDefImage(advertisment.getImagePath3())) {
            slideModels.add(new SlideModel(advertisment.getImagePath3()));
        }
        if (CommonUtils.isNonDefImage(advertisment.getImagePath4())) {
            slideModels.add(new SlideModel(advertisment.getImagePath4()));
        }
        if (CommonUtils.isNonDefImage(advertisment.getImagePath5())) {
            slideModels.add(new SlideModel(advertisment.getImagePath5()));
        }

        imageSlider.setImageList(slideModels, true);

    }

    /**
     * Builds a 50-pixel-high banner with the unit id from resources, adds it to the adsBar layout
     * and starts loading it.
     */
    private void initAds() {
        adView = new AdView(this, getString(R.string.fb_banner_ad_id), AdSize.BANNER_HEIGHT_50);
        LinearLayout adsBar = findViewById(R.id.adsBar);
        adsBar.addView(adView);
        adView.loadAd();
    }

    @Override
    public void onDestroy() {
        // adView is still null when onCreate returned early for a missing ad, hence the check
        // before destroy().
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Runs asynchronously and reports only through a toast; the screen stays open after a
     * successful delete. Only status 200 counts as success, so 204 or any other code shows the
     * error toast.
     */
    private void AdDelete(int id) {
        Call<Void> call = AppClient.getAPIService().deleteAd(id);

        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.code() == 200) {

                    Toast.makeText(AdViewActivity.this, "Advertisment Removed Successfully.", Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(AdViewActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Toast.makeText(AdViewActivity.this, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();

            }

        });
    }


    /**
     * Picks the dialog kind from which values are non-empty: both gives "both", only a phone
     * number gives "tel", only an email gives "email", and neither sets no listener.
     */
    private void setContact(String u_contact, String u_email) {
        if (u_contact != null && !u_contact.isEmpty() && u_email != null && !u_email.isEmpty()) {
            btnContact.setOnClickListener(v -> {
                showDialog("both", new String[]{u_contact, u_email});

            });
        } else if (u_contact != null && !u_contact.isEmpty()) {
            btnContact.setOnClickListener(v -> {
                showDialog("tel", new String[]{u_contact});
            });
        } else if (u_email != null && !u_email.isEmpty()) {
            btnContact.setOnClickListener(v -> {
                showDialog("email", new String[]{u_email});
            });
        }
    }

    private void email(String u_email) {
        // ACTION_SENDTO with a mailto: URI limits the chooser to email apps.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:" + u_email));
        startActivity(intent);
    }

    private void call(String u_contact) {
        // Spaces are removed before building the tel: URI, so "12 34 56" is dialled as "123456".
        u_contact = u_contact.replace(" ", "");
        // ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
        // the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + u_contact));
        startActivity(intent);
    }

    /**
     * The key in as must match one of the three values setContact() passes, and contact holds the
     * phone before the email for "both"; any other key shows a dialog with only the title.
     */
    private void showDialog(String as, String[] contact) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Contact Option");

        switch (as) {
            case "both":
                builder.setItems(new String[]{"Call " + contact[0], "Email " + contact[1]}, (dialog, which)
                        -> {
                    // which is the index of the tapped item, so 0 is the call entry and 1 the
                    // email entry.
                    if (which == 0) {
                        call(contact[0]);
                    } else {
                        email(contact[1]);
                    }
                });
                break;
            case "tel":
                builder.setItems(new String[]{"Call " + contact[0]}, (dialog, which) -> {
                    if (which == 0) {
                        call(contact[0]);
                    }
                });
                break;
            case "email":
                builder.setItems(new String[]{"Email " + contact[0]}, (dialog, which) -> {
                    if (which == 0) {
                        email(contact[0]);
                    }
                });
                break;
        }
        builder.show();
    }

    /**
     * Sends the logged-in user's id with the ad id; success is reported only for status 200, and
     * any other code is logged with its value.
     */
    private void addToFavourite(Advertisment advertisment) {
        User user = CommonUtils.getLoggedUser(this);

        Call<Favourite> call = AppClient.getAPIService().addFavourite(user.getId(), advertisment.getId());
        call.enqueue(new Callback<Favourite>() {
            @Override
            public void onResponse(Call<Favourite> call, Response<Favourite> response) {
                if (response.code() == 200) {
                    Toast.makeText(AdViewActivity.this, "Advertisment added to favourites.", Toast.LENGTH_SHORT).show();
                } else {
                    Log.e("addToFav", response.code() + "");
                    Toast.makeText(AdViewActivity.this, "Something went wrong.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Favourite> call, Throwable t) {
                Toast.makeText(AdViewActivity.this, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Removes by the favourite id carried on the ad (getFid()), not by the ad id.
     */
    private void removeFromFavourites(Advertisment advertisment) {

        Call<Favourite> call = AppClient.getAPIService().removeFavourite(advertisment.getFid());

        call.enqueue(new Callback<Favourite>() {
            @Override
            public void onResponse(Call<Favourite> call, Response<Favourite> response) {
                if (response.code() == 200) {
                    Toast.makeText(AdViewActivity.this, "Advertisment removed from favourites.", Toast.LENGTH_SHORT).show();
                } else {
                    Log.e("removeFromFav", response.code() + "");
                    Toast.makeText(AdViewActivity.this, "Something went wrong.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Favourite> call, Throwable t) {
                Toast.makeText(AdViewActivity.this, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow acts as the back button, which returns to the previous screen.
        onBackPressed();
        return true;
    }

    private GoogleSignInAccount account;

    @Override
    protected void attachBaseContext(Context newBase) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(newBase);
        String language = prefs.getString("language", "en");
        Context context = LocaleHelper.setLocale(newBase, language);
        super.attachBaseContext(context);
    }
}

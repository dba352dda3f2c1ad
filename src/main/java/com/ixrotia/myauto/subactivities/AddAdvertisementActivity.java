/*
 * Collects a vehicle advertisement from a form, checks the user's status with a PIN lookup, and
 * uploads the ad with up to five images as one multipart request. onCreate builds the form, fills
 * the two root spinners, and then either shows a banner ad or sends the user to LoginActivity and
 * closes. Spinner listeners cascade, so a type narrows brands to models, and a province narrows
 * districts to cities. Submit runs PinVerifyAsyncTask, whose reply leads to uploadAd(true) or to a
 * dialog offering uploadAd(false). uploadAd validates the form and builds adCall, and
 * uploadToServer enqueues it; permission results resume either the image chooser or the pending
 * PIN sender.
 */
package com.ixrotia.myauto.subactivities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.welvirix.smsnotifier.AppSMSSender;
import com.welvirix.smsnotifier.Param;
import com.welvirix.smsnotifier.SMSNotifireUtils;
import com.welvirix.smsnotifier.SMSSender;
import com.welvirix.smsnotifier.USSDDialer;
import com.ixrotia.myauto.LoginActivity;
import com.ixrotia.myauto.R;
import com.ixrotia.myauto.adapters.ImageAdapter;
import com.ixrotia.myauto.helpers.DataHandler;
import com.ixrotia.myauto.helpers.DataHolder;
import com.ixrotia.myauto.helpers.FileUtils;
import com.ixrotia.myauto.helpers.Globals;
import com.ixrotia.myauto.helpers.LocaleHelper;
import com.ixrotia.myauto.model.Brand;
import com.ixrotia.myauto.model.City;
import com.ixrotia.myauto.model.District;
import com.ixrotia.myauto.model.Model;
import com.ixrotia.myauto.model.Province;
import com.ixrotia.myauto.model.VehicleType;
import com.ixrotia.myauto.utils.CommonUtils;
import com.ixrotia.myauto.utils.SMSUtils;
import com.ixrotia.myauto.webservice.AppClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddAdvertisementActivity extends AppCompatActivity {

    private static final String TAG = "AddAdvertiesmentActivity";

    /**
     * Set in onCreate from the last signed-in Google account. It is only tested for null there, to
     * decide between showing ads and redirecting to login.
     */
    private GoogleSignInAccount account;

    private EditText titleText;
    private EditText yearText;
    private EditText mileageText;
    private EditText engineCapText;
    private EditText conditionsText;
    private EditText priceText;
    private EditText contactText;
    private EditText pinText;

    private Button imageButton;
    private Button submitButton;
    private Button pinButton;

    private Spinner typeSpinner;
    private Spinner brandSpinner;
    private Spinner modelSpinner;
    private Spinner provinceSpinner;
    private Spinner districtSpinner;
    private Spinner citySpinner;

    private RecyclerView imageListView;

    private AdView adView;

    /**
     * Request code passed when asking for storage read access. onRequestPermissionsResult matches
     * on it to open the image chooser once access is granted.
     */
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 100;

    /**
     * Images picked for the ad. Each chooser result replaces the whole list, with at most five
     * taken from a multi-select. uploadAd refuses to submit while it is empty and turns each entry
     * into a file part.
     */
    private List<Uri> imageUris = new ArrayList<>();
    /**
     * Stays null until uploadAd passes validation and builds the request; uploadToServer does
     * nothing while it is null.
     */
    Call<ResponseBody> adCall = null;

    /**
     * One dialog is shared by the PIN check and the upload. Each of them shows it before its work
     * starts and dismisses it when the result arrives.
     */
    private ProgressDialog progressDialog;
    /**
     * Picked by requestPin from the network operator and kept in a field, so a later grant of the
     * call permission can retry sendDirectMsg on the same sender.
     */
    private SMSSender smsSender;

    /**
     * Fetches the given URL off the main thread, then decides on the main thread whether the ad is
     * uploaded as premium, based on the text of the reply.
     */
    private class PinVerifyAsyncTask extends AsyncTask<String, Void, String> {
        private Activity context;

        public PinVerifyAsyncTask(Activity context) {
            this.context = context;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            // s comes from getResponseFromUrl, which returns an empty string on a non-200 status
            // or any exception. For example, a 404 gives "", the check is false, and the user is
            // offered the non-premium dialog instead.
            if (s.contains("REGISTERED")) {
                uploadAd(true);
            } else {
                viewTextDialog();
            }
        }

        /**
         * Makes a plain GET request and reads the body only when the status is exactly 200. Any
         * exception is printed and swallowed, so the caller receives whatever text was gathered
         * before the failure, possibly none.
         */
        private String getResponseFromUrl(String sUrl) {

            StringBuffer buffer = new StringBuffer("");


            try {

                URL url = new URL(sUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.connect();


                int statusCode = connection.getResponseCode();
                if (statusCode == 200) {
                    InputStream stream = connection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(stream));


                    String line = "";
                    // readLine drops line terminators, so the lines are joined with nothing
                    // between them; a body of "A\nB" becomes "AB". The marker check in
                    // onPostExecute is unaffected by this.
                    while ((line = reader.readLine()) != null) {
                        buffer.append(line);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return buffer.toString();

        }

        @Override
        protected String doInBackground(String... strings) {
            // Every URL passed in is fetched, but only the last reply is kept. The submit handler
            // passes exactly one URL, so the result is that URL's body.
            String replay = null;
            for (String s : strings) {
                replay = getResponseFromUrl(s);
            }
            return replay;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_advertisement);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // initUI must run first, because loadData sets adapters on the spinners that initUI looks
        // up. Setting those adapters lets the first selection flow through the listeners that
        // initUI registered, which fill the dependent spinners.
        initUI();
        loadData();

        final Globals g = (Globals) getApplication();
        this.account = GoogleSignIn.getLastSignedInAccount(this);
        // Ads are shown only for a signed-in Google account whose app user exists and is not a
        // dummy. Otherwise LoginActivity is opened with the ads-type extra, and this screen is
        // finished so it does not stay on the back stack.
        if (this.account != null && g.getCurrentUser() != null && !g.getCurrentUser().isDummy()) {
            initAds();
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra(DataHolder.LOG_ACT_PARAM, DataHolder.LOG_ACT_TYPE_ADS);
            startActivity(intent);
            this.finish();
        }
    }

    private void initUI() {
        // Created once here and reused by both the PIN check and the upload.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.uploading));


        titleText = findViewById(R.id.titleText);
        typeSpinner = findViewById(R.id.typeSpinner);
        modelSpinner = findViewById(R.id.modelSpinner);
        brandSpinner = findViewById(R.id.brandSpinner);
        yearText = findViewById(R.id.yearText);
        mileageText = findViewById(R.id.mileageText);
        engineCapText = findViewById(R.id.engineCapText);
        citySpinner = findViewById(R.id.citySpinner);
        districtSpinner = findViewById(R.id.districtSpinner);
        provinceSpinner = findViewById(R.id.provinceSpinner);
        conditionsText = findViewById(R.id.conditionsText);
        priceText = findViewById(R.id.priceText);
        contactText = findViewById(R.id.contactText);
        imageButton = findViewById(R.id.imageButton);
        submitButton = findViewById(R.id.submitButton);
        imageListView = findViewById(R.id.imageListView);
        pinButton = findViewById(R.id.pinButton);
        pinText = findViewById(R.id.pinText);

        // Image previews scroll horizontally in a single row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        imageListView = findViewById(R.id.imageListView);
        imageListView.setLayoutManager(layoutManager);
        // Keeps only the brands whose type matches the chosen vehicle type's code, ignoring case.
        // Replacing the brand adapter changes the brand selection, which in turn refreshes the
        // model list.
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                VehicleType vehicleType = (VehicleType) typeSpinner.getSelectedItem();
                List<Brand> brands = DataHandler.getInstance().getBrands()
                        .stream()
                        .filter(brand -> brand.getType().equalsIgnoreCase(vehicleType.getCode()))
                        .collect(Collectors.toList());
                ArrayAdapter<Brand> adapter = new ArrayAdapter<>(AddAdvertisementActivity.this, android.R.layout.simple_spinner_dropdown_item, brands);
                brandSpinner.setAdapter(adapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Keeps only the models whose brand name equals the chosen brand's name, ignoring case.
        // Matching is by name, not by id.
        brandSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Brand brand = (Brand) brandSpinner.getSelectedItem();
                List<Model> models = DataHandler.getInstance().getModels()
                        .stream()
                        .filter(model -> model.getBrandName().equalsIgnoreCase(brand.getName()))
                        .collect(Collectors.toList());
                ArrayAdapter<Model> adapter = new ArrayAdapter<>(AddAdvertisementActivity.this, android.R.layout.simple_spinner_dropdown_item, models);
                modelSpinner.setAdapter(adapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Keeps only the districts whose province id equals the chosen province's id. The new
        // district adapter then drives the city spinner through the next listener.
        provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                Province province = (Province) provinceSpinner.getSelectedItem();
                List<District> districts = DataHandler.getInstance().getDistricts()
                        .stream()
                        .filter(district -> district.getProvinceId() == province.getId())
                        .collect(Collectors.toList());
                ArrayAdapter<District> adapter = new ArrayAdapter<>(AddAdvertisementActivity.this, android.R.layout.simple_spinner_dropdown_item, districts);
                districtSpinner.setAdapter(adapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Keeps only the cities whose district id equals the chosen district's id. This is the
        // last step of the location cascade.
        districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                District district = (District) districtSpinner.getSelectedItem();
                List<City> cities = DataHandler.getInstance().getCities()
                        .stream()
                        .filter(city -> city.getDistrictId() == district.getId())
                        .collect(Collectors.toList());
                ArrayAdapter<City> adapter = new ArrayAdapter<>(AddAdvertisementActivity.this, android.R.layout.simple_spinner_dropdown_item, cities);
                citySpinner.setAdapter(adapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The chooser opens right away only when read access is already held. Otherwise
        // askForPermission starts the request, and the chooser is opened later from
        // onRequestPermissionsResult.
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (askForPermission())
                    showChooser();
            }
        });


        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entered PIN is appended unchanged as the value of the userId query parameter
                // that ends the check URL.
                String pin = pinText.getText().toString();

                // The detected operator name selects the endpoint: one named operator uses the
                // first URL, and every other operator, including an unknown one, uses the second.
                String provider = SMSNotifireUtils.getServiceProvider(AddAdvertisementActivity.this);
                String checkUrl;
                if("Mobitel".equalsIgnoreCase(provider)){
                    checkUrl = "https://mspace.telco.example/telco/alert/v1/appowner/premiumx/app/api/getUserData.php?key=YOUR_API_KEY&fbclid=YOUR_FBCLID&userId=";

                }else {
                    checkUrl = "https://apps.hosting.example/appsfolder/Alerts/appowner/premiumx/app/api/getUserData.php?key=YOUR_API_KEY&userId=";
                }

                // Replaces the current thread's StrictMode policy with one that permits every
                // operation, including disk and network access.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);

                PinVerifyAsyncTask pinVerifyAsyncTask = new PinVerifyAsyncTask(AddAdvertisementActivity.this);
                // Runs with a single URL; the reply is handled in onPostExecute, which either
                // uploads or shows the dialog.
                pinVerifyAsyncTask.execute(checkUrl + pin);

            }
        });

        pinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPin();
            }
        });
    }

    /**
     * Only the root spinners, province and vehicle type, are filled here. District, city, brand
     * and model lists come from the selection listeners.
     */
    private void loadData() {
        List<Province> provinces = DataHandler.getInstance().getProvinces();
        ArrayAdapter<Province> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, provinces);
        provinceSpinner.setAdapter(adapter);

        List<VehicleType> types = DataHandler.getInstance().getVehicleTypes();
        ArrayAdapter<VehicleType> typeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, types);
        typeSpinner.setAdapter(typeAdapter);
    }

    /**
     * Builds a 50-pixel-high banner from the ad id in resources, adds it to the adsBar container,
     * and starts loading. onDestroy releases it.
     */
    private void initAds() {
        this.adView = new AdView(this, getString(R.string.fb_banner_ad_id), AdSize.BANNER_HEIGHT_50);

        LinearLayout adContainer = findViewById(R.id.adsBar);
        adContainer.addView(adView);

        adView.loadAd();
    }

    @Override
    public void onDestroy() {
        // adView stays null when onCreate redirected to login, because initAds never ran in that
        // case.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Returns true when read access is already granted, or when the device is below API 23, where
     * access is not requested at runtime. Otherwise it starts a request and returns false. When
     * the system asks for a rationale, an explanation dialog comes first, and its OK button makes
     * the request.
     */
    private boolean askForPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    showMessageOKCancel(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(AddAdvertisementActivity.this,
                                    new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                                    REQUEST_CODE_ASK_PERMISSIONS);
                        }
                    });
                } else {
                    ActivityCompat.requestPermissions(this,
                            new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                            REQUEST_CODE_ASK_PERMISSIONS);
                }
                return false;
            }

        }
        return true;
    }

    /**
     * OK runs the given listener; Cancel has no listener and only closes the dialog.
     */
    private void showMessageOKCancel(DialogInterface.OnClickListener okListener) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage("You need to grant access to Read External Storage")
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create();
        // Button colours are set in the show listener because AlertDialog only provides its
        // buttons once the dialog is showing.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).
                        setTextColor(ContextCompat.getColor(AddAdvertisementActivity.this, android.R.color.holo_blue_light));
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).
                        setTextColor(ContextCompat.getColor(AddAdvertisementActivity.this, android.R.color.holo_red_light));
            }
        });

        dialog.show();
    }

    /**
     * Asks for any image type and allows several picks. The request code is 1, but
     * onActivityResult does not check it.
     */
    private void showChooser() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result that carries data replaces the previous selection, and a cancelled pick
        // keeps it.
        if (resultCode == RESULT_OK && data != null) {
            imageUris.clear();
            ClipData clipData = data.getClipData();
            // Multiple picks arrive as ClipData and a single pick as getData. For example, picking
            // seven images keeps the first five.
            if (clipData != null) {
                // keep at most five of the picked images
                int imageCount = Math.min(clipData.getItemCount(), 5);
                for (int i = 0; i < imageCount; i++) {
                    Uri uri = data.getClipData().getItemAt(i).getUri();
                    this.imageUris.add(uri);
                }
            } else {
                if (data.getData() != null)
                    imageUris.add(data.getData());
            }
            // A new adapter is built for each result, so the preview always matches imageUris.
            ImageAdapter adapter = new ImageAdapter(this, imageUris);
            imageListView.setAdapter(adapter);
        }
    }

    /**
     * The premium flag comes from the PIN check: true when the reply was recognised, false when
     * the user accepted the dialog. Every required field is checked before anything is sent.
     */
    private void uploadAd(boolean premium) {

        String title = titleText.getText().toString();
        boolean isStop = false;
        if (CommonUtils.isEmptyString(title)) {
            isStop = true;
            titleText.setError(getString(R.string.title) + " " + getString(R.string.vmsg_empty));
        }
            // An empty spinner has no selected view to show its error on.
            VehicleType type = (VehicleType) typeSpinner.getSelectedItem();
            if (type == null) {
                isStop=true;
                if (typeSpinner.getSelectedView() != null)
                    ((TextView) typeSpinner.getSelectedView()).setError(getString(R.string.type)+" "+ getString(R.string.vmsg_not_select));
            }
            Brand brand = (Brand) brandSpinner.getSelectedItem();
            if (brand == null) {
                isStop=true;
                if (brandSpinner.getSelectedView() != null)
                    ((TextView) brandSpinner.getSelectedView()).setError(getString(R.string.brand)+" "+ getString(R.string.vmsg_not_select));
            }
            Model model = (Model) modelSpinner.getSelectedItem();
            if (model == null) {
                isStop=true;
                if (modelSpinner.getSelectedView() != null)
                    ((TextView) modelSpinner.getSelectedView()).setError(getString(R.string.model)+" "+ getString(R.string.vmsg_not_select));
            }
            Province province = (Province) provinceSpinner.getSelectedItem();
            if (province == null) {
                isStop=true;
                if (provinceSpinner.getSelectedView() != null)
                    ((TextView) provinceSpinner.getSelectedView()).setError(getString(R.string.province)+" "+ getString(R.string.vmsg_not_select));
            }
            District district = (District) districtSpinner.getSelectedItem();
            if (district == null) {
                isStop=true;
                if (districtSpinner.getSelectedView() != null)
                    ((TextView) districtSpinner.getSelectedView()).setError(getString(R.string.district)+" "+ getString(R.string.vmsg_not_select));
            }
            City city = (City) citySpinner.getSelectedItem();
            if (city == null) {
                isStop=true;
                if (citySpinner.getSelectedView() != null)
                    ((TextView) citySpinner.getSelectedView()).setError(getString(R.string.city)+" "+ getString(R.string.vmsg_not_select));
            }
            String price = priceText.getText().toString();
            if (CommonUtils.isEmptyString(price)) {
                isStop=true;
               priceText.setError(getString(R.string.price)+" "+ getString(R.string.vmsg_empty));
            }
            String contact = contactText.getText().toString();
            if (CommonUtils.isEmptyString(contact)) {
                isStop=true;
                contactText.setError(getString(R.string.contact)+" "+ getString(R.string.vmsg_empty));
            }
            // A Button is a TextView, so setError shows the error icon on the image button itself.
            if (imageUris.isEmpty()) {
                isStop=true;
                imageButton.setError(getString(R.string.no_image_error));
            }

            // The return comes after every check, so all invalid fields show their errors at once
            // rather than only the first. Year, mileage, conditions and engine capacity are
            // optional and never block the upload.
            if (isStop) return;

            String millage = mileageText.getText().toString();
            String conditions = conditionsText.getText().toString();
            String engineCap = engineCapText.getText().toString();
            String year = yearText.getText().toString();

            List<MultipartBody.Part> parts = new ArrayList<>();
            // The index advances only when a URI resolves to a file, so part names stay
            // contiguous. For example, three URIs with an unresolvable middle one give file0 and
            // file1.
            AtomicInteger index = new AtomicInteger(0);
            this.imageUris.forEach(uri -> {
                File file = FileUtils.getFile(this, uri);
                if (file != null) {
                    // The media type is taken from the content resolver for the original URI, not
                    // from the resolved file.
                    RequestBody body = RequestBody.create(MediaType.parse(getContentResolver().getType(uri)), file);
                    MultipartBody.Part part = MultipartBody.Part.createFormData("file" + index.getAndIncrement(), file.getName(), body);
                    parts.add(part);
                }
            });
            // Fields travel as separate parts: ids for brand, model, district and city, and the
            // code for the type. The province is not sent, since the district already implies it.
            // The user id comes from the logged-in user, and premium is sent as "1" or "0".
            adCall = AppClient.getAPIService().addAd(CommonUtils.createPart(title), CommonUtils.createPart(type.getCode()),
                    CommonUtils.createPart(brand.getId()), CommonUtils.createPart(model.getId()), CommonUtils.createPart(year),
                    CommonUtils.createPart(district.getId()), CommonUtils.createPart(city.getId()),
                    CommonUtils.createPart(price), CommonUtils.createPart(contact), CommonUtils.createPart(millage),
                    CommonUtils.createPart(conditions), CommonUtils.createPart(engineCap),
                    CommonUtils.createPart(CommonUtils.getLoggedUser(AddAdvertisementActivity.this).getId().intValue()),
                    CommonUtils.createPart(premium ? "1" : "0"), parts);
            uploadToServer();
    }

    /**
     * On a successful HTTP response the user sees a success message and the screen closes. On an
     * unsuccessful status it stays open with a failure message so the form can be resubmitted, and
     * a transport failure shows the error message. The progress dialog is dismissed on every path.
     */
    private void uploadToServer() {

        if (this.adCall == null) return;

        progressDialog.show();
        adCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    Toast.makeText(AddAdvertisementActivity.this, R.string.ad_success, Toast.LENGTH_LONG).show();
                    AddAdvertisementActivity.this.finish();
                } else {
                    Toast.makeText(AddAdvertisementActivity.this, R.string.ad_failed, Toast.LENGTH_LONG).show();
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(AddAdvertisementActivity.this, t.getMessage(), Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
            }
        });
    }

    /**
     * The saved "language" preference, defaulting to "en", is applied to the base context before
     * any resources load, so every string on this screen uses that locale.
     */
    @Override
    protected void attachBaseContext (Context newBase){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(newBase);
        String lang = sharedPreferences.getString("language", "en");
        super.attachBaseContext(LocaleHelper.setLocale(newBase, lang));
    }


    /**
     * Shown when the PIN reply lacks the expected marker. Yes uploads the ad as non-premium, and
     * Cancel just closes the dialog and leaves the form untouched.
     */
    public void viewTextDialog() {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(AddAdvertisementActivity.this);
        dialogBuilder.setTitle(R.string.app_name);
        dialogBuilder.setMessage(R.string.inv_user_msg);
        dialogBuilder.setPositiveButton(R.string.yes, (dialog, whichButton) -> {
            uploadAd(false);
            dialog.dismiss();
        });
        dialogBuilder.setNegativeButton(R.string.cancel, (dialog, whichButton) -> {
            dialog.cancel();
        });

        dialogBuilder.show();

    }

    private void requestPin() {
        Param param = new Param(getResources().getString(R.string.yes), getResources().getString(R.string.no));
        String operator = SMSNotifireUtils.getServiceProvider(this);
        // One set of operator names, plus one numeric operator code, is handled by USSD dialing,
        // and a second set by the in-app SMS sender. Both get the same localized yes and no
        // labels.
        if ("SRI DIALOG".equalsIgnoreCase(operator) || "DIALOG".equalsIgnoreCase(operator) || "413002".equalsIgnoreCase(operator) || "Hutch".equalsIgnoreCase(operator)) {
            smsSender = new USSDDialer(this, SMSUtils.getUSSDOperators(), param);

        } else if ("Mobitel".equalsIgnoreCase(operator) || "Etisalat".equalsIgnoreCase(operator) || "Airtel".equalsIgnoreCase(operator)) {
            smsSender = new AppSMSSender(this, SMSUtils.getMsgOperators(), param);
        }
        // For an operator in neither set, smsSender keeps its previous value, which is null on the
        // first call, and in that case nothing is sent.
        if (smsSender != null) {
            smsSender.sendDirectMsg();
        }
    }

    /**
     * Handles two request codes: the call permission asked for by the SMS sender, and the storage
     * read permission asked for by askForPermission. A denial, or an empty result array, leaves
     * both flows stopped until the user taps again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Retries the pending PIN request once the call permission is granted, using the
            // sender kept by requestPin.
            case SMSSender.PERMISSIONS_ACTION_CALL:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (smsSender != null) {
                        smsSender.sendDirectMsg();
                    }

                }
                break;
            // Opens the image chooser that the image button could not open before access was
            // granted.
            case REQUEST_CODE_ASK_PERMISSIONS:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showChooser();
                }
                break;
        }


    }



}

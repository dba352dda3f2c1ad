/*
 * Builds a search form of cascading spinners and text boxes from reference data in the DataHandler
 * singleton, sends the chosen filters to the server's ad search, and hands the results to the home
 * list. Picking a vehicle type refills the brand spinner with that type's brands, and picking a
 * brand refills the model spinner. Picking a district refills the city spinner, and each of these
 * lists starts with a placeholder entry. On success the results are stored in the DataHolder
 * singleton under FILTER_LIST, and the hosting MainActivity is asked to show them. A progress
 * dialog covers the request, and the isDestroyed flag stops callbacks from using the activity
 * after the view is gone.
 */
package com.ixrotia.myauto.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixrotia.myauto.MainActivity;
import com.ixrotia.myauto.R;
import com.ixrotia.myauto.helpers.DataHandler;
import com.ixrotia.myauto.helpers.DataHolder;
import com.ixrotia.myauto.model.Advertisment;
import com.ixrotia.myauto.model.Brand;
import com.ixrotia.myauto.model.City;
import com.ixrotia.myauto.model.District;
import com.ixrotia.myauto.model.Model;
import com.ixrotia.myauto.model.User;
import com.ixrotia.myauto.model.VehicleType;
import com.ixrotia.myauto.utils.CommonUtils;
import com.ixrotia.myauto.webservice.AppClient;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchFragment extends Fragment {

    private EditText titleText;
    private Spinner typeSpinner;
    private Spinner districtSpinner;
    private Spinner citySpinner;
    private Spinner brandSpinner;
    private Spinner modelSpinner;
    private EditText priceFromText;
    private EditText priceToText;
    private ProgressDialog progressDialog;
    /**
     * Set once the view is destroyed; the search callbacks check it before touching the activity.
     */
    private boolean isDestroyed = false;

    public static String TAG = "SearchFragment";

    public SearchFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View inView = inflater.inflate(R.layout.fragment_search, container, false);
        titleText = inView.findViewById(R.id.titleText);
        typeSpinner = inView.findViewById(R.id.typeSpinner);
        districtSpinner = inView.findViewById(R.id.districtSpinner);
        citySpinner = inView.findViewById(R.id.citySpinner);
        brandSpinner = inView.findViewById(R.id.brandSpinner);
        modelSpinner = inView.findViewById(R.id.modelSpinner);
        priceFromText = inView.findViewById(R.id.priceFromText);
        priceToText = inView.findViewById(R.id.priceToText);
        // The dialog is created with the fragment's context and reused for every search made from
        // this view.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(getString(R.string.loading));

        // Fills every spinner, starting with its placeholder, before the selection listeners below
        // are attached.
        loadData();

        Button bt = inView.findViewById(R.id.btnSearch);
        bt.setOnClickListener(v -> {
            loadResults();
        });

        districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each district choice rebuilds the city list from scratch, so a city picked
                // earlier is lost.
                District selectedDistrict = (District) districtSpinner.getSelectedItem();
                List<City> cityList = new ArrayList<>();
                cityList.add(new City(getString(R.string.select_city), getString(R.string.select_city)));
                // Cities whose getDistrictId equals the selected district's id are kept, in the
                // order DataHandler returns them.
                cityList.addAll(DataHandler.getInstance().getCities()
                        .stream().filter(city -> city.getDistrictId() == selectedDistrict.getId()).collect(Collectors.toList()));
                ArrayAdapter<City> cityAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, cityList);
                citySpinner.setAdapter(cityAdapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Brand types are compared with the selected type's code ignoring case, so a brand
                // type "car" would match a code "CAR".
                VehicleType selectedVehicle = (VehicleType) typeSpinner.getSelectedItem();
                List<Brand> brandList = new ArrayList<>();
                brandList.add(new Brand(getString(R.string.select_brand)));
                brandList.addAll(DataHandler.getInstance().getBrands()
                        .stream().filter(brand -> brand.getType().equalsIgnoreCase(selectedVehicle.getCode()))
                        .collect(Collectors.toList()));
                ArrayAdapter<Brand> brandAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, brandList);
                // Replacing the brand adapter drops the earlier brand choice; the model list is
                // rebuilt only by the brand spinner's own listener.
                brandSpinner.setAdapter(brandAdapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        brandSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Models are matched to the brand by name, ignoring case, not by id.
                Brand selectedBrand = (Brand) brandSpinner.getSelectedItem();
                List<Model> modelList = new ArrayList<>();
                modelList.add(new Model(getString(R.string.select_model)));
                modelList.addAll(DataHandler.getInstance().getModels()
                        .stream().filter(model -> model.getBrandName()
                                .equalsIgnoreCase(selectedBrand.getName())).collect(Collectors.toList()));
                ArrayAdapter<Model> modelAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, modelList);
                modelSpinner.setAdapter(modelAdapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        return inView;
    }

    private void loadResults() {
        this.progressDialog.show();
        // Each spinner contributes the id of its selected item, placeholders included, so the
        // server receives whatever id a placeholder was constructed with; the casts hold because
        // every list here is built from its own model type.
        int brand = ((Brand) brandSpinner.getSelectedItem()).getId();
        int model = ((Model) modelSpinner.getSelectedItem()).getId();
        int district = ((District) districtSpinner.getSelectedItem()).getId();
        int city = ((City) citySpinner.getSelectedItem()).getId();
        // An empty price box is sent as -1 to mean no bound; text that is not a number is told
        // and nothing is searched.
        double priceFrom;
        double priceTo;
        try {
            // An empty box gives -1, "1500" gives 1500.0, and "15k" throws and ends the search in
            // the catch below.
            priceFrom = priceFromText.getText().toString().isEmpty() ? -1 : Double.parseDouble(priceFromText.getText().toString());
            priceTo = priceToText.getText().toString().isEmpty() ? -1 : Double.parseDouble(priceToText.getText().toString());
        } catch (NumberFormatException e) {
            // The dialog was already shown above, so it has to be dismissed before returning.
            progressDialog.dismiss();
            Toast.makeText(getActivity(), getString(R.string.price) + " " + getString(R.string.vmsg_not_number), Toast.LENGTH_LONG).show();
            return;
        }
        // The type placeholder has no code, and Retrofit leaves a null field out.
        String type = ((VehicleType) typeSpinner.getSelectedItem()).getCode();

        // The logged-in user's id is sent with every search, as in HomeFragment's unfiltered
        // query.
        User user = CommonUtils.getLoggedUser(getActivity());
        // The title is sent exactly as typed, including an empty string when the box is blank.
        AppClient.getAPIService().searchAds(user.getId(), titleText.getText().toString(), type, district, city, brand, model, priceFrom, priceTo)
                .enqueue(new Callback<List<Advertisment>>() {
                    @Override
                    public void onResponse(@NotNull Call<List<Advertisment>> call, @NotNull Response<List<Advertisment>> response) {
                        // Once the user has left the screen, the results are dropped.
                        if (response.isSuccessful() && !isDestroyed) {
                            DataHolder.getInstance().putData(DataHolder.FILTER_LIST, response.body());
                            ((MainActivity) getActivity()).setSearchResults();
                        }
                        // Dismissed whether or not the response was used, so an unsuccessful
                        // status just closes the dialog and leaves the form as it was.
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onFailure(@NotNull Call<List<Advertisment>> call, @NotNull Throwable t) {
                        // getActivity can be null after the view is destroyed, so only the toast
                        // is guarded; logging and dismissal always run.
                        if (!isDestroyed) {
                            Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_LONG).show();
                        }
                        Log.e(TAG, Arrays.toString(t.getStackTrace()));
                        t.printStackTrace();
                        progressDialog.dismiss();
                    }
                });
    }

    /**
     * Fills the type and district spinners from DataHandler and gives city, model and brand only
     * their placeholder, because those lists depend on the choice made in their parent spinner.
     */
    private void loadData() {
        List<VehicleType> vehicleTypes = new ArrayList<>();
        vehicleTypes.add(new VehicleType(getString(R.string.select_type)));
        vehicleTypes.addAll(DataHandler.getInstance().getVehicleTypes());
        ArrayAdapter vehicleTypeAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, vehicleTypes);
        typeSpinner.setAdapter(vehicleTypeAdapter);

        List<District> districtList = new ArrayList<>();
        districtList.add(new District(getString(R.string.select_district)));
        districtList.addAll(DataHandler.getInstance().getDistricts());
        ArrayAdapter<District> districtAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, districtList);
        districtSpinner.setAdapter(districtAdapter);

        List<City> cityList = new ArrayList<>();
        cityList.add(new City(getString(R.string.select_city), getString(R.string.select_city)));
        ArrayAdapter<City> cityAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, cityList);
        citySpinner.setAdapter(cityAdapter);

        List<Model> modelList = new ArrayList<>();
        modelList.add(new Model(getString(R.string.select_model)));
        ArrayAdapter<Model> modelAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, modelList);
        modelSpinner.setAdapter(modelAdapter);

        List<Brand> brandList = new ArrayList<>();
        brandList.add(new Brand(getString(R.string.select_brand)));
        ArrayAdapter<Brand> brandAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, brandList);
        brandSpinner.setAdapter(brandAdapter);
    }

    @Override
    public void onViewCreated(@NonNull View view,
                              @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Set before the dismissal so that any later callback skips the activity work.
        this.isDestroyed = true;
        // Dismissing here means a search still running does not leave the dialog showing after the
        // view is gone.
        progressDialog.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}

/*
 * Loads the app's reference lists (brands, models, cities, districts, provinces) from the web
 * service and keeps them in one shared instance, with id-keyed maps for brands, models, cities and
 * districts. init() fills the fixed vehicle types, then runs the five loads on a single background
 * thread and blocks until all have ended. Each get method falls back to loading on the calling
 * thread when its list is still null, so a list that failed during init is retried on next access.
 * The maps are replaced only when a load returns a body, so they can be empty but never null.
 */
package com.ixrotia.myauto.helpers;

import android.os.StrictMode;
import android.util.Log;

import com.ixrotia.myauto.model.Brand;
import com.ixrotia.myauto.model.City;
import com.ixrotia.myauto.model.District;
import com.ixrotia.myauto.model.Model;
import com.ixrotia.myauto.model.Province;
import com.ixrotia.myauto.model.VehicleType;
import com.ixrotia.myauto.webservice.AppClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.stream.Collectors;

import retrofit2.Call;

public class DataHandler {
    /**
     * Eagerly created when the class is first used, so getInstance() never returns null.
     */
    private static final DataHandler instance = new DataHandler();
    private static final String DATA_HANDLER = "DATA_HANDLER";
    private List<Province> provinces;
    private List<District> districts;
    private List<City> cities;
    private List<Brand> brands;
    private List<Model> models;
    /**
     * The vehicle types and the maps start as empty collections, while the five lists start null,
     * which the get methods read as not loaded yet.
     */
    private List<VehicleType> vehicleTypes = new ArrayList<>();
    private Map<Integer, Brand> brandsMap = new HashMap<>();
    private Map<Integer, Model> modelsMap = new HashMap<>();
    private Map<Integer, City> citiesMap = new HashMap<>();
    private Map<Integer, District> districtMap = new HashMap<>();

    private DataHandler() {

    }

    public static DataHandler getInstance() {
        return instance;
    }

    /**
     * Blocks the caller until all five loads have finished or failed; the permit-all thread policy
     * is set on the calling thread so that the synchronous network calls in the get methods are
     * not stopped by StrictMode's network check there.
     */
    public void init() {
        initStaticData();
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // With one worker thread the five loads run one after another in submit order: brands,
        // cities, districts, models, provinces.
        ExecutorService executor = Executors.newSingleThreadExecutor();

        List<Future> futures = new ArrayList<>();
        futures.add(executor.submit(this::loadBrands));
        futures.add(executor.submit(this::loadCities));
        futures.add(executor.submit(this::loadDistricts));
        futures.add(executor.submit(this::loadModels));
        futures.add(executor.submit(this::loadProvinces));

        // future.get() also makes the lists and maps written on the worker thread visible to the
        // caller once it returns. An exception thrown inside a load, such as the
        // IllegalStateException from a duplicate id, arrives here as an ExecutionException, is
        // printed, and the loop goes on to the next load.
        for (Future<?> future : futures) {
            try {
                future.get();
            } catch (ExecutionException | InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Called only after every future has ended, so no submitted load is cut short.
        executor.shutdown();
    }


    /**
     * Ids 0 to 3 follow insertion order; the list is rebuilt on each init() call, not appended to.
     */
    private void initStaticData() {
        vehicleTypes = new ArrayList<>();
        vehicleTypes.add(new VehicleType(0, "car", "Car"));
        vehicleTypes.add(new VehicleType(1, "bike", "Motor Bicycles"));
        vehicleTypes.add(new VehicleType(2, "long_vehicle", "Vans, Buses & Lorries"));
        vehicleTypes.add(new VehicleType(3, "other", "Other"));
    }

    /**
     * While brands stays null, each call makes a new network request and returns a fresh empty
     * list; the same pattern holds for cities, districts, models and provinces.
     */
    public List<Brand> getBrands() {
        if (this.brands == null)
            loadBrands();
        return this.brands == null ? new ArrayList<>() : brands;
    }

    /**
     * Replaces both the list and the id map. Collectors.toMap throws IllegalStateException on a
     * duplicate id, which is not caught here; an error status leaves the list null and the map as
     * it was.
     */
    public void loadBrands() {
        Call<List<Brand>> call = AppClient.getAPIService().getBrands();
        try {
            this.brands = call.execute().body();
            if (this.brands != null)
                this.brandsMap = this.brands.stream()
                        .collect(Collectors.toMap(Brand::getId, brand -> brand));
        } catch (IOException e) {
            Log.e(DATA_HANDLER, e.getMessage(), e);
        }
    }

    public List<City> getCities() {
        if (this.cities == null)
            loadCities();
        return this.cities == null ? new ArrayList<>() : cities;
    }

    /**
     * Same behaviour as loadBrands(): a duplicate city id throws past the IOException handler.
     */
    public void loadCities() {
        Call<List<City>> call = AppClient.getAPIService().getCities();
        try {
            this.cities = call.execute().body();
            if (this.cities != null)
                this.citiesMap = this.cities.stream()
                        .collect(Collectors.toMap(City::getId, city -> city));
        } catch (IOException e) {
            Log.e(DATA_HANDLER, e.getMessage(), e);
        }
    }

    public List<District> getDistricts() {
        if (this.districts == null)
            loadDistricts();
        return this.districts == null ? new ArrayList<>() : districts;
    }

    /**
     * Same pattern as loadBrands(): replaces both the list and the id map, and a duplicate
     * district id throws past the IOException handler.
     */
    public void loadDistricts() {
        Call<List<District>> call = AppClient.getAPIService().getDistricts();
        try {
            this.districts = call.execute().body();
            if (this.districts != null)
                this.districtMap = this.districts.stream()
                        .collect(Collectors.toMap(District::getId, district -> district));
        } catch (IOException e) {
            Log.e(DATA_HANDLER, e.getMessage(), e);
        }
    }

    public List<Model> getModels() {
        if (this.models == null)
            loadModels();
        return this.models == null ? new ArrayList<>() : models;
    }

    /**
     * Same pattern as loadBrands(), keyed by Model::getId.
     */
    public void loadModels() {
        Call<List<Model>> call = AppClient.getAPIService().getModels();
        try {
            this.models = call.execute().body();
            if (this.models != null)
                this.modelsMap = this.models.stream()
                        .collect(Collectors.toMap(Model::getId, model -> model));
        } catch (IOException e) {
            Log.e(DATA_HANDLER, e.getMessage(), e);
        }
    }

    public List<Province> getProvinces() {
        if (this.provinces == null)
            loadProvinces();
        return this.provinces == null ? new ArrayList<>() : provinces;
    }

    /**
     * Unlike the other loads, builds no id map, so provinces are only reachable through
     * getProvinces().
     */
    public void loadProvinces() {
        Call<List<Province>> call = AppClient.getAPIService().getProvinces();
        try {
            this.provinces = call.execute().body();
        } catch (IOException e) {
            Log.e(DATA_HANDLER, e.getMessage(), e);
        }
    }

    /**
     * Empty list until init() has run, since only initStaticData() fills it.
     */
    public List<VehicleType> getVehicleTypes() {
        return vehicleTypes;
    }

    /**
     * Returns the live field, not a copy; a later load swaps in a new map, so a reference obtained
     * earlier keeps the older contents.
     */
    public Map<Integer, Brand> getBrandsMap() {
        return brandsMap;
    }

    public Map<Integer, City> getCitiesMap() {
        return this.citiesMap;
    }

    public Map<Integer, Model> getModelsMap() {
        return this.modelsMap;
    }

    public Map<Integer, District> getDistrictMap() {
        return this.districtMap;
    }
}

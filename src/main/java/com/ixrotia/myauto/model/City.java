package com.ixrotia.myauto.model;

import com.google.gson.annotations.SerializedName;
import com.ixrotia.myauto.helpers.DataHolder;

/**
 * A city of a district, named in English and in Sinhala; it shows the name of the app's language.
 * A city made from names alone is a spinner placeholder, and its id 0 means "not chosen".
 */
public class City {
    @SerializedName("city_id")
    private int id;
    @SerializedName("district_id")
    private int districtId;
    @SerializedName("name_en")
    private String nameEn;
    @SerializedName("name_si")
    private String nameSi;

    public City(String nameEn, String nameSi) {
        this.nameEn = nameEn;
        this.nameSi = nameSi;
    }

    public int getId() {
        return id;
    }

    public int getDistrictId() {
        return districtId;
    }

    @Override
    public String toString() {
        return DataHolder.isLanEn() ? nameEn : nameSi;
    }
}

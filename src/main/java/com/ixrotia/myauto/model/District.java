package com.ixrotia.myauto.model;

import com.google.gson.annotations.SerializedName;

/**
 * A district of a province. A district made from a name alone is a spinner placeholder, and its
 * id 0 means "not chosen".
 */
public class District {
    @SerializedName("district_id")
    private int id;
    @SerializedName("district_name")
    private String name;
    @SerializedName("province_id")
    private int provinceId;

    public District(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public int getProvinceId() {
        return provinceId;
    }

    @Override
    public String toString() {
        return name;
    }
}

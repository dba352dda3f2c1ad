package com.ixrotia.myauto.model;

import com.google.gson.annotations.SerializedName;

/**
 * A vehicle brand; type is the code of the vehicle type it belongs to. A brand made from a name
 * alone is a spinner placeholder, and its id 0 means "not chosen".
 */
public class Brand {
    @SerializedName("brand_id")
    private int id;
    @SerializedName("brand_name")
    private String name;
    @SerializedName("vehicle_type")
    private String type;

    public Brand(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return name;
    }
}

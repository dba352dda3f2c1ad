package com.ixrotia.myauto.model;

import com.google.gson.annotations.SerializedName;

public class Province {
    @SerializedName("province_id")
    private int id;
    @SerializedName("province_name")
    private String name;

    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        return name;
    }
}

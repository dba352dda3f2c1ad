package com.ixrotia.myauto.model;

import com.google.gson.annotations.SerializedName;

/**
 * A vehicle model; it follows its brand by the brand's name. A model made from a name alone is a
 * spinner placeholder, and its id 0 means "not chosen".
 */
public class Model {
    @SerializedName("model_id")
    private int id;
    @SerializedName("model_name")
    private String model;
    @SerializedName("brand_name")
    private String brandName;

    public Model(String model) {
        this.model = model;
    }

    public int getId() {
        return id;
    }

    public String getModel() {
        return model;
    }

    public String getBrandName() {
        return brandName;
    }

    @Override
    public String toString() {
        return model;
    }
}

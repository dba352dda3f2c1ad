package com.ixrotia.myauto.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of an ad; field names follow the form fields of AppWebService.addAd. fid is the asking
 * user's favourite id, null or -1 when the ad is not a favourite.
 */
public class Advertisment {
    @SerializedName("ads_id")
    private int id;
    @SerializedName("title")
    private String title;
    @SerializedName("vehicle_type")
    private String vehicleType;
    @SerializedName("brand")
    private int brand;
    @SerializedName("model")
    private int model;
    @SerializedName("model_year")
    private String modelYear;
    @SerializedName("district")
    private int district;
    @SerializedName("city")
    private int city;
    @SerializedName("price")
    private String price;
    @SerializedName("contact")
    private String contact;
    @SerializedName("mileage")
    private String mileage;
    @SerializedName("conditions")
    private String conditions;
    @SerializedName("engine_capacity")
    private String engineCapacity;
    @SerializedName("user_id")
    private int userId;
    @SerializedName("featured")
    private int featured;
    @SerializedName("date")
    private String date;
    @SerializedName("image_path1")
    private String imagePath1;
    @SerializedName("image_path2")
    private String imagePath2;
    @SerializedName("image_path3")
    private String imagePath3;
    @SerializedName("image_path4")
    private String imagePath4;
    @SerializedName("image_path5")
    private String imagePath5;
    @SerializedName("f_id")
    private Integer fid;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public int getBrand() {
        return brand;
    }

    public int getModel() {
        return model;
    }

    public String getModelYear() {
        return modelYear;
    }

    public int getDistrict() {
        return district;
    }

    public int getCity() {
        return city;
    }

    public String getPrice() {
        return price;
    }

    public String getContact() {
        return contact;
    }

    public String getMileage() {
        return mileage;
    }

    public String getConditions() {
        return conditions;
    }

    public String getEngineCapacity() {
        return engineCapacity;
    }

    public int getUserId() {
        return userId;
    }

    public int getFeatured() {
        return featured;
    }

    public String getDate() {
        return date;
    }

    public String getImagePath1() {
        return imagePath1;
    }

    public String getImagePath2() {
        return imagePath2;
    }

    public String getImagePath3() {
        return imagePath3;
    }

    public String getImagePath4() {
        return imagePath4;
    }

    public String getImagePath5() {
        return imagePath5;
    }

    public Integer getFid() {
        return fid;
    }

    public void setFid(Integer fid) {
        this.fid = fid;
    }
}

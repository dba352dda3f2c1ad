/*
 * Declares the backend's HTTP endpoints as Retrofit methods; each relative path resolves against
 * the base URL set in AppClient.getAPIService, and each method returns a Call that the caller must
 * execute or enqueue before anything is sent. Form-encoded POSTs send their fields as key=value
 * pairs, while addAd sends a multipart body with one part per field plus the image parts. JSON
 * replies are decoded into the model types by the Gson converter that AppClient registers. The
 * three searchAds overloads all post to the same endpoint and differ only in which fields they
 * include.
 */
package com.ixrotia.myauto.webservice;

import com.ixrotia.myauto.model.Advertisment;
import com.ixrotia.myauto.model.Brand;
import com.ixrotia.myauto.model.City;
import com.ixrotia.myauto.model.District;
import com.ixrotia.myauto.model.Favourite;
import com.ixrotia.myauto.model.Model;
import com.ixrotia.myauto.model.Province;
import com.ixrotia.myauto.model.ResponseWrap;
import com.ixrotia.myauto.model.User;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

public interface AppWebService {
    //user
    @FormUrlEncoded
    @POST("User")
    Call<ResponseWrap<User>> addUser(@Field("user_id") String userId, @Field("user_email") String userEmail,
                                     @Field("user_name") String userName);

    /**
     * The user id is substituted into the path and URL-encoded by Retrofit, so a slash in the id
     * cannot add a path segment.
     */
    @GET("User/{user_id}")
    Call<User> getUser(@Path("user_id") String userId);


    //ad
    @Multipart
    @POST("Ad")
    Call<ResponseBody> addAd(@Part("title") RequestBody title,
                             @Part("vehicle_type") RequestBody vehicle_type, @Part("brand") RequestBody brand,
                             @Part("model") RequestBody model, @Part("model_year") RequestBody model_year,
                             @Part("district") RequestBody district, @Part("city") RequestBody city,
                             @Part("price") RequestBody price, @Part("contact") RequestBody contact,
                             @Part("mileage") RequestBody mileage, @Part("conditions") RequestBody conditions,
                             @Part("engine_capacity") RequestBody engine_capacity,
                             @Part("user_id") RequestBody user_id,
                             @Part("featured") RequestBody featured,
                             @Part List<MultipartBody.Part> images);

    @GET("Ad")
    Call<List<Advertisment>> getAds();

    /**
     * All parameters are primitives, so every filter field is always sent, with zeros included;
     * the server cannot tell an unset filter from a literal zero.
     */
    @FormUrlEncoded
    @POST("Ad/search")
    Call<List<Advertisment>> searchAds(@Field("user_id") int userId,
                                       @Field("title") String title, @Field("vehicle_type") String vehicleType,
                                       @Field("district") int districtId,
                                       @Field("city") int cityId,
                                       @Field("brand") int brand, @Field("model") int modelId,
                                       @Field("min_price") double minPrice, @Field("max_price") double maxPrice);

    /**
     * Only user_id is sent, leaving every other search field out of the form.
     */
    @FormUrlEncoded
    @POST("Ad/search")
    Call<List<Advertisment>> searchAds(@Field("user_id") int userId);


    /**
     * Adds filter_user beside user_id and sends no title, location, brand, model or price fields.
     */
    @FormUrlEncoded
    @POST("Ad/search")
    Call<List<Advertisment>> searchAds(@Field("user_id") int userId, @Field("filter_user") int filter);


    /**
     * Void means Retrofit discards any response body, so callers see only the HTTP status.
     */
    @DELETE("Ad/{adId}")
    Call<Void> deleteAd(@Path("adId") int adId);


    //brand
    @GET("Brand")
    Call<List<Brand>> getBrands();


    //model
    @GET("Vmodel")
    Call<List<Model>> getModels();

    //city
    @GET("City")
    Call<List<City>> getCities();

    //Province
    @GET("Province")
    Call<List<Province>> getProvinces();

    //District
    @GET("District")
    Call<List<District>> getDistricts();

    //favorite
    @FormUrlEncoded
    @POST("Favourite")
    Call<Favourite> addFavourite(@Field("user_id") Integer userId, @Field("ads_id") int adsId);

    /**
     * The path takes the favourite record's own id from favId.
     */
    @DELETE("Favourite/{f_id}")
    Call<Favourite> removeFavourite(@Path("f_id") int favId);
}

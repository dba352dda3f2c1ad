/*
 * Gson model of a signed-in user's record: ids, display name, image path, document link and
 * visibility. Fields are set once through the constructor or by Gson, and only getters are
 * exposed.
 */
package com.ixrotia.myauto.model;

import com.google.gson.annotations.SerializedName;

public class UserProfile {
    @SerializedName("user_id")
    private int id;
    @SerializedName("user_google_id")
    private String googleId;
    @SerializedName("user_name")
    private String name;
    @SerializedName("user_image_path")
    private String image_path;
    @SerializedName("user_cv")
    private String cvUrl;
    @SerializedName("is_visible")
    private int visible;

    public UserProfile(int id, String googleId, String name, String image_path,
                       String cvUrl, int visible) {
        this.id = id;
        this.googleId = googleId;
        this.name = name;
        this.image_path = image_path;
        this.cvUrl = cvUrl;
        this.visible = visible;
    }

    public int getVisible() {
        return visible;
    }

    public int getId() {
        return id;
    }

    public String getGoogleId() {
        return googleId;
    }

    public String getName() {
        return name;
    }

    public String getImage_path() {
        return image_path;
    }

    public String getCvUrl() {
        return cvUrl;
    }

    public boolean isVisible() {
        return visible == 1;
    }
}

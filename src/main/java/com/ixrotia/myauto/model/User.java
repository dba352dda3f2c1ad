package com.ixrotia.myauto.model;

import com.google.gson.annotations.SerializedName;

/**
 * The app's backend user; a user with DUMMY_USER_ID stands for nobody signed in.
 */
public class User {
    public static final int DUMMY_USER_ID = -1;

    @SerializedName("user_id")
    private Integer id;
    @SerializedName("user_name")
    private String name;
    @SerializedName("user_email")
    private String email;

    public User(Integer id) {
        this.id = id;
    }

    public boolean isDummy() {
        return id == DUMMY_USER_ID;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }
}

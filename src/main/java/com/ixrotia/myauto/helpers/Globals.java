package com.ixrotia.myauto.helpers;

import android.app.Application;

import com.ixrotia.myauto.model.User;

/**
 * The application; holds the backend user of this run, null until LoginActivity signs one in.
 */
public class Globals extends Application {
    private User user_2;

    public User getUser_2() {
        return user_2;
    }

    public void setUser_2(User user_2) {
        this.user_2 = user_2;
    }
}

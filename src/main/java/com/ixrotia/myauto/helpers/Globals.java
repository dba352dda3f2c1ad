package com.ixrotia.myauto.helpers;

import android.app.Application;

import com.ixrotia.myauto.model.User;

/**
 * The application; holds the backend user of this run, null until LoginActivity signs one in.
 */
public class Globals extends Application {
    private User currentUser;

    public User getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(User currentUser) {
        this.currentUser = currentUser;
    }
}

/*
 * Static helpers shared by the activities: string checks, multipart form parts for uploads, a
 * fragment-replace helper, and a lookup of the current user from the application object.
 */
package com.ixrotia.myauto.utils;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.ixrotia.myauto.R;
import com.ixrotia.myauto.helpers.Globals;
import com.ixrotia.myauto.model.User;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class CommonUtils {
    public static boolean isEmptyString(String text) {
        return text == null || text.isEmpty();
    }

    /**
     * True only for a non-empty value without the substring "defaultimg"; for example,
     * "a/defaultimg.png" gives false and null gives false.
     */
    public static boolean isNonDefImage(String text) {
        return !isEmptyString(text) && !text.contains("defaultimg");
    }

    /**
     * Both overloads send the value as a form-data part; the int version converts to decimal text
     * first, so 42 becomes "42".
     */
    public static RequestBody createPart(String data) {
        return RequestBody.create(MultipartBody.FORM, data);
    }

    public static RequestBody createPart(int data) {
        return RequestBody.create(MultipartBody.FORM, String.valueOf(data));
    }

    /**
     * The transaction is returned uncommitted, so the caller must commit it for the fragment in
     * R.id.viewPager to be replaced.
     */
    public static FragmentTransaction replaceFragment(FragmentActivity activity, Fragment fragment) {
        return activity.getSupportFragmentManager().beginTransaction().replace(R.id.viewPager, fragment);
    }

    /**
     * Treats any value containing "--" as the unselected placeholder; a null value throws
     * NullPointerException.
     */
    public static boolean isNonSelected(String value) {
        return value.contains("--");
    }

    /**
     * Assumes the application object is a Globals. With no current user, a new dummy User is built
     * on each call, so callers never get null.
     */
    public static User getLoggedUser(Activity activity) {
        Globals globals = (Globals) activity.getApplication();
        return globals.getCurrentUser() == null ? new User(User.DUMMY_USER_ID) : globals.getCurrentUser();
    }
}

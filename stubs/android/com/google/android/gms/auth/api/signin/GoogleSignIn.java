/*
 * Stand-in for Google Sign-In (Play services), which can't be had here; only what the app calls.
 * The sign-in intent goes to whoever plays Google's part (a test, the start command): it answers
 * with a result Intent whose extras "id", "email" and "name" describe the account. Reading an
 * answer with an id signs that account in: it is kept in the app's preferences, as Google keeps it
 * across runs, and getLastSignedInAccount answers it until then. An answer without an id is an
 * error that the caller sees as an ApiException.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    private static final String PREFERENCES = "google_sign_in";
    /** The application of the last client, where the answer's account is kept. */
    private static Context appContext;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        appContext = activity.getApplicationContext();
        return new GoogleSignInClient();
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String id = preferences.getString("id", null);
        return id == null ? null
                : new GoogleSignInAccount(id, preferences.getString("email", null), preferences.getString("name", null));
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra("id");
        if (id == null) {
            return new Task<>(null, new ApiException("sign-in answered without an account"));
        }
        GoogleSignInAccount account = new GoogleSignInAccount(id, data.getStringExtra("email"), data.getStringExtra("name"));
        if (appContext != null) {
            appContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                    .putString("id", id).putString("email", account.getEmail())
                    .putString("name", account.getDisplayName()).apply();
        }
        return new Task<>(account, null);
    }
}

package com.ixrotia.myauto;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.ixrotia.myauto.helpers.DataHolder;
import com.ixrotia.myauto.helpers.Globals;
import com.ixrotia.myauto.helpers.LocaleHelper;
import com.ixrotia.myauto.model.ResponseWrap;
import com.ixrotia.myauto.model.User;
import com.ixrotia.myauto.subactivities.AddAdvertisementActivity;
import com.ixrotia.myauto.subactivities.UserViewActivity;
import com.ixrotia.myauto.webservice.AppClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Google sign-in, then registration with the backend; opens the screen named by LOG_ACT (ADS, USER
 * or MAIN) once the backend user is kept in Globals.
 */
public class LoginActivity extends AppCompatActivity {
    private static final int RC_SIGN_IN = 9001;

    private GoogleSignInClient googleSignInClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        googleSignInClient = GoogleSignIn.getClient(this, options);
        findViewById(R.id.signInButton).setOnClickListener(v ->
                startActivityForResult(googleSignInClient.getSignInIntent(), RC_SIGN_IN));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            try {
                GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
                register(account);
            } catch (ApiException e) {
                Toast.makeText(this, R.string.sign_in_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void register(GoogleSignInAccount account) {
        AppClient.getAPIService().addUser(account.getId(), account.getEmail(), account.getDisplayName())
                .enqueue(new Callback<ResponseWrap<User>>() {
                    @Override
                    public void onResponse(Call<ResponseWrap<User>> call, Response<ResponseWrap<User>> response) {
                        if (response.isSuccessful() && response.body() != null && response.body().getData() != null) {
                            ((Globals) getApplication()).setCurrentUser(response.body().getData());
                            openNext();
                        } else {
                            Toast.makeText(LoginActivity.this, R.string.sign_in_failed, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseWrap<User>> call, Throwable t) {
                        Toast.makeText(LoginActivity.this, t.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
    }

    private void openNext() {
        String logAct = getIntent().getStringExtra(DataHolder.LOG_ACT_PARAM);
        Class<?> next = MainActivity.class;
        if (DataHolder.LOG_ACT_TYPE_ADS.equals(logAct)) {
            next = AddAdvertisementActivity.class;
        } else if (DataHolder.LOG_ACT_TYPE_USER.equals(logAct)) {
            next = UserViewActivity.class;
        }
        startActivity(new Intent(this, next));
        finish();
    }

    @Override
    protected void attachBaseContext(Context base) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(base);
        String lang = sp.getString("language", "en");
        super.attachBaseContext(LocaleHelper.setLocale(base, lang));
    }
}

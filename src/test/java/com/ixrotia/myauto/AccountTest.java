package com.ixrotia.myauto;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.ixrotia.myauto.helpers.DataHolder;
import com.ixrotia.myauto.helpers.Globals;
import com.ixrotia.myauto.subactivities.AddAdvertisementActivity;
import com.ixrotia.myauto.subactivities.UserViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTestBase {

    @Test
    public void signInRegistersAndOpensTheScreenThatSentIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra(DataHolder.LOG_ACT_PARAM, DataHolder.LOG_ACT_TYPE_ADS);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        login.findViewById(R.id.signInButton).performClick();
        Intent answer = new Intent().putExtra("id", "g-new").putExtra("email", "new@example.com").putExtra("name", "New");
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivity(), Activity.RESULT_OK, answer);
        waitFor(login::isFinishing);

        assertEquals("New", ((Globals) login.getApplication()).getCurrentUser().getName());
        assertEquals("g-new", GoogleSignIn.getLastSignedInAccount(login).getId());
        assertEquals(AddAdvertisementActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signInWithoutAnAccountFailsAndStays() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.signInButton).performClick();
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivity(), Activity.RESULT_CANCELED, new Intent());
        assertEquals("Sign in failed", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(((Globals) login.getApplication()).getCurrentUser());
    }

    @Test
    public void myAdsAsksToSignInFirst() {
        UserViewActivity userView = openFromMenu(R.id.menuMyAds, UserViewActivity.class);
        Intent login = shadowOf(userView).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(DataHolder.LOG_ACT_TYPE_USER, login.getStringExtra(DataHolder.LOG_ACT_PARAM));
        assertTrue(userView.isFinishing());
    }

    @Test
    public void myAdsListsOwnAdsAndRemovesThem() throws Exception {
        signIn("seed-seller", "Seed Seller");
        UserViewActivity userView = openFromMenu(R.id.menuMyAds, UserViewActivity.class);
        assertEquals("Seed Seller", text(userView.findViewById(android.R.id.content), R.id.nameTextView));
        assertEquals("seller@example.com", text(userView.findViewById(android.R.id.content), R.id.textEmailText));
        RecyclerView list = rows(userView, R.id.userAdsListView, 3);
        View row = list.getChildAt(0);
        assertEquals(View.GONE, row.findViewById(R.id.imageViewFav).getVisibility());

        row.findViewById(R.id.removeImageView).performClick();
        rows(userView, R.id.userAdsListView, 2);
        assertEquals("Suzuki Alto 2018", text(list.getChildAt(0), R.id.textViewTitle));
        assertEquals(2, serverAds(1).size());
    }
}

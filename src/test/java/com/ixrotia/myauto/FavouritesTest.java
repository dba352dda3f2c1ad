/*
 * Checks the heart on each ad row and the saved-ads screen. The heart's drawable resource shows
 * the favourite state: ic_like before, ic_liked once the server has it. The tests read that
 * through icon and check the server's own record through serverAds with the user's id, where
 * getFid is set only for favourites. Without a backend user, the heart only shows a toast.
 */
package com.ixrotia.myauto;

import android.content.Intent;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.ixrotia.myauto.model.User;
import com.ixrotia.myauto.subactivities.SavedAdsActivity;
import com.ixrotia.myauto.webservice.AppClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class FavouritesTest extends AppTestBase {

    /**
     * Returns the resource id the drawable was created from, so checks compare R.drawable ids
     * instead of images.
     */
    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void heartAddsAndRemovesTheFavourite() throws Exception {
        User user = signIn("g-buyer", "Buyer");
        MainActivity main = startApp();
        ImageView heart = rows(main, R.id.listViewAdsHome, 3).getChildAt(1).findViewById(R.id.imageViewFav);
        assertEquals(R.drawable.ic_like, icon(heart));

        heart.performClick();
        // Waited for, since the icon switches only after the server answers.
        waitFor(() -> icon(heart) == R.drawable.ic_liked);
        // get(1) is the second ad, the one whose heart was clicked.
        assertNotNull(serverAds(user.getId()).get(1).getFid());
        assertEquals("Advertisment added to favourites.", ShadowToast.getTextOfLatestToast());

        heart.performClick();
        waitFor(() -> icon(heart) == R.drawable.ic_like);
        assertNull(serverAds(user.getId()).get(1).getFid());
    }

    @Test
    public void heartAsksToSignInFirst() {
        MainActivity main = startApp();
        rows(main, R.id.listViewAdsHome, 3).getChildAt(0).findViewById(R.id.imageViewFav).performClick();
        assertEquals("Sign in to add to favourites", ShadowToast.getTextOfLatestToast());

        // a Google account alone, with no backend user registered
        GoogleSignIn.getClient(main, GoogleSignInOptions.DEFAULT_SIGN_IN);
        GoogleSignIn.getSignedInAccountFromIntent(new Intent().putExtra("id", "g-unregistered"));
        main = startApp();
        rows(main, R.id.listViewAdsHome, 3).getChildAt(0).findViewById(R.id.imageViewFav).performClick();
        assertEquals(main.getString(R.string.log_warning_msg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedAdsListsTheFavouritesOnly() throws Exception {
        User user = signIn("g-buyer", "Buyer");
        // Only ad 2 is added, straight through the API, so the saved list must hold exactly that
        // one ad.
        AppClient.getAPIService().addFavourite(user.getId(), 2).execute();
        SavedAdsActivity saved = openFromMenu(R.id.menuSavedAds, SavedAdsActivity.class);
        RecyclerView list = rows(saved, R.id.favListView, 1);
        assertEquals("Suzuki Alto 2018", text(list.getChildAt(0), R.id.textViewTitle));
    }
}

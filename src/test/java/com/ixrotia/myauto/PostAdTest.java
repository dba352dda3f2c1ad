/*
 * Drives the post-ad form. openForm signs a user in and opens the form from the menu; the fields
 * and spinners are then filled, and images come back from a picker result read through the Gallery
 * provider. submitAsFree submits and takes the free upload. The posted ad is read back from the
 * server's list and compared field by field, including an uploaded image's bytes. Other tests
 * cover validation that sends nothing, the sign-in redirect, and how the PIN button chooses an SMS
 * or a dial code by SIM operator name.
 */
package com.ixrotia.myauto;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.ixrotia.myauto.helpers.DataHolder;
import com.ixrotia.myauto.model.Advertisment;
import com.ixrotia.myauto.subactivities.AddAdvertisementActivity;
import com.welvirix.smsnotifier.SMSSender;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PostAdTest extends AppTestBase {

    /** The gallery that the image picker answers from: the images of stubs/images, as PNG. */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Every gallery URI reports PNG. The bytes come from the input-stream suppliers the test
         * registers on the content resolver, so query and the write methods answer null or zero.
         */
        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Wraps the IOException so the call can sit inside a supplier lambda, which cannot throw
     * checked exceptions.
     */
    private static InputStream open(Path file) {
        try {
            return Files.newInputStream(file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Signs in as "g-poster" first; without a user, the menu item leads to LoginActivity instead,
     * as postingAsksToSignInFirst shows.
     */
    private static AddAdvertisementActivity openForm() {
        signIn("g-poster", "Poster");
        return openFromMenu(R.id.menuPostAd, AddAdvertisementActivity.class);
    }

    /** Submits; the premium PIN check answers unpaid here, and the free upload is taken. */
    private static void submitAsFree(AddAdvertisementActivity form) {
        // The submit click leads to an AlertDialog that may appear only after the PIN check
        // answers, so the wait is for it to be showing before its positive, free, button is
        // clicked.
        form.findViewById(R.id.submitButton).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void postsTheAdWithItsImages() throws Exception {
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        for (String name : List.of("corolla-1.png", "corolla-2.png")) {
            // Each image name maps to a supplier that opens the file under stubs/images only when
            // the stream is read.
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(
                    Uri.parse("content://gallery/" + name), () -> open(Paths.get("stubs/images", name)));
        }
        AddAdvertisementActivity form = openForm();
        ((EditText) form.findViewById(R.id.titleText)).setText("Honda CD 125 2022");
        ((EditText) form.findViewById(R.id.priceText)).setText("420000");
        ((EditText) form.findViewById(R.id.contactText)).setText("077 000 1111");
        Spinner type = form.findViewById(R.id.typeSpinner);
        // Type index 1 is Motor Bicycles. The model spinner fills afterwards, so the test waits
        // for "CD 125" to be selected rather than asserting at once.
        select(type, 1);
        assertEquals("Motor Bicycles", type.getSelectedItem().toString());
        waitFor(() -> "CD 125".equals(((Spinner) form.findViewById(R.id.modelSpinner)).getSelectedItem().toString()));
        Spinner province = form.findViewById(R.id.provinceSpinner);
        // Province index 1 is Central, and its city spinner then settles on Kandy.
        select(province, 1);
        assertEquals("Central", province.getSelectedItem().toString());
        waitFor(() -> "Kandy".equals(((Spinner) form.findViewById(R.id.citySpinner)).getSelectedItem().toString()));

        // Granted before the click so the button opens the picker instead of asking for
        // permission.
        shadowOf(form.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        form.findViewById(R.id.imageButton).performClick();
        ClipData picked = ClipData.newRawUri("images", Uri.parse("content://gallery/corolla-1.png"));
        picked.addItem(new ClipData.Item(Uri.parse("content://gallery/corolla-2.png")));
        Intent answer = new Intent();
        answer.setClipData(picked);
        // Answers the picker with two URIs in ClipData, the form a multi-select answer takes.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK, answer);
        submitAsFree(form);
        waitFor(form::isFinishing);
        assertEquals(form.getString(R.string.ad_success), ShadowToast.getTextOfLatestToast());

        List<Advertisment> ads = serverAds(-1);
        // The new ad is the last one in the server's list.
        Advertisment ad = ads.get(ads.size() - 1);
        assertEquals("Honda CD 125 2022", ad.getTitle());
        assertEquals("bike", ad.getVehicleType());
        // These are the ids of the chosen brand, model, district and city as the server stored
        // them.
        assertEquals(List.of(3, 4, 3, 4), List.of(ad.getBrand(), ad.getModel(), ad.getDistrict(), ad.getCity()));
        // Featured stays 0 because the free upload was taken.
        assertEquals(0, ad.getFeatured());
        // The second picked image is stored as image 2 and served back byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/images/corolla-2.png")),
                new URL(ad.getImagePath2()).openStream().readAllBytes());
        // Only two images were picked, so the third slot holds the default image.
        assertTrue(ad.getImagePath3().contains("defaultimg"));
    }

    @Test
    public void anIncompleteFormShowsErrorsAndSendsNothing() throws Exception {
        AddAdvertisementActivity form = openForm();
        select(form.findViewById(R.id.typeSpinner), 2);
        select(form.findViewById(R.id.brandSpinner), 1);
        // With type 2 and brand 1 chosen, the model spinner is empty, so no model can be
        // submitted.
        assertEquals(0, ((Spinner) form.findViewById(R.id.modelSpinner)).getCount());
        submitAsFree(form);
        assertNotNull(((EditText) form.findViewById(R.id.titleText)).getError());
        assertNotNull(((EditText) form.findViewById(R.id.priceText)).getError());
        assertNotNull(((EditText) form.findViewById(R.id.contactText)).getError());
        // No image was picked, so the image button carries no_image_error.
        assertEquals(form.getString(R.string.no_image_error), ((Button) form.findViewById(R.id.imageButton)).getError());
        idle();
        // Still three ads on the server, so the invalid form sent nothing.
        assertEquals(3, serverAds(-1).size());
    }

    @Test
    public void postingAsksToSignInFirst() {
        AddAdvertisementActivity form = openFromMenu(R.id.menuPostAd, AddAdvertisementActivity.class);
        Intent login = shadowOf(form).getNextStartedActivity();
        // Without a signed-in user, the form starts LoginActivity with LOG_ACT_TYPE_ADS, telling
        // it the request came from posting.
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(DataHolder.LOG_ACT_TYPE_ADS, login.getStringExtra(DataHolder.LOG_ACT_PARAM));
    }

    @Test
    public void pinRequestGoesByTheSimOperator() {
        AddAdvertisementActivity form = openForm();
        ShadowTelephonyManager phone = shadowOf(form.getSystemService(TelephonyManager.class));
        // For Mobitel, the PIN button opens an SMS to 77011 with "REG pre".
        phone.setSimOperatorName("Mobitel");
        form.findViewById(R.id.pinButton).performClick();
        Intent sms = shadowOf(form).getNextStartedActivity();
        assertEquals("smsto:77011", sms.getDataString());
        assertEquals("REG pre", sms.getStringExtra("sms_body"));

        // For Hutch, the button needs CALL_PHONE. It first requests it, and only after the grant
        // and the result for PERMISSIONS_ACTION_CALL does it dial, with each '#' in the code
        // encoded as %23.
        phone.setSimOperatorName("Hutch");
        form.findViewById(R.id.pinButton).performClick();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(form).getNextStartedActivity().getAction());
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(form).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(form.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        form.onRequestPermissionsResult(SMSSender.PERMISSIONS_ACTION_CALL,
                new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:%23780*189%23", call.getDataString());
    }
}

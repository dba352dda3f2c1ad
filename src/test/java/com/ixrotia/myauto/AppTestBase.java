package com.ixrotia.myauto;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrotia.myauto.helpers.DataHolder;
import com.ixrotia.myauto.helpers.Globals;
import com.ixrotia.myauto.model.Advertisment;
import com.ixrotia.myauto.model.User;
import com.ixrotia.myauto.stubs.ApiServer;
import com.ixrotia.myauto.webservice.AppClient;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app as its host does here: against the API stand-in of stubs/, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ApiServer server;

    @Before
    public void startServer() throws IOException {
        server = new ApiServer(Paths.get("stubs"));
        System.setProperty("myauto.api.url", server.baseUrl());
        Robolectric.setupContentProvider(PicassoProvider.class);
        DataHolder.getInstance().putData(DataHolder.FILTER_LIST, null);
        DataHolder.getInstance().putData(DataHolder.SELECTED_AD, null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper, where network answers arrive, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 750 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Runs the main looper for half a second, long enough for answers still on their way. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        idle();
    }

    protected static MainActivity startApp() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Starts the activity that the given one asked for, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("started " + intent, intent != null && type.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens a screen from MainActivity's menu. */
    protected static <T extends Activity> T openFromMenu(int itemId, Class<T> type) {
        MainActivity main = startApp();
        shadowOf(main).clickMenuItem(itemId);
        return follow(main, type);
    }

    /** Signs in through LoginActivity, answering Google's part with the given account. */
    protected static User signIn(String googleId, String name) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.signInButton).performClick();
        Intent answer = new Intent().putExtra("id", googleId).putExtra("email", googleId + "@example.com").putExtra("name", name);
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivity(), Activity.RESULT_OK, answer);
        Globals globals = (Globals) login.getApplication();
        waitFor(() -> globals.getCurrentUser() != null);
        return globals.getCurrentUser();
    }

    /** A list, laid out, once it holds the given number of rows. */
    protected static RecyclerView rows(AppCompatActivity activity, int listId, int count) {
        waitFor(() -> {
            RecyclerView list = activity.findViewById(listId);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == count
                    && !list.isLayoutRequested();
        });
        return activity.findViewById(listId);
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** What the server lists for the user, through the app's own API client. */
    protected static List<Advertisment> serverAds(int userId) throws IOException {
        return AppClient.getAPIService().searchAds(userId).execute().body();
    }
}

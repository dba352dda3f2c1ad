/*
 * The start command's host glue: runs the app as its host does here. It starts the API stand-in,
 * points AppClient's setting at it, launches MainActivity under Robolectric and prints the titles
 * that the first screen lists. Run by `mvn -q test-compile exec:exec` from the project's root.
 */
package com.ixrotia.myauto.stubs;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrotia.myauto.MainActivity;
import com.ixrotia.myauto.R;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Launcher {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Launcher.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        ApiServer server = new ApiServer(Paths.get("stubs"));
        System.setProperty("myauto.api.url", server.baseUrl());
        Robolectric.setupContentProvider(PicassoProvider.class);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.listViewAdsHome);
        for (int i = 0; i < 100 && list.getChildCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        System.out.println("The first screen lists:");
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("  " + ((TextView) list.getChildAt(i).findViewById(R.id.textViewTitle)).getText());
        }
        server.stop();
    }
}

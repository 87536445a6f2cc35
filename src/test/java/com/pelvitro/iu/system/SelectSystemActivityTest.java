/*
 * Robolectric tests for the system-choice screen against an ApiServer rule. They cover the listed
 * systems, and that the first pick is saved and opens MainActivity, whose route click then opens
 * route details. They also cover search filtering, a near-systems section when a location is
 * known, and the network error message.
 */
package com.pelvitro.iu.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelvitro.iu.ApiServer;
import com.pelvitro.iu.MainApplication;
import com.pelvitro.iu.R;
import com.pelvitro.iu.Screen;
import com.pelvitro.iu.activity.MainActivity;
import com.pelvitro.iu.details.RouteDetailsActivity;
import com.pelvitro.iu.model.Route;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SelectSystemActivityTest {

    @Rule
    public ApiServer server = new ApiServer();

    /**
     * Waits for at least one row. A failed load gives none, so loadErrorShowsTheSnackbar builds
     * its activity without this helper.
     */
    private SelectSystemActivity start(Intent intent) throws Exception {
        final SelectSystemActivity activity = Robolectric.buildActivity(SelectSystemActivity.class, intent).setup().get();
        ApiServer.waitFor(() -> activity.recyclerView.getChildCount() > 0);
        return activity;
    }

    @Test
    public void choosingTheFirstSystemOpensItsRoutes() throws Exception {
        final SelectSystemActivity choice = start(SelectSystemActivity.newFirstTimeIntent(RuntimeEnvironment.getApplication()));
        // SystemDaoTest gets Riverside first from the DAO, but this screen expects Hill Valley
        // Shuttle first, so the screen reorders the list.
        assertEquals(Arrays.asList("Hill Valley Shuttle", "Riverside Transit"), Screen.texts(choice.recyclerView));

        choice.recyclerView.getChildAt(0).performClick();

        assertTrue(choice.isFinishing());
        // The first row's system is saved by its abbr before the next screen starts.
        assertEquals("hill", MainApplication.getAppComponent(choice.getApplication()).userPreferences().getSystem().abbr);
        final Intent next = shadowOf(choice).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // MainActivity is built from the intent the choice started. It shows the chosen system's
        // title and its two routes.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        final RecyclerView routes = main.findViewById(R.id.main_recycler_view);
        ApiServer.waitFor(() -> routes.getChildCount() == 2);
        assertEquals("Hill Valley Shuttle", ((TextView) main.findViewById(R.id.main_title)).getText().toString());
        assertEquals(Arrays.asList("Clock Tower", "Lyon Estates"), Screen.texts(routes));

        routes.getChildAt(0).performClick();

        final Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(RouteDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The route click passes the whole Route as an extra; the first route has id 20.
        assertEquals(20, ((Route) details.getSerializableExtra(RouteDetailsActivity.EXTRA_ROUTE)).id);
    }

    @Test
    public void searchKeepsTheSystemsWhoseNameHoldsTheText() throws Exception {
        final SelectSystemActivity activity = start(SelectSystemActivity.newIntent(RuntimeEnvironment.getApplication()));

        activity.searchIcon.performClick();
        assertEquals(View.VISIBLE, activity.searchLayout.getVisibility());
        // The match ignores case: "VALLEY" keeps "Hill Valley Shuttle", and "tram" below matches
        // none, so the empty view shows.
        activity.searchText.setText("VALLEY");
        ApiServer.waitFor(() -> activity.recyclerView.getChildCount() == 1);
        assertEquals(Arrays.asList("Hill Valley Shuttle"), Screen.texts(activity.recyclerView));

        activity.searchText.setText("tram");
        ApiServer.waitFor(() -> activity.emptyView.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aKnownLocationListsTheNearSystemFirst() throws Exception {
        // Both location permissions are granted and a last known GPS location is set, so the
        // screen can read a position without waiting for a fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        final Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(40.01);
        here.setLongitude(-75.0);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        final SelectSystemActivity activity = start(SelectSystemActivity.newIntent(RuntimeEnvironment.getApplication()));

        // The test expects this point to be near only Riverside Transit. It is listed under the
        // near header and again under the all header with every system.
        assertEquals(Arrays.asList(activity.getString(R.string.select_system_near_header), "Riverside Transit",
                activity.getString(R.string.select_system_all_header), "Hill Valley Shuttle", "Riverside Transit"),
                Screen.texts(activity.recyclerView));
    }

    @Test
    public void loadErrorShowsTheSnackbar() throws Exception {
        // The server is stopped before the activity is built, so the first load fails.
        server.stop();
        final SelectSystemActivity activity = Robolectric.buildActivity(SelectSystemActivity.class,
                SelectSystemActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();

        final String error = activity.getString(R.string.error_network_general);
        // The whole window is searched because the message is in a snackbar, not inside the
        // activity's own views.
        ApiServer.waitFor(() -> Screen.texts(activity.getWindow().getDecorView()).contains(error));
    }
}

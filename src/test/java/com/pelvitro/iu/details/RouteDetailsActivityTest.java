/*
 * Tests RouteDetailsActivity against the stub server. It shows a route's title, colour and stops,
 * and a map with the route line, one marker per stop and the route's live buses. Clicking a stop
 * row opens an arrivals panel, which groups times by route and offers like, alert and
 * opposite-stop buttons. Back or a downward drag closes the panel before the screen. Other tests
 * cover the schedule page in the route's colour and the error snackbar once the server is stopped.
 * `start` saves the system, loads the route and waits for its rows, and the other helpers click
 * rows and wait for the panel.
 */
package com.pelvitro.iu.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.pelvitro.iu.ApiServer;
import com.pelvitro.iu.MainApplication;
import com.pelvitro.iu.R;
import com.pelvitro.iu.Screen;
import com.pelvitro.iu.alert.AlertChooseActivity;
import com.pelvitro.iu.model.Route;
import com.pelvitro.iu.model.Stop;
import com.pelvitro.iu.webview.WebViewActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class RouteDetailsActivityTest {

    @Rule
    public ApiServer server = new ApiServer();

    /**
     * Set by start, so the tests can compare the screen with the route that was actually loaded.
     */
    private Route route;

    /**
     * Takes the route from the app's own DAO, then waits until there is one row for each of the
     * route's stops.
     */
    private RouteDetailsActivity start(int routeId) throws Exception {
        Screen.chooseSystem("river", "Riverside Transit", true);
        route = Screen.route(routeId);
        final RouteDetailsActivity activity = Robolectric.buildActivity(RouteDetailsActivity.class,
                RouteDetailsActivity.newIntent(RuntimeEnvironment.getApplication(), route)).setup().get();
        ApiServer.waitFor(() -> activity.recyclerView.getChildCount() == route.stops.size());
        return activity;
    }

    /**
     * getMapAsync hands the map to its callback on the main looper, so the looper is idled before
     * returning; the result is null if the callback has not run yet.
     */
    private static GoogleMap map(RouteDetailsActivity activity) {
        final AtomicReference<GoogleMap> map = new AtomicReference<>();
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.route_details_map))
                .getMapAsync(map::set);
        shadowOf(Looper.getMainLooper()).idle();
        return map.get();
    }

    /**
     * Titles are kept in marker order, so indexOf on this list gives the matching index into
     * getMarkers.
     */
    private static List<String> titles(GoogleMap map) {
        final List<String> titles = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            titles.add(marker.getTitle());
        }
        return titles;
    }

    /**
     * Clicks the stop's row and waits for its arrival panel.
     */
    private static List<String> openPanel(RouteDetailsActivity activity, String stopName) throws Exception {
        // Clicks every row whose text contains the stop name.
        for (int i = 0; i < activity.recyclerView.getChildCount(); i++) {
            final View row = activity.recyclerView.getChildAt(i);
            if (Screen.texts(row).contains(stopName)) {
                row.performClick();
            }
        }
        return panelShowing(activity, stopName);
    }

    private static List<String> panelShowing(RouteDetailsActivity activity, String stopName) throws Exception {
        // Checking for the stop's name, not just visibility, ensures the panel shows this stop
        // rather than the one shown before, as when switching to the opposite stop.
        ApiServer.waitFor(() -> activity.interceptableFrameLayout.getVisibility() == View.VISIBLE
                && Screen.texts(activity.routeEtas).contains(stopName));
        return Screen.texts(activity.routeEtas);
    }

    @Test
    public void showsTheRouteItsStopsAndItsBusesOnTheMap() throws Exception {
        final RouteDetailsActivity activity = start(10);

        assertEquals("Red Line", activity.title.getText().toString());
        // The toolbar's background is a plain colour drawable equal to the route's colour.
        assertEquals(route.makeColor(), ((ColorDrawable) activity.toolbar.getBackground()).getColor());
        assertEquals(Arrays.asList("Main Street", "Oak Avenue North", "Central Station", "Harbour"),
                Screen.texts(activity.recyclerView));
        final GoogleMap map = map(activity);
        assertEquals(1, map.getPolylines().size());
        // One line through all four stops, drawn in the route's colour.
        assertEquals(4, map.getPolylines().get(0).getPoints().size());
        assertEquals(route.makeColor(), map.getPolylines().get(0).getColor());
        // Bus markers depend on a later server reply, so the test waits for buses 1000 and 1001
        // before checking the marker count and hues.
        ApiServer.waitFor(() -> titles(map).contains("1000") && titles(map).contains("1001"));
        // each bus in its route's colour
        final float[] hsv = new float[3];
        Color.colorToHSV(route.makeColor(), hsv);
        // Marker hue is compared with hsv[0], the route colour's hue in degrees, within 0.01.
        assertEquals(hsv[0], map.getMarkers().get(titles(map).indexOf("1000")).getHue(), 0.01);
        assertTrue(titles(map).containsAll(Arrays.asList("Main Street", "Oak Avenue North", "Central Station", "Harbour")));
        // bus 1100 runs on the Blue Loop
        assertFalse(titles(map).contains("1100"));
        // Four stop markers plus the two Red Line buses make six.
        assertEquals(6, map.getMarkers().size());
    }

    @Test
    public void stopPanelGroupsArrivalsByRoute() throws Exception {
        final RouteDetailsActivity activity = start(10);

        final List<String> panel = openPanel(activity, "Central Station");

        assertEquals("Central Station", panel.get(0));
        assertTrue(panel.containsAll(Arrays.asList("Platform B", "Red", "Blue")));
        // The line after a route label holds its times: two times for Red ("N, M min") and one for
        // Blue.
        final String redTimes = panel.get(panel.indexOf("Red") + 1);
        assertTrue(redTimes, redTimes.matches("\\d+, \\d+ min"));
        assertTrue(panel.get(panel.indexOf("Blue") + 1).matches("\\d+ min"));
        // one row a route, nothing for the opposite stop
        assertEquals(3, activity.routeEtas.getChildCount());
    }

    @Test
    public void stopWithoutBusesShowsTheEmptyRow() throws Exception {
        final RouteDetailsActivity activity = start(12);

        final List<String> panel = openPanel(activity, "Airport");

        assertTrue(panel.contains(activity.getString(R.string.stop_info_empty_text)));
        // With no buses, the panel has two children, against three at Central Station.
        assertEquals(2, activity.routeEtas.getChildCount());
    }

    @Test
    public void likeButtonOfAFavouriteRemovesItThenAddsItBack() throws Exception {
        final RouteDetailsActivity activity = start(10);
        final Stop central = new Stop();
        central.id = 103;
        // The stop is made a favourite before the panel opens, so its like button starts selected.
        MainApplication.getAppComponent(activity.getApplication()).userPreferences().addStopToFavourite(central);
        openPanel(activity, "Central Station");
        final View like = activity.routeEtas.getChildAt(0).findViewById(R.id.like_image);
        final List<List<Stop>> liked = new ArrayList<>();
        // Each emitted list is appended, so the last entry is the latest favourites state.
        MainApplication.getAppComponent(activity.getApplication()).userPreferences().getLikedStopsObservable().subscribe(liked::add);
        assertTrue(like.isSelected());

        like.performClick();
        // Idling delivers the favourites change and the toast before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(liked.get(liked.size() - 1).isEmpty());
        assertFalse(like.isSelected());
        assertEquals("Central Station removed from favourites", ShadowToast.getTextOfLatestToast());

        like.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(103, liked.get(liked.size() - 1).get(0).id);
        assertTrue(like.isSelected());
        assertEquals("Central Station added to favourites", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alertButtonsOpenTheAlertChoiceForTheRouteAndForTheStop() throws Exception {
        final RouteDetailsActivity activity = start(10);
        // The screen's own alert button opens the chooser for the whole route, with the route id
        // and the bus mode.
        activity.alert.performClick();
        final Intent forRoute = shadowOf(activity).getNextStartedActivity();
        assertEquals(10, forRoute.getIntExtra("extra_id", 0));
        assertEquals(AlertChooseActivity.EXTRA_BUS_REQUESTED, forRoute.getIntExtra("extra_is_stop", -1));
        openPanel(activity, "Central Station");

        // The panel's first child holds the stop's like and alert buttons, and this alert opens
        // the chooser for stop 103.
        activity.routeEtas.getChildAt(0).findViewById(R.id.alert_image).performClick();

        final Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlertChooseActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(103, started.getIntExtra("extra_id", 0));
        assertEquals(AlertChooseActivity.EXTRA_STOP_REQUESTED, started.getIntExtra("extra_is_stop", -1));
    }

    @Test
    public void oppositeStopButtonShowsTheBuddyStop() throws Exception {
        final RouteDetailsActivity activity = start(10);
        openPanel(activity, "Oak Avenue North");

        // The opposite stop is served only by Blue, so after the switch the panel lists Blue and
        // not Red.
        activity.routeEtas.findViewById(R.id.show_opposite_button).performClick();

        final List<String> panel = panelShowing(activity, "Oak Avenue South");
        assertTrue(panel.contains("Blue"));
        assertFalse(panel.contains("Red"));
    }

    @Test
    public void backOrADragDownClosesTheOpenPanelBeforeTheScreen() throws Exception {
        final RouteDetailsActivity activity = start(10);
        openPanel(activity, "Harbour");

        activity.onBackPressed();
        // Idling for a second lets the closing run to its end before visibility is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(View.GONE, activity.interceptableFrameLayout.getVisibility());
        assertFalse(activity.isFinishing());

        openPanel(activity, "Harbour");
        final View panel = activity.interceptableFrameLayout;
        // A drag from y=10 down to y=400 over 20 ms; a downward drag like this closes the panel.
        panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 400, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 400, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(View.GONE, activity.interceptableFrameLayout.getVisibility());
    }

    @Test
    public void schedulePageOpensInTheRouteColour() throws Exception {
        final RouteDetailsActivity activity = start(10);

        activity.scheduleDetails.performClick();

        final Intent started = shadowOf(activity).getNextStartedActivity();
        final WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        final WebView webView = page.findViewById(R.id.web_view);
        assertEquals(route.schedule_url, shadowOf(webView).getLastLoadedUrl());
        // The schedule URL points at the stub server, and the WebView loads it unchanged.
        assertTrue(route.schedule_url.startsWith("http://127.0.0.1:" + ApiServer.PORT + "/schedule/"));
        assertEquals(route.makeColor(), ((ColorDrawable) page.findViewById(R.id.toolbar).getBackground()).getColor());
    }

    @Test
    public void stopInfoErrorShowsTheSnackbar() throws Exception {
        final RouteDetailsActivity activity = start(10);
        // Stopping the server mid-test makes the stop-info request fail, which must show the
        // general network error in a snackbar.
        server.stop();

        activity.recyclerView.getChildAt(0).performClick();

        final String error = activity.getString(R.string.error_network_general);
        ApiServer.waitFor(() -> Screen.texts(activity.getWindow().getDecorView()).contains(error));
    }
}

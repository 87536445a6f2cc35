/*
 * Robolectric tests for the favourite-stops screen, run against an ApiServer rule. Each test does
 * the same steps in order. It chooses a system, saves the favourites through UserPreferences, and
 * builds the activity. It waits until every row has its routes, then clicks views and checks the
 * title, visibilities, result intent or saved favourites. start, row and idle are the shared
 * helpers; controller holds the activity so one test can recreate it.
 */
package com.pelvitro.iu.favorites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import com.pelvitro.iu.ApiServer;
import com.pelvitro.iu.MainApplication;
import com.pelvitro.iu.R;
import com.pelvitro.iu.Screen;
import com.pelvitro.iu.model.Stop;
import com.pelvitro.iu.storage.UserPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FavouritesStopsActivityTest {

    /**
     * JUnit makes a new test instance for each test, so each test gets its own server. The route
     * names asserted below are what these tests expect it to serve.
     */
    @Rule
    public ApiServer server = new ApiServer();

    /**
     * Set by start and kept so recreatingInDeleteModeKeepsTheChecks can recreate the same
     * activity.
     */
    private ActivityController<FavouritesStopsActivity> controller;

    private static Stop stop(int id, String name) {
        final Stop stop = new Stop();
        stop.id = id;
        stop.name = name;
        return stop;
    }

    /**
     * The wait expects two texts per row: the stop name and its routes line. Three favourites wait
     * for 6 texts. With no favourites the condition is 0 == 0, so start returns as soon as the
     * wait first checks.
     */
    private FavouritesStopsActivity start(Stop... favourites) throws Exception {
        Screen.chooseSystem("river", "Riverside Transit", true);
        final UserPreferences preferences = MainApplication.getAppComponent(RuntimeEnvironment.getApplication()).userPreferences();
        for (Stop stop : favourites) {
            preferences.addStopToFavourite(stop);
        }
        // setup() takes the activity through create, start and resume, so the views exist before
        // the wait.
        controller = Robolectric.buildActivity(FavouritesStopsActivity.class,
                FavouritesStopsActivity.newIntent(RuntimeEnvironment.getApplication())).setup();
        final FavouritesStopsActivity activity = controller.get();
        // each row has its routes once they are loaded
        ApiServer.waitFor(() -> Screen.texts(activity.recyclerView).size() == 2 * favourites.length);
        return activity;
    }

    private FavouritesStopsActivity startWithThree() throws Exception {
        // The stops are given out of id order (103, 101, 107), and the first test expects rows in
        // this same order rather than sorted by id.
        return start(stop(103, "Central Station"), stop(101, "Main Street"), stop(107, "Airport"));
    }

    /**
     * Only looks at the RecyclerView's current children. A name with no row fails the test with an
     * AssertionError carrying that name.
     */
    private static View row(FavouritesStopsActivity activity, String stopName) {
        for (int i = 0; i < activity.recyclerView.getChildCount(); i++) {
            if (Screen.texts(activity.recyclerView.getChildAt(i)).contains(stopName)) {
                return activity.recyclerView.getChildAt(i);
            }
        }
        throw new AssertionError(stopName);
    }

    /**
     * Runs the tasks queued on the main looper, so UI updates posted after a click show before the
     * asserts.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rowsShowEachStopWithItsRoutesAndAClickReturnsTheStop() throws Exception {
        final FavouritesStopsActivity activity = startWithThree();

        // Each row gives its stop name and then one line of route names joined by ", ".
        assertEquals(Arrays.asList("Central Station", "Red Line, Blue Loop", "Main Street", "Red Line", "Airport", "Green Express"),
                Screen.texts(activity.recyclerView));
        assertEquals(activity.getString(R.string.favourites_title), activity.titleText.getText().toString());
        assertEquals(View.VISIBLE, activity.removeIcon.getVisibility());

        // Outside delete mode a row click picks the stop. The activity finishes with RESULT_OK,
        // and the extra holds the whole Stop, checked here by its id 101.
        row(activity, "Main Street").performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(101, ((Stop) shadowOf(activity).getResultIntent().getSerializableExtra("stop_id_extra")).id);
    }

    @Test
    public void deleteModeRemovesTheCheckedStops() throws Exception {
        final FavouritesStopsActivity activity = startWithThree();

        // The remove icon enters delete mode: rows show a checkbox and hide the dot.
        activity.removeIcon.performClick();
        idle();
        assertEquals(View.VISIBLE, row(activity, "Airport").findViewById(R.id.stop_checkbox).getVisibility());
        assertEquals(View.GONE, row(activity, "Airport").findViewById(R.id.dot_view).getVisibility());
        // Clicking the row and clicking its checkbox both check a stop, so two stops are checked
        // and the title reads "2 checked".
        row(activity, "Central Station").performClick();
        row(activity, "Airport").findViewById(R.id.stop_checkbox).performClick();
        idle();
        assertTrue(((CheckBox) row(activity, "Central Station").findViewById(R.id.stop_checkbox)).isChecked());
        assertEquals("2 checked", activity.titleText.getText().toString());
        assertFalse(activity.isFinishing());

        activity.deleteButton.performClick();
        idle();

        assertEquals(Arrays.asList("Main Street", "Red Line"), Screen.texts(activity.recyclerView));
        assertEquals(activity.getString(R.string.favourites_title), activity.titleText.getText().toString());
        assertEquals(View.GONE, activity.deleteButton.getVisibility());
        final List<List<Stop>> liked = new ArrayList<>();
        // liked.get(0) is read right after subscribe, so the test needs the stream to give the
        // current list at once.
        MainApplication.getAppComponent(activity.getApplication()).userPreferences().getLikedStopsObservable().subscribe(liked::add);
        // Central Station and Airport were deleted, so only stop 101 stays saved.
        assertEquals(Arrays.asList(stop(101, "")), liked.get(0));
    }

    @Test
    public void backLeavesDeleteModeFirstThenCloses() throws Exception {
        final FavouritesStopsActivity activity = startWithThree();
        activity.removeIcon.performClick();
        row(activity, "Airport").performClick();
        idle();

        // With one stop checked, the first back leaves delete mode without finishing.
        activity.onBackPressed();
        idle();

        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, activity.removeIcon.getVisibility());
        activity.removeIcon.performClick();
        idle();
        // Entering delete mode again shows "0 checked", so leaving it dropped the earlier check.
        assertEquals("0 checked", activity.titleText.getText().toString());

        activity.onBackPressed();
        // The first back leaves delete mode and the second closes the screen.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noFavouritesShowsTheEmptyView() throws Exception {
        final FavouritesStopsActivity activity = start();

        assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
        assertEquals(View.GONE, activity.removeIcon.getVisibility());
    }

    @Test
    public void recreatingInDeleteModeKeepsTheChecks() throws Exception {
        final FavouritesStopsActivity activity = startWithThree();
        activity.removeIcon.performClick();
        row(activity, "Airport").performClick();
        idle();

        // The checks and delete mode must live through recreation. The wait counts rows, not
        // texts, before reading the recreated views.
        controller.recreate();
        final FavouritesStopsActivity recreated = controller.get();
        ApiServer.waitFor(() -> recreated.recyclerView.getChildCount() == 3);

        assertEquals("1 checked", recreated.titleText.getText().toString());
        assertEquals(View.VISIBLE, recreated.deleteButton.getVisibility());
        assertTrue(((CheckBox) row(recreated, "Airport").findViewById(R.id.stop_checkbox)).isChecked());
    }
}

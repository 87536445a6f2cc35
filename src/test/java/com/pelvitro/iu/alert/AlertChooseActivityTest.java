/*
 * Tests AlertChooseActivity and CreateAlertActivity against the stub server. The chooser lists
 * either the routes that serve a stop or the stops of a route, under a header, with the first and
 * last stops marked; it shows an empty view when no route serves the stop. Picking a row opens
 * CreateAlertActivity for a result. Confirming there stores the alert on the server and returns
 * RESULT_OK, and that result closes the chooser. Minutes the server refuses keep the alert screen
 * open with an error.
 */
package com.pelvitro.iu.alert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.appunite.rx.android.adapter.BaseAdapterItem;
import com.pelvitro.iu.ApiServer;
import com.pelvitro.iu.R;
import com.pelvitro.iu.Screen;
import com.pelvitro.iu.alerts.CreateAlertActivity;
import com.pelvitro.iu.model.Route;
import com.pelvitro.iu.model.Stop;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class AlertChooseActivityTest {

    @Rule
    public ApiServer server = new ApiServer();

    /**
     * Saves the system, launches the chooser with the id and the kind requested, then waits for
     * either rows or the empty view. The list comes from the server, and accepting either outcome
     * lets the empty case be tested too.
     */
    private AlertChooseActivity start(int id, int whatRequested) throws Exception {
        Screen.chooseSystem("river", "Riverside Transit", true);
        final AlertChooseActivity activity = Robolectric.buildActivity(AlertChooseActivity.class,
                AlertChooseActivity.newIntent(RuntimeEnvironment.getApplication(), id, whatRequested)).setup().get();
        ApiServer.waitFor(() -> activity.recyclerView.getChildCount() > 0 || activity.emptyView.getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void stopListsTheHeaderAndTheTwoRoutesThatServeIt() throws Exception {
        final AlertChooseActivity activity = start(103, AlertChooseActivity.EXTRA_STOP_REQUESTED);

        final List<String> texts = Screen.texts(activity.recyclerView);
        // One header plus the two routes serving stop 103. The order of the routes is not checked,
        // so containsAll is used.
        assertEquals(3, texts.size());
        assertEquals(activity.getString(R.string.alert_choose_message), texts.get(0));
        assertTrue(texts.containsAll(Arrays.asList("Red Line", "Blue Loop")));
    }

    @Test
    public void routeListsItsStopsWithTheFirstAndLastMarked() throws Exception {
        final AlertChooseActivity activity = start(10, AlertChooseActivity.EXTRA_BUS_REQUESTED);

        // For a route, the stops follow the header in route order.
        assertEquals(Arrays.asList(activity.getString(R.string.alert_choose_message),
                "Main Street", "Oak Avenue North", "Central Station", "Harbour"), Screen.texts(activity.recyclerView));
        // Child 0 is the header, so the four stops are children 1 to 4.
        final View first = activity.recyclerView.getChildAt(1);
        final View middle = activity.recyclerView.getChildAt(2);
        final View last = activity.recyclerView.getChildAt(4);
        // The first stop hides its top stripe and the last hides its bottom stripe, so the drawn
        // line runs only between stops.
        assertEquals(View.INVISIBLE, first.findViewById(R.id.route_stop_stripe_top).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.route_stop_stripe_bot).getVisibility());
        assertEquals(View.VISIBLE, middle.findViewById(R.id.route_stop_stripe_top).getVisibility());
        assertEquals(View.INVISIBLE, last.findViewById(R.id.route_stop_stripe_bot).getVisibility());
    }

    @Test
    public void stopItemsFollowTheStopListNotTheRouteOrder() throws Exception {
        // Uses a different system and reads the presenter's item lists directly rather than the
        // views, to check the stop order and the first and last flags.
        Screen.chooseSystem("hill", "Hill Valley Shuttle", false);
        final AlertChooseActivity activity = Robolectric.buildActivity(AlertChooseActivity.class,
                AlertChooseActivity.newIntent(RuntimeEnvironment.getApplication(), 21, AlertChooseActivity.EXTRA_BUS_REQUESTED)).setup().get();
        final List<List<BaseAdapterItem>> lists = new ArrayList<>();
        activity.presenter.getItemsObservable().subscribe(lists::add);
        ApiServer.waitFor(() -> !lists.isEmpty());

        // route 21 runs 204 -> 203; the stop list has 203 first
        final AlertChoosePresenter.StopItem first = (AlertChoosePresenter.StopItem) lists.get(0).get(1);
        // Index 0 of the list is the header, so stop items start at 1.
        final AlertChoosePresenter.StopItem last = (AlertChoosePresenter.StopItem) lists.get(0).get(2);
        assertEquals(203, first.getStop().id);
        assertTrue(first.isFirst() && !first.isLast());
        assertEquals(204, last.getStop().id);
        assertTrue(last.isLast() && !last.isFirst());
    }

    @Test
    public void stopThatNobodyServesShowsTheEmptyView() throws Exception {
        // Stop 109 is served by no route, so only the empty view stays visible.
        final AlertChooseActivity activity = start(109, AlertChooseActivity.EXTRA_STOP_REQUESTED);

        assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
        assertEquals(View.GONE, activity.recyclerView.getVisibility());
    }

    @Test
    public void choosingARouteAndConfirmingSetsTheAlertAndClosesTheChooser() throws Exception {
        final AlertChooseActivity chooser = start(103, AlertChooseActivity.EXTRA_STOP_REQUESTED);
        // Child 0 is the header, so child 1 is the first route row, and the row itself is the
        // TextView that holds the route name.
        final View row = chooser.recyclerView.getChildAt(1);
        final String routeName = ((TextView) row).getText().toString();
        row.performClick();

        // The chooser starts the alert screen for a result, which later decides whether the
        // chooser closes.
        final ShadowActivity.IntentForResult started = shadowOf(chooser).getNextStartedActivityForResult();
        assertEquals(CreateAlertActivity.class.getName(), started.intent.getComponent().getClassName());
        final CreateAlertActivity create = Robolectric.buildActivity(CreateAlertActivity.class, started.intent).setup().get();
        assertTrue(Screen.texts(create.getWindow().getDecorView()).containsAll(Arrays.asList("Central Station", routeName)));
        ((EditText) create.findViewById(R.id.create_alert_minutes)).setText("5");
        // Confirming sends the alert to the server, and the screen finishes only once the server
        // has accepted it.
        create.findViewById(R.id.create_alert_confirm).performClick();
        ApiServer.waitFor(create::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        // Reads the stub's stored alerts over HTTP. The "\\A" delimiter makes Scanner return the
        // whole body as one token, and the body is also passed as the assertion message.
        final String alerts = new Scanner(new URL("http://127.0.0.1:" + ApiServer.PORT + "/systems/river/alerts").openStream()).useDelimiter("\\A").next();
        assertTrue(alerts, alerts.contains("\"stop\": 103, \"minutes\": 5"));
        // Feeding RESULT_OK back to the chooser makes it finish.
        shadowOf(chooser).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void refusedMinutesLeaveTheAlertScreenOpenWithTheError() throws Exception {
        // Builds the route and stop by hand and opens the alert screen directly, without the
        // chooser.
        Screen.chooseSystem("river", "Riverside Transit", true);
        final Route route = new Route();
        route.id = 10;
        route.name = "Red Line";
        route.color = "C62828";
        final Stop stop = new Stop();
        stop.id = 101;
        stop.name = "Main Street";
        final CreateAlertActivity create = Robolectric.buildActivity(CreateAlertActivity.class,
                CreateAlertActivity.newIntent(RuntimeEnvironment.getApplication(), route, stop)).setup().get();
        ((EditText) create.findViewById(R.id.create_alert_minutes)).setText("45");
        // The stub refuses 45 minutes, so the error text becomes visible and the screen does not
        // finish.
        create.findViewById(R.id.create_alert_confirm).performClick();
        final TextView error = create.findViewById(R.id.create_alert_error);
        ApiServer.waitFor(() -> error.getVisibility() == View.VISIBLE);

        assertEquals(create.getString(R.string.create_alert_refused), error.getText().toString());
        assertFalse(create.isFinishing());
    }
}

/*
 * Tests MainActivity and DeepLinkActivity against the stub server. With no saved system,
 * MainActivity forwards to the first-time system choice. With a system saved, it lists routes, its
 * menu opens the system choice and the favourites, and a favourite stop's result narrows the list
 * until back is pressed. Deep links save a system the server knows, keep the current choice for an
 * unknown one, and finish without starting anything when the link has no abbr.
 */
package com.pelvitro.iu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.pelvitro.iu.ApiServer;
import com.pelvitro.iu.MainApplication;
import com.pelvitro.iu.R;
import com.pelvitro.iu.Screen;
import com.pelvitro.iu.favorites.FavouritesStopsActivity;
import com.pelvitro.iu.model.Stop;
import com.pelvitro.iu.system.SelectSystemActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public ApiServer server = new ApiServer();

    /**
     * Reads the abbr of the system currently saved in the app's preferences.
     */
    private static String systemAbbr() {
        return MainApplication.getAppComponent(RuntimeEnvironment.getApplication()).userPreferences().getSystem().abbr;
    }

    /**
     * Opens the link as an ACTION_VIEW intent and waits until the activity finishes, so the saved
     * system and the next started activity can be checked afterwards.
     */
    private static DeepLinkActivity openLink(String link) throws Exception {
        final DeepLinkActivity activity = Robolectric.buildActivity(DeepLinkActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        ApiServer.waitFor(activity::isFinishing);
        return activity;
    }

    @Test
    public void firstStartGoesToTheFirstTimeSystemChoice() {
        // No system is saved in this test, so MainActivity finishes during setup and starts the
        // choice with FIRST_TIME set to true.
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(activity.isFinishing());
        final Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectSystemActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(SelectSystemActivity.FIRST_TIME, false));
    }

    @Test
    public void aFavouriteStopNarrowsTheRoutesUntilBack() throws Exception {
        Screen.chooseSystem("river", "Riverside Transit", true);
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // For this system the stub server serves three routes, which the list shows once they have
        // loaded.
        ApiServer.waitFor(() -> activity.recyclerView.getChildCount() == 3);

        shadowOf(activity).clickMenuItem(R.id.menu_change_system);
        final Intent change = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectSystemActivity.class.getName(), change.getComponent().getClassName());
        // Changing the system from the menu passes FIRST_TIME as false, unlike the first start.
        assertFalse(change.getBooleanExtra(SelectSystemActivity.FIRST_TIME, false));

        shadowOf(activity).clickMenuItem(R.id.menu_favourites);
        final ShadowActivity.IntentForResult favourites = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FavouritesStopsActivity.class.getName(), favourites.intent.getComponent().getClassName());
        // The returned stop carries only its id; the name "Airport" and its single route are
        // loaded afterwards.
        final Stop airport = new Stop();
        airport.id = 107;
        shadowOf(activity).receiveResult(favourites.intent, Activity.RESULT_OK, new Intent().putExtra("stop_id_extra", airport));
        ApiServer.waitFor(() -> activity.recyclerView.getChildCount() == 1);

        assertEquals(Arrays.asList("Green Express"), Screen.texts(activity.recyclerView));
        assertEquals("Airport", activity.stopName.getText().toString());

        // The first back clears the stop filter and hides the stop name instead of closing; only
        // the second back finishes the activity.
        activity.onBackPressed();
        ApiServer.waitFor(() -> activity.recyclerView.getChildCount() == 3);
        assertEquals(View.GONE, activity.stopName.getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deepLinkWithAKnownAbbrChoosesThatSystem() throws Exception {
        final DeepLinkActivity link = openLink("pelvitroiu://system?abbr=hill");

        // "hill" is a system the stub knows, so the link saves it and opens MainActivity.
        assertEquals("hill", systemAbbr());
        assertEquals(MainActivity.class.getName(), shadowOf(link).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deepLinkWithAnUnknownAbbrKeepsTheChoice() throws Exception {
        Screen.chooseSystem("river", "Riverside Transit", true);

        final DeepLinkActivity link = openLink("pelvitroiu://system?abbr=nowhere");

        // An abbr the stub does not know leaves the saved system unchanged, but MainActivity is
        // still opened.
        assertEquals("river", systemAbbr());
        assertEquals(MainActivity.class.getName(), shadowOf(link).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deepLinkWithoutAbbrJustFinishes() throws Exception {
        final DeepLinkActivity link = openLink("pelvitroiu://system");

        // Without an abbr the activity finishes and starts nothing at all.
        assertNull(shadowOf(link).getNextStartedActivity());
    }
}

/*
 * Tests for the system DAO's stream of items or errors, against an ApiServer rule. firstItem
 * subscribes, collects what arrives, waits for the first item and returns it. The tests check the
 * two systems in the server's order and that a saved system is refreshed from the fresh list. They
 * also check that a stopped server gives an error item.
 */
package com.pelvitro.iu.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.appunite.rx.ResponseOrError;
import com.pelvitro.iu.ApiServer;
import com.pelvitro.iu.MainApplication;
import com.pelvitro.iu.dagger.AppComponent;
import com.pelvitro.iu.model.BusSystem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SystemDaoTest {

    @Rule
    public ApiServer server = new ApiServer();

    private final AppComponent app = MainApplication.getAppComponent(RuntimeEnvironment.getApplication());

    /**
     * The subscription stays open; only the first item is read.
     */
    private ResponseOrError<List<BusSystem>> firstItem() throws Exception {
        final List<ResponseOrError<List<BusSystem>>> items = new ArrayList<>();
        app.systemDao().getItemsOrError().subscribe(items::add);
        ApiServer.waitFor(() -> !items.isEmpty());
        return items.get(0);
    }

    @Test
    public void deliversBothSystems() throws Exception {
        final ResponseOrError<List<BusSystem>> item = firstItem();

        assertTrue(item.isData());
        assertEquals(2, item.data().size());
        assertEquals("river", item.data().get(0).abbr);
        assertEquals("Hill Valley Shuttle", item.data().get(1).name);
    }

    @Test
    public void savedSystemIsReplacedByItsFreshEntry() throws Exception {
        final BusSystem old = new BusSystem();
        old.abbr = "river";
        old.name = "Old name";
        // Saves a system that has the server's "river" abbr but an old name. After the load,
        // preferences expect the fresh entry's name and alerts flag.
        app.userPreferences().setSystem(old);

        firstItem();

        assertEquals("Riverside Transit", app.userPreferences().getSystem().name);
        assertTrue(app.userPreferences().getSystem().alerts);
    }

    @Test
    public void stoppedServerGivesAnError() throws Exception {
        server.stop();

        // The failure comes as an item that is not data, not as onError, so items still fills and
        // firstItem returns it.
        final ResponseOrError<List<BusSystem>> item = firstItem();

        assertFalse(item.isData());
    }
}

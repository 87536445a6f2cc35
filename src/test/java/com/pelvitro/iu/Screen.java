/*
 * Helpers the tests share. `texts` flattens a view tree into the non-empty text of its visible
 * TextViews, in depth-first order. `chooseSystem` stores a system in the app's user preferences,
 * as the app does after the rider picks one. `route` reads a route from the app's routes DAO,
 * which the stub server fills, and polls through ApiServer.waitFor until the route with the given
 * id shows up.
 */
package com.pelvitro.iu;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvitro.iu.model.BusSystem;
import com.pelvitro.iu.model.Route;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * What a test reads off the screen, and the system it chooses first.
 */
public class Screen {

    public static List<String> texts(View view) {
        final List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is invisible or gone is skipped together with its whole subtree, so hidden
        // panels and empty views add no text.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A view's own text is recorded before its children's, giving top-down screen order; empty
        // texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Saves the system as the app does once the rider has chosen it.
     */
    public static void chooseSystem(String abbr, String name, boolean alerts) {
        final BusSystem system = new BusSystem();
        system.abbr = abbr;
        system.name = name;
        system.color = "1565C0";
        system.alerts = alerts;
        final Application app = RuntimeEnvironment.getApplication();
        MainApplication.getAppComponent(app).userPreferences().setSystem(system);
    }

    /**
     * The route as the stub server serves it for the chosen system.
     */
    public static Route route(int id) throws Exception {
        // The subscriber may run on another thread, so the result is passed back through an
        // AtomicReference that the polling thread reads. If several routes share the id, the last
        // one wins; if none has it, waitFor fails after its timeout.
        final AtomicReference<Route> found = new AtomicReference<>();
        MainApplication.getAppComponent(RuntimeEnvironment.getApplication()).routesDao().getAllRoutes()
                .subscribe(routes -> {
                    for (Route route : routes) {
                        if (route.id == id) {
                            found.set(route);
                        }
                    }
                });
        ApiServer.waitFor(() -> found.get() != null);
        return found.get();
    }
}

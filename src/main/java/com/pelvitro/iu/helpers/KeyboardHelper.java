/*
 * Static helpers that show or hide the soft keyboard through the activity's input method service.
 */
package com.pelvitro.iu.helpers;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import javax.annotation.Nonnull;

public class KeyboardHelper {

    public static void hideSoftKeyboard(@Nonnull Activity activity) {
        final View focus = activity.getCurrentFocus();
        // Hiding needs the focused view's window token; with nothing focused there is no token and
        // the call does nothing.
        if (focus != null) {
            inputMethodManager(activity).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void showSoftKeyboard(@Nonnull View view, @Nonnull Activity activity) {
        // Focus is requested first so the keyboard opens for this view; SHOW_IMPLICIT marks the
        // request as implicit, which the system may decline.
        view.requestFocus();
        inputMethodManager(activity).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    private static InputMethodManager inputMethodManager(@Nonnull Activity activity) {
        return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}

/*
 * Shows a long snackbar with an error message, given as text or as a string resource.
 */
package com.pelvitro.iu.helpers;

import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.view.View;

import javax.annotation.Nonnull;

public class SnackbarHelper {

    public static void showErrorSnackBar(@Nonnull View view, @Nonnull String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    public static void showErrorSnackBar(@Nonnull View view, @StringRes int message) {
        // Resolves the resource with the view's own resources, then delegates to the text version.
        showErrorSnackBar(view, view.getResources().getString(message));
    }
}

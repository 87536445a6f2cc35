/*
 * Formats arrival minutes for display by joining them with commas and a unit suffix.
 */
package com.pelvitro.iu.routes;

import com.google.common.base.Joiner;

import java.util.List;

import javax.annotation.Nonnull;

public class RoutesHelper {

    /**
     * [3, 12] gives "3, 12 min".
     */
    @Nonnull
    public static String avgListToString(@Nonnull List<Integer> avgList) {
        // An empty list gives just " min".
        return Joiner.on(", ").join(avgList) + " min";
    }
}

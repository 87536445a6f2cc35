/*
 * Subclasses the Play services instance ID listener so token refresh callbacks are delivered to
 * this service.
 */
package com.pelvitro.iu.network;

import com.google.android.gms.iid.InstanceIDListenerService;

public class GCMInstanceIDService extends InstanceIDListenerService {

    private static final String TAG = "MyInstanceIDLS";

    // Token refreshes are not handled.
    @Override
    public void onTokenRefresh() {
    }
}

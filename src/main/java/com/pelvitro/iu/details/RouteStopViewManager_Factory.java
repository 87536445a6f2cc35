/*
 * Shares one stateless factory constant that builds a new RouteStopViewManager on each get().
 */
package com.pelvitro.iu.details;

import dagger.internal.Factory;

public enum RouteStopViewManager_Factory implements Factory<RouteStopViewManager> {
  INSTANCE;

  @Override
  public RouteStopViewManager get() {  
    return new RouteStopViewManager();
  }

  public static Factory<RouteStopViewManager> create() {
    return INSTANCE;
  }
}

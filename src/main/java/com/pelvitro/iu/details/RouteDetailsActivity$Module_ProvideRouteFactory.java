/*
 * Exposes the Route held by RouteDetailsActivity.Module to the injection graph. Each get call asks
 * the module again and refuses a null result.
 */
package com.pelvitro.iu.details;

import com.pelvitro.iu.model.Route;

import dagger.internal.Factory;

public final class RouteDetailsActivity$Module_ProvideRouteFactory implements Factory<Route> {
  private final RouteDetailsActivity.Module module;

  public RouteDetailsActivity$Module_ProvideRouteFactory(RouteDetailsActivity.Module module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public Route get() {  
    Route provided = module.provideRoute();
    // provideRoute is not marked @Nullable, so a null route, for example from an intent without
    // EXTRA_ROUTE, fails here at injection rather than later in a consumer.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Route> create(RouteDetailsActivity.Module module) {  
    return new RouteDetailsActivity$Module_ProvideRouteFactory(module);
  }
}

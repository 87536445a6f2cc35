/*
 * Builds a RouteDetailsPresenter on demand. The constructor stores six providers, and each get()
 * pulls one value from each, in constructor parameter order, to call the presenter constructor.
 * Nothing is kept between calls, so every get() creates a new presenter with fresh stream chains;
 * sharing one presenter would have to come from whatever wraps this factory.
 */
package com.pelvitro.iu.details;

import com.pelvitro.iu.buses.BusDao;
import com.pelvitro.iu.buses.ColorDao;
import com.pelvitro.iu.model.Route;
import com.pelvitro.iu.routes.RoutesDao;
import com.pelvitro.iu.storage.UserPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * The Route provider decides which route the presenter shows, since the presenter reads that
 * route's id and color.
 */
public final class RouteDetailsPresenter_Factory implements Factory<RouteDetailsPresenter> {
  private final Provider<StopsDao> stopsDaoProvider;
  private final Provider<RoutesDao> routesDaoProvider;
  private final Provider<BusDao> busesDaoProvider;
  private final Provider<ColorDao> colorDaoProvider;
  private final Provider<Route> routeProvider;
  private final Provider<UserPreferences> userPreferencesProvider;

  public RouteDetailsPresenter_Factory(
      Provider<StopsDao> stopsDaoProvider,
      Provider<RoutesDao> routesDaoProvider,
      Provider<BusDao> busesDaoProvider,
      Provider<ColorDao> colorDaoProvider,
      Provider<Route> routeProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    // These asserts reject null providers only when assertions are enabled at runtime.
    assert stopsDaoProvider != null;
    this.stopsDaoProvider = stopsDaoProvider;
    assert routesDaoProvider != null;
    this.routesDaoProvider = routesDaoProvider;
    assert busesDaoProvider != null;
    this.busesDaoProvider = busesDaoProvider;
    assert colorDaoProvider != null;
    this.colorDaoProvider = colorDaoProvider;
    assert routeProvider != null;
    this.routeProvider = routeProvider;
    assert userPreferencesProvider != null;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  /**
   * If any provider throws, the exception leaves get() and no presenter is built.
   */
  @Override
  public RouteDetailsPresenter get() {
    return new RouteDetailsPresenter(
        stopsDaoProvider.get(),
        routesDaoProvider.get(),
        busesDaoProvider.get(),
        colorDaoProvider.get(),
        routeProvider.get(),
        userPreferencesProvider.get());
  }

  /**
   * Static shortcut that returns the factory typed as the dagger Factory interface.
   */
  public static Factory<RouteDetailsPresenter> create(
      Provider<StopsDao> stopsDaoProvider,
      Provider<RoutesDao> routesDaoProvider,
      Provider<BusDao> busesDaoProvider,
      Provider<ColorDao> colorDaoProvider,
      Provider<Route> routeProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    return new RouteDetailsPresenter_Factory(stopsDaoProvider, routesDaoProvider, busesDaoProvider, colorDaoProvider, routeProvider, userPreferencesProvider);
  }
}

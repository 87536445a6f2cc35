/*
 * Dagger factory that builds a new AlertChoosePresenter on every get call. Each time it draws one
 * RoutesDao, StopsDao and Resources from its providers. create is a static shortcut to the
 * constructor.
 */
package com.pelvitro.iu.alert;

import android.content.res.Resources;

import com.pelvitro.iu.details.StopsDao;
import com.pelvitro.iu.routes.RoutesDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AlertChoosePresenter_Factory implements Factory<AlertChoosePresenter> {
  private final Provider<RoutesDao> routesDaoProvider;
  private final Provider<StopsDao> stopsDaoProvider;
  private final Provider<Resources> resourcesProvider;

  public AlertChoosePresenter_Factory(
      Provider<RoutesDao> routesDaoProvider,
      Provider<StopsDao> stopsDaoProvider,
      Provider<Resources> resourcesProvider) {
    // These checks run only when JVM assertions are enabled. Otherwise a null provider first shows
    // up as a NullPointerException inside get.
    assert routesDaoProvider != null;
    this.routesDaoProvider = routesDaoProvider;
    assert stopsDaoProvider != null;
    this.stopsDaoProvider = stopsDaoProvider;
    assert resourcesProvider != null;
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public AlertChoosePresenter get() {
    return new AlertChoosePresenter(
        routesDaoProvider.get(), stopsDaoProvider.get(), resourcesProvider.get());
  }

  public static Factory<AlertChoosePresenter> create(
      Provider<RoutesDao> routesDaoProvider,
      Provider<StopsDao> stopsDaoProvider,
      Provider<Resources> resourcesProvider) {
    return new AlertChoosePresenter_Factory(
        routesDaoProvider, stopsDaoProvider, resourcesProvider);
  }
}

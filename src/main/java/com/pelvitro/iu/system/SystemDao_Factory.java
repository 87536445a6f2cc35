/*
 * Dagger factory that keeps one provider per SystemDao constructor dependency and builds a new
 * SystemDao from freshly fetched values on each get call; create is a static shortcut for the
 * constructor.
 */
package com.pelvitro.iu.system;

import com.pelvitro.iu.service.BusSystemsService;
import com.pelvitro.iu.storage.UserPreferences;
import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class SystemDao_Factory implements Factory<SystemDao> {
  private final Provider<BusSystemsService> serviceProvider;
  private final Provider<Scheduler> uiSchedulerProvider;
  private final Provider<Scheduler> networkSchedulerProvider;
  private final Provider<UserPreferences> userPreferencesProvider;
  private final Provider<Gson> gsonProvider;

  public SystemDao_Factory(
      Provider<BusSystemsService> serviceProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<Scheduler> networkSchedulerProvider,
      Provider<UserPreferences> userPreferencesProvider,
      Provider<Gson> gsonProvider) {  
    // These asserts only run when the JVM has assertions enabled, so otherwise a null provider
    // goes unnoticed here and fails later in get.
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
    assert uiSchedulerProvider != null;
    this.uiSchedulerProvider = uiSchedulerProvider;
    assert networkSchedulerProvider != null;
    this.networkSchedulerProvider = networkSchedulerProvider;
    assert userPreferencesProvider != null;
    this.userPreferencesProvider = userPreferencesProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  /**
   * Argument order must match the SystemDao constructor: service, UI scheduler, network scheduler,
   * preferences, Gson. Both schedulers have the same type, so swapping them would still compile.
   */
  @Override
  public SystemDao get() {    return new SystemDao(
        serviceProvider.get(), uiSchedulerProvider.get(), networkSchedulerProvider.get(), userPreferencesProvider.get(), gsonProvider.get());
  }

  public static Factory<SystemDao> create(
      Provider<BusSystemsService> serviceProvider,
      Provider<Scheduler> uiSchedulerProvider,
      Provider<Scheduler> networkSchedulerProvider,
      Provider<UserPreferences> userPreferencesProvider,
      Provider<Gson> gsonProvider) {  
    // Arguments pass straight through in constructor order, so the same ordering rule applies.
    return new SystemDao_Factory(
        serviceProvider, uiSchedulerProvider, networkSchedulerProvider, userPreferencesProvider, gsonProvider);
  }
}

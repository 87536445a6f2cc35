/*
 * Fills the dependency fields of a RouteDetailsActivity. The constructor or create() stores one
 * provider per field, plus an injector for the BaseActivity part. Later, injectMembers() asks each
 * provider for a value and writes it into the activity. The same stored providers serve every
 * injection, so whether two activities get the same presenter or view manager depends on how the
 * providers were bound, not on this class. injectMembers() must run before the activity reads
 * these fields, because until then they keep their default null.
 */
package com.pelvitro.iu.details;

import android.view.accessibility.AccessibilityManager;

import com.pelvitro.iu.base.BaseActivity;
import com.pelvitro.iu.bottomactivity.PrettyAnimator;
import com.pelvitro.iu.helpers.BusHelper;
import com.pelvitro.iu.map.EmptyViewManager;
import com.pelvitro.iu.map.StopInfoHeaderViewManager;
import com.pelvitro.iu.map.StopInfoShowOppositeViewManager;
import com.pelvitro.iu.map.StopInfoViewManager;
import com.pelvitro.iu.storage.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Implements dagger's MembersInjector contract for the activity; each provider field below feeds
 * exactly one activity field of the same name.
 */
public final class RouteDetailsActivity_MembersInjector implements MembersInjector<RouteDetailsActivity> {
  /**
   * Handles the fields declared on BaseActivity; it runs first, so the base part is filled before
   * the subclass fields are set.
   */
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<RouteStopViewManager> managerProvider;
  private final Provider<RouteDetailsPresenter> presenterProvider;
  private final Provider<UserPreferences> userPreferencesProvider;
  private final Provider<BusHelper> busHelperProvider;
  private final Provider<StopInfoViewManager> stopInfoViewManagerProvider;
  private final Provider<StopInfoShowOppositeViewManager> stopInfoShowOppositeViewManagerProvider;
  private final Provider<StopInfoHeaderViewManager> stopInfoHeaderViewManagerProvider;
  private final Provider<EmptyViewManager> emptyViewManagerProvider;
  private final Provider<PrettyAnimator> prettyAnimatorProvider;
  private final Provider<AccessibilityManager> accessibilityManagerProvider;

  public RouteDetailsActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<RouteStopViewManager> managerProvider,
      Provider<RouteDetailsPresenter> presenterProvider,
      Provider<UserPreferences> userPreferencesProvider,
      Provider<BusHelper> busHelperProvider,
      Provider<StopInfoViewManager> stopInfoViewManagerProvider,
      Provider<StopInfoShowOppositeViewManager> stopInfoShowOppositeViewManagerProvider,
      Provider<StopInfoHeaderViewManager> stopInfoHeaderViewManagerProvider,
      Provider<EmptyViewManager> emptyViewManagerProvider,
      Provider<PrettyAnimator> prettyAnimatorProvider,
      Provider<AccessibilityManager> accessibilityManagerProvider) {
    // Each assert rejects a null argument only when the JVM runs with assertions enabled;
    // otherwise a null provider is stored and fails with a NullPointerException at the first
    // injectMembers call.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert managerProvider != null;
    this.managerProvider = managerProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert userPreferencesProvider != null;
    this.userPreferencesProvider = userPreferencesProvider;
    assert busHelperProvider != null;
    this.busHelperProvider = busHelperProvider;
    assert stopInfoViewManagerProvider != null;
    this.stopInfoViewManagerProvider = stopInfoViewManagerProvider;
    assert stopInfoShowOppositeViewManagerProvider != null;
    this.stopInfoShowOppositeViewManagerProvider = stopInfoShowOppositeViewManagerProvider;
    assert stopInfoHeaderViewManagerProvider != null;
    this.stopInfoHeaderViewManagerProvider = stopInfoHeaderViewManagerProvider;
    assert emptyViewManagerProvider != null;
    this.emptyViewManagerProvider = emptyViewManagerProvider;
    assert prettyAnimatorProvider != null;
    this.prettyAnimatorProvider = prettyAnimatorProvider;
    assert accessibilityManagerProvider != null;
    this.accessibilityManagerProvider = accessibilityManagerProvider;
  }

  @Override
  public void injectMembers(RouteDetailsActivity instance) {
    // A null activity is rejected before any provider is called, so no provider.get() runs for
    // that call.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base fields go first and the subclass assignments follow in this fixed order; a provider
    // that throws stops the sequence and leaves the later fields null.
    supertypeInjector.injectMembers(instance);
    // Each get() may build a new object or return a shared one, depending on the provider's
    // binding; this class keeps no result between calls.
    instance.manager = managerProvider.get();
    instance.presenter = presenterProvider.get();
    instance.userPreferences = userPreferencesProvider.get();
    instance.busHelper = busHelperProvider.get();
    instance.stopInfoViewManager = stopInfoViewManagerProvider.get();
    instance.stopInfoShowOppositeViewManager = stopInfoShowOppositeViewManagerProvider.get();
    instance.stopInfoHeaderViewManager = stopInfoHeaderViewManagerProvider.get();
    instance.emptyViewManager = emptyViewManagerProvider.get();
    instance.prettyAnimator = prettyAnimatorProvider.get();
    instance.accessibilityManager = accessibilityManagerProvider.get();
  }

  /**
   * Only forwards to the constructor and returns the result typed as the MembersInjector
   * interface; the arguments must be in the constructor's order.
   */
  public static MembersInjector<RouteDetailsActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<RouteStopViewManager> managerProvider,
      Provider<RouteDetailsPresenter> presenterProvider,
      Provider<UserPreferences> userPreferencesProvider,
      Provider<BusHelper> busHelperProvider,
      Provider<StopInfoViewManager> stopInfoViewManagerProvider,
      Provider<StopInfoShowOppositeViewManager> stopInfoShowOppositeViewManagerProvider,
      Provider<StopInfoHeaderViewManager> stopInfoHeaderViewManagerProvider,
      Provider<EmptyViewManager> emptyViewManagerProvider,
      Provider<PrettyAnimator> prettyAnimatorProvider,
      Provider<AccessibilityManager> accessibilityManagerProvider) {
    return new RouteDetailsActivity_MembersInjector(supertypeInjector, managerProvider, presenterProvider, userPreferencesProvider, busHelperProvider, stopInfoViewManagerProvider, stopInfoShowOppositeViewManagerProvider, stopInfoHeaderViewManagerProvider, emptyViewManagerProvider, prettyAnimatorProvider, accessibilityManagerProvider);
  }
}

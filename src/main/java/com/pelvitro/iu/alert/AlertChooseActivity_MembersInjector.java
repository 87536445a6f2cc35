/*
 * Dagger members injector for AlertChooseActivity. injectMembers runs the BaseActivity injector
 * first, then fills the stop, route and message view managers and the presenter from their
 * providers. The static create factory passes its five arguments unchanged to the constructor,
 * which keeps them in final fields.
 */
package com.pelvitro.iu.alert;

import com.pelvitro.iu.base.BaseActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AlertChooseActivity_MembersInjector implements MembersInjector<AlertChooseActivity> {
  /**
   * Injects the fields declared on BaseActivity, and runs before this class's own fields are set.
   */
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<AlertStopViewManager> stopViewManagerProvider;
  private final Provider<AlertRouteViewManager> routeViewManagerProvider;
  private final Provider<AlertMessageViewManager> messageViewManagerProvider;
  private final Provider<AlertChoosePresenter> presenterProvider;

  public AlertChooseActivity_MembersInjector(MembersInjector<BaseActivity> supertypeInjector,
      Provider<AlertStopViewManager> stopViewManagerProvider,
      Provider<AlertRouteViewManager> routeViewManagerProvider,
      Provider<AlertMessageViewManager> messageViewManagerProvider,
      Provider<AlertChoosePresenter> presenterProvider) {  
    // Each assert rejects a null collaborator only when Java assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert stopViewManagerProvider != null;
    this.stopViewManagerProvider = stopViewManagerProvider;
    assert routeViewManagerProvider != null;
    this.routeViewManagerProvider = routeViewManagerProvider;
    assert messageViewManagerProvider != null;
    this.messageViewManagerProvider = messageViewManagerProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(AlertChooseActivity instance) {
    // A null activity fails here with a clear message, before the supertype injector is reached.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Each get may create a new object or return a shared one, depending on how the provider is
    // bound.
    instance.stopViewManager = stopViewManagerProvider.get();
    instance.routeViewManager = routeViewManagerProvider.get();
    instance.messageViewManager = messageViewManagerProvider.get();
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<AlertChooseActivity> create(MembersInjector<BaseActivity> supertypeInjector,
      Provider<AlertStopViewManager> stopViewManagerProvider,
      Provider<AlertRouteViewManager> routeViewManagerProvider,
      Provider<AlertMessageViewManager> messageViewManagerProvider,
      Provider<AlertChoosePresenter> presenterProvider) {  
    return new AlertChooseActivity_MembersInjector(supertypeInjector, stopViewManagerProvider, routeViewManagerProvider, messageViewManagerProvider, presenterProvider);
  }
}

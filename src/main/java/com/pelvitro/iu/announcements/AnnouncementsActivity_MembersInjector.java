/*
 * Fills the injectable fields of an AnnouncementsActivity. The BaseActivity injector runs first
 * for the inherited members, then the manager and presenter fields each get a value from their own
 * provider. The static create method only wraps the three dependencies in a new injector.
 */
package com.pelvitro.iu.announcements;

import com.pelvitro.iu.base.BaseActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AnnouncementsActivity_MembersInjector implements MembersInjector<AnnouncementsActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<AnnouncementsViewManager> managerProvider;
  private final Provider<AnnouncementsPresenter> presenterProvider;

  public AnnouncementsActivity_MembersInjector(MembersInjector<BaseActivity> supertypeInjector,
      Provider<AnnouncementsViewManager> managerProvider,
      Provider<AnnouncementsPresenter> presenterProvider) {
    // These asserts check only when the JVM runs with assertions enabled; otherwise a null
    // dependency is stored and fails later, inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert managerProvider != null;
    this.managerProvider = managerProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(AnnouncementsActivity instance) {
    // A null target is rejected before any provider is asked for a value, so no dependency is
    // created for nothing.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members go first, so whatever BaseActivity needs is set before the activity's own
    // fields are filled.
    supertypeInjector.injectMembers(instance);
    instance.manager = managerProvider.get();
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<AnnouncementsActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<AnnouncementsViewManager> managerProvider,
      Provider<AnnouncementsPresenter> presenterProvider) {  
      return new AnnouncementsActivity_MembersInjector(supertypeInjector, managerProvider, presenterProvider);
  }
}

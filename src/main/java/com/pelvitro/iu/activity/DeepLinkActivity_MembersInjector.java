/*
 * Dagger members injector for DeepLinkActivity: injectMembers runs the BaseActivity injector, then
 * sets userPreferences and dao from their providers. Instances come from create, which passes its
 * three arguments unchanged to the constructor.
 */
package com.pelvitro.iu.activity;

import com.pelvitro.iu.base.BaseActivity;
import com.pelvitro.iu.storage.UserPreferences;
import com.pelvitro.iu.system.SystemDao;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeepLinkActivity_MembersInjector implements MembersInjector<DeepLinkActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<UserPreferences> userPreferencesProvider;
  private final Provider<SystemDao> daoProvider;

  public DeepLinkActivity_MembersInjector(MembersInjector<BaseActivity> supertypeInjector,
      Provider<UserPreferences> userPreferencesProvider,
      Provider<SystemDao> daoProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert userPreferencesProvider != null;
    this.userPreferencesProvider = userPreferencesProvider;
    assert daoProvider != null;
    this.daoProvider = daoProvider;
  }

  @Override
  public void injectMembers(DeepLinkActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields are injected before this class's own fields.
    supertypeInjector.injectMembers(instance);
    // Each call asks the provider anew, so whether the same instance is shared depends on how the
    // provider is bound.
    instance.userPreferences = userPreferencesProvider.get();
    instance.dao = daoProvider.get();
  }

  public static MembersInjector<DeepLinkActivity> create(MembersInjector<BaseActivity> supertypeInjector,
      Provider<UserPreferences> userPreferencesProvider,
      Provider<SystemDao> daoProvider) {  
    return new DeepLinkActivity_MembersInjector(supertypeInjector, userPreferencesProvider, daoProvider);
  }
}

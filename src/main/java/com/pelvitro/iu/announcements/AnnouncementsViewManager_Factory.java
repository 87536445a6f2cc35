/*
 * Stateless factory with one enum instance; each get call builds a new AnnouncementsViewManager
 * through its no-argument constructor.
 */
package com.pelvitro.iu.announcements;

import dagger.internal.Factory;

public enum AnnouncementsViewManager_Factory implements Factory<AnnouncementsViewManager> {
  INSTANCE;

  @Override
  public AnnouncementsViewManager get() {  
    return new AnnouncementsViewManager();
  }

  public static Factory<AnnouncementsViewManager> create() {
    return INSTANCE;
  }
}

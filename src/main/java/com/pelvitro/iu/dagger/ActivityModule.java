package com.pelvitro.iu.dagger;

import android.app.Activity;
import android.content.Context;
import android.view.accessibility.AccessibilityManager;

import dagger.Module;
import dagger.Provides;

@Module
public class ActivityModule {

    private final Activity activity;

    public ActivityModule(Activity activity) {
        this.activity = activity;
    }

    @Provides
    Context context() {
        return activity;
    }

    @Provides
    AccessibilityManager accessibilityManager() {
        return (AccessibilityManager) activity.getSystemService(Context.ACCESSIBILITY_SERVICE);
    }
}

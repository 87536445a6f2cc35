// Stand-in for com.appunite.rx.dagger.NetworkScheduler (appunite's rx helpers, not served by a registry).
package com.appunite.rx.dagger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface NetworkScheduler {
}

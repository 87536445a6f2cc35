/*
 * Dagger factory that hands out a brand-new FeedbackValidator on each get call through a single
 * enum constant.
 */
package com.pelvitro.iu.feedback;

import dagger.internal.Factory;

public enum FeedbackValidator_Factory implements Factory<FeedbackValidator> {
  INSTANCE;

  @Override
  public FeedbackValidator get() {
    return new FeedbackValidator();
  }

  public static Factory<FeedbackValidator> create() {
    return INSTANCE;
  }
}

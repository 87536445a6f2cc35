package com.pelvitro.iu;

/**
 * What a white-label build of the app may change.
 */
public abstract class BaseWhiteLabelConfig {

    public abstract String getJsonConfigString();

    public abstract boolean haveChooseSystemOption();
}

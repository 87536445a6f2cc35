/*
 * Lazily creates one shared configuration object that reports an empty JSON configuration string
 * and turns the choose-system option on.
 */
package com.pelvitro.iu;

public class WhiteLabel extends BaseWhiteLabelConfig {

    @Override
    public String getJsonConfigString() {
        return "";
    }

    @Override
    public boolean haveChooseSystemOption() {
        return true;
    }

    private static WhiteLabel instance;

    public static WhiteLabel config()
    {
        if (instance == null)
        {
            instance = new WhiteLabel();
        }

        return instance;
    }
}

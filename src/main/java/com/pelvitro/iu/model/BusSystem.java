package com.pelvitro.iu.model;

import android.graphics.Color;

/**
 * A bus system as the API lists it; color is hex digits without '#'.
 */
public class BusSystem {
    public int id;
    public String name;
    public String abbr;
    public double lat;
    public double lng;
    public String color;
    public boolean alerts;

    public int makeColor() {
        return Color.parseColor("#" + color);
    }
}

package com.pelvitro.iu.model;

import android.graphics.Color;

import java.io.Serializable;
import java.util.List;

/**
 * A route of the current system; color is hex digits without '#', stops are stop ids in route
 * order and path is the line as [lat, lng] pairs.
 */
public class Route implements Serializable {
    public int id;
    public String name;
    public String color;
    public List<Integer> stops;
    public double[][] path;
    public String schedule_url;

    public int makeColor() {
        return Color.parseColor("#" + color);
    }
}

package com.pelvitro.iu.model;

/**
 * A live bus; color is its route's, hex digits without '#', filled in by ColorDao.
 */
public class Bus {
    public int id;
    public int route;
    public double lat;
    public double lng;
    public String color;
}

package com.pelvitro.iu.model;

/**
 * One bus expected at a stop: its route and the minutes until it arrives.
 */
public class EtaChild {
    public int route;
    public int avg;
}

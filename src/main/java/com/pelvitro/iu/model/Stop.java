package com.pelvitro.iu.model;

import java.io.Serializable;

/**
 * A stop of the current system, equal to another by id; buddy is the opposite stop's id, 0 for
 * none.
 */
public class Stop implements Serializable {
    public int id;
    public String name;
    public String description;
    public int buddy;
    public double lat;
    public double lng;

    @Override
    public boolean equals(Object o) {
        return o instanceof Stop && ((Stop) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}

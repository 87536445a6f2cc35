/*
 * ETA reply shape: the EtaChild list sits inside a nested etas object.
 */
package com.pelvitro.iu.service;

import com.pelvitro.iu.model.EtaChild;

import java.util.List;

public class EtaResponse {
    public Etas etas;

    public static class Etas {
        public List<EtaChild> etas;
    }
}

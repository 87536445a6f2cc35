/*
 * A distinct IOException subtype with no extra state, so catch clauses can tell it apart.
 */
package com.pelvitro.iu.network;

import java.io.IOException;

public class UnprocessableEntity extends IOException {

}

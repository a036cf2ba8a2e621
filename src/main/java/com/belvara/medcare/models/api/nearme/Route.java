/*
 * One route of a directions reply, made up of a list of legs.
 */
package com.belvara.medcare.models.api.nearme;

import java.util.ArrayList;

public class Route {
    public ArrayList<Leg> legs;
}

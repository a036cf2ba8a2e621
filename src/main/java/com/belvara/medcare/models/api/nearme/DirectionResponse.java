/*
 * The top of a directions reply: a list of routes, each made of legs.
 */
package com.belvara.medcare.models.api.nearme;

import java.util.ArrayList;

public class DirectionResponse {
    public ArrayList<Route> routes;
}

/*
 * One leg of a route, split into steps that each carry a polyline.
 */
package com.belvara.medcare.models.api.nearme;

import java.util.ArrayList;

public class Leg {
    public ArrayList<Step> steps;
}

/*
 * A Places search reply: a status string plus the list of places found.
 */
package com.belvara.medcare.models.api.nearme;

import java.util.List;

public class GooglePlacesResponse {

    public String status;

    public List<Places> results;

}

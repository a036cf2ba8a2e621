/*
 * Holds the list of settled-claim headers plus an Integer sync timestamp that may be null.
 */
package com.belvara.medcare.models.api.insurance;

import java.util.List;

public class Response {

    public List<ClaimHistoriesHeaderResponse> ClaimSettledData;
    public Integer LastSyncTimestamp;
}

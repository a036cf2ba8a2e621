/*
 * Holds a member search's inputs: a long account id, an int application id and the query text.
 */
package com.belvara.medcare.models.api.friend;

public class SearchMemberRequest {
    private long accountMobileID;

    private int applicationID;

    /**
     * The query is stored as given; nothing here trims it or rejects null or empty text.
     */
    private String query;

    public long getAccountMobileID()
    {
        return accountMobileID;
    }

    public void setAccountMobileID(long accountMobileID)
    {
        this.accountMobileID = accountMobileID;
    }

    public int getApplicationID()
    {
        return applicationID;
    }

    public void setApplicationID(int applicationID)
    {
        this.applicationID = applicationID;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }
}

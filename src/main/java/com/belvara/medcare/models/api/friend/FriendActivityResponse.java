/*
 * Returns a LastModified string together with a list of FriendsActivity records from the models.db
 * package.
 */
package com.belvara.medcare.models.api.friend;

import com.belvara.medcare.models.db.FriendsActivity;

import java.util.ArrayList;

public class FriendActivityResponse {
    public String LastModified;
    public ArrayList<FriendsActivity> Data;
}

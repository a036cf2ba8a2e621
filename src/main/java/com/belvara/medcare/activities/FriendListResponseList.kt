/*
 * Binds the JSON model type to a list of FriendListResponse entries.
 */
package com.belvara.medcare.activities

import com.belvara.medcare.models.api.friend.FriendListResponse
import com.belvara.xoom.models.JsonModel

import java.util.ArrayList

internal class FriendListResponseList :
    JsonModel<ArrayList<FriendListResponse>>()

/*
 * Declares two immutable data classes of non-null strings, reached through the nested singletons
 * as models.xoom.XTrackModel and models.xoom.FCMSyncModel.
 */
package com.belvara.xoom.services.models

object models {
    object xoom {
        data class XTrackModel(
            val appPackage: String,
            val appVersion: String,
            val osName: String,
            val osVersion: String,
            val phoneBrand: String,
            val phoneModel: String,
            val pushToken: String
        )

        /**
         * Shares pushToken and appPackage with XTrackModel, but the two types are unrelated, so
         * converting between them means copying fields by hand.
         */
        data class FCMSyncModel(
            val pushID: String,
            val pushToken: String,
            val pushType: String,
            val appPackage: String,
            val usrUID: String,
        )
    }


}

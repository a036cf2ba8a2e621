/*
 * Groups the module's server endpoints, accessors for shared core services, and the logic that
 * registers this device's FCM token with the server. A token sync starts in syncToken. It fetches
 * the token from FirebaseMessaging on a background thread and posts it, together with the stored
 * pushID and userUID, retrying every second until the server reports success. Three Parameters
 * rows hold the shared state: UserUniqueID, PushID, and the IsNeedSyncToken flag stored as "1" or
 * "0". Setting userUID or calling fcmSetToken updates that flag and can start a sync, and a
 * successful sync stores the server's pushID and clears the flag.
 */
package com.belvara.xoom.coroutines

import android.app.ProgressDialog
import android.content.Context
import android.util.Log
import com.belvara.xoom.Interfaces
import com.belvara.xoom.XConfig
import com.belvara.xoom.XPTypes
import com.belvara.xoom.XTypes
import com.belvara.xoom.api.XInitialize
import com.belvara.xoom.api.XKey
import com.belvara.xoom.api.XOOMApplication
import com.belvara.xoom.core.DBInterface
import com.belvara.xoom.core.JsonInterface
import com.belvara.xoom.core.WebServiceInterface
import com.belvara.xoom.models.api.xoom.GeneralResult
import com.belvara.xoom.models.db.Parameters
import com.belvara.xoom.services.models.models
import com.google.firebase.messaging.FirebaseMessaging

object xm {
    object config {
        object url{
            object xoom{
                /**
                 * Each endpoint appends its path to XConfig.XOOMURL + "/api/xoom", so the token
                 * update URL ends in "/api/xoom/fcm/update/token/v1".
                 */
                private val base = XConfig.XOOMURL + "/api/xoom"
                object log{
                    val uncatch = base + "/log/uncatch/v1"
                }
                object fcm{
                    val updateToken = xoom.base + "/fcm/update/token/v1"
                }
                object support{
                    val trackToday = xoom.base + "/support/track/today/v1"
                }
            }
        }
    }

    object xcommand{
        internal fun execute(json:String){

        }
    }

    object fcm{

        /**
         * Returns at once, and the network work runs inside XOnThread and the FCM completion
         * listener. Nothing happens unless XConfig.IsNeedFcmSyncToken is true, and the stored
         * IsNeedSyncToken flag is not read here.
         */
        fun syncToken(){
            if (!XConfig.IsNeedFcmSyncToken) return

            // Set before any background work starts and cleared only at 88, after the server
            // accepts the token. While it is true, every later call returns here. A failed token
            // fetch clears it.
            if (isSyncTokenActive) return
            isSyncTokenActive = true

            XOnThread{
                // Declared as a var before the real lambda is assigned so that the lambda can call
                // itself. The closure reads callAPI when it runs, and by then it holds the full
                // request rather than this empty placeholder.
                var callAPI : () -> Unit  = {}

                FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                    if (!task.isSuccessful) {
                        Log.w("FetchToken", "Fetching FCM registration token failed", task.exception)
                        // Cleared on fetch failure so a later call can try again, and no retry is
                        // scheduled from here.
                        isSyncTokenActive = false
                        return@addOnCompleteListener
                    }
                    // Get new FCM registration token
                    token = task.result
                    // The model is rebuilt on every attempt, so pushID and userUID are read from
                    // the database again each time, and a value changed between retries is the one
                    // sent.
                    callAPI = {
                        val model = models.xoom.FCMSyncModel(
                            pushID,
                            token,
                            "FCM",
                            XConfig.PackageName,
                            userUID
                        )
                        core.net.setURL(config.url.xoom.fcm.updateToken)
                            .setType(XTypes.Service.Asynchronous)
                            .setHttp(XTypes.HTTP.POST)
                            .setComplexParameter(model)
                            .setListener(object: Interfaces.ServiceResult{
                                override fun run(json: String, dialog: ProgressDialog?) {
                                    // Retry after a second until the server accepts the token
                                    if (json == ""){
                                        // The sleep blocks whichever thread delivers the callback,
                                        // and retries have no limit. isSyncTokenActive stays true
                                        // through them, so further syncToken calls are ignored
                                        // until the server accepts the token.
                                        Thread.sleep(1000)
                                        callAPI()
                                    }
                                    else{
                                        val gr = core.json.deserialize(json, GeneralResult::class.java)
                                        if (gr.isSuccess){
                                            // The server's result becomes the stored pushID, which
                                            // is sent as the first model field on the next sync.
                                            pushID = gr.result.toString()
                                            setNeedSynToken(false)
                                            isSyncTokenActive = false
                                        }
                                        else {
                                            Thread.sleep(1000)
                                            callAPI()
                                        }
                                    }
                                }
                            })
                            .execute()
                    }

                    callAPI()
                }
            }
        }

        /**
         * Last FCM token received, held only in memory and empty until a fetch succeeds.
         */
        var token: String = ""

        /**
         * Volatile because it is set on the caller's thread and cleared from the FCM listener or
         * the request callback.
         */
        @Volatile
        private var isSyncTokenActive: Boolean = false

        /**
         * Backed by the UserUniqueID row, and a read returns an empty string when that row is
         * missing.
         */
        var userUID: String
            get() {
                var result = ""
                core.dbl.getData(Parameters::class.java, "SELECT * FROM Parameters WHERE ID='UserUniqueID'")?.let{ p ->
                    result=p.Value
                }
                return result
            }
            set(value) {
                val dbl = core.dbl
                val pr: Parameters? = dbl.getData(Parameters::class.java, "SELECT * FROM Parameters WHERE ID='UserUniqueID'")
                pr?.let{p ->
                    if (value != p.Value){
                        p.Value = value
                        dbl.update(p)
                        setNeedSynToken(true)
                    }
                } ?: run {
                    dbl.insert(Parameters().apply {
                        ID = "UserUniqueID"
                        Value = value
                        Description = "User Unique ID for Identification PushNotification on Server"
                    })
                    setNeedSynToken(true)
                }

                // Checked even when nothing changed, so setting the same ID again restarts a sync
                // still marked pending, for example one whose token fetch failed.
                if (isNeedSynToken()) syncToken()
            }

        /**
         * Uses the same storage pattern as userUID under the PushID row, but a change here never
         * marks a sync as needed.
         */
        private var pushID: String
            get() {
                var result = ""
                core.dbl.getData(Parameters::class.java, "SELECT * FROM Parameters WHERE ID='PushID'")?.let{ p ->
                    result=p.Value
                }
                return result
            }
            set(value) {
                val dbl = core.dbl
                val pr: Parameters? = dbl.getData(Parameters::class.java, "SELECT * FROM Parameters WHERE ID='PushID'")
                pr?.let{p ->
                    if (value != p.Value){
                        p.Value = value
                        dbl.update(p)
                    }
                } ?: run {
                    dbl.insert(Parameters().apply {
                        ID = "PushID"
                        Value = value
                        Description = "PushID from Server"
                    })
                }
            }

        /**
         * A missing row reads as false, and so does any stored value other than "1".
         */
        private fun isNeedSynToken():Boolean{
            core.dbl.getData(Parameters::class.java, "SELECT * FROM Parameters WHERE ID='IsNeedSyncToken'")?.let{p ->
                return p.Value == "1"
            }
            ?: run {
                return false
            }
        }

        private fun setNeedSynToken(isNeedSyncToken:Boolean){
            // Upserts the flag row but writes only when the stored value differs. For example, a
            // stored "1" with false requested writes "0", while a stored "0" with false requested
            // writes nothing.
            val process : () -> Unit = {
                val dbl = core.dbl
                val pr: Parameters? = dbl.getData(Parameters::class.java, "SELECT * FROM Parameters WHERE ID='IsNeedSyncToken'")
                pr?.let{p ->
                    if (isNeedSyncToken != (p.Value == "1")){
                        p.Value = if(isNeedSyncToken) "1" else "0"
                        dbl.update(p)
                    }
                } ?: run {
                    dbl.insert(Parameters().apply {
                        ID = "IsNeedSyncToken"
                        Value = if(isNeedSyncToken) "1" else "0"
                        Description = "For Activate Sync Token"
                    })
                }
            }

            // Probe read: if the database throws, the change is deferred to a background loop
            // instead of being dropped.
            try{
                core.dbl.getData(Parameters::class.java, "SELECT * FROM Parameters WHERE ID='IsNeedSyncToken'")
            }
            catch(ex:Exception){
                // This sleep runs on the caller's thread before the background wait is started.
                Thread.sleep(1000)

                // Wait in the background until the database can be read, then apply the change
                XOnThread {
                    while (true) {
                        try {
                            core.dbl.getData(Parameters::class.java, "SELECT * FROM Parameters WHERE ID='IsNeedSyncToken'")
                        } catch (ex: Exception) {
                            Thread.sleep(1000)
                            continue
                        }
                        process()
                        // After a deferred write this also calls syncToken, which returns early if
                        // a sync is still marked active.
                        syncToken()
                        break
                    }
                }

                return
            }
            return process()
        }

        /**
         * Works like setNeedSynToken, except that an actual change of the flag, or its first
         * insert, also calls syncToken, whether the new value is true or false.
         */
        internal fun fcmSetToken(isNeedSyncToken:Boolean){
            val process : () -> Unit = {
                val dbl = core.dbl
                val pr: Parameters? = dbl.getData(Parameters::class.java, "SELECT * FROM Parameters WHERE ID='IsNeedSyncToken'")
                pr?.let{p ->
                    if (isNeedSyncToken != (p.Value == "1")){
                        p.Value = if(isNeedSyncToken) "1" else "0"
                        dbl.update(p)
                        syncToken()
                    }
                } ?: run {
                    dbl.insert(Parameters().apply {
                        ID = "IsNeedSyncToken"
                        Value = if(isNeedSyncToken) "1" else "0"
                        Description = "For Activate Sync Token"
                    })
                    syncToken()
                }
            }

            try{
                core.dbl.getData(Parameters::class.java, "SELECT * FROM Parameters WHERE ID='IsNeedSyncToken'")
            }
            catch(ex:Exception){
                Thread.sleep(1000)

                // Wait in the background until the database can be read, then apply the change
                XOnThread {
                    while (true) {
                        try {
                            core.dbl.getData(Parameters::class.java, "SELECT * FROM Parameters WHERE ID='IsNeedSyncToken'")
                        } catch (ex: Exception) {
                            Thread.sleep(1000)
                            continue
                        }
                        process()
                        // process may already have started a sync, and in that case this call
                        // returns early because isSyncTokenActive is still true.
                        syncToken()
                        break
                    }
                }

                return
            }
            return process()
        }
    }

    /**
     * Every property runs its getter on each access and nothing is stored in this object, so net,
     * json and dbl call create again each time with xkey and appContext.
     */
    object core{
        val xkey : XKey get() {
            // Reads the XInitialize field named xKey through a reflection helper, passing null as
            // the instance, and casts the result to XKey.
            return (com.belvara.xoom.core.XCore.Utils.getValuePrivateField(null, XInitialize::class.java, "xKey")as XKey)
        }
        val appContext : Context get() {
            // Asks the application listener for its Context, and the cast throws if a different
            // type comes back.
            return (XOOMApplication.xaGETListener.run(XPTypes.XAG.Context)as Context)
        }
        val net : WebServiceInterface.UserInterface get() {
            return com.belvara.xoom.core.WebServiceInterface.create(xkey).user(appContext)
        }
        val json : JsonInterface.UserInterface get() {
            return com.belvara.xoom.core.JsonInterface.create(xkey).user
        }
        val dbl : DBInterface.UserInterface get() {
            // Every Parameters row used by fcm lives in xlog.db, opened with the key, the context
            // and the package name.
            return com.belvara.xoom.core.DBInterface.create(xkey, appContext, "xlog.db", XConfig.PackageName).user
        }
    }

    object util{
        /**
         * Forwards the block to XOnUI unchanged.
         */
        internal fun OnUI(ae:()->Unit){
            XOnUI{
                ae()
            }
        }
    }
}

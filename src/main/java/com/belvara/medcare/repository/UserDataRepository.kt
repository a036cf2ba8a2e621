/*
 * Reads single local records (profile, bio, account), sends feature-check and sync requests whose
 * results go to the caller's callback, and rewrites stored account and profile rows with encrypted
 * fields. Local reads go through getData with fixed queries and a cast. Writes go through
 * db?.execute, so with a null db they do nothing and raise no error. The profile migration
 * rebuilds the table before it saves the encrypted values, and both migrations let encryption
 * errors propagate to the caller.
 */
package com.belvara.medcare.repository

import com.belvara.medcare.codes.AuthenticationHeader
import com.belvara.medcare.codes.Util
import com.belvara.medcare.components.EncryptionHelper
import com.belvara.medcare.interfaces.OnRetrofitAPICallCompleted
import com.belvara.medcare.models.api.sync.SyncRequest
import com.belvara.medcare.models.db.Account
import com.belvara.medcare.models.db.Bio
import com.belvara.medcare.models.db.CustomerProfile
import com.belvara.xoom.core.DBInterface
import com.belvara.xoom.core.JsonInterface
import com.belvara.xoom.core.WebServiceInterface
import com.belvara.xoom.models.db.TableInfo

class UserDataRepository (db: DBInterface.UserInterface?, service: WebServiceInterface.UserInterface?, json: JsonInterface.UserInterface?) : BaseActivityRepository(db, service, json) {

    fun getCustomerProfile() : CustomerProfile?{
        return getData(CustomerProfile::class.java, "SELECT * FROM CustomerProfile LIMIT 1") as CustomerProfile?;
    }

    fun getActiveBioCustomer(): Bio?{
        return getData(Bio::class.java, "SELECT * FROM Bio LIMIT 1") as Bio?
    }

    /**
     * The user counts as a guest exactly when the account query finds no row; getAccount runs the
     * same query and returns that row.
     */
    fun checkIsGuest(): Boolean{
        return getData(Account::class.java, "SELECT * FROM account") == null
    }

    fun getAccount(): Account?{
        return getData(Account::class.java, "SELECT * FROM account") as Account?
    }


    fun validateFeature(activeCustomerProfile: CustomerProfile, retrofitAPICallCompleted: OnRetrofitAPICallCompleted){
        val param = HashMap<String, String>();
        // The server's CustomerID comes from MembershipID and its MemberNo from MembershipNumber,
        // so these two profile fields must not be swapped.
        param["CustomerID"] = activeCustomerProfile.MembershipID
        param["MemberNo"] = activeCustomerProfile.MembershipNumber;

        retrofitApiCall(getGardaMedikaService().checkMedcareFeature(getGardaMedikaHeader(), param), retrofitAPICallCompleted);
    }

    fun syncData(
        lastSyncTimeStampID: String,
        membershipId: String,
        retrofitAPICallCompleted: OnRetrofitAPICallCompleted
    ){
        val medcareService = getMedcareAPIInterface()
        // This overload sends the headers cached on the AuthenticationHeader singleton, while the
        // SyncRequest overload below builds its headers with Util.getAuthenticationHeader.
        val authentication = AuthenticationHeader.getInstance()
        retrofitApiCall(
            medcareService.syncData(
                authentication.cachedHeaders,
                lastSyncTimeStampID,
                membershipId
            ), retrofitAPICallCompleted
        )
    }
    fun syncData(
        param: SyncRequest,
        retrofitAPICallCompleted: OnRetrofitAPICallCompleted
    ){
        val medcareService = getMedcareAPIInterface()
        retrofitApiCall(
            medcareService.syncDataPost(
                Util.getAuthenticationHeader(service, json),
                param
            ), retrofitAPICallCompleted
        )
    }

    @Throws(Exception::class)
    fun migrateAccountForEncryption(account: Account, encryptionHelper: EncryptionHelper) {
        // The email is replaced on the passed object itself, so the caller's Account holds
        // ciphertext even when a null db skips the write.
        account.Email = encryptionHelper.encryptAES(account.Email)
        db?.execute(Util.generateInsertOrReplaceQuery(account))
    }

    // Rebuilds CustomerProfile with DateOfBirth as TEXT, then stores the profile again with its fields converted
    fun migrateCustomerProfileForEncryption(tableInfos: List<TableInfo>, customerProfile: CustomerProfile, encryptionHelper: EncryptionHelper) {
        try {
            val tempTable = "CustomerProfile_temp"
            val originalTable = "CustomerProfile"

            val createTempTable = StringBuilder("CREATE TABLE $tempTable (")
            // Builds the column list from tableInfos in order. For example, Id INTEGER pk 1, Name
            // TEXT and DateOfBirth INTEGER give CREATE TABLE CustomerProfile_temp (Id INTEGER
            // PRIMARY KEY, Name TEXT, DateOfBirth TEXT);. DateOfBirth always becomes TEXT and
            // never gets PRIMARY KEY.
            for ((index, column) in tableInfos.withIndex()) {
                if (column.name == "DateOfBirth") {
                    createTempTable.append("${column.name} TEXT")
                } else {
                    createTempTable.append("${column.name} ${column.type}")
                    if (column.pk == 1) {
                        createTempTable.append(" PRIMARY KEY")
                    }
                }
                if (index != tableInfos.size - 1) {
                    createTempTable.append(", ")
                }
            }
            createTempTable.append(");")


            // SELECT * copies by position, so tableInfos must list the columns in the same order
            // as the existing table.
            val copyData = "INSERT INTO $tempTable SELECT * FROM $originalTable"
            val renameTable = "ALTER TABLE $tempTable RENAME TO $originalTable"

            db?.execute(createTempTable.toString())
            db?.execute(copyData)
            // The original must be dropped before the rename, because the temp table cannot take a
            // name that is still in use.
            db?.execute("DROP TABLE $originalTable")
            db?.execute(renameTable)

            customerProfile.Email = encryptionHelper.encryptAES(customerProfile.Email)
            customerProfile.NPK = encryptionHelper.encryptAES(customerProfile.NPK)
            // Encryption happens after the rebuild, so the encrypted DateOfBirth string is stored
            // in a column declared TEXT.
            customerProfile.DateOfBirth = encryptionHelper.encryptAES(customerProfile.DateOfBirth)
            customerProfile.Name = encryptionHelper.encryptAES(customerProfile.Name)

            // Any exception in the steps above stops the remaining steps and is passed on to the
            // caller.
            db?.execute(Util.generateInsertOrReplaceQuery(customerProfile))
        } catch (e: Exception) {
            // Rethrows the same exception unchanged, so callers see exactly what db or
            // encryptionHelper threw.
            throw e
        }
    }



}

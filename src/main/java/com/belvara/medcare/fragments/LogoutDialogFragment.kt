/*
 * Shows a session-expired alert with a single OK button that ends the local session. The button
 * wipes two SharedPreferences files, signs out of the Google account and revokes its access, opens
 * LoginActivity as a fresh task, finishes the host activity and unsubscribes the step counter in
 * the background. isCancelable in onCreate and the dialog's own settings together block back-press
 * and outside-touch dismissal.
 */
package com.belvara.medcare.fragments

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import com.belvara.medcare.R
import com.belvara.medcare.activities.LoginActivity
import com.belvara.medcare.components.StepCounterManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LogoutDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder1 = AlertDialog.Builder(requireContext())
            .setTitle("Session Expired")
            .setMessage("You have been logged out. Please login again.")
            .setCancelable(false)
            .setPositiveButton("OK", DialogInterface.OnClickListener { _, _ ->
                val goToLoginPage = Intent(requireContext(), LoginActivity::class.java).apply {
                    // NEW_TASK with CLEAR_TASK drops every activity in the current task, so Back
                    // from the login screen cannot return to logged-in screens.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    putExtra("doLogout", true)
                }
                // clear() plus apply() empties the in-memory preferences at once and writes to
                // disk asynchronously.
                requireContext().getSharedPreferences("com.belvara.medcare.garmed_number_preferences", Context.MODE_PRIVATE).edit().clear().apply()
                requireContext().getSharedPreferences("Healthtech", Context.MODE_PRIVATE).edit().clear().apply()
                doSignOutGoogleAccount()
                startActivity(goToLoginPage)
                requireActivity().finish()
                val stepCounterManager = StepCounterManager(requireActivity())

                // This scope is not tied to the fragment or activity lifecycle, so the unsubscribe
                // keeps running after the activity finishes.
                CoroutineScope(Dispatchers.IO).launch {
                    stepCounterManager.unsubscribeStepCounter()
                }
            })
            .setCancelable(false)

        return builder1.create().apply {
            setCanceledOnTouchOutside(false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_logout_dialog, container, false)
    }

    private fun doSignOutGoogleAccount() {
        val googleSignInClient = GoogleSignIn.getClient(requireContext(), GoogleSignInOptions.DEFAULT_SIGN_IN)

        // signOut and revokeAccess are started back to back without waiting for each other, and
        // their empty listeners are scoped to the activity that is being finished.
        googleSignInClient.signOut()
            .addOnCompleteListener(requireActivity()) { _ -> }

        googleSignInClient.revokeAccess()
            .addOnCompleteListener(requireActivity()) { _ -> }
    }

    companion object {

    }
}

/*
 * Overrides three members of the non-member push-notification chat screen so it takes its page and
 * session id from the caller.
 */
package com.belvara.medcare.activities

/**
 * The non-members' live chat with a doctor, opened from inside the app (Ask Doctor, an inbox
 * message, a timeline booking): the screen of LiveChatNonMemberPushNotificationActivity, on the
 * page the caller passes as "AskDoctorURL", with the caller's anonymous session id ("cookies",
 * when not empty). The caller's screen is below this one, so leaving it goes back there.
 */
class LiveChatNonMemberActivity : LiveChatNonMemberPushNotificationActivity() {
    override val exitsToMain = false

    override fun generateCookie() {
        val callerCookies = intent.getStringExtra("cookies")
        // An absent or empty extra falls back to the parent's own generateCookie().
        if (callerCookies.isNullOrEmpty()) super.generateCookie() else cookies = callerCookies
    }

    /**
     * pushUrl is ignored, and a missing extra makes the !! throw.
     */
    override fun pageToOpen(pushUrl: String): String = intent.getStringExtra("AskDoctorURL")!!
}

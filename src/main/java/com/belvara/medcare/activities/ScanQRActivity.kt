/*
 * Shows a full-screen QR scanner and returns the decoded text to the calling activity. onCreate
 * builds the toolbar, then builds a ZXingScannerView with a custom viewfinder and places it in the
 * layout. The camera starts at once if permission is already granted; otherwise it starts from the
 * permission callback. The first decoded result is put under "scanResult" with RESULT_OK and the
 * activity finishes, while a refused permission finishes it with RESULT_CANCELED.
 */
package com.belvara.medcare.activities

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.belvara.medcare.R
import com.belvara.medcare.codes.TypefaceSpan
import com.belvara.medcare.custom.CustomQRLayout
import me.dm7.barcodescanner.core.IViewFinder
import me.dm7.barcodescanner.zxing.ZXingScannerView

class ScanQRActivity : AppCompatActivity() {

    companion object {
        /**
         * Request code checked in onRequestPermissionsResult, so results for other requests are
         * passed through without action.
         */
        private const val CAMERA_PERMISSION = 100
    }

    private lateinit var layoutScanner : FrameLayout
    private lateinit var toolbar : Toolbar
    /**
     * Stays null until initScanner runs, which is why every lifecycle call goes through ?.
     */
    private var mScannerView : ZXingScannerView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan_qractivity)

        initView()
        // Must come after initView, because initScanner adds the scanner to layoutScanner, and
        // that lateinit field would throw if it were not yet assigned.
        initScanner()

        if ((ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED)
        ){
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.CAMERA),
                CAMERA_PERMISSION
            )
        }else{
            mScannerView?.startCamera()
        }
    }

    private fun initView(){
        layoutScanner = findViewById(R.id.layout_camera)
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)

        // The span covers the whole title, from 0 to its length, so the custom font applies to
        // every character.
        val title = SpannableString(resources.getString(R.string.e_appointment_title))
        title.setSpan(
            TypefaceSpan(applicationContext, "VAGRoundedStd-Bold.ttf"),
            0,
            title.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        toolbar.setNavigationIcon(R.drawable.md_nav_back)
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        supportActionBar?.setTitle(title)
    }

    private fun initScanner() {
        mScannerView = object : ZXingScannerView(this){
            override fun createViewFinderView(context: Context?): IViewFinder {
                // Uses the view's own context rather than the passed one
                return CustomQRLayout(this.context)
            }
        }
        mScannerView?.setAutoFocus(true)
        // A non-null result hands its text back and closes the screen, so only the first decoded
        // code is returned; a null result leaves the activity open.
        mScannerView?.setResultHandler { result ->
            if (result != null) {
                val intent = Intent()
                intent.putExtra("scanResult", result.text)
                setResult(RESULT_OK, intent)
                finish()
            }
        }
        layoutScanner.addView(mScannerView)
    }

    override fun onResume() {
        mScannerView?.startCamera()
        super.onResume()
    }

    override fun onStop() {
        // The camera is also stopped in onPause, so it is released whenever the activity leaves
        // the foreground, and onResume starts it again.
        mScannerView?.stopCamera()
        super.onStop()
    }

    override fun onPause() {
        mScannerView?.stopCamera()
        super.onPause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if (requestCode == CAMERA_PERMISSION){
            // An empty grantResults array, as happens when the request is interrupted, is handled
            // like a denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                mScannerView?.startCamera()
            }else{
                setResult(RESULT_CANCELED, Intent())
                finish()
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}

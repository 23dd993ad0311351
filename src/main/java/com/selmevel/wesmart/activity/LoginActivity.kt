/*
 * Shows the login screen and a warning disclaimer dialog as soon as the activity is created. Taps
 * on the login, reset-password and register buttons reach onClick through listen. Login hides the
 * keyboard, reads the email, the password and the remember-me checkbox, and passes them to
 * LoginUtil. Reset-password and register only show a toast.
 */
package com.selmevel.wesmart.activity

import android.os.Bundle
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import android.widget.EditText

import androidx.navigation.ui.AppBarConfiguration

import cn.pedant.SweetAlert.SweetAlertDialog

import com.selmevel.wesmart.ApplicationClass
import com.selmevel.wesmart.R
import com.selmevel.wesmart.interfaces.GenericCallback
import com.selmevel.wesmart.utils.LoginUtil
import com.selmevel.wesmart.utils.Utilities

class LoginActivity : BaseActivity() {

    private var appBarConfiguration: AppBarConfiguration? = null
    var app = ApplicationClass.instance

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        setStatusBar()
        initView()

        disclaimer()
    }

    /**
     * Runs on every onCreate, so the disclaimer appears again each time the activity is recreated,
     * for example after rotation.
     */
    private fun disclaimer() {
        SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
            .setContentText(resources.getString(R.string.disclaimer))
            .setTitleText("Disclaimer")
            .setConfirmText("OK")
            .setConfirmClickListener { sDialog -> sDialog.dismiss() }
            .show()
    }

    private fun initView() {
        listen(R.id.login)
        listen(R.id.reset_pass)
        listen(R.id.register)
    }

    private fun setStatusBar() {
        window.statusBarColor = resources.getColor(R.color.white, theme)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.login -> login()
            R.id.reset_pass -> resetPass()
            R.id.register -> createUser()
        }
    }

    private fun createUser() {
        Utilities.makeToast("Not Implemented")

    }

    private fun resetPass() {
        Utilities.makeToast("Not Implemented")

    }

    private fun login() {
        performLogin()
    }

    /**
     * The field values are read when the button is tapped, and no empty-field check happens here
     * before they reach LoginUtil.
     */
    private fun performLogin() {
        hideKeyboard() /* Hide Keyboard before fetching Data */
        val email: String = findViewById<AutoCompleteTextView>(R.id.email).text.toString()
        val password: String = findViewById<EditText>(R.id.pass).text.toString()

        val isRemember = findViewById<CheckBox>(R.id.cb_remember_me).isChecked

        // The callback casts obj to Boolean, so LoginUtil must pass a Boolean, or the cast throws.
        LoginUtil(this, true, isRemember, object : GenericCallback {
            override fun callback(option: Int, obj: Any?) {
                if(obj as Boolean) {

                }
            }
        }).performLogin(email, password)
    }
}

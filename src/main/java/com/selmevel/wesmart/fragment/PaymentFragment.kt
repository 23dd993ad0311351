/*
 * Hosts a WebView that submits a student's fee payment. A hidden HTML form carrying the session
 * token, fee id, amount and student id is loaded and submits itself when the page loads. Setup
 * runs from onResume, not onCreateView, once per view, guarded by isFirst, which onDestroyView
 * resets. After each page finishes, the WebViewClient runs JavaScript in the loaded page and logs
 * its URL.
 */
package com.selmevel.wesmart.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import com.selmevel.wesmart.ApplicationClass
import com.selmevel.wesmart.R
import com.selmevel.wesmart.retrofit.RetrofitClient
import com.selmevel.wesmart.utils.Utilities

class PaymentFragment(private val feeId: Int, private val amount: Int) : BaseFragment() {
    private var webView: WebView? = null
    private val app = ApplicationClass.instance

    // The payment page is set up only once per view of this fragment
    var isFirst: Boolean = true

    /**
     * Only inflates the layout. Wiring and loading wait for onResume, which posts the form once
     * per view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mView = inflater.inflate(R.layout.fragment_payment, container, false)
        return mView
    }

    private fun initView() {
        mView.findViewById<View>(R.id.back_icon).setOnClickListener(this)
        webView = mView.findViewById(R.id.web_view)

        displayPaymentView()
    }

     /**
      * After each finished page this script runs; it sets the onclick of window.someButton to show
      * an alert and call onCapturedButtonClicked on androidButton.
      */
     val injectedFunction = """
    javascript:(function() {
        window.someButton.onclick = function() {
            alert('Button Clicked');
            androidButton.onCapturedButtonClicked();
        }
    })()
"""


private fun displayPaymentView() {
        // Hidden form that posts the payment details as soon as the page loads
        val paymentFormHtml = ("<!DOCTYPE html><html lang='en'><head>" +
                "<body onload='document.frm1.submit()'>" +
                "<form action='https://school-portal.example/backend/public/bd' method='post' name='frm1'>" +
                "<input type='hidden' name='token' value='" + RetrofitClient.TOKEN + "'>" +
                "<input type='hidden' name='feeid' value='" + feeId + "'>" +
                "<input type='hidden' name='amount' value='" + amount + "'>" +
                "<input type='hidden' name='studentid' value='" + app.student!!.id.toString() + "'>" +
                "</form></body></html>")



        // JavaScript must be on for the body's onload submit and for the scripts run from
        // onPageFinished.
        webView!!.settings.javaScriptEnabled = true
        // webViewClient is a property set when the fragment is constructed, so it is ready by the
        // time onResume reaches this method.
        webView!!.webViewClient = webViewClient
        // The string itself is rendered as the page. Its onload handler then posts the form, so
        // onPageFinished runs for the local page and again for the page the post returns.
        webView!!.loadData(paymentFormHtml, "text/html", "UTF-8")
        // Registered under the name "ok", so page scripts reach performClick as
        // window.ok.performClick, which shows the passed message as a toast.
        webView!!.addJavascriptInterface(object {
            @JavascriptInterface
            fun performClick(message: String) {
                Utilities.makeToast(message)
            }
        }, "ok")
    }

    private var webViewClient: WebViewClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            // Asks the page to report its location through a window.android object, then logs the
            // finished URL and runs injectedFunction.
            view.loadUrl("javascript:window.android.onUrlChange(window.location.href);")
            Log.d("URL CHANGED=====", url)
            view.loadUrl(injectedFunction)
        }

    }


    override fun onResume() {
        super.onResume()
        if (isFirst) {
            initView()
            isFirst = false
        }

    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.back_icon -> requireActivity().onBackPressed()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The flag is reset so a new view of this fragment sets up and posts its own form.
        isFirst = true
    }

    /**
     * Logs any URL passed to onUrlChange. The method is annotated so page scripts could call it if
     * an instance were registered with a WebView.
     */
    class MyJavaScriptInterface {
        @JavascriptInterface
        fun onUrlChange(url: String) {
            Log.d("hydrated", "onUrlChange$url")
        }
    }
}

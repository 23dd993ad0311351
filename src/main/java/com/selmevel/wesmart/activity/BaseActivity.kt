package com.selmevel.wesmart.activity

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.os.Bundle
import android.os.PersistableBundle
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.selmevel.wesmart.interfaces.GenericCallback
import com.selmevel.wesmart.utils.Utilities.has
import com.selmevel.wesmart.utils.Utilities.makeToast
import java.util.Calendar
import java.util.Date
import org.json.JSONException
import org.json.JSONObject

/**
 * Base Activity for AppCompatActivity which all Activities should extends
 */
abstract class BaseActivity : AppCompatActivity(), View.OnClickListener {

    public override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        // persistentState is dropped because only the one-argument super call is made.
        super.onCreate(savedInstanceState)
    }

    /**
     * Replaces activity's layout container with a provided fragment
     *
     * @param fragment               Fragment to add to the container
     * @param tag                String to add to the fragments
     * @param contentViewID      Layout container id
     * @param shouldAddToStack      Should add to the back stack
     */
    fun addFragment(
        fragment: Fragment?,
        tag: String?,
        contentViewID: Int,
        shouldAddToStack: Boolean
    ) {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // replace removes every fragment in the container before adding this one. A null fragment
        // throws here.
        fragmentTransaction.replace(contentViewID, fragment!!, tag)
        // The tag also names the back stack entry, so the same string can find either the fragment
        // or its entry.
        if (shouldAddToStack) fragmentTransaction.addToBackStack(tag)
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        fragmentTransaction.commit()
    }

    /**
     * Replaces activity's layout container with a provided fragment and adds it to the back stack
     *
     * @param fragment               Fragment to add to the container
     * @param tag                String to add to the fragments
     * @param contentViewID      Layout container id
     */
    fun addFragment(fragment: Fragment?, tag: String?, contentViewID: Int) {
        addFragment(fragment, tag, contentViewID, true)
    }

    /**
     * Removes the fragment from the stack
     *
     * @param fragmentTag Tag of the fragment to remove
     */
    fun removeFragment(fragmentTag: String?) {
        val fragment = supportFragmentManager.findFragmentByTag(fragmentTag)
        if (has(fragment)) {
            val transaction = supportFragmentManager.beginTransaction()
            // The removal is not added to the back stack, so back navigation cannot bring this
            // fragment back.
            transaction.remove(fragment!!)
            transaction.commit()
        }
    }

    /**
     * Clears all the fragments from the stack
     */
    fun clearFragmentStack() {
        val count = supportFragmentManager.backStackEntryCount
        // The count is read once before the loop, so one pop is queued for each entry present at
        // call time. popBackStack is asynchronous, so the stack empties only after the queued pops
        // run.
        for (i in 0 until count) {
            supportFragmentManager.popBackStack()
        }
    }

    /**
     * Add a dialog fragment
     *
     * @param fragment        Fragment to add
     * @param tag        String to add to the fragment
     * @param addToBackStack Should add to back stack
     */
    fun addDialogFragment(fragment: DialogFragment, tag: String?, addToBackStack: Boolean) {
        // addToBackStack is not used here; show handles the transaction itself.
        fragment.show(supportFragmentManager, tag)
    }

    /**
     * Show toast with server response
     *
     * @param response String response
     */
    fun showResponseMessage(response: String?) {
        if (!has(response)) return

        try {
            val jsonObject = JSONObject(response)
            // The toast appears only when "message" exists and has accepts its value. Malformed
            // JSON is logged and otherwise ignored.
            if (jsonObject.has("message")) {
                if (has(jsonObject.get("message"))) {
                    makeToast(jsonObject.getString("message"))
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * Show the date picker. Use the callback of params accordingly
     *
     * @param genericCallback A generic callback as defined in [GenericCallback]
     * @param dob Date initially shown in the picker
     */
    fun datePicker(
        genericCallback: GenericCallback,
        dob: Date?,
        minDate: Long,
        maxDate: Long
    ) {
        val currentDate = Calendar.getInstance()
        // A null dob leaves the calendar at the current date.
        if (dob != null) currentDate.time = dob
        datePicker(genericCallback, currentDate, minDate, maxDate)
    }

    /**
     * Show the date picker. Use the callback of params accordingly
     *
     * @param genericCallback A generic callback as defined in [GenericCallback]
     * @param currentValue Date initially shown in the picker
     * @param minDate Lowest selectable date in milliseconds
     * @param maxDate Highest selectable date in milliseconds
     */
    fun datePicker(genericCallback: GenericCallback, currentValue: Calendar, minDate: Long, maxDate: Long) {
        val year = currentValue.get(Calendar.YEAR)
        // Calendar.MONTH is zero based, which is also what DatePickerDialog expects.
        val month = currentValue.get(Calendar.MONTH)
        val date = currentValue.get(Calendar.DATE)

        val datePickerDialog = DatePickerDialog(this,
            { view, year, monthOfYear, dayOfMonth ->
                val calendar = Calendar.getInstance()
                calendar.set(Calendar.YEAR, year)
                // monthOfYear is zero based, matching Calendar.MONTH, so it is stored without any
                // offset.
                calendar.set(Calendar.MONTH, monthOfYear)
                calendar.set(Calendar.DATE, dayOfMonth)
                // The first argument is always 0; receivers get the picked date as the Calendar
                // value.
                genericCallback.callback(0, calendar)
            }, year, month, date)
        // Each limit is applied only when has accepts it, so a caller can leave one bound unset.
        if(has(minDate)) {
            datePickerDialog.getDatePicker().setMinDate(minDate)
        }
        if(has(maxDate)) {
            datePickerDialog.getDatePicker().setMaxDate(maxDate)
        }
        datePickerDialog.show()
    }

    /**
     * Hide the keyboard
     */
    fun hideKeyboard() {
        // Check if no view has focus:
        val inputManager = this
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val view = this.currentFocus
        // With no focused view, a new detached View gives a null window token, so nothing is
        // hidden in that case.
        inputManager.hideSoftInputFromWindow((view ?: View(this)).windowToken, 0)
    }

    protected open fun listen(id: Int) {
        findViewById<View>(id).setOnClickListener(this)
    }

    companion object {
        /**
         * Sets bits when on is true and clears only those bits when false, leaving all other
         * window flags unchanged. Writing attributes back is what makes the window apply the
         * change.
         */
        fun setWindowFlag(activity: Activity, bits: Int, on: Boolean) {
            val win = activity.window
            val winParams = win.attributes
            if (on) {
                winParams.flags = winParams.flags or bits
            } else {
                winParams.flags = winParams.flags and bits.inv()
            }
            win.attributes = winParams
        }
    }
}

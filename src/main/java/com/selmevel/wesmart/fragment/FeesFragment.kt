/*
 * Shows a student's fees: it fetches the fee list for the current student, fills three header
 * totals (all fees, dues falling in the current month, all pending dues) and lists the entries
 * with the latest due date first. Tapping an entry fetches that fee's detail and opens a bottom
 * sheet that totals its items and payments, with a pay button that opens PaymentFragment. On first
 * show the list is fetched twice: once with a progress indicator when the view is built, and again
 * without one in onResume, which also runs on every later return. feesList is the shared state;
 * each successful response writes it, and setData and setListAdapter read it.
 */
package com.selmevel.wesmart.fragment

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.selmevel.wesmart.ApplicationClass
import com.selmevel.wesmart.R
import com.selmevel.wesmart.activity.DashboardActivity
import com.selmevel.wesmart.adapter.FeesAdapter
import com.selmevel.wesmart.adapter.FeesDetailsAdapter
import com.selmevel.wesmart.adapter.PaymentDetailsAdapter
import com.selmevel.wesmart.datamodel.FeeItems
import com.selmevel.wesmart.datamodel.FeesDetailsModel
import com.selmevel.wesmart.datamodel.FeesModel
import com.selmevel.wesmart.interfaces.GenericCallback
import com.selmevel.wesmart.retrofit.RetrofitCallBack
import com.selmevel.wesmart.retrofit.RetrofitClient
import com.selmevel.wesmart.utils.Utilities
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.util.Calendar
import java.util.Locale
import retrofit2.Call
import retrofit2.Response

class FeesFragment : BaseFragment() {
    /**
     * app.student must be set before any request is made, or the !! in callFees and
     * callFeesDetails throws.
     */
    private val app: ApplicationClass = ApplicationClass.instance
    /**
     * Null until the first successful response; each later 2xx response replaces it, even with an
     * empty body.
     */
    var feesList: List<FeesModel>? = null
    var recyclerView: RecyclerView? = null
    var isFirst = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // isFirst belongs to this instance and onDestroyView sets it back to true, so each new
        // view of this fragment is inflated and set up once.
        if (isFirst) {
            isFirst = false
            mView = inflater.inflate(R.layout.fragment_fees, container, false)
            initView()
        }
        return mView
    }


    /**
     * Runs once per inflated view, so the click listeners are attached and the first fetch starts
     * once for each view.
     */
    private fun initView() {
        mView.findViewById<View>(R.id.back_icon).setOnClickListener(this)
        mView.findViewById<View>(R.id.pay_btn).setOnClickListener(this)
        recyclerView = mView.findViewById(R.id.fees_rv)
        callFees(requireActivity(), true)
    }

    /**
     * Any status whose text starts with "2" counts as success. If the body is null or empty,
     * feesList is still overwritten but the headers and list keep their previous contents. A
     * failure is only logged.
     */
    private fun callFees(context: Context, showProgress: Boolean) {
        val call = RetrofitClient.retrofitApi?.feesByStudent(app.student!!.id.toString())
        call?.enqueue(object : RetrofitCallBack<List<FeesModel>>(context, showProgress) {
            override fun response(call: Call<List<FeesModel>>?, response: Response<List<FeesModel>>?) {
                if (response!!.code().toString().startsWith("2")) {
                    feesList = response.body()
                    if (Utilities.has(feesList)) {
                        setData()
                        setListAdapter()
                    }
                }
            }

            override fun failure(call: Call<List<FeesModel>>?, t: Throwable?) {
                // A null message is logged as the text "null".
                Log.e(FeesFragment::class.java.name, t!!.message.toString())
            }
        })
    }

    private fun setData() {
        if (!Utilities.has(feesList)) {
            return
        }
        // Example: entries with fee 5000 and 3000, and due 0 and 3000, give total 8000 and pending
        // 3000.
        var totalValue = 0
        for (amount in feesList!!) {
            totalValue += amount.fee
        }
        var pending = 0
        for (amount in feesList!!) {
            pending += amount.due
        }
        // The window uses strict bounds: on 15 March it runs after the last day of February and
        // before 1 April. Any entry with a null duedate makes the filter below throw.
        val lastMonthEnd = Calendar.getInstance()
        lastMonthEnd.add(Calendar.MONTH, -1)
        // add(MONTH, -1) clamps the day, so 31 March becomes the last day of February before the
        // day is set to the month's maximum.
        lastMonthEnd[Calendar.DATE] = lastMonthEnd.getActualMaximum(Calendar.DATE)
        val nextMonthStart = Calendar.getInstance()
        // add(MONTH, 1) from 31 January clamps to the end of February; the day is reset to 1 just
        // below.
        nextMonthStart.add(Calendar.MONTH, 1)
        // The day is taken from lastMonthEnd, not nextMonthStart; getActualMinimum(DATE) is 1
        // for every month, so nextMonthStart still lands on the first of next month.
        nextMonthStart[Calendar.DATE] = lastMonthEnd.getActualMinimum(Calendar.DATE)

        // Fees due after the end of last month and before the start of next month
        val monthDetails = feesList!!.filter { it.duedate!!.after(Utilities.calendarToDate(lastMonthEnd)) && it.duedate!!.before(Utilities.calendarToDate(nextMonthStart)) }
        // Only the due part of entries inside the window counts toward the month header, not their
        // full fee.
        var month = 0
        for (amount in monthDetails) {
            month += amount.due
        }
        setHeader(R.id.total_amount, totalValue)
        setHeader(R.id.month_value, month)
        setHeader(R.id.pending_value, pending)

    }

    /**
     * Uses the same 2xx text check as callFees. A null body opens nothing, and a failure is only
     * logged.
     */
    private fun callFeesDetails(feesModel: FeesModel, context: Context, showProgress: Boolean) {
        val call = RetrofitClient.retrofitApi?.feesDetailByStudent(feesModel.id.toString(), app.student!!.id.toString())
        call?.enqueue(object : RetrofitCallBack<FeesDetailsModel>(context, showProgress) {
            override fun response(call: Call<FeesDetailsModel>?, response: Response<FeesDetailsModel>?) {
                if (response!!.code().toString().startsWith("2")) {
                    val feesDetails = response.body()
                    if (Utilities.has(feesDetails)) {
                        showFeesDetails(feesDetails!!)
                    }
                }
            }

            override fun failure(call: Call<FeesDetailsModel>?, t: Throwable?) {
                Log.e(FeesFragment::class.java.name, t!!.message.toString())
            }
        })
    }

    /**
     * The headline amount is the sum of feeitems plus studentfeeitems. Example: items of 2000 and
     * 500 show 2500, and one payment of 1000 shows as paid 1000. With no payments, the whole
     * payment section is hidden and paid_tv is left unset.
     */
    private fun showFeesDetails(feesDetails: FeesDetailsModel) {
        val bottomSheet = BottomSheetDialog(requireActivity())
        bottomSheet.setContentView(R.layout.fees_bottomsheet)
        bottomSheet.findViewById<TextView>(R.id.title)!!.text = feesDetails.title
        payFees(bottomSheet, feesDetails)
        val allFees: MutableList<FeeItems> = ArrayList()
        if (Utilities.has(feesDetails.feeitems)) {
            allFees.addAll(feesDetails.feeitems!!)
        }

        if (Utilities.has(feesDetails.studentfeeitems)) {
            allFees.addAll(feesDetails.studentfeeitems!!)
        }
        var feeAmount = 0
        for (fee in allFees) {
            feeAmount += fee.amount

        }
        var paidAmount = 0
        bottomSheet.findViewById<TextView>(R.id.amt_tv)!!.text = Utilities.currencyFormat(feeAmount)
        val recOfFees = bottomSheet.findViewById<RecyclerView>(R.id.fees_rv)
        recOfFees!!.adapter = FeesDetailsAdapter(allFees, requireActivity())
        recOfFees.layoutManager = LinearLayoutManager(requireActivity())
        if (Utilities.has(feesDetails.payments)) {
            val recPayment = bottomSheet.findViewById<RecyclerView>(R.id.payment_rv)
            recPayment!!.adapter = PaymentDetailsAdapter(feesDetails.payments!!, requireActivity())
            recPayment.layoutManager = LinearLayoutManager(requireActivity())
            for (payment in feesDetails.payments!!) {
                paidAmount += payment.amountpaid
            }
            bottomSheet.findViewById<TextView>(R.id.paid_tv)!!.text = Utilities.currencyFormat(paidAmount)
        } else {
            bottomSheet.findViewById<ViewGroup>(R.id.payment_body)!!.visibility = View.GONE
        }

        // The dialog is created fresh on every call, so it is never already showing at this point.
        if (!bottomSheet.isShowing) {
            bottomSheet.show()
        }
    }

    private fun payFees(bottomSheet: BottomSheetDialog, feesDetails: FeesDetailsModel) {
        val payButton = bottomSheet.findViewById<TextView>(R.id.pay_btn)
        // The button appears only while something is still due. Tapping it opens the payment
        // screen for exactly feesDetails.due and then closes the sheet.
        payButton!!.visibility = if (feesDetails.due > 0) View.VISIBLE else View.GONE
        payButton.setOnClickListener {
            payFeesFragment(feesDetails.id, feesDetails.due)
            bottomSheet.dismiss()
        }
    }

    /**
     * Formats with en-IN currency rules and the ₹ symbol, then keeps the text before '.' to drop
     * the paise. Example: 150000 becomes 1,50,000 with the symbol in front. Values that
     * Utilities.has rejects show the fixed text "₹ 0" instead.
     */
    private fun setHeader(id: Int, value: Int) {
        if (Utilities.has(value)) {
            val format: DecimalFormat = NumberFormat.getCurrencyInstance(Locale("en", "IN")) as DecimalFormat
            val symbol = DecimalFormatSymbols.getInstance(Locale("en", "IN"))
            symbol!!.currencySymbol = "₹"
            format.decimalFormatSymbols = symbol
            mView.findViewById<TextView>(id).text = format.format(value).split('.')[0]
        } else {
            mView.findViewById<TextView>(id).text = "₹ 0"

        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the totals and list on every resume, so changes made on the payment screen
        // appear after returning, without a progress indicator.
        callFees(requireActivity(), false)
    }

    /**
     * pay_btn is also routed here by initView, but only back_icon is acted on.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.back_icon) {
            requireActivity().onBackPressed()
        }
    }

    /**
     * Adds PaymentFragment to frameContainer1, passing the fee id and amount, and reuses this
     * fragment's tag.
     */
    private fun payFeesFragment(feeId: Int, amount: Int) {
        (requireActivity() as DashboardActivity).addFragment(PaymentFragment(feeId, amount), tag, R.id.frameContainer1, true)
    }

    /**
     * When called from callFees, feesList is non-empty, so the empty-list fallback only matters
     * for other callers. Sorting produces a new list, so feesList keeps its server order.
     */
    private fun setListAdapter() {
        if (!Utilities.has(feesList)) {
            feesList = ArrayList()
        }
        val adapter = FeesAdapter(requireActivity(), feesList!!.sortedByDescending { it.duedate }, object : GenericCallback {
            override fun callback(option: Int, item: Any?) {
                // The option argument is ignored, and every tapped item is treated as a FeesModel
                // and fetched with progress shown.
                callFeesDetails(item as FeesModel, requireActivity(), true)
            }
        })
        // A new adapter is built on each refresh and replaces the previous one.
        recyclerView!!.adapter = adapter
        recyclerView!!.layoutManager = LinearLayoutManager(requireActivity())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Resetting the flag makes the next onCreateView inflate a fresh view instead of
        // returning the view that was just destroyed.
        isFirst = true
    }
}

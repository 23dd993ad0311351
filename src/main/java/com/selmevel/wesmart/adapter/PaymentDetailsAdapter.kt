/*
 * Shows a list of Payments rows, each with a short date, the payment type and a formatted amount.
 * The constructor list is shown until setmDataList replaces it and redraws all rows.
 */
package com.selmevel.wesmart.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.selmevel.wesmart.R
import com.selmevel.wesmart.datamodel.Payments
import com.selmevel.wesmart.utils.Utilities

class PaymentDetailsAdapter(dataList: List<Payments>, var activity: Activity) :
    RecyclerView.Adapter<PaymentDetailsAdapter.ViewHolder>() {
    private var mDataList: List<Payments> = ArrayList()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val listItem = layoutInflater.inflate(R.layout.payments_details_card, parent, false)
        return ViewHolder(listItem)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val payment = mDataList[position]
        // Uses the two-digit year pattern dd/MM/yy, which is shorter than the leave lists use.
        holder.dateTv.text = Utilities.dateFormat(payment.createdAt, "dd/MM/yy")
        // toString() turns the type into text whatever its stored type is.
        holder.typeTv.text = payment.paymenttype.toString()
        // The amount is formatted through Utilities rather than printed raw.
        holder.amountTv.text = Utilities.currencyFormat(payment.amountpaid)
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    /**
     * Holds the given list itself and asks every row to rebind.
     */
    fun setmDataList(list: List<Payments>) {
        mDataList = list
        notifyDataSetChanged()
    }

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val dateTv: TextView
        val typeTv: TextView
        val amountTv: TextView

        init {
            dateTv = v.findViewById(R.id.date_tv)
            typeTv = v.findViewById(R.id.type_tv)
            amountTv = v.findViewById(R.id.amt_tv)
        }
    }

    /**
     * Overrides the empty default once the property initializer has run.
     */
    init {
        mDataList = dataList
    }
}

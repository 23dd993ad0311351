/*
 * Lists broadcasts in a RecyclerView. In Teacher mode the user can switch between a school feed
 * and their own feed; in Student mode the toggle and add button are hidden and only the school
 * list is shown. The lists and the isFirst flag live in the companion object, so they are shared
 * by all instances until onDestroy clears them. The teacher list is fetched with Retrofit, sorted
 * newest first, and fed to one adapter that is built once and updated afterwards. Adding or
 * editing opens AddBroadcastFragment over the list body, and both saving and deleting refetch the
 * teacher list.
 */
package com.selmevel.wesmart.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.internal.LinkedTreeMap
import com.selmevel.wesmart.ApplicationClass
import com.selmevel.wesmart.R
import com.selmevel.wesmart.adapter.BroadcastAdapter
import com.selmevel.wesmart.datamodel.BroadcastModel
import com.selmevel.wesmart.fragment.AddBroadcastFragment
import com.selmevel.wesmart.interfaces.GenericCallback
import com.selmevel.wesmart.retrofit.RetrofitCallBack
import com.selmevel.wesmart.retrofit.RetrofitClient
import com.selmevel.wesmart.utils.Utilities
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Response
import java.util.Collections

class TeacherBroadcastActivity : BaseActivity() {
    var recyclerView: RecyclerView? = null
    val app = ApplicationClass.instance
    /**
     * Chooses which list a teacher sees. It is passed negated to the adapter, so the adapter
     * receives true only for the teacher's own feed.
     */
    var isSchoolBroadcast = true
    var frameContainer: FrameLayout? = null
    var itemsAdapter: BroadcastAdapter? = null

    /**
     * These fields belong to the class, not the instance, so they outlive a single activity object
     * until onDestroy resets them.
     */
    companion object{
        var schoolBroadcastList:List<BroadcastModel>? = null
        var teacherBroadcastList:List<BroadcastModel>? = null
        var isFirst = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.teacher_broadcast)
        initView()
    }

    override fun onResume() {
        super.onResume()
        // Because isFirst is shared, only the first resume after a reset builds the list and
        // fetches. Later resumes, such as returning from another screen, keep the current tab and
        // data.
        if (isFirst) {
            isSchoolBroadcast = true
            setBroadcastAdapter()
            if (app.appMode.equals("Teacher")){
                callTeacherBroadcast(this@TeacherBroadcastActivity, true)
            }
            isFirst = false
        }
    }
    private fun initView() {
        listen(R.id.school_feed)
        listen(R.id.teacher_feed)
        listen(R.id.back_icon)
        listen(R.id.add_new)
        frameContainer = findViewById(R.id.frameContainer)
        if (app.appMode.equals("Student")) {
            findViewById<View>(R.id.toogle_layout).visibility = View.GONE
            findViewById<View>(R.id.add_layout).visibility = View.GONE
        }
        recyclerView = findViewById(R.id.broadcast_rv)
        // This cast requires the RecyclerView's parent to supply margin-capable layout params; all
        // four margins are set to zero.
        val params = recyclerView!!.layoutParams as ViewGroup.MarginLayoutParams
        params.setMargins(0, 0, 0, 0)
        recyclerView!!.layoutParams = params
        initStatusBar()
    }

    /**
     * The fragment container and the list body are mutually exclusive. GONE shows the body, plus
     * the add button for teachers. Any other value, such as VISIBLE, hides both.
     */
    fun setVisibilityContainer(visibility: Int){
        findViewById<View>(R.id.frameContainer).visibility = visibility
        findViewById<View>(R.id.body).visibility = if (visibility == View.GONE) View.VISIBLE else View.GONE
        if (app.appMode.equals("Teacher")) {
            findViewById<View>(R.id.add_layout).visibility = if (visibility == View.GONE) View.VISIBLE else View.GONE
        }
    }

    private fun initStatusBar() {
        window.statusBarColor = resources.getColor(R.color.white, theme)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    fun callTeacherBroadcast(context: Context?, isShow: Boolean) {
        // The !! operators require login data, its schoolid and the teacher to be set before this
        // is called; otherwise it throws. Appending "" turns the id into a String.
        val call = RetrofitClient.retrofitApi!!.teacherBroadcast(app.loginData!!.schoolid!!, app.teacher!!.id.toString() + "")

        call.enqueue(object : RetrofitCallBack<List<BroadcastModel>>(context!!, isShow) {
            override fun response(call: Call<List<BroadcastModel>>?, response: Response<List<BroadcastModel>>?) {
                // Any 2xx status passes, because the code is tested as text; for example, "201"
                // starts with "2".
                if (("" + response!!.code()).startsWith("2")) {
                    teacherBroadcastList = response.body()
                    // Comparing s2 to s1 reverses the natural order of created_at, so the newest
                    // broadcast comes first. Each item needs a non-null created_at.
                    Collections.sort(teacherBroadcastList) { s1: BroadcastModel, s2: BroadcastModel ->
                        s2.created_at!!.compareTo(
                            s1.created_at
                        )
                    }
                    // While the school tab is shown, the fresh list is only stored; it appears
                    // when the user switches to the teacher tab.
                    if (!isSchoolBroadcast)
                        setBroadcastAdapter()
                }
            }
            override fun failure(call: Call<List<BroadcastModel>>?, t: Throwable?) {
                Log.e(TeacherBroadcastActivity::class.java.name, t!!.message.toString())
            }
        })
    }

    private fun deleteFeed(feedModel: BroadcastModel){
        val id = feedModel.id
        RetrofitClient.retrofitApi!!.deleteBroadcast(id).enqueue(object: RetrofitCallBack<Any>(this@TeacherBroadcastActivity, true){
            override fun response(call: Call<Any>?, response: Response<Any>?) {
                if (("" + response!!.code()).startsWith("2")){
                    try {
                        // Gson turns an untyped JSON object body into a LinkedTreeMap, and its
                        // "message" entry is shown as a toast after the refetch starts.
                        val linkedMap = response.body() as LinkedTreeMap<String, String>
                        val deleteMsg = linkedMap["message"]
                        callTeacherBroadcast(this@TeacherBroadcastActivity, false)
                        Utilities.makeToast(deleteMsg)
                    }catch (e: JSONException){
                        e.printStackTrace()
                    }
                }else{
                    try {
                        // The error body is expected to be an object whose every key maps to an
                        // array of strings. All the arrays are flattened and joined with spaces;
                        // for example, {"a":["x"],"b":["y","z"]} gives "x y z". If the body is not
                        // valid JSON, the HTTP reason phrase is shown instead.
                        val jsonArray = JSONObject(response.errorBody()!!.charStream().readText())
                        val sJson = jsonArray.keys()
                        val mNamesList = ArrayList<String>()
                        while (sJson.hasNext()){
                            val items = Utilities.toList(jsonArray.getJSONArray(sJson.next())) as ArrayList<String>
                            mNamesList.addAll(items)
                        }
                        val errorMsg = mNamesList.joinToString(" ")
                        Utilities.makeToast(errorMsg)
                    }catch (e: JSONException){
                        Utilities.makeToast(response.message())
                    }
                }
            }

            override fun failure(call: Call<Any>?, t: Throwable?) {
                Log.e(TeacherBroadcastActivity::class.java.name, t!!.message.toString())
            }
        })
    }

    fun setBroadcastAdapter() {
        // Teacher mode picks a list by tab, and Student mode always uses the school list. Any
        // other mode leaves null, which then becomes an empty list.
        var mDataList: List<BroadcastModel>? = null
        if (app.appMode.equals("Teacher"))
            mDataList = if (isSchoolBroadcast) schoolBroadcastList else teacherBroadcastList
        else if (app.appMode.equals("Student"))
            mDataList = schoolBroadcastList

        if (!Utilities.has(mDataList))
            mDataList = ArrayList()

        // The adapter is built only once. Later calls swap its data in place, passing the current
        // tab each time. Option 1 from a row opens the editor for that model, and option 2 deletes
        // it.
        if (!Utilities.has(itemsAdapter)) {
            itemsAdapter = mDataList?.let { BroadcastAdapter(this@TeacherBroadcastActivity, it, !isSchoolBroadcast, object: GenericCallback {
                override fun callback(option: Int, o: Any?) {
                    val model = o as BroadcastModel
                    when(option){
                        1 -> addFeed(model)
                        2 -> deleteFeed(model)
                    }
                }
            }) }
            recyclerView!!.adapter = itemsAdapter
            recyclerView!!.layoutManager = LinearLayoutManager(this@TeacherBroadcastActivity)
        } else {
            mDataList?.let {
                itemsAdapter?.setmDataList(
                    it,
                    !isSchoolBroadcast
                )
            }
        }
    }

    /**
     * The model is null when adding a new broadcast from add_new, and non-null when editing a row.
     * The fragment's callback refetches the teacher list without isShow.
     */
    private fun addFeed(model: BroadcastModel?){
        addFragment(AddBroadcastFragment(model, object:GenericCallback{
            override fun callback(option: Int, o: Any?) {
                callTeacherBroadcast(this@TeacherBroadcastActivity, false)
            }
        }), "ADD_BROADCAST", R.id.frameContainer, true)
        setVisibilityContainer(View.VISIBLE)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.school_feed -> {
                isSchoolBroadcast = true
                tabToggle(R.id.school_feed, R.id.teacher_feed)
                setBroadcastAdapter()
            }
            R.id.teacher_feed -> {
                isSchoolBroadcast = false
                tabToggle(R.id.teacher_feed, R.id.school_feed)
                setBroadcastAdapter()
            }
            R.id.back_icon -> onBackPressed()
            R.id.add_new -> addFeed(null)
        }
    }

    /**
     * Heights are converted from dp to pixels with density plus 0.5 for rounding. At density 2.0,
     * the selected tab gets 40×2+0.5 → 80 px and the unselected one 30×2+0.5 → 60 px. Both ids
     * must be TextViews.
     */
    private fun tabToggle(select: Int, unselect: Int) {
        findViewById<View>(select).background = getDrawable(R.drawable.btn_tab_feed_select)
        findViewById<View>(unselect).background = getDrawable(R.drawable.btn_tab_feed_unselect)
        findViewById<TextView>(select).setTextColor(resources.getColor(R.color.white))
        findViewById<TextView>(unselect).setTextColor(resources.getColor(R.color.tab_text))
        val scale = resources.displayMetrics.density
        findViewById<TextView>(select).layoutParams.height = (40 * scale + 0.5f).toInt()
        findViewById<TextView>(select).requestLayout()
        findViewById<TextView>(unselect).layoutParams.height = (30 * scale + 0.5f).toInt()
        findViewById<TextView>(unselect).requestLayout()
    }

    /**
     * Resetting the shared state makes the next instance rebuild and refetch in onResume.
     */
    override fun onDestroy() {
        super.onDestroy()
        isFirst = true
        schoolBroadcastList = null
        teacherBroadcastList = null
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // super pops the fragment first. Once the back stack is empty, the list body and add
        // button are shown again.
        if (supportFragmentManager.backStackEntryCount == 0)
            setVisibilityContainer(View.GONE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are passed on only if the ADD_BROADCAST fragment is still in the fragment
        // manager; otherwise they are dropped.
        val fragment: Fragment? = supportFragmentManager.findFragmentByTag("ADD_BROADCAST")
        fragment?.onActivityResult(requestCode, resultCode, data)
    }
}

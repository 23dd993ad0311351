package com.selmevel.wesmart.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.pedant.SweetAlert.SweetAlertDialog
import com.google.android.gms.tasks.Task
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import com.google.firebase.messaging.FirebaseMessaging
import com.selmevel.wesmart.ApplicationClass
import com.selmevel.wesmart.R
import com.selmevel.wesmart.adapter.AssignmentAdapter
import com.selmevel.wesmart.adapter.TeacherSubjectAdapted
import com.selmevel.wesmart.datamodel.AllInOneModel
import com.selmevel.wesmart.datamodel.AssignmentModel
import com.selmevel.wesmart.datamodel.BroadcastModel
import com.selmevel.wesmart.datamodel.FirebaseUserModel
import com.selmevel.wesmart.datamodel.HomeworkModel
import com.selmevel.wesmart.datamodel.SubjectModel
import com.selmevel.wesmart.dialog.ApplyLeaveDialog
import com.selmevel.wesmart.fragment.AddHomeworkFragment
import com.selmevel.wesmart.fragment.AttendanceFragment
import com.selmevel.wesmart.fragment.ChangePasswordFragment
import com.selmevel.wesmart.fragment.EventFragment
import com.selmevel.wesmart.fragment.FeesFragment
import com.selmevel.wesmart.fragment.HomeworkFragment
import com.selmevel.wesmart.fragment.ResultFragment
import com.selmevel.wesmart.fragment.StudentAttendanceFragment
import com.selmevel.wesmart.fragment.StudentProfileFragment
import com.selmevel.wesmart.fragment.TeacherProfileFragment
import com.selmevel.wesmart.interfaces.GenericCallback
import com.selmevel.wesmart.interfaces.IConstant
import com.selmevel.wesmart.interfaces.RecyclerViewCallback
import com.selmevel.wesmart.retrofit.RetrofitClient
import com.selmevel.wesmart.utils.FirebaseChatUtils
import com.selmevel.wesmart.utils.LoginUtil
import com.selmevel.wesmart.utils.SharedPreference
import com.selmevel.wesmart.utils.Utilities
import com.squareup.picasso.Picasso
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

/**
 * Main screen for both app modes; every branch reads app.appMode and only the values
 * "Teacher" and "Student" change layout, data and navigation.
 */
class DashboardActivity : BaseActivity(), View.OnClickListener {

    private var drawerLayout: DrawerLayout? = null
    private var bottomNavView: BottomNavigationView? = null
    private var subjectAdapter: TeacherSubjectAdapted? = null
    val app: ApplicationClass = ApplicationClass.instance
    private var isLoginRequired = false
    /**
     * Other chat users seen so far, keyed by their id. It grows as each room listener reports, so
     * the unread badge is always recomputed over every known user, not just the last one.
     */
    private val chatUserMap: HashMap<String, FirebaseUserModel> = HashMap()
    /** The database listener on each watched chat user, by user id; onDestroy removes them. */
    private val userListeners: HashMap<String, Pair<DatabaseReference, ValueEventListener>> = HashMap()
    /**
     * Request code for the single permission request made in initView; it only has to match the
     * check in onRequestPermissionsResult.
     */
    private val STORAGE_PERMISSION_CODE = 123


    /**
     * Public so other screens and callbacks can read the latest results. Each stays null until its
     * request succeeds.
     */
    var schoolBroadcastList: List<BroadcastModel>? = null
    var teacherBroadcastList: List<BroadcastModel>? = null
    var assignmentList: List<AssignmentModel>? = null
    var allInOneModel: AllInOneModel? = null


    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dashboard)
        initView()
    }

    override fun onResume() {
        super.onResume()

        // isFirst belongs to this instance. The initial network loads and the token upload run
        // once, on the first resume after creation, and not on every return to the screen.
        if (isFirst) {
            val appMode = app.appMode
            if ("Teacher" == appMode) {
                callSchoolBroadcast(this, true)
                callTeacherSubjects(this, true)
                callAssignment(this, true)
                // This passes no callback. The response only fills the shared
                // HomeworkFragment.homeworkList.
                callTeacherHomework(this, null,false)
            } else if ("Student" == appMode) {
                callAllInOne(this, true)
                callStudentBroadcast(this, true)
                callStudentSubjects(this, true)
            }

            firebaseToken()

            isFirst = false
        }
    }

    /**
     * Sends the current FCM registration token to the server through LoginUtil. On failure it only
     * logs and returns, so no token is sent for this session.
     */
    private fun firebaseToken() {
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task: Task<String> ->
            if (!task.isSuccessful) {
                Log.w(
                    DashboardActivity::class.java.name,
                    "Fetching FCM registration token failed",
                    task.exception
                )
                return@addOnCompleteListener
            }
            val token = task.result
            val loginUtil = LoginUtil()
            loginUtil.updateToken(token)
            Log.i("MyFirebaseMessagingService", "FCM registration token updated")
        }
    }

    /**
     * Layout setup that does not depend on the network. Lists start from data already held by
     * ApplicationClass and are rebuilt later when the requests return.
     */
    fun initView() {
        requestStoragePermission()

        listen(R.id.menu_iv)
        listen(R.id.fab)
        listen(R.id.chat_iv)
        listen(R.id.view_all)

        initStatusBar()

        initDrawer()
        initBottomBar()
        setSubjectAdapter()
        fireBaseUserDetails()

        val appMode = app.appMode
        if ("Teacher" == appMode) {
            findViewById<TextView>(R.id.name_tv).setText("Hi, " + app.teacher?.name)
            findViewById<View>(R.id.student_options).visibility = View.GONE
            setAssignmentAdapter()
        } else if ("Student" == appMode) {

            listen(R.id.events_btn)
            listen(R.id.apply_leave_btn)
            listen(R.id.bus_track_btn)
            listen(R.id.ebook_btn)

            // The bus tracking button is shown only when the student has a vehicle number.
            // student must be non-null in Student mode, or the !! throws.
            if (Utilities.has(app.student!!.vehiclenumber)) {
                findViewById<View>(R.id.bus_track_btn).visibility = View.VISIBLE
            } else {
                findViewById<View>(R.id.bus_track_btn).visibility = View.GONE
            }

            findViewById<ImageView>(R.id.menu_iv).imageTintList = resources.getColorStateList(R.color.pink_tint, theme)
            findViewById<ImageView>(R.id.chat_iv).imageTintList = resources.getColorStateList(R.color.pink_tint, theme)
            findViewById<View>(R.id.header).background = resources.getDrawable(R.drawable.dash_header_student, theme)

            findViewById<TextView>(R.id.name_tv).setText("Hi, " + app.student?.name)
            findViewById<TextView>(R.id.name_tv).setTextColor(resources.getColor(R.color.steel_grey, theme))
            findViewById<TextView>(R.id.welcome_back).setTextColor(resources.getColor(R.color.steel_grey, theme))
            findViewById<TextView>(R.id.all_feed_label).setTextColor(resources.getColor(R.color.steel_grey, theme))

            findViewById<View>(R.id.assignment_header).visibility = View.GONE
            findViewById<View>(R.id.assignment_rv).visibility = View.GONE
            findViewById<View>(R.id.student_options).visibility = View.VISIBLE

        }
    }

    /**
     * Student mode has a pale header, so it sets the light status bar flag to get dark icons.
     * Teacher mode clears all flags for light icons on purple. Screens that change the status bar
     * call this again to restore it.
     */
    fun initStatusBar() {
        val color: Int
        if (app.appMode == "Student") {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            color = R.color.pink_pale
        } else {
            window.decorView.systemUiVisibility = 0
            color = R.color.new_purple
        }
        window.statusBarColor = resources.getColor(color, theme)
    }

    private fun initDrawer() {
        drawerLayout = findViewById(R.id.drawer_layout)

        val appMode = app.appMode
        if ("Teacher" == appMode) {
            // The class label is hidden for teachers who have no class in charge, so no empty line
            // is left in the drawer.
            if (Utilities.has(app.teacher!!.inchargeClass)) {
                findViewById<TextView>(R.id.class_nav_tv).setText(app.teacher!!.inchargeClass)
            } else {
                findViewById<TextView>(R.id.class_nav_tv).visibility = View.GONE
            }
            findViewById<TextView>(R.id.name_nav_tv).setText(app.teacher?.name)
            findViewById<TextView>(R.id.school_nav_tv).setText(app.teacher?.schoolname)
            Picasso.get().load("https://portal.example/backend/public/documents/" + app.teacher!!.photo).fit().centerCrop().into(findViewById<ImageView>(R.id.profile_pic))
        } else if ("Student" == appMode) {
            findViewById<View>(R.id.drawer_parent).background = resources.getDrawable(R.drawable.dash_header_student, theme)
            findViewById<TextView>(R.id.class_nav_tv).setText(app.student!!._class)
            findViewById<TextView>(R.id.name_nav_tv).setText(app.student!!.name)
            findViewById<TextView>(R.id.school_nav_tv).setText(app.student!!.schoolname)

            findViewById<TextView>(R.id.class_nav_tv).setTextColor(resources.getColor(R.color.steel_grey, theme))
            findViewById<TextView>(R.id.name_nav_tv).setTextColor(resources.getColor(R.color.steel_grey, theme))
            findViewById<TextView>(R.id.school_nav_tv).setTextColor(resources.getColor(R.color.steel_grey, theme))
            findViewById<TextView>(R.id.profile_tv).setTextColor(resources.getColor(R.color.steel_grey, theme))
            findViewById<ImageView>(R.id.profile_iv).imageTintList = resources.getColorStateList(R.color.steel_grey_tint, theme)
            findViewById<TextView>(R.id.web_tv).setTextColor(resources.getColor(R.color.steel_grey, theme))
            findViewById<ImageView>(R.id.web_iv).imageTintList = resources.getColorStateList(R.color.steel_grey_tint, theme)
            findViewById<TextView>(R.id.password_tv).setTextColor(resources.getColor(R.color.steel_grey, theme))
            findViewById<ImageView>(R.id.password_iv).imageTintList = resources.getColorStateList(R.color.steel_grey_tint, theme)
            findViewById<TextView>(R.id.t_n_c_tv).setTextColor(resources.getColor(R.color.steel_grey, theme))
            findViewById<ImageView>(R.id.t_n_c_iv).imageTintList = resources.getColorStateList(R.color.steel_grey_tint, theme)
            findViewById<TextView>(R.id.privacy_tv).setTextColor(resources.getColor(R.color.steel_grey, theme))
            findViewById<ImageView>(R.id.privacy_iv).imageTintList = resources.getColorStateList(R.color.steel_grey_tint, theme)
            findViewById<TextView>(R.id.refund_tv).setTextColor(resources.getColor(R.color.steel_grey, theme))
            findViewById<ImageView>(R.id.refund_iv).imageTintList = resources.getColorStateList(R.color.steel_grey_tint, theme)
            findViewById<TextView>(R.id.share_app_tv).setTextColor(resources.getColor(R.color.steel_grey, theme))
            findViewById<ImageView>(R.id.share_app_iv).imageTintList = resources.getColorStateList(R.color.steel_grey_tint, theme)
            findViewById<TextView>(R.id.logout_tv).setTextColor(resources.getColor(R.color.steel_grey, theme))
            findViewById<ImageView>(R.id.logout_iv).imageTintList = resources.getColorStateList(R.color.steel_grey_tint, theme)
            findViewById<TextView>(R.id.powerby).setTextColor(resources.getColor(R.color.steel_grey, theme))

            Picasso.get().load("https://portal.example/backend/public/documents/" + app.student!!.photo).fit().centerCrop().into(findViewById<ImageView>(R.id.profile_pic))

        }

        listen(R.id.facebook)
        listen(R.id.instagram)
        listen(R.id.youtube)
        listen(R.id.my_profile)
        listen(R.id.web_app)
        listen(R.id.change_password)
        listen(R.id.t_n_c)
        listen(R.id.privacy)
        listen(R.id.refund)
        listen(R.id.share_app)
        listen(R.id.logout)
    }

    /**
     * Rebuilds the subject grid from the subjects held on the app's teacher or student, not from
     * any response body. The callers below use this to refresh after badge counts change. An
     * absent list gives an empty grid.
     */
    fun setSubjectAdapter() {
        val mRecyclerView: RecyclerView = findViewById(R.id.subject_rv)
        var dataList: List<SubjectModel> = ArrayList()

        val appMode = app.appMode
        if ("Teacher" == appMode) {
            if (Utilities.has(app.teacher!!.subjects)) {
                dataList = app.teacher!!.subjects!!
            }
        } else if ("Student" == appMode) {
            if (Utilities.has(app.student!!.subjects)) {
                dataList = app.student!!.subjects!!
            }
        }

        subjectAdapter = TeacherSubjectAdapted(this, dataList, object : RecyclerViewCallback {
            override fun onClick(position: Int) {
                // Indexes into the same list the adapter was given, so positions match.
                showHomework(dataList[position])
            }

            override fun onLongClick(position: Int) {}
        })

        mRecyclerView.adapter = subjectAdapter
        // Four subjects per row.
        mRecyclerView.layoutManager = GridLayoutManager(this, 4)
    }

    /**
     * Only Teacher mode fills this horizontal list; in Student mode it is hidden and gets an empty
     * list.
     */
    fun setAssignmentAdapter() {
        val mRecyclerView: RecyclerView = findViewById(R.id.assignment_rv)
        var dataList: List<AssignmentModel> = ArrayList()

        if (app.appMode == "Teacher") {
            if (Utilities.has(assignmentList)) {
                dataList = assignmentList!!
            }
        }

        val assignmentAdapter = AssignmentAdapter(this, dataList, AssignmentRecyclerCallback())
        mRecyclerView.adapter = assignmentAdapter
        mRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
    }

    fun initBottomBar() {
        bottomNavView = findViewById(R.id.nav_menu)
        if ("Student" == app.appMode) {
            findViewById<View>(R.id.fab).visibility = View.GONE
            // Student mode swaps in its own menu. The home item is selected before the listener is
            // attached below, so this does not trigger a reload.
            bottomNavView!!.menu.clear()
            bottomNavView!!.inflateMenu(R.menu.bottom_nav_menu_student)
            bottomNavView!!.selectedItemId = R.id.navigation_home
            bottomNavView!!.background = resources.getDrawable(R.drawable.footer_purple, theme)

            bottomNavView!!.itemIconTintList = resources.getColorStateList(R.color.bottom_nav_icon_selector, theme)
            bottomNavView!!.itemTextColor = resources.getColorStateList(R.color.bottom_nav_icon_selector, theme)

        }

        // Each tab first pops the whole back stack, so tabs never stack on each other. The drawer
        // stays locked on every tab except home.
        bottomNavView!!.setOnNavigationItemSelectedListener { item: MenuItem ->

            if (item.isChecked) {
                return@setOnNavigationItemSelectedListener false
            }

            supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            findViewById<View>(R.id.container_body).visibility = View.VISIBLE
            drawerLayout!!.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

            var tag = ""
            when (item.itemId) {
                // Home hides all three fragment frames and refreshes only the feed data. Subjects
                // are not refetched here.
                R.id.navigation_home -> {
                    initStatusBar()
                    drawerLayout!!.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
                    findViewById<View>(R.id.frameContainer).visibility = View.GONE
                    findViewById<View>(R.id.frameContainer1).visibility = View.GONE
                    findViewById<View>(R.id.frameContainer2).visibility = View.GONE

                    val appMode = app.appMode
                    if ("Teacher" == appMode) {
                        callSchoolBroadcast(this@DashboardActivity, false)
                        callAssignment(this@DashboardActivity, false)

                    } else if ("Student" == appMode) {
                        callStudentBroadcast(this@DashboardActivity, false)

                    }
                    return@setOnNavigationItemSelectedListener true
                }
                // Handled as selected but shows nothing.
                R.id.navigation_quiz -> {
                    return@setOnNavigationItemSelectedListener true
                }
                R.id.navigation_result -> {
                    window.decorView.systemUiVisibility = 0
                    window.statusBarColor = resources.getColor(R.color.new_purple, theme)
                    tag = "STUDENT_RESULT_FRAGMENT"
                    findViewById<View>(R.id.frameContainer).visibility = View.GONE
                    findViewById<View>(R.id.frameContainer1).visibility = View.VISIBLE
                    findViewById<View>(R.id.frameContainer2).visibility = View.GONE
                    val fragment = ResultFragment()
                    addFragment(fragment, tag, R.id.frameContainer1, true)
                    return@setOnNavigationItemSelectedListener true
                }
                // If the mode is neither value, no branch returns, control falls to the final
                // false, and the tab is not selected.
                R.id.navigation_attendance -> {
                    val appMode = app.appMode
                    if ("Teacher" == appMode) {
                        tag = "ADD_ATTENDANCE_FRAGMENT"
                        findViewById<View>(R.id.frameContainer).visibility = View.GONE
                        findViewById<View>(R.id.frameContainer1).visibility = View.VISIBLE
                        findViewById<View>(R.id.frameContainer2).visibility = View.GONE
                        val fragment = AttendanceFragment()
                        addFragment(fragment, tag, R.id.frameContainer1, true)
                        return@setOnNavigationItemSelectedListener true
                    } else if ("Student" == appMode) {
                        initStatusBar()
                        tag = "STUDENT_ATTENDANCE_FRAGMENT"
                        findViewById<View>(R.id.frameContainer).visibility = View.GONE
                        findViewById<View>(R.id.frameContainer1).visibility = View.VISIBLE
                        findViewById<View>(R.id.frameContainer2).visibility = View.GONE
                        val fragment = StudentAttendanceFragment()
                        addFragment(fragment, tag, R.id.frameContainer1, true)
                        return@setOnNavigationItemSelectedListener true
                    }
                }
                R.id.navigation_fees -> {
                    initStatusBar()
                    tag = "STUDENT_FEES_FRAGMENT"
                    findViewById<View>(R.id.frameContainer).visibility = View.GONE
                    findViewById<View>(R.id.frameContainer1).visibility = View.VISIBLE
                    findViewById<View>(R.id.frameContainer2).visibility = View.GONE
                    val fragment = FeesFragment()
                    addFragment(fragment, tag, R.id.frameContainer1, true)
                    return@setOnNavigationItemSelectedListener true
                }
                R.id.navigation_task -> {
                    showEvents()
                    return@setOnNavigationItemSelectedListener true
                }
            }
            false
        }
    }

    /**
     * Events and the helpers below follow one pattern: clear the tab selection, pop the stack
     * unless the tagged fragment is already visible, then show frameContainer1 alone.
     */
    private fun showEvents() {
        checkForExistingFragment("EVENT_FRAGMENT")
        findViewById<View>(R.id.frameContainer).visibility = View.GONE
        findViewById<View>(R.id.frameContainer1).visibility = View.VISIBLE
        findViewById<View>(R.id.frameContainer2).visibility = View.GONE
        addFragment(EventFragment(), "EVENT_FRAGMENT", R.id.frameContainer1, true)
    }

    /**
     * With exclusive checking on, a menu always keeps one item checked. Exclusivity is turned off
     * so every item can be cleared, then turned back on so later taps behave as normal tabs.
     */
    fun BottomNavigationView.uncheckAllItems() {
        menu.setGroupCheckable(0, true, false)
        for (i in 0 until menu.size()) {
            menu.getItem(i).isChecked = false
        }
        menu.setGroupCheckable(0, true, true)
    }

    fun addHomework(homework: HomeworkModel?) {
        checkForExistingFragment("ADD_HOMEWORK_FRAGMENT")
        findViewById<View>(R.id.frameContainer).visibility = View.GONE
        findViewById<View>(R.id.frameContainer1).visibility = View.VISIBLE
        findViewById<View>(R.id.frameContainer2).visibility = View.GONE
        addFragment(AddHomeworkFragment(homework), "ADD_HOMEWORK_FRAGMENT", R.id.frameContainer1, true)
    }

    fun addFragmentFrame1(fragment: Fragment, tag: String) {
        checkForExistingFragment(tag)
        findViewById<View>(R.id.frameContainer).visibility = View.GONE
        findViewById<View>(R.id.frameContainer1).visibility = View.VISIBLE
        findViewById<View>(R.id.frameContainer2).visibility = View.GONE
        addFragment(fragment, tag, R.id.frameContainer1, true)
    }

    /**
     * A visible fragment with this tag only skips the pop. Callers still go on to add their
     * fragment.
     */
    private fun checkForExistingFragment(tag: String) {
        bottomNavView!!.uncheckAllItems()
        val fragment = supportFragmentManager.findFragmentByTag(tag)
        if (Utilities.has(fragment)) {
            if (fragment!!.isVisible) {
                return
            }
        }
        supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    /**
     * Like checkForExistingFragment, but if the homework screen is already visible it returns at
     * once and adds nothing.
     */
    fun showHomework(subject: SubjectModel) {
        bottomNavView!!.uncheckAllItems()
        val fragment = supportFragmentManager.findFragmentByTag("HOMEWORK_FRAGMENT") as HomeworkFragment?
        if (Utilities.has(fragment)) {
            if (fragment!!.isVisible) {
                return
            }
        }
        supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        findViewById<View>(R.id.frameContainer).visibility = View.GONE
        findViewById<View>(R.id.frameContainer1).visibility = View.VISIBLE
        findViewById<View>(R.id.frameContainer2).visibility = View.GONE

        addFragment(HomeworkFragment(subject), "HOMEWORK_FRAGMENT", R.id.frameContainer1, true)
    }

    /**
     * Feed for teachers. The newest broadcast fills the feed card; with none, the teacher's own
     * broadcasts are loaded instead.
     */
    private fun callSchoolBroadcast(context: Context, showProgress: Boolean) {

        val api = RetrofitClient.retrofitApi
        val call = api?.schoolBroadcast(app.teacher!!.id.toString() + "")
        call?.enqueue(SchoolBroadcastCallback(context, showProgress, this) as Callback<List<BroadcastModel>>)

    }

    private fun callAllInOne(context: Context, showProgress: Boolean) {

        val api = RetrofitClient.retrofitApi
        val call = api?.allInOne()
        call?.enqueue(AllInOneCallback(context, showProgress, this) as Callback<AllInOneModel>)

    }

    /**
     * Writes into schoolBroadcastList as well, so "view all" passes the student feed through the
     * same field.
     */
    private fun callStudentBroadcast(context: Context, showProgress: Boolean) {

        val api = RetrofitClient.retrofitApi
        val call = api?.studentBroadcast(app.student!!.id.toString() + "")
        call?.enqueue(StudentBroadcastCallback(context, showProgress, this) as Callback<List<BroadcastModel>>)

    }

    /**
     * Shows one broadcast. Only the first attached file whose name contains .jpg, .jpeg or .png
     * loads into the image. Names are lowercased first, so "A.PNG" matches. The picture shows
     * only when one of the files is an image.
     */
    fun setFeedCard(feed: BroadcastModel?) {
        if (!Utilities.has(feed)) {
            findViewById<TextView>(R.id.broadcast_title).setText("Broadcast")
            findViewById<TextView>(R.id.broadcast_message).setText("No broadcast available...")
            return
        }

        val image = findViewById<ImageView>(R.id.broadcast_image)
        image.visibility = View.GONE

        findViewById<TextView>(R.id.broadcast_title).setText(feed!!.title)
        findViewById<TextView>(R.id.broadcast_message).setText(feed.message)
        if (Utilities.has(feed.files)) {
            for (file in feed.files!!) {
                // The !! throws if a file entry has no name.
                val fileType = file.file!!.lowercase(Locale.getDefault())
                if (fileType.contains(".jpg") || fileType.contains(".jpeg") || fileType.contains(".png")) {
                    val url = "https://portal.example/backend/public/files/broadcast/" + file.file
                    image.visibility = View.VISIBLE
                    Picasso.get().load(url).fit().centerCrop().into(image)
                    break
                }
            }
        } else {
            image.visibility = View.GONE
        }
    }

    fun callTeacherBroadcast(context: Context?, showProgress: Boolean) {

        val call = RetrofitClient.retrofitApi!!.teacherBroadcast(app.teacher!!.schoolid.toString(), app.teacher!!.id.toString() + "")
        call.enqueue(TeacherBroadcastCallback(showProgress, this, this) as Callback<List<BroadcastModel>>)
    }

    /**
     * Once the list arrives, the assignment view is rebuilt so it shows the new data.
     */
    private fun callAssignment(context: Context, showProgress: Boolean) {

        val api = RetrofitClient.retrofitApi
        val call = api?.assignmentTeacher()
        call?.enqueue(AssignmentCallback(context, showProgress, this) as Callback<List<AssignmentModel>>)

    }

    /**
     * The fetched subjects replace the teacher's, sorted, and the grid is rebuilt.
     */
    private fun callTeacherSubjects(context: Context, showProgress: Boolean) {

        val api = RetrofitClient.retrofitApi
        val call = api?.teacherSubject(app.teacher!!.id.toString() + "")
        call?.enqueue(TeacherSubjectsCallback(context, showProgress, this) as Callback<List<SubjectModel>>)

    }

    private fun callStudentSubjects(context: Context, showProgress: Boolean) {

        val api = RetrofitClient.retrofitApi
        val call = api?.studentSubject(app.student!!.classid.toString() + "")
        call?.enqueue(StudentSubjectsCallback(context, showProgress, this) as Callback<List<SubjectModel>>)

    }

    /**
     * Stores the result in the static HomeworkFragment.homeworkList, which other screens read,
     * newest first, then calls the optional callback with option 0.
     */
    fun callTeacherHomework(context: Context?, callback: GenericCallback?,showProgress: Boolean) {

        val call = RetrofitClient.retrofitApi!!.teacherHomework(app.teacher!!.id.toString() + "")
        call.enqueue(TeacherHomeworkCallback(showProgress, callback, this) as Callback<List<HomeworkModel>>)
    }

    /**
     * Same as the teacher version, but it also recomputes the per-subject badges before calling
     * back.
     */
    fun callStudentHomework(context: Context?, callback: GenericCallback?,showProgress: Boolean) {

        val call = RetrofitClient.retrofitApi!!.studentHomework(app.student!!.id.toString() + "")
        call.enqueue(StudentHomeworkCallback(showProgress, this, callback, this) as Callback<List<HomeworkModel>>)
    }

    /**
     * Sets each subject's count to the number of homework items for that subject with seen == 0.
     * For example, three items in "Maths" with seen values 0, 1 and 0 give a count of 2. This
     * changes the subject models held by the app. If either list is missing, the counts stay as
     * they were, but the grid is still rebuilt.
     */
    fun createSubjectBadge() {
        if (Utilities.has(app.student!!.subjects) && Utilities.has(HomeworkFragment.homeworkList)) {
            for (subjectModel in app.student!!.subjects!!) {
                // unseen homework of this subject
                val filterList = HomeworkFragment.homeworkList!!.filter { homeworkModel: HomeworkModel -> homeworkModel.subject == subjectModel.subjects && homeworkModel.seen == 0 }
                subjectModel.count = filterList.size
            }
        }

        setSubjectAdapter()
    }

    /**
     * Order matters here: the drawer closes first, then an Events screen on top pops its own child
     * stack, and only then does the activity stack pop.
     */
    override fun onBackPressed() {
        val drawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START)
        } else {
            val fragments: List<Fragment> = supportFragmentManager.fragments

            // Reads the last entry of the fragments list as the top fragment. An empty list is
            // never indexed, because the back stack count is checked first.
            if (supportFragmentManager.backStackEntryCount > 0 && fragments[fragments.size-1] is EventFragment) {
                if (fragments[fragments.size-1].childFragmentManager.backStackEntryCount > 0) {
                    fragments[fragments.size-1].childFragmentManager.popBackStack()
                    return
                }
            }

            super.onBackPressed()
            // When the last entry has been popped, the frames are hidden and the home item is
            // clicked, so the home tab's reload and status bar reset run again.
            if (supportFragmentManager.backStackEntryCount == 0) {
                findViewById<View>(R.id.frameContainer).visibility = View.GONE
                findViewById<View>(R.id.frameContainer1).visibility = View.GONE
                findViewById<View>(R.id.frameContainer2).visibility = View.GONE
                findViewById<View>(R.id.navigation_home).performClick()
            }
        }
    }


    override fun onClick(view: View) {
        val id = view.id

        when (id) {
            R.id.menu_iv -> drawerLayout!!.openDrawer(GravityCompat.START)
            R.id.chat_iv -> openChat()
            R.id.fab -> addHomework(null)
            R.id.my_profile -> {

                // drawerLayout is looked up again here, so this branch does not rely on the field
                // set in initDrawer.
                drawerLayout = findViewById(R.id.drawer_layout)
                if (drawerLayout!!.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout!!.closeDrawer(GravityCompat.START)
                }

                findViewById<View>(R.id.frameContainer).visibility = View.VISIBLE
                findViewById<View>(R.id.frameContainer1).visibility = View.GONE
                findViewById<View>(R.id.frameContainer2).visibility = View.GONE
                // Any mode other than "Teacher" gets the student profile.
                val fragment: Fragment = if (app.appMode == "Teacher") TeacherProfileFragment() else StudentProfileFragment()
                addFragment(fragment, "PROFILE_FRAGMENT", R.id.frameContainer, true)
            }
            R.id.facebook -> Utilities.openURL(this, "https://www.facebook.com/profile.php?id=000000000000000")
            R.id.instagram -> Utilities.openURL(this, "https://www.instagram.com/example_profile")
            R.id.youtube -> Utilities.openURL(this, "https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID")
            R.id.web_app -> Utilities.openURL(this, "https://portal.example/")
            R.id.t_n_c -> Utilities.openURL(this, "https://www.company.example/terms-conditions")
            R.id.privacy -> Utilities.openURL(this, "https://www.company.example/privacy-policy")
            R.id.refund -> Utilities.openURL(this, "https://www.company.example/refund-and-cancellation")
            R.id.events_btn -> showEvents()
            R.id.apply_leave_btn -> applyLeave()
            R.id.change_password -> {

                drawerLayout = findViewById(R.id.drawer_layout)
                if (drawerLayout!!.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout!!.closeDrawer(GravityCompat.START)
                }

                findViewById<View>(R.id.frameContainer).visibility = View.VISIBLE
                findViewById<View>(R.id.frameContainer1).visibility = View.GONE
                findViewById<View>(R.id.frameContainer2).visibility = View.GONE

                // The password screen has a white background, so it needs dark status bar icons.
                // Returning home runs initStatusBar to restore the colours.
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

                window.statusBarColor = resources.getColor(R.color.white, theme)

                addFragment(ChangePasswordFragment(), "PASSWORD_FRAGMENT", R.id.frameContainer, true)
            }
            R.id.bus_track_btn -> busTracking()
            R.id.ebook_btn -> ebook()
            R.id.logout -> logout()
            R.id.share_app -> startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, IConstant.WEB_APP_URL), null))
            R.id.view_all -> navigateToFeed()
        }
    }

    private fun busTracking() {
        startActivity(Intent(this, MapsActivity::class.java))
    }

    private fun ebook() {
        startActivity(Intent(this, EBookActivity::class.java))
    }

    private fun applyLeave() {
        addDialogFragment(ApplyLeaveDialog(), "APPLY_LEAVE", false)
    }

    /**
     * The fragment stack is cleared before leaving, so coming back shows the dashboard and not a
     * stale fragment.
     */
    private fun openChat() {
        clearFragmentStack()
        findViewById<View>(R.id.frameContainer1).visibility = View.GONE
        startActivity(Intent(this, ChatActivity::class.java))
    }

    /**
     * Removes the saved login only when the user confirms. CLEAR_TASK with NEW_TASK ends this and
     * every other activity, so Back cannot return here. The drawer closes whether or not they
     * confirm.
     */
    private fun logout() {
        SweetAlertDialog(this@DashboardActivity, SweetAlertDialog.WARNING_TYPE).setContentText("Do you want to logout?").setConfirmText("Logout").setCancelText("Cancel").setConfirmClickListener { sweetAlertDialog: SweetAlertDialog? ->
            SharedPreference.deleteDefaults("LOGGED_USER", this@DashboardActivity)
            val intent = Intent(this@DashboardActivity, LoginActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }.show()
        drawerLayout!!.closeDrawer(GravityCompat.START)
    }

    fun addFragment(fragment: Fragment, tag: String) {
        addFragment(fragment, tag, R.id.frameContainer1, true)
    }

    /**
     * The list is handed over through a static field, not the Intent. If the feed has not loaded,
     * the next screen gets null.
     */
    private fun navigateToFeed() {
        TeacherBroadcastActivity.schoolBroadcastList = schoolBroadcastList
        startActivity(Intent(this, TeacherBroadcastActivity::class.java))
    }

    /**
     * Registers this user for chat. Ids are prefixed with "t" for teachers and "s" for students,
     * so a teacher and a student with the same number get different ids. When the mode is not
     * "Teacher", the student branch applies. name and photo must be non-null, or the !! throws.
     */
    private fun fireBaseUserDetails() {
        var userModel: FirebaseUserModel? = null
        if (app.appMode == "Teacher" && Utilities.has(app.teacher) && Utilities.has(app.teacher!!.id)) {
            val teacher = app.teacher
            userModel = FirebaseUserModel("t" + teacher!!.id, teacher.name!!, "teacher", teacher.photo!!)
        } else if (Utilities.has(app.student) && Utilities.has(app.student!!.id)) {
            val student = app.student
            userModel = FirebaseUserModel("s" + student!!.id, student.name!!, "student", student.photo!!)
        }

        if (Utilities.has(userModel)) {
            val userReference = app.firebaseDatabase.getReference("Users").child(userModel!!.id!!)
            userListeners[userModel.id!!] = userReference to FirebaseChatUtils.updateUser(userModel, object : GenericCallback {
                override fun callback(option: Int, `object`: Any?) {
                    val userModel = `object` as FirebaseUserModel?
                    newChatCount(userModel!!)
                }
            })
        }
    }

    /**
     * Finds the other participant of each chat room and watches their user record to keep the
     * unread badge current.
     */
    private fun newChatCount(userModel: FirebaseUserModel) {
        if (!Utilities.has(userModel.chatRoom)) return

        for (key in userModel.chatRoom!!.keys) {
            if (!Utilities.has(key)) continue

            // the other participant's id is the non-empty part left after removing our own id
            val chatRoomId = key!!.split(userModel.id!!)
            var userId = ""
            for (string in chatRoomId) {
                if (Utilities.has(string)) {
                    userId = string
                }
            }
            if (!Utilities.has(userId) || userListeners.containsKey(userId)) continue

            val userReference = app.firebaseDatabase.getReference("Users").child(userId)
            // A ValueEventListener keeps firing on every change to that user; one per user is kept
            // and removed in onDestroy, so the badge stays live while the activity exists.
            userListeners[userId] = userReference to userReference.addValueEventListener(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    if (Utilities.has(dataSnapshot) && dataSnapshot.exists()) {
                        val otherUser = dataSnapshot.getValue(FirebaseUserModel::class.java)!!
                        val otherUserId = otherUser.id
                        if (otherUserId != null) {
                            chatUserMap[otherUserId] = otherUser
                        }

                        var count = 0

                        // Counts rooms across all known users whose entry for the shared room has
                        // newMessage equal to "No".
                        for (otherUserModel in chatUserMap.values) {
                            val chatRoomId = FirebaseChatUtils.findChatRoomId(userModel.id!!, otherUserModel.id!!)
                            if (Utilities.has(otherUserModel) && Utilities.has(otherUserModel.chatRoom)) {
                                val chatRoom = otherUserModel.chatRoom!![chatRoomId]
                                if (Utilities.has(chatRoom)) {
                                    if ("No" == chatRoom?.newMessage) {
                                        count++
                                    }
                                }
                            }
                        }

                        // A count of 0 hides the badge. Counts above 9 show "9+", so 12 displays
                        // as "9+".
                        if (Utilities.has(count)) {
                            findViewById<View>(R.id.chat_count).visibility = View.VISIBLE
                            var countString = "" + count
                            if (count > 9) {
                                countString = "9+"
                            }
                            findViewById<TextView>(R.id.chat_count).text = countString
                        } else {
                            findViewById<View>(R.id.chat_count).visibility = View.GONE
                        }
                    }
                }

                override fun onCancelled(databaseError: DatabaseError) {}
            })
        }

    }

    /**
     * The rationale checks return values that are ignored, so all four permissions are requested
     * every time the view is set up.
     */
    private fun requestStoragePermission() {
        val activity = this@DashboardActivity
        val permission = Manifest.permission.READ_EXTERNAL_STORAGE

        val cameraPermission = Manifest.permission.CAMERA
        ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
        ActivityCompat.shouldShowRequestPermissionRationale(activity, cameraPermission)
        requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO), STORAGE_PERMISSION_CODE)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == STORAGE_PERMISSION_CODE) {
            // Only the first result, READ_EXTERNAL_STORAGE, is inspected, and neither outcome
            // changes anything.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            } else {
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        userListeners.values.forEach { (reference, listener) -> reference.removeEventListener(listener) }
        isFirst = true
    }

    var isFirst = true
}

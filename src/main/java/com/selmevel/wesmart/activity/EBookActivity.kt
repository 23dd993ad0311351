/*
 * Drives a three-level e-book browser in one RecyclerView: subjects, then the chapters of a tapped
 * subject, then the books of a tapped chapter, where tapping a book opens its file URL. Each level
 * is fetched with an asynchronous Retrofit call whose success handler stores the list in shared
 * companion state, sets mode to the level number and rebuilds the adapter. Back navigation reads
 * mode to redraw the previous level from the stored list instead of refetching. onDestroy clears
 * that state so the next launch starts again from subjects.
 */
package com.selmevel.wesmart.activity

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.selmevel.wesmart.ApplicationClass
import com.selmevel.wesmart.R
import com.selmevel.wesmart.adapter.EbookSubjectsAdapter
import com.selmevel.wesmart.datamodel.Ebook
import com.selmevel.wesmart.datamodel.EbookModel
import com.selmevel.wesmart.interfaces.GenericCallback
import com.selmevel.wesmart.retrofit.RetrofitClient
import com.selmevel.wesmart.retrofit.RetrofitCallBack
import com.selmevel.wesmart.utils.Utilities

import retrofit2.Call
import retrofit2.Response

class EBookActivity : BaseActivity() {

    var itemsAdapter: EbookSubjectsAdapter? = null

    var frameContainer: FrameLayout? = null
    var recyclerView: RecyclerView? = null

    val app = ApplicationClass.instance


    /**
     * These fields live in the companion object, so every instance of the activity shares them,
     * and they keep their values until onDestroy resets them.
     */
    companion object {
        var isFirst = true

        var subjectList: List<EbookModel>? = null
        var chapterList: List<EbookModel>? = null
        var bookList: List<EbookModel>? = null

        /**
         * The level now on screen: 0 before the subjects arrive, then 1 for subjects, 2 for
         * chapters and 3 for books.
         */
        var mode = 0
    }

    var isSchoolBroadcast = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.ebook_activity)

        // Setup runs only while isFirst is true, which holds on the first creation and again after
        // each onDestroy.
        if (isFirst) {
            isSchoolBroadcast = true

            // Shows an empty list at once, which the subjects response later replaces.
            setSubjectAdapter()
            callSubjects(this, true)

            isFirst = false

            initView()
        }

    }

    override fun onResume() {
        super.onResume()
    }

    private fun initView() {
        listen(R.id.back_icon)

        initStatusBar()
    }

    private fun initStatusBar() {
        window.statusBarColor = resources.getColor(R.color.white, theme)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    private fun callSubjects(context: Context, showProgress: Boolean) {
        val retrofitApi = RetrofitClient.retrofitApi!!
        val call = retrofitApi.eBookSubject()
        call.enqueue(object : RetrofitCallBack<Ebook>(context, showProgress) {
            override fun response(call: Call<Ebook>?, response: Response<Ebook>?) {
                // Any 2xx code passes this check: 204 becomes "204" and passes, while 404 is
                // skipped and leaves the current list and mode unchanged.
                if (("" + response!!.code()).startsWith("2")) {
                    // A null body leaves the list null, and setSubjectAdapter then swaps in an
                    // empty list.
                    subjectList = response.body()?.data
                    mode = 1
                    setSubjectAdapter()
                }
            }

            override fun failure(call: Call<Ebook>?, t: Throwable?) {
                Log.e(EBookActivity::class.java.name, t!!.message.toString())
            }
        })
    }


    private fun callChapters(context: Context, id: Int, showProgress: Boolean) {
        val retrofitApi = RetrofitClient.retrofitApi!!
        val call = retrofitApi.eBookChapter(id)
        call.enqueue(object : RetrofitCallBack<Ebook>(context, showProgress) {
            override fun response(call: Call<Ebook>?, response: Response<Ebook>?) {
                if (("" + response!!.code()).startsWith("2")) {
                    chapterList = response.body()?.data
                    mode = 2
                    setChapterAdapter()
                }
            }

            override fun failure(call: Call<Ebook>?, t: Throwable?) {
                Log.e(EBookActivity::class.java.name, t!!.message.toString())
            }
        })
    }

    private fun callEbooks(context: Context, id: Int, showProgress: Boolean) {
        val retrofitApi = RetrofitClient.retrofitApi!!
        val call = retrofitApi.eBooks(id)
        call.enqueue(object : RetrofitCallBack<Ebook>(context, showProgress) {
            override fun response(call: Call<Ebook>?, response: Response<Ebook>?) {
                if (("" + response!!.code()).startsWith("2")) {
                    bookList = response.body()?.data
                    mode = 3
                    setEbookAdapter()
                }
            }

            override fun failure(call: Call<Ebook>?, t: Throwable?) {
                Log.e(EBookActivity::class.java.name, t!!.message.toString())
            }
        })
    }

    fun setSubjectAdapter() {
        val recyclerView = findViewById<RecyclerView>(R.id.ebook_rv)
        // Null or empty lists become a new empty list, so the non-null assertion below holds.
        if(!Utilities.has(subjectList)) {
            subjectList = ArrayList()
        }

        // A tap passes the chosen EbookModel, and its id selects which chapters to fetch.
        itemsAdapter = EbookSubjectsAdapter(subjectList!!, object : GenericCallback {
            override fun callback(option: Int, obj: Any?) {
                callChapters(this@EBookActivity, (obj as EbookModel).id, true)
            }
        })

        recyclerView.adapter = itemsAdapter
        recyclerView.layoutManager = LinearLayoutManager(this)
    }

    fun setChapterAdapter() {
        val recyclerView = findViewById<RecyclerView>(R.id.ebook_rv)
        if(!Utilities.has(chapterList)) {
            chapterList = ArrayList()
        }

        itemsAdapter = EbookSubjectsAdapter(chapterList!!, object : GenericCallback {
            override fun callback(option: Int, obj: Any?) {
                callEbooks(this@EBookActivity, (obj as EbookModel).id, true)
            }
        })

        recyclerView.adapter = itemsAdapter
        recyclerView.layoutManager = LinearLayoutManager(this)
    }

    fun setEbookAdapter() {
        val recyclerView = findViewById<RecyclerView>(R.id.ebook_rv)
        if(!Utilities.has(bookList)) {
            bookList = ArrayList()
        }

        // At this last level a tap opens the book's file URL instead of fetching another list.
        itemsAdapter = EbookSubjectsAdapter(bookList!!, object : GenericCallback {
            override fun callback(option: Int, obj: Any?) {
                Utilities.openURL(this@EBookActivity, (obj as EbookModel).file)
            }
        })

        recyclerView.adapter = itemsAdapter
        recyclerView.layoutManager = LinearLayoutManager(this)
    }

    override fun onClick(v: View) {
        if(v.id == R.id.back_icon) {
            onBackPressed()
        }
    }

    /**
     * At mode 3 the stored chapters are redrawn and mode becomes 2. At mode 2 the subjects are
     * redrawn and mode becomes 1. At mode 1 or 0 the default back action runs.
     */
    override fun onBackPressed() {
        when (mode) {
            2 -> {
                setSubjectAdapter()
            }
            3 -> {
                setChapterAdapter()
            }
            else -> {
                super.onBackPressed()
            }
        }
        // This runs after every branch, so leaving from mode 1 sets mode to 0.
        mode--
    }

    override fun onDestroy() {
        super.onDestroy()
        // Resets the shared state so the next instance fetches subjects from scratch.
        isFirst = true
        chapterList = null
        subjectList = null
        bookList = null
        mode = 0
    }
}

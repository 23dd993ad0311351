/*
 * Drives the broadcast screens through the UI against the in-process SchoolServer from AppTest,
 * then checks both the views and server.store. openFeed runs the whole path from sign-in through
 * the dashboard to the feed, row finds a laid-out row by its title, and menu opens a row's popup
 * and picks one item. Tests that seed data (extra files, removed subjects, uploads) change the
 * store before openFeed, so the first load already sees the change. Tests that need a failing
 * backend call serverAnswers only after the screens have loaded, so the failure hits just the next
 * request.
 */
package com.selmevel.wesmart

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selmevel.wesmart.activity.TeacherBroadcastActivity
import com.selmevel.wesmart.dialog.DropdownDialog
import com.selmevel.wesmart.fragment.FilePickerFragment
import com.selmevel.wesmart.fragment.ImageGalleryFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.time.OffsetDateTime
import java.util.Date

/** Broadcast list, gallery, create/edit/delete with attachments, and opening an attachment (J14-J16, J47, J48). */
class BroadcastTest : AppTest() {
    /**
     * A getter, so each use reads server.store again instead of keeping one reference for the
     * whole test.
     */
    private val store get() = server.store
    /**
     * Returns null when no broadcast has that id, which the delete test uses to prove removal on
     * the server.
     */
    private fun b(id: Int) = store.broadcasts.firstOrNull { it.id == id }
    /**
     * Set only by openFeed; reading it before openFeed throws, and the create test closes it to
     * stand for the teacher's logout.
     */
    private lateinit var teacherDashboard: Activity

    /** Anita taps "View all" on the dashboard; with [mine] she then opens the tab of her own broadcasts. */
    private fun openFeed(mine: Boolean = true): TeacherBroadcastActivity {
        val dash = signIn("anita@school.example", "teacher123").also { teacherDashboard = it }
        // Waits until the dashboard's broadcast card has loaded, so View all is tapped on a
        // populated dashboard.
        waitFor { text(dash, R.id.broadcast_title) == "Staff meeting at 3 PM" }
        click(dash, R.id.view_all)
        val feed = nextActivity() as TeacherBroadcastActivity
        // The feed opens on the school tab. Switching tabs reloads, so the test waits for a row
        // that only the teacher's own tab holds.
        if (mine) {
            click(feed, R.id.teacher_feed)
            waitFor { row(feed, "Parent-teacher meeting") != null }
        }
        return feed
    }

    private fun rv(a: Activity, id: Int) = a.findViewById<RecyclerView>(id)
    /**
     * Only attached children, the rows currently laid out, are returned. Counts of the whole list
     * therefore use adapter.itemCount instead.
     */
    private fun RecyclerView.rows() = (0 until childCount).map { getChildAt(it) }
    private fun row(a: Activity, title: String) = rv(a, R.id.broadcast_rv).rows().firstOrNull { it.text(R.id.title) == title }
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * waitFor idles the main looper one 10 ms step before its condition is checked, so waitFor {
     * true } just lets the click's posted work run.
     */
    private fun View.tap(id: Int) { findViewById<View>(id).performClick(); waitFor { true } }

    private fun menu(a: Activity, title: String, item: Int) {
        // The row must be laid out, or the !! throws. The popup is then driven by item id through
        // the latest shadow popup menu.
        row(a, title)!!.tap(R.id.more_icon)
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(item, 0)
        waitFor { true }
    }

    @Test
    fun viewAllShowsSchoolBroadcastsThenOwnTabWithImageTilesAndFileCards() {
        val feed = openFeed(mine = false)
        // The school tab lists 3 broadcasts, against 2 on the teacher's own tab below.
        assertEquals(3, rv(feed, R.id.broadcast_rv).adapter!!.itemCount)
        val annual = row(feed, "Annual Day on 20th")!!
        assertEquals("Annual Day celebrations on the 20th. Parents are welcome.", annual.text(R.id.message))
        // The expected date is formatted here from the server's createdAt with the JVM's default
        // locale and zone, so the row's text must match that pattern exactly.
        val at = Date.from(OffsetDateTime.parse(b(1)!!.createdAt).toInstant())
        assertEquals(SimpleDateFormat("EE dd-MM-yyyy\nhh:mm a").format(at), annual.text(R.id.date))
        assertEquals(View.VISIBLE, annual.findViewById<View>(R.id.image_view1).visibility)
        // Rows on the school tab have no edit/delete menu; rows on the teacher's own tab show it
        // (see below).
        assertEquals(View.GONE, annual.findViewById<View>(R.id.more_icon).visibility)

        click(feed, R.id.teacher_feed)
        waitFor { row(feed, "Parent-teacher meeting") != null }
        assertEquals(2, rv(feed, R.id.broadcast_rv).adapter!!.itemCount)
        val ptm = row(feed, "Parent-teacher meeting")!!
        assertEquals("ptm_schedule.pdf", ptm.text(R.id.att_title))
        assertEquals(View.VISIBLE, ptm.findViewById<View>(R.id.more_icon).visibility)
    }

    @Test
    fun moreThanFourImagesShowPlusCountThatOpensGalleryWithAll() {
        // Six image files are added to broadcast 3 beside its existing PDF attachment, before the
        // feed first loads.
        b(3)!!.files += (1..6).map { store.fileRow("photo$it.jpg") }
        val feed = openFeed()
        val ptm = row(feed, "Parent-teacher meeting")!!
        // With six images the count tile reads "+3", and tapping its blurred tile opens the
        // gallery.
        assertEquals("+3", ptm.text(R.id.count_tv))
        ptm.tap(R.id.blur_view)
        val gallery = feed.supportFragmentManager.findFragmentByTag("GALLERY") as ImageGalleryFragment
        // The gallery lists the six images only, so the PDF attachment is not among its items.
        assertEquals(6, gallery.requireView().findViewById<RecyclerView>(R.id.gallery_rv).adapter!!.itemCount)
        assertEquals(View.VISIBLE, feed.findViewById<View>(R.id.frameContainer).visibility)
    }

    @Test
    fun teacherCreatesBroadcastWithClassAndPickedFile() {
        val feed = openFeed()
        click(feed, R.id.add_new)
        type(feed, R.id.title_et, "Sports day")
        type(feed, R.id.feed_et, "Wear white on Friday.")
        click(feed, R.id.select_class_dd)
        val dd = feed.supportFragmentManager.findFragmentByTag("SELECT_SUBJECT") as DropdownDialog
        // The class list loads from the backend asynchronously; the test waits for both entries
        // before tapping the first and confirming.
        waitFor { dd.mView.findViewById<RecyclerView>(R.id.dd_recycler).childCount == 2 }
        dd.mView.findViewById<RecyclerView>(R.id.dd_recycler).getChildAt(0).performClick()
        dd.mView.tap(R.id.ok_btn)
        assertEquals("5 A", text(feed, R.id.select_class_dd))

        click(feed, R.id.file)
        // pick answers the chooser the app opened and returns its intent, so this checks that the
        // app asked for ACTION_OPEN_DOCUMENT. The faked cursor supplies "notes.pdf" as the display
        // name.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick(feed, "content://com.example.docs/document/7", "PDF bytes".toByteArray(), "notes.pdf").action)
        waitFor { rv(feed, R.id.files_rv).childCount == 1 }
        assertEquals("notes.pdf", rv(feed, R.id.files_rv).getChildAt(0).text(R.id.file_name))
        rv(feed, R.id.files_rv).getChildAt(0).performClick()
        val open = shadowOf(feed).nextStartedActivity
        // Tapping a picked file opens the app's own copy through its FileProvider under
        // picked_files, named by the display name and not by the source URI.
        assertEquals(Intent.ACTION_VIEW to "content://com.selmevel.wesmart.provider/picked_files/notes.pdf", open.action to open.dataString)
        click(feed, R.id.file)
        pick(feed, "content://com.example.docs/document/8", PNG, "track.png")
        waitFor { rv(feed, R.id.files_rv).childCount == 2 }
        val preview = rv(feed, R.id.files_rv).getChildAt(1).findViewById<ImageView>(R.id.image).drawable
        // A createdFromResId of -1 means the preview was decoded from the picked PNG bytes, not
        // taken from a placeholder resource.
        assertEquals(-1, shadowOf(preview).createdFromResId)

        click(feed, R.id.send_btn)
        waitFor { toast() == "Broadcast sent successfully" }
        val made = store.broadcasts.first { it.title == "Sports day" }
        // The first class in the dropdown is sent as the single recipient id 1.
        assertEquals("Wear white on Friday." to listOf(1), made.message to made.to)
        // The store keeps uploads by the server-side file name of each attachment, so the bytes
        // are checked round-trip in pick order.
        assertEquals("PDF bytes", String(store.uploads[made.files[0].file]!!))
        assertTrue(store.uploads[made.files[1].file]!!.contentEquals(PNG))
        waitFor { row(feed, "Sports day") != null }
        // Once the send succeeds, the list's body is shown again with the new broadcast in it.
        assertEquals(View.VISIBLE, feed.findViewById<View>(R.id.body).visibility)

        // After the teacher's logout, a student of the class sees it on the dashboard, its picture from the backend.
        close(teacherDashboard)
        // The student's dashboard must fetch the new broadcast, and then its image from the
        // backend, before the drawable becomes a bitmap.
        val dash = signIn("aarav@school.example", "student123")
        waitFor { text(dash, R.id.broadcast_title) == "Sports day" }
        val image = dash.findViewById<ImageView>(R.id.broadcast_image)
        waitFor { image.drawable is BitmapDrawable }
        assertEquals(View.VISIBLE, image.visibility)
    }

    @Test
    fun voiceOffersTheRecorderOrTheAudioChooser() {
        val feed = openFeed()
        click(feed, R.id.add_new)
        click(feed, R.id.voice)
        val sheet = ShadowDialog.getLatestDialog()
        // The button with the camera id opens the recording panel in this sheet.
        sheet.findViewById<View>(R.id.camera).performClick()
        assertEquals(View.VISIBLE, sheet.findViewById<View>(R.id.record_layout).visibility)
        // A recording that cannot be read back is not played.
        shadowOf(feed.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
        sheet.findViewById<View>(R.id.record).performClick()
        sheet.findViewById<View>(R.id.stop).performClick()
        // The picker fragment sits inside another fragment's child manager; this finds it by
        // container id to read the path of the recording.
        val picker = feed.supportFragmentManager.fragments.firstNotNullOf { it.childFragmentManager.findFragmentById(R.id.file_picker_fragement) } as FilePickerFragment
        // From now on, setDataSource on that recording's path throws IOException, so play must
        // fail without switching the play and stop buttons.
        ShadowMediaPlayer.addException(DataSource.toDataSource(picker.audioSavePathInDevice!!.absolutePath), IOException("unreadable"))
        sheet.findViewById<View>(R.id.play).performClick()
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(R.id.play, R.id.stop_audio).map { sheet.findViewById<View>(it).visibility })
        click(feed, R.id.voice)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.gallery).performClick()
        waitFor { true }
        // The sheet's second option starts a chooser restricted to audio types.
        assertEquals("audio/*", shadowOf(feed).peekNextStartedActivityForResult().intent.type)
    }

    @Test
    fun emptyTitleMessageAndClassesShowRequired() {
        // A teacher with no subjects yet has no classes to pick from.
        store.subjects.removeAll { it.teacherid == 1 }
        val feed = openFeed()
        click(feed, R.id.add_new)
        click(feed, R.id.send_btn)
        for (id in listOf(R.id.title_et, R.id.feed_et, R.id.select_class_dd))
            assertEquals("Required", feed.findViewById<TextView>(id).error?.toString())
        // The store's broadcast count is unchanged, so a form with errors sends nothing.
        assertEquals(6, store.broadcasts.size)
        click(feed, R.id.select_class_dd)
        (feed.supportFragmentManager.findFragmentByTag("SELECT_SUBJECT") as DropdownDialog).mView.tap(R.id.ok_btn)
        // Confirming the dropdown with nothing picked keeps the placeholder text.
        assertEquals("Select Class", text(feed, R.id.select_class_dd))
    }

    @Test
    fun teacherEditsBroadcastAndRemovesUploadedAttachment() {
        val feed = openFeed()
        // Edit fills the form from the broadcast, including its class label.
        menu(feed, "Parent-teacher meeting", R.id.option_edit)
        assertEquals("Parent-teacher meeting", text(feed, R.id.title_et))
        assertEquals("5 A", text(feed, R.id.select_class_dd))
        val files = rv(feed, R.id.files_rv)
        waitFor { files.childCount == 1 }
        // Removing an already-uploaded attachment deletes it on the server at once, before the
        // form is saved, as the empty files list shows.
        files.getChildAt(0).tap(R.id.remove_btn)
        waitFor { toast() == "File deleted" }
        waitFor { files.adapter!!.itemCount == 0 }
        assertTrue(b(3)!!.files.isEmpty())

        type(feed, R.id.title_et, "PTM moved to Sunday")
        click(feed, R.id.send_btn)
        waitFor { toast() == "Broadcast updated successfully" }
        assertEquals("PTM moved to Sunday", b(3)!!.title)
        waitFor { row(feed, "PTM moved to Sunday") != null }

        // A server error page is told by its reason, and the form stays open.
        menu(feed, "PTM moved to Sunday", R.id.option_edit)
        // From here on every request gets the default HTML error page with status 500.
        serverAnswers(500)
        click(feed, R.id.send_btn)
        // The toast shows the HTTP reason phrase, not the HTML body, and the form's container
        // stays visible so the edit is not lost.
        waitFor { toast() == "Internal Server Error" }
        assertEquals(View.VISIBLE, feed.findViewById<View>(R.id.frameContainer).visibility)
    }

    @Test
    fun teacherDeletesBroadcastAndListNoLongerHoldsIt() {
        val feed = openFeed()
        menu(feed, "Bring art supplies on Monday", R.id.option_delete)
        waitFor { toast() == "Broadcast deleted" }
        // The teacher's own tab goes from 2 rows to 1.
        waitFor { rv(feed, R.id.broadcast_rv).adapter!!.itemCount == 1 }
        assertNull(row(feed, "Bring art supplies on Monday"))
        assertNull(b(4))
        // A server error page in answer to a delete is shown as the failure; the broadcast stays.
        serverAnswers(500)
        menu(feed, "Parent-teacher meeting", R.id.option_delete)
        waitFor { toast() == "Internal Server Error" }
        assertTrue(row(feed, "Parent-teacher meeting") != null)
    }

    @Test
    fun tappingAttachmentDownloadsItIntoAppFolderThenOpensItFromThere() {
        // The stored file under the attachment's name is what the download serves.
        store.uploads["ptm_schedule.pdf"] = "%PDF-1.4 schedule".toByteArray()
        val feed = openFeed()
        val card = row(feed, "Parent-teacher meeting")!!.findViewById<ViewGroup>(R.id.attachment_layout).getChildAt(0)
        card.performClick()
        // The VIEW intent comes only after the download has been written to the WeSmart folder on
        // external storage.
        waitFor { shadowOf(feed).nextStartedActivity?.action == Intent.ACTION_VIEW }
        assertEquals("%PDF-1.4 schedule", File(Environment.getExternalStorageDirectory(), "WeSmart/ptm_schedule.pdf").readText())

        store.uploads.clear()   // a second download would fail; the saved file opens without one
        card.performClick()
        // With nothing left on the server, the second tap still opens the file at once, through
        // the FileProvider's external_files path.
        val open = shadowOf(feed).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals("content://com.selmevel.wesmart.provider/external_files/WeSmart/ptm_schedule.pdf", open.data.toString())
    }
}

// Stand-in for the school's REST backend (not available): the in-memory store, seeded from stubs/backend/seed.json.
package com.selmevel.wesmart.backend

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import java.io.File
import java.time.DayOfWeek

// Every constructor parameter has a default, so Gson fills these through the no-arg constructor.
class School(var id: Int = 0, var name: String = "", var address: String = "")
class User(var id: Int = 0, var email: String = "", var password: String = "", var role: String = "", var profileId: Int = 0, var fcmToken: String? = null)
class Klass(var id: Int = 0, var schoolid: Int = 1, var name: String = "", var section: String = "", var incharge: Int = 0) { val label get() = "$name $section" }
class Teacher(var id: Int = 0, var userId: Int = 0, var schoolid: Int = 1, var name: String = "", var email: String = "", var phone: Long = 0,
              var gender: String? = null, var joiningdate: String? = null, var address: String? = null, var photo: String = "")
class Subject(var id: Int = 0, var schoolid: Int = 1, var classid: Int = 0, var name: String = "", var teacherid: Int = 0, var color: String? = null, var icon: String? = null)
class Driver(var id: Int = 0, var userId: Int = 0, var schoolid: Int = 1, var name: String = "", var email: String? = null, var phone: String? = null,
             var dob: String? = null, var gender: String? = null, var vehiclenumber: String? = null, var photo: String? = null,
             var address: String? = null, var status: String = "active", var lat: String? = null, var lng: String? = null)
class Route(var id: Int = 0, var driverid: Int = 0, var source: String? = null, var destination: String? = null, var fee: Int = 0, var kilometer: Int = 0)
class Student(var id: Int = 0, var userId: Int = 0, var schoolid: Int = 1, var classid: Int = 0, var rollno: Int = 0, var name: String = "",
              var email: String = "", var phone: Long = 0, var parentname: String? = null, var gender: String? = null, var dob: String? = null,
              var admissiondate: String? = null, var admissionnumber: String? = null, var adharcardno: String? = null,
              var address: String? = null, var photo: String = "", var status: String = "active", var routeid: Int = 0)
class FileRow(var id: Int = 0, var file: String = "", var type: String? = null)
class Homework(var id: Int = 0, var schoolid: Int = 1, var teacherid: Int = 0, var classid: Int = 0, var subjectid: Int = 0, var title: String = "",
               var description: String? = null, var submitable: Int = 0, var createdAt: String = "",
               var files: ArrayList<FileRow> = ArrayList(), var seenBy: ArrayList<Int> = ArrayList())
class Submission(var id: Int = 0, var homeworkid: Int = 0, var studentid: Int = 0, var text: String? = null, var resubmitable: Int = 0,
                 var createdAt: String = "", var files: ArrayList<FileRow> = ArrayList())
/** teacherid 0 = a school (admin) broadcast; teacher/student are then its audience flags. */
class Broadcast(var id: Int = 0, var schoolid: Int = 1, var teacherid: Int = 0, var title: String = "", var message: String = "",
                var status: String = "active", var teacher: Int = 0, var student: Int = 0, var createdAt: String = "",
                var to: ArrayList<Int> = ArrayList(), var files: ArrayList<FileRow> = ArrayList())
/** No classes = the whole school. */
class Event(var id: Int = 0, var schoolid: Int = 1, var teacherid: Int = 0, var groupId: String = "event", var title: String = "",
            var details: String? = null, var start: String = "", var end: String = "", var classes: ArrayList<Int> = ArrayList())
class Attendance(var studentid: Int = 0, var classid: Int = 0, var date: String = "", var status: String = "p", var markedBy: Int = 0)
class Leave(var id: Int = 0, var studentid: Int = 0, var schoolid: Int = 1, var title: String = "Leave request", var reason: String = "",
            var description: String? = null, var startdate: String = "", var enddate: String = "", var status: String = "Pending",
            var comment: String? = null, var createdAt: String = "")
/** studentid 0 = applies to the whole class. */
class FeeItem(var id: Int = 0, var name: String = "", var amount: Int = 0, var studentid: Int = 0)
class Fee(var id: Int = 0, var schoolid: Int = 1, var classid: Int = 0, var title: String = "", var duedate: String = "", var fine: Int = 0,
          var status: String = "active", var items: ArrayList<FeeItem> = ArrayList())
class Payment(var id: Int = 0, var feeid: Int = 0, var studentid: Int = 0, var paymenttypeid: Int = 0, var paymenttype: String = "",
              var amountpaid: Int = 0, var status: String = "success", var createdAt: String = "")
class ResultItem(var id: Int = 0, var subject: String = "", var marks: Int = 0)
class TermResult(var id: Int = 0, var schoolid: Int = 1, var classid: Int = 0, var studentid: Int = 0, var name: String = "", var total: Int = 0,
                 var obtained: Int = 0, var grade: String? = null, var file: String? = null, var createdAt: String = "",
                 var items: ArrayList<ResultItem> = ArrayList())
class EbookSubject(var id: Int = 0, var classid: Int = 0, var subject: String = "")
class EbookChapter(var id: Int = 0, var subjectid: Int = 0, var chapter: String = "")
class Book(var id: Int = 0, var chapterid: Int = 0, var name: String = "", var file: String = "", var type: String = "pdf", var thumbnail: String? = null)
class Paper(var id: Int = 0, var schoolid: Int = 1, var teacherid: Int = 0, var classid: Int = 0, var subjectid: Int = 0, var chapterid: Int = 0,
            var title: String = "", var start: String = "", var end: String = "", var questions: String? = null)
/** Generated history: every day from the 1st of the previous month to yesterday but Sundays; a if (day+id)%absentMod==0, l if %leaveMod==0, else p. */
class AttendanceRule(var students: ArrayList<Int> = ArrayList(), var absentMod: Int = 11, var leaveMod: Int = 13, var markedBy: Int = 0)

fun typeOf(name: String) = name.substringAfterLast('.', "").lowercase().ifEmpty { null }

/** The whole store; seed.json has one key per list. */
class Store {
    var schools = ArrayList<School>(); var users = ArrayList<User>(); var classes = ArrayList<Klass>()
    var teachers = ArrayList<Teacher>(); var subjects = ArrayList<Subject>(); var drivers = ArrayList<Driver>()
    var routes = ArrayList<Route>(); var students = ArrayList<Student>(); var homework = ArrayList<Homework>()
    var submissions = ArrayList<Submission>(); var broadcasts = ArrayList<Broadcast>(); var events = ArrayList<Event>()
    var attendance = ArrayList<Attendance>(); var attendanceRule: AttendanceRule? = null; var leaves = ArrayList<Leave>()
    var fees = ArrayList<Fee>(); var payments = ArrayList<Payment>(); var results = ArrayList<TermResult>()
    var ebookSubjects = ArrayList<EbookSubject>(); var ebookChapters = ArrayList<EbookChapter>(); var ebooks = ArrayList<Book>()
    var papers = ArrayList<Paper>()
    /** Students whose chat permission (E4) is off. */
    var chatOff = HashSet<Int>()
    /** Uploaded bytes by stored file name. */
    @Transient val uploads = HashMap<String, ByteArray>()
    @Transient private var fileSeq = 0

    fun school(id: Int) = schools.find { it.id == id }
    fun klass(id: Int) = classes.find { it.id == id }
    fun teacher(id: Int) = teachers.find { it.id == id }
    fun student(id: Int) = students.find { it.id == id }
    fun subject(id: Int) = subjects.find { it.id == id }
    fun route(id: Int) = routes.find { it.id == id }
    fun inchargeOf(teacherId: Int) = classes.find { it.incharge == teacherId && teacherId != 0 }

    /** Keeps the bytes under a unique, URL-safe name and returns a FileRow for it. */
    fun store(u: Upload, prefix: String = ""): FileRow {
        val base = prefix + u.filename.substringAfterLast('/').replace(Regex("[^A-Za-z0-9._-]"), "_").ifEmpty { "file" }
        var name = base; var n = 1
        while (uploads.containsKey(name)) name = "${n++}_$base"
        uploads[name] = u.bytes
        return fileRow(name)
    }
    fun fileRow(name: String) = FileRow(++fileSeq, name, typeOf(name))

    companion object {
        fun load(path: String): Store {
            val tree = resolveDates(JsonParser().parse(File(path).readText()))
            val s = gson.fromJson(tree, Store::class.java)
            (s.homework.flatMap { it.files } + s.broadcasts.flatMap { it.files } + s.submissions.flatMap { it.files }).forEach {
                it.id = ++s.fileSeq; if (it.type == null) it.type = typeOf(it.file)
            }
            s.attendanceRule?.let { r ->
                val t = today()
                var d = t.minusMonths(1).withDayOfMonth(1)
                while (d < t) {
                    if (d.dayOfWeek != DayOfWeek.SUNDAY) for (id in r.students) {
                        val k = d.dayOfMonth + id
                        val st = if (k % r.absentMod == 0) "a" else if (k % r.leaveMod == 0) "l" else "p"
                        if (s.attendance.none { it.studentid == id && it.date == d.toString() })
                            s.attendance += Attendance(id, s.student(id)?.classid ?: 0, d.toString(), st, r.markedBy)
                    }
                    d = d.plusDays(1)
                }
            }
            return s
        }

        /** Replaces every "@..." seed date expression (see seedDate) with its value for today. */
        private fun resolveDates(e: JsonElement): JsonElement = when {
            e is JsonObject -> JsonObject().also { o -> e.entrySet().forEach { (k, v) -> o.add(k, resolveDates(v)) } }
            e is JsonArray -> JsonArray().also { a -> e.forEach { a.add(resolveDates(it)) } }
            e is JsonPrimitive && e.isString -> seedDate(e.asString)?.let { JsonPrimitive(it) } ?: e
            else -> e
        }
    }
}

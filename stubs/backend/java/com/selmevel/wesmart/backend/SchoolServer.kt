// Stand-in for the school's REST backend (not available): the HTTP server, its router and every RetrofitApi endpoint.
package com.selmevel.wesmart.backend

import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

/** Serves /backend/public/api/... from a fresh in-memory [Store] per [start]; callers are identified by the Bearer JWT from login. */
class SchoolServer(private val seedPath: String = "stubs/backend/seed.json") {
    lateinit var store: Store; private set
    private var server: HttpServer? = null
    val baseUrl get() = "http://127.0.0.1:${server!!.address.port}/"

    fun start(port: Int = 0): SchoolServer {
        store = Store.load(seedPath)
        server = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0).apply { createContext("/") { handle(it) }; start() }
        return this
    }

    fun stop() { server?.stop(0); server = null }

    // ---- routing ----
    private class Endpoint(val method: String, val segs: List<String>, val h: Req.() -> Any)
    private val routes = ArrayList<Endpoint>()
    private fun get(p: String, h: Req.() -> Any) { routes += Endpoint("GET", p.split('/'), h) }
    private fun post(p: String, h: Req.() -> Any) { routes += Endpoint("POST", p.split('/'), h) }

    private fun handle(ex: HttpExchange) {
        if (ex.requestMethod == "GET" && !ex.requestURI.rawPath.startsWith(PREFIX)) return serveUpload(ex)
        val (code, body) = try { 200 to dispatch(ex) } catch (e: HttpErr) { e.code to e.body }
        catch (e: Exception) {
            val bad = e is NumberFormatException || e is IllegalStateException || e is JsonParseException
            (if (bad) 422 else 500) to mapOf("message" to listOf((if (bad) "Invalid request: " else "Server error: ") + e))
        }
        val bytes = gson.toJson(body).toByteArray()
        ex.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    /** GET /backend/public/files/.../name or /documents/name: the bytes uploaded under that name. */
    private fun serveUpload(ex: HttpExchange) {
        val bytes = store.uploads[ex.requestURI.path.substringAfterLast('/')]
        ex.sendResponseHeaders(if (bytes == null) 404 else 200, bytes?.size?.toLong() ?: -1)
        ex.responseBody.use { if (bytes != null) it.write(bytes) }
    }

    /** Method first, then literal segments beat {params}. */
    private fun dispatch(ex: HttpExchange): Any {
        val path = ex.requestURI.rawPath
        if (!path.startsWith(PREFIX)) throw notFound()
        val segs = path.removePrefix(PREFIX).split('/')
        val isParam = { s: String -> s.startsWith("{") }
        val r = routes.filter { r -> r.method == ex.requestMethod && r.segs.size == segs.size && r.segs.indices.all { isParam(r.segs[it]) || r.segs[it] == segs[it] } }
            .maxByOrNull { r -> r.segs.count { !isParam(it) } } ?: throw notFound()
        val params = r.segs.indices.filter { isParam(r.segs[it]) }
            .associate { r.segs[it].trim('{', '}') to URLDecoder.decode(segs[it].replace("+", "%2B"), "UTF-8") }
        val req = Req(ex, params)
        if (r.segs != listOf("login")) {   // login ignores Authorization
            val id = Jwt.verify(ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer")?.trim().orEmpty())?.get("id")?.asInt
            req.user = store.users.find { it.id == id } ?: throw HttpErr(401, mapOf("message" to listOf("Unauthenticated.")))
        }
        return r.h(req)
    }

    // ---- lookups ----
    private fun stu(id: Int) = store.student(id) ?: throw notFound()
    private fun tea(id: Int) = store.teacher(id) ?: throw notFound()
    private fun label(classid: Int) = store.klass(classid)?.label
    private fun <T> nextId(l: List<T>, id: (T) -> Int) = (l.maxOfOrNull(id) ?: 0) + 1
    private fun invalid(k: String) = err(k, "The selected $k is invalid.")
    private fun Req.meTeacher() = if (user.role == "Teacher") store.teacher(user.profileId) else null
    private fun Req.meStudent() = if (user.role == "Student") store.student(user.profileId) else null
    private fun Req.idPart() = Check(this).run { int("id").also { done() } }
    private fun Req.uploaded() = files.filter { it.name.startsWith("file") }.map { store.store(it) }
    private fun Req.classIds() = (all("to[]") + all("to")).mapNotNull { it.trim().toIntOrNull() }.filter { store.klass(it) != null }.distinct()
    private fun schoolOf(u: User) = when (u.role) {
        "Teacher" -> store.teacher(u.profileId)?.schoolid
        "Student" -> store.student(u.profileId)?.schoolid
        else -> store.drivers.find { it.id == u.profileId }?.schoolid
    } ?: 1

    // ---- JSON shapes (API.md section 4); null values are left out by Gson ----
    /** The entity's own fields as JSON, plus [kv] (a null value removes that key). */
    private fun tree(x: Any, vararg kv: Pair<String, Any?>) = gson.toJsonTree(x).asJsonObject.apply {
        kv.forEach { (k, v) -> if (v == null) remove(k) else add(k, gson.toJsonTree(v)) }
    }

    private fun subjectJson(s: Subject) = mapOf("id" to s.id, "subjectid" to s.id, "subject" to s.name, "classid" to s.classid,
        "dropclassid" to s.classid, "class" to label(s.classid), "schoolid" to s.schoolid, "teacherid" to s.teacherid,
        "teachername" to store.teacher(s.teacherid)?.name, "color" to s.color, "icon" to s.icon)

    private fun fileJson(key: String, owner: Int, f: FileRow) = tree(f, key to owner)

    private fun studentJson(s: Student, subjects: Boolean = false): JsonObject {
        val sc = store.school(s.schoolid); val r = store.route(s.routeid); val d = store.drivers.find { it.id == r?.driverid }
        return tree(s, "userId" to null, "userid" to s.userId, "class" to label(s.classid), "_class" to label(s.classid),
            "schoolname" to sc?.name, "schooladdress" to sc?.address, "loginstatus" to 1, "source" to r?.source,
            "destination" to r?.destination, "routefee" to r?.fee, "kilometer" to r?.kilometer, "vehiclenumber" to d?.vehiclenumber,
            "driverid" to d?.id?.toString(), "drivername" to d?.name, "drivergender" to d?.gender, "mobile" to d?.phone,
            "subjects" to if (subjects) store.subjects.filter { it.classid == s.classid }.map(::subjectJson) else null)
    }

    private fun teacherJson(t: Teacher): JsonObject {
        val subs = store.subjects.filter { it.teacherid == t.id }
        val inc = store.inchargeOf(t.id)
        val classes = subs.map { it.classid }.distinct().sorted().mapNotNull(store::klass).map { c ->
            mapOf("id" to c.id, "classid" to c.id, "class" to c.name, "_class" to c.name, "section" to c.section,
                "subjects" to subs.filter { it.classid == c.id }.map(::subjectJson))
        }
        return tree(t, "userId" to null, "userid" to t.userId, "schoolname" to store.school(t.schoolid)?.name,
            "inchargeClass" to inc?.label, "inchargeclass" to inc?.label,
            "inchargeClassId" to (inc?.id ?: 0), "inchargeclassid" to (inc?.id ?: 0), "classes" to classes, "subjects" to subs.map(::subjectJson))
    }

    private fun broadcasts(p: (Broadcast) -> Boolean) = store.broadcasts.filter(p)
        .sortedWith(compareByDescending<Broadcast> { it.createdAt }.thenByDescending { it.id }).map { b ->
            mapOf("id" to b.id, "schoolid" to b.schoolid, "teacherid" to b.teacherid, "teacher" to b.teacher, "student" to b.student,
                "title" to b.title, "message" to b.message, "status" to b.status, "created_at" to b.createdAt,
                "to" to b.to.map { mapOf("id" to b.id * 1000 + it, "broadcastid" to b.id, "classid" to it, "status" to "active") },
                "files" to b.files.map { fileJson("broadcastid", b.id, it) })
        }

    /** Newest first; [student] set = student view (seen), else teacher view (seenby). */
    private fun homework(list: List<Homework>, student: Int?) = list.sortedWith(compareByDescending<Homework> { it.createdAt }.thenByDescending { it.id }).map { h ->
        val m = linkedMapOf<String, Any?>("id" to h.id, "schoolid" to h.schoolid, "teacherid" to h.teacherid, "classid" to h.classid,
            "subjectid" to h.subjectid, "subject" to store.subject(h.subjectid)?.name, "title" to h.title, "description" to h.description,
            "submitable" to h.submitable, "created_at" to h.createdAt, "createdAt" to h.createdAt,
            "files" to h.files.map { fileJson("homeworkid", h.id, it) })
        if (student != null) m["seen"] = if (student in h.seenBy) 1 else 0
        else m["seenby"] = h.seenBy.mapNotNull(store::student).map { mapOf("studentid" to it.id, "name" to it.name, "rollno" to it.rollno, "photo" to it.photo) }
        m
    }

    private fun submissionJson(s: Submission) = mapOf("id" to s.id, "homeworkid" to s.homeworkid, "studentid" to s.studentid,
        "homework" to s.text, "resubmitable" to s.resubmitable, "created_at" to s.createdAt,
        "files" to s.files.map { fileJson("homeworksubmitionid", s.id, it) })

    private fun Req.leaves(p: (Leave) -> Boolean) = store.leaves.filter(p).sortedByDescending { it.startdate }.map { l ->
        val s = store.student(l.studentid); val c = s?.let { store.klass(it.classid) }
        val host = ex.requestHeaders.getFirst("Host") ?: "127.0.0.1"
        tree(l, "createdAt" to null, "photo" to s?.photo?.ifEmpty { null }?.let { "http://$host/backend/public/documents/$it" }, "name" to s?.name,
            "rollno" to s?.rollno, "classname" to c?.name, "section" to c?.section)
    }

    private fun events(p: (Event) -> Boolean) = store.events.filter(p).sortedBy { it.start }.map { tree(it, "classes" to null) }

    private fun ebooks(message: String, data: List<Any>) = mapOf("status" to "success", "message" to message, "data" to data)

    // ---- writes shared by two endpoints ----
    private fun Req.mark(ids: List<Int>, status: String, date: String): Any {
        val st = status.trim().lowercase(); val day = parseDay(date)?.toString()
        if (ids.isEmpty() || ids.any { store.student(it) == null }) throw invalid("studentid")
        if (st !in listOf("p", "a", "l")) throw invalid("status")
        if (day == null) throw err("date", "The date is not a valid date.")
        for (id in ids) {
            store.attendance.removeIf { it.studentid == id && it.date == day }
            store.attendance += Attendance(id, stu(id).classid, day, st, user.profileId)
        }
        return msg("Attendance saved")
    }

    private fun Req.saveBroadcast(edit: Boolean): Any {
        val c = Check(this); val id = if (edit) c.int("id") else 0
        val title = c.str("title"); val message = c.str("message"); val to = classIds()
        if (to.isEmpty()) c.bad("to", "Select at least one class.")
        c.done()
        val b = if (edit) store.broadcasts.find { it.id == id } ?: throw invalid("id")
        else Broadcast(nextId(store.broadcasts) { it.id }, f("schoolid")?.toIntOrNull() ?: schoolOf(user),
            f("teacherid")?.toIntOrNull() ?: user.profileId, createdAt = nowIso()).also { store.broadcasts += it }
        b.title = title; b.message = message; b.to = ArrayList(to); b.files += uploaded()
        return msg(if (edit) "Broadcast updated successfully" else "Broadcast sent successfully")
    }

    private fun Req.saveHomework(edit: Boolean): Any {
        val c = Check(this); val id = if (edit) c.int("id") else 0
        val title = c.str("title"); val cid = c.int("classid"); val sid = c.int("subjectid")
        val sub = store.subject(sid)
        if (sid != 0 && (sub == null || (cid != 0 && sub.classid != cid))) c.bad("subjectid", "The selected subjectid is invalid.")
        c.done()
        val h = if (edit) store.homework.find { it.id == id } ?: throw invalid("id")
        else Homework(nextId(store.homework) { it.id }, f("schoolid")?.toIntOrNull() ?: sub!!.schoolid,
            f("teacherid")?.toIntOrNull() ?: user.profileId, createdAt = nowIso()).also { store.homework += it }
        h.classid = sub!!.classid; h.subjectid = sid; h.title = title; h.description = f("description")
        h.submitable = if (f("submitable") == "1") 1 else 0; h.files += uploaded()
        return msg(if (edit) "Homework updated successfully" else "Homework created successfully")
    }

    /** Validates the student parts; on edit ([s] given) an absent part means unchanged. */
    private fun Req.checkStudent(c: Check, s: Student?) {
        val has = { k: String -> s == null || fields.containsKey(k) }
        if (has("name")) c.str("name")
        if (has("email")) c.str("email").let { e ->
            if (e.isNotEmpty() && !e.contains('@')) c.bad("email", "The email must be a valid email address.")
            if (store.users.any { it.email.equals(e, true) && it.id != s?.userId }) c.bad("email", "The email has already been taken.")
        }
        if (has("rollno")) c.int("rollno")
        f("phone")?.let { if (it.isNotEmpty() && it.toLongOrNull()?.takeIf { p -> p >= 0 } == null) c.bad("phone", "The phone must be a number.") }
        if (has("classid") && store.klass(f("classid")?.toIntOrNull() ?: 0) == null)
            c.bad("classid", if (s == null) "You are not in-charge of any class." else "The selected classid is invalid.")
        f("routeid")?.let { if (it !in listOf("", "0", "null") && store.route(it.toIntOrNull() ?: -1) == null) c.bad("routeid", "The selected routeid is invalid.") }
        if (s == null) {
            val pw = c.str("password")
            if (pw.isNotEmpty() && pw != f("password_confirmation")) c.bad("password", "The password confirmation does not match.")
        }
        c.done()
    }

    private fun Req.applyStudent(s: Student) {
        fun text(k: String, set: (String?) -> Unit) { f(k)?.let { set(it.ifEmpty { null }) } }
        f("name")?.let { s.name = it }
        f("email")?.let { e -> s.email = e; store.users.find { it.id == s.userId }?.email = e }
        f("rollno")?.toIntOrNull()?.let { s.rollno = it }
        f("phone")?.let { s.phone = it.toLongOrNull() ?: 0 }
        f("classid")?.toIntOrNull()?.let { s.classid = it }
        f("routeid")?.let { s.routeid = it.toIntOrNull() ?: 0 }
        text("parentname") { s.parentname = it }; text("gender") { s.gender = it }; text("admissionnumber") { s.admissionnumber = it }
        text("adharcardno") { s.adharcardno = it }; text("address") { s.address = it }
        parseDay(f("dob"))?.let { s.dob = it.toString() }
        parseDay(f("admissiondate"))?.let { s.admissiondate = it.toString() }
        files.find { it.name == "photo" }?.let { s.photo = store.store(it).file }
    }

    init {
        // ---- auth / account ----
        post("login") {
            val pw = fields["password"]?.firstOrNull()
            val u = store.users.find { it.email.equals(f("email"), true) && !pw.isNullOrEmpty() && it.password == pw }
                ?: throw HttpErr(401, mapOf("error" to "Invalid email or password"))
            mapOf("access_token" to Jwt.issue(u, schoolOf(u), TTL), "token_type" to "bearer", "expires_in" to TTL)
        }
        val changePassword: Req.() -> Any = {
            val c = Check(this); val old = c.str("oldpassword"); val pw = c.str("password")
            if (old.isNotEmpty() && old != user.password) c.bad("oldpassword", "Old password is incorrect.")
            if (pw.isNotEmpty() && pw.length < 6) c.bad("password", "The password must be at least 6 characters.")
            if (pw.isNotEmpty() && pw != f("password_confirmation")) c.bad("password", "The password confirmation does not match.")
            c.done(); user.password = pw; msg("Password changed successfully")
        }
        post("student/update-password", changePassword)
        post("teacher/update-password", changePassword)
        post("fcm/updatetoken") { user.fcmToken = Check(this).run { str("fcm_token").also { done() } }; msg("Token updated") }

        // ---- profiles ----
        get("studentinfo/{id}") { studentJson(stu(pi("id")), subjects = true) }
        get("teacherdetail/{id}") { teacherJson(tea(pi("id"))) }
        get("aboutstudentbyteacher/{id}") { studentJson(stu(pi("id"))) }
        get("school/driver/get") {
            val d = when (user.role) {
                "Driver" -> store.drivers.find { it.id == user.profileId }
                "Student" -> store.student(user.profileId)?.let { store.route(it.routeid) }?.let { r -> store.drivers.find { it.id == r.driverid } }
                else -> null
            } ?: store.drivers.firstOrNull { it.schoolid == schoolOf(user) } ?: throw notFound()
            tree(d, "userId" to null, "email" to null, "UserId" to d.userId.toString())
        }
        post("teacher/student/edit") {
            val s = store.student(idPart()) ?: throw invalid("id")
            checkStudent(Check(this), s); applyStudent(s); msg("Student updated successfully")
        }
        post("teacher/student/create") {
            checkStudent(Check(this), null)
            val cls = store.klass(f("classid")!!.toInt())!!
            val s = Student(nextId(store.students) { it.id }, nextId(store.users) { it.id }, f("schoolid")?.toIntOrNull() ?: cls.schoolid)
            store.students += s
            store.users += User(s.userId, f("email")!!, fields["password"]!!.first(), "Student", s.id)
            applyStudent(s); msg("Student created successfully")
        }

        // ---- dashboards, subjects, broadcasts ----
        get("student/dashboard/allinoneapi") {
            val sc = schoolOf(user); val t = today()
            mapOf("BirthdayWish" to store.students.filter { s -> s.schoolid == sc && parseDay(s.dob)?.let { it.month == t.month && it.dayOfMonth == t.dayOfMonth } == true }
                .map { mapOf("id" to it.id, "schoolid" to it.schoolid.toString(), "wish" to "Happy Birthday ${it.name.substringBefore(' ')}!", "photo" to it.photo) },
                "permission" to mapOf("name" to "chat", "value" to (meStudent()?.id !in store.chatOff)))
        }
        get("student/subject/{classid}") { store.subjects.filter { it.classid == pi("classid") }.map(::subjectJson) }
        get("teacherallsubjects/{id}") { store.subjects.filter { it.teacherid == pi("id") }.map(::subjectJson) }
        get("schoolbroadcastsbyteacher/{id}") { val t = tea(pi("id")); broadcasts { it.schoolid == t.schoolid && it.teacherid == 0 && it.teacher == 1 } }
        get("schoolbroadcastsbystudent/{studentid}") {
            val s = stu(pi("studentid"))
            broadcasts { it.schoolid == s.schoolid && if (it.teacherid == 0) it.student == 1 else s.classid in it.to }
        }
        get("teacherbroadcasts/{schoolid}/{teacherid}") { broadcasts { it.schoolid == pi("schoolid") && it.teacherid == pi("teacherid") } }
        post("teacherbroadcast/create") { saveBroadcast(false) }
        post("teacherbroadcast/edit") { saveBroadcast(true) }
        post("teacherbroadcast/delete") { val id = idPart(); if (!store.broadcasts.removeIf { it.id == id }) throw invalid("id"); msg("Broadcast deleted") }
        post("teacherbroadcast/deletefile") {
            val id = idPart(); if (!store.broadcasts.any { b -> b.files.removeIf { it.id == id } }) throw invalid("id"); msg("File deleted")
        }

        // ---- homework ----
        get("homeworks/{teacher_id}") { homework(store.homework.filter { it.teacherid == pi("teacher_id") }, null) }
        get("student/homeworks/{student_id}") { val s = stu(pi("student_id")); homework(store.homework.filter { it.classid == s.classid }, s.id) }
        post("student/homeworkseenbystudent") {
            val c = Check(this); val sid = c.int("studentid"); val hid = c.int("homeworkid"); c.done()
            val h = store.homework.find { it.id == hid } ?: throw invalid("homeworkid")
            if (sid !in h.seenBy) h.seenBy += stu(sid).id
            msg("ok")
        }
        post("homework/create") { saveHomework(false) }
        post("homework/edit") { saveHomework(true) }
        post("homework/deletefile") { val id = idPart(); if (!store.homework.any { h -> h.files.removeIf { it.id == id } }) throw invalid("id"); msg("File deleted") }
        post("homework/delete") {
            val id = idPart(); if (!store.homework.removeIf { it.id == id }) throw invalid("id")
            store.submissions.removeIf { it.homeworkid == id }; msg("Homework deleted")
        }
        get("homework/submitions/{teacher}/{id}") {
            val h = store.homework.find { it.id == pi("id") && it.teacherid == pi("teacher") } ?: return@get emptyList<Any>()
            store.submissions.filter { it.homeworkid == h.id }.map { s ->
                val st = store.student(s.studentid)
                submissionJson(s) + mapOf("title" to h.title, "studentname" to st?.name, "rollno" to st?.rollno)
            }
        }
        post("homework/submition/status") {
            val c = Check(this); val id = c.int("id"); val r = c.int("resubmitable"); c.done()
            val s = store.submissions.find { it.id == id } ?: throw invalid("id")
            s.resubmitable = if (r == 1) 1 else 0
            msg(if (r == 1) "Resubmission allowed" else "Resubmission disabled")
        }
        get("student/homework/sumbition/{hw_id}/{student_id}") {
            val hw = pi("hw_id"); val st = pi("student_id")
            store.submissions.find { it.homeworkid == hw && it.studentid == st }?.let(::submissionJson)
                ?: mapOf("id" to -1, "homeworkid" to hw, "studentid" to st, "resubmitable" to 1, "files" to emptyList<Any>())
        }
        post("student/homework/submit") {
            val c = Check(this); val hid = c.int("homeworkid"); val sid = c.int("studentid"); val text = c.str("homework"); c.done()
            val h = store.homework.find { it.id == hid } ?: throw invalid("homeworkid")
            if (store.student(sid) == null) throw invalid("studentid")
            val old = store.submissions.find { it.homeworkid == hid && it.studentid == sid }
            if (h.submitable != 1) return@post mapOf("status" to false, "message" to "This homework does not take submissions.")
            if (old?.resubmitable == 0) return@post mapOf("status" to false, "message" to "Homework resubmition not allowed. Contact your teacher.")
            val s = old ?: Submission(nextId(store.submissions) { it.id }, hid, sid).also { store.submissions += it }
            s.text = text; s.resubmitable = 0; s.createdAt = nowIso(); s.files += uploaded()
            mapOf("status" to true, "message" to "Homework submitted successfully")
        }
        post("student/homework/sumbitionfile/delete") {
            val c = Check(this); val id = c.int("id"); val sid = c.int("studentid"); c.done()
            val s = store.submissions.find { sub -> sub.files.any { it.id == id } } ?: throw invalid("id")
            if (s.studentid != sid || s.resubmitable == 0) throw err("id", "Resubmission not allowed.")
            s.files.removeIf { it.id == id }; msg("File deleted")
        }

        // ---- attendance ----
        get("classattendance/{date}") {
            val day = parseDay(params["date"])?.toString() ?: throw err("date", "The date is not a valid date.")
            val c = meTeacher()?.let { store.inchargeOf(it.id) } ?: return@get emptyList<Any>()
            store.students.filter { it.classid == c.id }.sortedBy { it.rollno }.map { s ->
                tree(studentJson(s), "attandance" to store.attendance.find { it.studentid == s.id && it.date == day }?.let { mapOf("status" to it.status) })
            }
        }
        post("classattendance/create") {
            val c = Check(this); val id = c.int("studentid"); val st = c.str("status"); val d = c.day("date"); c.done()
            mark(listOf(id), st, d)
        }
        post("classattendance/createmany") {
            val o = json as? JsonObject ?: throw err("studentid", "The studentid field is required.")
            val ids = o["studentid"]?.let { if (it.isJsonArray) it.asJsonArray.map { e -> e.asInt } else listOf(it.asInt) } ?: emptyList()
            mark(ids, o["status"]?.asString ?: "", o["date"]?.asString ?: "")
        }
        get("student/attendance/BySession") {
            store.attendance.filter { user.role == "Student" && it.studentid == user.profileId }.sortedBy { it.date }.map { mapOf("date" to it.date, "status" to it.status) }
        }
        get("studentattendanceinfo/{student_id}") {
            val a = store.attendance.filter { it.studentid == pi("student_id") }
            listOf("p", "a", "l").associateWith { k -> a.count { it.status == k } }
        }

        // ---- leave ----
        post("studentleaverequests/create") {
            val c = Check(this); val reason = c.str("reason"); val sd = c.day("startdate"); val ed = c.day("enddate")
            val s = store.student(f("studentid")?.toIntOrNull() ?: user.profileId)
            if (s == null) c.bad("studentid", "The selected studentid is invalid.")
            if (sd.isNotEmpty() && ed.isNotEmpty() && ed < sd) c.bad("enddate", "The end date must be after or equal to start date.")
            c.done()
            store.leaves += Leave(nextId(store.leaves) { it.id }, s!!.id, s.schoolid, "Leave request", reason, f("description")?.ifEmpty { null },
                sd, ed, "Pending", null, nowIso())
            msg("Leave applied successfully")
        }
        get("leaverequestbyInchargeId/{id}") {
            val c = store.inchargeOf(pi("id")) ?: return@get emptyList<Any>()
            leaves { store.student(it.studentid)?.classid == c.id }
        }
        get("studentleaverequests/{id}") { val sid = pi("id"); leaves { it.studentid == sid } }
        post("studentleaverequests/updatestatus") {
            val c = Check(this); val id = c.int("id"); val st = c.str("status"); val comment = c.str("comment")
            val status = listOf("Accept", "Reject").find { it.equals(st, true) }
            if (st.isNotEmpty() && status == null) c.bad("status", "The selected status is invalid.")
            val l = store.leaves.find { it.id == id }
            if (l == null && "id" !in c.errors) c.bad("id", "The selected id is invalid.")
            c.done()
            l!!.status = status!!; l.comment = comment
            f("reason")?.ifEmpty { null }?.let { l.reason = it }
            parseDay(f("startdate"))?.let { l.startdate = it.toString() }
            parseDay(f("enddate"))?.let { l.enddate = it.toString() }
            msg(if (status == "Accept") "Leave approved" else "Leave rejected")
        }
        post("studentleaverequests/delete") { val id = idPart(); if (!store.leaves.removeIf { it.id == id }) throw invalid("id"); msg("Leave deleted") }

        // ---- events ----
        get("studentevents/{student_id}") {
            val s = stu(pi("student_id"))
            events { it.schoolid == s.schoolid && (it.classes.isEmpty() || s.classid in it.classes) }
        }
        get("teacherevents/{teacher_id}") {
            val t = tea(pi("teacher_id"))
            val mine = store.subjects.filter { it.teacherid == t.id }.map { it.classid } + listOfNotNull(store.inchargeOf(t.id)?.id)
            events { it.schoolid == t.schoolid && (it.teacherid == t.id || it.classes.isEmpty() || it.classes.any { c -> c in mine }) }
        }
        post("teacher/event/create") {
            val c = Check(this); val title = c.str("title"); val start = c.ts("start"); val end = c.ts("end")
            if (start.isNotEmpty() && end.isNotEmpty() && end < start) c.bad("end", "The end must be a date after or equal to start.")
            c.done()
            store.events += Event(nextId(store.events) { it.id }, f("schoolid")?.toIntOrNull() ?: schoolOf(user), meTeacher()?.id ?: 0,
                f("groupId")?.lowercase()?.ifEmpty { null } ?: "event", title, f("details"), start, end, ArrayList(classIds()))
            msg("Event created successfully")
        }

        // ---- fees, results, e-books, papers, chat ----
        get("getfeesByStudent/{id}") {
            val s = stu(pi("id"))
            store.fees.filter { it.classid == s.classid }.sortedBy { it.duedate }.map { f ->
                val fee = f.items.filter { it.studentid == 0 || it.studentid == s.id }.sumOf { it.amount }
                val paid = store.payments.filter { it.feeid == f.id && it.studentid == s.id }.sumOf { it.amountpaid }
                mapOf("id" to f.id, "title" to f.title, "duedate" to f.duedate, "class" to label(f.classid), "fee" to fee, "paid" to paid, "due" to maxOf(fee - paid, 0))
            }
        }
        get("student/student/fee/detail/{id}/{student}") {
            val f = store.fees.find { it.id == pi("id") } ?: throw notFound(); val s = stu(pi("student"))
            val items = { sid: Int -> f.items.filter { it.studentid == sid }.map { tree(it, "feeid" to f.id) } }
            val cls = f.items.filter { it.studentid == 0 }.sumOf { it.amount }; val own = f.items.filter { it.studentid == s.id }.sumOf { it.amount }
            val pays = store.payments.filter { it.feeid == f.id && it.studentid == s.id }; val paid = pays.sumOf { it.amountpaid }
            mapOf("id" to f.id, "schoolid" to f.schoolid, "classid" to f.classid, "title" to f.title, "duedate" to f.duedate, "fine" to f.fine,
                "status" to f.status, "feeitemtotal" to cls, "studentfeeitemtotal" to own, "paid" to paid, "due" to maxOf(cls + own - paid, 0),
                "student" to studentJson(s), "feeitems" to items(0), "studentfeeitems" to items(s.id),
                "payments" to pays.map { tree(it, "createdAt" to null, "created_at" to it.createdAt) })
        }
        get("result/bystudent/{id}") {
            val s = stu(pi("id"))
            mapOf("student" to studentJson(s), "result" to store.results.filter { it.studentid == s.id }.sortedBy { it.createdAt }.map { r ->
                tree(r, "createdAt" to null, "items" to null, "created_at" to r.createdAt, "result" to if (r.obtained * 3 >= r.total) 1 else 0,
                    "item" to r.items.size, "class" to label(r.classid), "resultitems" to r.items.map {
                        tree(it, "schoolid" to r.schoolid, "classid" to r.classid, "resultid" to r.id, "studentid" to r.studentid)
                    })
            })
        }
        get("student/ebooks/subjects") {
            val cid = meStudent()?.classid
            ebooks("Subjects", store.ebookSubjects.filter { it.classid == cid }.map { tree(it) })
        }
        get("student/ebooks/chapters/{id}") {
            val sub = store.ebookSubjects.find { it.id == pi("id") }
            ebooks("Chapters", store.ebookChapters.filter { it.subjectid == sub?.id }.map { tree(it, "classid" to sub!!.classid) })
        }
        get("student/ebooks/{id}") {
            val ch = store.ebookChapters.find { it.id == pi("id") }; val cid = store.ebookSubjects.find { it.id == ch?.subjectid }?.classid ?: 0
            ebooks("Ebooks", store.ebooks.filter { it.chapterid == ch?.id }.map {
                tree(it, "chapterid" to null, "ebookid" to it.id, "subjectid" to ch!!.subjectid, "classid" to cid)
            })
        }
        get("papers") {
            store.papers.filter { p -> p.teacherid == meTeacher()?.id }.sortedByDescending { it.start }.map { p ->
                tree(p, "class" to label(p.classid), "subject" to store.subject(p.subjectid)?.name)
            }
        }
        get("student/teacherbyclass/{id}") {
            val cid = pi("id")
            (store.subjects.filter { it.classid == cid }.map { it.teacherid } + listOfNotNull(store.klass(cid)?.incharge)).distinct()
                .mapNotNull(store::teacher).map { mapOf("id" to it.id, "name" to it.name, "photo" to it.photo) }
        }
        get("teacher/studentbyclass/{id}") {
            store.students.filter { it.classid == pi("id") }.sortedBy { it.rollno }.map { mapOf("id" to it.id, "name" to it.name, "photo" to it.photo) }
        }
        post("chat/attachment/create") {
            val u = files.find { it.name == "file" } ?: files.firstOrNull() ?: throw err("file", "The file field is required.")
            mapOf("message" to "File uploaded", "data" to store.store(u, "chat_${System.currentTimeMillis()}_").file)
        }
    }

    companion object {
        const val PREFIX = "/backend/public/api/"
        const val TTL = 30 * 24 * 3600

        /** Starts on args[0], -Dwesmart.backend.port, or 8080, seeded from stubs/backend/seed.json, and blocks. */
        @JvmStatic
        fun main(args: Array<String>) {
            val port = args.firstOrNull()?.toIntOrNull() ?: System.getProperty("wesmart.backend.port")?.toIntOrNull() ?: 8080
            val s = SchoolServer().start(port)
            println("Backend stand-in serving ${s.baseUrl}backend/public/api/")
            Thread.currentThread().join()
        }
    }
}

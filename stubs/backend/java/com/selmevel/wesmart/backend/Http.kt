// Stand-in for the school's REST backend (not available): request parsing (form, multipart, JSON), JWT, dates and errors.
package com.selmevel.wesmart.backend

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import java.net.URLDecoder
import java.security.MessageDigest
import java.security.SecureRandom
import java.time.*
import java.time.format.DateTimeFormatter
import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlin.text.Charsets.ISO_8859_1
import kotlin.text.Charsets.UTF_8

val gson = GsonBuilder().disableHtmlEscaping().create()!!

/** A non-2xx answer: [body] is sent as JSON. */
class HttpErr(val code: Int, val body: Any) : Exception(body.toString())

fun msg(m: String) = mapOf("message" to m)
fun err(field: String, m: String, code: Int = 422) = HttpErr(code, mapOf(field to listOf(m)))
fun notFound() = err("message", "Not found.", 404)

class Upload(val name: String, val filename: String, val bytes: ByteArray)

/** One request: path params, text fields (form or multipart parts without filename), file parts, raw JSON. */
class Req(val ex: HttpExchange, val params: Map<String, String>) {
    val fields = LinkedHashMap<String, MutableList<String>>()
    val files = ArrayList<Upload>()
    var json: JsonElement? = null
    lateinit var user: User

    init {
        val body = ex.requestBody.use { it.readBytes() }
        val ct = ex.requestHeaders.getFirst("Content-Type") ?: ""
        when {
            ct.startsWith("application/x-www-form-urlencoded", true) ->
                String(body, UTF_8).split('&').filter { it.isNotEmpty() }.forEach {
                    add(dec(it.substringBefore('=')), dec(it.substringAfter('=', "")))
                }
            ct.startsWith("multipart/", true) -> multipart(body, ct)
            ct.contains("json", true) && body.isNotEmpty() -> json = JsonParser().parse(String(body, UTF_8))
        }
    }

    private fun dec(s: String) = URLDecoder.decode(s, "UTF-8")
    private fun add(k: String, v: String) { fields.getOrPut(k) { ArrayList() } += v }

    private fun multipart(body: ByteArray, ct: String) {
        val boundary = "--" + ct.substringAfter("boundary=").substringBefore(';').trim('"', ' ')
        for (part in String(body, ISO_8859_1).split(boundary).drop(1)) {
            if (part.startsWith("--")) break
            val he = part.indexOf("\r\n\r\n").takeIf { it >= 0 } ?: continue
            val head = part.substring(0, he)
            val disp = head.lines().firstOrNull { it.startsWith("content-disposition", true) } ?: continue
            val name = Regex("\\bname=\"([^\"]*)\"").find(disp)?.groupValues?.get(1) ?: continue
            val fn = Regex("filename=\"([^\"]*)\"").find(disp)?.groupValues?.get(1)
            val bytes = part.substring(he + 4).removeSuffix("\r\n").toByteArray(ISO_8859_1)
            if (fn != null) { files += Upload(name, fn, bytes); continue }
            var text = String(bytes, UTF_8)   // Gson-encoded parts: ints are bare digits; unquote a JSON string
            if (head.contains("json", true) && text.startsWith("\"")) text = gson.fromJson(text, String::class.java)
            add(name, text)
        }
    }

    fun f(k: String): String? = fields[k]?.firstOrNull()?.trim()
    fun all(k: String): List<String> = fields[k] ?: emptyList()
    /** An int path param; anything else is 404. */
    fun pi(k: String): Int = params[k]?.trim()?.toIntOrNull() ?: throw notFound()
}

/** Collects Laravel-style validation errors: 422 {field:["..."]}. */
class Check(val r: Req) {
    val errors = LinkedHashMap<String, MutableList<String>>()
    fun bad(k: String, m: String) { errors.getOrPut(k) { ArrayList() } += m }
    fun str(k: String): String = r.f(k).let { if (it.isNullOrEmpty() || it == "null") { bad(k, "The ${k.replace('_', ' ')} field is required."); "" } else it }
    fun int(k: String): Int = r.f(k).let { v ->
        v?.toIntOrNull() ?: 0.also { bad(k, if (v.isNullOrEmpty()) "The $k field is required." else "The $k must be an integer.") }
    }
    fun day(k: String): String {
        val v = str(k); if (v.isEmpty()) return v
        return parseDay(v)?.toString() ?: "".also { bad(k, "The $k is not a valid date.") }
    }
    fun ts(k: String): String {
        val v = str(k); if (v.isEmpty()) return v
        return parseTs(v) ?: "".also { bad(k, "The $k is not a valid date.") }
    }
    fun done() { if (errors.isNotEmpty()) throw HttpErr(422, errors) }
}

// ---- dates: date-only yyyy-MM-dd, timestamps ISO at a fixed +05:30 ----
val IST: ZoneOffset = ZoneOffset.ofHoursMinutes(5, 30)
private val ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX")
fun iso(t: ZonedDateTime): String = t.withZoneSameInstant(IST).format(ISO)
fun nowIso(): String = iso(ZonedDateTime.now())
fun today(): LocalDate = LocalDate.now()

private val dayFormats = listOf("yyyy-MM-dd", "dd-MM-yyyy", "yyyyMMdd", "yyyy/MM/dd", "dd/MM/yyyy").map { DateTimeFormatter.ofPattern(it) }
/** A day in yyyy-MM-dd (or dd-MM-yyyy, yyyyMMdd, ...), optionally followed by a time. */
fun parseDay(s: String?): LocalDate? {
    val d = s?.trim()?.split(' ', 'T')?.firstOrNull() ?: return null
    return dayFormats.firstNotNullOfOrNull { runCatching { LocalDate.parse(d, it) }.getOrNull() }
}
/** An ISO instant/offset timestamp (or a bare day) as the stored ISO +05:30 string. */
fun parseTs(s: String?): String? = s?.trim()?.let { v ->
    runCatching { iso(OffsetDateTime.parse(v).toZonedDateTime()) }.getOrNull()
        ?: runCatching { iso(LocalDateTime.parse(v).atZone(ZoneId.systemDefault())) }.getOrNull()
        ?: parseDay(v)?.let { iso(it.atStartOfDay(ZoneId.systemDefault())) }
}

/** Seed date expressions: "@T", "@T-3", "@T+5 10:00" (today ± days, at a local time), "@M20" (20th of this month, or today if later), "@Y2014" (today's month/day in 2014). */
private val seedExpr = Regex("@(?:T([+-]\\d+)?|M(\\d+)|Y(\\d{4}))(?: (\\d\\d):(\\d\\d))?")
fun seedDate(s: String): String? {
    val m = seedExpr.matchEntire(s) ?: return null
    val (off, md, yr, hh, mm) = m.destructured
    val t = today()
    val d = when {
        md.isNotEmpty() -> maxOf(t.withDayOfMonth(minOf(md.toInt(), t.lengthOfMonth())), t)
        yr.isNotEmpty() -> YearMonth.of(yr.toInt(), t.month).let { it.atDay(minOf(t.dayOfMonth, it.lengthOfMonth())) }
        else -> t.plusDays(if (off.isEmpty()) 0 else off.toLong())
    }
    return if (hh.isEmpty()) d.toString() else iso(d.atTime(hh.toInt(), mm.toInt()).atZone(ZoneId.systemDefault()))
}

// ---- JWT HS256 ----
object Jwt {
    private const val SECRET = "wesmart-dev-secret"
    private val enc = Base64.getUrlEncoder().withoutPadding()
    private val rnd = SecureRandom()
    private fun mac(s: String) = Mac.getInstance("HmacSHA256").run {
        init(SecretKeySpec(SECRET.toByteArray(), "HmacSHA256")); enc.encodeToString(doFinal(s.toByteArray()))
    }

    fun issue(u: User, schoolid: Int, ttl: Int): String {
        val now = (System.currentTimeMillis() / 1000).toInt()
        val payload = linkedMapOf("iss" to "http://portal.example/backend/public/api/login", "iat" to now, "exp" to now + ttl,
            "nbf" to now, "jti" to enc.encodeToString(ByteArray(12).also(rnd::nextBytes)), "sub" to u.id,
            "prv" to "23bd5c8949f600adb39e701c400872db7a5976f7", "role" to listOf(u.role), "id" to u.id, "email" to u.email,
            "schoolid" to schoolid.toString(), "teacherid" to if (u.role == "Teacher") u.profileId else 0,
            "studentid" to if (u.role == "Student") u.profileId else 0)
        val hp = enc.encodeToString("""{"typ":"JWT","alg":"HS256"}""".toByteArray()) + "." + enc.encodeToString(gson.toJson(payload).toByteArray(UTF_8))
        return hp + "." + mac(hp)
    }

    /** The verified, unexpired payload, or null. */
    fun verify(token: String): JsonObject? = runCatching {
        val p = token.split('.')
        if (p.size != 3 || !MessageDigest.isEqual(mac(p[0] + "." + p[1]).toByteArray(), p[2].toByteArray())) return null
        JsonParser().parse(String(Base64.getUrlDecoder().decode(p[1]), UTF_8)).asJsonObject
            .takeIf { it["exp"].asLong > System.currentTimeMillis() / 1000 }
    }.getOrNull()
}

// Stand-in for the Firebase Realtime Database (not served by the registry): an in-memory tree shared by the process, listeners called synchronously.
package com.google.firebase.database

import com.google.gson.Gson
import com.google.gson.JsonElement
import java.util.TreeMap

private val gson = Gson()
private var pushes = 0L

class FirebaseDatabase private constructor() {
    private class Listening(val path: List<String>, val listener: ValueEventListener, var last: Any?)

    private var root: Any? = null
    private val listeners = ArrayList<Listening>()

    val reference get() = DatabaseReference(this, emptyList())
    fun getReference(path: String) = reference.child(path)
    /**
     * Does nothing here; Firebase would keep the data on disk.
     */
    fun setPersistenceEnabled(enabled: Boolean) {}
    /** For tests: empties the tree and drops every listener. */
    fun reset() { root = null; listeners.clear() }

    internal fun write(path: List<String>, value: Any?) {
        root = put(root, path, tree(gson.toJsonTree(value)))
        // Each listener hears only a value that differs from the last one it was given.
        for (l in listeners.toList()) {
            val now = at(l.path)
            if (l in listeners && now != l.last) { l.last = now; l.listener.onDataChange(DataSnapshot(l.path.lastOrNull(), now)) }
        }
    }

    internal fun listen(path: List<String>, listener: ValueEventListener) {
        val l = Listening(path, listener, at(path)).also { listeners.add(it) }
        listener.onDataChange(DataSnapshot(path.lastOrNull(), l.last))
    }

    internal fun remove(path: List<String>, listener: ValueEventListener) = listeners.removeAll { it.path == path && it.listener === listener }

    private fun at(path: List<String>) = path.fold(root) { node, k -> (node as? Map<*, *>)?.get(k) }

    // Copies the maps along the path, so snapshots already handed out never change.
    @Suppress("UNCHECKED_CAST")
    private fun put(node: Any?, path: List<String>, value: Any?): Any? {
        if (path.isEmpty()) return value
        val map = TreeMap((node as? Map<String, Any>) ?: emptyMap())
        val child = put(map[path[0]], path.drop(1), value)
        if (child == null) map.remove(path[0]) else map[path[0]] = child
        return map.ifEmpty { null }
    }

    // JSON to nested maps of strings, booleans, longs and doubles; nulls drop out, a ServerValue marker becomes the time.
    private fun tree(e: JsonElement): Any? = when {
        e.isJsonObject -> if (e.asJsonObject.has(".sv")) System.currentTimeMillis()
            else TreeMap<String, Any>().apply { for ((k, v) in e.asJsonObject.entrySet()) tree(v)?.let { put(k, it) } }.ifEmpty { null }
        e.isJsonPrimitive -> e.asJsonPrimitive.let { p ->
            if (p.isBoolean) p.asBoolean else if (p.isString) p.asString
            else p.asNumber.let { n -> n.toDouble().let { d -> if (d % 1 == 0.0) n.toLong() else d } } }
        else -> null
    }

    companion object {
        private val instance = FirebaseDatabase()
        @JvmStatic fun getInstance() = instance
    }
}

class DatabaseReference internal constructor(private val db: FirebaseDatabase, private val path: List<String>) {
    val key get() = path.lastOrNull()
    fun child(p: String) = DatabaseReference(db, path + p.split('/').filter { it.isNotEmpty() })
    /** A new child whose key sorts after every earlier one. */
    fun push() = child(String.format("-%013d%06d", System.currentTimeMillis(), ++pushes))
    fun setValue(value: Any?) = db.write(path, value)
    fun addValueEventListener(listener: ValueEventListener) = listener.also { db.listen(path, it) }
    fun removeEventListener(listener: ValueEventListener) { db.remove(path, listener) }
}

class DataSnapshot internal constructor(val key: String?, val value: Any?) {
    fun exists() = value != null
    /** Maps come back into models through Gson. */
    fun <T> getValue(type: Class<T>): T? = value?.let { gson.fromJson(gson.toJsonTree(it), type) }
    val children: Iterable<DataSnapshot> get() = (value as? Map<*, *>)?.map { (k, v) -> DataSnapshot(k as String, v) } ?: emptyList()
}

class DatabaseError(val message: String)

interface ValueEventListener {
    fun onDataChange(snapshot: DataSnapshot)
    fun onCancelled(error: DatabaseError)
}

object ServerValue {
    /** Written as part of a value, it becomes the time of the write. */
    @JvmField val TIMESTAMP: Map<String, String> = mapOf(".sv" to "timestamp")
}

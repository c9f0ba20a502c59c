package backend.stub

import java.io.File
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/** The media sent to the stand-in: kept as files in [dir], each with the token of whoever sent it. */
internal class Uploads(private val dir: File) {
    private val owners = ConcurrentHashMap<String, String>()

    /** Stores [bytes] under a new id ending in [ext] and returns that id. */
    fun store(bytes: ByteArray, ext: String, owner: String): String {
        val id = UUID.randomUUID().toString() + if (ext.isEmpty()) "" else ".$ext"
        File(dir, id).writeBytes(bytes)
        owners[id] = owner
        return id
    }

    fun file(id: String): File? = File(dir, id).takeIf { owners.containsKey(id) && it.isFile }

    fun eraseOwner(owner: String) {
        owners.filterValues { it == owner }.keys.forEach { id ->
            owners.remove(id)
            File(dir, id).delete()
        }
    }
}

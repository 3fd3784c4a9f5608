/*
 * Merges a batch of peer settings into the connection's stored ones, stores the result, schedules
 * a SettingsTask with it and passes it to the connection's writer, failing the connection if that
 * write throws IOException. The merge runs under the writer's lock and then the connection's lock.
 * Afterwards, each stream copied during the merge has its write window moved by the change in
 * getValueOrMax, under that stream's own lock.
 */
package unnamed

import java.io.IOException

/** Applies new settings to a connection, passes them to its writer and grows the write window of its streams by the change. */
class ApplySettingsTask(
        name: String,
        val reader: Connection.Reader,
        val settings: PackedIntSlots
) : NamedTask(name, true) {
    @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
    override fun runOnce(): Long {
        val connection = reader.connection
        var delta: Long = 0
        var streamsToNotify: Array<Stream>? = null
        val newSettings: PackedIntSlots

        synchronized(connection.writer) {
            synchronized(connection) {
                val previous = connection.peerSettings
                newSettings = if (clearPrevious) settings else {
                    PackedIntSlots().apply {
                        putAll(previous)
                        putAll(settings)
                    }
                }

                // Example: a previous value of 65535 and a merged value of 100000 give a delta of
                // 34465, which is added to every copied stream's window.
                delta = newSettings.getValueOrMax().toLong() - previous.getValueOrMax()

                if (delta != 0L && connection.streams.isNotEmpty()) {
                    streamsToNotify = connection.streams.values.toTypedArray()
                }

                connection.peerSettings = newSettings
                connection.taskRunner.schedule(SettingsTask("${connection.connectionName} onSettings", reader, newSettings), 0L)
            }
            try {
                connection.writer.applySettings(newSettings)
            } catch (e: IOException) {
                connection.failConnection(e)
            }
        }

        streamsToNotify?.forEach { stream ->
            synchronized(stream) {
                stream.writeWindow += delta
                // Threads waiting on the stream are woken only when its window grew.
                if (delta > 0L) {
                    (stream as Object).notifyAll()
                }
            }
        }

        return -1L
    }

    val clearPrevious: Boolean = false
}

/*
 * Creates threads for an executor, each with the same fixed name and the configured daemon flag.
 */
package app.concurrent

import java.util.concurrent.ThreadFactory

class NamedDaemonThreadFactory(val threadName: String, val daemon: Boolean) : ThreadFactory {
    override fun newThread(runnable: Runnable): Thread {
        val thread = Thread(runnable, threadName)
        thread.isDaemon = daemon
        return thread
    }
}

/*
 * Drains a task queue on the current thread: each loop takes the next task under the queue's lock,
 * runs it, and returns once the queue yields null. When FINE logging is enabled, each run is timed
 * with the backend's nanosecond clock and its start, finish or failure is logged.
 */
package worker

import java.util.logging.Level

class TaskWorker(val queue: TaskQueue) : Runnable {

  override fun run() {
    while (true) {
      val task = synchronized(queue) { queue.nextTask() } ?: return
      val group = task.taskGroup!!
      // The value -1 marks an unset start time; it is read only when logElapsed is true, and that
      // same condition sets it first.
      var startNs: Long = -1
      val logElapsed = TaskQueue.logger.isLoggable(Level.FINE)
      if (logElapsed) {
        startNs = group.runner.backend.nanoTime()
        Backoff.log(task, group, "starting")
      }
      try {
        try {
          queue.runTask(task)
        } catch (e: Throwable) {
          // Resubmit this runnable so the remaining tasks keep running, then rethrow
          queue.backend.execute(this)
          throw e
        }
      } catch (e: Throwable) {
        if (logElapsed) {
          Backoff.log(task, group, "failed a run in ${Backoff.formatDuration(group.runner.backend.nanoTime() - startNs)}")
        }
        throw e
      }
      if (logElapsed) {
        Backoff.log(task, group, "finished run in ${Backoff.formatDuration(group.runner.backend.nanoTime() - startNs)}")
      }
    }
  }
}

/*
 * Runs the worker's doWork and settles its future with the result, or with any thrown Throwable,
 * cancellation included.
 */
package app.work

import androidx.work.CoroutineWorker

class WorkStartCoroutine(
    private val worker: CoroutineWorker,
) {
    suspend fun run() {
        try {
            val result = worker.doWork()
            worker.future.set(result)
        } catch (e: Throwable) {
            worker.future.setException(e)
        }
    }
}

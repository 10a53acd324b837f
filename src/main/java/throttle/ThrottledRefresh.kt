package throttle

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Runs the action at most once per delay: a call while a run is pending only records itself in
 * latest, and the pending run (held in job) serves it.
 */
class ThrottledRefresh(
    val latest: Ref.ObjectRef<Any>,
    val job: Ref.ObjectRef<Job>,
    val scope: CoroutineScope,
    val delayMillis: Long,
    val action: () -> Unit
) : (Unit) -> Unit {
    override fun invoke(value: Unit) {
        latest.element = value
        if (job.element?.isActive == true) return
        job.element = scope.launch {
            delay(delayMillis)
            latest.element = null
            action()
        }
    }
}

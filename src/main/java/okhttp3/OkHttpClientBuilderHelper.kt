/*
 * Static helpers that read a ClassValue entry and create a StampedLock.
 */
package okhttp3

import java.util.concurrent.locks.StampedLock

object OkHttpClientBuilderHelper {
    @JvmStatic
    fun lookup(classValue: ClassValue<*>, cls: Class<*>): Any? {
        // Computed once per class, then cached.
        return classValue.get(cls)
    }

    @JvmStatic
    fun newStampedLock(): StampedLock {
        return StampedLock()
    }
}

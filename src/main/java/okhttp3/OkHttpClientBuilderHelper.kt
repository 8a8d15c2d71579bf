package okhttp3

import java.util.concurrent.locks.StampedLock

object OkHttpClientBuilderHelper {
    @JvmStatic
    fun lookup(o : (ClassValue<*>), c : (Class<*>)): (kotlin.Any?) {
        // ClassValue computes the value on first get, then caches it per class.
        return o.get(c)
    }

    @JvmStatic
    fun newStampedLock(): (StampedLock) {
        return StampedLock()
    }
}

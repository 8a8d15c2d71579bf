/*
 * Checks two helpers of the okhttp3 package: lookup returns what a ClassValue computes for the
 * given class, and newStampedLock hands out a distinct lock on every call.
 */
package okhttp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;

public class OkHttpClientBuilderHelperTest {

    @Test
    public void looksUpTheValueOfTheClassAndMakesNewLocks() {
        ClassValue<String> names = new ClassValue<String>() {
            @Override
            protected String computeValue(Class<?> type) {
                return type.getSimpleName();
            }
        };
        assertEquals("Integer", OkHttpClientBuilderHelper.lookup(names, Integer.class));
        assertEquals("String", OkHttpClientBuilderHelper.lookup(names, String.class));
        assertNotSame(OkHttpClientBuilderHelper.newStampedLock(), OkHttpClientBuilderHelper.newStampedLock());
    }
}

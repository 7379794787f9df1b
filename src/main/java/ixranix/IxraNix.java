/*
 * Supplies the current thread's ThreadLocalRandom as the Random implementation; the Kotlin null
 * check throws if current() returns null.
 */
package ixranix;

import kotlin.jvm.internal.Intrinsics;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class IxraNix extends PlatformRandom {
    @Override
    public final Random getImpl() {
        ThreadLocalRandom random = ThreadLocalRandom.current();
        Intrinsics.checkNotNullExpressionValue(random, "current()");
        return random;
    }
}

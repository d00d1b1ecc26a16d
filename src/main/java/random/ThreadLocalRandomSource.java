package random;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import platformrandom.PlatformRandom;
import runtime.NullChecks;

public final class ThreadLocalRandomSource extends PlatformRandom {
    @Override // platformrandom.PlatformRandom
    public final Random getRandom() {
        // Each call returns the calling thread's instance, so it should not be cached and shared
        // across threads.
        ThreadLocalRandom random = ThreadLocalRandom.current();
        NullChecks.checkExpressionNotNull(random, "current(...)");
        return random;
    }
}

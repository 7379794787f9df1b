package ixranix;

import java.util.Random;

/** A source of the platform's random generator. */
public abstract class PlatformRandom {

    /** The generator to use. */
    public abstract Random getImpl();
}

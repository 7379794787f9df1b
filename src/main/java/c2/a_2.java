package c2;

import java.util.Random;

/** The app's own class under a shrunk name: a source of the platform's random generator. */
public abstract class a_2 {

    /** The generator to use. */
    public abstract Random c();
}

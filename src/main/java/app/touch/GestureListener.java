package app.touch;

/** A party that GestureState tells of a finished gesture. */
public interface GestureListener {

    /** Takes over the state of the given listener; final when the gesture is complete. */
    void updateFrom(GestureListener source, boolean complete);
}

/*
 * Holds the state of one touch gesture (pointer id and index, tap count, long-press flag, speed
 * and mode) alongside two nine-float arrays and a listener array. addListener and removeListener
 * keep listeners packed in slots 0 to listenerCount-1 without duplicates. notifyListeners pushes
 * one listener's state into each of them and then empties the list, and reset restores the
 * starting values.
 */
package app.touch;

import java.util.Arrays;

public final class GestureState {

	public boolean active;
    public int mode;
    public int tapCount;
    public float speed;
    public boolean longPressed;
    public int pointerId;
    int pointerIndex;
    int slop;
    float[] matrix, savedMatrix;
    GestureListener[] listeners;
    int listenerCount;

    public GestureState(int slop) {
        this.slop = slop;
        pointerId = -1;
        pointerIndex = -1;
        tapCount = 0;
        longPressed = false;
        mode = 0;
        matrix = new float[9];
        savedMatrix = new float[9];
        listeners = new GestureListener[16];
    }

    public final void addListener(final GestureListener listener) {
        for (int i = 0; i < listenerCount; i++) {
            if (listeners[i] == listener) return;
        }
        // Grows by doubling when full; for example, the 17th listener moves the 16 existing slots
        // into a 32-slot array.
        if (listenerCount >= listeners.length) {
            GestureListener[] tmp = new GestureListener[listeners.length * 2];
            System.arraycopy(listeners, 0, tmp, 0, listeners.length);
            listeners = tmp;
        }
        listeners[listenerCount++] = listener;
    }

    public final void removeListener(final GestureListener listener) {
        for (int i = 0, size = listenerCount; i < size; i++) {
            if (listeners[i] == listener) {
                // Shifts later listeners one slot left. For example, removing B from A,B,C leaves
                // A,C, with the old last slot still holding C.
                for (i++; i < listenerCount; i++) {
                    listeners[i - 1] = listeners[i];
                }
                listenerCount--;
                return;
            }
        }
    }

    public final void reset() {
        // Slop goes back to 5, not to the constructor's value. savedMatrix is zeroed, but matrix
        // is kept.
        slop = 5;
        tapCount = 0;
        longPressed = false;
        pointerId = -1;
        pointerIndex = -1;
        speed = 0f;
        for (int i = 0, c = listenerCount; i < c; i++) {
            listeners[i] = null;
        }
        listenerCount = 0;
        mode = 0;
        active = false;
        Arrays.fill(savedMatrix, 0f);
    }

    /**
     * Updates every registered listener from the given one, then empties the
     * listener list.
     */
    public final void notifyListeners(GestureListener listener) {
        for (int i = 0, c = listenerCount; i < c; i++) {
            listeners[i].updateFrom(listener, false);
        }
        listenerCount = 0;
    }

    @Override
	public final String toString() {
    	return "" + pointerId;
    }
}

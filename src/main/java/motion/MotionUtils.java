/*
 * Static helpers for motion code. One sorts in place while keeping a value array aligned with its
 * keys. The others turn resource ids, views and the calling location into readable strings.
 */
package motion;

import android.content.Context;
import android.view.View;

import androidx.constraintlayout.motion.widget.MotionLayout;

public abstract class MotionUtils {
    // Iterative quicksort of key[0..high]; value is moved along with key
    static void sortByKeys(int[] key, float[] value, int high) {
        // Holds pending (high, low) pairs; popping reads low first and then high, and the first
        // pair covers indices 0 to high.
        int[] stack = new int[key.length + 10];
        stack[0] = high;
        stack[1] = 0;
        int top = 2;

        while (top > 0) {
            top--;
            int low = stack[top];
            top--;
            int end = stack[top];
            if (low < end) {
                // Lomuto partition around the last key: keys not above the pivot move left of
                // store. For [3, 1, 2] the pivot 2 gives [1, 3, 2] with store 1, and the final
                // swap gives [1, 2, 3].
                int pivot = key[end];
                int store = low;
                for (int i = low; i < end; i++) {
                    int current = key[i];
                    if (current <= pivot) {
                        int tmp = key[store];
                        key[store] = current;
                        key[i] = tmp;

                        float tmpValue = value[store];
                        value[store] = value[i];
                        value[i] = tmpValue;
                        store++;
                    }
                }

                int tmp = key[store];
                key[store] = key[end];
                key[end] = tmp;

                float tmpValue = value[store];
                value[store] = value[end];
                value[end] = tmpValue;

                // Pushes the left range [low, store-1] and the right range [store+1, end]; the
                // right one is popped first, and ranges with low >= end are dropped when popped.
                stack[top++] = store - 1;
                stack[top++] = low;
                stack[top++] = end;
                stack[top++] = store + 1;
            }
        }
    }

    public static String getCallerLocation() {
        // Index 0 of the trace is this method, so index 1 is its caller; the result looks like
        // ".(Name.java:42)".
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        return ".(" + caller.getFileName() + ":" + caller.getLineNumber() + ")";
    }

    public static String getResourceName(Context context, int i) {
        try {
            String str = "UNKNOWN";
            // -1 gives "UNKNOWN", and an id the resources cannot resolve gives "?" followed by the
            // id.
            if (i == -1) {
                return str;
            }
            return context.getResources().getResourceEntryName(i);
        } catch (Exception e) {
            return "?" + i;
        }
    }

    public static String getViewName(View view) {
        try {
            // Any failure, including a view whose id is not a resource, gives "UNKNOWN".
            return view.getContext().getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return "UNKNOWN";
        }
    }

    public static String getLayoutStateName(MotionLayout layout, int i) {
        if (i == -1) {
            return "UNDEFINED";
        }
        // Unlike getResourceName, a failed lookup here is not caught and reaches the caller.
        return layout.getContext().getResources().getResourceEntryName(i);
    }

}

package transitions;

import androidx.transition.Transition;

/**
 * Callbacks for the stages of a transition.
 */
public interface TransitionCallback {
    /**
     * Only this callback receives the transition object. The others take no arguments.
     */
    void onTransitionStart(Transition transition);

    void onCancel();

    void onResume();

    void onEnter();

    void onExit();
}

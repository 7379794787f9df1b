package applications.centraApplet;

import core.SessionCallbacks;
import core.SessionEvents;

/** The concrete session as its dispatcher, timers and connection see it. */
public interface ApplicationHost extends SessionCallbacks, SessionEvents {
}

package applications.centraApplet;

import java.util.ArrayList;

/** A tool view shown as a panel of the meeting screen. */
public abstract class CentraView extends ViewBase {

    private boolean visible;

    /** The whole state at once; by default the same as an update. */
    public void updateAll(ArrayList<?> details) {
        update(details);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}

package applications.centraApplet;

import java.util.ArrayList;

import tools.video.clientNext.RawVideoSample;

/**
 * The base of a tool view: it is bound to its model (setModel, which registers the view with it)
 * and receives the model's updates. The default updates ignore what a view does not show.
 */
public abstract class ViewBase {

    private boolean enabled = true;

    public abstract void setModel(BaseRoomModel model);

    public void update() {
    }

    public void update(ArrayList<?> details) {
    }

    public void update(RawVideoSample sample) {
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}

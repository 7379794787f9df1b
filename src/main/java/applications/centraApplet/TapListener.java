package applications.centraApplet;

import android.view.GestureDetector;
import android.view.MotionEvent;

/** A double tap on the shared screen (mode 0) brings it back to its own size. */
final class TapListener extends GestureDetector.SimpleOnGestureListener {

    private final CentraAppshareView view;
    private final int mode;

    TapListener(CentraAppshareView view, int mode) {
        this.view = view;
        this.mode = mode;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (mode != 0) {
            return false;
        }
        CentraAppshareView.setZoom(view, 1.0f);
        CentraAppshareView.refreshDisplayFlag(view, true);
        synchronized (CentraAppshareView.getRenderLock(view)) {
            view.invalidate();
        }
        return true;
    }
}

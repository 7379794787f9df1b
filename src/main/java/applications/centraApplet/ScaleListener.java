/*
 * Each pinch step multiplies the stored zoom by the step's scale factor, clamps it, flags the
 * display for refresh and redraws while holding the render lock that RenderThread also takes.
 */
package applications.centraApplet;

import android.view.ScaleGestureDetector;

/** Pinching zooms the shared screen, between a quarter and four times its size. */
final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    private static final float MIN_ZOOM = 0.25f;
    private static final float MAX_ZOOM = 4.0f;

    private final CentraAppshareView view;

    ScaleListener(CentraAppshareView view) {
        this.view = view;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float zoom = CentraAppshareView.getZoom(view) * detector.getScaleFactor();
        // Example: a zoom of 3.0 times a factor of 1.5 gives 4.5, which is stored as 4.0.
        CentraAppshareView.setZoom(view, Math.max(MIN_ZOOM, Math.min(zoom, MAX_ZOOM)));
        CentraAppshareView.refreshDisplayFlag(view, true);
        synchronized (CentraAppshareView.getRenderLock(view)) {
            view.invalidate();
        }
        return true;
    }
}

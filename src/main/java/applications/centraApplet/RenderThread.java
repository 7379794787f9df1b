package applications.centraApplet;

import android.view.View;

/**
 * Redraws a CentraAppshareView once a second while its surface exists, so that its placeholder
 * images take turns while no frame is shown. Frames themselves are drawn as they arrive.
 */
final class RenderThread extends Thread {

    private static final long REDRAW_INTERVAL_MS = 1000;

    private final View target;
    private final CentraAppshareView view;
    private volatile boolean running;

    RenderThread(View target, CentraAppshareView view) {
        super("appshare-render");
        setDaemon(true);
        this.target = target;
        this.view = view;
    }

    void setRunning(boolean running) {
        this.running = running;
    }

    @Override
    public void run() {
        while (running) {
            synchronized (CentraAppshareView.getRenderLock(view)) {
                target.postInvalidate();
            }
            try {
                sleep(REDRAW_INTERVAL_MS);
            } catch (InterruptedException e) {
                running = false;
            }
        }
        CentraAppshareView.clearRenderThread(view);
    }
}

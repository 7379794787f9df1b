package applications.centraApplet;

/**
 * Run on the UI thread after the shared screen's decoder ran out of memory (mode 0): the view,
 * whose frame was dropped, is redrawn with its placeholder.
 */
final class OomHandler implements Runnable {

    private final CentraAppshareView view;
    private final int mode;

    OomHandler(CentraAppshareView view, int mode) {
        this.view = view;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (mode == 0) {
            view.invalidate();
        }
    }
}

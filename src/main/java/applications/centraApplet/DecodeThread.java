package applications.centraApplet;

import android.view.View;

import java.util.LinkedList;

import tools.video.clientNext.RawVideoSample;

/**
 * Decodes the shared screen's samples queued on a CentraAppshareView, one at a time, and has the
 * view redrawn after each. It waits on the view's decode lock while the queue is empty; when it is
 * stopped it releases the view's decoder.
 */
final class DecodeThread extends Thread {

    private final View target;
    private final CentraAppshareView view;
    private volatile boolean running;

    DecodeThread(View target, CentraAppshareView view) {
        super("appshare-decode");
        setDaemon(true);
        this.target = target;
        this.view = view;
    }

    void setRunning(boolean running) {
        this.running = running;
    }

    @Override
    public void run() {
        Object decodeLock = CentraAppshareView.getDecodeLock(view);
        LinkedList queue = CentraAppshareView.getFrameQueue(view);
        while (running) {
            RawVideoSample sample;
            synchronized (queue) {
                sample = (RawVideoSample) queue.poll();
            }
            if (sample == null) {
                synchronized (decodeLock) {
                    boolean empty;
                    synchronized (queue) {
                        empty = queue.isEmpty();
                    }
                    if (running && empty) {
                        try {
                            decodeLock.wait();
                        } catch (InterruptedException e) {
                            running = false;
                        }
                    }
                }
                continue;
            }
            CentraAppshareView.decodeSample(view, sample);
            target.postInvalidate();
        }
        long decoder = CentraAppshareView.getDecoderHandle(view);
        if (decoder != -1L) {
            view.DoDecoderRelease(decoder);
            CentraAppshareView.setDecoderHandle(view, -1L);
        }
        CentraAppshareView.clearDecodeBuffer(view);
        CentraAppshareView.clearDecodeThread(view);
    }
}

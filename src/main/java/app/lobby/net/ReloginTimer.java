/*
 * Sleeps 30 seconds on its own thread, which the constructor starts, then reports the stored
 * session id to the session through reloginTimedOut.
 */
package app.lobby.net;

import logging.Log2;

final class ReloginTimer extends Thread {
    private long sessionId;
    private Session client;
    private int delayMillis = 30 * 1000;

    public ReloginTimer(long sessionId1, Session client1) {
        this.sessionId = sessionId1;
        this.client = client1;
        setName("Relogin Timer - " + getName());
        start();
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(delayMillis);
        } catch (InterruptedException e) {
            // An interrupt only cuts the wait short; reloginTimedOut is still called.
            Log2.warn(this, "run: relogin timer was interrupted unexpectedly");
        }
        client.reloginTimedOut(sessionId);
    }
}

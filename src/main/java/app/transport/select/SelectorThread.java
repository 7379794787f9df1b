package app.transport.select;

import logging.Log2;

/**
 * Waits for the first candidate connection, gives faster or preferred ones a short while to
 * replace it, then hands the winner to the selector.
 */
final class SelectorThread extends Thread
{
   private static final long GRACE_MS = 300;

   private final ConnectionSelector selector;

   androidx.activity.result.Transport connection = null;

   SelectorThread(ConnectionSelector selector)
   {
      this.selector = selector;
      setName("ConnectionSelector.Selector - " + getName());
      setDaemon(true);
   }

   public final void run()
   {
      try
      {
         synchronized (this.selector.chosenLock)
         {
            while (!this.selector.bestCandidate.ready)
            {
               this.selector.chosenLock.wait();
            }
            this.selector.chosenLock.wait(GRACE_MS);
            this.connection = this.selector.bestCandidate.connection;
            this.selector.bestCandidate.complete = true;
         }
         synchronized (this.selector.reportLock)
         {
            this.selector.reportLock.notify();
         }
      } catch (InterruptedException e)
      {
         Log2.error(this, "selector: interrupted: " + e);
      }
   }
}

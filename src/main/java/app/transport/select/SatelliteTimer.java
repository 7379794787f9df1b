/*
 * One-shot thread that starts in its constructor, sleeps delayMs, then calls the evaluator's
 * onTimeout() unless cancel() has cleared the volatile armed flag first. cancel() does not
 * interrupt the sleep, and an interrupt logs an error and skips the callback.
 */
package app.transport.select;

import logging.Log2;

final class SatelliteTimer extends Thread
{
   final ServerEvaluator evaluator;

   private long delayMs;

   private volatile boolean armed;

   SatelliteTimer(ServerEvaluator evaluator, long delayMs)
   {
      this.evaluator = evaluator;
      this.delayMs = delayMs;
      this.armed = true;
      setName("SatelliteEvaluator.Timer - " + getName());
      start();
   }

   public final void run()
   {
      try
      {
         sleep(this.delayMs);
         if (this.armed)
         {
            this.evaluator.onTimeout();
         }
      } catch (InterruptedException e)
      {
         Log2.error(this, "SatelliteEvaluator.Timer: timer interrupted: "
               + e);
      } finally
      {
         this.armed = false;
      }
   }

   final void cancel()
   {
      this.armed = false;
   }
}

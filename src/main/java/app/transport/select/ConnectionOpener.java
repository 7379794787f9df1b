package app.transport.select;

import java.io.IOException;

import logging.Log2;

/**
 * Runs open() on the connection in its own thread and reports the outcome to the evaluator.
 */
public final class ConnectionOpener extends Thread
{
   final ServerEvaluator evaluator;
   
   private androidx.activity.result.Transport connection;
   
   private volatile boolean running;
   
   ConnectionOpener(ServerEvaluator evaluator,
         androidx.activity.result.Transport connection)
   {
      this.evaluator = evaluator;
      this.connection = connection;
      this.running = true;
      setName("ServerEvaluator.Opener - " + getName());
      // Starts itself in the constructor, after all fields are set, so the new thread sees them.
      start();
   }
   
   public final void run()
   {
      try
      {
         if (this.running)
         {
            this.connection.open();
         }
         if (this.running)
         {
            this.evaluator.onOpened();
         }
      } catch (IOException e)
      {
         for (Throwable cause = e; cause != null; cause = cause
               .getCause())
         {
            Log2.logException(cause);
         }
         if (this.running)
         {
            this.evaluator.onError(e);
         }
      } catch (Exception e)
      {
         if (this.running)
         {
            // Non-IO failures reach onError as an IOException that carries only the original
            // message.
            this.evaluator.onError(new IOException(e
                  .getMessage()));
         }
      } finally
      {
         this.running = false;
      }
   }
   
   /**
    * Only suppresses the callbacks. An open() call already in progress is not interrupted.
    */
   final void cancel()
   {
      this.running = false;
   }
}

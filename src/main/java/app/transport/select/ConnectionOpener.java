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
   
   ConnectionOpener(ServerEvaluator paramServerEvaluator,
         androidx.activity.result.Transport paramConnection)
   {
      this.evaluator = paramServerEvaluator;
      this.connection = paramConnection;
      this.running = true;
      setName("ServerEvaluator.Opener - " + getName());
      // Starts itself in the constructor, after all fields are set, so the new thread sees them.
      start();
   }
   
   public final void run()
   {
      ServerEvaluator localServerEvaluator = this.evaluator;
      try
      {
         if (this.running)
         {
            this.connection.open();
         }
         if (this.running)
         {
            localServerEvaluator.onOpened();
         }
      } catch (IOException localIOException)
      {
         for (Throwable localThrowable = localIOException; localThrowable != null; localThrowable = localThrowable
               .getCause())
         {
            Log2.logException(localThrowable);
         }
         if (this.running)
         {
            localServerEvaluator.onError(localIOException);
         }
      } catch (Exception localException)
      {
         if (this.running)
         {
            // Non-IO failures reach onError as an IOException that carries only the original
            // message.
            localServerEvaluator.onError(new IOException(localException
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

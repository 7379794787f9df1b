package app.transport.select;

import java.io.IOException;

import app.lobby.net.DirectTcpTransport;
import logging.Log2;

/**
 * Probes one address and port for an evaluator. It records the result in the evaluator's report
 * slot and offers the transport as the selector's best candidate.
 */
public final class TcpHelper extends Thread
{
   final ServerEvaluator evaluator;
   
   String address;
   
   int port;
   
   int index;
   
   String responseCode;
   
   public TcpHelper(ServerEvaluator paramServerEvaluator,
         String paramString1, String paramString2, int paramInt1,
         String paramString3, int paramInt2, int paramInt3, int paramInt4)
   {
      this.evaluator = paramServerEvaluator;
      this.address = paramString2;
      this.port = paramInt1;
      this.responseCode = paramString3;
      this.index = paramInt4;
      setName("TCPHelper - " + getName());
   }
   
   public final void run()
   {
      DirectTcpTransport directTcpTransport = null;
      try
      {
         ResponseProbe rp = new ResponseProbe();
         String server = null;
         boolean done = false;
         // Transports of one evaluator are opened one at a time under its lock. The probe runs
         // outside the lock, so helpers probe in parallel.
         synchronized (ServerEvaluator.lockOf(this.evaluator))
         {
            directTcpTransport = ServerEvaluator.openTransport(
                  this.evaluator, this.address, this.port);
         }
         done = rp.probe(directTcpTransport);
         long responseTime = rp.elapsedMs();
         server = directTcpTransport.getHost();
         // Success needs both a true probe result and a non-null getOutputBuffer(). Anything else is
         // recorded as failed.
         if ((true == done)
               && (directTcpTransport.getOutputBuffer() != null))
         {
            ServerStatus localServerStatus1 = this.evaluator.selector.reports[ServerEvaluator
                  .reportIndex(this.evaluator)];
            int i = this.index;
            String str1 = ServerEvaluator
                  .serverNames(this.evaluator)[this.index]
                  + "successful"
                  + " : "
                  + responseTime;
            // index must be in 0..9, the size of events. A larger index throws, and the handler
            // below logs the exception.
            localServerStatus1.events[i] = str1;
            if (false == this.responseCode.equals("0000"))
            {
               ConnectionSelector localConnectionSelector1 = this.evaluator.selector;
            }
            // All candidate changes happen under chosenLock. notify() fires only when the first
            // candidate arrives, and later replacements are silent.
            synchronized (this.evaluator.selector.chosenLock)
            {
               ConnectionSelector localConnectionSelector2 = this.evaluator.selector;
               Throwable localThrowable;
               if (true == localConnectionSelector2.bestCandidate.complete)
               {
                  // The selector has taken its winner, which stays open; a later candidate is
                  // closed.
                  try
                  {
                     directTcpTransport.closeSocket();
                  } catch (Throwable localThrowable9)
                  {
                     localThrowable = localThrowable9;
                  }
               } else if (true == localConnectionSelector2.hasPreferred)
               {
                  // primaryServer is non-null whenever hasPreferred is true. A null server
                  // compares unequal and counts as non-primary.
                  if (localConnectionSelector2.primaryServer
                        .equals(server))
                  {
                     if (false == localConnectionSelector2.bestCandidate.ready)
                     {
                        localConnectionSelector2.bestCandidate.connection = directTcpTransport;
                        localConnectionSelector2.bestCandidate.responseTime = responseTime;
                        localConnectionSelector2.bestCandidate.ready = true;
                        localConnectionSelector2.chosenLock.notify();
                     } else if ((localConnectionSelector2.bestCandidate.connection
                           .getHost()
                           .equals(localConnectionSelector2.primaryServer))
                           && (responseTime >= localConnectionSelector2.bestCandidate.responseTime))
                     {
                        // A primary candidate that is not faster than an existing primary one
                        // loses. Equal times keep the existing one, for example 120 ms against 120
                        // ms.
                        try
                        {
                           directTcpTransport.closeSocket();
                        } catch (Throwable localThrowable1)
                        {
                           localThrowable = localThrowable1;
                        }
                     } else
                     {
                        // a primary-server candidate replaces any non-primary one
                        try
                        {
                           localConnectionSelector2.bestCandidate.connection.closeSocket();
                        } catch (Throwable localThrowable4)
                        {
                           localThrowable = localThrowable4;
                        }
                        localConnectionSelector2.bestCandidate.connection = directTcpTransport;
                        localConnectionSelector2.bestCandidate.responseTime = responseTime;
                     }
                  } else if (!localConnectionSelector2.primaryServer
                        .equals(server))
                     if (false == localConnectionSelector2.bestCandidate.ready)
                     {
                        localConnectionSelector2.bestCandidate.connection = directTcpTransport;
                        localConnectionSelector2.bestCandidate.responseTime = responseTime;
                        localConnectionSelector2.bestCandidate.ready = true;
                        localConnectionSelector2.chosenLock.notify();
                     } else if ((localConnectionSelector2.bestCandidate.connection
                           .getHost()
                           .equals(localConnectionSelector2.primaryServer))
                           || (responseTime >= localConnectionSelector2.bestCandidate.responseTime))
                     {
                        // A non-primary candidate loses to any primary one, and also to a
                        // non-primary one that is as fast or faster.
                        try
                        {
                           directTcpTransport.closeSocket();
                        } catch (Throwable localThrowable2)
                        {
                           localThrowable = localThrowable2;
                        }
                     } else
                     {
                        try
                        {
                           localConnectionSelector2.bestCandidate.connection.closeSocket();
                        } catch (Throwable localThrowable5)
                        {
                           localThrowable = localThrowable5;
                        }
                        localConnectionSelector2.bestCandidate.responseTime = responseTime;
                        localConnectionSelector2.bestCandidate.connection = directTcpTransport;
                     }
               } else if (responseTime < localConnectionSelector2.bestCandidate.responseTime)
               {
                  // Without a preference, only a strictly faster probe wins: 90 ms replaces 120
                  // ms, but 120 ms does not.
                  if (localConnectionSelector2.bestCandidate.connection != null)
                  {
                     try
                     {
                        localConnectionSelector2.bestCandidate.connection.closeSocket();
                     } catch (Throwable localThrowable6)
                     {
                        localThrowable = localThrowable6;
                     }
                  }
                  localConnectionSelector2.bestCandidate.responseTime = responseTime;
                  localConnectionSelector2.bestCandidate.connection = directTcpTransport;
                  if (false == localConnectionSelector2.bestCandidate.ready)
                  {
                     localConnectionSelector2.bestCandidate.ready = true;
                     localConnectionSelector2.chosenLock.notify();
                  }
               } else
               {
                  try
                  {
                     // closeSocket() is called here on the newly probed transport, never on the one
                     // already kept.
                     directTcpTransport.closeSocket();
                  } catch (Throwable localThrowable3)
                  {
                     localThrowable = localThrowable3;
                  }
               }
            }
         } else
         {
            ServerStatus localServerStatus2 = this.evaluator.selector.reports[ServerEvaluator
                  .reportIndex(this.evaluator)];
            int j = this.index;
            String str2 = ServerEvaluator
                  .serverNames(this.evaluator)[this.index]
                  + "failed";
            localServerStatus2.events[j] = str2;
            try
            {
               directTcpTransport.closeSocket();
            } catch (Throwable localThrowable7)
            {
            }
         }
      } catch (Exception localException)
      {
         if (directTcpTransport != null)
         {
            try
            {
               directTcpTransport.closeSocket();
            } catch (Throwable localThrowable8)
            {
            }
         }
         // IOExceptions are logged without a stack trace. Other exceptions also get a trace.
         if (localException instanceof IOException)
         {
            Log2.error(this, "run: IO exception thrown in TCP helper: "
                  + localException);
         } else
         {
            Log2.error(this, "run: exception thrown in TCP helper: "
                  + localException);
            Log2.logException(localException);
         }
      }
   }
}

/*
 * Probes one TCP endpoint for a ServerEvaluator and enters it in the selector's competition for
 * the best connection. run() opens a DirectTcpTransport under the evaluator's lock, times a
 * ResponseProbe on it, and writes a success or failure event into the evaluator's ServerStatus
 * slot. Then, holding chosenLock, it either keeps the transport in bestCandidate or closes it. The
 * constructor does not start the thread, so the caller must call start().
 */
package app.transport.select;

import java.io.IOException;

import app.lobby.net.DirectTcpTransport;
import logging.Log2;

public final class TcpHelper extends Thread
{
   final ServerEvaluator evaluator;
   
   String address;
   
   int port;
   
   /**
    * Slot in the ServerStatus events array and in the evaluator's server names; it must be 0 to 9
    * because events holds 10 entries, and a larger value throws inside run() and goes to the catch
    * there.
    */
   int index;
   
   String responseCode;
   
   public TcpHelper(ServerEvaluator evaluator,
         String serverName, String address, int port,
         String responseCode, int paramInt2, int paramInt3, int index)
   {
      this.evaluator = evaluator;
      this.address = address;
      this.port = port;
      this.responseCode = responseCode;
      this.index = index;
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
         // Only the open is serialized per evaluator; the probe below runs outside this lock, so
         // helpers of one evaluator probe at the same time.
         synchronized (ServerEvaluator.lockOf(this.evaluator))
         {
            directTcpTransport = ServerEvaluator.openTransport(
                  this.evaluator, this.address, this.port);
         }
         done = rp.probe(directTcpTransport);
         // The probe's elapsed time is the ranking key: lower wins.
         long responseTime = rp.elapsedMs();
         server = directTcpTransport.getHost();
         // Success needs both a true probe result and a non-null getOutputBuffer(). Anything else is
         // recorded as failed.
         if ((true == done)
               && (directTcpTransport.getOutputBuffer() != null))
         {
            ServerStatus status = this.evaluator.selector.reports[ServerEvaluator
                  .reportIndex(this.evaluator)];
            int i = this.index;
            // The name is joined with no separator: name X and 42 ms give "Xsuccessful : 42".
            String event = ServerEvaluator
                  .serverNames(this.evaluator)[this.index]
                  + "successful"
                  + " : "
                  + responseTime;
            status.events[i] = event;
            if (false == this.responseCode.equals("0000"))
            {
               ConnectionSelector localConnectionSelector1 = this.evaluator.selector;
            }
            // Every read and write of bestCandidate happens under chosenLock, which is also the
            // monitor notify() needs; ready is set only together with a non-null connection.
            synchronized (this.evaluator.selector.chosenLock)
            {
               ConnectionSelector selector = this.evaluator.selector;
               if (true == selector.bestCandidate.complete)
               {
                  // The selector has taken its winner, which stays open; a later candidate is
                  // closed.
                  try
                  {
                     directTcpTransport.closeSocket();
                  } catch (Throwable ignored)
                  {
                  }
               } else if (true == selector.hasPreferred)
               {
                  // With a preferred order, the first success is kept whatever its time and notify
                  // fires once; after that a primary-server host replaces a non-primary one, and
                  // between two primaries the faster one wins.
                  if (selector.primaryServer
                        .equals(server))
                  {
                     if (false == selector.bestCandidate.ready)
                     {
                        selector.bestCandidate.connection = directTcpTransport;
                        selector.bestCandidate.responseTime = responseTime;
                        selector.bestCandidate.ready = true;
                        selector.chosenLock.notify();
                     } else if ((selector.bestCandidate.connection
                           .getHost()
                           .equals(selector.primaryServer))
                           && (responseTime >= selector.bestCandidate.responseTime))
                     {
                        try
                        {
                           directTcpTransport.closeSocket();
                        } catch (Throwable ignored)
                        {
                        }
                     } else
                     {
                        // a primary-server candidate replaces any non-primary one
                        try
                        {
                           selector.bestCandidate.connection.closeSocket();
                        } catch (Throwable ignored)
                        {
                        }
                        selector.bestCandidate.connection = directTcpTransport;
                        selector.bestCandidate.responseTime = responseTime;
                     }
                  } else if (!selector.primaryServer
                        .equals(server))
                     if (false == selector.bestCandidate.ready)
                     {
                        selector.bestCandidate.connection = directTcpTransport;
                        selector.bestCandidate.responseTime = responseTime;
                        selector.bestCandidate.ready = true;
                        selector.chosenLock.notify();
                     } else if ((selector.bestCandidate.connection
                           .getHost()
                           .equals(selector.primaryServer))
                           || (responseTime >= selector.bestCandidate.responseTime))
                     {
                        // A non-primary candidate is dropped whenever a primary one is kept;
                        // otherwise it only replaces a slower non-primary one.
                        try
                        {
                           directTcpTransport.closeSocket();
                        } catch (Throwable ignored)
                        {
                        }
                     } else
                     {
                        try
                        {
                           selector.bestCandidate.connection.closeSocket();
                        } catch (Throwable ignored)
                        {
                        }
                        selector.bestCandidate.responseTime = responseTime;
                        selector.bestCandidate.connection = directTcpTransport;
                     }
               } else if (responseTime < selector.bestCandidate.responseTime)
               {
                  // Without a preference only strictly faster candidates are kept, and since
                  // responseTime starts at 15001, a probe of 15001 ms or more is never kept.
                  // Example: 120 ms is kept and notifies, then 80 ms replaces it and closes it,
                  // then 200 ms is closed.
                  if (selector.bestCandidate.connection != null)
                  {
                     try
                     {
                        selector.bestCandidate.connection.closeSocket();
                     } catch (Throwable ignored)
                     {
                     }
                  }
                  selector.bestCandidate.responseTime = responseTime;
                  selector.bestCandidate.connection = directTcpTransport;
                  // notify fires only for the first kept candidate; later replacements change the
                  // winner without waking anyone.
                  if (false == selector.bestCandidate.ready)
                  {
                     selector.bestCandidate.ready = true;
                     selector.chosenLock.notify();
                  }
               } else
               {
                  try
                  {
                     // closeSocket() is called here on the newly probed transport, never on the one
                     // already kept.
                     directTcpTransport.closeSocket();
                  } catch (Throwable ignored)
                  {
                  }
               }
            }
         } else
         {
            // For a failed probe the event is the name followed by "failed", and the transport is
            // closed.
            ServerStatus status = this.evaluator.selector.reports[ServerEvaluator
                  .reportIndex(this.evaluator)];
            int j = this.index;
            String event = ServerEvaluator
                  .serverNames(this.evaluator)[this.index]
                  + "failed";
            status.events[j] = event;
            try
            {
               directTcpTransport.closeSocket();
            } catch (Throwable ignored)
            {
            }
         }
      } catch (Exception e)
      {
         // Covers exceptions from openTransport, the probe or the report write; a transport opened
         // before the failure is closed, and IOExceptions are logged without a stack trace.
         if (directTcpTransport != null)
         {
            try
            {
               directTcpTransport.closeSocket();
            } catch (Throwable ignored)
            {
            }
         }
         if (e instanceof IOException)
         {
            Log2.error(this, "run: IO exception thrown in TCP helper: "
                  + e);
         } else
         {
            Log2.error(this, "run: exception thrown in TCP helper: "
                  + e);
            Log2.logException(e);
         }
      }
   }
}

/*
 * Shared selection winner; TcpHelper reads and replaces it only while holding chosenLock.
 */
package app.transport.select;

public final class BestCandidate
{
   boolean complete = false;
   
   androidx.activity.result.Transport connection = null;
   
   boolean ready = false;
   
   long responseTime = 15001;
}

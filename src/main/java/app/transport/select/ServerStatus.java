/*
 * Per-transport connection report: server and CTS addresses plus ten event slots filled by TCP
 * helpers.
 */
package app.transport.select;

public final class ServerStatus
{
   String serverAddress = null;
   
   String ctsAddress;
   
   String[] events = new String[10];
   
   public ServerStatus()
   {
      for (int i = 0; i < 10; i++)
      {
         this.events[i] = null;
      }
   }
}

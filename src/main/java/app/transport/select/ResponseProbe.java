package app.transport.select;

import java.io.IOException;

import app.lobby.net.DirectTcpTransport;
import protocol.Message2;
import properties.LongHolder;

/**
 * Asks an opened server connection for a PingResponse (213) to a PingRequest (212) and times the
 * round trip. The server answers on the same connection the session later logs in on.
 */
public final class ResponseProbe
{
   private long elapsed = -1;

   public final boolean probe(DirectTcpTransport transport) throws IOException
   {
      long start = System.currentTimeMillis();
      new Message2(212, new LongHolder(start)).write(transport.getOutputBuffer());
      transport.getOutputBuffer().flush();
      Message2 response = Message2.read(transport.getInputBuffer());
      this.elapsed = System.currentTimeMillis() - start;
      return response.getOpcode() == 213 && response.getLong(0) == start && response.getInt(1) == 0;
   }

   public final long elapsedMs()
   {
      return this.elapsed;
   }
}

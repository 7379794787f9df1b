/*
 * Runs one transport entry's connection trials. run parses the entry, records the server's address
 * and name in this entry's report, and starts a TcpHelper for each TCP port. When a primary tunnel
 * port is given, it also builds a tunnel with a SatelliteTimer and a ConnectionOpener. The tunnel
 * callbacks write their outcome into the report's event slot for the tunnel. onOpened also offers
 * the open tunnel to the selector's best-candidate race under chosenLock, which the SelectorThread
 * ends after its grace period.
 */
package app.transport.select;

import java.io.IOException;

import app.lobby.net.DirectTcpTransport;
import app.lobby.net.ProxyTunnelTransport;
import logging.Log2;

/**
 * Evaluates one transport entry (see ServerTransport): probes each of its TCP ports with a
 * TcpHelper and, when it names a primary tunnel port, opens a tunnel through the proxy with a
 * ConnectionOpener under a SatelliteTimer. Results go to the entry's report; working connections
 * are offered to the selector as candidates.
 */
public final class ServerEvaluator extends Thread
{
   final ConnectionSelector selector;

   private final String entry;

   private final int index;

   private final boolean secureEvent;

   private final Object lock = new Object();

   /**
    * One label per trial; its index is the same slot used in the report's events array, and its
    * ten entries cap how many trials start.
    */
   private final String[] names = new String[10];

   private ProxyTunnelTransport tunnel;

   private int tunnelSlot;

   private long tunnelStart;

   private ConnectionOpener opener;

   private SatelliteTimer timer;

   public ServerEvaluator(String entry, int index, boolean secureEvent, ConnectionSelector selector)
   {
      this.entry = entry;
      this.index = index;
      this.secureEvent = secureEvent;
      this.selector = selector;
      setDaemon(true);
   }

   /**
    * These package-level accessors let other classes of this package reach an evaluator's lock,
    * report index and labels.
    */
   static Object lockOf(ServerEvaluator evaluator)
   {
      return evaluator.lock;
   }

   static DirectTcpTransport openTransport(ServerEvaluator evaluator, String address, int port)
   {
      DirectTcpTransport transport = new DirectTcpTransport(port, address, evaluator.secureEvent);
      transport.open();
      return transport;
   }

   static int reportIndex(ServerEvaluator evaluator)
   {
      return evaluator.index;
   }

   static String[] serverNames(ServerEvaluator evaluator)
   {
      return evaluator.names;
   }

   public final void run()
   {
      ServerTransport transport = new ServerTransport();
      transport.parse(this.entry);
      ServerStatus report = this.selector.reports[this.index];
      report.serverAddress = transport.getServerIp();
      report.ctsAddress = transport.getServerName();
      // Slots are handed out in order: with two TCP ports the helpers get slots 0 and 1 and the
      // tunnel gets slot 2; once ten TCP ports fill the array, no tunnel is tried.
      int slot = 0;
      for (int i = 0; i < transport.getTcpPortCount() && slot < this.names.length; i++, slot++)
      {
         this.names[slot] = "Direct TCP " + transport.getServerIp() + ":" + transport.getTcpPort(i) + " ";
         new TcpHelper(this, transport.getServerName(), transport.getServerIp(), transport.getTcpPort(i),
               "0000", 0, 0, slot).start();
      }
      if (transport.getPrimaryTunnelPort() > 0 && slot < this.names.length)
      {
         this.tunnelSlot = slot;
         this.names[slot] = "Primary Tunnel " + transport.getServerIp() + ":" + transport.getPrimaryTunnelPort() + " ";
         this.tunnel = new ProxyTunnelTransport(transport.getPrimaryTunnelPort(), transport.getServerIp(), this.secureEvent);
         // The start time is taken before the timer and opener are created, so the elapsed time in
         // onOpened counts from before the opener exists.
         this.tunnelStart = System.currentTimeMillis();
         this.timer = new SatelliteTimer(this, this.selector.primaryState.timeoutMs);
         this.opener = new ConnectionOpener(this, this.tunnel);
      }
   }

   /** The tunnel is open: it becomes the primary state and a candidate. */
   final void onOpened()
   {
      this.timer.cancel();
      long elapsed = System.currentTimeMillis() - this.tunnelStart;
      this.selector.reports[this.index].events[this.tunnelSlot] = this.names[this.tunnelSlot] + "successful : " + elapsed;
      // The tunnel is published as the primary state under spareLock whether or not it wins the
      // race below.
      synchronized (this.selector.spareLock)
      {
         this.selector.primaryState.connection = this.tunnel;
         this.selector.primaryState.ready = true;
      }
      synchronized (this.selector.chosenLock)
      {
         BestCandidate best = this.selector.bestCandidate;
         // The first ready candidate wakes the SelectorThread. A later one replaces it only if it
         // is faster and the grace period has not ended, and the loser's socket is closed: 80 ms
         // beats 120 ms, while an equal 120 ms tunnel is closed.
         if (!best.ready)
         {
            best.connection = this.tunnel;
            best.responseTime = elapsed;
            best.ready = true;
            this.selector.chosenLock.notify();
         } else if (!best.complete && elapsed < best.responseTime)
         {
            best.connection.closeSocket();
            best.connection = this.tunnel;
            best.responseTime = elapsed;
         } else
         {
            this.tunnel.closeSocket();
         }
      }
   }

   final void onError(IOException e)
   {
      this.timer.cancel();
      Log2.warn(this, "tunnel to " + this.names[this.tunnelSlot] + "failed: " + e);
      this.selector.reports[this.index].events[this.tunnelSlot] = this.names[this.tunnelSlot] + "failed";
   }

   final void onTimeout()
   {
      // A timeout leaves the tunnel unused, so its opener is stopped and its socket closed before
      // the slot records that it timed out.
      this.opener.cancel();
      this.tunnel.closeSocket();
      this.selector.reports[this.index].events[this.tunnelSlot] = this.names[this.tunnelSlot] + "timed out";
   }
}

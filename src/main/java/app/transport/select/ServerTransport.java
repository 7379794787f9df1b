/*
 * Parses a colon-separated server transport description into multicast, TCP port, tunnel and extra
 * endpoint fields, and formats them back. parse() reads tokens strictly in order and only logs tag
 * words that don't match at debug level, so each tag slot is consumed whatever it holds. Getters
 * return the last parsed values, or Java defaults before any parse().
 */
package app.transport.select;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import logging.Log2;

public final class ServerTransport
{
   private String serverName;
   
   private String serverIp;
   
   private String mcastAddress;
   
   private int mcastPort;
   
   private int mcastTtl;
   
   private int tcpPortCount;
   
   private int[] tcpPorts;
   
   private int primaryTunnelCount;
   
   private int primaryTunnelPort;
   
   private int secondaryTunnelCount;
   
   /**
    * Kept as text, so any token is accepted here without a number check.
    */
   private String secondaryTunnelPort;
   
   private int extraPort;
   
   private String extraHost;
   
   private int extraPortNumber;
   
   /**
    * Token order read: name, ip, mcast, address, port, ttl, count N, then N pairs of tcp and port,
    * primary count, primary, primary port, an integer, socks, an integer, secondary count,
    * secondary, secondary port, extra port, extra host, extra port number. Example: with N=2 the
    * TCP part 2:tcp:80:tcp:443 gives tcpPorts {80, 443}.
    */
   public final void parse(String serverString)
   {
      // StringTokenizer treats consecutive colons as one delimiter, so an empty field shifts every
      // later value one slot to the left.
      StringTokenizer tokens = new StringTokenizer(
            serverString, ":");
      try
      {
         this.serverName = tokens.nextToken();
         this.serverIp = tokens.nextToken();
         // The tag check only logs; the token is consumed anyway and parsing continues with the
         // next field.
         if (true != (tokens.nextToken()).equals("mcast"))
         {
            Log2.debug(
                  "fromString: serverTransport property not specified correctly, verify format",
                  this);
            Log2.debug(
                  "fromString: format - <serverName>:<serverIP>:mcast:<mcast_addr>:<mcast_port>:<mcast_ttl>:<numTCPports>:tcp:<port1>:tcp:<port2>:....:tcp:<portn>:<numPrimaryTunnelPorts>:primary:<port>:<numSecondaryTunnelPorts>:secondary:<port>",
                  this);
         }
         this.mcastAddress = tokens.nextToken();
         this.mcastPort = Integer.parseInt(tokens
               .nextToken());
         this.mcastTtl = Integer.parseInt(tokens.nextToken());
         this.tcpPortCount = Integer.parseInt(tokens
               .nextToken());
         // A negative count makes this allocation throw NegativeArraySizeException, which neither
         // catch below handles, so it reaches the caller.
         this.tcpPorts = new int[this.tcpPortCount];
         for (int i = 0; i < this.tcpPortCount; i++)
         {
            if (true != (tokens.nextToken()).equals("tcp"))
            {
               Log2.debug(
                     "fromString: # satelliteTransport property not specified correctly, verify format",
                     this);
               Log2.debug(
                     "fromString: format - <serverName>:<serverIP>:mcast:<mcast_addr>:<mcast_port>:<mcast_ttl>:<numTCPports>:tcp:<port1>:tcp:<port2>:....:tcp:<portn>:<numPrimaryTunnelPorts>:primary:<port>:<numSecondaryTunnelPorts>:secondary:<port>",
                     this);
            }
            String str = tokens.nextToken();
            this.tcpPorts[i] = Integer.parseInt(str);
         }
         this.primaryTunnelCount = Integer.parseInt(tokens
               .nextToken());
         if (true != (tokens.nextToken()).equals("primary"))
         {
            Log2.debug(
                  "fromString: serverTransport property not specified correctly, verify format",
                  this);
            Log2.debug(
                  "fromString: format - <serverName>:<serverIP>:mcast:<mcast_addr>:<mcast_port>:<mcast_ttl>:<numTCPports>:tcp:<port1>:tcp:<port2>:....:tcp:<portn>:<numPrimaryTunnelPorts>:primary:<port>:<numSecondaryTunnelPorts>:secondary:<port>",
                  this);
         }
         this.primaryTunnelPort = Integer.parseInt(tokens
               .nextToken());
         // This integer and the one after socks are parsed but not stored, so a non-number there
         // still ends the parse with the invalid-number message.
         Integer.parseInt(tokens.nextToken());
         if (true != (tokens.nextToken()).equals("socks"))
         {
            Log2.debug(
                  "fromString: serverTransport property not specified correctly, verify format",
                  this);
            Log2.debug(
                  "fromString: format - <serverName>:<serverIP>:mcast:<mcast_addr>:<mcast_port>:<mcast_ttl>:<numTCPports>:tcp:<port1>:tcp:<port2>:....:tcp:<portn>:<numPrimaryTunnelPorts>:primary:<port>:<numSecondaryTunnelPorts>:secondary:<port>",
                  this);
         }
         Integer.parseInt(tokens.nextToken());
         this.secondaryTunnelCount = Integer.parseInt(tokens
               .nextToken());
         if (true != (tokens.nextToken()).equals("secondary"))
         {
            Log2.debug(
                  "fromString: serverTransport property not specified correctly, verify format",
                  this);
            Log2.debug(
                  "fromString: format - <serverName>:<serverIP>:mcast:<mcast_addr>:<mcast_port>:<mcast_ttl>:<numTCPports>:tcp:<port1>:tcp:<port2>:....:tcp:<portn>:<numPrimaryTunnelPorts>:primary:<port>:<numSecondaryTunnelPorts>:secondary:<port>",
                  this);
         }
         // Taken as raw text without parseInt.
         this.secondaryTunnelPort = tokens.nextToken();
         this.extraPort = Integer.parseInt(tokens
               .nextToken());
         this.extraHost = tokens.nextToken();
         this.extraPortNumber = Integer.parseInt(tokens
               .nextToken());
      } catch (NoSuchElementException e)
      {
         // On either error, fields set before the failing token keep their new values and the rest
         // keep whatever they held before, so a failed parse can leave a mix of old and new
         // values.
         Log2.error(this,
               "fromString: invalid serverString string, missing field(s): "
                     + serverString);
      } catch (NumberFormatException e)
      {
         Log2.error(this,
               "fromString: invalid serverString string, invalid number: "
                     + serverString);
      }
   }
   
   /**
    * Writes the fields in parse order with their tag words; the socks section is not written,
    * since its values are not stored.
    */
   public final String toString()
   {
      StringBuffer text = new StringBuffer();
      text.append(this.serverName);
      text.append(":");
      text.append(this.serverIp);
      text.append(":mcast:");
      text.append(this.mcastAddress);
      text.append(":");
      text.append(this.mcastPort);
      text.append(":");
      text.append(this.mcastTtl);
      text.append(":");
      text.append(this.tcpPortCount);
      // Before parse() tcpPortCount is 0, so this loop is skipped and the null tcpPorts is never
      // touched, while the other fields print as null or 0.
      for (int i = 0; i < this.tcpPortCount; i++)
      {
         text.append(":tcp:");
         text.append(this.tcpPorts[i]);
      }
      text.append(":");
      text.append(this.primaryTunnelCount);
      text.append(":primary:");
      text.append(this.primaryTunnelPort);
      text.append(":");
      text.append(this.secondaryTunnelCount);
      text.append(":secondary:");
      text.append(this.secondaryTunnelPort);
      text.append(":");
      text.append(this.extraPort);
      text.append(":");
      text.append(this.extraHost);
      text.append(":");
      text.append(this.extraPortNumber);
      return text.toString();
   }
   
   public final String getSecondaryTunnelPort()
   {
      return this.secondaryTunnelPort;
   }
   
   public final String getMcastAddress()
   {
      return this.mcastAddress;
   }
   
   public final int getMcastPort()
   {
      return this.mcastPort;
   }
   
   public final int getMcastTtl()
   {
      return this.mcastTtl;
   }
   
   public final int getTcpPortCount()
   {
      return this.tcpPortCount;
   }
   
   public final int getPrimaryTunnelPort()
   {
      return this.primaryTunnelPort;
   }
   
   public final int getExtraPort()
   {
      return this.extraPort;
   }
   
   public final String getServerIp()
   {
      return this.serverIp;
   }
   
   public final String getServerName()
   {
      return this.serverName;
   }
   
   /**
    * index must be in 0..tcpPortCount-1. Before parse(), tcpPorts is null and this throws
    * NullPointerException.
    */
   public final int getTcpPort(int index)
   {
      return this.tcpPorts[index];
   }
   
   public final String getExtraHost()
   {
      return this.extraHost;
   }
   
   public final int getExtraPortNumber()
   {
      return this.extraPortNumber;
   }
   
   public ServerTransport()
   {
   }
}

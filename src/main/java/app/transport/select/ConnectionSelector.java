/*
 * Picks one transport connection by running evaluator threads, one per configured transport, and
 * returning whatever connection a separate selector thread holds when the wait ends. The
 * constructor reads the session settings once. connect() applies PAC proxy settings, builds the
 * transport list, creates fresh locks, the shared BestCandidate and one ServerStatus report per
 * transport, then starts the selector and evaluator threads and blocks on reportLock for at most
 * timeoutMs. TcpHelper threads fill the reports and compete for bestCandidate under chosenLock.
 * connectPreferred() wraps connect() with one retry that drops the preferred server.
 */
package app.transport.select;

import androidx.core.app.AppSettings;

import app.icons.PropertyKey;
import app.lobby.net.NoConnectionException;
import app.lobby.net.ProxyAutoConfig;
import logging.Log2;

import java.security.AccessControlException;
import java.util.Properties;
import java.util.Vector;

public final class ConnectionSelector
{
   
   /**
    * connect() only tests this for null and size: a non-null list with at least as many entries as
    * the transport list makes connect() return null before starting any thread.
    */
   Vector serverList;
   /**
    * Guards bestCandidate; TcpHelper holds it while comparing and replacing candidates, and
    * notifies it when the first candidate is kept.
    */
   Object chosenLock = null;
   
   /**
    * connect() waits on this monitor, and a notify on it ends the wait before timeoutMs runs out.
    */
   Object reportLock = null;
   
   Object spareLock = null;
   
   androidx.activity.result.Transport connection = null;
   
   BestCandidate bestCandidate = null;
   
   EvaluatorState primaryState = null;
   
   EvaluatorState secondaryState = null;
   
   SelectorThread selectorThread = null;
   
   AppSettings notifier = null;
   
   /**
    * True only when the preferred order setting yields more than one entry; TcpHelper then ranks
    * primaryServer above faster hosts.
    */
   protected boolean hasPreferred = false;
   
   String primaryServer = null;
   
   String secondaryServer = null;
   
   private String preferredServer = null;
   
   private String serverTransports = null;
   
   private String preferredServerOrder = null;
   
   /**
    * Counts evaluators started across connect() calls and is passed to each new ServerEvaluator;
    * connectPreferred() resets it to 0 before its retry.
    */
   int startedCount = 0;
   
   private String selectorTimeout = null;
   
   private boolean secureEvent = false;
   
   /**
    * Upper bound on connect()'s wait: one minute unless SESSION_SELECTORTIMEOUT overrides it.
    */
   private long timeoutMs = 60000L;
   
   /**
    * One ServerStatus per transport, at the same index as transportList and evaluators.
    */
   ServerStatus[] reports;
   
   private TokenList transportList;
   
   private ServerEvaluator[] evaluators;
   
   private TokenList preferredOrder;
   
   public ConnectionSelector(Vector serverList)
   {
      this.serverList = serverList;
      this.preferredServer = AppSettings.getInstance()
            .getString(PropertyKey.SESSION_PREFERREDSERVER);
      this.serverTransports = AppSettings.getInstance()
            .getString(PropertyKey.SESSION_SERVERTRANSPORTS);
      this.preferredServerOrder = AppSettings.getInstance()
            .getString(PropertyKey.SESSION_PREFERREDSERVERORDER);
      this.selectorTimeout = AppSettings.getInstance()
            .getString(PropertyKey.SESSION_SELECTORTIMEOUT);
      this.notifier = new AppSettings();
      this.secureEvent = AppSettings.getInstance().getBoolean(
            PropertyKey.SESSION_SECURE_EVENT);
      if (this.preferredServerOrder != null)
      {
         this.preferredOrder = new TokenList(0);
         this.preferredOrder.add(this.preferredServerOrder);
         // With two or more entries, the first two become primary and secondary; a single entry
         // leaves hasPreferred false and both names null.
         if (this.preferredOrder.size() > 1)
         {
            this.hasPreferred = true;
            this.primaryServer = this.preferredOrder.get(0);
            this.secondaryServer = this.preferredOrder.get(1);
         }
      }
      if (this.selectorTimeout != null)
      {
         // A non-numeric value makes Long.parseLong throw NumberFormatException out of the
         // constructor; "30000" gives a 30-second wait.
         this.timeoutMs = Long.parseLong(this.selectorTimeout);
      }
   }
   
   /**
    * Sets the JVM-wide http.proxySet, http.proxyHost and http.proxyPort from a PAC file when no
    * proxy is set yet; retry=true allows one repeat after a failure, so there are at most two
    * attempts.
    */
   private static void applyProxyPacSettings(boolean retry)
   {
      try
      {
         // If the user has defined the http proxy settings directly, then use
         // those
         if ((System.getProperty("http.proxySet", "false").equals("true")))
         {
            return; // http.proxyHost & http.proxyPort are already defined
         }
      } catch (AccessControlException ace)
      {
         // Without permission to read system properties, the proxy settings are left as they are.
         return;
      }
      
      /*
       * Otherwise, see if a location was defined If a location was defined,
       * then get proxy settings from that location
       */
      String proxyPacFileLocation = System.getProperty("http.PACfile");
      // An empty value and the literal text null both count as no PAC location.
      if ((proxyPacFileLocation != null)
            && (!proxyPacFileLocation.equals(""))
            && (!proxyPacFileLocation.equals("null")))
      {
         Log2.info("Use PAC file, location = " + proxyPacFileLocation);
         try
         {
            ProxyAutoConfig pac = new ProxyAutoConfig(proxyPacFileLocation);
            String urlBase = AppSettings.getInstance().getString(
                  PropertyKey.CODE_BASE_URL);
            if (urlBase != null)
            {
               // The PAC script is evaluated for the code base URL; a direct result leaves the
               // proxy properties untouched.
               pac.resolveProxy(urlBase);
               if (pac.isDirect() == false)
               {
                  Properties p = System.getProperties();
                  p.put("http.proxySet", "true");
                  p.put("http.proxyHost", pac.getProxyHost());
                  // The port is stored as a String because Properties.getProperty returns null for
                  // values that are not Strings.
                  p.put("http.proxyPort", "" + pac.getProxyPort());
                  Log2.info("using proxyinfo from PAC file host = "
                        + pac.getProxyHost() + " port=" + pac.getProxyPort());
                  System.setProperties(p);
               }
            }
         } catch (Throwable e)
         {
            Log2.info("GetProxyPacFileInfo got exception " + e);
            Log2.logException(e);
            // Any Throwable, Errors included, leads to one more attempt.
            if (retry)
            {
               Log2.info("GetProxyPacFileInfo retry ");
               applyProxyPacSettings(false);
            }
         }
      }
   }
   
   /**
    * Without a preferred server it returns connect()'s result unchanged. When the preferred server
    * fails, it clears the preference and the multi-server order, so the second connect() takes its
    * transports from SESSION_SERVERTRANSPORTS and TcpHelper ranks them purely by response time.
    */
   public final androidx.activity.result.Transport connectPreferred()
   {
      androidx.activity.result.Transport connection = connect();
      if (this.preferredServer != null)
      {
         if (connection == null)
         {
            Log2.info("  Unable to connect to the preferred server");
            this.startedCount = 0;
            this.preferredServer = null;
            if (this.hasPreferred)
            {
               this.preferredServerOrder = null;
               this.hasPreferred = false;
            }
            connection = connect();
            if (connection == null)
            {
               Log2.error(this,
                     "No connections possible to any of the available servers");
            }
         } else
         {
            Log2.info("  Connected to the preferred server");
         }
      }
      
      return connection;
   }
   
   /**
    * Returns the selector thread's connection, or null when none was chosen within timeoutMs or
    * the early server-list check applies; failures are logged, not thrown.
    */
   public final androidx.activity.result.Transport connect()
   {
      applyProxyPacSettings(true);
      this.transportList = new TokenList(1);
      // A preferred server, when set, is the only transport source; SESSION_SERVERTRANSPORTS is
      // used only without it.
      if (this.preferredServer != null)
      {
         this.transportList.add(this.preferredServer);
      } else if (this.serverTransports != null)
      {
         this.transportList.add(this.serverTransports);
      }
      int i = this.transportList.size();
      if ((this.serverList != null) && (this.serverList.size() >= i))
      {
         Log2.info("ConnectionTransportSelector is unable to connect to any servers");
         return null;
      }
      // These must exist before any thread starts, because TcpHelper reaches chosenLock,
      // bestCandidate and reports through this object.
      this.chosenLock = new Object();
      this.reportLock = new Object();
      this.spareLock = new Object();
      this.bestCandidate = new BestCandidate();
      this.primaryState = new EvaluatorState();
      this.secondaryState = new EvaluatorState();
      this.reports = new ServerStatus[i];
      for (int k = 0; k < i; k++)
      {
         this.reports[k] = new ServerStatus();
      }
      this.selectorThread = new SelectorThread(this);
      this.selectorThread.start();
      this.evaluators = new ServerEvaluator[i];
      // A failure starting one evaluator is logged and the loop goes on with the next;
      // startedCount advances only after start() returns.
      for (int k = 0; k < i; k++)
      {
         try
         {
            String str = this.transportList.get(k);
            this.evaluators[k] = new ServerEvaluator(str, this.startedCount,
                  this.secureEvent, this);
            this.evaluators[k].setName("evaluator:");
            this.evaluators[k].start();
            this.startedCount += 1;
         } catch (Throwable e)
         {
            Log2.error(this,
                  "selector: exception thrown starting evaluator: "
                        + e);
            Log2.logException(e);
         }
      }
      try
      {
         synchronized (this.reportLock)
         {
            // wait for the selector thread to settle on a connection or time out
            this.reportLock.wait(this.timeoutMs);
            // Whatever the selector thread holds at this moment is taken, null included, while
            // reportLock is still held.
            this.connection = this.selectorThread.connection;
            Log2.info("\t\t\t*** Connection Report ***");
            for (int k = 0; k < i; k++)
            {
               Log2.info("");
               Log2.info("Server IP Address : "
                     + this.reports[k].serverAddress
                     + " --- Associated CTS IP Address : "
                     + this.reports[k].ctsAddress);
               Log2.info("");
               // Events are printed from slot 9 down to slot 0, and empty slots are skipped.
               for (int n = 9; n >= 0; n--)
               {
                  if (this.reports[k].events[n] != null)
                  {
                     Log2.info("\t\t  " + this.reports[k].events[n]);
                  }
               }
               Log2.info("");
            }
            // Raised only without a preferred server; the catch below logs it, so the caller still
            // gets null rather than an exception.
            if ((this.connection == null) && (this.preferredServer == null))
            {
               Log2.info("ConnectionTransportSelector is unable to connect to any servers");
               throw new NoConnectionException("No connections possible.");
            }
         }
      } catch (Throwable e)
      {
         Log2.error(this, "selector: exception thrown: " + e);
         Log2.logException(e);
      }
      if (this.connection != null)
      {
         Log2.info("Chosen connection: " + this.connection.getDisplayName() + " to "
               + this.connection.getHost() + " on port "
               + this.connection.getPort());
         Log2.info("");
      }
      return this.connection;
   }
}

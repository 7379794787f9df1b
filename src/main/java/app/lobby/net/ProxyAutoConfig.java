package app.lobby.net;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;

import logging.Log2;

/**
 * Handles Proxy Automatic Configuration.
 *
 * Loads the PAC script from the configured URL (following an AutoConfigJSURL
 * entry when the loaded file is an autoconfig file) and writes the script,
 * together with JavaScript helper functions such as dnsDomainIs, isInNet,
 * shExpMatch, weekdayRange, dateRange and timeRange and a call to
 * FindProxyForURL(url, host), to a temporary file. The proxy response is
 * always "DIRECT".
 */
public final class ProxyAutoConfig {

	/**
	 * autoconfig script
	 */
	private String script = null;
	/**
	 * autoconfig file if redirected
	 */
	private String autoConfig = null;
	/**
	 * autoconfig response
	 */
	private String response;
	/**
	 * proxy host
	 */
	private String proxyHost;
	/**
	 * proxy port
	 */
	private int proxyPort;
	/**
	 * the url of the proxy autoconfig file (script)
	 */
	private String pacUrl;

	/**
	 * JavaScript helper functions prepended to the PAC script
	 */
	private final String helperScript = " \r\n"
			+ "function dnsDomainIs(host, domain) {\r\n"
			+ "    return (host.length >= domain.length &&\r\n"
			+ "            host.substring(host.length - domain.length) == domain);\r\n"
			+ "}\r\n" + "function dnsDomainLevels(host) {\r\n"
			+ "    return host.split('.').length-1;\r\n" + "}\r\n"
			+ "function alert(msg) {\r\n" + "    //not supported \r\n" + "}\r\n"

			+ "function convert_addr(ipchars) {\r\n"
			+ "    var bytes = ipchars.split('.');\r\n"
			+ "    var result = ((bytes[0] & 0xff) << 24) |\r\n"
			+ "                 ((bytes[1] & 0xff) << 16) |\r\n"
			+ "                 ((bytes[2] & 0xff) <<  8) |\r\n"
			+ "                  (bytes[3] & 0xff);\r\n" + "    return result;\r\n"
			+ "}\r\n" + "function isIPAddy(addy) {\r\n"
			+ "     re = /^(\\d{1,4})\\.(\\d{1,4})\\.(\\d{1,4})\\.(\\d{1,4})$/;\r\n"
			+ "     test = re.exec(addy);\r\n" + "     if (test == null) \r\n"
			+ "     {\r\n" + "         return false;\r\n" + "     }\r\n"
			+ "\r\n" + "     else\r\n" + "     {\r\n"
			+ "         if ((test[1] > 255) || \r\n"
			+ "             (test[2] > 255) || \r\n"
			+ "             (test[3] > 255) || \r\n"
			+ "             (test[4] > 255)) \r\n"
			+ "         return false;  \r\n" + "     }\r\n"
			+ "     return (true);\r\n" + "}\r\n"

			+ "function dnsResolve(host) {\r\n"
			+ "// dnsResolve always returns an empty string if the host is not an IP address.\r\n"
			+ "    if (isIPAddy(host))\r\n" + "        return host;\r\n"
			+ "    else\r\n" + "        return '';\r\n" + "}\r\n"

			+ " function isInNet(ipaddr, pattern, maskstr) {\r\n"
			+ " // isInNet always returns false if the host is not an IP address.\r\n"
			+ "    if (!isIPAddy(ipaddr)) {\r\n" + "         return false;\r\n"
			+ "    }\r\n" + "" + "    var host = convert_addr(ipaddr);\r\n"
			+ "    var pat  = convert_addr(pattern);\r\n"
			+ "    var mask = convert_addr(maskstr);\r\n"
			+ "    return ((host & mask) == (pat & mask));\r\n" + "}\r\n"

			+ "function isPlainHostName(host) {\r\n"
			+ "    return (host.search('\\\\.') == -1);\r\n" + "}\r\n"
			+ "function isResolvable(host) {\r\n"
			+ "// isResolvable always returns false if the host is not an IP address.\r\n"
			+ "    var ip = dnsResolve(host);\r\n" + "    return (ip != '');\r\n"
			+ "}\r\n" + "function localHostOrDomainIs(host, hostdom) {\r\n"
			+ "    if (isPlainHostName(host)) {\r\n"
			+ "        return ( (hostdom.toLowerCase().indexOf(host.toLowerCase()) == 0));\r\n"
			+ "    }\r\n" + "    else {\r\n"
			+ "        return (host == hostdom); \r\n" + "    }\r\n" + "}\r\n"

			+ " var myIP = '"
			+ getLocalAddress() + "' ;\r\n"

			+ "function myIpAddress() {\r\n"
			+ "    return (myIP) ? myIP : '127.0.0.1';\r\n" + "}\r\n"

			+ "function shExpMatch(url, pattern) {\r\n"
			+ "   pattern = pattern.replace(/\\./g, '\\\\.');\r\n"
			+ "   pattern = pattern.replace(/\\*/g, '.*');\r\n"
			+ "   pattern = pattern.replace(/\\?/g, '.');\r\n"
			+ "   var newRe = new RegExp('^' + pattern + '$');\r\n"
			+ "   return newRe.test(url);\r\n" + "}\r\n"

			+ "var wdays = new Array('SUN', 'MON', 'TUE', 'WED', 'THU', 'FRI', 'SAT');\r\n"
			+ "var monthes = new Array('JAN', 'FEB', 'MAR', 'APR', 'MAY', 'JUN', 'JUL', 'AUG', 'SEP', 'OCT', 'NOV', 'DEC');\r\n"
			+ "function weekdayRange() {\r\n"
			+ "    function getDay(weekday) {\r\n"
			+ "        for (var i = 0; i < 7; i++) {\r\n"
			+ "            if (weekday == wdays[i]) \r\n"
			+ "                return i;\r\n" + "        }\r\n"
			+ "        return -1;\r\n" + "    }\r\n"
			+ "    var date = new Date();\r\n"
			+ "    var argc = arguments.length;\r\n" + "    var wday;\r\n"
			+ "    if (argc < 1)\r\n" + "        return false;\r\n"
			+ "    if (arguments[argc - 1] == 'GMT') {\r\n" + "        argc--;\r\n"
			+ "        wday = date.getUTCDay();\r\n" + "    } else {\r\n"
			+ "        wday = date.getDay();\r\n" + "    }\r\n"
			+ "    var wd1 = getDay(arguments[0]);\r\n"
			+ "    var wd2 = (argc == 2) ? getDay(arguments[1]) : wd1;\r\n"
			+ "    return (wd1 == -1 || wd2 == -1) ? false\r\n"
			+ "                                    : (wd1 <= wday && wday <= wd2);\r\n"
			+ "}\r\n" + "function dateRange() {\r\n"
			+ "    function getMonth(name) {\r\n"
			+ "        for (var i = 0; i < 12; i++) {\r\n"
			+ "            if (name == monthes[i])\r\n"
			+ "                return i;\r\n" + "        }\r\n"
			+ "        return -1;\r\n" + "    }\r\n"
			+ "    var date = new Date();\r\n"
			+ "    var argc = arguments.length;\r\n" + "    if (argc < 1) {\r\n"
			+ "        return false;\r\n" + "    }\r\n"
			+ "    var isGMT = (arguments[argc - 1] == 'GMT');\r\n" + "\r\n"
			+ "    if (isGMT) {\r\n" + "        argc--;\r\n" + "    }\r\n"
			+ "    // function will work even without explict handling of this case\r\n"
			+ "    if (argc == 1) {\r\n"
			+ "        var tmp = parseInt(arguments[0]);\r\n"
			+ "        if (isNaN(tmp)) {\r\n"
			+ "            return ((isGMT ? date.getUTCMonth() : date.getMonth()) ==\r\n"
			+ "getMonth(arguments[0]));\r\n" + "        } else if (tmp < 32) {\r\n"
			+ "            return ((isGMT ? date.getUTCDate() : date.getDate()) == tmp);\r\n"
			+ "        } else { \r\n"
			+ "            return ((isGMT ? date.getUTCFullYear() : date.getFullYear()) ==\r\n"
			+ "tmp);\r\n" + "        }\r\n" + "    }\r\n"
			+ "    var year = date.getFullYear();\r\n" + "    var date1, date2;\r\n"
			+ "    date1 = new Date(year,  0,  1,  0,  0,  0);\r\n"
			+ "    date2 = new Date(year, 11, 31, 23, 59, 59);\r\n"
			+ "    var adjustMonth = false;\r\n"
			+ "    for (var i = 0; i < (argc >> 1); i++) {\r\n"
			+ "        var tmp = parseInt(arguments[i]);\r\n"
			+ "        if (isNaN(tmp)) {\r\n" + "            var mon = getMonth(arguments[i]);\r\n"
			+ "            date1.setMonth(mon);\r\n"
			+ "        } else if (tmp < 32) {\r\n"
			+ "            adjustMonth = (argc <= 2);\r\n"
			+ "            date1.setDate(tmp);\r\n" + "        } else {\r\n"
			+ "            date1.setFullYear(tmp);\r\n" + "        }\r\n"
			+ "    }\r\n" + "    for (var i = (argc >> 1); i < argc; i++) {\r\n"
			+ "        var tmp = parseInt(arguments[i]);\r\n"
			+ "        if (isNaN(tmp)) {\r\n"
			+ "            var mon = getMonth(arguments[i]);\r\n"
			+ "            date2.setMonth(mon);\r\n"
			+ "        } else if (tmp < 32) {\r\n"
			+ "            date2.setDate(tmp);\r\n" + "        } else {\r\n"
			+ "            date2.setFullYear(tmp);\r\n" + "        }\r\n"
			+ "    }\r\n" + "    if (adjustMonth) {\r\n"
			+ "        date1.setMonth(date.getMonth());\r\n"
			+ "        date2.setMonth(date.getMonth());\r\n" + "    }\r\n"

			+ "    if (isGMT) {\r\n" + "    var tmp = date;\r\n"
			+ "        tmp.setFullYear(date.getUTCFullYear());\r\n"
			+ "        tmp.setMonth(date.getUTCMonth());\r\n"
			+ "        tmp.setDate(date.getUTCDate());\r\n"
			+ "        tmp.setHours(date.getUTCHours());\r\n"
			+ "        tmp.setMinutes(date.getUTCMinutes());\r\n"
			+ "        tmp.setSeconds(date.getUTCSeconds());\r\n"
			+ "        date = tmp;\r\n" + "    }\r\n"
			+ "    return ((date1 <= date) && (date <= date2));\r\n" + "}\r\n"
			+ "function timeRange() {\r\n" + "    var argc = arguments.length;\r\n"
			+ "    var date = new Date();\r\n" + "    var isGMT= false;\r\n"
			+ "\r\n" + "    if (argc < 1) {\r\n" + "        return false;\r\n"
			+ "    }\r\n" + "    if (arguments[argc - 1] == 'GMT') {\r\n"
			+ "        isGMT = true;\r\n" + "        argc--;\r\n" + "    }\r\n"
			+ "\r\n"
			+ "    var hour = isGMT ? date.getUTCHours() : date.getHours();\r\n"
			+ "    var date1, date2;\r\n" + "    date1 = new Date();\r\n"
			+ "    date2 = new Date();\r\n" + "\r\n" + "    if (argc == 1) {\r\n"
			+ "        return (hour == arguments[0]);\r\n"
			+ "    } else if (argc == 2) {\r\n"
			+ "        return ((arguments[0] <= hour) && (hour <= arguments[1]));\r\n"
			+ "    } else {\r\n" + "        switch (argc) {\r\n"
			+ "        case 6:\r\n" + "            date1.setSeconds(arguments[2]);\r\n"
			+ "            date2.setSeconds(arguments[5]);\r\n"
			+ "        case 4:\r\n" + "            var middle = argc >> 1;\r\n"
			+ "            date1.setHours(arguments[0]);\r\n"
			+ "            date1.setMinutes(arguments[1]);\r\n"
			+ "            date2.setHours(arguments[middle]);\r\n"
			+ "            date2.setMinutes(arguments[middle + 1]);\r\n"
			+ "            if (middle == 2) {\r\n"
			+ "                date2.setSeconds(59);\r\n" + "            }\r\n"
			+ "            break;\r\n" + "        default:\r\n"
			+ "          throw 'timeRange: bad number of arguments'\r\n"
			+ "        }\r\n" + "    }\r\n" + "\r\n" + "    if (isGMT) {\r\n"
			+ "        date.setFullYear(date.getUTCFullYear());\r\n"
			+ "        date.setMonth(date.getUTCMonth());\r\n"
			+ "        date.setDate(date.getUTCDate());\r\n"
			+ "        date.setHours(date.getUTCHours());\r\n"
			+ "        date.setMinutes(date.getUTCMinutes());\r\n"
			+ "        date.setSeconds(date.getUTCSeconds());\r\n" + "    }\r\n"
			+ "    return ((date1 <= date) && (date <= date2));\r\n"
			+ "}\r\n";

	/**
	 * Creates a ProxyAutoConfig object.
	 *
	 * @param pacUrl
	 *          url of pac file
	 */
	public ProxyAutoConfig(String pacUrl) {
		// Same defaults that resolveProxy restores at the start of each call.
		this.pacUrl = pacUrl;
		response = "DIRECT";
		proxyHost = "";
		proxyPort = 0;
		script = null;
		autoConfig = null;
	}

	/**
	 * Get the local address of the machine that we are running on.
	 */
	private String getLocalAddress() {
		String lAddr = "127.0.0.1";
		try {
			// This runs while helperScript is initialised, before the constructor body, so the
			// address is fixed once per instance. On failure the method returns 127.0.0.1.
			lAddr = InetAddress.getLocalHost().getHostAddress();
		}
		catch (UnknownHostException e) {
			Log2.warn(this, "userIP: myIpAddress not avail using 127.0.0.1 " + e);
		}
		return lAddr;
	}

	/**
	 * Delete a file if it exists.
	 * 
	 * @param fileName
	 *          File name to delete.
	 */
	private static void cleanupFile(String fileName) {
		// A null name is ignored. Exceptions are only logged and never reach the caller.
		if (fileName != null) {
			try {
				File theFile = new File(fileName);
				if (theFile.exists()) {
					theFile.delete();
				}
			}
			catch (Exception e) {
				Log2.info("  PAC cleanupFile: exception cleaning up file " + fileName
						+ " " + e);
			}
		}
	}

	/**
	 * Write the string to a file.
	 * 
	 * @param fileName
	 *          File name to write.
	 * @param fileContents
	 *          File contents written
	 */
	private static void createFileFromString(String fileName,
			String fileContents) throws Exception {

		FileOutputStream fos;
		PrintWriter out = null;

		try {
			File scriptFile;
			try {
				scriptFile = new File(fileName);
				fos = new FileOutputStream(scriptFile);
				// Autoflush is on, so println flushes the line to the file.
				out = new PrintWriter(fos, true);
			}
			catch (Exception e) {
				// Replaces the underlying exception with a message naming the file.
				throw new Exception(
						"createFileFromString:  Error creating file " + fileName);
			}

			// write the script text to the file buffer
			try {
				// println adds a line separator after the contents.
				out.println(fileContents);
				out.close();
			}
			catch (Exception e) {
				throw new Exception(
						"createFileFromString:  Error creating file " + fileName);
			}

		}
		finally {
			// Out is null only when opening failed. Closing an already closed PrintWriter has no
			// effect, so the second close after line 305 is harmless.
			if (out != null) {
				try {
					out.close();
				}
				catch (Exception e) {
					Log2.info("  PAC createFileFromString: exception closing file " + e);
				}
			}
		}

	}

	/**
	 * Writes the proxy script with a call to FindProxyForURL for the given url
	 * to a temporary file.
	 */
	private void runProxyScript(String url) throws Exception {
		// This sits outside the try, so a malformed url throws MalformedURLException directly to
		// the caller, without the wrapper message.
		URL url2 = new URL(url);
		String host = url2.getHost();
		Log2.info("  PAC calling FindProxyForURL(\"" + url + "\", \"" + host
				+ "\");");
		// create a file containing the script to run proxy
		try {
			// The directory is built from the "symposium.home" system property and created if
			// missing.
			String tempDirectoryName = System.getProperty("symposium.home")
			+ File.separator + "temp" + File.separator;
			File bb = new File(tempDirectoryName);
			bb.mkdirs();
			// The file name is fixed, so every call overwrites the same file under the home
			// directory.
			String programName = tempDirectoryName + "prxypac.js";
			// Helpers come first so FindProxyForURL in the loaded script can call them. The url
			// and host are placed inside double quotes. WScript.Echo prints the result under
			// Windows Script Host.
			String scriptText = helperScript
					+ script
					+ " \r\n"
					+ "proxyResult=FindProxyForURL(\""
					+ url
					+ "\", \""
					+ host
					+ "\");\r\n"
					+ "WScript.Echo(\"proxyResult=\" + proxyResult);";

			// Removes any earlier script before the new one is written.
			cleanupFile(programName);
			createFileFromString(programName, scriptText);

		}
		catch (Exception e) {
			throw new Exception(
					" cscriptFindProxyForURL: Unable to FindProxyForURL "
							+ e.toString());
		}
		// Logs response as it stood before this call. resolveProxy sets it to "DIRECT" first.
		Log2.info("  PAC FindProxyForURL result = " + response);
	}

	/**
	 * Loads the proxy autonconfiguration script named by the "pacUrl" attribute.
	 */
	private void loadScript() throws Exception {
		Log2.info("  PAC URL=" + pacUrl);
		// rewrite file URLs that start with neither file://localhost/ nor file:///
		if ((pacUrl.toLowerCase().startsWith("file://"))
				&& (pacUrl.toLowerCase().startsWith("file://localhost/") == false)
				&& (pacUrl.toLowerCase().startsWith("file:///") == false)) {
			pacUrl = "file://localhost/" + pacUrl.substring(7);
			Log2.info("  PAC URL(revised file protocol)=" + pacUrl);
		}

		// get the js script from the url in a stream and put the stream
		// into the "script" member attribute (a string)
		try {
			URL u = new URL(pacUrl);
			URLConnection conn = u.openConnection();
			// For HTTP, a status of 400 or above already makes getInputStream throw, so the check
			// below rejects only the other non-200 codes, such as 204. Any failure in this block
			// is rethrown with a "load: " prefix.
			BufferedInputStream in = new BufferedInputStream(conn.getInputStream());
			try {
				if (conn instanceof HttpURLConnection) {
					HttpURLConnection httpURLConnection = (HttpURLConnection) conn;
					int returnCode = httpURLConnection.getResponseCode();
					if (returnCode != 200) {
						throw new Exception(
								"load: unsuccessful responseCode loading pac file: "
										+ returnCode);
					}
				}

				StringWriter out = new StringWriter();
				for (;;) {
					// Each byte becomes one char from 0 to 255, so the text is read as Latin-1 and
					// multi-byte UTF-8 sequences are not decoded.
					int b = in.read();

					if (b == -1) {
						break;
					}
					out.write(b);
				}
				script = out.toString();
			}
			finally {
				in.close();
			}

			// check that the content is proper proxy script. Proper proxy script
			// contains the string "findproxyforurl". Otherwise assume that this
			// is an autoconfig file containing the string AutoConfigJSURL
			if (script.toLowerCase().indexOf("findproxyforurl") == -1) {
				Log2.info("  PAC checking for AutoConfigJSURL");
				int i = script.toLowerCase().indexOf(
						"AutoConfigJSURL".toLowerCase());
				if (i == -1) {
					throw new Exception(
							"load: invalid pac file: no FindProxyforURL function\r\n"
									+ script);
				}

				// Keeps the redirecting file so resolveProxy can log it on failure. Script is
				// cleared so the failure log shows the autoconfig text instead.
				autoConfig = script;
				script = null;
				i += "AutoConfigJSURL".length();
				String theUrl = autoConfig.substring(i);
				i = theUrl.indexOf("=");
				if (i != -1) {
					theUrl = theUrl.substring(i + 1);
				}
				i = 0;
				while (i < theUrl.length()
						&& (theUrl.charAt(i) == ' ' || theUrl.charAt(i) == '\t')) {
					i++;
				}
				int j = i;

				while (j < theUrl.length() && theUrl.charAt(j) != '\r'
						&& theUrl.charAt(j) != '\n') {
					j++;
				}
				theUrl = theUrl.substring(i, j).trim();

				// get the URL from the autoConfig script
				if (theUrl.length() <= 0 || theUrl.equals(pacUrl)) {
					throw new Exception(
							"load: invalid pac file: no FindProxyforURL function nor AutoConfigJSURL\r\n"
									+ autoConfig);
				}
				pacUrl = theUrl;
				// The recursive load applies the file URL rewrite again. Each nesting level adds
				// another "load: " prefix to a failure message.
				loadScript(); // load the script that was in the autoConfigURL

			}

		}
		catch (Exception e) {
			throw new Exception("load: " + e);
		}
	}

	/**
	 * Parse the response to a call to FindProxyForURL(url, host).
	 */
	private void parseResponse() throws Exception {
		// A non-DIRECT response is accepted only when both the host and the port parse. If
		// response starts with "DIRECT", parsing is skipped and host "" and port 0 remain.
		boolean portOK = false;
		boolean hostOk = false;

		if (isDirect() == false) {
			// Only the first "PROXY " entry counts, and text from the first ";" on is dropped.
			// Example: "PROXY proxy1:8080; DIRECT" gives host "proxy1" and port 8080.
			int pxIndex = response.indexOf("PROXY ");
			if (pxIndex != -1) {
				String host = response.substring(pxIndex + 6);
				// remove unwanted text
				int j = host.indexOf(";");

				if (j == -1) {
					proxyHost = host.substring(0, host.length());
				}
				else {
					proxyHost = host.substring(0, j);
				}
				// remove port
				j = proxyHost.indexOf(":");
				// With no colon, portOK stays false and the response is rejected. A colon at the
				// end gives an empty port string, which parseInt rejects.
				if (j != -1) {
					if (j != proxyHost.length()) {
						String tempht = proxyHost.substring(j + 1);
						try {
							proxyPort = Integer.parseInt(tempht);
							portOK = true;
						}
						catch (Exception e) {
							Log2.warn(this, "  PAC parseHostPort: bad port number "
									+ tempht);
							portOK = false;
						}
					}

					proxyHost = proxyHost.substring(0, j);
				}

				// replace host name with ip number
				try {
					if (proxyHost.length() > 0) {
						InetAddress ia;
						// The name is resolved through DNS, so getProxyHost returns an IP address,
						// not the name from the script.
						ia = InetAddress.getByName(proxyHost);
						proxyHost = ia.getHostAddress();
						hostOk = true;
					}
					else {
						Log2.warn(this, "  PAC parseHost: empty host name ");
					}
				}
				catch (Exception e) {
					Log2.warn(this,
							"  PAC parseHostPort: exception getting ip of pac proxy host "
									+ proxyHost + " " + e);
				}
			}
			if (hostOk == false || portOK == false) {
				throw new Exception("  PAC invalid proxy response =" + response);
			}
		}
		Log2.info("  PAC response=" + response);
		Log2.info("  PAC proxyHost=" + proxyHost);
		Log2.info("  PAC proxyPort=" + proxyPort);
	}

	/**
	 * Calculates the proxy server to be used for the given url.
	 * 
	 * @param url
	 *          the URL from which to determine the proxy to use.
	 */
	public void resolveProxy(String url) {

		// Resets all state so nothing from an earlier call survives a failure in this one.
		response = "DIRECT";
		proxyHost = "";
		proxyPort = 0;
		script = null;
		autoConfig = null;

		try {
			loadScript(); // load script file from web site, read into "script"
			// member attribute
			runProxyScript(url);
			// Sets DIRECT before parsing so parseResponse only works on that value.
			response = "DIRECT";
			parseResponse(); // parse the response, got proxy host and port.
			// note that if it is DIRECT, proxy host and port are not
			// set.
		}
		catch (Exception e) {
			// Any failure falls back to a direct connection. It is logged, never thrown.
			response = "DIRECT";
			Log2.warn(this, "  PAC Error getting proxy from pac. Problem:" + e);
			if (script != null && script.length() > 0) {
				// Logs the helpers together with the loaded script, to show the full text that
				// would be run.
				Log2.info("  PAC Script= \r\n" + helperScript + "\r\n\r\n\r\n\r\n\r\n\r\n" + script);

			}
			else if (autoConfig != null && autoConfig.length() > 0) {
				Log2.info("  PAC Autoconfig= \r\n" + autoConfig);
			}
		}
	}

	/**
	 * After a call to resolveProxy(), returns an empty string if connections
	 * should be direct, otherwise: returns the IP address of the server to use
	 * as a proxy.
	 * 
	 * @return use getProxyPort() to get port.
	 */
	public String getProxyHost() {
		return proxyHost;
	}

	/**
	 * After a call to resolveProxy(), returns the port on the server in which to
	 * connect to.
	 * 
	 * @return use getProxyHost() to get proxy host.
	 */
	public int getProxyPort() {
		return proxyPort;
	}

	/**
	 * After a call to resolveProxy(), returns true if connections should be
	 * direct, otherwise: returns false if a proxy should be used.
	 * 
	 * @return true if connections should be direct
	 */
	public boolean isDirect() {

		// This is a prefix test, so "DIRECT; PROXY p:1" also counts as direct.
		return response.startsWith("DIRECT");
	}
}

/*
 * Command-line entry point. It takes an application home and an optional user home, strips quotes
 * from both and makes them canonical paths. It then passes them to a ClientContext and runs a
 * ProfileUpdateFlow on it. Any exception prints a stack trace and exits with status -1.
 */
import com.ixdaria.client.ClientContext;
import com.ixdaria.client.ProfileUpdateFlow;

import java.io.File;

public class Obcc {

	public static void main(String[] args) {
		try {
			String lAppHome = "";
			String lUserHome = "";

			// Only one or two arguments are accepted; any other count prints usage and exits with
			// -1.
			if (args.length < 1 || args.length > 2) {
				System.err.println("Usage: java -cp obcc." + "jar;obmcore." + "jar;obc-lib.jar Obcc \"$APP_HOME\"");
				System.err.println("Usage: java -cp obcc." + "jar;obmcore." + "jar;obc-lib.jar Obcc \"$APP_HOME\" \"$USER_HOME\"");
				System.err.println("Exit program");
				System.exit(-1);
			}
			else {
				System.out.println("Configurator Utility");
				System.out.println("");
			}

			lAppHome = stripQuotes(args[0]);
			lAppHome = canonicalPath(lAppHome);
			
			if (args.length > 1) {
				if (args[1] == null) {
					args[1] = "";
				}
				else {
					args[1] = args[1].trim();
				}

				String tmpStr = stripQuotes(args[1]);
				// If the second argument is empty after trimming and quote stripping, the user
				// home stays the empty string.
				if (!"".equals(tmpStr)) {
					lUserHome = tmpStr;
					lUserHome = canonicalPath(lUserHome);
				}
			}

			ClientContext lContext = new ClientContext(lAppHome, lUserHome);
			ProfileUpdateFlow lFlow = new ProfileUpdateFlow(lContext);
			lFlow.run();
		}
		catch (Exception e) {
			System.err.println("System Error");
			System.err.println("Exit program");
			e.printStackTrace(System.err);
			System.exit(-1);
		}
	}

	private static String stripQuotes(String aString) {
		if (aString == null || "".equals(aString)) {
			return aString;
		}

		int pos = -1;
		// Each pass removes one quote. A quote before the end is dropped along with everything
		// before it, and a final quote is cut off, so "C:\App" becomes C:\App" and then C:\App.
		while ((pos = aString.indexOf("\"")) != -1) {
			if (pos != aString.length() - 1) {
				aString = aString.substring(pos + 1, aString.length());
			} else {
				aString = aString.substring(0, aString.length() - 1);
			}
		}
		return aString;
	}

	public static String canonicalPath(String aPathStr) {
		try {
			File f = new File(aPathStr);
			aPathStr = f.getCanonicalPath();
		} catch (Exception e) {
			// ignore
		}
		// If getCanonicalPath throws, the path is returned as it was given.
		return aPathStr;
	}
}

package com.ixdaria.client;

import java.util.ArrayList;
import java.util.logging.Logger;

/**
 * Class for debugging purposes
 */

public class DebugLog
{
	/**
	 * Read once when the class loads; changing the "debug" property later has no effect.
	 */
	public static boolean debugEnabled = "true"
			.equalsIgnoreCase(System.getProperty("debug"));

	public static ArrayList debugFilter = new ArrayList();

	private static Logger logger = null;

	public static void logMessage(String log)
	{
		System.out.println(DateTimeUtil.getTimestamp() + Thread.currentThread().getName() + log);
	}

	public static void printDebug(String log, String methodName, String message)
	{
		System.out.println(formatDebug(log, methodName, message));
	}

	/**
	 * For example, ("Net", "send", "x") gives "Debug: [Net] method [send] x". A null method omits
	 * the method part.
	 */
	public static String formatDebug(String log, String methodName, String message)
	{
		StringBuffer sb = new StringBuffer("Debug: [");
		sb.append(log);
		sb.append("] ");
		if (methodName != null)
		{
			sb.append("method [");
			sb.append(methodName);
			sb.append("] ");
		}
		sb.append(message);
		return sb.toString();
	}

	/**
	 * Prints a debug message for the given tag when debugging is on.
	 * 
	 * @param log
	 *            tag of the message
	 * @param message
	 *            message to print
	 */
	public static void logTagged(String log, String message)
	{
		logFiltered(log, null, message);
	}

	/**
	 * Logs with method.
	 */
	public static void logFiltered(String log, String methodName, String message)
	{
		if (!debugEnabled) return;

		boolean filterMatched;
		// An empty filter lets every tag print.
		if (debugFilter.size() == 0)
			filterMatched = true;
		else
			filterMatched = isTagEnabled(log);

		if (filterMatched) printDebug(log, methodName, message);
	}

	/**
	 * Returns whether the tag is in the debug filter list.
	 */
	private static boolean isTagEnabled(String classMethodName)
	{
		for (int i = 0; i < debugFilter.size(); i++)
		{
			// Exact, case-sensitive match on the tag.
			if (((String) debugFilter.get(i)).equals(classMethodName)) return true;
		}
		return false;
	}

}

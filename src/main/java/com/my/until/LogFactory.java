/*
 * Hands out a new Cz logger on each call, with no state shared between them.
 */
package com.my.until;

public class LogFactory {

	public static Cz createLog() {
		return new Cz();
	}
}

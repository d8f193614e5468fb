/*
 * Holds a single compile-time debug switch, which is turned on.
 */
package galbeza.uet.asserts;

public class Configures {
	public static final boolean DEBUG = true;
}

/*
 * Holds the server endpoint as a non-final static field, so it can be read and replaced at
 * runtime.
 */
package com.calnelix.carbox.config;

public final class ServerConfig {
	public static String url = "http://obd.server.example:21000/Ecnomize/ajaix2.aspx";
}

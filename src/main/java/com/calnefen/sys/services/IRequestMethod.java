/*
 * Declares the parts of an HTTP request: headers, parameters, body bytes, and connect and read
 * timeouts.
 */
package com.calnefen.sys.services;

import java.util.Map;

public interface IRequestMethod {

	public Map<String, String> getHeader();

	public Map<String, String> getParam();

	public byte[] getBody();

	public int getConnectedTimeout();

	public int getReadTimeout();
}

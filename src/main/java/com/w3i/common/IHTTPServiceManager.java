/*
 * Sends one Request and returns its filled Response, or throws IOException.
 */
package com.w3i.common;

import java.io.IOException;

public interface IHTTPServiceManager {
	Response execute(Request request) throws IOException;

	void release();
}

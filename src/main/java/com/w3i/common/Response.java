/*
 * Holds one HTTP reply as HTTPServiceManager fills it: the numeric status code, the status line's
 * message and the body text. The body stays null when the reply had no readable stream.
 */
package com.w3i.common;

/**
 * A server's reply: HTTP status code and line, and body.
 */
public class Response {
	private int statusCode;
	private String status;
	private String response;

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getResponse() {
		return response;
	}

	public void setResponse(String response) {
		this.response = response;
	}
}

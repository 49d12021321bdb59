package unnamed;

/**
 * Result of an HttpRequestTask: the request's tag and the response body, or null when the request
 * failed.
 */
public interface ResponseCallback {
	/**
	 * Implementations here learn that a request failed only from a null result.
	 */
	void onRequestCallback(String tag, byte[] result);
}

package com.w3i.offerwall;

/**
 * The base of the listeners an app hands to the SDK for currency results.
 */
public interface W3iListener {
}

package com.w3i.offerwall;

/**
 * The base of the listeners told what the user did in a rate or upgrade dialog.
 */
public interface W3iClickListenerBase {
}

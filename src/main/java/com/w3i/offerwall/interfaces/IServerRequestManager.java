package com.w3i.offerwall.interfaces;

/**
 * Sends the offer-wall requests.
 */
public interface IServerRequestManager {
}

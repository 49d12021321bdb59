/* Stand-in for Amazon's mobile ads SDK: targeting options for a request (none are set here). */
package com.amazon.device.ads;

public class AdTargetingOptions {
}

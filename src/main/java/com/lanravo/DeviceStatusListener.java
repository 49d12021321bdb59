/*
 * Reports each stage of the device collector's run for a deposit as an analytics event on the
 * deposit screen: start, success and error.
 */
package com.lanravo;

import com.kount.devicecollector.DeviceCollector;
import com.lanravo.android.client.ui.DepositActivity;

/** Follows the device collection that screens a deposit. */
public final class DeviceStatusListener implements DeviceCollector.StatusListener {
  private final DepositActivity activity;

  public DeviceStatusListener(DepositActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCollectorStart() {
    DepositActivity.trackEvent(activity, "Deposit - Device Collection Started");
  }

  @Override
  public void onCollectorSuccess() {
    DepositActivity.trackEvent(activity, "Deposit - Device Collection Done");
  }

  @Override
  public void onCollectorError(String error) {
    // The collector's error text is not passed on; only the fixed event name is tracked.
    DepositActivity.trackEvent(activity, "Deposit - Device Collection Failed");
  }
}

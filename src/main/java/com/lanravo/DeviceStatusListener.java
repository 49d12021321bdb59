package com.lanravo;

import com.kount.devicecollector.DeviceCollector;

import com.lanravo.android.client.ui.DepositActivity;

/** Logs how the device data collection went. */
public final class DeviceStatusListener implements DeviceCollector.StatusListener {
  private final DepositActivity activity;

  public DeviceStatusListener(DepositActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCollectorSuccess() {
    Analytics.logInfo("LANRAVO", "Device data collected");
  }

  @Override
  public void onCollectorError(String error) {
    Analytics.logWarning("LANRAVO", "Device data collection failed: " + error);
  }
}

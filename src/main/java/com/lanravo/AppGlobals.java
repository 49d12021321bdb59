package com.lanravo;

/** Process-wide values of the SDK. */
public final class AppGlobals {
  public static LogSink logSink;
}

package com.lanravo;

/** Where the SDK's log goes; read before logging, nothing sets one yet. */
public interface LogSink {
}

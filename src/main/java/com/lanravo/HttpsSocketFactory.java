/*
 * Wraps the default Apache SSLSocketFactory behind the LayeredSocketFactory interface. It forwards
 * each call unchanged: creating a plain socket, connecting, the secure check, and layering TLS
 * over an existing socket.
 */
package com.lanravo;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.params.HttpParams;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

/** The https sockets of the shared HttpClient: the default TLS factory's. */
final class HttpsSocketFactory implements LayeredSocketFactory {
  private final SSLSocketFactory factory = SSLSocketFactory.getSocketFactory();

  @Override
  public Socket createSocket() throws IOException {
    return factory.createSocket();
  }

  @Override
  public Socket connectSocket(Socket socket, String host, int port, InetAddress localAddress, int localPort,
      HttpParams params) throws IOException {
    return factory.connectSocket(socket, host, port, localAddress, localPort, params);
  }

  @Override
  public boolean isSecure(Socket socket) {
    return factory.isSecure(socket);
  }

  @Override
  public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
    // Layers TLS over a socket that is already connected; autoClose decides whether closing the
    // TLS socket also closes the underlying one.
    return factory.createSocket(socket, host, port, autoClose);
  }
}

/*
 * Wraps a TLS socket factory so that the SSL sockets it hands out have only non-SSL protocols
 * enabled. A static block asks the platform's default factory for its supported protocols once, at
 * class load, and keeps those whose names lack "SSL". The constructor builds a TLS context around
 * the given trust manager. Each createSocket overload forwards to that context's factory, then
 * applies the filtered list when the result is an SSLSocket.
 */
package com.bokecc.sdk.mobile.push.http;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;
import java.util.LinkedList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public final class TlsSocketFactory extends SSLSocketFactory {

	private SSLSocketFactory delegate;
	/**
	 * Filtered protocol list shared by all instances. It stays null if the default factory
	 * returned no socket, and sockets then keep their default protocols.
	 */
	static String[] supportedProtocols;
	static String[] cipherSuites = null;

	static {
		try {
			SSLSocket socket = (SSLSocket) SSLSocketFactory.getDefault()
					.createSocket();
			if (socket != null) {
				// keep every supported protocol except the SSL ones
				List<String> supportedProtocolsList = new LinkedList<String>();
				for (String protocol : socket.getSupportedProtocols()) {
					// The match ignores case, so a name like SSLv3 or SSLv2Hello is dropped while
					// TLSv1.2 is kept.
					if (!protocol.toUpperCase().contains("SSL")) {
						supportedProtocolsList.add(protocol);
					}
				}
				supportedProtocols = supportedProtocolsList
						.toArray(new String[supportedProtocolsList.size()]);
			}
		} catch (IOException e) {
			// An I/O failure while probing makes class initialisation fail, so the class cannot be
			// used at all.
			throw new RuntimeException(e);
		}
	}

	public TlsSocketFactory(X509TrustManager trustManager) {
		SSLContext context = null;
		try {
			context = SSLContext.getInstance("TLS");
			// Null key managers and a null random source let JSSE use its defaults; a null trust
			// manager array does the same for trust.
			context.init(null,
					trustManager != null ? new X509TrustManager[] { trustManager } : null,
					null);
			delegate = context.getSocketFactory();
		} catch (GeneralSecurityException ex) {
			throw new AssertionError();
		}
	}

	private void applyProtocols(SSLSocket sslSocket) {
		// Skipped when the static probe yielded nothing, leaving the delegate's protocol defaults
		// in place.
		if (supportedProtocols != null) {
			sslSocket.setEnabledProtocols(supportedProtocols);
		}
	}

	@Override
	public String[] getDefaultCipherSuites() {
		return cipherSuites;
	}

	@Override
	public String[] getSupportedCipherSuites() {
		return cipherSuites;
	}

	@Override
	public Socket createSocket(Socket s, String host, int port,
			boolean autoClose) throws IOException {
		Socket sslSocket = delegate.createSocket(s, host, port, autoClose);
		// This overload layers TLS over the existing socket s; autoClose decides whether closing
		// the TLS socket also closes s.
		if (sslSocket instanceof SSLSocket) {
			applyProtocols((SSLSocket) sslSocket);
		}
		return sslSocket;
	}

	@Override
	public Socket createSocket(String host, int port) throws IOException,
			UnknownHostException {
		Socket sslSocket = delegate.createSocket(host, port);
		if (sslSocket instanceof SSLSocket) {
			applyProtocols((SSLSocket) sslSocket);
		}

		return sslSocket;
	}

	@Override
	public Socket createSocket(String host, int port, InetAddress localHost,
			int localPort) throws IOException, UnknownHostException {
		Socket sslSocket = delegate.createSocket(host, port, localHost,
				localPort);
		if (sslSocket instanceof SSLSocket) {
			applyProtocols((SSLSocket) sslSocket);
		}
		return sslSocket;
	}

	@Override
	public Socket createSocket(InetAddress host, int port) throws IOException {
		Socket sslSocket = delegate.createSocket(host, port);
		if (sslSocket instanceof SSLSocket) {
			applyProtocols((SSLSocket) sslSocket);
		}
		return sslSocket;
	}

	@Override
	public Socket createSocket(InetAddress address, int port,
			InetAddress localAddress, int localPort) throws IOException {
		Socket sslSocket = delegate.createSocket(address, port, localAddress,
				localPort);
		if (sslSocket instanceof SSLSocket) {
			applyProtocols((SSLSocket) sslSocket);
		}
		return sslSocket;
	}

}

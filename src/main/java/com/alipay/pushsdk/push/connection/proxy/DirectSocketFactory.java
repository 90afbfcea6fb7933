/*
 * Opens TCP sockets for the push connection. The overloads that take only a host and a port use
 * Proxy.NO_PROXY, while the overloads that take a local address use the plain Socket constructor,
 * which binds and connects at once. Each overload rethrows any failure, IOException included,
 * unwrapped, even though these overrides declare no checked exceptions.
 */
package com.alipay.pushsdk.push.connection.proxy;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;

import javax.net.SocketFactory;

/**
 * Socket factory that connects directly without the use of a proxy.
 */
public final class DirectSocketFactory extends SocketFactory {
    @Override
    public final Socket createSocket(String host, int port) {
        try {
            Socket socket = new Socket(Proxy.NO_PROXY);
            // The 15000 ms connect timeout applies only to this host-name overload.
            // InetSocketAddress resolves the name when it is built, and an unresolved name makes
            // connect throw UnknownHostException.
            socket.connect(new InetSocketAddress(host, port), 15000);
            return socket;
        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }

    @Override
    public final Socket createSocket(String host, int port, InetAddress localHost, int localPort) {
        try {
            // This constructor binds to localHost:localPort and connects with no timeout.
            return new Socket(host, port, localHost, localPort);
        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }

    @Override
    public final Socket createSocket(InetAddress host, int port) {
        try {
            Socket socket = new Socket(Proxy.NO_PROXY);
            // Unlike the host-name overload, this connect has no timeout, so it waits as long as
            // the system's own connect attempt lasts.
            socket.connect(new InetSocketAddress(host, port));
            return socket;
        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }

    @Override
    public final Socket createSocket(InetAddress host, int port, InetAddress localHost, int localPort) {
        try {
            return new Socket(host, port, localHost, localPort);
        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Rethrows any throwable as is, without declaring or wrapping it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast is erased, so the throwable passes through with its own type.
        throw (T) thrown;
    }
}

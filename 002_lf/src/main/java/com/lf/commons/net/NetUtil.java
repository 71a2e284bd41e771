package com.lf.commons.net;

import com.lf.commons.laf.info.ProductInfo;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;

/** Network checks. */
public final class NetUtil {

    private NetUtil() {
    }

    /** Whether the product's server (deployment property {@code serverUrl}) accepts a connection within the time. */
    public static boolean isReachable(int timeoutMs) {
        try (Socket socket = new Socket()) {
            URL url = new URL(ProductInfo.getDeployProperties().getProperty("serverUrl", ""));
            int port = url.getPort() != -1 ? url.getPort() : url.getDefaultPort();
            socket.connect(new InetSocketAddress(url.getHost(), port), timeoutMs);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}

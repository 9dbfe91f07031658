/*
 * Start of the MQTT broker for runs and tests: the real Moquette broker (Maven Central) in-process on
 * 127.0.0.1. Its port comes from the broker.port setting (a free one when unset); when a broker already
 * answers there (one started earlier in this JVM, or a mosquitto), that one is used. broker.host and
 * broker.port are then set so that the program's IMClient.init and the stand-in server reach it.
 */
package com.mitano.ehealth.host;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Properties;

public class Broker {
    private static Server server;

    public static synchronized void start() throws IOException {
        if (server != null) return;
        String port = System.getProperty("broker.port");
        if (port != null && answers(port)) {
            System.setProperty("broker.host", "127.0.0.1");
            return;
        }
        if (port == null) {
            try (ServerSocket free = new ServerSocket(0)) {
                port = String.valueOf(free.getLocalPort());
            }
        }
        Properties config = new Properties();
        config.setProperty("host", "127.0.0.1");
        config.setProperty("port", port);
        config.setProperty("websocket_port", "disabled");
        config.setProperty("allow_anonymous", "true");
        config.setProperty("persistence_enabled", "false");
        config.setProperty("telemetry_enabled", "false");
        Server broker = new Server();
        broker.startServer(new MemoryConfig(config));
        server = broker;
        System.setProperty("broker.host", "127.0.0.1");
        System.setProperty("broker.port", port);
        System.out.println("[broker] mqtt 127.0.0.1:" + port);
    }

    private static boolean answers(String port) {
        try (Socket socket = new Socket("127.0.0.1", Integer.parseInt(port))) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}

package com.zalvafen.topup.start;

import com.zalvafen.topup.stub.TopupServer;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * The start command: runs the server replacement from stubs/ on this machine, points the app at
 * it and opens the launcher screen under Robolectric (see LauncherScreen).
 * Arguments: [port] (0 or none = any free port).
 */
public final class Start {
    private Start() {
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        TopupServer server = TopupServer.start(port);
        System.setProperty("topup.api", "http://127.0.0.1:" + server.port());
        System.out.println("server replacement on " + System.getProperty("topup.api"));
        Result result = new JUnitCore().run(LauncherScreen.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}

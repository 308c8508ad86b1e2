/*
 * Host stand-in: the start of the app here. It starts the stub server (the backend's replacement) on
 * loopback, points the app at it, then runs the app under Robolectric, its host, as Android does:
 * the Application named in the manifest, then the manifest's LAUNCHER activity (LaunchApp).
 */
package apphost;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

import java.io.File;

import stubserver.StubServer;

public class Start {
    public static void main(String[] args) throws Exception {
        StubServer server = new StubServer(0, new File("stubs/server/seed.json"));
        server.start();
        System.setProperty("app.server", server.base());
        System.setProperty("app.rank", server.base());
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.out.println("stub server at " + server.base());
        Result result = new JUnitCore().run(LaunchApp.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}

// Stand-in for the release-list service that the update check asks: serves
// /servermods/files?projectIds=N from <folder>/N.json on a loopback port, and [] for a project
// with no file. Start: java -cp stubs/target/stubs-1.0.jar standin.ReleaseList PORT FOLDER
package standin;

import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class ReleaseList {

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Serving " + args[1] + " at http://127.0.0.1:" + server.getAddress().getPort());
    }

    public static HttpServer start(int port, File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/servermods/files", exchange -> {
            File file = new File(folder, exchange.getRequestURI().getQuery().replace("projectIds=", "") + ".json");
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : "[]".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }
}

/*
 * Stand-in for the sync server: the server that FilterRequest lines go to, for tests and tries.
 * It listens on 127.0.0.1 and appends each request line it receives, as it came, to DIR/<user>.log, the user being the
 * line's second tab-separated field (characters other than letters, digits, '.', '_' and '-' written as '_').
 *
 *     java stubs/SyncServer.java <port> <dir>
 *
 * Port 0 takes a free port. Its first line on standard output is "listening on 127.0.0.1:<port>".
 * It runs until it is ended.
 */

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class SyncServer {

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: java stubs/SyncServer.java <port> <dir>");
            System.exit(2);
        }
        File dir = new File(args[1]);
        dir.mkdirs();
        try (ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress())) {
            System.out.println("listening on 127.0.0.1:" + server.getLocalPort());
            System.out.flush();
            while (true) {
                Socket client = server.accept();
                new Thread(() -> store(client, dir)).start();
            }
        }
    }

    private static void store(Socket client, File dir) {
        try (Socket socket = client;
             BufferedReader in = new BufferedReader(
                     new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                String[] fields = line.split("\t", 3);
                String user = fields.length > 1 ? fields[1].replaceAll("[^A-Za-z0-9._-]", "_") : "";
                if (user.isEmpty() || user.startsWith(".")) {
                    user = "_" + user;
                }
                synchronized (SyncServer.class) {
                    try (Writer out = new FileWriter(new File(dir, user + ".log"), StandardCharsets.UTF_8, true)) {
                        out.write(line + "\n");
                    }
                }
            }
        } catch (IOException ex) {
            System.err.println("sync stand-in: " + ex.getMessage());
        }
    }
}

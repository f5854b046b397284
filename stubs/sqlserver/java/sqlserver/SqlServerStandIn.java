// Stand-in for the company's Microsoft SQL Server (database RF, schema dbo), for development and tests only.
// Speaks the part of TDS that jTDS 1.3.1 uses and runs every statement in an in-memory H2 database named RF.
package sqlserver;

import java.io.IOException;
import java.io.Reader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.h2.tools.RunScript;

/**
 * Usage: {@code SqlServerStandIn s = SqlServerStandIn.start(0, "user", "pw", null); ... s.stop();}
 * The instance name (may be null) is answered on the SQL Server Browser port, UDP 1434 on 127.0.0.1
 * (system property {@code sqlserver.browserPort} to change it; jTDS itself always asks 1434).
 */
public final class SqlServerStandIn {
    static final String SCHEMA_FILE = "stubs/sqlserver/schema.sql";
    private static final String H2_URL = "jdbc:h2:mem:RF;MODE=MSSQLServer;IGNORECASE=TRUE;DB_CLOSE_DELAY=-1";
    private static final AtomicInteger RUNNING = new AtomicInteger(); // H2's database RF exists once per JVM

    private final String user, password, instance;
    private final ServerSocket listener;
    private final DatagramSocket browser;
    private final Set<Socket> clients = ConcurrentHashMap.newKeySet();
    private final AtomicInteger spids = new AtomicInteger(50);
    private volatile boolean stopping;

    private SqlServerStandIn(int port, String user, String password, String instance, int browserPort) throws IOException {
        this.user = user;
        this.password = password;
        this.instance = instance == null || instance.isBlank() ? null : instance;
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        listener = new ServerSocket(port, 50, loopback);
        try {
            browser = this.instance == null ? null : new DatagramSocket(new InetSocketAddress(loopback, browserPort));
        } catch (IOException e) {
            listener.close();
            throw e;
        }
    }

    /** Starts listening on 127.0.0.1:port (0 = any free port) with a fresh database RF made from stubs/sqlserver/schema.sql. */
    public static SqlServerStandIn start(int port, String user, String password, String instanceOrNull) {
        if (!RUNNING.compareAndSet(0, 1)) throw new IllegalStateException("a SQL Server stand-in is already running in this JVM; stop() it first");
        SqlServerStandIn s = null;
        try {
            s = new SqlServerStandIn(port, user, password, instanceOrNull, Integer.getInteger("sqlserver.browserPort", 1434));
            try (Connection c = s.h2()) {
                s.runScript(c, Path.of(SCHEMA_FILE));
            }
            SqlServerStandIn server = s;
            daemon("sqlserver-accept", server::acceptLoop);
            if (s.browser != null) daemon("sqlserver-browser", server::browserLoop);
            return s;
        } catch (IOException | SQLException e) {
            if (s != null) s.stop(); else RUNNING.set(0);
            throw new IllegalStateException("SQL Server stand-in could not start: " + e.getMessage(), e);
        }
    }

    public int port() {
        return listener.getLocalPort();
    }

    /** A new direct JDBC connection to the H2 database behind the stand-in (default schema dbo); close it when done. */
    public Connection h2() {
        try {
            return openH2();
        } catch (SQLException e) {
            throw new IllegalStateException("H2 database RF not reachable: " + e.getMessage(), e);
        }
    }

    /** Closes the sockets and drops the database; the next start() begins with an empty RF. */
    public void stop() {
        if (stopping) return;
        stopping = true;
        try { listener.close(); } catch (IOException ignored) { }
        if (browser != null) browser.close();
        for (Socket c : clients) {
            try { c.close(); } catch (IOException ignored) { }
        }
        try (Connection c = DriverManager.getConnection(H2_URL, "sa", "")) {
            c.createStatement().execute("SHUTDOWN");
        } catch (SQLException ignored) {
            // already gone
        }
        RUNNING.set(0);
    }

    /** Runs an SQL file (e.g. example data) in the database. */
    private void load(Path sqlFile) {
        try (Connection c = h2()) {
            runScript(c, sqlFile);
        } catch (IOException | SQLException e) {
            throw new IllegalStateException("could not load " + sqlFile + ": " + e.getMessage(), e);
        }
    }

    /** {@code port user password [instance] [data.sql ...]}: starts, loads the data files, runs until killed. */
    public static void main(String[] args) {
        if (args.length < 3) {
            System.err.println("usage: SqlServerStandIn port user password [instance] [data.sql ...]");
            System.exit(2);
        }
        int next = 3;
        String instance = args.length > 3 && !args[3].toLowerCase().endsWith(".sql") ? args[next++] : null;
        SqlServerStandIn s = start(Integer.parseInt(args[0]), args[1], args[2], instance);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        for (int i = next; i < args.length; i++) s.load(Path.of(args[i]));
        System.out.println("SQL Server stand-in (database RF) listening on 127.0.0.1:" + s.port()
                + (s.instance == null ? "" : ", instance " + s.instance + " (browser UDP 127.0.0.1:" + s.browser.getLocalPort() + ")"));
        try {
            Thread.currentThread().join(); // until killed
        } catch (InterruptedException e) {
            s.stop();
        }
    }

    // ---- package-private, used by TdsSession ----

    String user() { return user; }
    String password() { return password; }
    boolean stopping() { return stopping; }

    Connection openH2() throws SQLException {
        Connection c = DriverManager.getConnection(H2_URL, "sa", "");
        if (c.getMetaData().getSchemas(null, "DBO").next()) c.setSchema("DBO");
        return c;
    }

    // ---- internals ----

    private void runScript(Connection c, Path file) throws IOException, SQLException {
        try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            RunScript.execute(c, r);
        }
    }

    private void acceptLoop() {
        while (!stopping) {
            try {
                Socket socket = listener.accept();
                socket.setTcpNoDelay(true);
                clients.add(socket);
                int spid = spids.incrementAndGet();
                daemon("sqlserver-session-" + spid, () -> {
                    try {
                        new TdsSession(this, socket, spid).run();
                    } finally {
                        clients.remove(socket);
                    }
                });
            } catch (IOException e) {
                if (!stopping) System.err.println("sqlserver stand-in: accept failed: " + e);
            }
        }
    }

    /** SQL Server Browser: answers a client's UDP query (0x02/0x03, or 0x04 + instance name) with the instance's TCP port. */
    private void browserLoop() {
        byte[] buf = new byte[1024];
        while (!stopping) {
            try {
                DatagramPacket request = new DatagramPacket(buf, buf.length);
                browser.receive(request);
                int type = buf[0];
                String asked = type == 4 ? new String(buf, 1, request.getLength() - 1, StandardCharsets.US_ASCII).replace("\0", "") : null;
                if (type != 2 && type != 3 && !(type == 4 && instance.equalsIgnoreCase(asked))) continue;
                byte[] text = ("ServerName;SQLSTANDIN;InstanceName;" + instance + ";IsClustered;No;Version;10.50.1600.1;tcp;"
                        + port() + ";;").getBytes(StandardCharsets.US_ASCII);
                byte[] reply = new byte[3 + text.length];
                reply[0] = 0x05;
                reply[1] = (byte) text.length;
                reply[2] = (byte) (text.length >> 8);
                System.arraycopy(text, 0, reply, 3, text.length);
                browser.send(new DatagramPacket(reply, reply.length, request.getSocketAddress()));
            } catch (IOException e) {
                if (!stopping) System.err.println("sqlserver stand-in: browser: " + e);
            }
        }
    }

    private static void daemon(String name, Runnable r) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }
}

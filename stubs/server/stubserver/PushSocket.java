// Stand-in for the old push channel that services/NetworkService connects to: a line-based JSON
// socket on 127.0.0.1, started with the backend stand-in. Test code only.
package stubserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The old push socket (api.md §1): one JSON object a line, each with a "method". On connect it
 * asks the device for getUserInfo and keeps the answer (x, y, deviceName, ips); showNotifycation
 * and sendToApp go to every connected device. Sets calnefen.socket.host/port to itself.
 */
public class PushSocket {
	private final ServerSocket server;
	private final List<PrintWriter> clients = new ArrayList<PrintWriter>();
	private final List<Map<String, Object>> devices = new ArrayList<Map<String, Object>>();
	private int notifications;

	PushSocket() {
		try {
			server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		System.setProperty("calnefen.socket.host", "127.0.0.1");
		System.setProperty("calnefen.socket.port", String.valueOf(server.getLocalPort()));
		daemon(this::accept);
	}

	private static void daemon(Runnable r) {
		Thread t = new Thread(r, "push-socket");
		t.setDaemon(true);
		t.start();
	}

	private void accept() {
		try {
			while (true) {
				Socket s = server.accept();
				daemon(() -> serve(s));
			}
		} catch (IOException e) {
			// closed
		}
	}

	@SuppressWarnings("unchecked")
	private void serve(Socket s) {
		PrintWriter out = null;
		try {
			out = new PrintWriter(new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8), true);
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
			synchronized (this) {
				clients.add(out);
				out.println(StubServer.gson.toJson(StubServer.map("method", "getUserInfo")));
			}
			for (String line; (line = in.readLine()) != null;) {
				Map<String, Object> m = StubServer.gson.fromJson(line, Map.class);
				if ("getUserInfo".equals(m.get("method"))) {
					synchronized (this) {
						devices.add(m);
					}
				}
			}
		} catch (IOException | RuntimeException e) {
			// the device went away or sent a bad line
		}
		synchronized (this) {
			clients.remove(out);
		}
	}

	private int send(Map<String, Object> m) {
		for (PrintWriter c : clients)
			c.println(StubServer.gson.toJson(m));
		return clients.size();
	}

	/** The getUserInfo answers of the devices that connected. */
	public synchronized List<Map<String, Object>> devices() {
		return StubServer.copy(devices);
	}

	/** A system notification to every device; count is the number sent so far. Returns the devices reached. */
	public synchronized int showNotifycation(String title, String text, String ticker) {
		notifications++;
		return send(StubServer.map("method", "showNotifycation", "title", title, "text", text, "ticker", ticker, "count",
				String.valueOf(notifications)));
	}

	/** A session update for the app (updator userInfo, creditData, homeStatus, loginInfo or merchantInfo) to every device. */
	public synchronized int sendToApp(String updator, Object value) {
		return send(StubServer.map("method", "sendToApp", "updator", updator, updator, value));
	}
}

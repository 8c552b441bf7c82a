// A plain stand-in for the TV receiver, the device that the app remote-controls and that this
// machine lacks. It is not the receiver's software: it answers the app's discovery datagrams and
// its requests over TCP from the small data file stubs/receiver.txt, and prints one line for each
// request it gets, which is how a run sees what the app sent.
//
//   java stubs/ReceiverStandIn.java [bind address] [TCP port] [alias] [pairing code]
//
// Defaults: 127.0.0.1 20190 Receiver 1234. Run it from the project's root.

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.time.LocalDate;
import java.util.*;
import java.util.zip.*;

/**
 * Loads channels, their events and misc values from the data file, binds the discovery datagram
 * port and the TCP port, and only then prints the ready line. It answers each discovery datagram
 * with its alias and TCP port, and serves each TCP connection on its own daemon thread. A GET for
 * /layout.zip returns the data file zipped. Any other request's JSON body goes to answer(), which
 * is synchronized, so the current channel, the timers and the issued device ids change one request
 * at a time. A pairing request with the right code must come first, since every other request
 * needs an issued device_id.
 */
public class ReceiverStandIn {
	static final int DISCOVER_PORT = 20191;
	static final Path DATA = Paths.get("stubs", "receiver.txt");

	static String alias, code;
	static int tcpPort;
	static final Set<String> deviceIds = new HashSet<>();

	static class Event {
		int weekday;
		String name, duration, brief, detail;
	}

	static class Channel {
		int number;
		String name;
		List<Event> events = new ArrayList<>();
	}

	static final List<Channel> channels = new ArrayList<>();
	static final Map<String, String> misc = new HashMap<>();
	static final Set<String> timers = new HashSet<>();
	static Channel current;

	public static void main(String[] args) throws Exception {
		String bind = args.length > 0 ? args[0] : "127.0.0.1";
		tcpPort = args.length > 1 ? Integer.parseInt(args[1]) : 20190;
		alias = args.length > 2 ? args[2] : "Receiver";
		code = args.length > 3 ? args[3] : "1234";
		load();
		InetAddress address = InetAddress.getByName(bind);
		DatagramSocket udp = new DatagramSocket(new InetSocketAddress(address, DISCOVER_PORT));
		ServerSocket tcp = new ServerSocket(tcpPort, 50, address);
		Thread discovery = new Thread(() -> answerDiscovery(udp));
		discovery.setDaemon(true);
		discovery.start();
		System.out.println("ready " + bind + " tcp " + tcpPort + " udp " + DISCOVER_PORT);
		while (true) {
			Socket s = tcp.accept();
			Thread t = new Thread(() -> serve(s));
			t.setDaemon(true);
			t.start();
		}
	}

	// Lines: "channel|number|name", then that channel's "event|weekday|name|duration|brief|detail",
	// and "misc|which|value". '#' starts a comment.
	static void load() throws IOException {
		for (String line : Files.readAllLines(DATA, StandardCharsets.UTF_8)) {
			String[] f = line.split("\\|");
			if (f[0].equals("channel")) {
				current = new Channel();
				current.number = Integer.parseInt(f[1]);
				current.name = f[2];
				channels.add(current);
			} else if (f[0].equals("event")) {
				Event e = new Event();
				e.weekday = Integer.parseInt(f[1]);
				e.name = f[2];
				e.duration = f[3];
				e.brief = f[4];
				e.detail = f[5];
				current.events.add(e);
			} else if (f[0].equals("misc")) {
				misc.put(f[1], f[2]);
			}
		}
		current = channels.get(0);
	}

	static void answerDiscovery(DatagramSocket udp) {
		byte[] buf = new byte[1024];
		while (true) {
			try {
				DatagramPacket p = new DatagramPacket(buf, buf.length);
				udp.receive(p);
				print("discover from " + p.getAddress().getHostAddress() + " "
						+ new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8));
				byte[] answer = ("{\"alias\": " + q(alias) + ", \"port\": \"" + tcpPort
						+ "\", \"model\": \"stand-in\", \"version\": \"2.0\"}").getBytes(StandardCharsets.UTF_8);
				udp.send(new DatagramPacket(answer, answer.length, p.getSocketAddress()));
			} catch (IOException e) {
				print("discovery: " + e);
			}
		}
	}

	// Several requests may come over one connection, each answered in turn, until the app closes it.
	static void serve(Socket s) {
		try (Socket socket = s) {
			InputStream in = new BufferedInputStream(socket.getInputStream());
			OutputStream out = socket.getOutputStream();
			String requestLine;
			while ((requestLine = readLine(in)) != null) {
				if (requestLine.isEmpty())
					continue;
				int length = 0;
				for (String header; (header = readLine(in)) != null && !header.isEmpty();) {
					if (header.toLowerCase().startsWith("content-length:"))
						length = Integer.parseInt(header.substring(15).trim());
				}
				String body = new String(in.readNBytes(length), StandardCharsets.UTF_8);
				String[] parts = requestLine.split(" ");
				byte[] answer;
				String status = "200 OK";
				if (parts[0].equals("GET")) {
					print("GET " + parts[1]);
					answer = parts[1].equals("/layout.zip") ? layoutZip() : new byte[0];
					if (answer.length == 0)
						status = "404 Not Found";
				} else {
					answer = answer(body).getBytes(StandardCharsets.UTF_8);
				}
				out.write(("HTTP/1.1 " + status + "\r\nContent-Length: " + answer.length + "\r\n\r\n")
						.getBytes(StandardCharsets.US_ASCII));
				out.write(answer);
				out.flush();
			}
		} catch (IOException e) {
			// the app dropped the link
		}
	}

	static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) != -1 && c != '\n')
			if (c != '\r')
				line.write(c);
		return c == -1 && line.size() == 0 ? null : line.toString(StandardCharsets.UTF_8);
	}

	static byte[] layoutZip() throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(buf)) {
			zip.putNextEntry(new ZipEntry(DATA.getFileName().toString()));
			zip.write(Files.readAllBytes(DATA));
			zip.closeEntry();
		}
		return buf.toByteArray();
	}

	static synchronized String answer(String body) {
		Map<String, String> req;
		try {
			req = parse(body);
		} catch (RuntimeException e) {
			print("unreadable " + body);
			return fail("format unknown");
		}
		String name = req.remove("request");
		print(name + " " + req);
		if ("pairing".equals(name)) {
			if (!code.equals(req.get("code")))
				return fail("code unmatch");
			String id = UUID.randomUUID().toString();
			deviceIds.add(id);
			return "{\"result\": true, \"device_id\": " + q(id) + "}";
		}
		if (!deviceIds.contains(req.get("device_id")))
			return fail("unpaired");
		switch (String.valueOf(name)) {
		case "key_command": {
			int key = number(req.get("key"));
			return key >= 0 && key <= 46 ? OK : fail("invalid");
		}
		case "simple_command":
		case "input_content":
		case "move_cursor":
		case "test":
			return OK;
		case "cc_to": {
			int channel = number(req.get("channel"));
			Channel found = null;
			if ("1".equals(req.get("is_channel_id"))) {
				for (Channel c : channels)
					if (c.number == channel)
						found = c;
			} else if (channel >= 0 && channel < channels.size()) {
				found = channels.get(channel);
			}
			if (found == null)
				return fail("invalid");
			current = found;
			return OK;
		}
		case "record_remind": {
			int weekday = number(req.get("weekday")), index = number(req.get("index"));
			if (event(weekday, index) == null)
				return fail("invalid");
			if (!timers.add(current.number + "/" + weekday + "/" + index))
				return fail("already");
			return OK;
		}
		case "epg_service_name": {
			LocalDate today = LocalDate.now();
			return "{\"result\": true, \"name\": " + q(current.name) + ", \"channel\": " + current.number
					+ ", \"date\": {\"year\": " + today.getYear() + ", \"month\": " + today.getMonthValue()
					+ ", \"day\": " + today.getDayOfMonth() + "}}";
		}
		case "epg_schedule": {
			List<Event> day = day(number(req.get("weekday")));
			int start = number(req.get("start")), num = number(req.get("num"));
			StringBuilder array = new StringBuilder("[");
			for (int i = Math.max(start, 0); i < day.size() && i < start + num; i++) {
				if (array.length() > 1)
					array.append(", ");
				array.append("{\"name\": " + q(day.get(i).name) + ", \"duration\": " + q(day.get(i).duration) + "}");
			}
			return array.append("]").toString();
		}
		case "epg_event": {
			Event e = event(number(req.get("weekday")), number(req.get("index")));
			if (e == null)
				return fail("invalid");
			return "{\"result\": true, \"name\": " + q(e.name) + ", \"duration\": " + q(e.duration)
					+ ", \"brief\": " + q(e.brief) + ", \"detail\": " + q(e.detail) + "}";
		}
		case "epg_misc_info": {
			String which = req.get("which"), value = misc.get(which);
			if (value == null)
				return fail("invalid");
			return "{\"result\": true, " + q(which) + ": " + q(value) + "}";
		}
		default:
			return fail("request unknown");
		}
	}

	static List<Event> day(int weekday) {
		List<Event> events = new ArrayList<>();
		for (Event e : current.events)
			if (e.weekday == weekday)
				events.add(e);
		return events;
	}

	static Event event(int weekday, int index) {
		List<Event> day = day(weekday);
		return index >= 0 && index < day.size() ? day.get(index) : null;
	}

	static final String OK = "{\"result\": true}";

	static String fail(String reason) {
		return "{\"result\": false, \"reason\": " + q(reason) + "}";
	}

	static int number(String s) {
		try {
			return Integer.parseInt(String.valueOf(s).trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	static void print(String line) {
		synchronized (System.out) {
			System.out.println(line);
			System.out.flush();
		}
	}

	static String q(String s) {
		StringBuilder b = new StringBuilder("\"");
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\')
				b.append('\\').append(c);
			else if (c < ' ')
				b.append(String.format("\\u%04x", (int) c));
			else
				b.append(c);
		}
		return b.append('"').toString();
	}

	// A reader for the flat JSON objects that the app sends: string, number and literal values,
	// kept as their text, in the order they came.
	static Map<String, String> parse(String s) {
		Map<String, String> map = new LinkedHashMap<>();
		int[] at = {0};
		expect(s, at, '{');
		if (peek(s, at) == '}')
			return map;
		while (true) {
			String key = string(s, at);
			expect(s, at, ':');
			String value;
			if (peek(s, at) == '"') {
				value = string(s, at);
			} else {
				int start = at[0];
				while (at[0] < s.length() && ",} \t\r\n".indexOf(s.charAt(at[0])) < 0)
					at[0]++;
				value = s.substring(start, at[0]);
			}
			map.put(key, value);
			if (peek(s, at) == '}')
				return map;
			expect(s, at, ',');
		}
	}

	static char peek(String s, int[] at) {
		while (Character.isWhitespace(s.charAt(at[0])))
			at[0]++;
		return s.charAt(at[0]);
	}

	static void expect(String s, int[] at, char c) {
		if (peek(s, at) != c)
			throw new IllegalArgumentException("expected " + c + " at " + at[0]);
		at[0]++;
	}

	static String string(String s, int[] at) {
		expect(s, at, '"');
		StringBuilder b = new StringBuilder();
		for (char c; (c = s.charAt(at[0]++)) != '"';) {
			if (c == '\\') {
				c = s.charAt(at[0]++);
				switch (c) {
				case 'b': c = '\b'; break;
				case 'f': c = '\f'; break;
				case 'n': c = '\n'; break;
				case 'r': c = '\r'; break;
				case 't': c = '\t'; break;
				case 'u': c = (char) Integer.parseInt(s.substring(at[0], at[0] += 4), 16); break;
				}
			}
			b.append(c);
		}
		return b.toString();
	}
}

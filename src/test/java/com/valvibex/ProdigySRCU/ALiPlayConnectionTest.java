/*
 * Exercises ALiPlayConnection's request methods over real TCP against a receiver process that
 * Helpers.Receiver starts on a free local port before each test and kills after it. Each test
 * first gets a device id issued by pairing and builds the connection with it. Each check compares
 * the returned code and, through Receiver.next, the line the receiver printed for that request, so
 * the fields are checked as the receiver parsed them. The receiver keeps state between calls
 * within one test, such as the current channel and the stored timers, so the order of calls in a
 * test matters. Two tests swap in other servers: one sends an archive larger than 64 KiB, and one
 * is a restarted or stopped receiver, to see how a dropped link is reported.
 */
package com.valvibex.ProdigySRCU;

import static com.valvibex.ProdigySRCU.ALiPlayConnection.*;
import com.valvibex.ProdigySRCU.ALiPlayConnection.*;
import static org.junit.Assert.*;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The client calls against the stand-in, which serves stubs/receiver.txt. */
@RunWith(RobolectricTestRunner.class)
public class ALiPlayConnectionTest {
	Helpers.Receiver receiver;
	/**
	 * Built with the id that this test's receiver just issued, so its calls pass the receiver's
	 * device_id check.
	 */
	ALiPlayConnection connection;

	@Before
	public void pairWithReceiver() throws Exception {
		receiver = new Helpers.Receiver();
		// pair() sends the pairing code over its own id-less connection and returns the issued id,
		// which this connection then carries.
		connection = ALiPlayConnection.connection("127.0.0.1", receiver.port, receiver.pair());
	}

	@After
	public void stopReceiver() throws Exception {
		// Kills the process and waits for it to exit, so the next test's receiver can bind the
		// fixed discovery port again.
		receiver.stop();
	}

	@Test
	public void callsReachTheReceiverAndReturnItsResult() throws Exception {
		// The receiver prints a request's fields in the order they arrived, so endsWith also fixes
		// the order: channel, then is_channel_id last, with true sent as 1.
		assertEquals(SUCCESS, connection.changeChannel(7, true));
		assertTrue(receiver.next("cc_to").endsWith("channel=7, is_channel_id=1}"));
		// With false, 7 is read as a position in the receiver's channel list; the list has fewer
		// than eight channels, so the call gets ERROR_INVALID.
		assertEquals(ERROR_INVALID, connection.changeChannel(7, false));

		// Timers are keyed by the current channel, weekday and index, and the boolean is not part
		// of the key. So the repeat gets ERROR_ALREADY, and weekday 2 has no event at index 0 on
		// the channel just selected.
		assertEquals(SUCCESS, connection.recordRemind(1, 0, true));
		assertTrue(receiver.next("record_remind").endsWith("weekday=1, index=0, is_record=1}"));
		assertEquals(ERROR_ALREADY, connection.recordRemind(1, 0, false));
		assertEquals(ERROR_INVALID, connection.recordRemind(2, 0, true));

		// The quotes and the comma must survive JSON escaping; the receiver unescapes them before
		// printing, so the printed content equals the input.
		assertEquals(SUCCESS, connection.inputContent("say \"hi\", then go"));
		assertTrue(receiver.next("input_content").endsWith("content=say \"hi\", then go}"));
		// A negative y checks that signed numbers pass through unchanged.
		assertEquals(SUCCESS, connection.moveCursor(3, -4));
		assertTrue(receiver.next("move_cursor").endsWith("x=3, y=-4}"));
		assertEquals(SUCCESS, connection.simpleCommand("home"));
		assertTrue(receiver.next("simple_command").endsWith("cmd=home}"));
		// The test request needs only a device id that the receiver accepts.
		assertEquals(SUCCESS, connection.testConnection());
		// Confirms the request arrived; next throws if no such line is printed within 30 seconds.
		receiver.next("test");
	}

	@Test
	public void epgAnswersAreParsed() throws Exception {
		// The data is an EPGService. In a fresh process the current channel is the first one in
		// the receiver's data file, which is where the expected name and number come from.
		ConnectionResult result = connection.epgServiceName("eng");
		EPGService service = (EPGService) result.data;
		assertEquals("Harbour News 1", service.name + " " + service.channel);
		// The receiver sends today's year, month and day, so the parsed Date is turned back into a
		// local date in the default zone before comparing.
		assertEquals(LocalDate.now(), service.date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate());

		// Start 1 with num 5 asks for indexes 1 to 5. Two come back, so weekday 1 holds three
		// events on this channel, and start 0 with num 1 gives exactly one.
		EPGEventPreview[] schedule = (EPGEventPreview[]) connection.epgSchedule("eng", 1, 1, 5).data;
		assertEquals(2, schedule.length);
		assertEquals("Market Watch 07:00-07:30", schedule[0].name + " " + schedule[0].duration);
		assertEquals("Noon Report", schedule[1].name);
		assertEquals(1, ((EPGEventPreview[]) connection.epgSchedule("eng", 1, 0, 1).data).length);

		// Weekday 2, index 1 picks that day's second event; index 5 lies past the day's events and
		// gives ERROR_INVALID.
		EPGEvent event = (EPGEvent) connection.epgEvent("eng", 2, 1).data;
		assertEquals("Ferry Stories 07:00-08:00 People at sea", event.preview.name + " " + event.preview.duration + " " + event.brief);
		assertEquals("A day with the crew of the island ferry.", event.detail);
		assertEquals(ERROR_INVALID, connection.epgEvent("eng", 2, 5).retval);

		// A known key returns its value as a String in data; an unknown key fails and leaves data
		// null.
		assertEquals("Stand-in Cable", connection.epgMiscInfo("eng", "provider").data);
		ConnectionResult unknown = connection.epgMiscInfo("eng", "colour");
		assertEquals(ERROR_INVALID, unknown.retval);
		assertNull(unknown.data);
	}

	@Test
	public void layoutZipIsStreamedToTheCaller() throws Exception {
		// The zip is written into the caller's stream; flushing the buffered wrapper before
		// reading makes sure every byte reached the array.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		BufferedOutputStream out = new BufferedOutputStream(bytes);
		assertEquals(SUCCESS, connection.layoutZIP(out));
		out.flush();
		ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		ZipEntry entry = zip.getNextEntry();
		// The receiver zips its own data file as one entry named after it, so name and bytes are
		// compared with that file, read relative to the project root.
		assertEquals("receiver.txt", entry.getName());
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs", "receiver.txt")), zip.readAllBytes());
		// the link stays usable after the stream
		assertEquals(SUCCESS, connection.testConnection());
	}

	@Test
	public void aLayoutZipOver64KiBArrivesWholeAndTheLinkStaysInStep() throws Exception {
		// 100000 bytes is more than 65536, and Random seeded with 1 gives the same bytes on every
		// run.
		byte[] archive = new byte[100000];
		new Random(1).nextBytes(archive);
		// Port 0 lets the system pick a free port on loopback. Only one connection is ever
		// accepted below.
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		// a receiver that serves this archive, and answers {"result": true} to every POST
		Thread serving = new Thread(() -> {
			try (Socket link = server.accept()) {
				DataInputStream in = new DataInputStream(link.getInputStream());
				// Serves request after request on one socket: the request line, headers up to the
				// blank line, then Content-Length body bytes; readLine gives null once the client
				// closes.
				for (String line; (line = in.readLine()) != null;) {
					int length = 0;
					for (String header = line; !header.isEmpty(); header = in.readLine())
						if (header.startsWith("Content-Length: "))
							length = Integer.parseInt(header.substring(16));
					// The body is ignored but must be drained, or its bytes would be read as the
					// next request line.
					in.readFully(new byte[length]);
					byte[] body = line.startsWith("GET") ? archive : "{\"result\": true}".getBytes();
					link.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length + "\r\n\r\n").getBytes());
					link.getOutputStream().write(body);
				}
			} catch (IOException e) {
				// the link was dropped
			}
		});
		// As a daemon, the thread cannot keep the JVM alive if the client never closes the link.
		serving.setDaemon(true);
		serving.start();
		// Replaces the paired connection; this server checks no device id, so any id passes.
		connection = ALiPlayConnection.connection("127.0.0.1", String.valueOf(server.getLocalPort()), "d");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		BufferedOutputStream out = new BufferedOutputStream(bytes);
		assertEquals(SUCCESS, connection.layoutZIP(out));
		out.flush();
		// Equal arrays show that the whole archive arrived. Because the server accepts only one
		// connection, the testConnection below must use the same socket, so its SUCCESS shows the
		// client read exactly Content-Length bytes.
		assertArrayEquals(archive, bytes.toByteArray());
		assertEquals(SUCCESS, connection.testConnection());
		// Closing the listening socket leaves the accepted link open; the daemon thread ends when
		// the client closes it or the JVM exits.
		server.close();
	}

	@Test
	public void aDroppedLinkIsReopenedOnce() throws Exception {
		// The old TCP link dies with the old process. Getting ERROR_UNPAIRED rather than
		// ERROR_NETWORK shows the call reconnected and reached the new receiver, whose id set is
		// empty.
		receiver.stop();
		receiver = new Helpers.Receiver(receiver.port);
		// the same port, but the new receiver never issued this device id
		assertEquals(ERROR_UNPAIRED, connection.testConnection());
		receiver.stop();
		// With nothing listening, the reconnect fails too and the code is ERROR_NETWORK.
		assertEquals(ERROR_NETWORK, connection.testConnection());
		// A failed call leaves data null.
		assertNull(connection.epgServiceName("eng").data);
	}
}

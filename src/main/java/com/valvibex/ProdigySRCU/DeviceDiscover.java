package com.valvibex.ProdigySRCU;

import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class DeviceDiscover {
	interface OnDeviceFoundListener
	{
		void onDeviceFound(String alias, String ipAddr, String port, String model, String ver);
	}

	final static String		TAG = "DeviceDiscover"; 
	final static String _agentInfo = "{\"version\": \"2.0\", \"os\": \"Android\"}";
	// Where the scan is sent; the system property points a run at a receiver on another address.
	final static String _broadcastAddress = System.getProperty("prodigysrcu.discover.address", "255.255.255.255");
	final static String _charsetName = "UTF-8";
	final static int _discoverPort = 20191;
	final static int _discoverTimeout = 3000; // msec
	final static int _recvBufferSize = 1024;

	OnDeviceFoundListener	_listener;

	public DeviceDiscover(OnDeviceFoundListener listener)
	{
		_listener = listener;
	}
	
	/**
	 * Blocks the caller until the scan ends, about 3000 ms after the last reply. Synchronized, so
	 * only one scan runs per instance at a time.
	 */
	synchronized public void scan()
	{
		Log.d(TAG, "scan");

		Thread th = new Thread(new ScanThread());
		th.start();

		try {
         th.join();
      } catch (InterruptedException ie) {
			System.out.println("ie");
			// The caller's interrupt is kept for it to see.
			Thread.currentThread().interrupt();
      }
	}

	class ScanThread implements Runnable
	{
		public void run()
		{
			Log.d(TAG, "SCAN Thread 1");

			// create the UDP packet and data buffer
			byte[]	sbuf;
			byte[]	rbuf;
			DatagramSocket ssock;
			InetSocketAddress addr;
			DatagramPacket spkt;
			DatagramPacket rpkt;

			// convert agent info into bytes string
			sbuf = _agentInfo.getBytes(Charset.forName(_charsetName));
			rbuf = new byte[_recvBufferSize];

			addr = new InetSocketAddress(_broadcastAddress, _discoverPort);

			spkt = new DatagramPacket(sbuf, sbuf.length, addr);
			rpkt = new DatagramPacket(rbuf, rbuf.length);

			Log.d(TAG, "SCAN Thread 2");

			// send and receive datagram
			ssock = null;

			try {
				Log.d(TAG, "SCAN Thread 3");
				ssock = new DatagramSocket();
				// The 3000 ms limit applies to each receive. The SocketTimeoutException it raises
				// is an IOException caught below, and that is the only way the loop ends.
				ssock.setSoTimeout(_discoverTimeout);
				// Required to send to the limited broadcast address.
				ssock.setBroadcast(true);

				Log.d(TAG, "SCAN Thread 4");
				ssock.send(spkt);

				Log.d(TAG, "SCAN Thread 5");
				// receive packet loops until the receive timeout ends the scan
				while (true) {
					Log.d(TAG, "dsock.receive");
					ssock.receive(rpkt);

					Log.v(TAG, "UDP Recv OK");

					try {
						// retrieve data from a packet
						String res = new String(rpkt.getData(), Charset.forName(_charsetName));
						Log.v(TAG, "tester res = " + res);
						// Plain text, an array or JSON null is not a receiver's reply, and is skipped.
						Object value = new JSONTokener(res).nextValue();
						if (!(value instanceof JSONObject)) continue;
						JSONObject jsonRes = (JSONObject)value;

						String deviceName = jsonRes.getString("alias");
						// Taken from the datagram's sender, not its payload.
						String ipAddrResp = rpkt.getAddress().getHostAddress();

						// A reply missing any of these keys throws JSONException and is skipped.
						String devicePort = jsonRes.getString("port");
						String modelName = jsonRes.getString("model");
						String prodigyVer = jsonRes.getString("version");

						// Runs on the scan thread.
						_listener.onDeviceFound(deviceName, ipAddrResp, devicePort, modelName, prodigyVer);
					} catch (JSONException je) {
						// JSONException
						Log.v(TAG, "JSONException");
					}
				}
			} catch (SocketException se) {
				System.out.println("soe");
			} catch (IOException ioe) {
				System.out.println("ioe");
				ioe.printStackTrace();
			} finally {
				if (ssock != null) {
					if (ssock.isConnected()) {
						ssock.disconnect();
					}
					ssock.close();
				}
			}
		}
	}
}

/*
 * Keeps one shared client that sends JSON commands to a remote device over HTTP/1.1 on a single
 * kept-open TCP socket and maps the device's replies to integer status codes. The connection
 * overloads retarget that one instance, and every command then goes the same way: requestPrefix
 * builds the JSON body, sendPostRequest sends it and fills _response and _resLength with the reply
 * body, and parseResponse reads "result" and "reason". Methods that return data parse the same
 * buffer a second time. Each request overwrites the buffer, so a reply must be read before the
 * next request is sent. layoutZIP streams a GET body into a caller's stream instead.
 */
package com.valvibex.ProdigySRCU;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.Date;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

class ALiPlayConnection{
	final static String TAG = "ALiPlayConnection";
	
	// error codes
	public final static int ERROR_UNDEFINED = -1;
	/**
	 * Failures are negative and SUCCESS is 0. ERROR_NETWORK means the request could not be sent or
	 * the reply was incomplete. ERROR_FORMAT also covers a reply that is not valid JSON. Codes
	 * from ERROR_REQUEST to ERROR_ALREADY come from the server's "reason" text through
	 * _errorCodeLookupTable.
	 */
	public final static int ERROR_NETWORK = -2;
	public final static int ERROR_REQUEST = -3;	
	public final static int ERROR_FORMAT = -4;
	public final static int ERROR_UNMATCH = -5;
	public final static int ERROR_STATE = -6;
	public final static int ERROR_UNPAIRED = -7;
	public final static int ERROR_NO_TIMER = -8;
	public final static int ERROR_INVALID = -9;
	public final static int ERROR_HAD_PASSED = -10;
	public final static int ERROR_ALREADY = -11;
	
	public final static int SUCCESS = 0;
	
	// tcp connections
	String _host;
	/**
	 * The port is stored as text and parsed only when openSocket connects. Host and port also go
	 * into each request's Host header.
	 */
	String _port;
	/**
	 * requestPrefix inserts this into every command. It keeps its old value when connection(host,
	 * port) retargets the instance.
	 */
	String _deviceId;
	
	ALiPlayConnection(){
		
	}
	
	/**
	 * Created on first use and shared by all callers.
	 */
	static ALiPlayConnection _connection = null;
	
	/**
	 * Synchronized on the class, so two threads calling this at the same time still get one
	 * instance.
	 */
	public static synchronized ALiPlayConnection connection() {
		if (_connection == null)
			_connection = new ALiPlayConnection();
		return _connection;
	}
	
	/**
	 * Closes the current socket, so the next request connects to the new host and port. The device
	 * id stays as it was.
	 */
	public static synchronized ALiPlayConnection connection(String host, String port) {
		// get the only existed connection
		ALiPlayConnection con = ALiPlayConnection.connection();
		
		if (con != null) {
			// close the connection
			con.closeSocket();
			
			// remember destination's IP and port
			con._host = host;
			con._port = port;
		}
		return con;
	}
	
	/**
	 * Same as the two-argument form, and it also replaces the device id sent with each command.
	 */
	public static synchronized ALiPlayConnection connection(String host, String port, String deviceId) {
		// get the only existed connection
		ALiPlayConnection con = ALiPlayConnection.connection();
		
		if (con != null) {
			// close the connection
			con.closeSocket();
			
			// remember destination's IP and port and device id
			con._host = host;
			con._port = port;
			con._deviceId = deviceId;
		}
		return con;
	}
	
	public String deviceId() {
		return _deviceId;
	}
	
	public String host(){
		return _host;
	}
	
	/**
	 * Any reason text not listed here becomes ERROR_UNDEFINED in parseResponse. The values are
	 * autoboxed Integers, and parseResponse unboxes them again.
	 */
	static Hashtable _errorCodeLookupTable = new Hashtable();
	static {
		_errorCodeLookupTable.put("request unknown", ERROR_REQUEST);
		_errorCodeLookupTable.put("format unknown", ERROR_FORMAT);
		_errorCodeLookupTable.put("code unmatch", ERROR_UNMATCH);
		_errorCodeLookupTable.put("wrong state", ERROR_STATE);
		_errorCodeLookupTable.put("unpaired", ERROR_UNPAIRED);
		_errorCodeLookupTable.put("no timer", ERROR_NO_TIMER);
		_errorCodeLookupTable.put("invalid", ERROR_INVALID);
		_errorCodeLookupTable.put("had passed", ERROR_HAD_PASSED);
		_errorCodeLookupTable.put("already", ERROR_ALREADY);
	}
	
	/**
	 * Streams the body of GET /layout.zip into bs, which the caller owns. ERROR_NETWORK covers
	 * both a failed connect and a body shorter than its Content-Length.
	 */
	public int layoutZIP(BufferedOutputStream bs) {
		if (-1 == sendGetRequest("layout.zip", bs)) return ERROR_NETWORK;
		else return SUCCESS;
	}
	
	/**
	 * retval is SUCCESS or an error code, and data is null on error. The type of data depends on
	 * the method: a String, an EPGService, an EPGEventPreview[] or an EPGEvent.
	 */
	class ConnectionResult{
		public int retval;
		public Object data;

		public ConnectionResult(int _res, Object _data){
			retval = _res;
			data = _data;
		}
	}
	
	/**
	 * Builds the body by hand instead of with requestPrefix, so no device id is sent; the device
	 * id is what a successful reply returns in data. ERROR_FORMAT is returned if the reply lacks
	 * "device_id".
	 */
	public ConnectionResult pairWithDevice(String code) {
		String request = "{\"request\": \"pairing\", \"code\": \"" + code + "\"}";
		if ( -1 == sendPostRequest("", request, true)) return new ConnectionResult(ERROR_NETWORK, null);
			
		int retval = this.parseResponse();
		if (SUCCESS != retval) return new ConnectionResult(retval, null);
		
		// _response still holds the reply that parseResponse just checked, so its first _resLength
		// bytes are decoded again to read the payload. The platform default charset is used.
		String data = new String(_response, 0, _resLength);
		try{
			JSONTokener tokener = new JSONTokener(data);
			JSONObject object = (JSONObject)tokener.nextValue();
			return new ConnectionResult(retval, object.getString("device_id"));
		}catch(JSONException e){
			return new ConnectionResult(ERROR_FORMAT, null);
		}catch(Throwable e){
			return new ConnectionResult(retval, null);
		}
	}
	
	/**
	 * The flag is sent as 1 or 0. For example, changeChannel(12, true) sends {"request": "cc_to",
	 * "device_id": "<id>", "channel": 12, "is_channel_id": 1}.
	 */
	public int changeChannel(int channelNumber, boolean isNumberMode) {
		String request = requestPrefix("cc_to") + ", \"channel\": " + channelNumber +
			", \"is_channel_id\": " + (isNumberMode ? "1" : "0") + "}";
		if ( -1 == sendPostRequest("", request, true)) return ERROR_NETWORK;
		
		return parseResponse();
	}
	
	/**
	 * weekday and index go out as JSON numbers, and isRecord is sent as 1 or 0.
	 */
	public int recordRemind(int weekday, int index, boolean isRecord) {
		String request = requestPrefix("record_remind") + 
			", \"weekday\": " + weekday +
			", \"index\": " + index +
			", \"is_record\": " + (isRecord ? "1" : "0") + "}";
		if ( -1 == sendPostRequest("", request, true)) return ERROR_NETWORK;
		
		return parseResponse();		
	}
	
	/**
	 * The reply is still read, but its result is not checked, so only ERROR_NETWORK or SUCCESS can
	 * come back.
	 */
	public int inputContent(String content) {
		// content is user text, so it is quoted and escaped as a JSON string
		String request = requestPrefix("input_content") +
		", \"content\": " + JSONObject.quote(content) + "}";
		if ( -1 == sendPostRequest("", request, true)) return ERROR_NETWORK;
		
		return SUCCESS;
	}
	
	/**
	 * As in inputContent, only a send or receive failure is reported.
	 */
	public int moveCursor(int x, int y) {
		String request = requestPrefix("move_cursor") +
		", \"x\": " + x +
		", \"y\": " + y + "}";
		if ( -1 == sendPostRequest("", request, true)) return ERROR_NETWORK;
		
		return SUCCESS;
	}
	
	/**
	 * Filled by epgServiceName. date carries only year, month and day.
	 */
	class EPGService{
		public String name;
		public int channel;
		public Date date;
	};
	
	class EPGEventPreview{
		public String name;
		public String duration;
	}
	
	/**
	 * preview is created with the object, so epgEvent can set its fields directly.
	 */
	class EPGEvent{
		public EPGEventPreview preview = new EPGEventPreview();
		public String brief;
		public String detail;
	}
	
	/**
	 * data is the string under the reply key that equals what, so a reply without that key gives
	 * ERROR_FORMAT.
	 */
	public ConnectionResult epgMiscInfo(String language, String what) {
		String request = requestPrefix("epg_misc_info") +
		", \"lang_code\": \"" + language + "\", \"which\": \"" + what + "\"}";
		if ( -1 == sendPostRequest("", request, true)) return new ConnectionResult(ERROR_NETWORK, null);

		int retval = this.parseResponse();
		if (SUCCESS != retval) return new ConnectionResult(retval, null);
		
		String data = new String(_response, 0, _resLength);
		try{
			JSONTokener tokener = new JSONTokener(data);
			JSONObject object = (JSONObject)tokener.nextValue();
			return new ConnectionResult(retval, object.getString(what));
		}catch(JSONException e){
			return new ConnectionResult(ERROR_FORMAT, null);
		}catch(Throwable e){
			return new ConnectionResult(retval, null);
		}		
	}
	
	public ConnectionResult epgServiceName(String language) {
		String request = requestPrefix("epg_service_name") +
		", \"lang_code\": \"" + language + "\"}";
		if ( -1 == sendPostRequest("", request, true)) return new ConnectionResult(ERROR_NETWORK, null);

		int retval = this.parseResponse();
		if (SUCCESS != retval) return new ConnectionResult(retval, null);
		
		String data = new String(_response, 0, _resLength);
		try{
			EPGService service = new EPGService();
			JSONTokener tokener = new JSONTokener(data);
			JSONObject object = (JSONObject)tokener.nextValue();
			service.name = object.getString("name");
			service.channel = object.getInt("channel");
			JSONObject dateJson = object.getJSONObject("date");
			// java.util.Date's (year, month, day) constructor counts years from 1900 and months
			// from 0. The server's year Y is therefore passed as Y - 1900, and its month 1 becomes
			// 0.
			service.date = new Date(dateJson.getInt("year") - 1900,
					dateJson.getInt("month") - 1,
					dateJson.getInt("day"));
			return new ConnectionResult(retval, service);
		}catch(JSONException e){
			return new ConnectionResult(ERROR_FORMAT, null);
		}catch(Throwable e){
			return new ConnectionResult(retval, null);
		}				
	}
	
	/**
	 * Unlike changeChannel, the numbers here are sent inside quotes. The reply must be a JSON
	 * array of objects with "name" and "duration". An empty array gives a zero-length result.
	 */
	public ConnectionResult epgSchedule(String language, int weekday, int start, int num) {
		String request = requestPrefix("epg_schedule") +
		", \"lang_code\": \"" + language + "\", \"weekday\": \"" + weekday + "\"" + 
		", \"start\": \"" + start + "\", \"num\": \"" + num + "\"}";
		if ( -1 == sendPostRequest("", request, true)) return new ConnectionResult(ERROR_NETWORK, null);

		int retval = this.parseResponse();
		if (SUCCESS != retval) return new ConnectionResult(retval, null);

		String data = new String(_response, 0, _resLength);
		try {
			JSONTokener tokener = new JSONTokener(data);
			JSONArray array = (JSONArray)tokener.nextValue();
			int len = array.length();
			EPGEventPreview[] previewEvents = new EPGEventPreview[len];
			for (int i = 0; i < len; i++) {
				JSONObject object = array.getJSONObject(i);
				previewEvents[i] = new EPGEventPreview();
				previewEvents[i].name = object.getString("name");
				previewEvents[i].duration = object.getString("duration");
			}
			return new ConnectionResult(retval, previewEvents);
		}catch(JSONException e){
			Log.v(TAG, "JSONException: " + e.toString());
			return new ConnectionResult(ERROR_FORMAT, null);
		}catch(Throwable e){
			return new ConnectionResult(retval, null);
		}		
	}

	/**
	 * Reads one event's name, duration, brief and detail. If any of these keys is missing, the
	 * result is ERROR_FORMAT.
	 */
	public ConnectionResult epgEvent(String language, int weekday, int index) {
		String request = requestPrefix("epg_event") +
		", \"lang_code\": \"" + language + "\", \"weekday\": \"" + weekday + "\"" + 
		", \"index\": \"" + index + "\"}";
		if ( -1 == sendPostRequest("", request, true)) return new ConnectionResult(ERROR_NETWORK, null);

		int retval = this.parseResponse();
		if (SUCCESS != retval) return new ConnectionResult(retval, null);
		
		String data = new String(_response, 0, _resLength);
		try{
			JSONTokener tokener = new JSONTokener(data);
			JSONObject object = (JSONObject)tokener.nextValue();
			EPGEvent event = new EPGEvent();
			event.preview.name = object.getString("name");
			event.preview.duration = object.getString("duration");
			event.brief = object.getString("brief");
			event.detail = object.getString("detail");
			
			return new ConnectionResult(retval, event);
		}catch(JSONException e){
			return new ConnectionResult(ERROR_FORMAT, null);
		}catch(Throwable e){
			return new ConnectionResult(retval, null);
		}
	}
	
	public int testConnection() {
		// The body holds only the request name and device id, for example {"request": "test",
		// "device_id": "<id>"}.
		String request = requestPrefix("test") + "}";
		if ( -1 == sendPostRequest("", request, true)) return ERROR_NETWORK;
		
		return parseResponse();
	}
	
	/**
	 * cmd is placed between quotes exactly as given.
	 */
	public int simpleCommand(String cmd) {
		String request = requestPrefix("simple_command") +
			", \"cmd\": \"" + cmd + "\"}";
		Log.d(TAG, "devuser --> request = " + request);
		if ( -1 == sendPostRequest("", request, true)) return ERROR_NETWORK;
		
		return parseResponse();
	}
	
	public int keyCommand(int key) {
		Log.d(TAG, "keyCommand "+key);
		String request = requestPrefix("key_command") +
			", \"key\": " + key + "}";
		Log.d(TAG, "devuser --> request = " + request);
		if ( -1 == sendPostRequest("", request, true)) return ERROR_NETWORK;
		
		return parseResponse();
	}
	
	/**
	 * Leaves the JSON object open, so every caller must append its own fields and the closing "}".
	 * If _deviceId was never set, the text null appears inside the quotes.
	 */
	String requestPrefix(String requestName) {
		return "{\"request\": \"" + requestName + "\", \"device_id\": \"" + _deviceId + "\"";
	}

	/**
	 * Reads the last reply in _response. A "result" of true gives SUCCESS. A false result looks up
	 * "reason" in the table. A reply that is not JSON, or that lacks either key, gives
	 * ERROR_FORMAT.
	 */
	synchronized int parseResponse() {
		int errorCode;
		
		String data = new String(_response, 0, _resLength);
		
		// Confirm whether a connection error has occurred by parsing the content of _response
		try{
			JSONTokener tokener = new JSONTokener(data);
			JSONObject object = (JSONObject)tokener.nextValue();
			if (object.getBoolean("result")) errorCode = SUCCESS;
			else {
				String reason = object.getString("reason");
				Object value = _errorCodeLookupTable.get(reason);
				errorCode = value != null ? (Integer)value : ERROR_UNDEFINED;
			}
			return errorCode;
		}catch(JSONException e){
			return ERROR_FORMAT;
		}catch(Throwable e){
			return SUCCESS;
		}
	}
	
	/**
	 * Left open between requests and reused until a failure or a retarget closes it. null means no
	 * socket is open.
	 */
	Socket			_sock = null;
	int				_resLength;	// the real length of data in the field _response
	/**
	 * 65536 bytes, the most a POST reply body can fill.
	 */
	final static int RESPONSE_BUFFER_SIZE = 64 * 1024;
	/**
	 * Responses longer than 64 KiB are cut to this size by the callers of recvData. recvStream
	 * forwards a longer body whole, one buffer at a time.
	 */
	byte[] _response = new byte[RESPONSE_BUFFER_SIZE];	// should be big enough to cover all responses
	final static String requestSuffix = "}";	

	/**
	 * _sock is set to null in finally even when close throws, so the next request always opens a
	 * new socket.
	 */
	private void closeSocket() {
		Log.v(TAG, "\n\n\nCLOSE CLOSE CLOSE CLOSE CLOSE CLOSE CLOSE CLOSE CLOSE CLOSE CLOSE CLOSE\n\n\n");
		if (_sock != null) {
			try {
				_sock.close();
			} catch (IOException e) {
				Log.v(TAG, "close socket fail: " + e.toString());
			} finally { _sock = null; }
		}
	}
	
	/**
	 * Connect and each read wait at most 5000 ms. TCP_NODELAY sends small requests immediately. An
	 * I/O failure returns -1 with _sock null; any other failure, such as a port that is no number,
	 * also returns -1.
	 */
	private int openSocket() {
		Log.v(TAG, "\n\n\nOOOOOOOOOOOOOOOOOOOOOPPPPPPPPPPPPPPPPPPPPPPPPPPPPEN sock!!!!!!!!!!!!!!!\n\n\n");
		// Drops any previous socket first, so the instance holds at most one.
		closeSocket();
		_sock = new Socket();
		try {
			try {
				// A non-numeric _port throws here, and the outer catch turns that into -1.
				SocketAddress sa = new InetSocketAddress(_host, Integer.parseInt(_port));
				_sock.connect(sa, 5000);
				_sock.setSoTimeout(5000);
				_sock.setTcpNoDelay(true);
				return 0;
			} catch (IOException e) {
				Log.v(TAG, "close socket fail: " + e.toString());
				if (_sock.isConnected()) 
					_sock.close();
				_sock = null;
				return -1;
			}
		} catch (Throwable e) {
	    	return -1;
		}
	}
	
	/**
	 * Each call wraps the socket stream in a new buffer and flushes it, so the whole request is on
	 * the wire before the reply is read. A false return lets the caller reconnect and retry.
	 */
	private boolean sendData(byte[] data, int length) {
		try {
			BufferedOutputStream bufferedOut = new BufferedOutputStream(_sock.getOutputStream());
			bufferedOut.write(data, 0, length);
			bufferedOut.flush();
			return true;
		} catch (IOException e) {
			Log.v(TAG, "sendDataImpl: " + e.toString());
			return false;
		} catch (Throwable e) {
			return true;
		}		
	}
	
	/**
	 * Fills _response from offset 0 and loops because one read may return fewer bytes than asked.
	 * Returns true only when exactly length bytes arrived. For example, if length is 100 and the
	 * stream ends after 60, _resLength is 60 and the result is false. A read timeout also ends the
	 * loop early.
	 */
	private boolean recvData(DataInputStream dataStream, int length) {
		_resLength = 0;
		try {
			while(_resLength < length) {
				int ret = dataStream.read(_response, _resLength, length - _resLength);
				if (-1 == ret) break;
				_resLength += ret;
			}
		} catch (IOException e) {
			Log.v(TAG, "recvData: " + e.toString());
		} finally {
			return _resLength == length;
		}
		
	}
	
	/**
	 * Reuses _response as a chunk buffer and writes each chunk to bs right away, so the body can
	 * be longer than the buffer. A 150000-byte body takes at least three reads: 65536, 65536 and
	 * 18928. Afterwards _resLength counts all bytes forwarded, not the bytes held in _response.
	 */
	private boolean recvStream(DataInputStream dataStream, BufferedOutputStream bs, int length) {
		_resLength = 0;
		
		try {
			while(_resLength < length) {
				int ret = dataStream.read(_response, 0, Math.min(_response.length, length - _resLength));
				if (-1 == ret) break;
				_resLength += ret;
				bs.write(_response, 0, ret);
			}
		} catch (IOException e) {
			Log.v(TAG, "recvStream: " + e.toString());
		} finally {
			return _resLength == length;
		}
	}
	
	/**
	 * Reads header lines up to the blank line. The status line has no "Content-Length" part, so it
	 * is skipped. The value is taken after dropping one character past the colon: "Content-Length:
	 * 42" gives " 42", then "42", then 42. The name must match exactly in case. Returns -1 if the
	 * header is absent.
	 */
	private int getContentLength(DataInputStream dataStream) {
		int contentLength = -1;

		try {
			// read the response header up to the empty line
			String line;
			while ((line = dataStream.readLine()) != null && line.length() != 0) {
				String[] parts = line.split(":");
				if (0 == parts[0].compareTo("Content-Length"))
					contentLength = Integer.parseInt(parts[1].substring(1));
			}
		} catch (IOException e) {
			Log.v(TAG, "getContentLength: " + e.toString());
		} finally {
			return contentLength;
		}
	}
	
	private boolean sendPostRequestImpl(String request, String content, boolean needResponse) {
		// Content-Length counts the body in bytes in the default charset, not in chars, so a
		// multibyte character adds more than one.
		String data = "POST /" +
					request +
					" HTTP/1.1\r\n" +
					"User-Agent: ALiPlay 2.0 @ Android\r\n" +
					"Host: " + _host + ":" + _port + "\r\n" +
					"Content-Length: " + content.getBytes().length + "\r\n\r\n" + content;
		byte[] bytes = data.getBytes();

		Log.v(TAG, "data" + data);
		// send POST request
		if (content == null || content.length() == 0 || 
		    sendData(bytes, bytes.length)) {
			// A false return from this branch means a missing Content-Length or a short body.
			// Either way, sendPostRequest reconnects and retries.
			if (needResponse) {
				DataInputStream dataStream;
				
				try {
					// A new reader is built over the socket for each reply.
					dataStream = new DataInputStream(new BufferedInputStream(_sock.getInputStream()));
				} catch (IOException e) {
					Log.v(TAG, "sendPostRequest<1>: " + e.toString());
					return false;
				}
				
				// calc length of content
				int contentLength = getContentLength(dataStream);
				if (-1 == contentLength) {
					Log.v(TAG, "Http response without field: Content-Length");
					return false;
				}
				
				// cache length of response is no more than RESPONSE_BUFFER_SIZE
				if (contentLength >= RESPONSE_BUFFER_SIZE) 
					contentLength = RESPONSE_BUFFER_SIZE;
				
				Log.v(TAG, "-->>contentLength: " + contentLength);
				
				// received content
				if (!recvData(dataStream, contentLength)) return false;
				
				// received whole content successfully
				return true;
			}
		}else {
			Log.v(TAG, "Send data fail.[post]");
    		return false;
    	}
		
		return true;
	}
	
	/**
	 * Opens the socket if none is connected. If the first attempt fails, it reopens once and tries
	 * again, and a second failure returns -1. A failure after the body was sent can therefore send
	 * the same command twice. Returns 0 on success.
	 */
	private synchronized int sendPostRequest(String request, String content, boolean needResponse) {
		boolean resetSocket = true;
		
		if (_sock == null || !_sock.isConnected())
			if (-1 == openSocket()) return -1;

		while (!sendPostRequestImpl(request, content, needResponse)) {
			if (resetSocket) {
				if (-1 == openSocket()) return -1;
				else {
					resetSocket = false;
					continue;
				}
			} else return -1;
		}
		return 0;
	}

	/**
	 * There is no request body. The reply body goes to bs through recvStream, so it is not cut to
	 * RESPONSE_BUFFER_SIZE.
	 */
	private boolean sendGetRequestImpl(String request, BufferedOutputStream bs) {
		String data = "GET /" +
					request +
					" HTTP/1.1\r\n" +
					"User-Agent: ALiPlay 2.0 @ Android\r\n" +
					"Host: " + _host + ":" + _port + "\r\n\r\n";
		
		// send GET request
		if (sendData(data.getBytes(), data.length())) {
			DataInputStream dataStream;
			
			try {
				dataStream = new DataInputStream(new BufferedInputStream(_sock.getInputStream()));
			} catch (IOException e) {
				Log.v(TAG, "sendGetRequestImpl<1>: " + e.toString());
				return false;
			}
			
			// calc length of content
			int contentLength = getContentLength(dataStream);
			if (-1 == contentLength) {
				Log.v(TAG, "Http response without field: Content-Length");
				return false;
			}
			
			// send received content to output stream
			if (!recvStream(dataStream, bs, contentLength))
				return false;
			
			// received whole content successfully
			return true;
		}else {
			Log.v(TAG, "Send data fail.[get]");
    		return false;
    	}
	}	
	
	/**
	 * Uses the same one-reconnect retry as sendPostRequest, and returns 0 or -1.
	 */
	synchronized int sendGetRequest(String request, BufferedOutputStream bs) {
		boolean resetSocket = true;

		if (_sock == null || !_sock.isConnected())
			if (-1 == openSocket()) return -1;

		while (!sendGetRequestImpl(request, bs)) {
			if (resetSocket) {
				if (-1 == openSocket()) return -1;
				else {
					resetSocket = false;
					continue;
				}
			} else return -1;			
		}
		return 0;
	}
}

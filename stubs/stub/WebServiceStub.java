/*
 * Stand-in for the platform's web service, which can't be had here: plain HTTP on this machine
 * (the JDK's com.sun.net.httpserver), started in-process on a free port by the tests and the
 * example. It answers from the announces of announces.json, worked out from each request:
 * - get_announces: the announces that match the universe parameter of the settings and every
 *   criterion parameter (id, agency, master, defisc, avant_premiere), sorted by the order asked
 *   (order, order_dir), paged by offset and count, with the total;
 * - get_announce: the matching announce, or none;
 * - get_defiscs: for each defisc, the count of the matching announces;
 * - energy and form: small HTML pages built from their parameters;
 * - any other path: the file of that name in the files folder, for FileDownloader.
 * An end point it doesn't know, or a file that isn't there, gives 404.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WebServiceStub
{
	/** Request parameters that filter announces, and the announce field each one matches. */
	private static final Map<String, String> _FIELD_BY_FILTER = Map.of(
		"universe", "universe", "id", "identifier", "agency", "agencyIdentifier",
		"master", "master", "defisc", "defisc", "avant_premiere", "avant_premiere");

	private final List<JSONObject> _announces = new ArrayList<>();
	private final File _filesDir;
	private final HttpServer _server;

	/**
	 * Starts serving on a free port of the loopback address; other paths are files of filesDir.
	 */
	public WebServiceStub(File filesDir) throws IOException, JSONException
	{
		try (InputStream data = WebServiceStub.class.getResourceAsStream("announces.json"))
		{
			JSONArray announcesJSON = new JSONArray(new String(data.readAllBytes(), StandardCharsets.UTF_8));
			for (int i = 0; i != announcesJSON.length(); ++i)
				_announces.add(announcesJSON.getJSONObject(i));
		}
		_filesDir = filesDir;
		_server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		_server.createContext("/", this::_handle);
		_server.start();
	}

	/** The URL under which every end point lies, ending with "/". */
	public String getBaseURL()
	{
		return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + _server.getAddress().getPort() + "/";
	}

	public void stop()
	{
		_server.stop(0);
	}

	private void _handle(HttpExchange exchange) throws IOException
	{
		try
		{
			String path = exchange.getRequestURI().getPath().substring(1);
			Map<String, String> parameters = _parseQuery(exchange.getRequestURI().getRawQuery());
			switch (path)
			{
				case "get_announces": _send(exchange, 200, "application/json", _getAnnounces(parameters).toString()); break;
				case "get_announce": _send(exchange, 200, "application/json", _getAnnounce(parameters).toString()); break;
				case "get_defiscs": _send(exchange, 200, "application/json", _getDefiscs(parameters).toString()); break;
				case "energy": _send(exchange, 200, "text/html", _energyPage(parameters)); break;
				case "form": _send(exchange, 200, "text/html", _formPage(parameters, exchange.getRequestURI().getRawQuery())); break;
				default: _sendFile(exchange, new File(_filesDir, path));
			}
		}
		catch (JSONException e)
		{
			_send(exchange, 500, "text/plain", e.toString());
		}
	}

	private JSONObject _getAnnounces(Map<String, String> parameters) throws JSONException
	{
		List<JSONObject> matching = _matching(parameters);
		String order = parameters.get("order");
		if (order != null)
		{
			Comparator<JSONObject> comparator = Comparator.comparingDouble(announce -> announce.optDouble(order));
			matching.sort("desc".equals(parameters.get("order_dir")) ? comparator.reversed() : comparator);
		}
		int offset = Math.min(Integer.parseInt(parameters.getOrDefault("offset", "0")), matching.size());
		int end = Math.min(offset + Integer.parseInt(parameters.getOrDefault("count", "20")), matching.size());
		return _response(parameters, matching.subList(offset, end)).put("total", matching.size());
	}

	private JSONObject _getAnnounce(Map<String, String> parameters) throws JSONException
	{
		List<JSONObject> matching = _matching(parameters);
		return _response(parameters, matching.subList(0, Math.min(1, matching.size())));
	}

	private JSONObject _getDefiscs(Map<String, String> parameters) throws JSONException
	{
		Map<String, JSONObject> defiscByIdentifier = new LinkedHashMap<>();
		for (JSONObject announce : _matching(parameters))
		{
			String identifier = announce.optString("defisc", null);
			if (identifier == null)
				continue;
			JSONObject defisc = defiscByIdentifier.computeIfAbsent(identifier, key -> new JSONObject());
			defisc.put("defisc", identifier).put("defisc_title", announce.optString("defisc_title"));
			defisc.put("count", defisc.optInt("count") + 1);
		}
		return _response(parameters, new ArrayList<>(defiscByIdentifier.values()));
	}

	private static String _energyPage(Map<String, String> parameters)
	{
		return String.format("<html><body><h1>Energy rating</h1><p>Property type: %s</p><p>DPE: %s</p><p>GHE: %s</p></body></html>",
			parameters.get("property_type"), parameters.get("dpe_level"), parameters.get("ghe_level"));
	}

	private static String _formPage(Map<String, String> parameters, String rawQuery)
	{
		return String.format("<html><body style=\"background:%s\"><h1 style=\"color:%s\">Form %s</h1>"
			+ "<form method=\"post\" action=\"generate_form.php?%s\"><input type=\"submit\" value=\"Generate\"/></form></body></html>",
			parameters.get("t_p"), parameters.get("t_t"), parameters.get("form"), rawQuery);
	}

	/** The announces whose fields match every filter parameter of the request, in data order. */
	private List<JSONObject> _matching(Map<String, String> parameters)
	{
		List<JSONObject> matching = new ArrayList<>();
		for (JSONObject announce : _announces)
		{
			boolean matches = true;
			for (Map.Entry<String, String> filter : _FIELD_BY_FILTER.entrySet())
			{
				String value = parameters.get(filter.getKey());
				if (value != null && !value.equals(String.valueOf(announce.opt(filter.getValue()))))
					matches = false;
			}
			if (matches)
				matching.add(announce);
		}
		return matching;
	}

	private static JSONObject _response(Map<String, String> parameters, List<JSONObject> items) throws JSONException
	{
		return new JSONObject().put("search", new JSONObject(parameters)).put("items", new JSONArray(items));
	}

	private static Map<String, String> _parseQuery(String rawQuery)
	{
		Map<String, String> parameters = new LinkedHashMap<>();
		if (rawQuery != null)
		{
			for (String pair : rawQuery.split("&"))
			{
				int equals = pair.indexOf('=');
				if (equals > 0)
					parameters.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
			}
		}
		return parameters;
	}

	private static void _sendFile(HttpExchange exchange, File file) throws IOException
	{
		if (!file.isFile())
		{
			_send(exchange, 404, "text/plain", "Not found: " + file.getName());
			return;
		}
		String type = URLConnection.guessContentTypeFromName(file.getName());
		exchange.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
		_sendBytes(exchange, 200, Files.readAllBytes(file.toPath()));
	}

	private static void _send(HttpExchange exchange, int status, String type, String body) throws IOException
	{
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		_sendBytes(exchange, status, body.getBytes(StandardCharsets.UTF_8));
	}

	private static void _sendBytes(HttpExchange exchange, int status, byte[] body) throws IOException
	{
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(body);
		}
	}
}

package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the PFG ad server (an ad service, not rebuilt here): a plain HTTP server on
 * 127.0.0.1 that answers the paths CommService calls. The ads come from a JSON file that maps an
 * ad type to its list of ads ({"adcode", "adname_kr", "turl"}; each ad's fields are passed on as
 * given). An ad type the file lacks gets a non-success res. Each ad's image is a solid PNG of its
 * own colour, served at /img/ADCODE.png. Log paths keep and print the body and answer res 1.
 */
public final class PfgAdServer {
	private static final String[] ICONS = {"normal", "close", "bg", "left_hide", "right_hide"};

	private final JSONObject ads;
	private final HttpServer server;
	private final List<String> received = Collections.synchronizedList(new ArrayList<String>());
	private int syncKeys = 0;

	public PfgAdServer(String adsJson) throws IOException, JSONException {
		ads = new JSONObject(adsJson);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Base address of the server, for CommService's pfg.server.url. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** Each request received so far, as "path body". */
	public List<String> received() {
		synchronized (received) {
			return new ArrayList<String>(received);
		}
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] answer;
		String type = "application/json; charset=UTF-8";
		try {
			if (path.startsWith("/img/")) {
				answer = image(path.substring(5, path.length() - 4));
				type = "image/png";
			} else {
				String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				received.add(path + " " + body);
				System.out.println("ad server received " + path + " " + body);
				answer = answer(path, body).toString().getBytes(StandardCharsets.UTF_8);
			}
		} catch (JSONException e) {
			answer = ("{\"res\":1000}").getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, answer.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(answer);
		}
	}

	private JSONObject answer(String path, String body) throws JSONException {
		String adType = new JSONObject(body).optString("adtype");
		boolean request = path.equals("/adseh") || path.equals("/adseh_fl") || path.equals("/adseh_floatingad_sb");
		if (!request) {
			return new JSONObject().put("res", 1);
		}
		if (!ads.has(adType)) {
			// RESCODE_INVALID_AD_TYPE
			return new JSONObject().put("res", 1022);
		}
		String syncKey = nextSyncKey();
		JSONArray list = ads.getJSONArray(adType);
		JSONArray data = new JSONArray();
		for (int i = 0; i < list.length(); i++) {
			JSONObject ad = new JSONObject(list.getJSONObject(i).toString());
			ad.put("surl", url() + "/img/" + ad.optString("adcode") + ".png");
			ad.put("synckey", syncKey);
			data.put(ad);
		}
		JSONObject answer = new JSONObject().put("res", 1);
		if (path.equals("/adseh")) {
			return answer.put("data", data.length() > 0 ? data.getJSONObject(0) : new JSONObject());
		}
		answer.put("synckey", syncKey).put("data", data);
		if (path.equals("/adseh_fl")) {
			JSONObject icon = new JSONObject();
			for (String name : ICONS) {
				icon.put(name, url() + "/img/icon_" + name + ".png");
			}
			answer.put("icon", icon);
		}
		return answer;
	}

	private synchronized String nextSyncKey() {
		return "SK" + (++syncKeys);
	}

	/** A 16 x 16 PNG in a colour of the name's own. */
	private static byte[] image(String name) throws IOException {
		BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		g.setColor(new Color(colorOf(name)));
		g.fillRect(0, 0, 16, 16);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	/** The RGB colour of an ad's or icon's image. */
	public static int colorOf(String name) {
		return name.hashCode() & 0xFFFFFF;
	}
}

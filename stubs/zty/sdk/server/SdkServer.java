/*
 * Stand-in for the SDK's server (sign-in, invitation codes, SMS codes, billing, role reports);
 * that server is not rebuilt. It listens on 127.0.0.1 in the same JVM and computes its answers
 * from the requests: POST /{action} with a JSON object, answered with a JSON object whose code is
 * 0 when ok. Billing answers unpaid unless a test sets paid.
 */
package zty.sdk.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkServer implements HttpHandler {
	/** The last request of each action. */
	public final Map<String, JSONObject> last = new ConcurrentHashMap<String, JSONObject>();
	/** The SMS code sent to each phone, as the player reads it. */
	public final Map<String, String> sms = new ConcurrentHashMap<String, String>();
	public volatile String isLogo = "0";
	public volatile String showOtherRegist = "1";
	public volatile boolean paid = false;

	private final HttpServer server;
	/** Invitation codes; with none, no account needs one. */
	private final Set<String> codes;
	private final Map<String, JSONObject> accounts = new HashMap<String, JSONObject>();
	private final SecureRandom random = new SecureRandom();
	private int nextId = 10001;

	public SdkServer(int port, String... codes) throws IOException {
		this.codes = new HashSet<String>(Arrays.asList(codes));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String text;
		try {
			String action = exchange.getRequestURI().getPath().substring(1);
			JSONObject req = new JSONObject(new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next());
			last.put(action, req);
			JSONObject answer = new JSONObject().put("code", 0).put("msg", "成功");
			answer(action, req, answer);
			text = answer.toString();
		} catch (JSONException e) {
			text = "{\"code\":1,\"msg\":\"请求格式错误\"}";
		}
		byte[] body = text.getBytes("UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	private void answer(String action, JSONObject req, JSONObject answer) throws JSONException {
		if (action.equals("init")) {
			answer.put("is_logo", isLogo).put("is_show_other_regist", showOtherRegist);
		} else if (action.equals("sms")) {
			sms.put(req.getString("phone"), digits());
		} else if (action.equals("invitation")) {
			JSONObject account = accounts.get(req.optString("usn"));
			if (account == null || !codes.contains(req.optString("code"))) {
				answer.put("code", 1).put("msg", "邀请码无效");
			} else {
				account.put("invited", true);
			}
		} else if (action.equals("pay")) {
			answer.put("status", paid ? "paid" : "unpaid").put("msg", paid ? "支付成功" : "订单未支付");
		} else if (action.equals("login")) {
			login(req, answer);
		}
	}

	private void login(JSONObject req, JSONObject answer) throws JSONException {
		int type = req.getInt("type");
		String usn = type == 0 ? "u" + nextId : req.optString("usn");
		String psd = req.optString("psd");
		JSONObject account = accounts.get(usn);
		if (type == 1 && (account == null || !account.getString("psd").equals(psd))) {
			answer.put("code", 1).put("msg", "账号或密码错误");
			return;
		}
		if (type == 2 && account != null) {
			answer.put("code", 1).put("msg", "账号已存在");
			return;
		}
		if (type == 3 && !psd.equals(sms.get(usn))) {
			answer.put("code", 1).put("msg", "验证码错误");
			return;
		}
		if (account == null) {
			account = new JSONObject().put("user_id", nextId++).put("psd", type == 2 ? psd : digits());
			accounts.put(usn, account);
		}
		answer.put("login_name", usn).put("psd", account.getString("psd"));
		if (!codes.isEmpty() && !account.optBoolean("invited")) {
			answer.put("code", 2).put("msg", "请输入邀请码");
			return;
		}
		answer.put("user_id", account.getInt("user_id")).put("token", UUID.randomUUID().toString())
				.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
	}

	/** Six random digits, as an SMS code or a generated password. */
	private String digits() {
		return String.format("%06d", random.nextInt(1000000));
	}
}

/*
 * STAND-IN for the payment gate (the real gate cannot be had). It answers the CashDesk MIDlet's
 * requests on 127.0.0.1; the program reaches it through -Dhttp.proxyHost=127.0.0.1
 * -Dhttp.proxyPort=PORT, so requests arrive with the absolute URL as their path and are routed by
 * the path's ending:
 *   .../JavaManager.php  the XML requests RequestBuilder builds (sign checked, answers computed
 *                        from the in-memory state seeded from seed.properties)
 *   .../version.txt      the current program version (a setting)
 *   /register?terminal=..&login=..&key=..   sets a manager's client key, as a support desk would
 *
 * Run:  java stubs/gate/GateStub.java [--port=0] [--seed=stubs/gate/seed.properties]
 *                                     [--delay=300] [--version=3.2.2]
 * (or the system properties gate.port, gate.seed, gate.delay, gate.version).
 * The first line on stdout is "gate listening on PORT".
 */
package gate;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class GateStub {
	static final BigDecimal REWARD_RATE = new BigDecimal("0.01");
	static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss");
	static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("yyyy-MM");

	static class Manager {
		String terminalNum, login, password, clientKey, idAgent, agentName, currencyUsd;
		BigDecimal balance, overdraft, reserve;
		final Map<String, Agent> agents = new TreeMap<>();
	}

	static class Agent {
		String id, name;
		BigDecimal balance, overdraft, reserve;
	}

	static class Operation {
		Manager manager;
		Agent agent;
		boolean credit;
		BigDecimal sum;
		LocalDateTime time;
	}

	static class OverdraftChange {
		Manager manager;
		Agent agent;
		LocalDateTime time;
		String value, comment;
	}

	static class Terminal {
		String number, name, type, login, password, lastname, firstName;
	}

	private final List<Manager> managers = new ArrayList<>();
	private final List<Operation> operations = new ArrayList<>();
	private final List<OverdraftChange> overdraftChanges = new ArrayList<>();
	private final List<Terminal> terminals = new ArrayList<>();
	private final Set<String> trnIds = new HashSet<>();
	private int nextTerminal = 700001;
	private final long delay;
	private final String version;
	private HttpServer server;

	public GateStub(Path seed, long delay, String version) throws IOException {
		this.delay = delay;
		this.version = version;
		Properties p = new Properties();
		try (Reader in = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
			p.load(in);
		}
		Map<String, Manager> byKey = new HashMap<>();
		for (String key : p.stringPropertyNames()) {
			if (key.startsWith("manager.")) {
				String[] f = fields(p.getProperty(key), 10);
				Manager m = new Manager();
				m.terminalNum = f[0];
				m.login = f[1];
				m.password = f[2];
				m.clientKey = f[3];
				m.idAgent = f[4];
				m.agentName = f[5];
				m.balance = new BigDecimal(f[6]);
				m.overdraft = new BigDecimal(f[7]);
				m.reserve = new BigDecimal(f[8]);
				m.currencyUsd = f[9];
				managers.add(m);
				byKey.put(key.substring(8), m);
			}
		}
		for (String key : p.stringPropertyNames()) {
			if (key.startsWith("agent.")) {
				String[] f = fields(p.getProperty(key), 5);
				Agent a = new Agent();
				a.id = key.substring(6);
				a.name = f[1];
				a.balance = new BigDecimal(f[2]);
				a.overdraft = new BigDecimal(f[3]);
				a.reserve = new BigDecimal(f[4]);
				byKey.get(f[0]).agents.put(a.id, a);
			}
		}
	}

	private static String[] fields(String value, int count) {
		String[] f = value.split("\\|", -1);
		if (f.length != count) {
			throw new IllegalArgumentException("seed: " + count + " fields expected in " + value);
		}
		for (int i = 0; i < f.length; i++) {
			f[i] = f[i].trim();
		}
		return f;
	}

	public int start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", this::handle);
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			byte[] body;
			try (InputStream in = ex.getRequestBody()) {
				body = in.readAllBytes();
			}
			if (path.endsWith("/JavaManager.php")) {
				String answer = answer(new String(body, StandardCharsets.UTF_8));
				pause();
				reply(ex, 200, "text/xml; charset=utf-8", answer);
			} else if (path.endsWith("/version.txt")) {
				pause();
				reply(ex, 200, "text/plain; charset=utf-8", version);
			} else if (path.endsWith("/register")) {
				Map<String, String> q = query(ex.getRequestURI().getRawQuery());
				boolean done = register(q.get("terminal"), q.get("login"), q.get("key"));
				reply(ex, done ? 200 : 404, "text/plain; charset=utf-8", done ? "ok" : "no such manager");
			} else {
				reply(ex, 404, "text/plain; charset=utf-8", "not found");
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply(ex, 500, "text/plain; charset=utf-8", String.valueOf(e));
		}
	}

	private void pause() {
		try {
			Thread.sleep(delay);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private static void reply(HttpExchange ex, int status, String type, String text) throws IOException {
		byte[] out = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return q;
	}

	public synchronized boolean register(String terminalNum, String login, String key) {
		Manager m = manager(terminalNum, login);
		if (m == null || key == null) {
			return false;
		}
		m.clientKey = key;
		return true;
	}

	private Manager manager(String terminalNum, String login) {
		for (Manager m : managers) {
			if (m.terminalNum.equals(terminalNum) && m.login.equals(login)) {
				return m;
			}
		}
		return null;
	}

	// ---- the sign, as RequestBuilder.createSign computes it ----

	static String sign(String str) {
		int n = 0;
		int xor = 0;
		StringBuilder kluch = new StringBuilder();
		StringBuilder s = new StringBuilder(str);
		while (s.length() % 4 != 0) {
			s.append(' ');
		}
		for (int i = 0; i < s.length(); i++) {
			kluch.append(Integer.toHexString(s.charAt(i)));
			if (++n == 4) {
				xor ^= (int) Long.parseLong(kluch.substring(Math.max(0, kluch.length() - 8)), 16);
				n = 0;
				kluch.setLength(0);
			}
		}
		return Integer.toHexString(~xor);
	}

	/** The password enters the sign as the app stores it: the lower-case MD5 hex of its UTF-8 bytes. */
	static String md5Hex(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	// ---- request reading (parsed as XML, as the gate does: a malformed request is refused) ----

	static Document parse(String xml) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
		} catch (ParserConfigurationException | SAXException | IOException e) {
			return null;
		}
	}

	static String text(Document xml, String tag) {
		NodeList found = xml.getElementsByTagName(tag);
		return found.getLength() == 0 ? null : found.item(0).getTextContent();
	}

	static String attr(Document xml, String tag, String name) {
		NodeList found = xml.getElementsByTagName(tag);
		Element e = found.getLength() == 0 ? null : (Element) found.item(0);
		return e == null || !e.hasAttribute(name) ? null : e.getAttribute(name);
	}

	// ---- answers ----

	static class Answer {
		final StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<response>\n");

		Answer(String resultCode) {
			text("resultCode", resultCode);
		}

		Answer text(String tag, String value) {
			xml.append('<').append(tag).append('>').append(esc(value)).append("</").append(tag).append(">\n");
			return this;
		}

		Answer open(String tag, String... attrs) {
			xml.append('<').append(tag);
			for (int i = 0; i < attrs.length; i += 2) {
				xml.append(' ').append(attrs[i]).append("=\"").append(esc(attrs[i + 1])).append('"');
			}
			xml.append(">\n");
			return this;
		}

		Answer empty(String tag, String... attrs) {
			open(tag, attrs);
			xml.setLength(xml.length() - 2);
			xml.append("/>\n");
			return this;
		}

		Answer close(String tag) {
			xml.append("</").append(tag).append(">\n");
			return this;
		}

		public String toString() {
			return xml + "</response>\n";
		}
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	// A zero amount is written "0", as the program's rows test for it.
	static String money(BigDecimal v) {
		return v.signum() == 0 ? "0" : v.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	synchronized String answer(String body) {
		Document xml = parse(body);
		String requestNum = xml == null ? null : text(xml, "requestNum");
		if (requestNum == null) {
			return new Answer("300").toString();
		}
		switch (requestNum) {
			case "MANAGER_AUTH": case "MANAGER_GET_LIST_AGENTS": case "MANAGER_FIN_OPER":
			case "MANAGER_GET_BALANCE": case "MANAGER_SEARCH_PAY_AGENTS": case "MANAGER_HISTORY_CASH":
			case "MANAGER_MONTH_REPORT_CASH": case "MANAGER_HISTORY_BANK": case "MANAGER_REWARD":
			case "MANAGER_QCT": case "MANAGER_OVERDRAFT_SET": case "MANAGER_OVERDRAFT_HISTORY":
				break;
			default:
				return new Answer("300").toString();
		}
		Manager m = manager(text(xml, "terminalNum"), text(xml, "login"));
		String signed = m == null ? null : m.terminalNum + m.login + md5Hex(m.password) + m.clientKey + "JAVA";
		if (signed != null && requestNum.equals("MANAGER_FIN_OPER")) {
			signed += attr(xml, "agent", "trn_id") + attr(xml, "agent", "id") + attr(xml, "agent", "sum");
		}
		String expected = signed == null ? null : sign(signed);
		if (expected == null || !expected.equals(text(xml, "sign"))) {
			return new Answer("150").toString();
		}
		try {
			switch (requestNum) {
				case "MANAGER_AUTH":
					return new Answer("0").text("id_agent", m.idAgent).text("agent_name", m.agentName)
							.text("balance", money(m.balance)).text("overdraft", money(m.overdraft))
							.text("currency_usd", m.currencyUsd).toString();
				case "MANAGER_GET_BALANCE":
					return new Answer("0").text("balance", money(m.balance)).text("overdraft", money(m.overdraft))
							.text("reserve", money(m.reserve)).toString();
				case "MANAGER_GET_LIST_AGENTS":
					return agentList(m);
				case "MANAGER_FIN_OPER":
					return finOper(m, attr(xml, "agent", "trn_id"), attr(xml, "agent", "id"),
							attr(xml, "agent", "sum"), attr(xml, "agent", "operation"));
				case "MANAGER_OVERDRAFT_SET":
					return overdraftSet(m, text(xml, "id_agent"), attr(xml, "id_agent", "overdraft"), text(xml, "comment"));
				case "MANAGER_OVERDRAFT_HISTORY":
					return overdraftHistory(m, text(xml, "id_agent"));
				case "MANAGER_SEARCH_PAY_AGENTS":
					return search(m, LocalDate.parse(attr(xml, "search", "date")), attr(xml, "search", "id_agent"));
				case "MANAGER_HISTORY_CASH":
					return history(m, LocalDate.parse(text(xml, "inDate")), text(xml, "id_agent"), false);
				case "MANAGER_HISTORY_BANK":
					return history(m, LocalDate.parse(text(xml, "inDate")), "0", true);
				case "MANAGER_MONTH_REPORT_CASH":
					return report(m, LocalDate.parse(text(xml, "fromDate")), LocalDate.parse(text(xml, "toDate")),
							text(xml, "id_agent"));
				case "MANAGER_REWARD":
					return reward(m);
				default:
					return qct(xml);
			}
		} catch (RuntimeException e) {
			// a value the gate cannot read (a date, a number, a missing element)
			return new Answer("300").toString();
		}
	}

	private String agentList(Manager m) {
		Answer a = new Answer("0").open("agents", "count", String.valueOf(m.agents.size()));
		for (Agent ag : m.agents.values()) {
			a.empty("agent", "id", ag.id, "name", ag.name, "balance", money(ag.balance),
					"overdraft", money(ag.overdraft), "reserve", money(ag.reserve));
		}
		return a.close("agents").toString();
	}

	/** What a payer may still spend, as the program shows it: balance - reserve - overdraft. */
	private static BigDecimal available(BigDecimal balance, BigDecimal reserve, BigDecimal overdraft) {
		return balance.subtract(reserve).subtract(overdraft);
	}

	private String finOper(Manager m, String trnId, String agentId, String sum, String operation) {
		if (trnIds.contains(trnId)) {
			return new Answer("10").toString();
		}
		Agent ag = m.agents.get(agentId);
		if (ag == null) {
			return new Answer("160").toString();
		}
		BigDecimal amount;
		try {
			amount = new BigDecimal(sum);
		} catch (NumberFormatException e) {
			return new Answer("241").toString();
		}
		if (amount.signum() <= 0) {
			return new Answer("241").toString();
		}
		boolean credit = "credit".equals(operation);
		if (!credit && !"debit".equals(operation)) {
			return new Answer("300").toString();
		}
		BigDecimal payer = credit ? available(m.balance, m.reserve, m.overdraft) : available(ag.balance, ag.reserve, ag.overdraft);
		if (payer.compareTo(amount) < 0) {
			return new Answer("220").toString();
		}
		trnIds.add(trnId);
		m.balance = credit ? m.balance.subtract(amount) : m.balance.add(amount);
		ag.balance = credit ? ag.balance.add(amount) : ag.balance.subtract(amount);
		Operation op = new Operation();
		op.manager = m;
		op.agent = ag;
		op.credit = credit;
		op.sum = amount;
		op.time = LocalDateTime.now();
		operations.add(op);
		return new Answer("0").toString();
	}

	private String overdraftSet(Manager m, String agentId, String value, String comment) {
		Agent ag = m.agents.get(agentId);
		if (ag == null) {
			return new Answer("160").toString();
		}
		ag.overdraft = new BigDecimal(value);
		OverdraftChange c = new OverdraftChange();
		c.manager = m;
		c.agent = ag;
		c.time = LocalDateTime.now();
		c.value = money(ag.overdraft);
		c.comment = comment == null ? "" : comment;
		overdraftChanges.add(c);
		return new Answer("0").toString();
	}

	private String overdraftHistory(Manager m, String agentId) {
		if (!"0".equals(agentId) && !m.agents.containsKey(agentId)) {
			return new Answer("160").toString();
		}
		Answer a = new Answer("0").open("history");
		for (OverdraftChange c : overdraftChanges) {
			if (c.manager == m && ("0".equals(agentId) || c.agent.id.equals(agentId))) {
				a.empty("info", "dt", c.time.format(STAMP), "overdraft", c.value, "comment", c.comment);
			}
		}
		return a.close("history").toString();
	}

	/** The operations of a manager (of one agent, or of all for "0") from a day to a day. */
	private List<Operation> operations(Manager m, String agentId, LocalDate from, LocalDate to) {
		List<Operation> list = new ArrayList<>();
		for (Operation op : operations) {
			LocalDate day = op.time.toLocalDate();
			if (op.manager == m && ("0".equals(agentId) || op.agent.id.equals(agentId))
					&& !day.isBefore(from) && !day.isAfter(to)) {
				list.add(op);
			}
		}
		return list;
	}

	/**
	 * The balance at the start of a day: the agents' (one agent or all for "0") or, for the bank
	 * side, the manager's own, less what the operations since then moved.
	 */
	private BigDecimal openingBalance(Manager m, String agentId, LocalDate day, boolean bank) {
		BigDecimal balance = BigDecimal.ZERO;
		if (bank) {
			balance = m.balance;
		} else {
			for (Agent ag : m.agents.values()) {
				if ("0".equals(agentId) || ag.id.equals(agentId)) {
					balance = balance.add(ag.balance);
				}
			}
		}
		for (Operation op : operations(m, agentId, day, LocalDate.MAX)) {
			// a credit moved money to the agent, away from the manager
			balance = (op.credit != bank) ? balance.subtract(op.sum) : balance.add(op.sum);
		}
		return balance;
	}

	private String search(Manager m, LocalDate day, String agentId) {
		if (!"0".equals(agentId) && !m.agents.containsKey(agentId)) {
			return new Answer("160").toString();
		}
		Answer a = new Answer("0");
		for (Operation op : operations(m, agentId, day, day)) {
			a.empty("search", "id", op.agent.id, "name", op.agent.name,
					"debit", money(op.credit ? BigDecimal.ZERO : op.sum),
					"credit", money(op.credit ? op.sum : BigDecimal.ZERO), "date", op.time.format(STAMP));
		}
		return a.toString();
	}

	/** The day's operations: for the agents a credit is income (prihod), for the bank side an expense (rashod). */
	private String history(Manager m, LocalDate day, String agentId, boolean bank) {
		if (!"0".equals(agentId) && !m.agents.containsKey(agentId)) {
			return new Answer("160").toString();
		}
		Answer a = new Answer("0").open("list", "opening_balance", money(openingBalance(m, agentId, day, bank)));
		for (Operation op : operations(m, agentId, day, day)) {
			boolean income = op.credit != bank;
			a.empty("cash", "sender", op.credit ? m.agentName : op.agent.name,
					"reciever", op.credit ? op.agent.name : m.agentName,
					"rashod", money(income ? BigDecimal.ZERO : op.sum), "prihod", money(income ? op.sum : BigDecimal.ZERO),
					"time", op.time.format(TIME));
		}
		return a.close("list").toString();
	}

	/** The operations from a day to a day summed per day. */
	private String report(Manager m, LocalDate from, LocalDate to, String agentId) {
		if (!"0".equals(agentId) && !m.agents.containsKey(agentId)) {
			return new Answer("160").toString();
		}
		Map<LocalDate, BigDecimal[]> days = new TreeMap<>();
		for (Operation op : operations(m, agentId, from, to)) {
			BigDecimal[] sums = days.computeIfAbsent(op.time.toLocalDate(), d -> new BigDecimal[] { BigDecimal.ZERO, BigDecimal.ZERO });
			int i = op.credit ? 1 : 0;
			sums[i] = sums[i].add(op.sum);
		}
		Answer a = new Answer("0").open("list", "opening_balance", money(openingBalance(m, agentId, from, false)));
		for (Map.Entry<LocalDate, BigDecimal[]> e : days.entrySet()) {
			a.empty("cash", "date", e.getKey().format(DAY), "rashod", money(e.getValue()[0]), "prihod", money(e.getValue()[1]));
		}
		return a.close("list").toString();
	}

	/** A fixed share of each month's turnover. */
	private String reward(Manager m) {
		Map<String, BigDecimal> months = new TreeMap<>();
		for (Operation op : operations(m, "0", LocalDate.MIN, LocalDate.MAX)) {
			months.merge(op.time.format(MONTH), op.sum.multiply(REWARD_RATE), BigDecimal::add);
		}
		Answer a = new Answer("0");
		for (Map.Entry<String, BigDecimal> e : months.entrySet()) {
			a.empty("rew", "time", e.getKey(), "sum", money(e.getValue()));
		}
		return a.toString();
	}

	private String qct(Document xml) {
		String login = text(xml, "terminal_login");
		for (Terminal t : terminals) {
			if (t.login.equals(login)) {
				return new Answer("155").toString();
			}
		}
		Terminal t = new Terminal();
		t.number = String.valueOf(nextTerminal++);
		t.name = text(xml, "terminal_name");
		t.type = text(xml, "terminal_type");
		t.login = login;
		t.password = text(xml, "terminal_password");
		t.lastname = text(xml, "lastname");
		t.firstName = text(xml, "name");
		terminals.add(t);
		return new Answer("0").text("terminal_number", t.number).text("terminal_name", t.name)
				.text("terminal_type", t.type).text("terminal_login", t.login)
				.text("terminal_password", t.password).toString();
	}

	// ---- command line ----

	public static void main(String[] args) throws IOException {
		Map<String, String> o = new HashMap<>();
		o.put("port", System.getProperty("gate.port", "0"));
		o.put("seed", System.getProperty("gate.seed", "stubs/gate/seed.properties"));
		o.put("delay", System.getProperty("gate.delay", "300"));
		o.put("version", System.getProperty("gate.version", "3.2.2"));
		for (String arg : args) {
			int eq = arg.indexOf('=');
			if (!arg.startsWith("--") || eq < 0 || !o.containsKey(arg.substring(2, eq))) {
				System.err.println("usage: java stubs/gate/GateStub.java [--port=0] [--seed=FILE] [--delay=MS] [--version=V]");
				System.exit(2);
			}
			o.put(arg.substring(2, eq), arg.substring(eq + 1));
		}
		GateStub gate = new GateStub(Path.of(o.get("seed")), Long.parseLong(o.get("delay")), o.get("version"));
		int port = gate.start(Integer.parseInt(o.get("port")));
		System.out.println("gate listening on " + port);
		System.out.flush();
	}
}

// Stand-in for the TSMC server. The real server commands SCSI and Fibre
// Channel devices; this one only answers the TSMC client, as
// ../shared/protocol.md describes, from simulated devices kept in memory:
// a tape drive, a tape library with two drives, and a Fibre Channel bridge
// with one drive behind it. Each command is a task that ends after a few
// MON polls and then has its effect on the simulated state.

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

// A plain socket serves HTTP here: the client sends Adr=bus%id%lun raw,
// which a strict URI parser (com.sun.net.httpserver's) turns away.
public class TsmcStandIn implements Runnable
{
	static final String SENSE_WORD = "|xx:xx:xx:xx|Se:ns:eK:ey|";
	static final String[] CUSTOM_TESTS = { "Test Unit Ready", "Inquiry", "Rewind", "Buffer Test",
		"Filemark Test", "Clear All Logs", "Write/Read/Verify", "Clear All Logs", "Rewind",
		"Write/Read/Verify", "Clear All Logs", "Rewind" };

	private ServerSocket m_socket;
	private Vector m_vDevices = new Vector();       // the devices of the list
	private Hashtable m_htByAddress = new Hashtable(); // every device by bus%id%lun
	private Hashtable m_htTasks = new Hashtable();
	private int m_nNextTask = 1;

	/** A simulated device. */
	static class Dev
	{
		int type, bus, id;
		String vendor, product, revision, refresh, wwAddress = "";
		String mediaCap, mediaType, mediaVendor;
		int[] counts = new int[4];
		Hashtable[] slots = { new Hashtable(), new Hashtable(), new Hashtable(), new Hashtable() };
		Vector children = new Vector();
		Vector firmware = new Vector();   // what FWA (the database) lists
		Vector listed = new Vector();     // every file FWA or FWM has listed
		String settings = "AutoIncr=1\tOffset=0\tBufferID=0\tWRmodeI=5\tWRmodeF=7\tSegXfer=32768\tMultiFile=0";

		Dev(int type, int bus, int id, String vendor, String product, String revision)
		{
			this.type = type;
			this.bus = bus;
			this.id = id;
			this.vendor = vendor;
			this.product = product;
			this.revision = revision;
			refresh = now();
			if (type == 1)
				setMedia("110 GB", "SDLT I", "QUANTUM");
			String name = product.replaceAll("[ /]", "_");
			firmware.add(name + "_" + revision + "A.fw");
			firmware.add(name + "_" + revision + "B.fw");
		}

		void setMedia(String cap, String kind, String maker)
		{
			mediaCap = cap;
			mediaType = kind;
			mediaVendor = maker;
		}

		String address()
		{
			return bus + "%" + id + "%0";
		}
	}

	/** A command's task: its log rows, each released at one answer (step). */
	static class Task
	{
		int id, steps, next;
		String cmd;
		Dev dev;
		boolean error, sendDevice;
		Vector rows = new Vector(); // of { step, kind (M, E or S), row }
		Vector dlgPane1 = new Vector();
		Vector dlgData = new Vector();
		String other = "";
		String[] src, dst; // a move's elements, bin and slot
	}

	public TsmcStandIn(int port) throws IOException
	{
		add(null, new Dev(1, 0, 1, "COMPAQ", "SDLT 110/220", "4A4A"));
		Dev lib = add(null, new Dev(8, 0, 2, "COMPAQ", "MSL5026", "0510"));
		add(lib, new Dev(1, 0, 3, "COMPAQ", "SDLT 110/220", "4A4A"));
		add(lib, new Dev(1, 0, 4, "COMPAQ", "SDLT 110/220", "4A4A"));
		lib.counts = new int[] { 10, 2, 2, 1 };
		lib.slots[0].put(Integer.valueOf(0), "CLN001");
		lib.slots[0].put(Integer.valueOf(1), "TST002");
		lib.slots[0].put(Integer.valueOf(2), "DAT003");
		lib.slots[0].put(Integer.valueOf(5), "DAT004");
		lib.slots[1].put(Integer.valueOf(0), "DAT005");
		lib.slots[2].put(Integer.valueOf(1), "DAT006");
		Dev bridge = add(null, new Dev(5, 1, 0, "COMPAQ", "FC Bridge", "3.10"));
		bridge.wwAddress = "20:00:00:E0:02:21:44:C0";
		add(bridge, new Dev(1, 1, 1, "COMPAQ", "DLT8000", "0232"));

		m_socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		new Thread(this, "TSMC stand-in").start();
	}

	public static void main(String[] args) throws IOException
	{
		TsmcStandIn s = new TsmcStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("TSMC server stand-in serving http://localhost:" + s.getPort() + "/tsmc/");
	}

	public int getPort()
	{
		return m_socket.getLocalPort();
	}

	public void stop() throws IOException
	{
		m_socket.close();
	}

	public void run()
	{
		while (!m_socket.isClosed())
		{
			try (Socket s = m_socket.accept())
			{
				handle(s);
			}
			catch (Exception e)
			{
				// a closed socket, or a request that is not understood: no answer
			}
		}
	}

	private Dev add(Dev parent, Dev d)
	{
		(parent == null ? m_vDevices : parent.children).add(d);
		m_htByAddress.put(d.address(), d);
		return d;
	}

	static String now()
	{
		return new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(new Date());
	}

	// Answers one request: GET /tsmc/devices.xml, /tsmc/launch/default.htm or /tsmc/CmdEx?query
	private void handle(Socket s) throws IOException
	{
		BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
		String[] request = String.valueOf(in.readLine()).split(" ");
		String header;
		while ((header = in.readLine()) != null && !header.isEmpty())
			; // the headers
		String target = request.length > 1 ? request[1] : "";
		int q = target.indexOf('?');
		String path = q < 0 ? target : target.substring(0, q);
		String status = "200 OK", type = "text/xml", body;
		if (path.equals("/tsmc/devices.xml"))
		{
			StringBuffer sb = new StringBuffer("<ScsiDevices>");
			for (int i = 0; i < m_vDevices.size(); i++)
				sb.append("<ScsiDevice>").append(deviceXml((Dev)m_vDevices.get(i), false)).append("</ScsiDevice>");
			body = sb.append("</ScsiDevices>").toString();
		}
		else if (path.equals("/tsmc/launch/default.htm"))
		{
			type = "text/html";
			body = "<html><head><title>TSMC Client</title></head><body>"
				+ "<applet code=\"TsmcClient\" width=\"1000\" height=\"700\"></applet></body></html>";
		}
		else if (path.equals("/tsmc/CmdEx"))
			body = command(q < 0 ? null : target.substring(q + 1));
		else
		{
			status = "404 Not Found";
			type = "text/plain";
			body = "Not found: " + path;
		}
		byte[] bytes = body.getBytes("UTF-8");
		OutputStream out = s.getOutputStream();
		out.write(("HTTP/1.0 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + bytes.length
			+ "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
		out.write(bytes);
		out.flush();
	}

	// ---------------------------------------------------------------- XML

	static String esc(String s)
	{
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	static String el(String name, Object value)
	{
		return "<" + name + ">" + esc(String.valueOf(value)) + "</" + name + ">";
	}

	// A device's elements, in the order TsmcDeviceListHandler reads them
	static String deviceXml(Dev d, boolean isChild)
	{
		StringBuffer sb = new StringBuffer();
		String names = el("Vendor", d.vendor) + el("Product", d.product);
		sb.append(el("Refresh", d.refresh)).append(el("Type", Integer.valueOf(d.type)));
		sb.append("<Description><Primary>").append(names).append("</Primary><Alternate>").append(names);
		sb.append("</Alternate></Description>").append(el("Revision", d.revision));
		sb.append(el("Serial", "SN" + (1000 + d.bus * 100 + d.id)));
		sb.append("<Address>").append(el("ScBus", Integer.valueOf(d.bus))).append(el("ScID", Integer.valueOf(d.id)));
		sb.append(el("ScLUN", "0")).append("</Address>").append(el("WWAddress", d.wwAddress));
		sb.append(el("HasChildren", d.children.isEmpty() ? "No" : "Yes")).append(el("IsChild", isChild ? "Yes" : "No"));
		if (d.type == 1)
			sb.append(el("MediaCapacity", d.mediaCap)).append(el("MediaType", d.mediaType)).append(el("MediaVendor", d.mediaVendor));
		if (d.type == 8)
		{
			String[] names2 = { "Bin", "ImpExp", "Drive", "Transport" };
			for (int i = 0; i < 4; i++)
				sb.append(el(names2[i] + "Count", Integer.valueOf(d.counts[i])));
			for (int i = 0; i < 4; i++)
				for (Enumeration e = d.slots[i].keys(); e.hasMoreElements(); )
				{
					Object slot = e.nextElement();
					sb.append(el(names2[i] + "Item", slot + "," + d.slots[i].get(slot)));
				}
		}
		if (!d.children.isEmpty())
		{
			sb.append("<Relationships>");
			for (int i = 0; i < d.children.size(); i++)
				sb.append("<Child>").append(deviceXml((Dev)d.children.get(i), true)).append("</Child>");
			sb.append("</Relationships>");
		}
		return sb.toString();
	}

	// The answer to a task's next poll: the rows new since the last one
	private String answer(Task t)
	{
		int k = t.next++;
		boolean done = k >= t.steps;
		String[] kinds = { "M", "E", "S" };
		String[] items = { "MessageLogItem", "ErrorLogItem", "ScsiLogItem" };
		String[] counts = { "Message", "Error", "Scsi" };
		StringBuffer ts = new StringBuffer();
		StringBuffer logs = new StringBuffer();
		String status = "";

		for (int i = 0; i < 3; i++)
		{
			int total = 0, fresh = 0;
			for (int r = 0; r < t.rows.size(); r++)
			{
				Object[] row = (Object[])t.rows.get(r);
				int step = ((Integer)row[0]).intValue();
				if (step > k || !row[1].equals(kinds[i]))
					continue;
				total++;
				if (step == k)
				{
					fresh++;
					logs.append(el(items[i], row[2]));
					if (i == 0)
						status = ((String)row[2]).substring(((String)row[2]).indexOf('\t') + 1);
				}
			}
			ts.append(el("Total" + counts[i], Integer.valueOf(total))).append(el("New" + counts[i], Integer.valueOf(fresh)));
		}
		StringBuffer sb = new StringBuffer("<TsmcResponse><tssid>");
		sb.append(el("TaskId", Integer.valueOf(t.id)));
		sb.append(el("StatusInt", Integer.valueOf(done ? 100 : k * 100 / t.steps)));
		sb.append(el("StatusText", done ? (t.error ? "Failed: " : "Complete: ") + status : status));
		sb.append(el("Busy", done ? "0" : "1")).append(el("Error", t.error ? "1" : "0"));
		sb.append(el("Complete", done ? "1" : "0")).append(el("PriSwitch", "0")).append("</tssid><ts>");
		sb.append(ts).append(logs);
		if (done)
		{
			if (k == t.steps)
				finish(t);
			for (int i = 0; i < t.dlgPane1.size(); i++)
				sb.append(el("DlgPane1Item", t.dlgPane1.get(i)));
			for (int i = 0; i < t.dlgData.size(); i++)
				sb.append(el("DlgDataItem", t.dlgData.get(i)));
		}
		sb.append("</ts><txt>").append(el("Dialog", "")).append(el("Other", done ? t.other : "")).append("</txt>");
		// the device of an answer stands at the top level, where the client's handler keeps no child
		if (done && t.sendDevice)
			sb.append("<ScsiDevice>").append(deviceXml(t.dev, false)).append("</ScsiDevice>");
		return sb.append("</TsmcResponse>").toString();
	}

	// -------------------------------------------------------------- tasks

	private void row(Task t, int step, String kind, String text)
	{
		Object[] row = { Integer.valueOf(step), kind, now() + "\t" + text };
		t.rows.add(row);
	}

	// One message a step; the task ends at the answer after its last step
	private void steps(Task t, String[] names)
	{
		for (int i = 0; i < names.length; i++)
			row(t, i + 1, "M", names[i]);
		t.steps = names.length;
	}

	private Task fail(Task t, String why)
	{
		t.error = true;
		t.steps = t.next;
		row(t, t.next, "M", why);
		row(t, t.next, "E", (t.dev == null ? "-\t-" : t.dev.bus + "\t" + t.dev.id) + "\t0\t-\tFailed\tNone\t0\t0\t" + why);
		return t;
	}

	private String command(String query)
	{
		Hashtable args = new Hashtable();
		String[] pairs = query == null ? new String[0] : query.split("&");
		for (int i = 0; i < pairs.length; i++)
		{
			int eq = pairs[i].indexOf('=');
			if (eq > 0)
				args.put(pairs[i].substring(0, eq), pairs[i].substring(eq + 1));
		}
		String cmd = String.valueOf(args.get("Cmd"));
		Task t;
		if (cmd.equals("MON"))
		{
			t = (Task)m_htTasks.get(String.valueOf(args.get("TaskID")));
			if (t == null)
				return answer(fail(new Task(), "No task " + args.get("TaskID")));
			return answer(t);
		}
		t = new Task();
		t.id = m_nNextTask++;
		t.cmd = cmd;
		m_htTasks.put(String.valueOf(t.id), t);
		t.dev = (Dev)m_htByAddress.get(String.valueOf(args.get("Adr")));
		if (t.dev == null)
			fail(t, "No device at address " + args.get("Adr"));
		else
			start(t, args);
		return answer(t);
	}

	private void start(Task t, Hashtable args)
	{
		Dev d = t.dev;
		String cmd = t.cmd;
		boolean hex = "1".equals(args.get("Hex"));

		if (cmd.equals("STD"))
			steps(t, new String[] { "Test Unit Ready", "Inquiry", "Rewind", "Write/Read/Verify", "Rewind" });
		else if (cmd.equals("EXT"))
			steps(t, new String[] { "Test Unit Ready", "Inquiry", "Rewind", "Buffer Test", "Filemark Test",
				"Write/Read/Verify", "Write/Read/Verify, compression off", "Rewind" });
		else if (cmd.equals("CUS"))
		{
			String tests = String.valueOf(args.get("Tests"));
			Vector names = new Vector();
			for (int i = 0; i < tests.length() && i < CUSTOM_TESTS.length; i++)
				if (tests.charAt(i) == '1')
					names.add(CUSTOM_TESTS[i]);
			steps(t, (String[])names.toArray(new String[0]));
		}
		else if (cmd.equals("TUR") || cmd.equals("RST") || cmd.equals("INQ") || cmd.equals("LGS") || cmd.equals("MDS"))
		{
			String[] names = { "Test Unit Ready", "Reset", "Inquiry", "Log Sense", "Mode Sense" };
			String[] cdbs = { "00 00 00 00 00 00", "-", "12 00 00 00 24 00", "4D 00 40 00 00 00", "1A 00 3F 00 FF 00" };
			int n = "TURRSTINQLGSMDS".indexOf(cmd) / 3;
			steps(t, new String[] { names[n] + " sent", names[n] + " done" });
			row(t, t.steps, "S", d.bus + "\t" + d.id + "\t0\t" + cdbs[n] + "\tNone\tGood\t0\t0\t"
				+ names[n] + " " + d.vendor + " " + d.product);
		}
		else if (cmd.equals("EJT"))
		{
			steps(t, new String[] { "Unloading the media", "Media ejected" });
			t.sendDevice = true;
		}
		else if (cmd.equals("RWD"))
			steps(t, new String[] { "Rewinding", "Media at its beginning" });
		else if (cmd.equals("ERS"))
			steps(t, new String[] { ("1".equals(args.get("Quick")) ? "Quick erase" : "Long erase") + ", block size "
				+ args.get("Block") + " bytes, partition size " + args.get("Part") + " MB", "Erase complete" });
		else if (cmd.equals("REF") || cmd.equals("INV"))
		{
			steps(t, new String[] { cmd.equals("REF") ? "Reading the device information" : "Taking the inventory", "Done" });
			t.sendDevice = true;
		}
		else if (cmd.equals("INI") || cmd.equals("HOM") || cmd.equals("SHM") || cmd.equals("MNT"))
		{
			String[] names = { "Element status initialized", "Transport at its home position",
				"Home position set", "Transport at its maintenance position" };
			steps(t, new String[] { "Moving", names["INIHOMSHMMNT".indexOf(cmd) / 3] });
		}
		else if (cmd.equals("POS"))
			steps(t, new String[] { "Moving the transport to element " + args.get("Elem"), "Transport in position" });
		else if (cmd.equals("RQS"))
		{
			boolean media = !"No Media".equals(d.mediaCap);
			int key = media ? 0 : 2;
			int word = ((media ? 0x70 : 0xF0) << 8) | key;
			steps(t, new String[] { "Request Sense done" });
			t.dlgPane1.add("Offset");
			t.dlgPane1.add("Parameter");
			t.dlgPane1.add("Value");
			t.dlgData.add("0\tError Code\t" + number(media ? 0x70 : 0xF0, hex));
			t.dlgData.add("2\tSense Key\t" + number(key, hex));
			t.dlgData.add("12\tASC\t" + number(media ? 0 : 0x3A, hex));
			t.dlgData.add("0\t" + SENSE_WORD + "\t" + number(word, hex));
		}
		else if (cmd.equals("FWA") || cmd.equals("FWM"))
		{
			Vector files = new Vector();
			if (cmd.equals("FWA"))
				files = d.firmware;
			else
				files.add(d.product.replaceAll("[ /]", "_") + "_server.fw");
			steps(t, new String[] { files.size() + " firmware files found" });
			for (int i = 0; i < files.size(); i++)
			{
				t.dlgData.add(files.get(i) + "\t" + (cmd.equals("FWA") ? "Database" : "Server"));
				if (!d.listed.contains(files.get(i)))
					d.listed.add(files.get(i));
			}
		}
		else if (cmd.equals("DNP"))
		{
			steps(t, new String[] { "Download settings read" });
			t.other = d.settings;
		}
		else if (cmd.equals("DNL"))
		{
			String file = String.valueOf(args.get("File"));
			if ("DB".equals(args.get("Path")) && file.matches("\\d+") && Integer.parseInt(file) < d.firmware.size())
				file = (String)d.firmware.get(Integer.parseInt(file));
			if (!d.listed.contains(file))
				fail(t, "The server has no firmware file " + file);
			else
				steps(t, new String[] { "Downloading " + file, "Writing the firmware to the device", "Download complete" });
		}
		else if (cmd.equals("MOV"))
		{
			String[] src = t.src = String.valueOf(args.get("Src")).split("%");
			String[] dst = t.dst = String.valueOf(args.get("Dst")).split("%");
			Object label = slot(d, src) == null ? null : slot(d, src).get(Integer.valueOf(src[1]));
			if (label == null)
				fail(t, "No media at source element " + args.get("Src"));
			else if (slot(d, dst) == null || Integer.parseInt(dst[1]) >= d.counts[Integer.parseInt(dst[0])]
				|| slot(d, dst).containsKey(Integer.valueOf(dst[1])))
				fail(t, "Destination element " + args.get("Dst") + " is full or does not exist");
			else
				steps(t, new String[] { "Moving " + label + " from " + args.get("Src") + " to " + args.get("Dst"), "Move complete" });
		}
		else if (cmd.equals("ABT"))
		{
			Task running = (Task)m_htTasks.get(String.valueOf(args.get("TaskID")));
			if (running == null || running.next > running.steps)
				fail(t, "No running task " + args.get("TaskID"));
			else
			{
				for (int r = running.rows.size() - 1; r >= 0; r--)
					if (((Integer)((Object[])running.rows.get(r))[0]).intValue() >= running.next)
						running.rows.remove(r);
				fail(running, "Aborted");
				steps(t, new String[0]);
				row(t, 0, "M", "Task " + running.id + " aborted");
			}
		}
		else
			fail(t, "Unknown command " + cmd);
	}

	private static Hashtable slot(Dev d, String[] element)
	{
		int bin = Integer.parseInt(element[0]);
		return bin >= 0 && bin < 4 && element.length == 2 ? d.slots[bin] : null;
	}

	private static String number(int n, boolean hex)
	{
		return hex ? "0x" + Integer.toHexString(n).toUpperCase() : String.valueOf(n);
	}

	// The effect of a task on the simulated devices, at its end
	private void finish(Task t)
	{
		if (t.error || t.dev == null)
			return;
		if (t.cmd.equals("EJT"))
			t.dev.setMedia("No Media", "No Media", "No Media");
		else if (t.cmd.equals("REF") || t.cmd.equals("INV"))
			t.dev.refresh = now();
		else if (t.cmd.equals("MOV"))
			slot(t.dev, t.dst).put(Integer.valueOf(t.dst[1]), slot(t.dev, t.src).remove(Integer.valueOf(t.src[1])));
	}
}

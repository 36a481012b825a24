/*
 * Parses a server reply through SAX callbacks: text of plain elements gathers in m_sText and is
 * stored into m_response by element name when the element ends, while everything from a ScsiDevice
 * start tag through its end tag is forwarded to m_devHandler. m_bInDevice chooses which route each
 * callback takes. The response and devices are meant to be read once parsing has finished.
 */
import java.util.StringTokenizer;
import java.util.Vector;

import org.xml.sax.AttributeList;
import org.xml.sax.HandlerBase;

/**
 * Fills a TsmcServerResponse from the server's answer to a command.
 * The ScsiDevice elements of an answer are in the device list's own
 * format, so they are handed to a TsmcDeviceListHandler.
 */
public class TsmcServerResponseHandler extends HandlerBase
{
	private TsmcServerResponse m_response = new TsmcServerResponse();
	private TsmcDeviceListHandler m_devHandler = new TsmcDeviceListHandler();
	private boolean m_bInDevice = false;
	private boolean m_bDevInfo = false;
	private String m_sText = "";

	public TsmcServerResponse getServerResponse()
	{
		return m_response;
	}

	public boolean hasDevInfo()
	{
		return m_bDevInfo;
	}

	public int enumDevices()
	{
		return m_devHandler.getDeviceList().size();
	}

	/**
	 * firstElement throws NoSuchElementException when the device list is empty, so enumDevices
	 * should be checked first.
	 */
	public TsmcDevice getDevice()
	{
		return (TsmcDevice)m_devHandler.getDeviceList().firstElement();
	}

	public Vector getDevices()
	{
		return m_devHandler.getDeviceList();
	}

	public void startElement(String name, AttributeList attributes)
	{
		if (name.equalsIgnoreCase("ScsiDevice"))
		{
			m_bInDevice = true;
			m_bDevInfo = true;
		}
		if (m_bInDevice)
			m_devHandler.startElement(name, attributes);
		// Text is reset at every start tag and again at every end tag, so a parent element keeps
		// only the text after its last child.
		m_sText = "";
	}

	public void characters(char ch[], int start, int length)
	{
		if (m_bInDevice)
			m_devHandler.characters(ch, start, length);
		else
			m_sText += new String(ch, start, length);
	}

	public void endElement(String name)
	{
		if (m_bInDevice)
		{
			m_devHandler.endElement(name);
			// The ScsiDevice end tag itself is still forwarded; only then does routing return to
			// this handler.
			m_bInDevice = !name.equalsIgnoreCase("ScsiDevice");
			return;
		}
		// A flag is true only for the trimmed text "1"; "0", "true" or empty text all give false.
		boolean flag = m_sText.trim().equals("1");
		// tssid
		if (name.equalsIgnoreCase("TaskId"))
			m_response.setTaskId(toInt(m_sText));
		else if (name.equalsIgnoreCase("StatusInt"))
			m_response.setStatusInt(toInt(m_sText));
		else if (name.equalsIgnoreCase("StatusText"))
			m_response.setStatusText(m_sText);
		else if (name.equalsIgnoreCase("Busy"))
			m_response.setBusy(flag);
		else if (name.equalsIgnoreCase("Error"))
			m_response.setError(flag);
		else if (name.equalsIgnoreCase("Complete"))
			m_response.setComplete(flag);
		else if (name.equalsIgnoreCase("PriSwitch"))
			m_response.setPriSwitch(flag);
		// ts
		else if (name.equalsIgnoreCase("TotalMessage"))
			m_response.setTotalMessage(toInt(m_sText));
		else if (name.equalsIgnoreCase("NewMessage"))
			m_response.setNewMessage(toInt(m_sText));
		else if (name.equalsIgnoreCase("TotalError"))
			m_response.setTotalError(toInt(m_sText));
		else if (name.equalsIgnoreCase("NewError"))
			m_response.setNewError(toInt(m_sText));
		else if (name.equalsIgnoreCase("TotalScsi"))
			m_response.setTotalScsi(toInt(m_sText));
		else if (name.equalsIgnoreCase("NewScsi"))
			m_response.setNewScsi(toInt(m_sText));
		else if (name.equalsIgnoreCase("MessageLogItem"))
			m_response.addMessageLogItem(m_sText);
		else if (name.equalsIgnoreCase("ErrorLogItem"))
			m_response.addErrorLogItem(m_sText);
		else if (name.equalsIgnoreCase("ScsiLogItem"))
			m_response.addScsiLogItem(m_sText);
		else if (name.equalsIgnoreCase("DlgPane0Item"))
			m_response.addDlgPane0Item(m_sText);
		else if (name.equalsIgnoreCase("DlgPane1Item"))
			m_response.addDlgPane1Item(m_sText);
		else if (name.equalsIgnoreCase("DlgDataItem"))
		{
			Vector row = new Vector();
			// Each tab-separated column becomes one entry of the row; StringTokenizer skips empty
			// fields, so "a\t\tb" gives two entries, not three.
			StringTokenizer st = new StringTokenizer(m_sText, "\t");
			while (st.hasMoreTokens())
				row.add(st.nextToken());
			m_response.addDlgDataItem(row);
		}
		// txt
		else if (name.equalsIgnoreCase("Dialog"))
			m_response.setDialog(m_sText);
		else if (name.equalsIgnoreCase("Other"))
			m_response.setOther(m_sText);
		m_sText = "";
	}

	private int toInt(String s)
	{
		// Surrounding whitespace is trimmed, but empty or non-numeric text makes parseInt throw
		// NumberFormatException out of endElement.
		return Integer.parseInt(s.trim());
	}
}

import java.awt.Color;

import javax.swing.JInternalFrame;

/**
 * The base of the dialogs that a tool frame (or the client) opens.
 * A dialog prepares its command in m_comm; when the tool frame has run
 * it, the dialog gets displayCommInfo.
 */
public abstract class TsmcCommFrame extends JInternalFrame
{
	TsmcToolFrame parentToolFrame;
	TsmcDevice m_device;
	String m_sTitle = "";
	Color m_clrBlue = new Color(0, 102, 153);
	TsmcCommObject m_comm = null;

	/**
	 * @param	parent	the tool frame of the device, or null
	 * @param	dev		the device the dialog acts on, or null
	 */
	public TsmcCommFrame(TsmcToolFrame parent, TsmcDevice dev)
	{
		super("", true, true, false, false);
		parentToolFrame = parent;
		m_device = dev;
	}

	public void setTitle(String title)
	{
		m_sTitle = title;
		super.setTitle(title);
	}

	public abstract void drawDialog();

	protected void sendServerRequest(String sCommand)
	{
	}

	public void displayCommInfo(TsmcCommObject comm)
	{
		displayCommInfo(comm.getServerResponse());
	}

	public void displayCommInfo(TsmcServerResponse response)
	{
	}
}

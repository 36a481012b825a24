import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree node wrapping one TsmcDevice as its user object; children are added lazily by explore.
 */
public class TsmcDeviceNode extends DefaultMutableTreeNode
{
	private boolean m_bExplored = false;		// Has this device been explored for devices next level down?
	private boolean m_bIsOpen = false;		// Has this device node has been opened for any reason?
	/**
	 * Holds one of the STAT_ values below, 0 to 3; nodes start as unknown.
	 */
	private int m_nStatus = STAT_UNKNOWN;
	final static int STAT_GOOD = 0;
	final static int STAT_UNKNOWN = 1;
	final static int STAT_BAD = 2;
	final static int STAT_RUNNING = 3;
	
    public TsmcDeviceNode(TsmcDevice dev)
	{
		super();
		this.setUserObject(dev);
	}
	
	public int getStatus()
	{
		return m_nStatus;
	}
	public void setStatus(int status)
	{
		m_nStatus = status;
	}
	
	public String toString()
	{
		return getDevice().toString();
	}
	
	/**
	 * Uses the device's parent flag from the XML, whereas isParent() below counts the children
	 * actually held.
	 */
	public boolean getAllowsChildren()
	{
		return getDevice().isParent();
	}
	
	// A child device, or a device that is not a parent, is a leaf.
	public boolean isLeaf()
	{
		return (getDevice().isChild() || !getDevice().isParent());
	}

	public TsmcDevice getDevice()
	{
		return (TsmcDevice)getUserObject();
	}
	
	public boolean isExplored()
	{
		return m_bExplored;
	}
	
	public boolean isOpen()
	{
		return m_bIsOpen;
	}
	public void setOpen(boolean bOpen)
	{
		m_bIsOpen = bOpen;
	}
	
	public boolean isParent()
	{
		if(getDevice().enumChildren() > 0)
			return true;
		else
			return false;
	}
	
	// Explore one level of device nodes under this device...
	public void explore()
	{
		// Guarded so repeated expansion does not add the same children twice.
		if (!isExplored())
		{
			Vector vChildren = getDevice().getChildren();
			for (int tmp=0; tmp < vChildren.size(); tmp++)
			{
				add(new TsmcDeviceNode((TsmcDevice)vChildren.elementAt(tmp)));
			}
			m_bExplored = true;
		}
	}
	
	public int getDevType()
	{
		return getDevice().getDevType();
	}

	public boolean hasMedia()
	{
		TsmcDevice dev = getDevice();
		String str = dev.getMediaCap() + dev.getMediaType() + dev.getMediaVendor();
		// Example: capacity "No Media..." or all three parts "Unknown" give no media.
		if(str.startsWith("No Media") || str.equals("UnknownUnknownUnknown"))
			return false;
		else
			return true;		
	}

	public String getParentName()
	{
		// Requires a parent node; getParent() is null on the root.
		TsmcDeviceNode prnt = (TsmcDeviceNode)this.getParent();
		return prnt.toString();
	}
	
}

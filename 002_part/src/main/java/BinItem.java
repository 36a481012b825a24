import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.Serializable;

/**
 * One tape in a library element: its slot and its label.  It is what
 * a drag between the element lists carries.
 */
public class BinItem implements Transferable, Serializable
{
	private int m_nBin;
	private int m_nSlot;
	private String m_sLabel;

	public BinItem(int slot, String label)
	{
		this(0, slot, label);
	}

	public BinItem(int bin, int slot, String label)
	{
		m_nBin = bin;
		m_nSlot = slot;
		m_sLabel = label;
	}

	public int getSlot()
	{
		return m_nSlot;
	}

	public String getLabel()
	{
		return m_sLabel;
	}

	public DataFlavor[] getTransferDataFlavors()
	{
		return new DataFlavor[] { new DataFlavor(BinItem.class, "TSMC bin item") };
	}

	public boolean isDataFlavorSupported(DataFlavor flavor)
	{
		return flavor.getRepresentationClass() == BinItem.class;
	}

	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException
	{
		if (!isDataFlavorSupported(flavor))
		{
			throw new UnsupportedFlavorException(flavor);
		}
		return this;
	}
}

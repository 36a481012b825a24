import javax.swing.DefaultListModel;

/**
 * The model of one library element list: one entry a slot, the
 * BinItem of a tape at the index of its slot, null in an empty slot.
 */
public class TsmcBinListModel extends DefaultListModel
{
	public TsmcBinListModel(Object[] items, int count)
	{
		setSize(count);
		for (int i = 0; i < items.length; i++)
		{
			BinItem item = (BinItem)items[i];
			setElementAt(item, item.getSlot());
		}
	}
}

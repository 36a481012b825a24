import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Draws one slot of a library element list: empty, or the tape's label
 * on the colour of its kind of tape (cleaning tapes are labelled CLN...,
 * test tapes TST..., the others hold data).
 */
public class TsmcBinRenderer extends JLabel implements ListCellRenderer
{
	static final String[] m_sKinds = { "Bin", "Drive", "Transport" };

	private int m_nKind;
	private Color m_clrTest;
	private Color m_clrData;
	private Color m_clrClean;

	/**
	 * @param	kind	0 bins and import/export, 1 drives, 2 transport
	 */
	public TsmcBinRenderer(int kind, Color test, Color data, Color clean)
	{
		m_nKind = kind;
		setColors(test, data, clean);
		setOpaque(true);
		setHorizontalAlignment(CENTER);
	}

	public void setColors(Color test, Color data, Color clean)
	{
		m_clrTest = test;
		m_clrData = data;
		m_clrClean = clean;
	}

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		setToolTipText(m_sKinds[m_nKind] + " " + index);
		if (value == null)
		{
			setText("");
			setBackground(list.getBackground());
		}
		else
		{
			String label = ((BinItem)value).getLabel();
			setText(label);
			if (label.startsWith("CLN"))
				setBackground(m_clrClean);
			else if (label.startsWith("TST"))
				setBackground(m_clrTest);
			else
				setBackground(m_clrData);
		}
		setForeground(list.getForeground());
		setBorder(isSelected ? BorderFactory.createLineBorder(Color.black, 2) : BorderFactory.createEmptyBorder(2, 2, 2, 2));
		return this;
	}
}

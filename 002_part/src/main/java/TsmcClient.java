/*
 * Shows a TSMC server's devices in a tree beside a desktop of internal frames. init builds the
 * tree, the Options button and the split pane, then loadDevices reads the device list over HTTP
 * and adds one node per device. A double click on a device node opens its tool frame, and the
 * Options dialog reports back through handleOptionsFrame, whose values are kept for frames opened
 * later.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.net.URL;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The TSMC client: the devices of the server that the applet came from,
 * in a tree beside a desktop that holds the tool frame of each device
 * that is opened.
 */
public class TsmcClient extends JApplet
{
	String m_sServer;
	JDesktopPane m_desktop = new JDesktopPane();
	DefaultMutableTreeNode m_root;
	DefaultTreeModel m_treeModel;
	JTree m_tree;

	// the values chosen in the Options dialog
	boolean m_bUseLargeIcons = false;
	Color m_clrTest = new Color(253, 218, 87);
	Color m_clrData = new Color(141, 176, 174);
	Color m_clrClean = new Color(209, 206, 200);
	String m_sLaf = "Metal";
	int m_nSerial = 1;
	int m_nUnits = 0;
	int m_nSim = 0;

	public void init()
	{
		// Without a Server parameter the applet's own host is used, with the port appended only
		// when the code base names one (host:8080), since getPort gives -1 otherwise.
		m_sServer = getParameter("Server");
		if (m_sServer == null)
		{
			URL base = getCodeBase();
			m_sServer = base.getHost() + (base.getPort() == -1 ? "" : ":" + base.getPort());
		}
		m_root = new DefaultMutableTreeNode("TSMC Server " + m_sServer);
		m_treeModel = new DefaultTreeModel(m_root);
		m_tree = new JTree(m_treeModel);

		// a parent's children are brought in when it is opened
		m_tree.addTreeWillExpandListener(new TreeWillExpandListener()
		{
			public void treeWillExpand(TreeExpansionEvent e)
			{
				Object node = e.getPath().getLastPathComponent();
				// A node is explored only on its first expansion; nodeStructureChanged then makes
				// the tree show the children just added.
				if (node instanceof TsmcDeviceNode && !((TsmcDeviceNode)node).isExplored())
				{
					((TsmcDeviceNode)node).explore();
					m_treeModel.nodeStructureChanged((TsmcDeviceNode)node);
				}
			}

			public void treeWillCollapse(TreeExpansionEvent e)
			{
			}
		});
		m_tree.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				TreePath path = m_tree.getPathForLocation(e.getX(), e.getY());
				// Only a double click that lands on a device node opens anything; the root or
				// empty space gives no device.
				if (e.getClickCount() == 2 && path != null && path.getLastPathComponent() instanceof TsmcDeviceNode)
					openDevice(((TsmcDeviceNode)path.getLastPathComponent()).getDevice());
			}
		});

		JButton optionsBtn = new JButton("Options");
		optionsBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				TsmcOptionFrame options = new TsmcOptionFrame(TsmcClient.this, null);
				options.drawDialog();
				// The dialog is laid out first, then filled with the current values, and packed
				// last so its size fits them.
				options.setTapeColors(m_clrTest, m_clrData, m_clrClean, true);
				options.setUnits(m_nUnits, true);
				options.setSerialPort(m_nSerial, true);
				options.setSim(m_nSim, true);
				options.pack();
				m_desktop.add(options);
				options.setVisible(true);
			}
		});
		JPanel toolBar = new JPanel(new FlowLayout(FlowLayout.LEFT));
		toolBar.add(optionsBtn);

		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(m_tree), m_desktop);
		split.setDividerLocation(260);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(toolBar, BorderLayout.NORTH);
		getContentPane().add(split, BorderLayout.CENTER);

		loadDevices();
	}

	void loadDevices()
	{
		Vector devices = null;
		try
		{
			// Any failure to build the URL or read the list is swallowed and leaves devices null,
			// so it is reported once by the dialog below.
			devices = new TsmcDeviceList(new URL("http://" + m_sServer + "/tsmc/devices.xml")).getDeviceList();
		}
		catch (Exception e)
		{
		}
		if (devices == null)
		{
			JOptionPane.showMessageDialog(this,
				"The device list could not be read from the TSMC server at " + m_sServer + ".",
				"TSMC Client", JOptionPane.ERROR_MESSAGE);
			return;
		}
		for (int i = 0; i < devices.size(); i++)
			m_root.add(new TsmcDeviceNode((TsmcDevice)devices.get(i)));
		// reload lets the tree see nodes added straight to the root before each device node is
		// expanded at once.
		m_treeModel.reload();
		for (int i = 0; i < m_root.getChildCount(); i++)
			m_tree.expandPath(new TreePath(((TsmcDeviceNode)m_root.getChildAt(i)).getPath()));
	}

	// Opens the tool frame of a device: a library's, or a tape drive's
	void openDevice(TsmcDevice dev)
	{
		TsmcToolFrame frame;
		if (dev.getDevType() == 8)
		{
			TsmcJukeFrame juke = new TsmcJukeFrame(m_sServer, dev);
			juke.setTapeColors(m_clrTest, m_clrData, m_clrClean);
			frame = juke;
		}
		else
		{
			frame = new TsmcTapeFrame(m_sServer, dev);
		}
		frame.setSize(720, 560);
		m_desktop.add(frame);
		frame.setVisible(true);
		// setSelected can be vetoed; the frame then stays open but unselected.
		try
		{
			frame.setSelected(true);
		}
		catch (PropertyVetoException e)
		{
		}
	}

	public void handleOptionsFrame(boolean bUseLargeIcons, Color clrTest, Color clrData, Color clrClean,
		String sLaf, int nSerial, int nUnits, int nSim)
	{
		m_bUseLargeIcons = bUseLargeIcons;
		m_clrTest = clrTest;
		m_clrData = clrData;
		m_clrClean = clrClean;
		m_sLaf = sLaf;
		m_nSerial = nSerial;
		m_nUnits = nUnits;
		m_nSim = nSim;

		try
		{
			// Any name other than Motif or Windows falls back to Metal, and updateComponentTreeUI
			// restyles the components already built.
			if (sLaf.equals("Motif"))
				UIManager.setLookAndFeel("com.sun.java.swing.plaf.motif.MotifLookAndFeel");
			else if (sLaf.equals("Windows"))
				UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
			else
				UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
			SwingUtilities.updateComponentTreeUI(this);
		}
		catch (Exception e)
		{
			// A look and feel that cannot be set is only logged; the values stored above are kept
			// all the same.
			System.out.println("Look and feel " + sLaf + " is not available: " + e.getMessage());
		}

		// Only TsmcJukeFrame instances use tape colours, so only they are updated and repainted.
		JInternalFrame[] frames = m_desktop.getAllFrames();
		for (int i = 0; i < frames.length; i++)
		{
			if (frames[i] instanceof TsmcJukeFrame)
			{
				((TsmcJukeFrame)frames[i]).setTapeColors(clrTest, clrData, clrClean);
				frames[i].repaint();
			}
		}
	}
}

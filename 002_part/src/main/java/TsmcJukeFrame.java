/*
 * Builds and drives the Swing window of a media changer tool, with five tabs for status, tests,
 * firmware, logs and a layout of the changer's slots. The layout tab shows four drag-and-drop
 * lists (media bins, import/export, drives, transport), each backed by a TsmcBinListModel rebuilt
 * from the device. Every method that maps a list to a number uses the same bin numbering: 0 media,
 * 1 import/export, 2 drives, 3 transport. A drop runs reportDrag, then reportDrop, which disables
 * the controls and starts a TsmcMoveWorker; undoMove, mirrorChildDND and refreshBinDataModels then
 * act on the dragBin/dragIdx/dropBin/dropIdx pair recorded by those calls. updateDisplay rewrites
 * the timestamp, name and information labels collected while createUI builds the tabs, and
 * rebuilds all four models from the device.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

/**
 * Description: Application to perform diagnostic tasks for media changers.
 */
public class TsmcJukeFrame extends TsmcToolFrame implements TsmcDropListener
{
	/**
	 * Column titles for devDataModel/devDataTable, eight entries to match the eight columns that
	 * devDataTable is created with.
	 */
	String[] devDataColumns = { "Vendor", "Product", "Rev", "Serial", "Bus", "ID", "LUN", "WWAddress"}; 
	DefaultTableModel devDataModel = new DefaultTableModel();
	private JTable devDataTable = new JTable(0,8);
	private JTextField deviceName = new JTextField("Unknown");
	private JPanel namePane = new JPanel();
	private JPanel infoPanel = new JPanel();

	/**
	 * Model for the media bin list; it is replaced, not edited, whenever the bins are refreshed,
	 * so the list's setModel must follow each new assignment.
	 */
	private TsmcBinListModel mediaModel;
	private TsmcDNDList mediaBL;
	private TsmcBinListModel importModel;
	private TsmcDNDList importBL;
	private TsmcBinListModel drivesModel;
	private TsmcDNDList drivesBL;
	private TsmcBinListModel transportModel;
	private TsmcDNDList transportBL;	

	/**
	 * Inventory and Initialize sit on the Layout tab, and updateButtonDescription sends their
	 * hover text to that tab's description label.
	 */
	private JButton inventBtn = new JButton("Inventory");	
	private JButton initBtn = new JButton("Initialize");

	/**
	 * Its text "GO" is also its action command, which is the string jukeBtnListener compares
	 * against.
	 */
	private JButton btnSearch = new JButton("GO");

	/**
	 * Default tape colours handed to every TsmcBinRenderer in the constructor; setTapeColors
	 * replaces them and passes the new ones to the renderers.
	 */
	private Color m_clrTest = new Color(0xFD, 0xDA, 0x57);
	private Color m_clrData = new Color(0x8D, 0xB0, 0xAE);
	private Color m_clrClean = new Color(0xD1, 0xCE, 0xC8);
	
	private JPanel functionPanel = new JPanel();
	/**
	 * Tests-tab buttons; each is switched on and off by activateButtons, and each hover updates
	 * lblDescription through the shared mouse motion listener.
	 */
	private JButton standNtfBtn = new JButton("Standard");
	private JButton extendNtfBtn = new JButton("Extended");
	private JButton turBtn = new JButton("Ready");
	private JButton resetBtn = new JButton("Reset");
	private JButton inquiryBtn = new JButton("Inquiry");
	private JButton logSnsBtn = new JButton("Log Sense");
	private JButton modeSnsBtn = new JButton("Mode Sense");
	private JButton reqSnsBtn = new JButton("Request Sense");
	private JButton setHomeBtn = new JButton("Set Home");
	private JButton homeBtn = new JButton("Home");	
	private JButton moveBtn = new JButton("Maintenance");
	private JButton posBtn = new JButton("Set Position");
	/**
	 * Enabled only while fmList has a real firmware entry selected, not the NO_FIRMWARE
	 * placeholder; the list's selection listener and backListener keep it in that state.
	 */
	protected JButton btnDownload = new JButton("Use Selected");	
	private JButton refreshBtn = new JButton("Refresh");
	
	// Allow changing device name throughout interface
	private Vector timestamps = new Vector();
	/**
	 * Collects the "Device Name" header of every tab (five in all) so updateDisplay can rename
	 * them together; timestamps holds the five matching refresh-time labels in the same way.
	 */
	private Vector devnames = new Vector();

	// Set while a drag is in progress
	private boolean dragInProgress = false;
	
	/**
	 * Content panels for the five tabs, added in this order, so tab index 1 is Tests and index 4
	 * is Layout; backListener and updateButtonDescription depend on those indexes.
	 */
	PanelWithBg statPane = new PanelWithBg();
	PanelWithBg testPane = new PanelWithBg();
	PanelWithBg firmPane = new PanelWithBg();
	PanelWithBg layoutPane = new PanelWithBg();
	PanelWithBg logsPane = new PanelWithBg();
	
	/**
	 * Background for the section headings and name bars, and the text colour of the device
	 * information values.
	 */
	Color m_clrBack = new Color(0, 0x66, 0x99);
	Font h2Font = new Font("SansSerif", Font.BOLD, 16);
	Font h3Font = new Font("SansSerif", Font.BOLD, 12);
	
	/**
	 * Description label of the Tests tab; lblDescription2 is the Layout tab's. Both stay null
	 * until createUI runs, so updateButtonDescription must not be called before then.
	 */
	JLabel lblDescription = null;	
	JLabel lblDescription2 = null;
	
	/**
	 * Hidden at first and made visible by the first hover, so the original prompt stays shown
	 * under the changing description from then on.
	 */
	JLabel lblMouseHint = null;
	JLabel lblMouseHint2 = null;
	
	JButton oldButton = null;	
	
	/**
	 * Text that the GO handler looks for as a substring of slot labels.
	 */
	JTextField tfLabelToFind = new JTextField();
	
	/**
	 * Refresh time shown beside every "Manually Refreshed" link; read from the device in the
	 * constructor and again in updateDisplay.
	 */
	private String m_sRefresh;
	
	/**
	 * Kept as fields, unlike the bus/ID/LUN labels, so updateDisplay can rewrite the main device's
	 * information row.
	 */
	JLabel m_lblAltVendor = null;
	JLabel m_lblAltProduct = null;
	JLabel m_lblRevision = null;
	JLabel m_lblSerialNum = null;
	JLabel m_lblMac = null;
	
	/**
	 * Clears the firmware choice, which makes the download button unusable, and switches to tab 1,
	 * the Tests tab.
	 */
	ActionListener backListener = new ActionListener()
	{
		public void actionPerformed(ActionEvent event)
		{
			fmList.clearSelection();
			btnDownload.setEnabled(false);
			tabPane.setSelectedIndex(1);
		}		
	};
	
	/**
	 * Handles the Find Media search. It disables every control while it runs and enables them
	 * again at the end, so a command other than "GO" only toggles them off and back on.
	 */
	ActionListener jukeBtnListener = new ActionListener()
	{
		public void actionPerformed(ActionEvent event)
		{
			String cmd = event.getActionCommand();

			activateButtons(false);

			if(cmd.equals("GO"))
			{
				String label = null;
				Integer binNum;
				int i;
				boolean found = false;
				int destIndex = -1;
				int tableIndex = 0;
				
				// An empty string re-enables the controls and returns before any list selection is
				// touched.
				label = tfLabelToFind.getText();

				if(label != null)
				{
					if(label.length() == 0)
					{
						activateButtons(true);
						return;
					}
					
					// The order of these tables must match the bins array below, because the same
					// tableIndex selects both the table that matched and the list to select in.
					Hashtable[] tables = {
						m_device.getMediaBinTable(),
						m_device.getImpExpTable(),
						m_device.getDrivesTable(),
						m_device.getTransportTable()
					};
					
					// Lists in bin-number order 0 to 3.
					JList[] bins = {
						mediaBL,
						importBL,
						drivesBL,
						transportBL
					};
					
					// Clear the bins before searching
					for(i=0; i<bins.length; i++)
					{
						// Clearing all four first ensures only the found slot is selected
						// afterwards, or none if nothing matches.
						bins[i].clearSelection();
					}

					// Search each table for the tape
					while(found==false && tableIndex < tables.length)
					{
						// The inner loop does not stop at a match, so destIndex ends up as the
						// last matching key that the Hashtable enumerates, in no set order, within
						// the first table that has a match.
						for(Enumeration keys=tables[tableIndex].keys(); keys.hasMoreElements(); )
						{
							binNum = (Integer)keys.nextElement();
							
							// Check if the specified label is within the bins label.
							if(((String)tables[tableIndex].get(binNum)).indexOf(label) != -1)
							{
								// The table key is used directly as the row index in the list that
								// matches that table.
								destIndex = binNum.intValue();
								// Don't return until after the loop is complete. 
								found = true;
							}
						}

						// Make sure we remember the list in which the label was found.
						if(found==false)
						{
							// The index moves on only after a table has no match, so after the
							// loop it names the table that matched; with no match anywhere it ends
							// at 4 and found stays false.
							tableIndex++;
						}
					}

					if(found==true)
					{
						// Scroll to and select the index
						bins[tableIndex].setSelectedIndex(destIndex);
						// Scrolls the list so the selected slot is in view; for example a match
						// under key 12 in the drives table selects and shows row 12 of drivesBL.
						bins[tableIndex].ensureIndexIsVisible(destIndex);
					}
					else
					{
						// The dialog is shown before the final activateButtons call, so the
						// controls stay disabled until it is closed.
						JOptionPane.showMessageDialog(TsmcJukeFrame.this,
														 "No media was found with that label.",
														 "Label Not Found",
														 JOptionPane.ERROR_MESSAGE);
					}
				}				
			}

			activateButtons(true);
		}
	};

	/**
	 * Builds the four bin models and lists before createUI, because createUI places those lists in
	 * scroll panes and reads m_sRefresh for the timestamp labels.
	 */
	public TsmcJukeFrame(String server, TsmcDevice dev)
	{
		// Window title made from the device address and its alternate vendor and product names.
		super("Library Tool: "+dev.getAddressString()+" "+dev.getAltVendor()+" "+dev.getAltProduct());

		this.server = server;
		m_device = dev;

		// Must exist before createUI adds the five tabs to it.
		tabPane = new JTabbedPane();

		// Media Bins
		mediaModel = new TsmcBinListModel(m_device.getBinItems(), m_device.getBinCount());
		// The list is given this frame, which implements TsmcDropListener.
		mediaBL = new TsmcDNDList(this);
		mediaBL.setModel(mediaModel);
		// Media and import/export lists share renderer mode 0; the drives list uses 1 and the
		// transport list 2.
		mediaBL.setCellRenderer(new TsmcBinRenderer(0, m_clrTest, m_clrData, m_clrClean));
		// Fixed 80x25 cells give every slot the same size instead of sizing each cell from its
		// content.
		mediaBL.setFixedCellWidth(80);
		mediaBL.setFixedCellHeight(25);

		importModel = new TsmcBinListModel(m_device.getImpExpItems(), m_device.getImpExpCount());
		importBL = new TsmcDNDList(this);
		importBL.setModel(importModel);
		importBL.setCellRenderer(new TsmcBinRenderer(0, m_clrTest, m_clrData, m_clrClean));
		importBL.setFixedCellWidth(80);
		importBL.setFixedCellHeight(25);

		drivesModel = new TsmcBinListModel(m_device.getDriveItems(), m_device.getDriveCount());
		drivesBL = new TsmcDNDList(this);
		drivesBL.setModel(drivesModel);
		drivesBL.setCellRenderer(new TsmcBinRenderer(1, m_clrTest, m_clrData, m_clrClean));
		drivesBL.setFixedCellWidth(80);
		drivesBL.setFixedCellHeight(25);

		transportModel = new TsmcBinListModel(m_device.getTransportItems(), m_device.getTransportCount());
		transportBL = new TsmcDNDList(this);
		transportBL.setModel(transportModel);
		transportBL.setCellRenderer(new TsmcBinRenderer(2, m_clrTest, m_clrData, m_clrClean));
		transportBL.setFixedCellWidth(80);
		transportBL.setFixedCellHeight(25);

		// Must be set before createUI, which copies it into each tab's timestamp label.
		m_sRefresh = m_device.getTimeStamp();   // the last manual refresh time

		createUI();	

		updateFrame();
	}	

	private void updateFrame()
	{
		// Get the device info
		m_device.getAddress();
	}
	
	/**
	 * Chooses which tab's description label shows the hover text for a button. When the mouse is
	 * off a button, the name becomes "Default", which falls through to the Tests-tab label. Home,
	 * Set Position, Initialize, Inventory, and GO while tab 4 (Layout) is selected, go to
	 * lblDescription2; every other name goes to lblDescription. The text comes from m_cmdTable
	 * keyed by the button text.
	 */
	private void updateButtonDescription(String btnName, boolean value)
	{
		if(!value)
		{
			btnName = "Default";
		}
		
		// Set the text below the button
		if(btnName.equals("Home") || btnName.equals("Set Position") 
			|| btnName.equals("Initialize") || btnName.equals("Inventory")
			|| (btnName.equals("GO") && tabPane.getSelectedIndex()==4) )
		{
			lblDescription2.setText((String)m_cmdTable.get(btnName));
			lblMouseHint2.setVisible(true);
		}
		else
		{
			lblDescription.setText((String)m_cmdTable.get(btnName));
			lblMouseHint.setVisible(true);
		}
	}
	
	// Build user interface
	private void createUI()
	{
		// Scratch labels reused for each piece of text; only the label references stored in
		// devnames, timestamps or the m_lbl fields are kept after use.
		JLabel[] label = new JLabel[8];
		TsmcLinkButton linkButton = null;

		// Fonts
		Font descFont = new Font("SansSerif", Font.PLAIN, 10);
		// Used for the device information values and the description texts.
		Font labelFont = new Font("SansSerif", Font.PLAIN, 12);
		Font titleFont = new Font("SansSerif", Font.BOLD, 12);

		// The content pane holds one panel, which holds the tab pane.
		Container cp = getContentPane();

		cp.setLayout(new BorderLayout());
		// The order of these adds sets the tab indexes 0 to 4 used by the tooltips below and
		// elsewhere in the class.
		tabPane.add(new JScrollPane(statPane), "Status");
		tabPane.add(new JScrollPane(testPane), "Tests");
		tabPane.add(new JScrollPane(firmPane), "Firmware");
		tabPane.add(new JScrollPane(logsPane), "Logs");
		tabPane.add(new JScrollPane(layoutPane), "Layout");
		tabPane.setToolTipTextAt(0, "Current status of this device.");
		tabPane.setToolTipTextAt(1, "Diagnostic tests to determine drive performance.");
		tabPane.setToolTipTextAt(2, "Firmware maintenance utilities.");
		tabPane.setToolTipTextAt(3, "Test progress and history.");
		tabPane.setToolTipTextAt(4, "Media and drive locations within device.");
		
		JPanel mainPanel = new JPanel();
		mainPanel.setBackground(m_clrBack);
		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(tabPane);	
		
		// Each tab panel and each inner panel below gets the same background image.
		statPane.setBackgroundImage(m_bgImage);
		testPane.setBackgroundImage(m_bgImage);
		firmPane.setBackgroundImage(m_bgImage);
		layoutPane.setBackgroundImage(m_bgImage);
		logsPane.setBackgroundImage(m_bgImage);
		
		cp.add(mainPanel, BorderLayout.CENTER);

		// Status Pane
		GridBagConstraints c = new GridBagConstraints();
		statPane.setLayout(new BorderLayout());
		
		PanelWithBg panelWithBg = new PanelWithBg();
		panelWithBg.setBackgroundImage(m_bgImage);
		panelWithBg.setLayout(new GridBagLayout());
				
		// Shared constraints for the Status tab; each row changes gridy, gridx and gridwidth from
		// the current values, so the order of the statements decides where each cell lands.
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 1;
		c.weighty = 0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.anchor = GridBagConstraints.NORTH;
		c.insets = new Insets(0,0,0,0);
		
		// Header of the Status tab; added to devnames so updateDisplay can rename it.
		String sDeviceName = new String(m_device.getAltVendor()+" "+m_device.getAltProduct());
		label[0] = new JLabel("Device Name: " + sDeviceName, JLabel.CENTER);
		label[0].setBackground(m_clrBack);
		label[0].setForeground(Color.white);
		label[0].setOpaque(true);
		label[0].setFont(h2Font);
		devnames.add(label[0]);
		
		panelWithBg.add(label[0], c);
		
		// Each tab gets its own "Manually Refreshed" link sending its action to buttonListener;
		// m_vRefreshBtns collects all five so activateButtons can toggle them.
		linkButton = new TsmcLinkButton("Manually Refreshed");
		
		linkButton.setFont(descFont);
		linkButton.setOpaque(false);
		linkButton.setBorder(new EmptyBorder(new Insets(0,0,0,0) ));
		linkButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		linkButton.addActionListener(buttonListener);
		linkButton.setPreferredSize(new Dimension(95, 14));
		linkButton.setMaximumSize(new Dimension(95, 14));
		m_vRefreshBtns.add(linkButton);
		
		JPanel labelPanel = new JPanel();
		labelPanel.setOpaque(false);
		labelPanel.add(linkButton);
		
		// The refresh time sits beside the link in the same flow panel; timestamps collects it for
		// updateDisplay.
		label[0] = new JLabel(m_sRefresh, JLabel.CENTER);
		label[0].setFont(descFont);
		label[0].setForeground(Color.black);

		c.insets = new Insets(5,0,0,0);
		c.gridx=0;
		c.gridy++;
		c.gridwidth=GridBagConstraints.REMAINDER;
		timestamps.add(label[0]);
		
		labelPanel.add(label[0]);
		panelWithBg.add(labelPanel, c);
		
		label[0] = new JLabel(" Device Information");
		label[0].setOpaque(true);
		label[0].setBackground(m_clrBack);
		label[0].setForeground(Color.white);		
		label[0].setFont(titleFont);
		c.insets = new Insets(20,0,0,0);
		c.gridx = 0;
		c.gridy++;
		c.gridwidth=GridBagConstraints.REMAINDER;
		panelWithBg.add(label[0], c);
				
		c.gridy++;

		// Column spans for the information grid: Vendor 4, Product 3, Rev 3, Serial 3, Bus 1, ID
		// 1, LUN 1, MAC the rest, so the columns start at x 0, 4, 7, 10, 13, 14, 15 and 16. The
		// value rows below use the same spans so they line up.
		label[0] = new JLabel("Vendor", JLabel.LEFT);
		label[0].setFont(titleFont);
		label[0].setForeground(Color.black);
		c.insets = new Insets(5,5,0,0);
		c.gridx = 0;
		c.gridwidth=4;
		panelWithBg.add(label[0],c);
		
		label[0] = new JLabel("Product", JLabel.LEFT);
		label[0].setFont(titleFont);
		label[0].setForeground(Color.black);
		c.gridx+=4;
		c.gridwidth=3;
		panelWithBg.add(label[0],c);
		
		label[0] = new JLabel("Rev Level", JLabel.LEFT);
		label[0].setFont(titleFont);
		label[0].setForeground(Color.black);
		c.gridx+=3;
		c.gridwidth=3;
		panelWithBg.add(label[0],c);
		
		label[0] = new JLabel("Serial", JLabel.LEFT);
		label[0].setFont(titleFont);
		label[0].setForeground(Color.black);
		c.gridx+=3;
		c.gridwidth=3;
		panelWithBg.add(label[0],c);
		
		label[0] = new JLabel("Bus", JLabel.LEFT);
		label[0].setFont(titleFont);
		label[0].setForeground(Color.black);
		c.gridx+=3;
		c.gridwidth=1;
		panelWithBg.add(label[0],c);
		
		label[0] = new JLabel("ID", JLabel.LEFT);
		label[0].setFont(titleFont);
		label[0].setForeground(Color.black);
		c.gridx+=1;
		panelWithBg.add(label[0],c);
		
		label[0] = new JLabel("LUN", JLabel.LEFT);
		label[0].setFont(titleFont);
		label[0].setForeground(Color.black);
		c.gridx+=1;
		panelWithBg.add(label[0],c);
		
		label[0] = new JLabel("MAC", JLabel.LEFT);
		label[0].setFont(titleFont);
		label[0].setForeground(Color.black);
		c.gridx+=1;
		c.gridwidth=GridBagConstraints.REMAINDER;
		panelWithBg.add(label[0],c);
		
		// Main device values, one row under the headings, using the same spans as the headings.
		m_lblAltVendor = new JLabel(m_device.getAltVendor(), JLabel.LEFT);
		m_lblAltVendor.setFont(labelFont);
		m_lblAltVendor.setForeground(m_clrBack);
		c.gridy++;
		c.gridx = 0;
		c.gridwidth=4;
		panelWithBg.add(m_lblAltVendor,c);		
		
		m_lblAltProduct = new JLabel(m_device.getAltProduct(), JLabel.LEFT);
		m_lblAltProduct.setFont(labelFont);
		m_lblAltProduct.setForeground(m_clrBack);
		c.gridx += 4;
		c.gridwidth = 3;
		panelWithBg.add(m_lblAltProduct,c);
		
		m_lblRevision = new JLabel(m_device.getRevision(), JLabel.LEFT);
		m_lblRevision.setFont(labelFont);
		m_lblRevision.setForeground(m_clrBack);
		c.gridx += 3;
		c.gridwidth=3;
		panelWithBg.add(m_lblRevision,c);
		
		m_lblSerialNum = new JLabel(m_device.getSerialNum(), JLabel.LEFT);
		m_lblSerialNum.setFont(labelFont);
		m_lblSerialNum.setForeground(m_clrBack);
		c.gridx += 3;
		c.gridwidth = 3;
		panelWithBg.add(m_lblSerialNum,c);
		
		// Address array read by index: 0 bus, 1 ID, 2 LUN, matching the three narrow columns.
		int[] addr = m_device.getAddress();
		JLabel lblAddrBus = new JLabel(Integer.toString(addr[0]));
		lblAddrBus.setFont(labelFont);
		lblAddrBus.setForeground(m_clrBack);
		c.gridx += 3;
		c.gridwidth = 1;
		panelWithBg.add(lblAddrBus,c);
		
		JLabel lblAddrId = new JLabel(Integer.toString(addr[1]));
		lblAddrId.setFont(labelFont);
		lblAddrId.setForeground(m_clrBack);
		c.gridx += 1;
		panelWithBg.add(lblAddrId,c);
		
		JLabel lblAddrLun = new JLabel(Integer.toString(addr[2]));
		lblAddrLun.setFont(labelFont);
		lblAddrLun.setForeground(m_clrBack);
		c.gridx += 1;
		panelWithBg.add(lblAddrLun,c);
		
		m_lblMac = new JLabel(m_device.getMac());
		m_lblMac.setFont(labelFont);
		m_lblMac.setForeground(m_clrBack);
		c.gridx += 1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		panelWithBg.add(m_lblMac,c);
		
		// Information for attached devices
		
		label[0] = new JLabel("Associated Devices", JLabel.LEFT);
		label[0].setFont(new Font("SansSerif", Font.BOLD | Font.ITALIC, 12));
		label[0].setForeground(Color.black);
	 	c.gridx = 0;
	 	c.gridy++;
	 	c.insets = new Insets(5,20,0,0);
	 	panelWithBg.add(label[0],c);
		
	 	// Status attached devices pane
		c.gridy++;
		
		// The loop runs childCount times and reads that many entries from the children vector, so
		// the vector must hold at least that many devices.
		int childCount = m_device.enumChildren();
		Vector devices = m_device.getChildren();
		TsmcDevice linkDevice;
		
		// Repeat the address information for each attached device, in a different color.

		for (int i=0; i<childCount; i++)
		{
			// Attached devices repeat the same eight columns in black text instead of m_clrBack,
			// one grid row per device.
			linkDevice = (TsmcDevice)devices.get(i);
			
			label[0]=new JLabel(linkDevice.getAltVendor(), JLabel.LEFT);
			label[0].setFont(labelFont);
			label[0].setForeground(Color.black);
		 	c.gridx = 0;
		 	c.gridwidth = 4;
		 	c.insets = new Insets(5,5,0,0);
		 	panelWithBg.add(label[0],c);
		 	
		 	label[0]=new JLabel(linkDevice.getAltProduct(), JLabel.LEFT);
			label[0].setFont(labelFont);
			label[0].setForeground(Color.black);
		 	c.gridx += 4;
			c.gridwidth = 3;
		 	panelWithBg.add(label[0],c);
		 	
  			// Separate array slots are used here, but each label is added to the panel at once, so
  			// the slot only matters until that add.
  			label[1]=new JLabel(linkDevice.getRevision(), JLabel.LEFT);
			label[1].setFont(labelFont);
			label[1].setForeground(Color.black);
		 	c.gridx += 3;
		 	c.gridwidth = 3;
			panelWithBg.add(label[1],c);
  			
	 		label[2]=new JLabel(linkDevice.getSerialNum(), JLabel.LEFT);
			label[2].setFont(labelFont);
			label[2].setForeground(Color.black);
		 	c.gridx += 3;
		 	c.gridwidth = 3;
			panelWithBg.add(label[2],c);
		 	
			int[] childAddr = linkDevice.getAddress();
  			label[3]=new JLabel(Integer.toString(childAddr[0]));
			label[3].setFont(labelFont);
			label[3].setForeground(Color.black);
		 	c.gridx += 3;
		 	c.gridwidth = 1;
			panelWithBg.add(label[3],c);
  			
	 		label[4]=new JLabel(Integer.toString(childAddr[1]));
			label[4].setFont(labelFont);
			label[4].setForeground(Color.black);
		 	c.gridx += 1;
		 	panelWithBg.add(label[4],c);
	
			label[5]=new JLabel(Integer.toString(childAddr[2]));
			label[5].setFont(labelFont);
			label[5].setForeground(Color.black);
		 	c.gridx += 1;
		 	panelWithBg.add(label[5],c);
			
			label[6]=new JLabel(linkDevice.getMac());
			label[6].setFont(labelFont);
			label[6].setForeground(Color.black);
		 	c.gridx += 1;
		 	c.gridwidth = GridBagConstraints.REMAINDER;
			panelWithBg.add(label[6],c);
		
		 	c.gridy++;
		}
		// An empty label with the remaining height takes the rest of the grid below the rows.
		c.gridheight=GridBagConstraints.REMAINDER;
		panelWithBg.add(new JLabel(""),c);
		
		statPane.setLayout(new BorderLayout());
		// Placed NORTH so the grid keeps its natural height at the top of the tab.
		statPane.add(panelWithBg, BorderLayout.NORTH);
		
// BEGIN COMMANDS TAB
		
		PanelWithBg panelWithBg2 = new PanelWithBg();
		panelWithBg2.setBackgroundImage(m_bgImage);
		panelWithBg2.setLayout(new GridBagLayout());
		// Separate constraints for the Tests tab, following the same rule that each row builds on
		// the values set before.
		GridBagConstraints c2 = new GridBagConstraints();

		c2.fill = GridBagConstraints.HORIZONTAL;
		c2.gridx = 0;
		c2.gridy = 0;
		c2.weightx = 1;
		c2.weighty = 1;
		c2.gridwidth = GridBagConstraints.REMAINDER;
		c2.anchor = GridBagConstraints.NORTH;
		c2.insets = new Insets(0,0,0,0);
		
		// Tests-tab name bar, also tracked in devnames.
		label[0] = new JLabel("Device Name: " + m_device.getAltVendor() + " " 
															+ m_device.getAltProduct(), JLabel.CENTER);
		label[0].setBackground(m_clrBack);
		label[0].setForeground(Color.white);
		label[0].setOpaque(true);
		label[0].setFont(h2Font);
		devnames.add(label[0]);
		panelWithBg2.add(label[0], c2);
		
		linkButton = new TsmcLinkButton("Manually Refreshed");
		
		linkButton.setFont(descFont);
		linkButton.setOpaque(false);
		linkButton.setBorder(new EmptyBorder(new Insets(0,0,0,0) ));
		linkButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		linkButton.addActionListener(buttonListener);
		linkButton.setPreferredSize(new Dimension(95, 14));
		linkButton.setMaximumSize(new Dimension(95, 14));
		m_vRefreshBtns.add(linkButton);
		
		JPanel labelPanel2 = new JPanel();
		labelPanel2.setOpaque(false);
		labelPanel2.add(linkButton);
		
		label[0] = new JLabel(m_sRefresh, JLabel.CENTER);
		label[0].setFont(descFont);
		label[0].setForeground(Color.black);

		c2.insets = new Insets(5,0,0,0);
		c2.gridx=0;
		c2.gridy++;
		c2.gridwidth=GridBagConstraints.REMAINDER;
		timestamps.add(label[0]);
		
		labelPanel2.add(label[0]);
		
		panelWithBg2.add(labelPanel2, c2);
		
		label[0] = new JLabel(" Basic Tests");
		label[0].setOpaque(true);
		label[0].setBackground(m_clrBack);
		label[0].setForeground(Color.white);		
		label[0].setFont(titleFont);
		c2.insets = new Insets(20,0,0,0);
		c2.gridx = 0;
		c2.gridy++;
		c2.gridwidth=GridBagConstraints.REMAINDER;
		panelWithBg2.add(label[0], c2);
				
		// A listener for obtaining a description for the button under the mouse
		MouseMotionListener mml = new MouseMotionListener()
		{
			public void mouseMoved(MouseEvent mme)
			{
				JButton obj = (JButton)(mme.getComponent());
				// The hovered button becomes the root pane's default button, so Enter activates
				// it.
				getRootPane().setDefaultButton(obj);
				String btnName = obj.getText();
				// Checks that the pointer lies inside the button; only MOUSE_ENTERED and
				// MOUSE_MOVED events may count as hovering.
				boolean overBtn = obj.contains(mme.getX(), mme.getY());

				if(mme.getID() != MouseEvent.MOUSE_ENTERED && mme.getID() != MouseEvent.MOUSE_MOVED) 
				{	
					overBtn = false;
				}

				// These buttons don't update the description
				if(!btnName.equals("Auto") && !btnName.equals("Manual") && !btnName.equals("Use Selected"))
				{
					updateButtonDescription(btnName, overBtn);
				}
				
				// Consume event so that buttons don't pass events onto tooltip manager
				mme.consume();
			}

			// Dragging over a button leaves the description as it is.
			public void mouseDragged(MouseEvent me)
			{
			}			
		};
		// Initialize buttons and set properties
		
		standNtfBtn.setFont(descFont);
		standNtfBtn.setBackground(clrRedBg);
		standNtfBtn.addActionListener(buttonListener);
		standNtfBtn.addMouseMotionListener(mml);
		
		extendNtfBtn.setFont(descFont);
		extendNtfBtn.setBackground(clrRedBg);
		extendNtfBtn.addActionListener(buttonListener);
		extendNtfBtn.addMouseMotionListener(mml);
		
		turBtn.setFont(descFont);
		turBtn.setBackground(clrGreenBg);
		turBtn.addActionListener(buttonListener);
		turBtn.addMouseMotionListener(mml);
		
		resetBtn.setFont(descFont);
		resetBtn.setBackground(clrGreenBg);
		resetBtn.addActionListener(buttonListener);
		resetBtn.addMouseMotionListener(mml);
		
		inquiryBtn.setFont(descFont);
		inquiryBtn.setBackground(clrBlueBg);
		inquiryBtn.addActionListener(buttonListener);
		inquiryBtn.addMouseMotionListener(mml);
		
		logSnsBtn.setFont(descFont);
		logSnsBtn.setBackground(clrBlueBg);
		logSnsBtn.addActionListener(buttonListener);
		logSnsBtn.addMouseMotionListener(mml);
		
		modeSnsBtn.setFont(descFont);
		modeSnsBtn.setBackground(clrBlueBg);
		modeSnsBtn.addActionListener(buttonListener);
		modeSnsBtn.addMouseMotionListener(mml);
		
		reqSnsBtn.setFont(descFont);
		reqSnsBtn.setBackground(clrBlueBg);
		reqSnsBtn.addActionListener(buttonListener);
		reqSnsBtn.addMouseMotionListener(mml);
		
		moveBtn.setFont(descFont);
		moveBtn.setBackground(clrRedBg);
		// Maintenance opens a dialog, so it uses dialogButtonListener instead of buttonListener.
		moveBtn.addActionListener(dialogButtonListener);
		moveBtn.addMouseMotionListener(mml);	

		refreshBtn.setFont(descFont);
		refreshBtn.setBackground(clrRedBg);
		refreshBtn.addActionListener(buttonListener);
		refreshBtn.addMouseMotionListener(mml);	
		
		// Starts disabled; activateButtons always gives it the opposite state to the other
		// controls, so it is usable only while they are disabled.
		abortButton.setFont(descFont);
		abortButton.setBackground(clrBlueBg);
		abortButton.addActionListener(buttonListener);
		abortButton.setEnabled(false);
				
		// Add Standard NTF Button with description
		c2.gridy++;
		// Each test row is a button cell with weight 0.1 next to a description cell with weight 1,
		// so extra width goes to the text.
		c2.gridwidth = 1;
		c2.insets = new Insets(10,40,0,20);
		c2.weightx = 0.1;
		panelWithBg2.add(standNtfBtn, c2);

		label[0] = new JLabel("Standard Test takes approximately 15 minutes to complete.");
		label[0].setFont(labelFont);
		label[0].setForeground(Color.black);
		
		label[0].setVerticalAlignment(JLabel.CENTER);
		label[0].setMaximumSize(new Dimension(14, 100));
		c2.gridx = 1;
		c2.weightx = 1;
		c2.insets = new Insets(10,20,0,20);
		c2.gridwidth = GridBagConstraints.REMAINDER;
		panelWithBg2.add(label[0], c2);
		c2.gridx = 0;

		// Add Extended NTF Button with description
		c2.gridy++;
		c2.gridwidth = 1;
		c2.weightx = 0.1;
		c2.insets = new Insets(10,40,0,20);
		panelWithBg2.add(extendNtfBtn, c2);

		label[1] = new JLabel("Extended Test takes approximately 45 minutes to complete.");
		label[1].setFont(labelFont);
		label[1].setForeground(Color.black);
		label[1].setMaximumSize(new Dimension(14, 100));
		c2.gridx = 1;
		c2.weightx = 1;
		c2.insets = new Insets(10,20,0,20);
		c2.gridwidth = GridBagConstraints.REMAINDER;
		panelWithBg2.add(label[1], c2);
		
		label[2] = new JLabel(" Advanced Tests");
		label[2].setOpaque(true);
		label[2].setBackground(m_clrBack);
		label[2].setForeground(Color.white);		
		label[2].setFont(titleFont);
		c2.insets = new Insets(20,0,0,0);
		c2.gridx = 0;
		c2.gridy++;
		c2.gridwidth=GridBagConstraints.REMAINDER;
		panelWithBg2.add(label[2], c2);

		PanelWithBg panelWithBgAdvanced = new PanelWithBg();
		panelWithBgAdvanced.setBackgroundImage(m_bgImage);
		// The 25 cells fill in reading order, five per row. The padding labels place the buttons
		// in columns: Ready and Reset under Status; Inquiry, Log Sense, Mode Sense and Request
		// Sense under Info; Maintenance, Refresh and Set Home under Setup. Adding or removing one
		// blank shifts every later cell.
		panelWithBgAdvanced.setLayout(new GridLayout(5, 5, 2, 3));
		
		label[0] = new JLabel("Status", JLabel.CENTER);
		label[0].setFont(titleFont);
		label[0].setForeground(Color.black);
		
		label[1] = new JLabel("Info", JLabel.CENTER);
		label[1].setFont(titleFont);
		label[1].setForeground(Color.black);
		
		label[2] = new JLabel("Setup", JLabel.CENTER);
		label[2].setFont(titleFont);
		label[2].setForeground(Color.black);

		panelWithBgAdvanced.add(new JLabel(""));
		panelWithBgAdvanced.add(label[0]);
		panelWithBgAdvanced.add(label[1]);
		panelWithBgAdvanced.add(label[2]);
		panelWithBgAdvanced.add(new JLabel(""));
		panelWithBgAdvanced.add(new JLabel(""));
		
		panelWithBgAdvanced.add(turBtn);
		panelWithBgAdvanced.add(inquiryBtn);
		panelWithBgAdvanced.add(moveBtn);
		panelWithBgAdvanced.add(new JLabel(""));
		panelWithBgAdvanced.add(new JLabel(""));
		
		panelWithBgAdvanced.add(resetBtn);
		panelWithBgAdvanced.add(logSnsBtn);
		panelWithBgAdvanced.add(refreshBtn);

		panelWithBgAdvanced.add(new JLabel(""));
		panelWithBgAdvanced.add(new JLabel(""));
		panelWithBgAdvanced.add(new JLabel(""));
		
		panelWithBgAdvanced.add(modeSnsBtn);
		panelWithBgAdvanced.add(setHomeBtn);

		panelWithBgAdvanced.add(new JLabel(""));
		panelWithBgAdvanced.add(new JLabel(""));
		panelWithBgAdvanced.add(new JLabel(""));
		
		panelWithBgAdvanced.add(reqSnsBtn);
		panelWithBgAdvanced.add(new JLabel(""));
		panelWithBgAdvanced.add(new JLabel(""));
		
		c2.gridx = 0;
		c2.gridy++;
		// The grid spans six rows, so the next heading moves gridy on by 6.
		c2.gridheight = 6;
		c2.gridwidth = GridBagConstraints.REMAINDER;
		panelWithBg2.add(panelWithBgAdvanced,c2);
		
		label[0] = new JLabel(" Test Description");
		label[0].setOpaque(true);
		label[0].setBackground(m_clrBack);
		label[0].setForeground(Color.white);		
		label[0].setFont(titleFont);
		c2.insets = new Insets(20,0,0,0);
		c2.gridx = 0;
		c2.gridy += 6;
		c2.gridheight = 1;
		c2.gridwidth = GridBagConstraints.REMAINDER;
		panelWithBg2.add(label[0], c2);
		
		// Gets the hover text from updateButtonDescription for every Tests-tab button and for
		// Auto/Manual/Use Selected; those last three never change it.
		lblDescription =
			new JLabel("Move the mouse over a button to learn about its function.");
		lblDescription.setFont(labelFont);
		lblDescription.setForeground(Color.black);
		c2.insets = new Insets(5,10,0,0);
		c2.gridy++;
		c2.gridwidth = GridBagConstraints.REMAINDER;
		panelWithBg2.add(lblDescription, c2);		
		
		lblMouseHint = new JLabel("Move the mouse over a button to learn about its function.");
		lblMouseHint.setFont(new Font("SansSerif", Font.ITALIC,11));
		lblMouseHint.setForeground(Color.black);
		lblMouseHint.setVisible(false);
		c2.insets = new Insets(5,10,0,0);
		c2.gridy++;
		c2.gridwidth = GridBagConstraints.REMAINDER;
		panelWithBg2.add(lblMouseHint, c2);
				
		testPane.setLayout(new BorderLayout());
		testPane.add(panelWithBg2, BorderLayout.NORTH);		
// END COMMANDS TAB

// BEGIN FIRMWARE TAB
		PanelWithBg panelWithBg3 = new PanelWithBg();
		panelWithBg3.setBackgroundImage(m_bgImage);
		panelWithBg3.setLayout(new GridBagLayout());
		// Constraints for the Firmware tab.
		GridBagConstraints c3 = new GridBagConstraints();
	
		c3.fill = GridBagConstraints.HORIZONTAL;
		c3.gridx = 0;
		c3.gridy = 0;
		c3.weightx = 1;
		c3.weighty = 1;
		c3.gridwidth = GridBagConstraints.REMAINDER;
		c3.anchor = GridBagConstraints.NORTH;
		c3.insets = new Insets(0,0,0,0);
		
		// Only this name bar carries " @ revision"; updateDisplay spots the " @ " to keep that
		// suffix when it rebuilds the names.
		label[0] = new JLabel("Device Name: " + m_device.getAltVendor() + " " 
														+ m_device.getAltProduct() + " @ " + m_device.getRevision(),
														JLabel.CENTER);
		label[0].setBackground(m_clrBack);
		label[0].setForeground(Color.white);
		label[0].setOpaque(true);
		label[0].setFont(h2Font);
		devnames.add(label[0]);
		panelWithBg3.add(label[0], c3);
		
		linkButton = new TsmcLinkButton("Manually Refreshed");
		
		linkButton.setFont(descFont);
		linkButton.setOpaque(false);
		linkButton.setBorder(new EmptyBorder(new Insets(0,0,0,0) ));
		linkButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		linkButton.addActionListener(buttonListener);
		linkButton.setPreferredSize(new Dimension(95, 14));
		linkButton.setMaximumSize(new Dimension(95, 14));
		m_vRefreshBtns.add(linkButton);
		
		JPanel labelPanel3 = new JPanel();
		labelPanel3.setOpaque(false);
		labelPanel3.add(linkButton);
		
		label[0] = new JLabel(m_sRefresh, JLabel.CENTER);
		label[0].setFont(descFont);
		label[0].setForeground(Color.black);

		c3.insets = new Insets(5,0,0,0);
		c3.gridx=0;
		c3.gridy++;
		c3.gridwidth=GridBagConstraints.REMAINDER;
		timestamps.add(label[0]);
		
		labelPanel3.add(label[0]);
		
		panelWithBg3.add(labelPanel3, c3);
		
		label[1] = new JLabel(" Firmware Retrieval Method");
		label[1].setOpaque(true);
		label[1].setBackground(m_clrBack);
		label[1].setForeground(Color.white);		
		label[1].setFont(titleFont);
		c3.insets = new Insets(20,0,0,0);
		c3.gridx = 0;
		c3.gridy++;
		c3.gridwidth=GridBagConstraints.REMAINDER;
		panelWithBg3.add(label[1], c3);
		
		// Buttons and descriptions for firmware retrieval method
		JButton autoBtn = new JButton("Auto");
		autoBtn.setFont(descFont);
		autoBtn.setForeground(Color.black);
		autoBtn.setBackground(clrGreenBg);
		autoBtn.setPreferredSize(new Dimension(80, 24));
		autoBtn.setMinimumSize(new Dimension(80, 24));
		autoBtn.setMaximumSize(new Dimension(80, 24));
		autoBtn.addActionListener(buttonListener);
		autoBtn.addMouseMotionListener(mml);

		c3.insets = new Insets(20,10,0,0);
		c3.gridx = 0;
		c3.gridy++;
		c3.gridwidth = 1;
		c3.gridheight = 1;
		c3.weightx = 0.1;
		panelWithBg3.add(autoBtn, c3);

		JTextArea autoDesc = new JTextArea("This method downloads a firmware database from a Compaq FTP "
			+ "site. The database is then queried for firmware versions specific to the selected device."
			+ " All firmware versions for the selected device are displayed.");
		autoDesc.setEditable(false);
		autoDesc.setLineWrap(true);
		autoDesc.setWrapStyleWord(true);
		autoDesc.setHighlighter(null);
		autoDesc.setOpaque(false);
		autoDesc.setForeground(Color.black);
		autoDesc.setFont(labelFont);

		c3.insets = new Insets(20,10,0,20);
		c3.gridx = 1;
		c3.gridwidth = GridBagConstraints.REMAINDER;
		c3.weightx = 1;
		// The description spans five rows beside the button, so the next button moves gridy on by
		// 5.
		c3.gridheight = 5;
		panelWithBg3.add(autoDesc, c3);	

		JButton manualBtn = new JButton("Manual");
		manualBtn.setFont(descFont);
		manualBtn.setForeground(Color.black);
		manualBtn.setBackground(clrGreenBg);
		manualBtn.setPreferredSize(new Dimension(80, 24));
		manualBtn.setMinimumSize(new Dimension(80, 24));
		manualBtn.setMaximumSize(new Dimension(80, 24));
		manualBtn.addActionListener(buttonListener);
		manualBtn.addMouseMotionListener(mml);

		c3.insets = new Insets(20,10,0,0);
		c3.gridx = 0;
		c3.gridy += 5;
		c3.gridwidth = 1;
		c3.gridheight = 1;
		c3.weightx = 0.1;
		panelWithBg3.add(manualBtn, c3);

		JTextArea manualDesc = new JTextArea("This method displays firmware files that are located on the server.");
		manualDesc.setEditable(false);
		manualDesc.setLineWrap(true);
		manualDesc.setWrapStyleWord(true);
		manualDesc.setHighlighter(null);
		manualDesc.setOpaque(false);
		manualDesc.setForeground(Color.black);
		manualDesc.setFont(labelFont);
		
		c3.insets = new Insets(20,10,0,20);
		c3.gridx = 1;
		c3.gridwidth = GridBagConstraints.REMAINDER;
		c3.gridheight = 2;
		c3.weightx = 1;
		panelWithBg3.add(manualDesc, c3);

		label[1] = new JLabel(" Available Firmware");
		label[1].setOpaque(true);
		label[1].setBackground(m_clrBack);
		label[1].setForeground(Color.white);		
		label[1].setFont(titleFont);
		c3.insets = new Insets(20,0,0,0);
		c3.gridx = 0;
		c3.gridheight = 1;
		c3.gridy++;
		c3.gridwidth=GridBagConstraints.REMAINDER;
		panelWithBg3.add(label[1], c3);

		// fmList is a single-choice list and starts with only the NO_FIRMWARE placeholder, so the
		// download button has nothing valid to act on at first.
		fmList.setForeground(Color.black);
		fmList.setBackground(Color.white);
		fmList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		fmList.setFont(titleFont);
		Vector init = new Vector();
		init.add(NO_FIRMWARE);
		fmList.setListData(init);
		fmList.setVisibleRowCount(5);
		fmList.addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent lse)
			{
				// The selected firmware name is kept in m_sFirm; a cleared selection gives null,
				// which disables the download button.
				m_sFirm = (String)(fmList.getSelectedValue());
				btnDownload.setEnabled(m_sFirm != null && !m_sFirm.equals(NO_FIRMWARE));
			}
		});

		c3.insets = new Insets(10,0,0,0);
		c3.gridx = 0;
		c3.gridy++;
		c3.gridwidth = GridBagConstraints.REMAINDER;
		c3.gridheight = 4;
		c3.insets = new Insets(20,10,0,20);
		panelWithBg3.add(new JScrollPane(fmList), c3);

		btnDownload.addActionListener(buttonListener);
		btnDownload.setFont(descFont);
		btnDownload.setForeground(Color.black);
		btnDownload.setBackground(clrBlueBg);
		btnDownload.setEnabled(false);
		btnDownload.setPreferredSize(new Dimension(80, 24));
		btnDownload.setMinimumSize(new Dimension(80, 24));
		btnDownload.setMaximumSize(new Dimension(80, 24));
		btnDownload.addMouseMotionListener(mml);
		
		JPanel downloadPanel = new JPanel();
		downloadPanel.setOpaque(false);
		// Three empty cells push the button into the right-hand quarter of the row.
		downloadPanel.setLayout(new GridLayout(1, 4));

		downloadPanel.add(new JLabel());
		downloadPanel.add(new JLabel());
		downloadPanel.add(new JLabel());
		downloadPanel.add(btnDownload);
		
		c3.gridheight = 1;
		c3.gridy += 4;
		panelWithBg3.add(downloadPanel, c3);
		
		firmPane.setLayout(new BorderLayout());
		firmPane.add(panelWithBg3, BorderLayout.NORTH);
		
// END FIRMWARE TAB

// BEGIN TASK LOGS TAB

		PanelWithBg panelWithBg4 = new PanelWithBg();
		panelWithBg4.setBackgroundImage(m_bgImage);
		panelWithBg4.setLayout(new GridBagLayout());
		// Constraints for the Logs tab, filling both ways so the log tables can grow.
		GridBagConstraints c4 = new GridBagConstraints();
		
		c4.fill = GridBagConstraints.BOTH;
		c4.gridx = 0;
		c4.gridy = 0;
		c4.weightx = 1;
		c4.weighty = 1;
		c4.gridwidth = GridBagConstraints.REMAINDER;
		c4.anchor = GridBagConstraints.NORTH;
		c4.insets = new Insets(0,0,0,0);

		label[0] = new JLabel("Device Name: " + m_device.getAltVendor() + " " 
															+ m_device.getAltProduct(),
														JLabel.CENTER);
		label[0].setBackground(m_clrBack);
		label[0].setForeground(Color.white);
		label[0].setOpaque(true);
		label[0].setFont(h2Font);
		devnames.add(label[0]);
		panelWithBg4.add(label[0], c4);
		
		linkButton = new TsmcLinkButton("Manually Refreshed");
		
		linkButton.setFont(descFont);
		linkButton.setOpaque(false);
		linkButton.setBorder(new EmptyBorder(new Insets(0,0,0,0) ));
		linkButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		linkButton.addActionListener(buttonListener);
		linkButton.setPreferredSize(new Dimension(95, 14));
		linkButton.setMaximumSize(new Dimension(95, 14));
		m_vRefreshBtns.add(linkButton);
		
		JPanel labelPanel4 = new JPanel();
		labelPanel4.setOpaque(false);
		labelPanel4.add(linkButton);
		
		label[0] = new JLabel(m_sRefresh, JLabel.CENTER);
		label[0].setFont(descFont);
		label[0].setForeground(Color.black);

		c4.insets = new Insets(5,0,0,0);
		c4.gridx=0;
		c4.gridy++;
		c4.gridwidth=GridBagConstraints.REMAINDER;
		timestamps.add(label[0]);
		
		labelPanel4.add(label[0]);
		
		panelWithBg4.add(labelPanel4, c4);
		
		label[0] = new JLabel(" Progress");
		label[0].setOpaque(true);
		label[0].setBackground(m_clrBack);
		label[0].setForeground(Color.white);
		label[0].setFont(titleFont);
		c4.insets = new Insets(20,0,0,0);
		c4.gridy++;
		c4.gridwidth = GridBagConstraints.REMAINDER;
		panelWithBg4.add(label[0], c4);
		
		// Progress bar
		c4.gridy++;
		c4.insets = new Insets(10,20,0,20);
		c4.gridwidth = GridBagConstraints.REMAINDER;
		panelWithBg4.add(progressBar, c4);		

		c4.gridy++;
		c4.gridwidth = 1;
		c4.weightx = 0.1;
		c4.insets = new Insets(0,20,0,5);
		label[1] = new JLabel("Status:");
		label[1].setFont(titleFont);
		label[1].setForeground(Color.black);
		panelWithBg4.add(label[1], c4);
		
		c4.gridx = 1;
		// The status text spans columns 1 to 9 with the most weight, leaving column 10 for the
		// abort button.
		c4.gridwidth = 9;
		c4.weightx = 2;
		c4.insets = new Insets(0,0,0,10);
		progressLabel.setHorizontalAlignment(JLabel.LEFT);
		progressLabel.setFont(labelFont);
		progressLabel.setForeground(Color.black);
		panelWithBg4.add(progressLabel, c4);

		c4.gridx = 10;
		c4.weightx = 0;
		abortButton.setPreferredSize(new Dimension(80, 24));
		abortButton.setMinimumSize(new Dimension(80, 24));
		abortButton.setMaximumSize(new Dimension(80, 24));
		c4.gridwidth = GridBagConstraints.REMAINDER;
		c4.insets = new Insets(0,20,0,20);
		panelWithBg4.add(abortButton, c4);
		c4.weightx = 0.1;
		
		// Log tables

		msgmodel.addColumn("Date/Time");
		msgmodel.addColumn("Message");
		messagePane.setLayout(new BorderLayout());

		messageLog.setShowHorizontalLines(false);
		messageLog.setDefaultRenderer(Object.class, new MyTableCellRenderer());
		messageLog.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		messageLog.getColumnModel().getColumn(0).setPreferredWidth(130);
		messageLog.getColumnModel().getColumn(0).setMaxWidth(130);
		messageLog.getColumnModel().getColumn(1).setPreferredWidth(600);
		messageLog.getColumnModel().getColumn(1).setMaxWidth(600);
		
		JScrollPane scroller = new JScrollPane(messageLog);
		messagePane.add(scroller);

		// Paint the table area white
		(scroller.getViewport()).setBackground(Color.white);

		// The error and SCSI logs share the same ten columns, with the date/time column capped at
		// 120 pixels.
		errmodel.addColumn("Date/Time");
		errmodel.addColumn("Bus");
		errmodel.addColumn("ID");
		errmodel.addColumn("LUN");
		errmodel.addColumn("CDB");		
		errmodel.addColumn("Error");
		errmodel.addColumn("Status");
		errmodel.addColumn("SenseKey");
		errmodel.addColumn("ASC");
		errmodel.addColumn("Details");

		errorLog.setShowHorizontalLines(false);
		errorLog.setDefaultRenderer(Object.class, new MyTableCellRenderer());
		errorLog.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		errorLog.getColumnModel().getColumn(0).setPreferredWidth(120);
		errorLog.getColumnModel().getColumn(0).setMaxWidth(120);
		
		errorPane.setLayout(new BorderLayout());
		JScrollPane scroller2 = new JScrollPane(errorLog);
		errorPane.add(scroller2);

		// Paint the table area white
		(scroller2.getViewport()).setBackground(Color.white);


		scsimodel.addColumn("Date/Time");
		scsimodel.addColumn("Bus");
		scsimodel.addColumn("ID");
		scsimodel.addColumn("LUN");
		scsimodel.addColumn("CDB");		
		scsimodel.addColumn("Error");
		scsimodel.addColumn("Status");
		scsimodel.addColumn("SenseKey");
		scsimodel.addColumn("ASC");
		scsimodel.addColumn("Details");

		scsiLog.setShowHorizontalLines(false);
		scsiLog.setDefaultRenderer(Object.class, new MyTableCellRenderer());
		scsiLog.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		scsiLog.getColumnModel().getColumn(0).setPreferredWidth(120);
		scsiLog.getColumnModel().getColumn(0).setMaxWidth(120);

		scsiPane.setLayout(new BorderLayout());
		scsiPane.add(new JScrollPane(scsiLog));

		JScrollPane scroller3 = new JScrollPane(scsiLog);
		scsiPane.add(scroller3);

		// Paint the table area white
		(scroller3.getViewport()).setBackground(Color.white);

		// Inner tabs for the three logs, placed under the "Task and Communication Logs" heading.
		logTab.add(messagePane, "Message");
		logTab.add(errorPane, "Error");
		logTab.add(scsiPane, "SCSI");

		label[0] = new JLabel(" Task and Communication Logs");
		label[0].setOpaque(true);
		label[0].setBackground(m_clrBack);
		label[0].setForeground(Color.white);
		label[0].setFont(titleFont);
		c4.insets = new Insets(20,0,0,0);
		c4.gridx = 0;
		c4.gridy++;
		c4.gridwidth = GridBagConstraints.REMAINDER;
		panelWithBg4.add(label[0], c4);		
		
		c4.insets = new Insets(10,0,10,5);
		c4.gridx = 0;
		c4.gridy++;
		c4.gridwidth = GridBagConstraints.REMAINDER;
		c4.gridheight = GridBagConstraints.REMAINDER;
		panelWithBg4.add(logTab, c4);
		
		c4.gridy++;
		panelWithBg4.add(new JLabel(""), c4);
		
		logsPane.setLayout(new BorderLayout());
		logsPane.add(panelWithBg4, BorderLayout.NORTH);
		
// END TASK LOGS TAB

		// Media Layout Pane
		PanelWithBg panelWithBg5 = new PanelWithBg();
		panelWithBg5.setBackgroundImage(m_bgImage);
		panelWithBg5.setLayout(new GridBagLayout());
		// Constraints for the Layout tab.
		GridBagConstraints c5 = new GridBagConstraints();
		
		c5.fill = GridBagConstraints.HORIZONTAL;
		c5.gridx = 0;
		c5.gridy = 0;
		c5.weightx = 1;
		c5.weighty = 1;
		c5.gridwidth = GridBagConstraints.REMAINDER;
		c5.anchor = GridBagConstraints.NORTH;
		c5.insets = new Insets(0,0,0,0);

		label[0] = new JLabel("Device Name: " + m_device.getAltVendor() + " " 
															+ m_device.getAltProduct(),
														JLabel.CENTER);
		label[0].setBackground(m_clrBack);
		label[0].setForeground(Color.white);
		label[0].setOpaque(true);
		label[0].setFont(h2Font);
		devnames.add(label[0]);
		panelWithBg5.add(label[0], c5);
		
		linkButton = new TsmcLinkButton("Manually Refreshed");
		
		linkButton.setFont(descFont);
		linkButton.setOpaque(false);
		linkButton.setBorder(new EmptyBorder(new Insets(0,0,0,0) ));
		linkButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		linkButton.addActionListener(buttonListener);
		linkButton.setPreferredSize(new Dimension(95, 14));
		linkButton.setMaximumSize(new Dimension(95, 14));
		m_vRefreshBtns.add(linkButton);
		
		JPanel labelPanel5 = new JPanel();
		labelPanel5.setOpaque(false);
		labelPanel5.add(linkButton);
		
		label[0] = new JLabel(m_sRefresh, JLabel.CENTER);
		label[0].setFont(descFont);
		label[0].setForeground(Color.black);

		c5.insets = new Insets(5,0,0,0);
		c5.gridx=0;
		c5.gridy++;
		c5.gridwidth=GridBagConstraints.REMAINDER;
		timestamps.add(label[0]);
		
		labelPanel5.add(label[0]);
		
		panelWithBg5.add(labelPanel5, c5);
		
		// Read-only text made to look like a label: no editing, no highlighting, transparent
		// background.
		JTextArea layoutDesc = new JTextArea("Use this screen to configure the layout of the selected media changer. "
			+ "Drag and drop tapes to move them or move the mouse over a button to learn about its function.");
		layoutDesc.setEditable(false);
		layoutDesc.setLineWrap(true);
		layoutDesc.setWrapStyleWord(true);
		layoutDesc.setHighlighter(null);
		layoutDesc.setOpaque(false);
		layoutDesc.setForeground(Color.black);
		layoutDesc.setFont(labelFont);

		c5.insets = new Insets(18,10,0,10);
		c5.gridx = 0;
		c5.gridy++;
		c5.gridwidth = GridBagConstraints.REMAINDER;
		c5.weightx = 1;
		c5.gridheight = 5;
		panelWithBg5.add(layoutDesc, c5);

		label[3] = new JLabel(" Device Layout");
		label[3].setOpaque(true);
		label[3].setBackground(m_clrBack);
		label[3].setForeground(Color.white);
		label[3].setFont(titleFont);
		c5.insets = new Insets(20,0,0,0);
		c5.gridx = 0;
		c5.gridy += 5;
		c5.gridheight = 1;
		c5.gridwidth = GridBagConstraints.REMAINDER;
		panelWithBg5.add(label[3], c5);
		
		// Four column headings at x 0 to 3, one per bin list below, in bin-number order.
		c5.gridy++;
		c5.gridwidth = 1;
		c5.insets = new Insets(5,5,0,5);
		label[0] = new JLabel("Bins", JLabel.CENTER);
		label[0].setForeground(Color.black);
		label[0].setFont(titleFont);
		panelWithBg5.add(label[0], c5);
		
		c5.gridx = 1;
		label[0] = new JLabel("Import/Export", JLabel.CENTER);
		label[0].setForeground(Color.black);
		label[0].setFont(titleFont);
		panelWithBg5.add(label[0], c5);
		
		c5.gridx = 2;
		label[0] = new JLabel("Drives", JLabel.CENTER);
		label[0].setForeground(Color.black);
		label[0].setFont(titleFont);
		panelWithBg5.add(label[0], c5);
		
		c5.gridx = 3;
		c5.gridwidth = GridBagConstraints.REMAINDER;
		label[0] = new JLabel("Transport", JLabel.CENTER);
		label[0].setForeground(Color.black);
		label[0].setFont(titleFont);
		panelWithBg5.add(label[0], c5);
		
		c5.gridy++;
		c5.gridx = 0;
		c5.gridwidth = 1;
		// Each list spans ten rows in a TsmcDNDScrollPane, so the button row below moves gridy on
		// by 10.
		c5.gridheight = 10;
		panelWithBg5.add(new TsmcDNDScrollPane(mediaBL), c5);
		
		c5.gridx = 1;
		panelWithBg5.add(new TsmcDNDScrollPane(importBL), c5);
		
		c5.gridx = 2;
		panelWithBg5.add(new TsmcDNDScrollPane(drivesBL), c5);
		
		c5.gridx = 3;
		c5.gridwidth = GridBagConstraints.REMAINDER;
		panelWithBg5.add(new TsmcDNDScrollPane(transportBL), c5);
		
		// The layout actions go to buttonListener and get hover text; activateButtons toggles them
		// together with the lists.
		inventBtn.setFont(descFont);
		inventBtn.addActionListener(buttonListener);
		inventBtn.setBackground(clrRedBg);
		inventBtn.addMouseMotionListener(mml);
		
		initBtn.setFont(descFont);
		initBtn.addActionListener(buttonListener);
		initBtn.setBackground(clrRedBg);
		initBtn.addMouseMotionListener(mml);
		
		homeBtn.setFont(descFont);
		homeBtn.setBackground(clrBlueBg);
		homeBtn.addActionListener(buttonListener);
		homeBtn.addMouseMotionListener(mml);
		
		setHomeBtn.setFont(descFont);
		setHomeBtn.setBackground(clrRedBg);
		setHomeBtn.addActionListener(buttonListener);
		setHomeBtn.addMouseMotionListener(mml);
		
		posBtn.setFont(descFont);
		posBtn.setBackground(clrBlueBg);
		posBtn.addActionListener(buttonListener);
		posBtn.addMouseMotionListener(mml);
		
		c5.gridy += 10;
		c5.gridx = 0;
		c5.gridwidth=1;
		c5.gridheight=1;
		panelWithBg5.add(inventBtn, c5);
		
		c5.gridx = 1;
		panelWithBg5.add(initBtn, c5);
		
		c5.gridx = 2;
		panelWithBg5.add(posBtn, c5);
		
		c5.gridx = 3;
		c5.gridwidth=GridBagConstraints.REMAINDER;
		panelWithBg5.add(homeBtn, c5);
		
		label[3] = new JLabel(" Find Media");
		label[3].setOpaque(true);
		label[3].setBackground(m_clrBack);
		label[3].setForeground(Color.white);
		label[3].setFont(titleFont);
		c5.insets = new Insets(20,0,0,0);
		c5.gridx = 0;
		c5.gridy++;
		c5.gridwidth = GridBagConstraints.REMAINDER;
		panelWithBg5.add(label[3], c5);
		
		c5.gridy++;
		c5.gridwidth=1;
		c5.insets = new Insets(5,5,0,5);
		// The search label and field fill their cells both ways; the GO button goes back to
		// horizontal fill.
		c5.fill = GridBagConstraints.BOTH;
		
		label[1] = new JLabel("Search:", JLabel.RIGHT);
		label[1].setForeground(Color.black);
		label[1].setFont(titleFont);
		panelWithBg5.add(label[1], c5);
		
		c5.gridx=1;
		panelWithBg5.add(tfLabelToFind, c5);
		
		c5.gridx=2;
		c5.fill = GridBagConstraints.HORIZONTAL;
		btnSearch.setForeground(Color.black);
		btnSearch.setBackground(clrGreenBg);
		btnSearch.setFont(descFont);
		// Unlike the other buttons, GO goes to jukeBtnListener, which runs the label search here
		// in the frame.
		btnSearch.addActionListener(jukeBtnListener);
		btnSearch.addMouseMotionListener(mml);
		panelWithBg5.add(btnSearch, c5);

		label[3] = new JLabel(" Test Description");
		label[3].setOpaque(true);
		label[3].setBackground(m_clrBack);
		label[3].setForeground(Color.white);		
		label[3].setFont(titleFont);
		c5.insets = new Insets(20,0,0,0);
		c5.gridx = 0;
		c5.gridy++;
		c5.gridwidth=GridBagConstraints.REMAINDER;
		panelWithBg5.add(label[3], c5);
		
		// Description label of the Layout tab, set by updateButtonDescription only for the buttons
		// it sends there.
		lblDescription2 =
			new JLabel("Move the mouse over a button to learn about its function.");
		lblDescription2.setFont(labelFont);
		lblDescription2.setForeground(Color.black);
		c5.insets = new Insets(5,10,0,0);
		c5.gridy++;
		panelWithBg5.add(lblDescription2, c5);		
		
		lblMouseHint2 = new JLabel("Move the mouse over a button to learn about its function.");
		lblMouseHint2.setFont(new Font("SansSerif", Font.ITALIC,11));
		lblMouseHint2.setForeground(Color.black);
		lblMouseHint2.setVisible(false);
		c5.insets = new Insets(5,10,0,0);
		c5.gridy++;
		panelWithBg5.add(lblMouseHint2, c5);
		
		layoutPane.setLayout(new BorderLayout());
		layoutPane.add(panelWithBg5, BorderLayout.NORTH);
	}
	
	 /**
	  * Enable or disable the controls; the abort button gets the opposite state.
	  */
	public void activateButtons(boolean flag)
	{
		// Layout-tab controls and the four bin lists; disabling the lists blocks new selections
		// and drags while a task runs.
		inventBtn.setEnabled(flag);
		initBtn.setEnabled(flag);
		homeBtn.setEnabled(flag);
		setHomeBtn.setEnabled(flag);
		posBtn.setEnabled(flag);
		btnSearch.setEnabled(flag);

		mediaBL.setEnabled(flag);
		importBL.setEnabled(flag);
		drivesBL.setEnabled(flag);
		transportBL.setEnabled(flag);

		standNtfBtn.setEnabled(flag);
		turBtn.setEnabled(flag);
		inquiryBtn.setEnabled(flag);
		extendNtfBtn.setEnabled(flag);
		resetBtn.setEnabled(flag);
		logSnsBtn.setEnabled(flag);
		moveBtn.setEnabled(flag);
		modeSnsBtn.setEnabled(flag);
		reqSnsBtn.setEnabled(flag);
		// The only control set to the opposite state, so a running task can be stopped while
		// everything else is off.
		abortButton.setEnabled(!flag);
		refreshBtn.setEnabled(flag);

		// Each "Manually Refreshed" link is toggled and repainted along with the buttons.
		int count = m_vRefreshBtns.size();

		for(int i=0; i < count; i++)
		{   
		    ((JButton)m_vRefreshBtns.get(i)).setEnabled(flag);
		    ((JButton)m_vRefreshBtns.get(i)).repaint();
		}   
	}
	
	 /**
	  * Returns the dragged item from the drop slot to its original slot.
	  */
	public void undoMove() 
	{
		// Indexed by the bin numbers stored in dragBin and dropBin.
		JList[] bins = {mediaBL, importBL, drivesBL, transportBL};
	   
		System.out.println("undo DND at "+dropIdx+" on "+dropBin+"; return to "+dragIdx+" on "+dragBin);
   
		// Make bins look like they did before the drag occured
		TsmcBinListModel dropModel = (TsmcBinListModel)(bins[dropBin].getModel());
		// Uses the four bin fields as last set by reportDrag and reportDrop, so it is only
		// meaningful after a drop.
		TsmcBinListModel dragModel = (TsmcBinListModel)(bins[dragBin].getModel());

		// Takes the item out of the drop slot, leaves that slot empty, and writes the item back to
		// the source slot, overwriting whatever is there. For example, a tape dragged from media
		// slot 3 to drive 1 goes back to media slot 3, and drive 1 becomes empty.
		BinItem item = (BinItem)(dropModel.getElementAt(dropIdx));
		dropModel.setElementAt(null, dropIdx);
		dragModel.setElementAt(item, dragIdx);
               
   		bins[dropBin].repaint();
		bins[dragBin].repaint();
   
		return;
	}

	 /**
	  * Put the mirage tape in the dest slot
	  * de-select the source slot
	  * select the destination slot
	  */
	public void mirrorChildDND()
	{
		// Shows a finished move as a selection change: the source slot is read and cleared, then
		// the target slot is selected.
		Object label;
		JList[] bins = {mediaBL, importBL, drivesBL, transportBL};
               
		// The source slot is selected first so getSelectedValue can read the item being moved.
		bins[dragBin].setSelectedIndex(dragIdx);
		label = bins[dragBin].getSelectedValue();
		bins[dragBin].setSelectedValue(null, false);	//f is no scroll to show
		// The target index is selected first; setSelectedValue then selects the first element
		// equal to the moved item and scrolls to it.
		bins[dropBin].setSelectedIndex(dropIdx);
		bins[dropBin].setSelectedValue(label, true);	//t is do scroll to show

		bins[dragBin].repaint();
		bins[dropBin].repaint();

		return;
	}
	
	/**
	 * Rebuilds the models only for the bins involved in the last move, one or two of the four. For
	 * example, dragBin 0 and dropBin 2 rebuild the media and drives models. Replacing a model also
	 * drops that list's selection.
	 */
	public void refreshBinDataModels()
	{
		if((dragBin==0) || (dropBin==0)) {
			System.out.println("Refresh Media Bin");
			mediaModel = new TsmcBinListModel(m_device.getBinItems(), m_device.getBinCount());
			mediaBL.setModel(mediaModel);
		}

		if((dragBin==1) || (dropBin==1)) {
			System.out.println("Refresh Import Bin");
			importModel = new TsmcBinListModel(m_device.getImpExpItems(), m_device.getImpExpCount());
			importBL.setModel(importModel);
		}

		if((dragBin==2) || (dropBin==2)) {
			System.out.println("Refresh Drives Bin");
			drivesModel = new TsmcBinListModel(m_device.getDriveItems(), m_device.getDriveCount());
			drivesBL.setModel(drivesModel);
		}

		if((dragBin==3) || (dropBin==3)) {
			System.out.println("Refresh Transport Bin");
			transportModel = new TsmcBinListModel(m_device.getTransportItems(), m_device.getTransportCount());
			transportBL.setModel(transportModel);
		}
		
		return;
	}
	
	/**
	 * Converts the source list to its bin number; a list that is not one of the four is ignored
	 * and leaves the drag fields unchanged.
	 */
	public void reportDrag(JList list, String name, int idx) 
	{
		int listId = -1;

		if(list == importBL) 
		{
			listId = 1;
		} else if(list == drivesBL) 
		{
			listId = 2;
		} else if(list == transportBL) 
		{
			listId = 3;
		} else if(list == mediaBL) 
		{
			listId = 0;
		} else 
		{
			return;
		}
		reportDrag(listId, name, idx);
	}
	
	/**
	 * Records the source slot that undoMove, mirrorChildDND and refreshBinDataModels read later.
	 */
	public void reportDrag(int listId, String name, int idx)
	{
		dragIdx = idx;
		dragBin = listId;
	}

	/**
	 * Same list-to-number mapping as reportDrag; drops on any other list are ignored before any
	 * state changes.
	 */
	public void reportDrop(JList list, String name, int idx) 
	{
		int listId = -1;

		if(list == importBL) 
		{
			listId = 1;
		} else if(list == drivesBL) 
		{
			listId = 2;
		} else if(list == transportBL) 
		{
			listId = 3;
		} else if(list == mediaBL) 
		{
			listId = 0;
		} else 
		{
			return;
		}
		reportDrop(listId, list, name, idx);
	}
   
	/**
	 * Records the target slot, disables every control except abort, and hands the move to a
	 * TsmcMoveWorker thread. The controls stay disabled until activateButtons(true) is called
	 * again.
	 */
	public void reportDrop(int listId, JList list, String name, int idx)
	{
		dropBin = listId;
		dropIdx = idx;

		System.out.println("drop at "+dropIdx+" on "+dropBin);

		activateButtons(false);

		// Perform the move in a worker thread
		worker = new TsmcMoveWorker(this, list, idx);
		worker.start();
	}
	
	public boolean hasDndOpInProgress()
	{
		return dndOpInProgress;
	}
	
	public void setDragStatus(boolean state) 
	{
		// Read by reportJukeSelect, which keeps the other lists' selections while a drag is
		// running.
		dragInProgress = state;
	}
	
	public boolean hasDragInProgress() 
	{
		return dragInProgress;
	}
   
	/**
	 * Records which bin and slot was picked, then clears the other three lists so at most one slot
	 * is selected across the layout, unless a drag is in progress. A list that is not one of the
	 * four returns before anything changes.
	 */
	public void reportJukeSelect(JList list, int tgtIdx)
	{
		int i = 0;

		if(list == importBL) 
		{
			currentJukeBin = 1;
		} else if(list == drivesBL) 
		{
			currentJukeBin = 2;
		} else if(list == transportBL) 
		{
			currentJukeBin = 3;
		} else if(list == mediaBL) 
		{
			currentJukeBin = 0;
		} else {
			return;
		}

		currentJukeIdx = tgtIdx;

		JList[] bins = {mediaBL, importBL, drivesBL, transportBL};
      
		for(i=0; i<bins.length; i++)
		{
			// Don't clear selection of a drag list
			if(bins[i] != list && dragInProgress == false)
			{   
				bins[i].clearSelection();
			}   
		}   
	}

	protected void updateDisplay()
	{
		// Re-reads the refresh time and writes it into every tab's timestamp label.
		m_sRefresh = m_device.getTimeStamp();   // the last manual refresh time
		Enumeration e_timestamp = timestamps.elements();
		
		while(e_timestamp.hasMoreElements())
		{
			((JLabel)(e_timestamp.nextElement())).setText(m_sRefresh);
		}
		
		String sDeviceName = m_device.getAltVendor() + " " 
											 + m_device.getAltProduct();
		String labelName = "Device Name: " + sDeviceName;
						
		Enumeration e_name = devnames.elements();
		
		while(e_name.hasMoreElements())
		{   
			JLabel label = (JLabel)(e_name.nextElement());
			// Only the Firmware tab's name bar contains " @ ", so only it gets the revision
			// appended again; for example "Device Name: V P @ 1.0" becomes the new name followed
			// by " @ " and the current revision.
			label.setText(label.getText().indexOf(" @ ") < 0 ? labelName : labelName + " @ " + m_device.getRevision());
		}
		
		// Device Information panel values
		m_lblAltVendor.setText(m_device.getAltVendor());
		// Only the main device's information row is rewritten; the attached-device rows keep the
		// text set in createUI.
		m_lblAltProduct.setText(m_device.getAltProduct());
		m_lblSerialNum.setText(m_device.getSerialNum());
		m_lblRevision.setText(m_device.getRevision());
		m_lblMac.setText(m_device.getMac());
						
		// Update each bin with the new image references 
		mediaModel = new TsmcBinListModel(m_device.getBinItems(), m_device.getBinCount());
		mediaBL.setModel(mediaModel);
		mediaBL.repaint();

		importModel = new TsmcBinListModel(m_device.getImpExpItems(), m_device.getImpExpCount());
		importBL.setModel(importModel);
		importBL.repaint();

		drivesModel = new TsmcBinListModel(m_device.getDriveItems(), m_device.getDriveCount());
		drivesBL.setModel(drivesModel);
		drivesBL.repaint();

		transportModel = new TsmcBinListModel(m_device.getTransportItems(), m_device.getTransportCount());
		transportBL.setModel(transportModel);
		transportBL.repaint();
	}
	
	/**
	 * Stores the new tape colours and passes them to all four renderers; the casts hold because
	 * the constructor installs a TsmcBinRenderer on each list.
	 */
	public void setTapeColors(Color test, Color data, Color clean) 
	{
		m_clrTest = test;
		m_clrData = data;
		m_clrClean = clean;
		
		// Notify the custom renderers
		((TsmcBinRenderer)(mediaBL.getCellRenderer())).setColors(m_clrTest, m_clrData, m_clrClean);
		((TsmcBinRenderer)(importBL.getCellRenderer())).setColors(m_clrTest, m_clrData, m_clrClean);
		((TsmcBinRenderer)(drivesBL.getCellRenderer())).setColors(m_clrTest, m_clrData, m_clrClean);
		((TsmcBinRenderer)(transportBL.getCellRenderer())).setColors(m_clrTest, m_clrData, m_clrClean);
	}
}

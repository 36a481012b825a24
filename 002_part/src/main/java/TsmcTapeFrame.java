/*
 * Builds a four-tab Swing window (Status, Tests, Firmware, Logs) for one tape device and keeps its
 * labels in step with that device's getters. The constructor stores the host and device, records
 * the device timestamp, runs createUI to build every tab, then calls updateFrame to write the
 * device values into the Status labels. Each tab starts with the same header: a device-name label
 * and a refresh link next to a timestamp label. The header labels are collected in devnames and
 * timestamps, and the links in m_vRefreshBtns, so updateDisplay and activateButtons can update all
 * four copies together. Button clicks go to buttonListener or dialogButtonListener. Hovering a
 * button shows its text from m_cmdTable in the Test Description area.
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
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
  The TapeFrame class is a popup window that contains tape test 
  buttons and settings to be used to get a device's maintenance 
  details and to perform maintenance tests on the device.

 */

public class TsmcTapeFrame extends TsmcToolFrame
{

	// common items

	private JButton standNtfBtn = new JButton ("Standard");
	/**
	 * Custom and Erase are the only test buttons wired to dialogButtonListener; the other test
	 * buttons go to buttonListener.
	 */
	private JButton customNtfBtn = new JButton ("Custom");
	private JButton wellnessBtn = new JButton ("Wellness");
	private JButton turBtn = new JButton ("Ready");
	private JButton resetBtn = new JButton ("Reset");
	private JButton ejectBtn = new JButton ("Eject");
	private JButton rewindBtn = new JButton ("Rewind");
	private JButton inquiryBtn = new JButton ("Inquiry");
	private JButton logSnsBtn = new JButton ("Log Sense");
	private JButton modeSnsBtn = new JButton ("Mode Sense");
	private JButton reqSnsBtn = new JButton ("Request Sense");
	private JButton eraseBtn = new JButton ("Erase");
	/**
	 * Enabled only while fmList holds a selected entry other than the NO_FIRMWARE placeholder. The
	 * list's selection listener and backListener both switch it off.
	 */
	protected JButton btnDownload = new JButton("Use Selected");
	protected JButton btnBack;
	/**
	 * Placed in the Setup column of the advanced test grid, below Erase.
	 */
	private JButton refreshBtn = new JButton ("Refresh");

	/**
	 * Holds one timestamp label per tab, four after createUI. updateDisplay rewrites each one with
	 * the current m_sRefresh.
	 */
	private Vector timestamps = new Vector();
	/**
	 * Holds the four "Device Name:" header labels. Only the Firmware one carries an " @ revision"
	 * suffix, and updateDisplay uses that suffix to tell it apart.
	 */
	private Vector devnames = new Vector();

	boolean  m_bButtonsEnabled = true;


	// GUI display items
	PanelWithBg statPane = new PanelWithBg();
	/**
	 * Together with statPane, these panes are wrapped in scroll panes and added as tabs in the
	 * order Status, Tests, Firmware, Logs. That fixes their indexes at 0 to 3, which the tooltips
	 * and backListener depend on.
	 */
	PanelWithBg testPane = new PanelWithBg();
	PanelWithBg firmPane = new PanelWithBg();
	PanelWithBg logsPane = new PanelWithBg();

	/**
	 * RGB (0, 102, 153) is the background of every header and section heading, always drawn with
	 * white text on an opaque label.
	 */
	Color m_clrBack = new Color(0, 102, 153);
	/**
	 * Bold 16-point font for the device-name header at the top of each tab.
	 */
	Font h2Font = new Font ("SansSerif", Font.BOLD, 16);
	Font h3Font = new Font ("SansSerif", Font.BOLD, 12);

	/**
	 * These six value labels stay null until createUI creates them. updateFrame dereferences all
	 * six, so it must never run before createUI.
	 */
	JLabel m_lblRevision = null;
	JLabel m_lblSerial = null;
	JLabel m_lblMac = null;
	JLabel m_lblMediaCap = null;
	JLabel m_lblMediaType = null;
	JLabel m_lblMediaVendor = null;
	/**
	 * lblDescription shows the m_cmdTable text for the hovered button. lblMouseHint starts hidden
	 * and is shown by updateButtonDescription.
	 */
	JLabel lblDescription = null;
	JLabel lblMouseHint = null;

	JButton oldButton = null;

	/**
	 * Timestamp text shown next to each refresh link. It is set in the constructor before
	 * createUI, because createUI builds the four timestamp labels from it.
	 */
	private String m_sRefresh;

	// clears the firmware selection and returns to the Tests tab
	ActionListener backListener = new ActionListener ()
	{
		// clearSelection makes getSelectedValue return null, so fmList's selection listener also
		// turns the download button off. The explicit disable then holds even when nothing was
		// selected. Index 1 is the Tests tab, given the order in which createUI adds the tabs.
		public void actionPerformed (ActionEvent e)
		{
			fmList.clearSelection ();
			btnDownload.setEnabled (false);
			tabPane.setSelectedIndex (1);
		}
	};

	/**
	  Creates the tape tool frame for the given device and builds
	  all of its elements.

	  @param	srv		address of the host with the devices attached
	  @param	dev		the tape device shown in this frame

	 */
	public TsmcTapeFrame (String srv, TsmcDevice dev)
	{
		// The window title joins the address string with the alternate vendor and product,
		// separated by single spaces.
		super ("Tape Tool: " + dev.getAddressString () + " " + dev.getAltVendor () + " " + dev.getAltProduct ());

		// server and m_device must be set before createUI, which reads the device address, names,
		// revision and media fields.
		server = srv;
		m_device = dev;
		// The tabbed pane has to exist before createUI, which adds the four tabs to it and sets
		// their tooltips by index.
		tabPane = new JTabbedPane ();

		m_sRefresh = m_device.getTimeStamp();

		// create the GUI
		createUI ();

		// Writes the current device values into the six Status labels. createUI must already have
		// run, or the labels are still null.
		updateFrame ();
	}
	
	/**
	 * Refreshes only the Status-tab value labels: revision, serial, WW address and the three media
	 * fields. Headers and timestamps are handled by updateDisplay, which calls this method last.
	 */
	private void updateFrame ()
	{
		// Update Status Panel
		m_lblRevision.setText (m_device.getRevision ());
		m_lblSerial.setText (m_device.getSerialNum ());
		m_lblMac.setText (m_device.getMac ());

		// Update Media Display
		m_lblMediaCap.setText(m_device.getMediaCap ());
		m_lblMediaType.setText(m_device.getMediaType ());
		m_lblMediaVendor.setText(m_device.getMediaVendor ());
	}

	
	/**
	 * Uses the button's label text as the key into m_cmdTable. When the flag is false the key
	 * becomes "Default" instead. For example, hovering "Eject" shows the entry stored under
	 * "Eject", and a false flag shows the "Default" entry. The lookup result is cast to String, so
	 * the table must hold String values.
	 */
	private void updateButtonDescription (String str_ButtonTxt, boolean bIsEnabled)
	{
		if (bIsEnabled == false)
		{
			str_ButtonTxt = "Default";
		}

		lblDescription.setText ((String)m_cmdTable.get(str_ButtonTxt));
		// Once shown, the hint stays visible; nothing in this class hides it again.
		lblMouseHint.setVisible (true);
	}

	/**
	 * The unchecked warning comes from adding to raw Vectors and passing a raw Vector to
	 * fmList.setListData.
	 */
	@SuppressWarnings("unchecked")
    private void createUI ()
	{
		// Entries 0 to 4 fill the SCSI Bus, SCSI ID, SCSI LUN, Fibre Port and Fibre LUN rows. The
		// array must have at least five elements, or the lookups throw
		// ArrayIndexOutOfBoundsException.
		int[] loBus = m_device.getAddress ();

		// fonts used throughout the frame
		Font smallFont = new Font ("SansSerif", Font.PLAIN, 10);
		Font plainFont = new Font ("SansSerif", Font.PLAIN, 12);
		Font boldFont = new Font ("SansSerif", Font.BOLD, 12);

		// BorderLayout lets the tab holder placed in CENTER take all of the frame's content area.
		Container con = getContentPane ();
		con.setLayout (new BorderLayout ());


		// put the tab panes on the tab holder
		tabPane.add (new JScrollPane(statPane), "Status");
		tabPane.add (new JScrollPane(testPane), "Tests");
		tabPane.add (new JScrollPane(firmPane), "Firmware");
		tabPane.add(new JScrollPane(logsPane), "Logs");

		// set up our tooltips for the tabs
		tabPane.setToolTipTextAt (0, "Current status of this device.");
		tabPane.setToolTipTextAt (1, "Diagnostic tests to determine drive performance.");
		tabPane.setToolTipTextAt (2, "Firmware maintenance utilities.");
		tabPane.setToolTipTextAt (3, "Test progress and history.");

		// create a JPanel to hold our tabs
		JPanel tabHolder = new JPanel();
		tabHolder.setBackground (m_clrBack);
		tabHolder.setLayout (new BorderLayout());

		// add the tabbed pane to the holder
		tabHolder.add(tabPane);

		// The same background image is drawn behind all four tab panes and each inner panel
		// created below.
		statPane.setBackgroundImage (m_bgImage);
		testPane.setBackgroundImage (m_bgImage);
		firmPane.setBackgroundImage (m_bgImage);
		logsPane.setBackgroundImage (m_bgImage);

		// add the tab holder to the frame
		con.add(tabHolder, BorderLayout.CENTER);

		// **********************************   Start Status Panel Layout ************************************

		statPane.setLayout (new BorderLayout ());

		// Rows go in a GridBagLayout panel placed at NORTH of statPane, so they stack at the top
		// and don't stretch to fill the tab.
		PanelWithBg innerPane = new PanelWithBg ();
		innerPane.setBackgroundImage (m_bgImage);
		innerPane.setLayout (new GridBagLayout ());

		// One constraints object is reused for every add. GridBagLayout copies the constraints on
		// each add, so later changes don't affect components already placed. Any field not reset,
		// such as weightx or insets, carries over to the next row.
		GridBagConstraints constraints = new GridBagConstraints ();


//********************************* Add heading for: Device Name ******************************/

		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weightx = 1.0;
		constraints.weighty = 0;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.anchor = GridBagConstraints.NORTH;
		constraints.insets = new Insets (0, 0, 0, 0);

		// The combined vendor and product string is reused as the value of the Name row further
		// down.
		String str_Temp = new String (m_device.getAltVendor () + " " + m_device.getAltProduct ());
		JLabel tempLabel = new JLabel ("Device Name: " + str_Temp, JLabel.CENTER);
		tempLabel.setBackground (m_clrBack);
		tempLabel.setForeground (Color.white);
		tempLabel.setOpaque (true);
		tempLabel.setFont (h2Font);
		// Recorded so updateDisplay can rewrite this header later.
		devnames.add (tempLabel);
		innerPane.add (tempLabel, constraints);

		// Clicking the refresh link goes to buttonListener. The link is also kept in
		// m_vRefreshBtns so activateButtons can enable or disable it with the test buttons.
		TsmcLinkButton linkBtn = new TsmcLinkButton ("Manually Refreshed");
		linkBtn.setFont (smallFont);
		linkBtn.setOpaque (false);
		linkBtn.setBorder (new EmptyBorder (new Insets (0, 0, 0, 0)));
		linkBtn.setCursor (Cursor.getPredefinedCursor (Cursor.HAND_CURSOR));
		linkBtn.addActionListener (buttonListener);
		// The link's preferred and maximum sizes are fixed at 95 by 14 pixels.
		linkBtn.setPreferredSize (new Dimension (95, 14));
		linkBtn.setMaximumSize (new Dimension (95, 14));
		m_vRefreshBtns.add (linkBtn);

		// A transparent JPanel with its default flow layout puts the refresh link and the
		// timestamp label side by side, centered in one grid row.
		JPanel panJustText = new JPanel ();
		panJustText.setOpaque (false);
		panJustText.add (linkBtn);

		tempLabel = new JLabel (m_sRefresh, JLabel.CENTER);
		tempLabel.setFont (smallFont);
		tempLabel.setForeground (Color.black);

		// Each row raises gridy by one. On this tab the rows run: header 0, refresh 1, section
		// heading 2, then Name through WW Address at 3 to 11, Media heading 12, and Capacity, Type
		// and Vendor at 13 to 15.
		constraints.insets = new Insets (5, 0, 0, 0);
		constraints.gridx = 0;
		constraints.gridy = constraints.gridy + 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		// Recorded so updateDisplay can set the new timestamp on this label.
		timestamps.add (tempLabel);
		panJustText.add (tempLabel);
		innerPane.add (panJustText, constraints);


//********************************* Add section heading for: Device Information ******************************/

		tempLabel = new JLabel (" Device Information");
		tempLabel.setOpaque (true);
		tempLabel.setBackground (m_clrBack);
		tempLabel.setForeground (Color.white);
		tempLabel.setFont (boldFont);
		constraints.insets = new Insets (20, 0, 0, 0);
		constraints.gridx = 0;
		constraints.gridy = constraints.gridy + 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		innerPane.add (tempLabel, constraints);

//-----------------------------------------------------------------------------------------------------
//                                       Add Name

		tempLabel = new JLabel ("Name:");
		tempLabel.setFont (boldFont);
		tempLabel.setForeground (Color.black);
		constraints.insets = new Insets (0, 20, 0, 0);
		constraints.gridx = 0;
		constraints.gridy = constraints.gridy + 1;
		constraints.gridwidth = 1;
		constraints.weightx = 0.1;
		innerPane.add (tempLabel, constraints);

		tempLabel = new JLabel (str_Temp, JLabel.LEFT);
		tempLabel.setFont (plainFont);
		tempLabel.setForeground (Color.black);
		constraints.gridx = 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.weightx = 1.0;
		innerPane.add (tempLabel, constraints);

//-----------------------------------------------------------------------------------------------------
//                                       Add SCSI Bus

		tempLabel = new JLabel ("SCSI Bus:");
		tempLabel.setFont (boldFont);
		tempLabel.setForeground (Color.black);
		constraints.insets = new Insets (0, 20, 0, 0);
		constraints.gridx = 0;
		constraints.gridy = constraints.gridy + 1;
		constraints.gridwidth = 1;
		constraints.weightx = 0.1;
		innerPane.add (tempLabel, constraints);

		// Bus number from the first address element, shown as a decimal string.
		tempLabel = new JLabel (Integer.toString (loBus[0]), JLabel.LEFT);
		tempLabel.setFont (plainFont);
		tempLabel.setForeground (Color.black);
		constraints.gridx = 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.weightx = 1.0;
		innerPane.add (tempLabel, constraints);

//-----------------------------------------------------------------------------------------------------
//                                       Add SCSI ID

		tempLabel = new JLabel ("SCSI ID:");
		tempLabel.setFont (boldFont);
		tempLabel.setForeground (Color.black);
		constraints.insets = new Insets (0, 20, 0, 0);
		constraints.gridx = 0;
		constraints.gridy = constraints.gridy + 1;
		constraints.gridwidth = 1;
		constraints.weightx = 0.1;
		innerPane.add (tempLabel, constraints);

		// ID from the second address element.
		tempLabel = new JLabel (Integer.toString (loBus[1]), JLabel.LEFT);
		tempLabel.setFont (plainFont);
		tempLabel.setForeground (Color.black);
		constraints.gridx = 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.weightx = 1.0;
		innerPane.add (tempLabel, constraints);

//-----------------------------------------------------------------------------------------------------
//                                       Add SCSI LUN

		tempLabel = new JLabel ("SCSI LUN:");
		tempLabel.setFont (boldFont);
		tempLabel.setForeground (Color.black);
		constraints.insets = new Insets (0, 20, 0, 0);
		constraints.gridx = 0;
		constraints.gridy = constraints.gridy + 1;
		constraints.gridwidth = 1;
		constraints.weightx = 0.1;
		innerPane.add (tempLabel, constraints);

		// LUN from the third address element.
		tempLabel = new JLabel (Integer.toString (loBus[2]), JLabel.LEFT);
		tempLabel.setFont (plainFont);
		tempLabel.setForeground (Color.black);
		constraints.gridx = 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.weightx = 1.0;
		innerPane.add (tempLabel, constraints);

//-----------------------------------------------------------------------------------------------------
//                                       Add Fibre Port

		tempLabel = new JLabel ("Fibre Port:");
		tempLabel.setFont (boldFont);
		tempLabel.setForeground (Color.black);
		constraints.insets = new Insets (0, 20, 0, 0);
		constraints.gridx = 0;
		constraints.gridy = constraints.gridy + 1;
		constraints.gridwidth = 1;
		constraints.weightx = 0.1;
		innerPane.add (tempLabel, constraints);

		// Fibre port from the fourth address element.
		tempLabel = new JLabel (Integer.toString (loBus[3]), JLabel.LEFT);
		tempLabel.setFont (plainFont);
		tempLabel.setForeground (Color.black);
		constraints.gridx = 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.weightx = 1.0;
		innerPane.add (tempLabel, constraints);

//-----------------------------------------------------------------------------------------------------
//                                       Add Fibre LUN

		tempLabel = new JLabel ("Fibre LUN:");
		tempLabel.setFont (boldFont);
		tempLabel.setForeground (Color.black);
		constraints.insets = new Insets (0, 20, 0, 0);
		constraints.gridx = 0;
		constraints.gridy = constraints.gridy + 1;
		constraints.gridwidth = 1;
		constraints.weightx = 0.1;
		innerPane.add (tempLabel, constraints);

		// Fibre LUN from the fifth address element.
		tempLabel = new JLabel (Integer.toString (loBus[4]), JLabel.LEFT);
		tempLabel.setFont (plainFont);
		tempLabel.setForeground (Color.black);
		constraints.gridx = 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.weightx = 1.0;
		innerPane.add (tempLabel, constraints);

//-----------------------------------------------------------------------------------------------------
//                                       Add Firmware revision

		tempLabel = new JLabel ("Revision:");
		tempLabel.setFont (boldFont);
		tempLabel.setForeground (Color.black);
		constraints.insets = new Insets (0, 20, 0, 0);
		constraints.gridx = 0;
		constraints.gridy = constraints.gridy + 1;
		constraints.gridwidth = 1;
		constraints.weightx = 0.1;
		innerPane.add (tempLabel, constraints);

		// get the description from the device object
		m_lblRevision = new JLabel (m_device.getRevision(), JLabel.LEFT);
		m_lblRevision.setFont (plainFont);
		m_lblRevision.setForeground (Color.black);
		constraints.gridx = 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.weightx = 1.0;
		innerPane.add (m_lblRevision, constraints);

//-----------------------------------------------------------------------------------------------------
// 	                                     Add Serial num

		tempLabel = new JLabel ("Serial Number:");
		tempLabel.setFont (boldFont);
		tempLabel.setForeground (Color.black);
		constraints.insets = new Insets (0, 20, 0, 0);
		constraints.gridx = 0;
		constraints.gridy = constraints.gridy + 1;
		constraints.gridwidth = 1;
		constraints.weightx = 0.1;
		innerPane.add (tempLabel, constraints);

		// get the description from the device object
		m_lblSerial = new JLabel (m_device.getSerialNum(), JLabel.LEFT);
		m_lblSerial.setFont (plainFont);
		m_lblSerial.setForeground (Color.black);
		constraints.gridx = 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.weightx = 1.0;
		innerPane.add (m_lblSerial, constraints);

//-----------------------------------------------------------------------------------------------------
//                             Add WorldWide address

		tempLabel = new JLabel ("WW Address:");
		tempLabel.setFont (boldFont);
		tempLabel.setForeground (Color.black);
		constraints.insets = new Insets (0, 20, 0, 0);
		constraints.gridx = 0;
		constraints.gridy = constraints.gridy + 1;
		constraints.gridwidth = 1;
		constraints.weightx = 0.1;
		innerPane.add (tempLabel, constraints);

		// get the description from the device object
		m_lblMac = new JLabel (m_device.getMac (), JLabel.LEFT);
		m_lblMac.setFont (plainFont);
		m_lblMac.setForeground (Color.black);
		constraints.gridx = 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.weightx = 1.0;
		innerPane.add (m_lblMac, constraints);

//--------------------------------------- Add Heading ---------------------------------------

		tempLabel = new JLabel (" Media Information");
		tempLabel.setOpaque (true);
		tempLabel.setBackground (m_clrBack);
		tempLabel.setForeground (Color.white);
		tempLabel.setFont (boldFont);
		constraints.insets = new Insets (20, 0, 0, 0);
		constraints.gridx = 0;
		constraints.gridy = constraints.gridy + 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		innerPane.add (tempLabel, constraints);


//-----------------------------------------------------------------------------------------------------
//                             Add Media Capacity

		tempLabel = new JLabel ("Capacity:");
		tempLabel.setOpaque (false);
		tempLabel.setFont (boldFont);
		tempLabel.setForeground (Color.black);
		constraints.insets = new Insets (0, 20, 0, 0);
		constraints.gridx = 0;
		constraints.gridy = constraints.gridy + 1;
		constraints.gridwidth = 1;
		constraints.weightx = 0.1;
		innerPane.add (tempLabel, constraints);

		// The three media value labels are fields so that updateFrame can rewrite them.
		m_lblMediaCap = new JLabel (m_device.getMediaCap (), JLabel.LEFT);
		m_lblMediaCap.setFont (plainFont);
		m_lblMediaCap.setForeground (Color.black);
		constraints.gridx = 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.weightx = 1.0;
		innerPane.add (m_lblMediaCap, constraints);

//-----------------------------------------------------------------------------------------------------
//                             Add Media Type

		tempLabel = new JLabel ("Type:");
		tempLabel.setFont (boldFont);
		tempLabel.setForeground (Color.black);
		constraints.insets = new Insets (0, 20, 0, 0);
		constraints.gridx = 0;
		constraints.gridy = constraints.gridy + 1;
		constraints.gridwidth = 1;
		constraints.weightx = 0.1;
		innerPane.add (tempLabel, constraints);

		m_lblMediaType = new JLabel (m_device.getMediaType (), JLabel.LEFT);
		m_lblMediaType.setFont (plainFont);
		m_lblMediaType.setForeground (Color.black);
		constraints.gridx = 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.weightx = 1.0;
		innerPane.add (m_lblMediaType, constraints);

//-----------------------------------------------------------------------------------------------------
//                             Add Media Vendor

		tempLabel = new JLabel ("Vendor:");
		tempLabel.setFont (boldFont);
		tempLabel.setForeground (Color.black);
		constraints.insets = new Insets (0, 20, 0, 0);
		constraints.gridx = 0;
		constraints.gridy = constraints.gridy + 1;
		constraints.gridwidth = 1;
		constraints.weightx = 0.1;
		innerPane.add (tempLabel, constraints);

		m_lblMediaVendor = new JLabel (m_device.getMediaVendor (), JLabel.LEFT);
		m_lblMediaVendor.setFont (plainFont);
		m_lblMediaVendor.setForeground (Color.black);
		constraints.gridx = 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.weightx = 1.0;
		innerPane.add (m_lblMediaVendor, constraints);

		// NORTH keeps the filled grid at its preferred height at the top of the Status tab.
		statPane.add (innerPane, BorderLayout.NORTH);

		// **********************************   Start Test Panel Layout ************************************

		// *************************************** Start Test tab ****************************************
		innerPane = new PanelWithBg ();
		innerPane.setBackgroundImage (m_bgImage);
		innerPane.setLayout (new GridBagLayout ());

		constraints = new GridBagConstraints ();

		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.anchor = GridBagConstraints.NORTH;
		constraints.insets = new Insets (0, 0, 0, 0);

		// Second header label, also registered in devnames. Its text has no revision suffix.
		tempLabel = new JLabel ("Device Name: " + m_device.getAltVendor () + " " + m_device.getAltProduct (), JLabel.CENTER);
		tempLabel.setBackground (m_clrBack);
		tempLabel.setForeground (Color.white);
		tempLabel.setOpaque (true);
		tempLabel.setFont (h2Font);
		devnames.add (tempLabel);
		innerPane.add (tempLabel, constraints);

		linkBtn = new TsmcLinkButton ("Manually Refreshed");
		linkBtn.setFont (smallFont);
		linkBtn.setOpaque (false);
		linkBtn.setBorder (new EmptyBorder (new Insets (0, 0, 0, 0)));
		linkBtn.setCursor (Cursor.getPredefinedCursor (Cursor.HAND_CURSOR));
		linkBtn.addActionListener (buttonListener);
		linkBtn.setPreferredSize (new Dimension (95, 14));
		linkBtn.setMaximumSize (new Dimension (95, 14));
		m_vRefreshBtns.add (linkBtn);

		panJustText = new JPanel ();
		panJustText.setOpaque (false);
		panJustText.add (linkBtn);

		tempLabel = new JLabel (m_sRefresh, JLabel.CENTER);
		tempLabel.setFont (smallFont);
		tempLabel.setForeground (Color.black);

		constraints.insets = new Insets (5, 0, 0, 0);
		constraints.gridx = 0;
		constraints.gridy = constraints.gridy + 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		timestamps.add (tempLabel);
		panJustText.add (tempLabel);
		innerPane.add (panJustText, constraints);

//-------------------------------------_-----------------------------------------------------------------
//======================================= Add Basic Tests Heading ===============================================

		tempLabel = new JLabel (" Basic Tests");
		tempLabel.setOpaque (true);
		tempLabel.setBackground (m_clrBack);
		tempLabel.setForeground (Color.white);
		tempLabel.setFont (boldFont);
		constraints.insets = new Insets (20, 0, 0, 0);
		constraints.gridx = 0;
		constraints.gridy = constraints.gridy + 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		innerPane.add (tempLabel, constraints);

//-----------------------------------------------------------------------------------------------------
//                                        Add Content

		// shows the description of the button under the mouse
		MouseMotionListener motionListener1 = new MouseMotionListener()
		{
			// Making the hovered button the root pane's default button means pressing Enter
			// activates it. The description key is the button's label text.
			public void mouseMoved (MouseEvent e)
			{
				JButton b = (JButton)e.getComponent ();
				getRootPane ().setDefaultButton (b);

				String str_ButtonTxt = b.getText ();
				boolean bIsEnabled = false;

				// The point is in the button's own coordinates, so it tests whether the pointer is
				// still inside the button's bounds.
				if (b.contains(e.getX(), e.getY()))
					bIsEnabled = true;

				// Only entered and moved events keep the flag true; any other event ID switches
				// the lookup to the "Default" entry.
				if (e.getID() != MouseEvent.MOUSE_ENTERED && e.getID() != MouseEvent.MOUSE_MOVED)
					bIsEnabled = false;

				// The firmware tab's Auto, Manual and Use Selected buttons share this listener but
				// are left out here, so hovering them keeps whatever description was last shown.
				if (!(str_ButtonTxt.equals("Auto")) && 
					(!(str_ButtonTxt.equals("Manual")) && 
					(!(str_ButtonTxt.equals("Use Selected")))))
				{
					updateButtonDescription (str_ButtonTxt, bIsEnabled);
				}

				// Consuming the event stops other handlers from acting on this motion.
				e.consume ();
			}

			// Drag events are ignored, so dragging across buttons does not change the description.
			public void mouseDragged (MouseEvent e)
			{
			}
		};

//*************************** Add button objects ****************************
		standNtfBtn.setFont (smallFont);
		standNtfBtn.setBackground (clrRedBg);
		standNtfBtn.addActionListener (buttonListener);
		standNtfBtn.addMouseMotionListener (motionListener1);

		customNtfBtn.setFont (smallFont);
		customNtfBtn.setBackground (clrRedBg);
		// Custom goes through dialogButtonListener rather than the plain buttonListener.
		customNtfBtn.addActionListener (dialogButtonListener);
		customNtfBtn.addMouseMotionListener (motionListener1);

		wellnessBtn.setFont (smallFont);
		wellnessBtn.setBackground (clrRedBg);
		wellnessBtn.addActionListener (buttonListener);
		wellnessBtn.addMouseMotionListener (motionListener1);
		
		turBtn.setFont (smallFont);
		turBtn.setBackground (clrGreenBg);
		turBtn.addActionListener (buttonListener);
		turBtn.addMouseMotionListener (motionListener1);

		resetBtn.setFont (smallFont);
		resetBtn.setBackground (clrGreenBg);
		resetBtn.addActionListener (buttonListener);
		resetBtn.addMouseMotionListener (motionListener1);

		ejectBtn.setFont (smallFont);
		ejectBtn.setBackground (clrGreenBg);
		ejectBtn.addActionListener (buttonListener);
		ejectBtn.addMouseMotionListener (motionListener1);

		rewindBtn.setFont (smallFont);
		rewindBtn.setBackground (clrGreenBg);
		rewindBtn.addActionListener (buttonListener);
		rewindBtn.addMouseMotionListener (motionListener1);

		inquiryBtn.setFont (smallFont);
		inquiryBtn.setBackground (clrBlueBg);
		inquiryBtn.addActionListener (buttonListener);
		inquiryBtn.addMouseMotionListener (motionListener1);

		logSnsBtn.setFont (smallFont);
		logSnsBtn.setBackground (clrBlueBg);
		logSnsBtn.addActionListener (buttonListener);
		logSnsBtn.addMouseMotionListener (motionListener1);

		modeSnsBtn.setFont (smallFont);
		modeSnsBtn.setBackground (clrBlueBg);
		modeSnsBtn.addActionListener (buttonListener);
		modeSnsBtn.addMouseMotionListener (motionListener1);

		reqSnsBtn.setFont (smallFont);
		reqSnsBtn.setBackground (clrBlueBg);
		reqSnsBtn.addActionListener (buttonListener);
		reqSnsBtn.addMouseMotionListener (motionListener1);

		eraseBtn.setFont (smallFont);
		eraseBtn.setBackground (clrRedBg);
		// Erase also goes through dialogButtonListener.
		eraseBtn.addActionListener (dialogButtonListener);
		eraseBtn.addMouseMotionListener (motionListener1);

		// Add custom abort button
		abortButton.setFont (smallFont);
		abortButton.setBackground (clrBlueBg);
		abortButton.addActionListener (buttonListener);
		abortButton.setEnabled (false);

		refreshBtn.setFont (smallFont);
		refreshBtn.setBackground (clrRedBg);
		refreshBtn.addActionListener (buttonListener);
		refreshBtn.addMouseMotionListener (motionListener1);

//*************************** Add Standard Notification Info ****************************
		constraints.gridy = constraints.gridy + 1;
		constraints.gridwidth = 1;
		// In the button column, the 40-pixel left inset indents the button.
		constraints.insets = new Insets (10, 40, 0, 20);
		constraints.weightx = 0.1;
		innerPane.add (standNtfBtn, constraints);

		tempLabel = new JLabel ("Standard Test takes approximately 15 minutes to complete.");
		tempLabel.setFont (plainFont);
		tempLabel.setForeground (Color.black);
		tempLabel.setVerticalAlignment (SwingConstants.CENTER);
		tempLabel.setMaximumSize (new Dimension (14, 100));
		// The explanatory text sits in column 1 and takes the rest of the row.
		constraints.gridx = 1;
		constraints.weightx = 1.0;
		constraints.insets = new Insets (10, 20, 0, 20);
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		innerPane.add (tempLabel, constraints);

//*************************** Add Custom Notification Info ****************************
		constraints.gridx = 0;
		constraints.gridy = constraints.gridy + 1;
		constraints.gridwidth = 1;
		constraints.weightx = 0.1;
		constraints.insets = new Insets (10, 40, 0, 20);
		innerPane.add (customNtfBtn, constraints);

		tempLabel = new JLabel ("Custom Test takes approximately 45 minutes to complete.");
		tempLabel.setFont (plainFont);
		tempLabel.setForeground (Color.black);
		tempLabel.setMaximumSize (new Dimension (14, 100));
		constraints.gridx = 1;
		constraints.weightx = 1.0;
		constraints.insets = new Insets (10, 20, 0, 20);
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		innerPane.add (tempLabel, constraints);

//=========================================== Add Advanced Tests Heading ========================================

		tempLabel = new JLabel (" Advanced Tests");
		tempLabel.setOpaque (true);
		tempLabel.setBackground (m_clrBack);
		tempLabel.setForeground (Color.white);
		tempLabel.setFont (boldFont);
		constraints.insets = new Insets (20, 0, 0, 0);
		constraints.gridx = 0;
		constraints.gridy = constraints.gridy + 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		innerPane.add (tempLabel, constraints);


//===================================== Add Advanced Tests Buttons =======================================

		PanelWithBg innerPane2 = new PanelWithBg ();
		innerPane2.setBackgroundImage (m_bgImage);
		innerPane2.setLayout (new GridLayout (5, 5, 2, 3));

		JLabel statusLabel = new JLabel ("Status", JLabel.CENTER);
		statusLabel.setFont (boldFont);
		statusLabel.setForeground (Color.black);
		
		JLabel infoLabel = new JLabel ("Info", JLabel.CENTER);
		infoLabel.setFont (boldFont);
		infoLabel.setForeground (Color.black);
		
		JLabel setupLabel = new JLabel ("Setup", JLabel.CENTER);
		setupLabel.setFont (boldFont);
		setupLabel.setForeground (Color.black);
		
		innerPane2.add (new JLabel (""));
		innerPane2.add (statusLabel);
		innerPane2.add (infoLabel);
		innerPane2.add (setupLabel);

		innerPane2.add (new JLabel (""));
		innerPane2.add (new JLabel (""));
		innerPane2.add (turBtn);
		innerPane2.add (inquiryBtn);
		innerPane2.add (eraseBtn);

		innerPane2.add (new JLabel (""));
		innerPane2.add (new JLabel (""));
		innerPane2.add (resetBtn);
		innerPane2.add (logSnsBtn);
		innerPane2.add (refreshBtn);

		innerPane2.add (new JLabel (""));
		innerPane2.add (new JLabel (""));
		innerPane2.add (ejectBtn);
		innerPane2.add (modeSnsBtn);
		innerPane2.add (new JLabel (""));

		innerPane2.add (new JLabel (""));
		innerPane2.add (new JLabel (""));
		innerPane2.add (rewindBtn);
		innerPane2.add (reqSnsBtn);
		innerPane2.add (new JLabel (""));

// add innerPane2 (advanced test buttons)
		constraints.gridx = 0;
		constraints.gridy = constraints.gridy + 1;
		// The grid is given a height of six rows, so the next component below is placed at gridy
		// plus 6.
		constraints.gridheight = 6;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		innerPane.add (innerPane2, constraints);

//=========================================== Add Test Description Heading ========================================

		tempLabel = new JLabel (" Test Description");
		tempLabel.setOpaque (true);
		tempLabel.setBackground (m_clrBack);
		tempLabel.setForeground (Color.white);
		tempLabel.setFont (boldFont);
		constraints.insets = new Insets (20, 0, 0, 0);
		constraints.gridx = 0;
		// The +6 step matches the grid's gridheight of 6. gridheight goes back to 1 for the rows
		// below.
		constraints.gridy = constraints.gridy + 6;
		constraints.gridheight = 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		innerPane.add (tempLabel, constraints);

//=========================================== Add Test Description ========================================

		lblDescription = new JLabel ("Move the mouse over a button to learn about its function.");
		lblDescription.setFont (plainFont);
		lblDescription.setForeground (Color.black);
		constraints.insets = new Insets (10, 10, 0, 0);
		constraints.gridy = constraints.gridy + 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		innerPane.add (lblDescription, constraints);

		// Hidden until updateButtonDescription first runs, then left visible.
		lblMouseHint = new JLabel ("Move the mouse over a button to learn about its function.");
		lblMouseHint.setFont (new Font ("SansSerif", Font.ITALIC, 12));
		lblMouseHint.setForeground (Color.black);
		lblMouseHint.setVisible (false);
		constraints.insets = new Insets (5, 10, 0, 0);
		constraints.gridy = constraints.gridy + 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		innerPane.add (lblMouseHint, constraints);

		// add the test layout to the test pane
		testPane.setLayout (new BorderLayout ());
		testPane.add (innerPane, BorderLayout.NORTH);

		// *************************************** Start Firmware Panel ****************************************

		// create the GUI elements within the current frame
		innerPane = new PanelWithBg ();
		innerPane.setBackgroundImage (m_bgImage);
		innerPane.setLayout (new GridBagLayout ());

		constraints = new GridBagConstraints ();

		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.anchor = GridBagConstraints.NORTH;
		constraints.insets = new Insets (0, 0, 0, 0);

		// Only this header adds " @ " and the revision. updateDisplay looks for that marker to
		// keep the suffix when it rewrites the headers.
		tempLabel = new JLabel ("Device Name: " + m_device.getAltVendor () + " " + m_device.getAltProduct () + " @ " + m_device.getRevision (), JLabel.CENTER);
		tempLabel.setBackground (m_clrBack);
		tempLabel.setForeground (Color.white);
		tempLabel.setOpaque (true);
		tempLabel.setFont (h2Font);
		devnames.add (tempLabel);
		innerPane.add (tempLabel, constraints);

		linkBtn = new TsmcLinkButton ("Manually Refreshed");
		linkBtn.setFont (smallFont);
		linkBtn.setOpaque (false);
		linkBtn.setBorder (new EmptyBorder (new Insets (0, 0, 0, 0)));
		linkBtn.setCursor (Cursor.getPredefinedCursor (Cursor.HAND_CURSOR));
		linkBtn.addActionListener (buttonListener);
		linkBtn.setPreferredSize (new Dimension (95, 14));
		linkBtn.setMaximumSize (new Dimension (95, 14));
		m_vRefreshBtns.add (linkBtn);

		panJustText = new JPanel ();
		panJustText.setOpaque (false);
		panJustText.add (linkBtn);

		tempLabel = new JLabel (m_sRefresh, JLabel.CENTER);
		tempLabel.setFont (smallFont);
		tempLabel.setForeground (Color.black);

		constraints.insets = new Insets (5, 0, 0, 0);
		constraints.gridx = 0;
		constraints.gridy = constraints.gridy + 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		timestamps.add (tempLabel);
		panJustText.add (tempLabel);
		innerPane.add (panJustText, constraints);

//---------------------------------------------------------------------------------------------------
//======================================== Add Method Section ========================================

		tempLabel = new JLabel (" Firmware Retrieval Method");
		tempLabel.setOpaque (true);
		tempLabel.setBackground (m_clrBack);
		tempLabel.setForeground (Color.white);
		tempLabel.setFont (boldFont);
		constraints.insets = new Insets (20, 0, 0, 0);
		constraints.gridx = 0;
		constraints.gridy = constraints.gridy + 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		innerPane.add (tempLabel, constraints);

// add Auto fw method
		final JButton autoButton = new JButton ("Auto");
		autoButton.setFont (smallFont);
		autoButton.setForeground (Color.black);
		autoButton.setBackground (clrGreenBg);
		autoButton.setPreferredSize (new Dimension (80, 24));
		autoButton.setMinimumSize (new Dimension (80, 24));
		autoButton.setMaximumSize (new Dimension (80, 24));
		autoButton.addActionListener (buttonListener);
		autoButton.addMouseMotionListener (motionListener1);
		constraints.insets = new Insets (20, 10, 0, 0);
		constraints.gridx = 0;
		constraints.gridy = constraints.gridy + 1;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 0.1;
		innerPane.add (autoButton, constraints);

// add Auto fw description
		JTextArea jTempText = new JTextArea ("This method downloads a firmware database from a Compaq FTP site. The database is then queried for firmware versions specific to the selected device. All firmware versions for the selected device are displayed.");
		jTempText.setEditable (false);
		jTempText.setLineWrap (true);
		jTempText.setWrapStyleWord (true);
		jTempText.setHighlighter (null);
		jTempText.setOpaque (false);
		jTempText.setForeground (Color.black);
		jTempText.setFont (plainFont);
		constraints.insets = new Insets (20, 10, 0, 20);
		constraints.gridx = 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.weightx = 1.0;
		constraints.gridheight = 5;
		innerPane.add (jTempText, constraints);

// add separate manual firmware method
		final JButton manualButton = new JButton ("Manual");
		manualButton.setFont (smallFont);
		manualButton.setForeground (Color.black);
		manualButton.setBackground (clrGreenBg);
		manualButton.setPreferredSize (new Dimension (80, 24));
		manualButton.setMinimumSize (new Dimension (80, 24));
		manualButton.setMaximumSize (new Dimension (80, 24));
		manualButton.addActionListener (buttonListener);
		manualButton.addMouseMotionListener (motionListener1);
		constraints.insets = new Insets (20, 10, 0, 0);
		constraints.gridx = 0;
		constraints.gridy = constraints.gridy + 5;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 0.1;
		innerPane.add (manualButton, constraints);

// add Manual fw description
		jTempText = new JTextArea ("This method displays firmware files that are located on the server.");
		jTempText.setEditable (false);
		jTempText.setLineWrap (true);
		jTempText.setWrapStyleWord (true);
		jTempText.setHighlighter (null);
		jTempText.setOpaque (false);
		jTempText.setForeground (Color.black);
		jTempText.setFont (plainFont);
		constraints.insets = new Insets (20, 10, 0, 20);
		constraints.gridx = 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.gridheight = 2;
		constraints.weightx = 1.0;
		innerPane.add (jTempText, constraints);

//---------------------------------------------------------------------------------------------------
//======================================== Add available firmware ========================================

		tempLabel = new JLabel (" Available Firmware");
		tempLabel.setOpaque (true);
		tempLabel.setBackground (m_clrBack);
		tempLabel.setForeground (Color.white);
		tempLabel.setFont (boldFont);
		constraints.insets = new Insets (20, 0, 0, 0);
		constraints.gridx = 0;
		constraints.gridheight = 1;
		constraints.gridy = constraints.gridy + 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		innerPane.add (tempLabel, constraints);

//---------------------------------------------------------------------------------------------------
// add download image list box

		// enable the download button once a firmware entry is selected
		fmList.addListSelectionListener (new ListSelectionListener()
		{
			// Enables the download button only when a selection exists and it isn't the
			// NO_FIRMWARE placeholder. A cleared selection returns null and disables it.
			public void valueChanged (ListSelectionEvent e)
			{
				btnDownload.setEnabled (fmList.getSelectedValue () != null
					&& !fmList.getSelectedValue ().equals (NO_FIRMWARE));
			}
		});
		fmList.setForeground (Color.black);
		fmList.setBackground (Color.white);
		// Single selection means at most one firmware entry can be chosen at a time.
		fmList.setSelectionMode (ListSelectionModel.SINGLE_SELECTION);
		fmList.setFont (boldFont);

// initial placeholder entry
		Vector vecTemp = new Vector ();
		vecTemp.add (NO_FIRMWARE);
		fmList.setListData (vecTemp);

// Set the number of visible rows
		fmList.setVisibleRowCount (5);

//************************* Add firmware list here *************************
		constraints.insets = new Insets (10, 0, 0, 0);
		constraints.gridx = 0;
		constraints.gridy = constraints.gridy + 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		// The list spans four grid rows, which is why the button row below is placed at gridy plus
		// 4.
		constraints.gridheight = 4;
		constraints.insets = new Insets (20, 10, 0, 20);
		innerPane.add (new JScrollPane(fmList), constraints);

		btnDownload.addActionListener (buttonListener);
		btnDownload.setFont (smallFont);
		btnDownload.setForeground (Color.black);
		btnDownload.setBackground (clrBlueBg);
		btnDownload.setEnabled (false);
		btnDownload.setPreferredSize (new Dimension (80, 24));
		btnDownload.setMinimumSize (new Dimension (80, 24));
		btnDownload.setMaximumSize (new Dimension (80, 24));
		btnDownload.addMouseMotionListener (motionListener1);

		// A 1-by-4 grid with three empty labels pushes the download button into the rightmost
		// quarter of the row.
		JPanel pan_temp = new JPanel ();
		pan_temp.setOpaque (false);
		pan_temp.setLayout (new GridLayout (1, 4));
		pan_temp.add (new JLabel ());
		pan_temp.add (new JLabel ());
		pan_temp.add (new JLabel ());
		pan_temp.add (btnDownload);

//************************* Add download button here *************************
		constraints.gridheight = 1;
		constraints.gridy = constraints.gridy + 4;
		innerPane.add (pan_temp, constraints);

		firmPane.setLayout (new BorderLayout ());
		firmPane.add (innerPane, BorderLayout.NORTH);

		// *************************************** Start Logs Panel ****************************************

		// create the GUI elements within the current frame
		innerPane = new PanelWithBg ();
		innerPane.setBackgroundImage (m_bgImage);
		innerPane.setLayout (new GridBagLayout ());

		constraints = new GridBagConstraints ();

		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.anchor = GridBagConstraints.NORTH;
		constraints.insets = new Insets (0, 0, 0, 0);

		//====================================== Add Device Name ==========================================
		tempLabel = new JLabel ("Device Name: " + m_device.getAltVendor () + " " + m_device.getAltProduct (), JLabel.CENTER);
		tempLabel.setBackground (m_clrBack);
		tempLabel.setForeground (Color.white);
		tempLabel.setOpaque (true);
		tempLabel.setFont (h2Font);
		devnames.add (tempLabel);
		innerPane.add (tempLabel, constraints);

		linkBtn = new TsmcLinkButton ("Manually Refreshed");
		linkBtn.setFont (smallFont);
		linkBtn.setOpaque (false);
		linkBtn.setBorder (new EmptyBorder (new Insets (0, 0, 0, 0)));
		linkBtn.setCursor (Cursor.getPredefinedCursor (Cursor.HAND_CURSOR));
		linkBtn.addActionListener (buttonListener);
		linkBtn.setPreferredSize (new Dimension (95, 14));
		linkBtn.setMaximumSize (new Dimension (95, 14));
		m_vRefreshBtns.add (linkBtn);

		panJustText = new JPanel ();
		panJustText.setOpaque (false);
		panJustText.add (linkBtn);

		tempLabel = new JLabel (m_sRefresh, JLabel.CENTER);
		tempLabel.setFont (smallFont);
		tempLabel.setForeground (Color.black);

		constraints.insets = new Insets (5, 0, 0, 0);
		constraints.gridx = 0;
		constraints.gridy = constraints.gridy + 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		timestamps.add (tempLabel);
		panJustText.add (tempLabel);
		innerPane.add (panJustText, constraints);

//******************************** Add label heading for: PROGRESS **********************************
		tempLabel = new JLabel (" Progress");
		tempLabel.setOpaque (true);
		tempLabel.setBackground (m_clrBack);
		tempLabel.setForeground (Color.white);
		tempLabel.setFont (boldFont);
		constraints.insets = new Insets (20, 0, 0, 0);
		constraints.gridy = constraints.gridy + 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		innerPane.add (tempLabel, constraints);

//***************************** Add progress bar ***********************
		constraints.gridy = constraints.gridy + 1;
		constraints.insets = new Insets (10, 20, 0, 20);
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		innerPane.add (progressBar, constraints);

//***************************** Add Status **********************************

		constraints.gridy = constraints.gridy + 1;
		constraints.gridwidth = 1;
		constraints.weightx = 0.1;
		constraints.insets = new Insets (0, 20, 0, 5);

		tempLabel = new JLabel ("Status:");
		tempLabel.setFont (boldFont);
		tempLabel.setForeground (Color.black);
		innerPane.add (tempLabel, constraints);

		constraints.gridx = 1;
		constraints.gridwidth = 9;
		constraints.weightx = 2.0;
		constraints.insets = new Insets (0, 0, 0, 10);
		progressLabel.setHorizontalAlignment (SwingConstants.LEFT);
		progressLabel.setFont (plainFont);
		progressLabel.setForeground (Color.black);
		innerPane.add (progressLabel, constraints);

		constraints.gridx = 10;
		constraints.weightx = 0.0;
		abortButton.setPreferredSize (new Dimension (80, 24));
		abortButton.setMinimumSize (new Dimension (80, 24));
		abortButton.setMaximumSize (new Dimension (80, 24));
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.insets = new Insets (0, 20, 0, 20);
		innerPane.add (abortButton, constraints);

		// weightx goes back to 0.1 before the remaining rows are added.
		constraints.weightx = 0.1;

//******************************** Add JTabbedPane with task and progress **********************************

		// setup the columns
		msgmodel.addColumn("Date/Time");
		msgmodel.addColumn("Message");

		messagePane.setLayout (new BorderLayout ());
		// Horizontal grid lines are hidden, and MyTableCellRenderer draws every cell whose column
		// class is Object.
		messageLog.setShowHorizontalLines (false);
		messageLog.setDefaultRenderer (Object.class, new MyTableCellRenderer ());
		// When the table is resized, only the columns to the right of the one being changed absorb
		// the difference.
		messageLog.setAutoResizeMode (JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		// Date/Time is capped at 130 pixels and Message at 600 pixels.
		messageLog.getColumnModel().getColumn(0).setPreferredWidth(130);
		messageLog.getColumnModel().getColumn(0).setMaxWidth(130);
		messageLog.getColumnModel().getColumn(1).setPreferredWidth(600);
		messageLog.getColumnModel().getColumn(1).setMaxWidth(600);
		JScrollPane sp = new JScrollPane (messageLog);
		messagePane.add (sp);
		// A white viewport makes the empty area below the last row match the table background.
		sp.getViewport().setBackground(Color.white);

		// The error and SCSI tables use the same ten columns. On both, only the Date/Time column
		// gets a width, capped at 120 pixels.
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

		errorLog.setShowHorizontalLines (false);
		errorLog.setDefaultRenderer (Object.class, new MyTableCellRenderer ());
		errorLog.setAutoResizeMode (JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		errorLog.getColumnModel().getColumn(0).setPreferredWidth(120);
		errorLog.getColumnModel().getColumn(0).setMaxWidth(120);
		errorPane.setLayout (new BorderLayout ());
		sp = new JScrollPane (errorLog);
		errorPane.add (sp);
		sp.getViewport().setBackground(Color.white);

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

		scsiLog.setShowHorizontalLines (false);
		scsiLog.setDefaultRenderer (Object.class, new MyTableCellRenderer ());
		scsiLog.getColumnModel().getColumn(0).setPreferredWidth(120);
		scsiLog.getColumnModel().getColumn(0).setMaxWidth(120);
		scsiLog.setAutoResizeMode (JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		scsiPane.setLayout (new BorderLayout ());
		scsiPane.add (new JScrollPane(scsiLog));
		sp = new JScrollPane (scsiLog);
		scsiPane.add (sp);
		sp.getViewport().setBackground(Color.white);

		// The three log views become sub-tabs, in the order Message, Error, SCSI.
		logTab.add (messagePane, "Message");
		logTab.add (errorPane, "Error");
		logTab.add (scsiPane, "SCSI");

//***************************** Add tab panes to tab **************************
		tempLabel = new JLabel (" Task and Communication Logs");
		tempLabel.setOpaque (true);
		tempLabel.setBackground (m_clrBack);
		tempLabel.setForeground (Color.white);
		tempLabel.setFont (boldFont);
		constraints.insets = new Insets (20, 0, 0, 0);
		constraints.gridx = 0;
		constraints.gridy = constraints.gridy + 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		innerPane.add (tempLabel, constraints);

		// gridheight REMAINDER gives the log tabs every remaining row, and together with fill BOTH
		// lets them grow.
		constraints.insets = new Insets (10, 0, 10, 5);
		constraints.gridx = 0;
		constraints.gridy = constraints.gridy + 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.gridheight = GridBagConstraints.REMAINDER;

// add log tabs
		innerPane.add (logTab, constraints);

		constraints.gridy = constraints.gridy + 1;

//**************************** Add spacer label **************************
		JLabel jEmpty = new JLabel ("");
		innerPane.add (jEmpty, constraints);

//============================ Add inner pane to log tab =============================
		logsPane.setLayout (new BorderLayout ());
		logsPane.add (innerPane, BorderLayout.NORTH);

		// ************************************* End Panel Layout **************************************

	}

	/**
	 * Passing true enables the twelve test buttons and the refresh links, and disables abort;
	 * passing false does the reverse. For example, activateButtons(false) while a test runs leaves
	 * only abort clickable among these. The download, Auto and Manual buttons and fmList are not
	 * touched.
	 */
	public void activateButtons (boolean bFlag)
	{
		standNtfBtn.setEnabled (bFlag);
		turBtn.setEnabled (bFlag);
		inquiryBtn.setEnabled (bFlag);
		eraseBtn.setEnabled (bFlag);
		customNtfBtn.setEnabled (bFlag);
		resetBtn.setEnabled (bFlag);
		logSnsBtn.setEnabled (bFlag);
		ejectBtn.setEnabled (bFlag);
		modeSnsBtn.setEnabled (bFlag);
		rewindBtn.setEnabled (bFlag);
		reqSnsBtn.setEnabled (bFlag);
		abortButton.setEnabled (!bFlag);
		refreshBtn.setEnabled (bFlag);

		// update the refresh buttons
		int nTotal = m_vRefreshBtns.size ();
		for (int i = 0; i < nTotal; i++)
		{
			((JButton)m_vRefreshBtns.get(i)).setEnabled (bFlag);
			((JButton)m_vRefreshBtns.get(i)).repaint ();
		}
	}

	/**
	 * Rereads the device timestamp and writes it into every timestamp label. Then it rebuilds
	 * "Device Name: vendor product" for each header. A header whose current text contains " @ "
	 * gets the current revision appended. For example, vendor V, product P and revision R2 give
	 * "Device Name: V P @ R2" on the Firmware header and "Device Name: V P" on the other three.
	 * Finally it calls updateFrame for the Status labels.
	 */
	protected void updateDisplay ()
	{
		// update all of the refresh labels at the top of the screen
		m_sRefresh = m_device.getTimeStamp ();
		// timestamps holds only JLabels, so the casts below hold.
		Enumeration e = timestamps.elements();

		while (e.hasMoreElements())
		{
			JLabel lbl = (JLabel)e.nextElement();
			lbl.setText (m_sRefresh);
		}

		// update the device labels
		String strDevice = "Device Name: " + m_device.getAltVendor () + " " + m_device.getAltProduct ();
		e = devnames.elements();

		while (e.hasMoreElements())
		{
			JLabel lbl = (JLabel)e.nextElement();
			// The " @ " check reads the label's current text, so the Firmware header keeps its
			// suffix across repeated refreshes.
			lbl.setText (lbl.getText ().indexOf (" @ ") < 0 ? strDevice : strDevice + " @ " + m_device.getRevision ());
		}

		// update everything else
		updateFrame ();
	}
}

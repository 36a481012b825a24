/*
 * Runs a device's commands on the server and keeps the frame's buttons and logs in step with them.
 * A button press goes through buttonListener or dialogButtonListener to runTask, which turns the
 * buttons off and starts a SwingWorker. The worker calls watch off the event thread; then, on the
 * event thread, it shows the final progress, merges any device the answer carries and turns the
 * buttons back on. While a task runs, watch polls it every 200 ms and queues showProgress, which
 * appends only the log rows not yet shown, tracked by three counters that watch resets. Subclasses
 * supply activateButtons and updateDisplay.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

/**
 * The base of the tape and library tool frames.  It sends the command of
 * each button to the server, shows the task's progress and log rows
 * while it runs, and opens and serves the dialogs.
 */
public abstract class TsmcToolFrame extends JInternalFrame
{
	// button text, its command (or null), its description
	static final String[][] m_sCommands = {
		{ "Standard", "STD", "Runs the standard set of tests on the device." },
		{ "Extended", "EXT", "Runs the standard tests and the long tests of the device." },
		{ "Custom", null, "Runs the tests that you select in a dialog." },
		{ "Ready", "TUR", "Asks the device whether it is ready (Test Unit Ready)." },
		{ "Reset", "RST", "Resets the device." },
		{ "Eject", "EJT", "Ejects the media from the drive." },
		{ "Rewind", "RWD", "Rewinds the media to its beginning." },
		{ "Inquiry", "INQ", "Reads the identification of the device (Inquiry)." },
		{ "Log Sense", "LGS", "Reads the log pages of the device (Log Sense)." },
		{ "Mode Sense", "MDS", "Reads the mode pages of the device (Mode Sense)." },
		{ "Request Sense", null, "Shows the sense data of the device (Request Sense)." },
		{ "Erase", null, "Erases the media, with the sizes that you give in a dialog." },
		{ "Refresh", "REF", "Reads the information of the device from the server again." },
		{ "Manually Refreshed", "REF", "Reads the information of the device from the server again." },
		{ "Auto", "FWA", "Lists the firmware of the device in the firmware database." },
		{ "Manual", "FWM", "Lists the firmware files of the device on the server." },
		{ "Use Selected", null, "Downloads the selected firmware to the device." },
		{ "Inventory", "INV", "Takes the inventory of the media in the library." },
		{ "Initialize", "INI", "Initializes the element status of the library." },
		{ "Set Position", "POS", "Moves the transport to the selected element." },
		{ "Home", "HOM", "Moves the transport to its home position." },
		{ "Set Home", "SHM", "Makes the current position of the transport its home." },
		{ "Maintenance", "MNT", "Moves the transport to its maintenance position." },
		{ "GO", null, "Finds the media whose label holds the text that you give." },
		{ "Abort", null, "Stops the task that is running." },
		{ "Default", null, "Move the mouse over a button to learn about its function." } };

	/**
	 * Set once per class load from the clock: the remainder of the current milliseconds by 100000,
	 * so a value from 0 to 99999; a reading ending in ...41234567 gives 34567. getClientId returns
	 * it, and newComm sends it as Client=.
	 */
	static int m_nClientId = (int)(System.currentTimeMillis() % 100000);

	String server;
	TsmcDevice m_device;
	JTabbedPane tabPane;
	JList fmList = new JList();
	static final String NO_FIRMWARE = "Please select a firmware retrieval method above.";
	String m_sFirm;
	ImageIcon m_bgImage = new ImageIcon(getClass().getResource("/img/webbum.gif"));
	/**
	 * Button text to description, filled by the constructor for every row of m_sCommands.
	 */
	Hashtable m_cmdTable = new Hashtable();
	Vector m_vRefreshBtns = new Vector();

	Color clrRedBg = new Color(221, 182, 189);
	Color clrGreenBg = new Color(186, 209, 195);
	Color clrBlueBg = new Color(182, 196, 221);

	JButton abortButton = new JButton("Abort");
	JProgressBar progressBar = new JProgressBar(0, 100);
	JLabel progressLabel = new JLabel(" ");

	JTabbedPane logTab = new JTabbedPane();
	JPanel messagePane = new JPanel();
	JPanel errorPane = new JPanel();
	JPanel scsiPane = new JPanel();
	DefaultTableModel msgmodel = new DefaultTableModel();
	DefaultTableModel errmodel = new DefaultTableModel();
	DefaultTableModel scsimodel = new DefaultTableModel();
	JTable messageLog = new JTable(msgmodel);
	JTable errorLog = new JTable(errmodel);
	JTable scsiLog = new JTable(scsimodel);

	/**
	 * The worker of the latest runTask; each new task replaces it.
	 */
	SwingWorker worker;
	/**
	 * Source and target element and slot of a drag in a library layout; TsmcMoveWorker sends them
	 * as Src=bin%slot and Dst=bin%slot.
	 */
	int dragBin, dragIdx, dropBin, dropIdx;
	/**
	 * TsmcMoveWorker sets this true while its move runs and false when it ends.
	 */
	boolean dndOpInProgress = false;
	/**
	 * Element and slot that Set Position sends as Elem=bin%slot.
	 */
	int currentJukeBin = 0;
	int currentJukeIdx = 0;

	private Hashtable m_cmdCodes = new Hashtable();
	/**
	 * The command that watch last started; Abort sends its task id.
	 */
	private TsmcCommObject m_taskComm = null;
	/**
	 * Set by the Auto and Manual buttons, true for Auto, and handed to the download dialog that
	 * Use Selected opens.
	 */
	private boolean m_bUseDb = false;
	/**
	 * How many rows of each log the current task has already put into its table; see addRows.
	 */
	private int m_nMsgShown, m_nErrShown, m_nScsiShown;

	// Sends the command of a button, or opens its dialog
	ActionListener buttonListener = new ActionListener()
	{
		public void actionPerformed(ActionEvent event)
		{
			String text = event.getActionCommand();
			Vector args = new Vector();

			// Abort is started directly, not through runTask, so watch keeps polling the running
			// task and m_taskComm still names it.
			if (text.equals("Abort"))
			{
				args.add("TaskID=" + m_taskComm.getTaskId());
				newComm("ABT", args).start();
			}
			else if (text.equals("Request Sense"))
			{
				// The dialog is drawn and shown before it sends its own RQS request.
				TsmcReqSnsFrame dlg = new TsmcReqSnsFrame(TsmcToolFrame.this, m_device);
				dlg.drawDialog();
				showDialog(dlg);
				dlg.sendServerRequest("RQS");
			}
			else if (text.equals("Use Selected"))
			{
				// The download dialog gets the selected firmware name and index and the
				// Auto/Manual choice. It is drawn but not shown here: for DNP, runTask's finished
				// shows it after giving it the answer.
				TsmcDownloadDlg dlg = new TsmcDownloadDlg(TsmcToolFrame.this, m_device, (String)fmList.getSelectedValue(), m_bUseDb);
				dlg.setIndex(fmList.getSelectedIndex());
				dlg.drawDialog();
				dlg.m_comm = newComm("DNP", args);
				doWork("DNP", dlg);
			}
			else
			{
				// Auto and Manual record which kind of list fmList will hold before their command
				// runs.
				if (text.equals("Auto") || text.equals("Manual"))
					m_bUseDb = text.equals("Auto");
				if (text.equals("Set Position"))
					args.add("Elem=" + currentJukeBin + "%" + currentJukeIdx);
				// The code is looked up by button text in the map the constructor built;
				// Inventory, for instance, gives INV.
				String cmd = (String)m_cmdCodes.get(text);
				runTask(cmd, newComm(cmd, args), null);
			}
		}
	};

	// Opens the dialog of a button
	ActionListener dialogButtonListener = new ActionListener()
	{
		public void actionPerformed(ActionEvent event)
		{
			String text = event.getActionCommand();
			TsmcCommFrame dlg;

			// Custom and Erase open a dialog; any other text reaching this listener is taken as
			// Maintenance, and MNT runs only if the user confirms.
			if (text.equals("Custom"))
				dlg = new TsmcCustomNtfFrame(TsmcToolFrame.this, m_device);
			else if (text.equals("Erase"))
				dlg = new TsmcEraseFrame(TsmcToolFrame.this, m_device);
			else
			{
				if (JOptionPane.showConfirmDialog(TsmcToolFrame.this,
						"Move the transport to its maintenance position?", text,
						JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
					runTask("MNT", newComm("MNT", new Vector()), null);
				// No dialog in this case, so the code below is skipped.
				return;
			}
			dlg.drawDialog();
			showDialog(dlg);
		}
	};

	/**
	 * Splits m_sCommands into a text-to-code map, for rows with a code only, and a
	 * text-to-description map for all rows.
	 */
	public TsmcToolFrame(String title)
	{
		super(title, true, true, true, true);
		for (int i = 0; i < m_sCommands.length; i++)
		{
			if (m_sCommands[i][1] != null)
				m_cmdCodes.put(m_sCommands[i][0], m_sCommands[i][1]);
			m_cmdTable.put(m_sCommands[i][0], m_sCommands[i][2]);
		}
		progressBar.setStringPainted(true);
	}

	public abstract void activateButtons(boolean bFlag);

	protected abstract void updateDisplay();

	public int getClientId()
	{
		return m_nClientId;
	}

	// A command for this frame's device: its address, args, the client id
	TsmcCommObject newComm(String cmd, Vector args)
	{
		TsmcCommObject comm = new TsmcCommObject(server);
		// The given vector is changed in place: the device address goes first and Client=id last,
		// around any args the caller added. Set Position thus sends [address, Elem=b%i, Client=n].
		args.insertElementAt(m_device.getAdrArg(), 0);
		args.add("Client=" + getClientId());
		comm.setArgs(args);
		comm.setCommand(cmd);
		return comm;
	}

	// Runs the command that a dialog has prepared, then gives it the answer
	public void doWork(String cmd, TsmcCommFrame dialog)
	{
		// The dialog must have set m_comm before this call; the answer reaches it through
		// displayCommInfo.
		runTask(cmd, dialog.m_comm, dialog);
	}

	void runTask(final String cmd, final TsmcCommObject comm, final TsmcCommFrame dialog)
	{
		// The buttons stay off from here until finished runs on the event thread.
		activateButtons(false);
		worker = new SwingWorker()
		{
			public Object construct()
			{
				// Runs on the worker's own thread, so the blocking poll loop in watch does not
				// hold up the event thread.
				watch(comm);
				return comm;
			}

			public void finished()
			{
				// One last update after the loop ends, so the final status and log rows are shown.
				showProgress(comm);
				// A device carried in the answer is merged into m_device before the display is
				// redrawn.
				if (comm.getDevice() != null)
				{
					m_device.updateWith(comm.getDevice());
					updateDisplay();
				}
				if (cmd.equals("FWA") || cmd.equals("FWM"))
				{
					// The firmware list shows the first column of each dialog data row of the
					// answer.
					Vector names = new Vector();
					Enumeration e = comm.getServerResponse().getDlgData().elements();
					while (e.hasMoreElements())
						names.add(((Vector)e.nextElement()).firstElement());
					fmList.setListData(names);
				}
				activateButtons(true);
				// The dialog gets the answer after the buttons are back on; a download dialog is
				// shown only now.
				if (dialog != null)
				{
					dialog.displayCommInfo(comm);
					if (cmd.equals("DNP"))
						showDialog(dialog);
				}
			}
		};
		worker.start();
	}

	// Runs a command off the event thread, showing its progress until it ends
	void watch(final TsmcCommObject comm)
	{
		// The counters start at zero for each task, so the first showProgress of a new task adds
		// from its first row.
		m_taskComm = comm;
		m_nMsgShown = m_nErrShown = m_nScsiShown = 0;
		comm.setParentFrame(this);
		comm.setPollRate(TsmcDevice.POLL_MSEC);
		comm.start();
		// Polls until the command is done or its thread has ended, queueing a progress update on
		// the event thread every 200 ms so the Swing components are touched only from there.
		while (!comm.isDone() && comm.isAlive())
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					showProgress(comm);
				}
			});
			try
			{
				// An interrupt only cuts one wait short; the loop goes on.
				Thread.sleep(200);
			}
			catch (InterruptedException e)
			{
			}
		}
	}

	void showProgress(TsmcCommObject comm)
	{
		TsmcServerResponse resp = comm.getServerResponse();
		// The bar runs from 0 to 100 and takes the status number as it stands.
		progressBar.setValue(resp.getStatusInt());
		progressLabel.setText(comm.getStatusText());
		m_nMsgShown = addRows(msgmodel, resp.getMessageLog(), resp.getTotalMessage(), m_nMsgShown);
		m_nErrShown = addRows(errmodel, resp.getErrorLog(), resp.getTotalError(), m_nErrShown);
		m_nScsiShown = addRows(scsimodel, resp.getScsiLog(), resp.getTotalScsi(), m_nScsiShown);
	}

	// An answer holds the last rows of the task's total: add those not shown yet
	private int addRows(DefaultTableModel model, Vector rows, int total, int shown)
	{
		// The answer holds the last rows.size() rows of total, so its first row is row total -
		// rows.size(). Rows below shown are skipped: with shown 7, total 10 and 5 rows, the loop
		// starts at 7 - 5 = 2 and adds the last three; with shown 0 it adds all 5. The result is
		// the new shown count and is never lower than before.
		for (int i = Math.max(0, shown - (total - rows.size())); i < rows.size(); i++)
			model.addRow((Vector)rows.get(i));
		return Math.max(shown, total);
	}

	void showDialog(TsmcCommFrame dlg)
	{
		// The dialog joins this frame's desktop pane, so the frame must be on one; it is placed 40
		// pixels down and right of the frame.
		getDesktopPane().add(dlg);
		dlg.pack();
		dlg.setLocation(getX() + 40, getY() + 40);
		dlg.setVisible(true);
		try
		{
			// A vetoed selection leaves the dialog shown but not selected.
			dlg.setSelected(true);
		}
		catch (PropertyVetoException e)
		{
		}
	}

	public void handleModalDialog(String name, Object[] values)
	{
		Vector args = new Vector();
		// values[0] is the OK flag; when it is false, nothing is sent.
		if (!((Boolean)values[0]).booleanValue())
			return;
		if (name.equals("Custom"))
		{
			args.add("Tests=" + values[1]);
			runTask("CUS", newComm("CUS", args), null);
		}
		else if (name.equals("Erase"))
		{
			args.add("Block=" + values[1]);
			args.add("Part=" + values[2]);
			// The quick flag goes out as 1 or 0.
			args.add("Quick=" + (((Boolean)values[3]).booleanValue() ? "1" : "0"));
			runTask("ERS", newComm("ERS", args), null);
		}
	}

	public void setRunning(boolean bRunning)
	{
		activateButtons(!bRunning);
	}

	public void reportChildDialogClose()
	{
		toFront();
	}

	public void showLogPane()
	{
		tabPane.setSelectedIndex(3);
	}

	// Shows the whole text of a log cell as its tool tip
	class MyTableCellRenderer extends DefaultTableCellRenderer
	{
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			// A null cell gets no tool tip.
			setToolTipText(value == null ? null : value.toString());
			return this;
		}
	}
}

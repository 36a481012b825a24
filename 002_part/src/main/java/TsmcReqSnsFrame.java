/*
 * Swing dialog that shows a device's Request Sense data: a status line, four read-only check
 * boxes, a three-column table, a Hex/Dec choice and Refresh/Close buttons. drawDialog must run
 * before the frame is used, because it builds all panels and listeners. Refresh goes through
 * HandleButtons to sendServerRequest, which sends the request through the parent tool frame and
 * shows a busy glass pane. displayCommInfo then loads a response into the table, decodes one
 * marked row into the check boxes and status text, and clears the busy state.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class TsmcReqSnsFrame extends TsmcCommFrame
{
   // Panel
   PanelWithBg summary = new PanelWithBg();

   // Status labels and check boxes
   ImageIcon m_icon;
   String badMsg =
      new String("The device is NOT working normally. It reports the following information:");
   String goodMsg =
      new String("The device appears to be working normally. It reports the following information:");
   JLabel statusMsg = new JLabel(goodMsg);
   /**
    * Order matters: index 0 to 3 matches bits 0x8000, 0x0080, 0x0040 and 0x0020 in displayCommInfo
    * and the characters of the string given to setChecks.
    */
   JCheckBox[] m_checks =
      {
         new JCheckBox("Valid"),
         new JCheckBox("FMK"),
         new JCheckBox("EOM"),
         new JCheckBox("ILI")};

   // Table model for the page table
   DefaultTableModel model = new DefaultTableModel();

   // Contains the big table
   JTable page = new JTable(model);

   PanelWithBg hexdecpanel = new PanelWithBg();
   /**
    * Hex is built selected, but drawDialog then selects Dec, which matches m_bShowHex starting
    * false.
    */
   JRadioButton[] hexdec =
      {
         new JRadioButton("Hex", true),
         new JRadioButton("Dec")};
   ButtonGroup group = new ButtonGroup();

   // For tracking which radio button is pressed
   boolean m_bShowHex = false;

   // Button panel
   JButton close = new JButton("Close");
   /**
    * Button labels double as action commands, since Swing uses the text when no command is set,
    * and HandleButtons matches these exact strings.
    */
   JButton refresh = new JButton("Refresh");

   ImageIcon m_bgImage = null;

   public TsmcReqSnsFrame(TsmcToolFrame parentToolFrame, TsmcDevice device)
   {
      super(parentToolFrame, device);
      setTitle("Request Sense");

      // Loaded from the classpath and used as the background of every panel built in drawDialog.
      m_bgImage =
         new ImageIcon(this.getClass().getResource("/img/webbum.gif"));
   }

   public void drawDialog()
   {
      Container p = getContentPane();
      p.setLayout(new BorderLayout());

      PanelWithBg centerPanel = new PanelWithBg();
      centerPanel.setBackgroundImage(m_bgImage);
      centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.Y_AXIS));
      // Set up table contents
      Vector colNames = new Vector();
      colNames.add("Offset");
      colNames.add("Parameters");
      colNames.add("Current Value");
      model.setColumnIdentifiers(colNames);
      page.setPreferredScrollableViewportSize(new Dimension(300, 200));
      summary.setBackgroundImage(m_bgImage);
      summary.setBorder(BorderFactory.createTitledBorder("Page Contents"));
      summary.setLayout(new FlowLayout());
      PanelWithBg checkPanel = new PanelWithBg();
      checkPanel.setBackgroundImage(m_bgImage);
      checkPanel.setLayout(new GridBagLayout());
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 0;
      // The message spans five grid columns, so it sits above the check boxes in columns 0 to 3 of
      // row 1.
      gbc.gridwidth = 5;
      statusMsg.setForeground(Color.black);
      checkPanel.add(statusMsg, gbc);
      gbc.gridwidth = 1;
      gbc.gridy = 1;
      gbc.insets = new Insets(4, 10, 4, 10);
      // gbc.gridx is both array index and grid column, so check box i lands in column i.
      for (gbc.gridx = 0; gbc.gridx < m_checks.length; gbc.gridx++)
      {
         // Disabled so the user cannot toggle them; only setChecks and displayCommInfo change
         // them.
         m_checks[gbc.gridx].setEnabled(false);
         m_checks[gbc.gridx].setOpaque(false);
         checkPanel.add(m_checks[gbc.gridx], gbc);
      }
      summary.add(checkPanel);

      // Hookup button commands
      ActionListener al = new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            HandleButtons(e.getActionCommand());
         }
      };
      // Hook up radio buttons
      hexdecpanel.setBackgroundImage(m_bgImage);
      hexdecpanel.setLayout(new FlowLayout());
      for (int i = 0; i < hexdec.length; i++)
      {
         hexdec[i].addActionListener(al);
         hexdec[i].setOpaque(false);
         group.add(hexdec[i]);
         hexdecpanel.add(hexdec[i]);
      }
      // setSelected fires no action event, so this does not reach HandleButtons and m_bShowHex
      // keeps its initial value.
      hexdec[1].setSelected(true); // always select Dec to start
      close.addActionListener(al);
      refresh.addActionListener(al);
      PanelWithBg buttonPanel = new PanelWithBg();
      buttonPanel.setBackgroundImage(m_bgImage);
      buttonPanel.setLayout(new FlowLayout());
      buttonPanel.add(refresh);
      buttonPanel.add(close); // Close is last, on far right

      // Add everything in display order
      centerPanel.add(summary);
      JScrollPane sp = new JScrollPane(page);
      sp.getViewport().setBackground(Color.white);
      centerPanel.add(sp);
      centerPanel.add(hexdecpanel);
      centerPanel.add(buttonPanel);

      // m_sTitle, m_device and m_clrBlue come from the superclass. With a title, a bold banner
      // takes NORTH and the content fills CENTER; without one, the content goes to NORTH.
      if (!m_sTitle.equals(""))
      {
         // Add label if sent
         JComponent titleLabel =
            new JLabel("  " + m_sTitle + ": " + m_device.toString());
         titleLabel.setBackground(m_clrBlue);
         titleLabel.setForeground(Color.white);
         titleLabel.setOpaque(true);
         titleLabel.setFont(new Font("SansSerif", Font.BOLD, 16));
         p.add(titleLabel, BorderLayout.NORTH);
         p.add(new JScrollPane(centerPanel), BorderLayout.CENTER);
      }
      else
         p.add(new JScrollPane(centerPanel), BorderLayout.NORTH);
   }

   /**
    * One character per box in m_checks order; only '1' checks a box and any other character clears
    * it, so "1101" checks Valid, FMK and ILI and clears EOM. A length mismatch is only printed
    * before the loop runs.
    */
   public void setChecks(String sBools)
   {
      if (sBools.length() != m_checks.length)
         System.out.println(
            "ERROR: incorrect number of characters sent to setChecks in TsmcReqSnsFrame.");
      for (int i = 0; i < m_checks.length; i++)
      {
         m_checks[i].setSelected(String.valueOf(sBools.charAt(i)).equals("1"));
      }
   }

   /**
    * Hex and Dec only set m_bShowHex, which takes effect as the "Hex=" argument of the next
    * request; rows already shown are not reformatted. Close tells the parent it is no longer
    * running and that this child closed before disposing.
    */
   protected void HandleButtons(String arrgh)
   {
      if (arrgh.equals("Refresh"))
         sendServerRequest("RQS");

      if (arrgh.equals("Close"))
      {
         setVisible(false);
         parentToolFrame.setRunning(false);
         parentToolFrame.reportChildDialogClose();
         dispose();
      }
      if (arrgh.equalsIgnoreCase("Hex"))
         m_bShowHex = true;
      if (arrgh.equalsIgnoreCase("Dec"))
         m_bShowHex = false;
   }

   /**
    * The response's DlgData becomes the rows and DlgPane1 the column headers. Column 1 of each row
    * is then searched for a fixed marker text, and column 2 of the first match is decoded.
    */
   public void displayCommInfo(TsmcCommObject comm)
   {
      // Use comm info to update table contents
      TsmcServerResponse response = comm.getServerResponse();

      Vector data = response.getDlgData();
      Vector colNames = response.getDlgPane1();
      model.setDataVector(data, colNames);
      page.repaint();

      // Find the Valid, FMK, EOM and ILI
      // Jump through some hoops
      String sHoldValid = "", sHoldParam = "";
      int nHighVal, i;
      int nSize = data.size();
      boolean bFound = false;
      for (i = 0; (i < nSize) && !bFound; i++)
      {
         if (((String)((Vector)data.get(i)).get(1))
            .equals("|xx:xx:xx:xx|Se:ns:eK:ey|"))
         {
            bFound = true;
            sHoldValid = (String)((Vector)data.get(i)).get(2);
         }
      }
      // If we didn't find it, tuff luck
      if (!bFound)
      {
         // The table is already updated, but the busy state set by sendServerRequest must still be
         // cleared.
         getGlassPane().setVisible(false);
         setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
         return;
      }
      // Otherwise, deal with the something we found
      // At this point, we have:
      //    (i - 1) - index to row, <offset, type, value>
      //    sHoldValid - our value, in the form 0xHigh Val
      System.out.println("Got string " + sHoldValid);
      int nHoldValid = 0;
      // Text with an "x" is read as hex after that character, otherwise as decimal. For "0x8045",
      // Valid (0x8000) and EOM (0x0040) are set, while FMK (0x0080) and ILI (0x0020) are clear.
      int nPosition = sHoldValid.indexOf("x");

      if (nPosition != -1)
      {
         nHoldValid =
            Integer.parseInt(
               sHoldValid.substring(nPosition + 1, sHoldValid.length()),
               16);
      }
      else
      {
         nHoldValid = Integer.parseInt(sHoldValid);
      }
      // Now compare and check the checks
      m_checks[0].setSelected((nHoldValid & 0x8000) != 0);
      m_checks[1].setSelected((nHoldValid & 0x0080) != 0);
      m_checks[2].setSelected((nHoldValid & 0x0040) != 0);
      m_checks[3].setSelected((nHoldValid & 0x0020) != 0);
      // Check the low four bits to see if good or bad
      nHighVal = nHoldValid & 0x0F;
      if (nHighVal > 1)
         statusMsg.setText(badMsg);
      else
         statusMsg.setText(goodMsg);

      getGlassPane().setVisible(false);
      setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
   }

   /**
    * Makes a new comm object in m_comm for each request. Its arguments are, in order, the device
    * address argument, "Hex=1" or "Hex=0" and "Client=" plus the parent's client id.
    */
   protected void sendServerRequest(String sCommand)
   {
      Vector argVec = new Vector();
      m_comm = new TsmcCommObject(parentToolFrame.server);

      argVec.add(parentToolFrame.m_device.getAdrArg());
      if (m_bShowHex)
         argVec.add(new String("Hex=1"));
      else
         argVec.add(new String("Hex=0"));
      argVec.add(new String("Client=" + parentToolFrame.getClientId()));
      m_comm.setArgs(argVec);
      m_comm.setCommand(sCommand);

      // Show glass pane and wait cursor
      getGlassPane().setVisible(true);
      // The glass pane and wait cursor stay up until displayCommInfo clears them.
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

      // Tell parent to use our comm object
      parentToolFrame.doWork(sCommand, this);
   }

   // Main entry point for debugging
   public static void main(String[] args)
   {
      // Builds a sample device and a frame with no parent tool frame, lays it out and sets the
      // flags to "1101" without any server exchange.
      Vector argVec = new Vector();
      Vector userVec = new Vector();

      TsmcDevice device =
         new TsmcDevice(
            0x4,
            0,
            0,
            0,
            0,
            0,
            "",
            "0001",
            "HP",
            "Thing",
            "Compaq",
            "Thing");

      TsmcReqSnsFrame f = new TsmcReqSnsFrame(null, device);
      f.drawDialog();
      f.setChecks("1101");

      f.toFront();
   }
}

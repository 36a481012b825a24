/*
 * Builds and runs a Swing dialog that collects firmware download parameters, checks them and hands
 * a DNL request to the parent tool frame. drawDialog lays out the form. A button press is routed
 * through a SwingWorker to HandleButton, and when the checks pass it calls sendServerRequest. That
 * method packs the field values into name=value arguments on the inherited comm object and then
 * calls the parent's doWork. displayCommInfo works the other way, filling the same controls from a
 * tab-separated server reply, while the firmware name, database flag and setIndex decide what the
 * request names as its file.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class TsmcDownloadDlg extends TsmcCommFrame
{
  private PanelWithBg       panButtons ;

  private JButton           btnOK,
                            btnCancel ;
  private JTabbedPane       tbpSelection ;

  private PanelWithBg       panDownload ;
  private PanelWithBg       panBuffer,
                            panWriteMode,
                            panSegment ;

  private JLabel            lblBufID ;
  private JTextField        tfBufferID ;
  private JCheckBox         chkIncr,
                            chkOffset ;
  private JLabel            lblSingle ;
  private JTextField        tfSingle ;
  private JLabel            lblLast ;
  private JTextField        tfLast ;
  private JLabel            lblSegSize ;
  private JComboBox         comboSegSize ;

  /**
   * Database record index sent as the File value when m_bUseDb is true; it is set through setIndex
   * and otherwise stays 0.
   */
  private int               m_nIndex = 0 ;

  /**
   * Within this class it is only ever set to true, right before the download request is sent;
   * callers read it through isBusy.
   */
  private boolean           m_bBusy ;
  /**
   * Same tool frame passed to super; used here only to clear its running flag when the dialog is
   * cancelled or closed.
   */
  private TsmcToolFrame     m_tfParent = null ;
  /**
   * Firmware file name shown in the form and sent as File= outside database mode; the two-argument
   * constructor leaves it null.
   */
  private String            m_sFirmware = null ;
  /**
   * Selects between sending File=<firmware name> with Path=0 and File=<m_nIndex> with Path=DB.
   */
  private boolean           m_bUseDb = false ;
  /**
   * Background of the section header labels, paired with white text.
   */
  Color                     m_clrBack = new Color (0,102,153) ;

  /**
   * Leaves the firmware name null and database mode off, so the firmware label in the form shows
   * no text.
   */
  public TsmcDownloadDlg (TsmcToolFrame parent, TsmcDevice dev)
  {
    super (parent, dev) ;
    setTitle ("Download") ;
    m_tfParent = parent ;
  }

  public TsmcDownloadDlg (TsmcToolFrame parent, TsmcDevice dev, String sFirm, boolean bUseDb)
  {
    super (parent, dev) ;
    setTitle ("Download") ;
    m_tfParent = parent ;
    m_sFirmware = sFirm ;
    m_bUseDb = bUseDb ;
  }


  // *******************************************************************
  // draws the GUI

  public void drawDialog()
  {
    Font titleFont = new Font ("SansSerif",Font.BOLD,16) ;
    Font plainFont = new Font ("SansSerif",Font.PLAIN,12) ;
    Font boldFont = new Font ("SansSerif",Font.BOLD,12) ;

    // One constraints object is reused for every cell. Each row bumps gridy, the caption sits in
    // column 0 with width 1 and the value in column 1 with REMAINDER. Insets are changed only
    // where the spacing differs, so later rows inherit the last insets set.
    GridBagConstraints gbc = new GridBagConstraints() ;
    gbc.fill = GridBagConstraints.HORIZONTAL ;
    gbc.gridx = 0 ;
    gbc.gridy = 0 ;
    gbc.weightx = 1.0 ;
    gbc.anchor = GridBagConstraints.NORTH ;

    btnOK = new JButton() ;
    btnCancel = new JButton() ;
    lblBufID = new JLabel() ;
    tfBufferID = new JTextField() ;
    chkIncr = new JCheckBox() ;
    chkOffset = new JCheckBox() ;
    lblSingle = new JLabel() ;
    tfSingle = new JTextField() ;
    lblLast = new JLabel() ;
    tfLast = new JTextField() ;
    lblSegSize = new JLabel() ;

    PanelWithBg pan = new PanelWithBg() ;
    pan.setLayout (new GridBagLayout()) ;
    // The form's background image is loaded from the classpath relative to this class.
    pan.setBackgroundImage (new ImageIcon (getClass().getResource(
      "/img/webbum.gif")));

    // Build Select Download Parameters Panel
    JLabel lbl = new JLabel (" Firmware File") ;
    lbl.setOpaque (true);
    lbl.setBackground (m_clrBack);
    lbl.setForeground (Color.white);
    lbl.setFont (boldFont);
    gbc.insets = new Insets (10,0,0,10);
    // Section headers span the whole row through REMAINDER; the next row sets gridwidth back to 1
    // for its caption.
    gbc.gridwidth = GridBagConstraints.REMAINDER ;
    pan.add (lbl,gbc);

    lbl = new JLabel ("File:",SwingConstants.RIGHT);
    lbl.setOpaque (false);
    lbl.setForeground (Color.black);
    lbl.setFont (boldFont);
    gbc.insets = new Insets (5,0,0,15);
    gbc.gridx = 0 ;
    gbc.gridy++;
    gbc.gridwidth = 1 ;
    pan.add (lbl,gbc);

    lbl = new JLabel (m_sFirmware) ;
    lbl.setOpaque (false);
    lbl.setForeground (Color.black);
    lbl.setFont (plainFont);
    gbc.gridx++;
    gbc.gridwidth = GridBagConstraints.REMAINDER ;
    pan.add (lbl,gbc);

    lbl = new JLabel (" Download Parameters") ;
    lbl.setOpaque (true);
    lbl.setBackground (m_clrBack);
    lbl.setForeground (Color.white);
    lbl.setFont (boldFont);
    gbc.gridx = 0 ;
    gbc.gridy++;
    gbc.insets = new Insets (20,0,0,10);
    pan.add (lbl,gbc);

    lbl = new JLabel ("Buffer",SwingConstants.RIGHT);
    lbl.setOpaque (false);
    lbl.setForeground (m_clrBack);
    lbl.setFont (boldFont);
    gbc.gridx = 0 ;
    gbc.gridy++;
    gbc.gridwidth = 1 ;
    pan.add (lbl,gbc);

    // An empty label fills the value column so the Buffer sub-heading takes a full row by itself.
    lbl = new JLabel ("");
    lbl.setOpaque (false);
    gbc.gridx = 1 ;
    gbc.gridwidth = GridBagConstraints.REMAINDER ;
    pan.add (lbl,gbc);

    lbl = new JLabel ("Identification",SwingConstants.RIGHT);
    lbl.setOpaque (false);
    lbl.setForeground (Color.black);
    lbl.setFont (boldFont);
    gbc.gridx = 0 ;
    gbc.gridy++;
    gbc.gridwidth = 1 ;
    gbc.insets = new Insets (5,0,0,15);
    pan.add (lbl,gbc);

    tfBufferID.setPreferredSize (new Dimension (48,20)) ;
    tfBufferID.setColumns (6) ;
    tfBufferID.setMinimumSize (new Dimension (100,20)) ;
    gbc.gridx = 1 ;
    gbc.gridwidth = GridBagConstraints.REMAINDER ;
    pan.add (tfBufferID,gbc);

    lbl = new JLabel ("Properties",SwingConstants.RIGHT);
    lbl.setOpaque (false);
    lbl.setForeground (Color.black);
    lbl.setFont (boldFont);
    gbc.gridx = 0 ;
    gbc.gridy++;
    gbc.gridwidth = 1 ;
    pan.add (lbl,gbc);

    chkIncr.setText ("Auto-Increment");
    chkIncr.setOpaque (false);
    gbc.insets = new Insets (5,0,0,15);
    gbc.gridx = 1 ;
    gbc.gridwidth = GridBagConstraints.REMAINDER ;
    pan.add (chkIncr,gbc);

    // A blank caption keeps the second checkbox in the value column under the first one.
    lbl = new JLabel ("");
    lbl.setOpaque (false);
    lbl.setForeground (Color.black);
    lbl.setFont (boldFont);
    gbc.gridx = 0 ;
    gbc.gridy++;
    gbc.gridwidth = 1 ;
    pan.add (lbl,gbc);

    chkOffset.setText ("Always Zero Buffer Offset");
    chkOffset.setOpaque (false);
    gbc.gridx = 1 ;
    gbc.gridwidth = GridBagConstraints.REMAINDER ;
    pan.add (chkOffset,gbc);

    lbl = new JLabel ("Write Mode",SwingConstants.RIGHT);
    lbl.setOpaque (false);
    lbl.setForeground (m_clrBack);
    lbl.setFont (boldFont);
    gbc.gridx = 0 ;
    gbc.gridy++;
    gbc.gridwidth = 1 ;
    pan.add (lbl,gbc);

    lbl = new JLabel ("");
    lbl.setOpaque (false);
    gbc.gridx = 1 ;
    gbc.gridwidth = GridBagConstraints.REMAINDER ;
    pan.add (lbl,gbc);

    lbl = new JLabel ("Single Pass/Last Segment",SwingConstants.RIGHT);
    lbl.setOpaque (false);
    lbl.setForeground (Color.black);
    lbl.setFont (boldFont);
    gbc.gridx = 0 ;
    gbc.gridy++;
    gbc.gridwidth = 1 ;
    pan.add (lbl,gbc);

    tfSingle.setPreferredSize (new Dimension (200,20)) ;
    tfSingle.setColumns (25) ;
    // Starts as a single space, which parseInt rejects, so validation fails until a number is
    // typed or displayCommInfo fills the field.
    tfSingle.setText (" ");
    tfSingle.setMinimumSize (new Dimension (120,20)) ;
    gbc.gridx = 1 ;
    gbc.gridwidth = GridBagConstraints.REMAINDER ;
    pan.add (tfSingle,gbc);

    lbl = new JLabel ("All Except Last Segment",SwingConstants.RIGHT);
    lbl.setOpaque (false);
    lbl.setForeground (Color.black);
    lbl.setFont (boldFont);
    gbc.gridx = 0 ;
    gbc.gridy++;
    gbc.gridwidth = 1 ;
    pan.add (lbl,gbc);

    tfLast.setPreferredSize (new Dimension (200,20)) ;
    tfLast.setColumns (25) ;
    tfLast.setText (" ");
    tfLast.setMinimumSize (new Dimension (120,20));
    gbc.gridx = 1 ;
    gbc.gridwidth = GridBagConstraints.REMAINDER ;
    pan.add (tfLast,gbc);

    lbl = new JLabel (" Segment Transfer Size") ;
    lbl.setOpaque (true);
    lbl.setBackground (m_clrBack);
    lbl.setForeground (Color.white);
    lbl.setFont (boldFont);
    gbc.gridx = 0 ;
    gbc.gridy++;
    gbc.insets = new Insets (20,0,0,10);
    pan.add (lbl,gbc);

    lbl = new JLabel ("Size in Bytes",SwingConstants.RIGHT);
    lbl.setOpaque (false);
    lbl.setForeground (Color.black);
    lbl.setFont (boldFont);
    gbc.insets = new Insets (5,0,0,15);
    gbc.gridx = 0 ;
    gbc.gridy++;
    gbc.gridwidth = 1 ;
    pan.add (lbl,gbc);

    // The first item is the default selection. sendServerRequest sends it as SegXfer=0 and sends
    // any other item as its byte-count text; for example, 65536 gives SegXfer=65536.
    comboSegSize = new JComboBox() ;
    comboSegSize.addItem ("Single Pass");
    comboSegSize.addItem ("8192");
    comboSegSize.addItem ("16384");
    comboSegSize.addItem ("32768");
    comboSegSize.addItem ("65536");
    comboSegSize.addItem ("131072");
    comboSegSize.addItem ("262144");
    comboSegSize.addItem ("524288");
    comboSegSize.addActionListener (new ActionListener() {
      public void actionPerformed (ActionEvent e)
      {
      }
    });
    gbc.gridx = 1 ;
    gbc.gridwidth = GridBagConstraints.REMAINDER ;
    pan.add (comboSegSize,gbc);

    // Build and place the OK and Cancel button panel...
    //
    ActionListener aHandleButton = new ActionListener() {
      public void actionPerformed (ActionEvent event)
      {
        new SwingWorker() { // Inner class wrapped...
          public Object construct()
          {
            // The background step does no real work; the actual handling happens in finished.
            return "All done.";
          }

          public void finished()
          {
            // Process the event's ID on the event dispatch thread,
            // which shows the dialogs and starts the download's task.
            //
            HandleButton (event.getActionCommand());
          }
        }.start();
      }
    };
    btnCancel.setText ("Cancel");
    btnCancel.addActionListener (aHandleButton);
    btnCancel.setBackground (parentToolFrame.clrBlueBg);
    btnCancel.setPreferredSize (new Dimension (80,24));
    btnCancel.setMinimumSize (new Dimension (80,24));
    btnCancel.setMaximumSize (new Dimension (80,24));
    gbc.gridx = 0 ;
    gbc.gridy++;
    gbc.gridwidth = 1 ;
    gbc.insets = new Insets (35,0,0,15);
    pan.add (btnCancel,gbc);

    btnOK.setText ("Proceed with Download");
    btnOK.addActionListener (aHandleButton);
    btnOK.setBackground (parentToolFrame.clrRedBg);
    btnOK.setPreferredSize (new Dimension (80,24));
    btnOK.setMinimumSize (new Dimension (80,24));
    btnOK.setMaximumSize (new Dimension (80,24));
    gbc.gridx = 1 ;
    gbc.gridwidth = GridBagConstraints.REMAINDER ;
    pan.add (btnOK,gbc);

    Container cont = getContentPane();
    // A title bar above the scrollable form names the target device.
    JLabel label = new JLabel (" Download: "+m_device.toString(),SwingConstants.CENTER);
    label.setBackground (m_clrBlue);
    label.setForeground (Color.white);
    label.setOpaque (true);
    label.setFont (titleFont);
    cont.setLayout (new BorderLayout()) ;
    cont.add (label,BorderLayout.NORTH);
    JScrollPane sp = new JScrollPane (pan);
    cont.add (sp,BorderLayout.CENTER);
  }


  // *******************************************************************

  private void closeDialog (WindowEvent w)
  {
    // Follows the same steps as the Cancel path in HandleButton, and also hides the window before
    // disposing it.
    m_tfParent.setRunning (false) ;
    setVisible (false);
    parentToolFrame.reportChildDialogClose();
    dispose();
  }


  // *******************************************************************
  // Handler for button presses. If the OK button then read selected
  // download parameters and set these in the TSMC Server.

  final void HandleButton (String s)
  {
    // The command is compared with the button texts, so renaming a button means changing these
    // strings too.
    if (s.equals ("Proceed with Download")) {
      String sTest = "" ;
      boolean bDone = false ;
      String loopCondition;
      String BuffID;

      if (bDone == false) {
        boolean bPassed = true ;
        // Each failing check overwrites this message and takes focus. When several fields are bad,
        // the user sees the last one checked, which is All Except Last Segment.
        String sErrText = "Unknown error." ;

        // check identification field
        BuffID = tfBufferID.getText();
        if (BuffID.length() == 0) {
          sErrText = "Please enter a value for Identification." ;
          tfBufferID.requestFocus();
          bPassed = false ;
        } else {
          try {
            // Parsed only to test the format; the raw text is what gets sent. Surrounding spaces,
            // as in " 5", make parseInt fail.
            int n = Integer.parseInt(BuffID) ;
          } catch (NumberFormatException nfe) {
            sErrText = "Please enter a numeric value only for Identification." ;
            tfBufferID.requestFocus();
            bPassed = false ;
          }
        }

        // check single-pass/last segment field
        loopCondition = tfSingle.getText();
        if (loopCondition.length() == 0) {
          sErrText =
              "Please enter a value for Single Pass/Last Segment.";
          tfSingle.requestFocus();
          bPassed = false;
        } else {
          try {
            int n = Integer.parseInt(loopCondition);
          } catch (NumberFormatException nfe) {
            sErrText =
                "Please enter a numeric value only for Single Pass/Last Segment.";
            tfSingle.requestFocus();
            bPassed = false;
          }
        }

        // check all-but-last field
        loopCondition = tfLast.getText();
        if (loopCondition.length() == 0) {
          sErrText =
              "Please enter a value for All Except Last Segment.";
          tfLast.requestFocus();
          bPassed = false;
        } else {
          try {
            int n = Integer.parseInt(loopCondition);
          } catch (NumberFormatException nfe) {
            sErrText =
                "Please enter a numeric value only for All Except Last Segment.";
            tfLast.requestFocus();
            bPassed = false;
          }
        }

        // On success the log pane is shown and the parent frame is raised at the screen origin
        // before the request starts. sendServerRequest reads the field values before this dialog
        // is released.
        if (bPassed) {
          setBusy (true) ;
          parentToolFrame.showLogPane();
          parentToolFrame.setLocation (0,0);
          parentToolFrame.toFront();
          parentToolFrame.setVisible (true);
          parentToolFrame.showLogPane();
          parentToolFrame.validate();
          sendServerRequest ("DNL") ;
          parentToolFrame.reportChildDialogClose();
          dispose();
        } else {
          // Issue error message
          JOptionPane.showMessageDialog (this,
              "Error: " + sErrText, "Download Parameter Error",
              JOptionPane.ERROR_MESSAGE);
        }
      }
    }
    if (s.equals ("Cancel")) {
      // Clearing the parent's running flag lets the parent know no download was started from this
      // dialog.
      m_tfParent.setRunning (false) ;
      parentToolFrame.reportChildDialogClose();
      dispose();
    }
  }


  // *******************************************************************

  public boolean isBusy()
  {
    return m_bBusy ;
  }

  // *******************************************************************

  public void setBusy (boolean b)
  {
    m_bBusy = b ;
  }

  // *******************************************************************
  // loads up the download dialog with communicated data.

  public void displayCommInfo (TsmcServerResponse resp)
  {
    // getOther carries tab-separated name=value pairs. For example, "AutoIncr=1\tSegXfer=8192"
    // ticks Auto-Increment and selects 8192.
    String other = resp.getOther();
    StringTokenizer st = new StringTokenizer (other,"\t");
    String t ;

    while (st.hasMoreTokens()) { // parses the tab separated args/values
      t = st.nextToken();
      setControls (t);
    }
  }


  // *******************************************************************
  // parses the parameter/value and uses it for control value

  private void setControls (String t)
  {
    // split into parameter and value
    int pos = t.indexOf ("=");
    // Splits at the first '=', so a value may itself contain '='; each token is expected to hold
    // one '='.
    String par = t.substring (0,pos);
    String val = t.substring (pos + 1,t.length());
    // Each parsed pair is echoed to standard output.
    System.out.println ("Arg=" + par + "; Val=" + val) ;

    // Names match regardless of case, so the WRModeF branch also accepts the WRmodeF spelling used
    // in requests. A checkbox is ticked only when its value is exactly "1"; anything else clears
    // it.
    if (par.equalsIgnoreCase ("AutoIncr")) {
      chkIncr.setSelected (val.equals ("1") == true);
    } else if (par.equalsIgnoreCase ("Offset")) {
      chkOffset.setSelected (val.equals ("1") == true);
    } else if (par.equalsIgnoreCase ("BufferID")) {
      tfBufferID.setText (val);
    } else if (par.equalsIgnoreCase ("WRmodeI")) {
      tfSingle.setText (val);
    } else if (par.equalsIgnoreCase ("WRModeF")) {
      tfLast.setText (val);
    } else if (par.equalsIgnoreCase ("SegXfer")) {
      // The combo box is not editable, so a value that is not among its items leaves the current
      // selection unchanged.
      comboSegSize.setSelectedItem (val);
    } else if (par.equalsIgnoreCase ("MultiFile")) {
    }
  }


  // *******************************************************************
  // activates or disables the buttons (OK and Cancel). If disabled,
  // the form (dialog) looks 'grayed'. If enabled, dialog looks good.

  public void activateButtons (boolean b)
  {
    // Tabs 0 and 1 are toggled only when a tabbed pane exists.
    if (tbpSelection != null) {
      tbpSelection.setEnabledAt (0,b);
      tbpSelection.setEnabledAt (1,b);
    }
    btnOK.setEnabled (b);
    btnCancel.setEnabled (b);
    chkIncr.setEnabled (b);
    chkOffset.setEnabled (b);
    tfSingle.setEnabled (b);
    tfLast.setEnabled (b);
    comboSegSize.setEnabled (b);
  }

  // *******************************************************************
  // sends server request to the server

  protected void sendServerRequest (String sCmd)
  {
    Vector vec = new Vector() ;
    String sArgs ;
    String sDumFile = "" ;
    String sDumPath = "" ;

    // The dialog is hidden before the request is built and run.
    setVisible(false);
    // A new comm object is made for each request, bound to the parent's server.
    m_comm = new TsmcCommObject (parentToolFrame.server);
    vec.add (parentToolFrame.m_device.getAdrArg());
    // Device type 5 sends Bridge=1; every other type sends Bridge=0.
    if (parentToolFrame.m_device.getDevType() == 5) {
      vec.add ("Bridge=1") ;
    } else {
      vec.add ("Bridge=0") ;
    }
    // Arguments are added in a fixed order: address, Bridge, the two checkboxes, BufferID, the two
    // write modes, SegXfer, MultiFile, File, Path and Client.
    vec.add (chkIncr.isSelected() ? "AutoIncr=1" : "AutoIncr=0");
    vec.add (chkOffset.isSelected() ? "Offset=1" : "Offset=0");
    sArgs = "BufferID=" + tfBufferID.getText();
    vec.add (sArgs);
    sArgs = "WRmodeI=" + tfSingle.getText();
    vec.add (sArgs);
    sArgs = "WRmodeF=" + tfLast.getText();
    vec.add (sArgs);
    // "Single Pass" is sent as 0; any other item is sent as its text.
    if (!comboSegSize.getSelectedItem().equals("Single Pass"))
      sArgs = "SegXfer=" + comboSegSize.getSelectedItem();
    else
      sArgs = "SegXfer=0" ;
    vec.add (sArgs);
    vec.add ("MultiFile=0") ;
    if (!m_bUseDb)
    {
      sArgs = "File=" + m_sFirmware ;
      sDumPath = "Path=0" ;
    }
    else
    {
      sArgs = "File=" + Integer.toString(m_nIndex) ;
      sDumPath = "Path=DB" ;
    }
    vec.add (sArgs) ;
    vec.add (sDumPath) ;
    // Identifies this client to the server with the parent's client id.
    sArgs = "Client=" + parentToolFrame.getClientId();
    vec.add (sArgs);
    // Arguments and command are both set on m_comm before doWork runs; doWork also receives this
    // dialog.
    m_comm.setArgs (vec);
    m_comm.setCommand (sCmd);
    
    parentToolFrame.doWork (sCmd, this) ;
    return;
  }

  /**
   * Only affects the request in database mode, so it must be called before a download is started.
   */
  public void setIndex (int nIndex) {
    m_nIndex = nIndex ;
  }


} // end of class TsmcDownloadDlg

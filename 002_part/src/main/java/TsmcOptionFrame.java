/*
 * Holds the client's option values (icon size, three tape-bin colors, look-and-feel name, serial
 * port, throughput units and simulation mode) and builds the Swing frame that edits them. Each
 * setter stores a value. When its boolean argument is true, it also selects the matching radio
 * button or paints the matching color button, so callers can load saved settings into the
 * controls. drawDialog lays out the controls and wires each one to a private handler. The handler
 * calls the same setter with false, because the clicked control already shows the choice. Pressing
 * OK passes every current value to the client object through handleOptionsFrame and records that
 * OK was hit.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class TsmcOptionFrame extends TsmcCommFrame {
   JTextField serverIPAddress = new JTextField( 20 );
   JTextField serverPort = new JTextField( 20 );
   JTextField proxyIPAddress = new JTextField( 20 );
   JTextField proxyPort = new JTextField( 20 );
   /**
    * Index 0 is OK and index 1 is Cancel; HandleColorButtons and ClrOkListener enable and disable
    * them by these indexes.
    */
   JButton[] buttons = { new JButton( "OK" ),
                         new JButton( "Cancel" ) };
   PanelWithBg buttonPanel = new PanelWithBg();
   JRadioButton[] lafbuttons = { new JRadioButton( "Metal" ),
                                 new JRadioButton( "Motif" ),
                                 new JRadioButton( "Windows" ) };
   ButtonGroup lafbtnGroup = new ButtonGroup();
   JRadioButton[] iconszbuttons = { new JRadioButton( "Small" ),
                                    new JRadioButton( "Large" ) };
   ButtonGroup iconszbtnGroup = new ButtonGroup();
   JRadioButton[] thrubuttons = { new JRadioButton( "MB/s" ),
                                  new JRadioButton( "GB/min" ),
                                  new JRadioButton( "GB/h" ) };
   ButtonGroup thrubtnGroup = new ButtonGroup();
   /**
    * The order Test, Cleaning, Data fixes indexes 0, 1 and 2 for m_nColorButton and ClrOkListener;
    * it differs from the test, data, clean order used by the color getters and the setTapeColors
    * parameters.
    */
   JButton[] colorbuttons = { new JButton( "Test" ),
                              new JButton( "Cleaning" ),
                              new JButton( "Data" ) };
   JRadioButton[] serbuttons = { new JRadioButton( "COM1" ),
                                 new JRadioButton( "COM2" ),
                                 new JRadioButton( "COM3" ),
                                 new JRadioButton( "COM4" ) };
   ButtonGroup serbtnGroup = new ButtonGroup();
   JRadioButton[] simbuttons = { new JRadioButton( "Off" ),
                                 new JRadioButton( "Record" ), 
                                 new JRadioButton( "Playback 1x" ),
                                 new JRadioButton( "Playback 10x" ) };
   ButtonGroup simbtnGroup = new ButtonGroup();
   /**
    * One chooser is shared by all three color buttons: HandleColorButtons preloads it with the
    * chosen bin's current color, and ClrOkListener reads the pick back from it.
    */
   JColorChooser cc = new JColorChooser();
   /**
    * Index into colorbuttons of the bin being edited; HandleColorButtons sets it before the
    * chooser opens, and ClrOkListener reads it when OK is pressed in the chooser.
    */
   int m_nColorButton = 0;
   /**
    * Set to true only after OK has handed the values to the client; Cancel never changes it.
    */
   boolean m_bHitOk = false;
   public boolean hitOk() { return(m_bHitOk); }
   boolean m_bUseLargeIcons = false;
   /**
    * These three defaults are repeated in setDefaultTapeColors, so a change to one place must be
    * made in the other as well.
    */
   Color m_clrTest = new Color( 253, 218, 87 );
   Color m_clrData = new Color( 141, 176, 174 );
   Color m_clrClean = new Color( 209, 206, 200 );
   String m_sLaf = "Metal";
   int m_nSerial = 1; // 1 means COM1, 2 means COM2, etc.
   int m_nUnits = 0;  // 0 means MB/s, 1 means GB/min, 2 means GB/h
   int m_nSim = 0;    // 0 means no sim, 2 means sim playback 1x,
                      // 3 means sim playback at 10x, 1 means sim recording. 
   TsmcClient m_applet = null;
   /**
    * Background of the white-text section headings built in drawDialog.
    */
   Color m_clrBack = new Color( 0, 102, 153 );                        

   public TsmcOptionFrame( TsmcClient applet, TsmcToolFrame parent ) {
      super( parent, null );
      setTitle( "Options" );
      m_applet = applet;
   }
   
   public boolean isUsingLargeIcons() { return(m_bUseLargeIcons); }
   /**
    * Unlike the other setters, this always updates the radio buttons: true selects
    * iconszbuttons[1] ("Large") and false selects iconszbuttons[0] ("Small").
    */
   public void useLargeIcons(boolean b) {
      m_bUseLargeIcons = b;
      if ( b ) iconszbuttons[1].setSelected(true);
      else iconszbuttons[0].setSelected(true);
   }
   
   public Color getTestColor() { return(m_clrTest); }
   public Color getDataColor() { return(m_clrData); }
   public Color getCleanColor() { return(m_clrClean); }
   
   /**
    * The parameters come in test, data, clean order, but the buttons are Test, Cleaning, Data, so
    * c paints index 1 and d paints index 2. With b false, only the fields change.
    */
   public void setTapeColors( Color t, Color d, Color c, boolean b ) {
      m_clrTest = t;
      m_clrData = d;
      m_clrClean = c;
      if ( b ) {
         colorbuttons[0].setBackground( t);
         colorbuttons[1].setBackground( c );
         colorbuttons[2].setBackground( d );
      }
   }

   /**
    * Restores the same three colors as the field initializers; b decides whether the color buttons
    * are repainted too, as in setTapeColors.
    */
   public void setDefaultTapeColors(boolean b ) {
      m_clrTest = new Color( 253, 218, 87 );
      m_clrData = new Color( 141, 176, 174 );
      m_clrClean = new Color( 209, 206, 200 );
      if ( b ) {
         colorbuttons[0].setBackground( m_clrTest);
         colorbuttons[1].setBackground( m_clrClean );
         colorbuttons[2].setBackground( m_clrData );
      }
   }

   public String getLaf() { return(m_sLaf); }
   /**
    * Only the three exact names are accepted. Any other string, including a different
    * capitalization, leaves m_sLaf and the buttons unchanged. s must be non-null, since equals is
    * called on it.
    */
   public void setLaf(String s,boolean b) { 
      if ( s.equals( "Metal" ) || s.equals( "Motif" ) || s.equals( "Windows" ) ) {
         m_sLaf = s;
         if ( b ) {
            if ( s.equals( "Metal" ) ) lafbuttons[0].setSelected(true);
            else if ( s.equals( "Motif" ) ) lafbuttons[1].setSelected(true);
            else if ( s.equals( "Windows" ) ) lafbuttons[2].setSelected(true);
         }
      }
   }
   
   public int getSerialPort() { return(m_nSerial); }
   /**
    * Ports are numbered from 1 while serbuttons is indexed from 0, so n = 3 selects serbuttons[2],
    * labelled "COM3". A value outside 1 to 4 keeps the old port and prints a console message.
    */
   public void setSerialPort(int n, boolean b ) { 
      if ( n > 0 && n < 5 ) {
         m_nSerial = n;
         if ( b ) serbuttons[n-1].setSelected(true);
      } else {
         System.out.println( "Only " +
            "COM1 through COM4 are supported as serial port options." ); 
      }
   }
   /**
    * An unrecognized name leaves m_nSerial as it was, and with b true the button of that existing
    * port is selected again. s must be non-null.
    */
   public void setSerialPort(String s, boolean b ) { 
      if ( s.equals( "COM1" ) ) m_nSerial = 1;
      else if ( s.equals( "COM2" ) ) m_nSerial = 2;
      else if ( s.equals( "COM3" ) ) m_nSerial = 3;
      else if ( s.equals( "COM4" ) ) m_nSerial = 4;
      if ( b ) serbuttons[m_nSerial-1].setSelected(true);
   }
   
   public int getUnits() { return(m_nUnits); }
   /**
    * Here the code is also the thrubuttons index, so n = 1 stores 1 and selects "GB/min"; values
    * outside 0 to 2 are ignored without any message.
    */
   public void setUnits(int n, boolean b ) { 
      if ( n > -1 && n < 3 ) {
         m_nUnits = n;
         if ( b ) thrubuttons[n].setSelected(true);
      }
   }
   /**
    * Every string other than "MB/s" or "GB/min", unknown text included, falls through to 2 (GB/h).
    */
   public void setUnits(String s, boolean b ) { 
      if ( s.equals( "MB/s" ) ) m_nUnits = 0;
      else if ( s.equals( "GB/min" ) ) m_nUnits = 1;
      else m_nUnits = 2;
      if ( b ) thrubuttons[m_nUnits].setSelected(true);
   }
   
   public int getSim() { return(m_nSim); }
   /**
    * As with units, the code is also the simbuttons index: n = 2 stores 2 and selects "Playback
    * 1x". Values outside 0 to 3 are ignored.
    */
   public void setSim(int n, boolean b ) { 
      if ( n > -1 && n < 4 ) {
         m_nSim = n;
         if ( b ) simbuttons[n].setSelected(true);
      }
   }
   /**
    * Not only "Playback 10x" but any unmatched string maps to 3.
    */
   public void setSim(String s, boolean b ) { 
      if ( s.equals( "Off" ) ) m_nSim = 0;
      else if ( s.equals( "Record" ) ) m_nSim = 1;
      else if ( s.equals( "Playback 1x" ) ) m_nSim = 2;
      else m_nSim = 3;
      if ( b ) simbuttons[m_nSim].setSelected(true);
   }
      
   /**
    * Builds one column on a panel with a background image: for each section a heading, a
    * description and a row of controls, then a row holding OK and Cancel. Every call registers
    * another listener on each button, so calling it twice would run each handler twice per click.
    */
   public void drawDialog() {
      Container c = getContentPane();
      Font plainFont = new Font( "SansSerif", Font.PLAIN, 12 );
      Font boldFont = new Font( "SansSerif", Font.BOLD, 12 );
      PanelWithBg one = new PanelWithBg();
      one.setBackgroundImage( new ImageIcon( getClass().getResource( "/img/webbum.gif" ) ) );
      one.setLayout( new GridBagLayout() );
      // One constraints object is reused for every add; GridBagLayout copies the constraints when
      // a component is added, so later changes affect only components added afterwards.
      GridBagConstraints con = new GridBagConstraints();
      con.fill = GridBagConstraints.HORIZONTAL;
      con.gridx = 0; con.gridy = 0;
      con.weightx = 1; con.weighty = 1;
      // REMAINDER makes each component end its row, which gives a single column; gridy is bumped
      // before each add to place it below the previous one.
      con.gridwidth = GridBagConstraints.REMAINDER;
      con.anchor = GridBagConstraints.NORTH;
      JComponent label1 = new JLabel( "  " + m_sTitle );
      label1.setBackground( m_clrBlue );
      label1.setForeground( Color.white );
      label1.setOpaque( true );
      label1.setFont( new Font( "SansSerif", Font.BOLD, 16 ) );
      one.add( label1, con );
      JComponent colorLabel = new JLabel( " Tape Bin Colors" );
      colorLabel.setOpaque( true );
      colorLabel.setBackground(m_clrBack);
      colorLabel.setForeground(Color.white);
      colorLabel.setFont( boldFont );
      // Section headings get a 20-pixel top gap. Descriptions get 10 pixels above and on the left,
      // and control rows get 5 or 0 above.
      con.insets = new Insets( 20, 0, 0, 0 );
      con.gridx = 0; con.gridy++;
      con.gridwidth = GridBagConstraints.REMAINDER;
      one.add( colorLabel, con );
      JComponent colorDesc = 
         new JLabel( " Select the colors to use for each type of media.",
                          JLabel.CENTER );
      colorDesc.setOpaque( false );
      colorDesc.setForeground( Color.black );
      colorDesc.setFont( plainFont );
      con.insets = new Insets( 10, 10, 0, 0 );
      con.gridy++;
      one.add( colorDesc, con );
      PanelWithBg clrbtnpan = new PanelWithBg();
      clrbtnpan.setBackgroundImage( new ImageIcon( getClass().getResource( "/img/webbum.gif" ) ) );
      clrbtnpan.setLayout( new FlowLayout( ) );
      for ( int i = 0; i<colorbuttons.length; i++ ) {
         // The handler receives the action command, which for a JButton defaults to its label, so
         // HandleColorButtons tests for "Test" and "Cleaning" and treats anything else as Data.
         colorbuttons[i].addActionListener(
           new ActionListener() {
              public void actionPerformed( ActionEvent ev ) {
                 HandleColorButtons( ev.getActionCommand() );
              }
           }
         );
         clrbtnpan.add( colorbuttons[i] );
      }
      con.gridwidth = GridBagConstraints.REMAINDER;
      con.gridy++;
      con.insets = new Insets( 5, 10 ,0, 0 );
      one.add( clrbtnpan, con );
      con.gridy++;
      JComponent thruLabel = new JLabel( " Throughput Units");
      thruLabel.setOpaque( true );
      thruLabel.setBackground( m_clrBack );
      thruLabel.setForeground( Color.white );
      thruLabel.setFont( boldFont );
      con.insets = new Insets( 20, 0, 0, 0 );
      con.gridx = 0; con.gridy++;
      con.gridwidth = GridBagConstraints.REMAINDER;
      one.add( thruLabel, con );
      JComponent thruDesc = 
         new JLabel( "Select the units in which test results will be measured.",
                          JLabel.CENTER );
      thruDesc.setOpaque( false );
      thruDesc.setForeground( Color.black );
      thruDesc.setFont( plainFont );
      con.insets = new Insets( 10, 10, 0, 0 );
      con.gridy++;
      one.add( thruDesc, con );
      PanelWithBg thrupanel = new PanelWithBg();
      thrupanel.setBackgroundImage( new ImageIcon( getClass().getResource( "/img/webbum.gif" ) ) );
      thrupanel.setLayout( new FlowLayout( ) );
      for ( int i = 0; i<thrubuttons.length; i++ ) {
         thrubuttons[i].addActionListener(
           new ActionListener() {
              public void actionPerformed( ActionEvent ev ) {
                 HandleThroughput( ev.getActionCommand() );
              }
           }
         );
         // Grouping makes the three unit buttons mutually exclusive, and turning off opacity lets
         // the panel's background image show behind them.
         thrubtnGroup.add( thrubuttons[i] );
         thrupanel.add( thrubuttons[i] );
         thrubuttons[i].setOpaque( false );
      }
      con.gridwidth = GridBagConstraints.REMAINDER;
      con.gridy++;
      con.insets = new Insets( 0, 10 ,0, 0 );
      one.add( thrupanel, con );
      con.gridy++;
      JComponent serialLabel = new JLabel( " Serial Port" );
      serialLabel.setOpaque( true );
      serialLabel.setBackground( m_clrBack );
      serialLabel.setForeground( Color.white );
      serialLabel.setFont( boldFont );
      con.insets = new Insets( 20, 0, 0, 0 );
      con.gridx = 0; con.gridy++;
      con.gridwidth = GridBagConstraints.REMAINDER;
      one.add( serialLabel, con );
      JComponent serialDesc = 
         new JLabel( "Select the serial port to which a device is attached on the server.",
                          JLabel.CENTER );
      serialDesc.setOpaque( false );
      serialDesc.setForeground( Color.black );
      serialDesc.setFont( plainFont );
      con.insets = new Insets( 10, 10, 0, 0 );
      con.gridy++;
      one.add( serialDesc, con );
      PanelWithBg serpanel = new PanelWithBg();
      serpanel.setBackgroundImage( new ImageIcon( getClass().getResource( "/img/webbum.gif" ) ) );
      serpanel.setLayout( new FlowLayout( ) );
      for ( int i = 0; i<serbuttons.length; i++ ) {
         serbuttons[i].addActionListener(
           new ActionListener() {
              public void actionPerformed( ActionEvent ev ) {
                 HandleSerialButtons( ev.getActionCommand() );
              }
           }
         );
         // The port buttons are grouped like the unit buttons; their labels "COM1" to "COM4"
         // become the action command that setSerialPort(String) parses.
         serbtnGroup.add( serbuttons[i] );
         serpanel.add( serbuttons[i] );
         serbuttons[i].setOpaque( false );
      }
      con.gridwidth = GridBagConstraints.REMAINDER;
      con.gridy++;
      con.insets = new Insets( 0, 10 ,0, 0 );
      one.add( serpanel, con );
      con.gridy++;
      JComponent simLabel = new JLabel( " Simulation Mode" );
      simLabel.setOpaque( true );
      simLabel.setBackground( m_clrBack );
      simLabel.setForeground( Color.white );
      simLabel.setFont( boldFont );
      con.insets = new Insets( 20, 0, 0, 0 );
      con.gridx = 0; con.gridy++;
      con.gridwidth = GridBagConstraints.REMAINDER;
      one.add( simLabel, con );
      JComponent simDesc = 
         new JLabel( "Select a setting for the Simulator.",
                          JLabel.CENTER );
      simDesc.setOpaque( false );
      simDesc.setForeground( Color.black );
      simDesc.setFont( plainFont );
      con.insets = new Insets( 10, 10, 0, 0 );
      con.gridy++;
      con.gridx = 0;
      one.add( simDesc, con );
      PanelWithBg simpanel = new PanelWithBg();
      simpanel.setBackgroundImage( new ImageIcon( getClass().getResource( "/img/webbum.gif" ) ) );
      simpanel.setLayout( new FlowLayout( ) );
      for ( int i = 0; i<simbuttons.length; i++ ) {
         simbuttons[i].setOpaque( false );
         simbuttons[i].addActionListener(
           new ActionListener() {
              public void actionPerformed( ActionEvent ev ) {
                 HandleSimButtons( ev.getActionCommand() );
              }
           }
         );
         // The sim labels must match the strings setSim(String) tests, or a click would fall
         // through to code 3.
         simbtnGroup.add( simbuttons[i] );
         simpanel.add( simbuttons[i] );
      }
      con.gridwidth = GridBagConstraints.REMAINDER;
      con.gridy++;
      con.insets = new Insets( 0, 10 ,0, 0 );
      one.add( simpanel, con );
      con.gridwidth = 1;
      con.gridy++; con.gridx = 0;
      con.insets = new Insets( 20, 10, 0, 0 );
      PanelWithBg two = new PanelWithBg();
      two.setBackgroundImage( new ImageIcon( getClass().getResource( "/img/webbum.gif" ) ) );
      two.setLayout( new FlowLayout( ) );
      for ( int i = 0; i<buttons.length; i++ ) {
         buttons[i].addActionListener(
           new ActionListener() {
              public void actionPerformed( ActionEvent ev ) {
                 HandleButtons( ev.getActionCommand() );
              }
           }
         );
         two.add( buttons[i] );
      }
      con.gridwidth = GridBagConstraints.REMAINDER;
      con.gridy++;

      one.add( two, con );
      PanelWithBg bg = new PanelWithBg();
      bg.setBackgroundImage( new ImageIcon( getClass().getResource( "/img/webbum.gif" ) ) );

      // The whole column goes into a scroll pane as the frame's content, and the frame is not
      // resizable.
      c.add( new JScrollPane( one ) );
      setResizable(false);
   }
   
   /**
    * OK hides the frame, hands all current values to the client, and only then sets m_bHitOk and
    * disposes. Cancel only disposes. Values already changed by radio clicks or color picks stay in
    * the fields, and hitOk() stays false.
    */
   private void HandleButtons ( String name ) {
      if ( name.equals( "OK" ) ) {
         setVisible(false);
         m_applet.handleOptionsFrame( m_bUseLargeIcons,
                                      m_clrTest,
                                      m_clrData,
                                      m_clrClean,
                                      m_sLaf,
                                      m_nSerial,
                                      m_nUnits,
                                      m_nSim );
         m_bHitOk = true;
         dispose();
      } else if ( name.equals( "Cancel" ) ) {
         dispose();
      }
   }
   
   private void HandleLAF ( String name ) {
      try {
         if ( name.equals( "Motif" ) )
            UIManager.setLookAndFeel(
                      "com.sun.java.swing.plaf.motif.MotifLookAndFeel");
         else if ( name.equals( "Windows" ) ) {
            UIManager.setLookAndFeel(
                      "com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
         }
         else {
            UIManager.setLookAndFeel(
                      "javax.swing.plaf.metal.MetalLookAndFeel");
         }
      } catch ( Exception e ) {
      }
      setLaf( name, false );
      System.out.println( "Set LAF = " + getLaf() );
      SwingUtilities.updateComponentTreeUI( getContentPane() );
   }
   
   private void HandleIconSize ( String name ) {
      m_bUseLargeIcons = !name.equals("Small");
      System.out.println( "Set large icons = " + isUsingLargeIcons() );	
   }
   
   /**
    * Passes false because the clicked radio button is already selected; the console line reports
    * the stored code, e.g. 1 after clicking "GB/min".
    */
   private void HandleThroughput ( String name ) {
     setUnits( name, false );
     System.out.println( "Set units = " + getUnits() );	
   }
   
   /**
    * Records which bin is being edited and preloads the shared chooser with its current color. OK
    * and Cancel are disabled while the chooser is open. Because the dialog is modal, setVisible
    * blocks until it closes, so they are re-enabled whether the chooser ended with OK or Cancel.
    * The null cancel listener means chooser Cancel changes no color.
    */
   private void HandleColorButtons( String name ) {
      if ( name.equals("Test") ) {
         cc.setColor( m_clrTest );
         m_nColorButton = 0;
      }
      else if (name.equals("Cleaning")) {
         cc.setColor( m_clrClean );
         m_nColorButton = 1;
      }
      else {
         cc.setColor( m_clrData );
         m_nColorButton = 2;
      }
      buttons[0].setEnabled(false);
      buttons[1].setEnabled(false);
      JDialog dlog = JColorChooser.createDialog( TsmcOptionFrame.this, 
         "Select " + name + " Tape Color",
         true, 
         cc,
         new ClrOkListener(),
         null
      );
      dlog.setVisible(true);
      buttons[0].setEnabled(true);
      buttons[1].setEnabled(true);
   }
   
   /**
    * Runs when OK is pressed in the chooser. It paints the edited button in the picked color and
    * stores that color in the field chosen by m_nColorButton: 0 for test, 1 for clean, 2 for data.
    */
   class ClrOkListener implements ActionListener {
      public void actionPerformed( ActionEvent ev ) {
         Color clr = cc.getColor();
         colorbuttons[m_nColorButton].setBackground( clr );
         colorbuttons[m_nColorButton].repaint();
         if ( m_nColorButton == 0 ) m_clrTest = clr;
         else if ( m_nColorButton == 1 ) m_clrClean = clr;
         else if ( m_nColorButton == 2 ) m_clrData = clr;
         buttons[0].setEnabled(true);
         buttons[1].setEnabled(true);
      } // end actionPerformed
   } // end ClrOkListener 

   /**
    * Like the other radio handlers, this passes false since the button shown is already the
    * clicked one; an unmatched name would keep the previous port.
    */
   private void HandleSerialButtons( String name ) {
      setSerialPort( name, false );
      System.out.println( "Set serial = " + getSerialPort() );	
   }
   
   /**
    * The stored code follows the label order: clicking "Record" stores 1, and the console line
    * prints "Set sim = 1".
    */
   private void HandleSimButtons( String name ) {
      setSim( name, false );
      System.out.println( "Set sim = " + getSim() );	
   }
}

/*
 * Builds and runs an erase-settings dialog that collects a block size in bytes, a partition size
 * in MB and a quick-erase flag for a device. The constructor stores the parent tool frame and
 * loads the background image. drawDialog must then be called to build the widgets, because every
 * widget field stays null until it runs. Both buttons share one listener that feeds HandleButtons;
 * on Start it parses the text fields, records the values and passes them to the parent's
 * handleModalDialog under the key "Erase" before disposing the frame.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;


class TsmcEraseFrame extends TsmcCommFrame
{
  private PanelWithBg       mainPanel;
  private JLabel          blockLabel;
  private JTextField      blocktext;
  private JLabel          byteLabel;
  private JLabel         partitionLabel;
  private JTextField     partitionText;
  private JLabel          mbLabel;
  private JCheckBox    quickcheck;
  private PanelWithBg       buttonPanel;
  private JButton         okButton;
  private JButton         cancelButton;
  private ActionListener  buttonListener;
  private ImageIcon       m_bgImage = null;


  /**
   * Sizes captured on a successful Start. They are 0 until then unless a setter runs, and setting
   * them never updates the text fields.
   */
  private int m_nBlockSize;
  private int m_nPartitionSize;
  private boolean m_bQuickErase;
  /**
   * Becomes true only after Start has parsed both fields. Cancel and closing the frame leave it
   * unchanged.
   */
  private boolean m_bHitOk;
  /**
   * Typed as TsmcToolFrame so HandleButtons can pass the collected values to its
   * handleModalDialog.
   */
  TsmcToolFrame m_tfParent = null;
  public TsmcEraseFrame( TsmcToolFrame Parent, TsmcDevice device)
  {

    super(Parent, device);
    m_tfParent=Parent;
    setTitle( "Erase" );
    // Loaded once from the classpath and shared by the three background panels that drawDialog
    // creates.
    m_bgImage = new ImageIcon(this.getClass().getResource("/img/webbum.gif"));

  }

  public void drawDialog()
  {
    Container dialogContentPane = getContentPane();

    dialogContentPane.setLayout( new BorderLayout() );
    // Reset on every build, so a redrawn dialog starts with quick erase checked and no recorded
    // Start.
    m_bQuickErase = true;
    m_bHitOk = false;
    // No action command is set on either button, so each sends its label text. HandleButtons
    // matches "Start" and "Cancel", and renaming a button without changing HandleButtons makes
    // that button do nothing.
    buttonListener = new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
            String command = e.getActionCommand();
            HandleButtons( command );
          }
        };

    mainPanel       = new  PanelWithBg();
    mainPanel.setBackgroundImage(m_bgImage);
    blockLabel     = new  JLabel("Block Size", SwingConstants.RIGHT);
    blocktext        = new  JTextField();
    byteLabel      = new  JLabel();
    partitionLabel =  new JLabel("Partition Size", SwingConstants.RIGHT);
    partitionText = new JTextField();
    mbLabel       = new  JLabel();
    quickcheck     =  new JCheckBox();
    buttonPanel      =  new PanelWithBg();
    buttonPanel.setBackgroundImage(m_bgImage);
    okButton         =  new JButton();
    cancelButton     =  new JButton();

    final PanelWithBg vbox = new PanelWithBg();
    vbox.setBackgroundImage(m_bgImage);
    vbox.setLayout(new BoxLayout(vbox, BoxLayout.Y_AXIS));
    // Closing the frame through its own control only hides and disposes it, as Cancel does,
    // without notifying the parent.
    this.addInternalFrameListener( new InternalFrameAdapter()
                                   {
                                     public void internalFrameClosing( InternalFrameEvent e )
                                     {
                                       closeDialog(e);
                                     }
                                   });

    mainPanel.setLayout(new GridBagLayout());
    mainPanel.setPreferredSize(new Dimension(300, 100));
    mainPanel.setBorder(new TitledBorder(new EtchedBorder(), "Properties", TitledBorder.LEFT, TitledBorder.TOP ));
    mainPanel.setMinimumSize(new Dimension(300, 100));
    mainPanel.setLayout(mainPanel.getLayout());

    blockLabel.setOpaque(false);
    // The grid has three rows: block size in row 0, partition size in row 1, and the quick-erase
    // box under the text fields in column 1 of row 2. Labels sit in column 0 with a right inset,
    // and unit labels sit in column 2 with a left inset.
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0; gbc.gridy = 0; gbc.insets = new Insets(0,0,0,5);
    mainPanel.add(blockLabel, gbc);

    blocktext.setToolTipText( "Block size in bytes" );
    blocktext.setColumns(20);
    blocktext.setName("blocktext");
    blocktext.setMinimumSize(new Dimension(160, 20));
    // Both fields start at "0", which parses, so pressing Start without editing sends zero for
    // both sizes.
    blocktext.setText(("0"));
    gbc = new GridBagConstraints();
    gbc.gridx = 1; gbc.gridy = 0;
    mainPanel.add(blocktext, gbc);


    byteLabel.setText("bytes");
    byteLabel.setOpaque(false);
    gbc = new GridBagConstraints();
    gbc.gridx = 2; gbc.gridy = 0; gbc.gridwidth=3; gbc.insets = new Insets(0,5,0,0);
    mainPanel.add(byteLabel, gbc);

    partitionLabel.setOpaque(false);
    gbc = new GridBagConstraints();
    gbc.gridx = 0; gbc.gridy = 1; gbc.insets = new Insets(0,0,0,5);
    mainPanel.add(partitionLabel, gbc);


    partitionText.setColumns(20);
    partitionText.setToolTipText( "Partition size in MB" );
    partitionText.setMinimumSize(new Dimension(160, 20));
    partitionText.setText(("0"));
    gbc = new GridBagConstraints();
    gbc.gridx = 1; gbc.gridy = 1;
    mainPanel.add(partitionText, gbc);

    mbLabel.setText("MB");
    mbLabel.setOpaque(false);
    gbc = new GridBagConstraints();
    gbc.gridx = 2; gbc.gridy = 1; gbc.insets = new Insets(0,5,0,0);
    mainPanel.add(mbLabel, gbc);



    quickcheck.setName("quickcheck");
    quickcheck.setText("Quick Erase");
    quickcheck.setOpaque(false);
    quickcheck.setSelected(m_bQuickErase);
    gbc = new GridBagConstraints();
    gbc.gridx = 1; gbc.gridy = 2;
    mainPanel.add(quickcheck, gbc);

    vbox.add(mainPanel);

    buttonPanel.setLayout( new BoxLayout( buttonPanel, BoxLayout.X_AXIS ) );

    okButton.setText("Start");
    okButton.addActionListener( buttonListener );
    okButton.setBackground(new Color(221,182,189));
    buttonPanel.add( okButton );

    final Component  dialogStrut2 = Box.createHorizontalStrut( 10 );
    buttonPanel.add( dialogStrut2 );

    cancelButton.setText("Cancel");
    cancelButton.addActionListener( buttonListener );
    cancelButton.setBackground(new Color(186,209,195));
    buttonPanel.add( cancelButton );

    vbox.add( buttonPanel );

    // Put a titlebar at the top of the dialog.  Inform
    // the user what type of dialog this is and tell them
    // which device the action will be taken on.
    if(!m_sTitle.equals("")) {
      JLabel titlePanel = new JLabel( "  " + m_sTitle + ": " + m_device.toString() );
      titlePanel.setBackground(m_clrBlue);
      titlePanel.setForeground(Color.white);
      titlePanel.setOpaque(true);
      titlePanel.setFont(new Font("SansSerif", Font.BOLD  , 16));
      dialogContentPane.add(titlePanel, BorderLayout.NORTH);
      dialogContentPane.add(new JScrollPane(vbox), BorderLayout.CENTER);
    } else {
      dialogContentPane.add(new JScrollPane(vbox));
    }
  }


  final void closeDialog( InternalFrameEvent e )
  {
    setVisible( false );
    dispose();
  }



  /**
   * Commands are matched without regard to case. A command that is neither Start nor Cancel does
   * nothing.
   */
  protected void HandleButtons( String command )
  {
    // The slot order is what handleModalDialog receives: started flag, block size, partition size,
    // quick-erase flag.
    Object retvals[] = { new Object(), new Object(), new Object(), new Object() };
    if( command.equalsIgnoreCase( "Start" ) )
    {
      try
      {
        retvals[0] = new Boolean( true );
        // Both values are parsed before any field is stored. If the partition text is bad, for
        // example "1.5" or empty, the block size is not saved either. A leading sign is accepted,
        // so "-5" passes through unchanged.
        int blockSize = Integer.parseInt(blocktext.getText());
        retvals[1] = new Integer( blockSize );
        int partSize = Integer.parseInt(partitionText.getText());
        retvals[2] = new Integer( partSize );
        retvals[3] = new Boolean( quickcheck.isSelected() );
        m_nBlockSize = blockSize;
        m_nPartitionSize = partSize;
        m_bQuickErase = quickcheck.isSelected();
        m_bHitOk = true;
        // The frame is hidden before the parent handles the values and disposed only after that
        // call returns.
        setVisible( false );
        m_tfParent.handleModalDialog("Erase",retvals);
        dispose();
      }
      catch( NumberFormatException e )
      {
        System.out.println( e.getMessage() );
        JOptionPane.showMessageDialog( this,
                                       "Please only enter numeric data in the block and partition size textfields.",
                                       "Erase Dialog Error",
                                       JOptionPane.ERROR_MESSAGE
                                     );
        // Returning here keeps the dialog open with the user's text, so the entry can be
        // corrected.
        return;
      }
    }

    if( command.equalsIgnoreCase( "Cancel" ) )
    {
      // Cancel never calls the parent, so the stored sizes and hitOk keep their previous values.
      retvals[0] = new Boolean( false );
      setVisible( false );
      dispose();
    }
  }


  public int getBlockSize()
  {
    return( m_nBlockSize );
  }

  public void setBlockSize( int blockSize )
  {
    m_nBlockSize = blockSize;
  }


  public int getPartitionSize()
  {
    return( m_nPartitionSize );
  }

  public void setPartitionSize( int partSize )
  {
    m_nPartitionSize = partSize;
  }


  /**
   * Gives the checkbox state captured at Start, or else the last value set by drawDialog or
   * setQuickErase.
   */
  public boolean usingQuickErase()
  {
    return( m_bQuickErase );
  }

  public void setQuickErase( boolean quickErase )
  {
    m_bQuickErase = quickErase;
  }


  public boolean hitOk()
  {
    return( m_bHitOk );
  }

}  // End of class TsmcEraseFrame

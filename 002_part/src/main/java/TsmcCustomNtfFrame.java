/*
 * Shows a dialog of twelve test check boxes for a device and hands the chosen set back to the
 * parent tool frame. drawDialog must run before the frame is shown: it ticks every box, lays the
 * boxes out on a titled, image-backed panel, wires OK and Cancel to HandleButtons and clears the
 * OK flag. On OK, getCheckVals encodes the selections, and they go with a true flag to the
 * parent's handleModalDialog under the name "Custom". Either button then hides the frame, tells
 * the parent the child closed and disposes it, and hitOk reports afterwards whether OK was used.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

public class TsmcCustomNtfFrame
  extends TsmcCommFrame
{
  /**
   * Titled panel holding the check boxes and parameter labels; it becomes the scrolled content of
   * the dialog.
   */
  PanelWithBg options = new PanelWithBg();

  final JCheckBox tur = new JCheckBox("Test Unit Ready");
  final JCheckBox inquiry = new JCheckBox("Inquiry");
  final JCheckBox rewind0 = new JCheckBox("Rewind");
  final JCheckBox buffer = new JCheckBox("Buffer Test");
  final JCheckBox filemark = new JCheckBox("Filemark Test");
  /**
   * Indented parameter lines shown under the filemark test and the two Write/Read/Verify boxes;
   * they are display text only and getCheckVals never reads them.
   */
  final JLabel[] parms = { new JLabel("        (1,500), (5,300), (3,500)"),
                           new JLabel("        (10000," +
                                      " 65536, Random, Compression ON)"),
                           new JLabel("        (10000," +
                                      " 65536, Random, Compression OFF)") };
  final JCheckBox clearlogs0 = new JCheckBox("Clear All Logs");
  final JCheckBox wrv0 = new JCheckBox("Write/Read/Verify");
  final JCheckBox clearlogs1 = new JCheckBox("Clear All Logs");
  final JCheckBox rewind1 = new JCheckBox("Rewind");
  final JCheckBox wrv1 = new JCheckBox("Write/Read/Verify");
  final JCheckBox clearlogs2 = new JCheckBox("Clear All Logs");
  final JCheckBox rewind2 = new JCheckBox("Rewind");

  PanelWithBg btnpanel = new PanelWithBg();
  final JButton[] buttons = { new JButton("OK"),
                              new JButton("Cancel") };

  // for modal dialogs
  private boolean m_bhitOk;
  /**
   * Receives the dialog result and the close notice; it is set only by the constructor, and
   * HandleButtons calls it on both buttons.
   */
  TsmcToolFrame m_tfParent = null;

  public TsmcCustomNtfFrame(TsmcToolFrame tsmcToolFrame, TsmcDevice tsmcDevice)
  {
    super(tsmcToolFrame, tsmcDevice);
    setTitle("Custom Test");
    m_tfParent = tsmcToolFrame;
  }

  /**
   * Encodes the boxes as a twelve-character string of '1' for ticked and '0' for clear, one
   * position per box in the fixed order below, which the receiver must decode by position. With
   * the defaults from drawDialog it returns "111111111111"; clearing only Inquiry gives
   * "101111111111".
   */
  public String getCheckVals()
  {
    StringBuffer result = new StringBuffer();
    result.append(tur.isSelected() ? "1" : "0");
    result.append(inquiry.isSelected() ? "1" : "0");
    result.append(rewind0.isSelected() ? "1" : "0");
    result.append(buffer.isSelected() ? "1" : "0");
    result.append(filemark.isSelected() ? "1" : "0");
    result.append(clearlogs0.isSelected() ? "1" : "0");
    result.append(wrv0.isSelected() ? "1" : "0");
    result.append(clearlogs1.isSelected() ? "1" : "0");
    result.append(rewind1.isSelected() ? "1" : "0");
    result.append(wrv1.isSelected() ? "1" : "0");
    result.append(clearlogs2.isSelected() ? "1" : "0");
    result.append(rewind2.isSelected() ? "1" : "0");

    return result.toString();
  }

  public void drawDialog()
  {
    Container cp = getContentPane();
    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();

    options.setBackgroundImage(new ImageIcon(
      getClass().getResource("/img/webbum.gif")));
    options.setLayout(gbl);
    options.setBorder(
      BorderFactory.createTitledBorder("Custom Test Options"));

    // Every test starts ticked, so getCheckVals returns all ones unless the user clears some
    // boxes.
    tur.setSelected(true);
    inquiry.setSelected(true);
    rewind0.setSelected(true);
    buffer.setSelected(true);
    filemark.setSelected(true);
    clearlogs0.setSelected(true);
    wrv0.setSelected(true);
    clearlogs1.setSelected(true);
    rewind1.setSelected(true);
    wrv1.setSelected(true);
    clearlogs2.setSelected(true);
    rewind2.setSelected(true);

    // Transparent boxes let the panel's background image show through.
    tur.setOpaque(false);
    inquiry.setOpaque(false);
    rewind0.setOpaque(false);
    buffer.setOpaque(false);
    filemark.setOpaque(false);
    clearlogs0.setOpaque(false);
    wrv0.setOpaque(false);
    clearlogs1.setOpaque(false);
    rewind1.setOpaque(false);
    wrv1.setOpaque(false);
    clearlogs2.setOpaque(false);
    rewind2.setOpaque(false);

    // Every component goes in column 0, anchored top-left, and gridy steps down one row per box or
    // parameter label, so the rows follow the same order that getCheckVals encodes.
    c.anchor = GridBagConstraints.NORTHWEST;
    c.gridx = 0;
    c.gridy = 0;
    options.add(tur, c);
    c.weightx = 0.0;
    options.add(Box.createVerticalStrut(7), c);
    c.gridy = 1;
    options.add(inquiry, c);
    c.weightx = 0.0;
    options.add(Box.createVerticalStrut(7), c);
    c.gridy = 2;
    options.add(rewind0, c);
    c.weightx = 0.0;
    options.add(Box.createVerticalStrut(7), c);
    c.gridy = 3;
    options.add(buffer, c);
    c.weightx = 0.0;
    options.add(Box.createVerticalStrut(7), c);
    c.gridy = 4;
    options.add(filemark, c);
    c.gridy = 5;
    options.add(Box.createHorizontalStrut(23), c);
    options.add(parms[0], c);
    c.weightx = 0.0;
    options.add(Box.createVerticalStrut(7), c);
    c.gridy = 6;
    options.add(clearlogs0, c);
    c.weightx = 0.0;
    options.add(Box.createVerticalStrut(7), c);
    c.gridy = 7;
    options.add(wrv0, c);
    c.gridy = 8;
    options.add(Box.createHorizontalStrut(3), c);
    options.add(parms[1], c);
    c.weightx = 0.0;
    options.add(Box.createVerticalStrut(7), c);
    c.gridy = 9;
    options.add(clearlogs1, c);
    c.weightx = 0.0;
    options.add(Box.createVerticalStrut(7), c);
    c.gridy = 10;
    options.add(rewind1, c);
    c.weightx = 0.0;
    options.add(Box.createVerticalStrut(7), c);
    c.gridy = 11;
    options.add(wrv1, c);
    c.gridy = 12;
    options.add(Box.createHorizontalStrut(3), c);
    options.add(parms[2], c);
    c.weightx = 0.0;
    options.add(Box.createVerticalStrut(7), c);
    c.gridy = 13;
    options.add(clearlogs2, c);
    c.weightx = 0.0;
    options.add(Box.createVerticalStrut(7), c);
    c.gridy = 14;
    options.add(clearlogs2, c);
    c.weightx = 0.0;
    options.add(Box.createVerticalStrut(7), c);
    c.gridy = 15;
    options.add(rewind2, c);


    buttons[0].setBackground(parentToolFrame.clrRedBg);
    buttons[1].setBackground(parentToolFrame.clrBlueBg);

    btnpanel.setBackgroundImage(new ImageIcon(
      getClass().getResource("/img/webbum.gif")));
    btnpanel.setLayout(new FlowLayout());
    for (int i = 0; i < buttons.length; i++)
    {
      buttons[i].addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent ae)
        {
          // No action command is set on the buttons, so each one reports its own text, "OK" or
          // "Cancel", which is what HandleButtons compares.
          HandleButtons(ae.getActionCommand());
        }
      }
      );
      btnpanel.add(buttons[i]);
    }

    cp.setLayout(new BorderLayout());

    // With a title, a coloured banner naming the device sits above the scrolled options and the
    // buttons go at the bottom; without one, the options take the top and the buttons the centre.
    if (!m_sTitle.equals(""))
    {
      JComponent titl = new JLabel(
            "  " + m_sTitle + ": " + m_device.toString());
      titl.setBackground(m_clrBlue);
      titl.setForeground(Color.white);
      titl.setOpaque(true);
      titl.setFont(new Font("SansSerif", Font.BOLD, 16));
      cp.add(titl, BorderLayout.NORTH);
      cp.add(new JScrollPane(options), BorderLayout.CENTER);
      cp.add(btnpanel, BorderLayout.SOUTH);
    }
    else
    {
      cp.add(new JScrollPane(options), BorderLayout.NORTH);
      cp.add(btnpanel, BorderLayout.CENTER);
    }

    // Cleared here so hitOk stays false until OK is pressed after the dialog is drawn.
    m_bhitOk = false;
  }

  /**
   * True only after OK was pressed following the last drawDialog call; Cancel leaves it false.
   */
  public boolean hitOk()
  {
    return m_bhitOk;
  }

  /**
   * Matches the action command ignoring case; any other command does nothing.
   */
  private void HandleButtons(String s)
  {
    // Result pair for the parent: slot 0 is the OK flag and slot 1 the encoded selections from
    // getCheckVals.
    Object[] objArr = { new Object(), new Object() };
    if (s.equalsIgnoreCase("OK"))
    {
      objArr[0] = new Boolean(true);
      objArr[1] = new String(getCheckVals());
      // The parent gets the result before the OK flag is set and before the frame is hidden,
      // reported closed and disposed, in that order.
      m_tfParent.handleModalDialog("Custom", objArr);
      m_bhitOk = true;
      setVisible(false);
      m_tfParent.reportChildDialogClose();
      dispose();
    }
    else if (s.equalsIgnoreCase("Cancel"))
    {
      objArr[0] = new Boolean(false);
      // Cancel sends no result to the parent, only the close notice, and leaves the OK flag false.
      setVisible(false);
      m_tfParent.reportChildDialogClose();
      dispose();
    }
  }

}

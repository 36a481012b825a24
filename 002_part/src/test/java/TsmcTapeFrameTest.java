/*
 * Drives the TsmcTapeFrame window through the shared fixture. It covers refreshes, the SCSI and
 * test commands with an abort, the Custom and Erase dialogs, Request Sense in decimal and hex,
 * firmware listing and download, and the description shown under the mouse. Results are read from
 * the progress label and the message, error and SCSI log tables once the window's task has ended.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import org.junit.ClassRule;
import org.junit.Test;

public class TsmcTapeFrameTest
{
	@ClassRule
	public static TsmcFixture fx = new TsmcFixture();

	/**
	 * Runs the click on the event dispatch thread without waiting for a task. It is used to open
	 * dialogs, or to start something the test then waits on itself.
	 */
	private static void click(AbstractButton b) throws Exception
	{
		TsmcFixture.onEdt(() -> {
			b.doClick();
			return null;
		});
	}

	/**
	 * Each value is followed by a newline, so contains() can search a whole column at once; a null
	 * cell shows as "null".
	 */
	private static String column(DefaultTableModel model, int column)
	{
		StringBuffer sb = new StringBuffer();
		for (int row = 0; row < model.getRowCount(); row++)
			sb.append(model.getValueAt(row, column)).append('\n');
		return sb.toString();
	}

	@Test
	public void refreshShowsTheNewRefreshTime() throws Exception
	{
		TsmcToolFrame tape = fx.open("[0,1,0]");
		for (String text : new String[] { "Refresh", "Manually Refreshed" })
		{
			String before = tape.m_device.getTimeStamp();
			// The refresh time only has seconds, so without the pause a refresh in the same second
			// could give an equal time and fail the check.
			Thread.sleep(1100);
			TsmcFixture.run(tape, TsmcFixture.button(tape, text));
			String after = tape.m_device.getTimeStamp();
			assertNotEquals(before, after);
			assertTrue(TsmcFixture.all(tape, JLabel.class).stream().anyMatch(l -> after.equals(l.getText())));
		}
	}

	@Test
	public void commandsLogTheirTasksAndAbortEndsATest() throws Exception
	{
		TsmcToolFrame tape = fx.open("[0,3,0]");
		for (String text : new String[] { "Ready", "Reset", "Inquiry", "Log Sense", "Mode Sense", "Eject", "Rewind", "Standard" })
		{
			int rows = tape.msgmodel.getRowCount();
			TsmcFixture.run(tape, TsmcFixture.button(tape, text));
			assertTrue(text, tape.progressLabel.getText().startsWith("Complete"));
			assertTrue(text, tape.msgmodel.getRowCount() > rows);
		}
		// Column 9 holds the log text, the last of the ten fields a log row carries.
		assertEquals(5, tape.scsimodel.getRowCount());
		assertTrue(column(tape.scsimodel, 9).contains("Log Sense COMPAQ"));
		assertTrue(column(tape.msgmodel, 1).contains("Write/Read/Verify"));
		// Eject, run above on this drive, leaves it showing No Media.
		assertEquals("No Media", ((TsmcTapeFrame)tape).m_lblMediaCap.getText());

		click(TsmcFixture.button(tape, "Standard"));
		TsmcFixture.waitFor("the test to start", () -> tape.progressBar.getValue() > 0);
		click(tape.abortButton);
		TsmcFixture.waitTask(tape);
		assertEquals("Failed: Aborted", tape.progressLabel.getText());
		assertTrue(column(tape.errmodel, 9).contains("Aborted"));
	}

	@Test
	public void customTestAndEraseRunThroughTheirDialogs() throws Exception
	{
		TsmcToolFrame tape = fx.open("[0,1,0]");
		click(TsmcFixture.button(tape, "Custom"));
		TsmcCustomNtfFrame custom = fx.dialog(TsmcCustomNtfFrame.class);
		// Unticked so that the run must leave Buffer Test out while Filemark Test stays in.
		custom.buffer.setSelected(false);
		TsmcFixture.run(tape, TsmcFixture.button(custom, "OK"));
		String log = column(tape.msgmodel, 1);
		assertTrue(log.contains("Filemark Test"));
		assertFalse(log.contains("Buffer Test"));

		click(TsmcFixture.button(tape, "Erase"));
		TsmcEraseFrame erase = fx.dialog(TsmcEraseFrame.class);
		JTextField blockSize = TsmcFixture.all(erase, JTextField.class).get(0);
		// "12k" is not numeric, so Start shows an error message instead of erasing; clickLater
		// leaves the test free to close that message.
		blockSize.setText("12k");
		TsmcFixture.clickLater(TsmcFixture.button(erase, "Start"));
		assertEquals("Please only enter numeric data in the block and partition size textfields.", TsmcFixture.answer(JOptionPane.OK_OPTION));
		blockSize.setText("512");
		TsmcFixture.run(tape, TsmcFixture.button(erase, "Start"));
		// The options left untouched give a quick erase and a partition size of 0.
		assertTrue(column(tape.msgmodel, 1).contains("Quick erase, block size 512 bytes, partition size 0 MB"));
	}

	@Test
	public void requestSenseShowsTheSenseDataInTheFormAsked() throws Exception
	{
		TsmcToolFrame tape = fx.open("[1,1,0]");
		TsmcFixture.run(tape, TsmcFixture.button(tape, "Request Sense"));
		TsmcReqSnsFrame sense = fx.dialog(TsmcReqSnsFrame.class);
		assertEquals(sense.goodMsg, sense.statusMsg.getText());
		// Row 3, column 2 holds the sense word; with media present, the first check box stays
		// clear.
		assertEquals("28672", sense.model.getValueAt(3, 2));
		assertFalse(sense.m_checks[0].isSelected());
		click(TsmcFixture.button(sense, "Close"));

		// Ejecting first makes the next Request Sense report the bad status and set the first
		// check box.
		TsmcFixture.run(tape, TsmcFixture.button(tape, "Eject"));
		TsmcFixture.run(tape, TsmcFixture.button(tape, "Request Sense"));
		TsmcReqSnsFrame after = fx.dialog(TsmcReqSnsFrame.class);
		assertEquals(after.badMsg, after.statusMsg.getText());
		assertTrue(after.m_checks[0].isSelected());
		// 61442 is the decimal form of 0xF002, the value the hex view shows below.
		assertEquals("61442", after.model.getValueAt(3, 2));

		// The first hexdec button switches the form, and Refresh asks again so the table is
		// refilled in hex.
		click(after.hexdec[0]);
		TsmcFixture.run(tape, TsmcFixture.button(after, "Refresh"));
		assertEquals("0xF002", after.model.getValueAt(3, 2));
	}

	@Test
	public void firmwareIsListedAndDownloaded() throws Exception
	{
		TsmcToolFrame tape = fx.open("[0,1,0]");
		TsmcFixture.run(tape, TsmcFixture.button(tape, "Auto"));
		// Auto lists two files; Manual then replaces them with the one server file named after the
		// product.
		assertEquals(2, tape.fmList.getModel().getSize());
		TsmcFixture.run(tape, TsmcFixture.button(tape, "Manual"));
		assertEquals("SDLT_110_220_server.fw", tape.fmList.getModel().getElementAt(0));

		tape.fmList.setSelectedIndex(0);
		TsmcFixture.run(tape, TsmcFixture.button(tape, "Use Selected"));
		TsmcDownloadDlg download = fx.dialog(TsmcDownloadDlg.class);
		Vector<JTextField> fields = TsmcFixture.all(download, JTextField.class);
		assertEquals("0", fields.get(0).getText());
		assertEquals("5", fields.get(1).getText());
		assertEquals("7", fields.get(2).getText());
		Vector<JCheckBox> flags = TsmcFixture.all(download, JCheckBox.class);
		assertTrue(flags.get(0).isSelected());
		assertFalse(flags.get(1).isSelected());

		fields.get(0).setText("");
		TsmcFixture.clickLater(TsmcFixture.button(download, "Proceed with Download"));
		assertEquals("Error: Please enter a value for Identification.", TsmcFixture.answer(JOptionPane.OK_OPTION));

		fields.get(0).setText("2");
		// Cleared so that the Complete text checked after the download can only come from it.
		TsmcFixture.onEdt(() -> {
			tape.progressLabel.setText("");
			return null;
		});
		TsmcFixture.clickLater(TsmcFixture.button(download, "Proceed with Download"));
		TsmcFixture.waitTask(tape);
		assertEquals("Complete: Download complete", tape.progressLabel.getText());
		assertTrue(column(tape.msgmodel, 1).contains("Downloading SDLT_110_220_server.fw"));
	}

	@Test
	public void theButtonUnderTheMouseIsDescribed() throws Exception
	{
		TsmcTapeFrame tape = (TsmcTapeFrame)fx.open("[0,1,0]");
		TsmcFixture.onEdt(() -> {
			// Tab 1 is shown and laid out first, so the Inquiry button is on screen to receive the
			// event.
			tape.tabPane.setSelectedIndex(1);
			tape.validate();
			return null;
		});
		AbstractButton ready = TsmcFixture.button(tape, "Inquiry");
		TsmcFixture.onEdt(() -> {
			// A mouse move at (3,3), inside the button, must set the description label to
			// Inquiry's entry in m_cmdTable.
			ready.dispatchEvent(new MouseEvent(ready, MouseEvent.MOUSE_MOVED, System.currentTimeMillis(), 0, 3, 3, 0, false));
			return null;
		});
		assertEquals(tape.m_cmdTable.get("Inquiry"), tape.lblDescription.getText());
	}
}

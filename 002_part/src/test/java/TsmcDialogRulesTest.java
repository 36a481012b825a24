/*
 * Checks dialog rules without a server. Answers are built by hand and handed to the Request Sense
 * dialog, the download dialog's field checks are worked through its button handler, and the bin
 * list model and renderer are tried on a few tapes. Modal error panes are raised on separate
 * threads and closed with TsmcFixture.answer.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.Test;

public class TsmcDialogRulesTest
{
	/**
	 * One drive shared by the dialogs in this class.
	 */
	static TsmcDevice drive = new TsmcDevice(1, 0, 1, 0, 0, 0, "", "0001", "HP", "Thing", "Compaq", "Thing");

	// gives the Request Sense dialog an answer whose sense word is the value given
	private static void senseOf(TsmcReqSnsFrame frame, String word)
	{
		// The answer holds one dialog data row (offset, a column heading text and the sense word)
		// under three pane column names.
		TsmcServerResponse response = new TsmcServerResponse();
		Vector row = new Vector();
		row.add("0");
		row.add("|xx:xx:xx:xx|Se:ns:eK:ey|");
		row.add(word);
		response.addDlgDataItem(row);
		response.addDlgPane1Item("Offset");
		response.addDlgPane1Item("Parameter");
		response.addDlgPane1Item("Value");
		TsmcCommObject comm = new TsmcCommObject("localhost");
		// Setting the response directly skips the server; displayCommInfo(comm) passes it on to
		// the response overload.
		comm.m_serverResponse = response;
		frame.displayCommInfo(comm);
	}

	@Test
	public void theSenseWordSetsTheFlagsAndTheVerdict()
	{
		TsmcReqSnsFrame frame = new TsmcReqSnsFrame(null, drive);
		frame.drawDialog();
		// This word is expected to set all four flags and give the bad message.
		senseOf(frame, "0xF0E3");
		for (int i = 0; i < 4; i++)
			assertTrue(frame.m_checks[i].isSelected());
		assertEquals(frame.badMsg, frame.statusMsg.getText());

		// the next answer, on Refresh, clears the flags it does not set
		senseOf(frame, "28673");
		for (int i = 0; i < 4; i++)
			assertTrue(!frame.m_checks[i].isSelected());
		assertEquals(frame.goodMsg, frame.statusMsg.getText());
	}

	@Test
	public void theRequestSenseDialogRunsOnItsOwn()
	{
		// Passes if main returns without throwing.
		TsmcReqSnsFrame.main(new String[0]);
	}

	@Test
	public void theDownloadDialogChecksItsFields() throws Exception
	{
		// Built on the event thread; the tape frame serves only as the parent and is never shown.
		TsmcDownloadDlg download = TsmcFixture.onEdt(() -> {
			TsmcDownloadDlg dlg = new TsmcDownloadDlg(new TsmcTapeFrame("localhost", drive), drive, "a.fw", false);
			dlg.drawDialog();
			return dlg;
		});
		Vector<JTextField> fields = TsmcFixture.all(download, JTextField.class);

		// Each press runs on its own thread because the error appears in a modal option pane,
		// which answer reads and closes. With every field empty, the first complaint is about All
		// Except Last Segment.
		new Thread(() -> download.HandleButton("Proceed with Download")).start();
		assertEquals("Error: Please enter a numeric value only for All Except Last Segment.", TsmcFixture.answer(JOptionPane.OK_OPTION));

		// With the second and third fields numeric, the check reaches Identification and fails on
		// x1.
		fields.get(1).setText("5");
		fields.get(2).setText("7");
		fields.get(0).setText("x1");
		new Thread(() -> download.HandleButton("Proceed with Download")).start();
		assertEquals("Error: Please enter a numeric value only for Identification.", TsmcFixture.answer(JOptionPane.OK_OPTION));

		TsmcFixture.onEdt(() -> {
			// With the buttons off, Proceed with Download must be disabled.
			download.activateButtons(false);
			return null;
		});
		assertFalse(TsmcFixture.button(download, "Proceed with Download").isEnabled());
	}

	@Test
	public void binSlotsAndTheirTapeColours()
	{
		// The tapes are out of slot order; the model puts each one at its slot, so slots 2 and 4
		// stay null.
		Object[] tapes = { new BinItem(3, "CLN009"), new BinItem(0, "TST001"), new BinItem(1, "ABC123") };
		TsmcBinListModel model = new TsmcBinListModel(tapes, 5);
		assertEquals(5, model.getSize());
		assertEquals("CLN009", ((BinItem)model.getElementAt(3)).getLabel());
		assertNull(model.getElementAt(2));

		JList list = new JList(model);
		TsmcBinRenderer renderer = new TsmcBinRenderer(0, Color.yellow, Color.gray, Color.white);
		// TST001 takes the test colour, ABC123 data, CLN009 clean, and the empty slot 2 the list's
		// background.
		Color[] expected = { Color.yellow, Color.gray, Color.white, list.getBackground() };
		int[] slots = { 0, 1, 3, 2 };
		for (int i = 0; i < 4; i++)
			assertEquals(expected[i], renderer.getListCellRendererComponent(list, model.getElementAt(slots[i]), slots[i], false, false).getBackground());
		// The last cell drawn was the empty slot, so the text is empty.
		assertEquals("", renderer.getText());
		// New colours take effect on the next cell drawn.
		renderer.setColors(Color.red, Color.gray, Color.white);
		assertEquals(Color.red, renderer.getListCellRendererComponent(list, model.getElementAt(0), 0, false, false).getBackground());
	}
}

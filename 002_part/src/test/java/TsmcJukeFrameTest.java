/*
 * Exercises the TsmcJukeFrame window of device [0,2,0]: tapes dragged between bin slots, library
 * commands (one confirmed in a dialog and one aborted) and the GO search. Actions run on the event
 * dispatch thread through the fixture. A test waits for the window's task to end before it reads
 * the progress label or the message and error tables.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

import org.junit.ClassRule;
import org.junit.Test;

public class TsmcJukeFrameTest
{
	/**
	 * A ClassRule is applied once around the whole class, so all three tests share this one
	 * fixture instance.
	 */
	@ClassRule
	public static TsmcFixture fx = new TsmcFixture();

	// What TsmcDNDList does when a tape is dragged from one slot of a list to another
	private static void dragAndDrop(TsmcJukeFrame juke, TsmcDNDList list, int from, int to) throws Exception
	{
		// The target slot takes the item before the drop is reported, and the source slot is
		// emptied only after it. So when the drop is reported, both slots hold the item.
		TsmcFixture.onEdt(() -> {
			TsmcBinListModel model = (TsmcBinListModel)list.getModel();
			BinItem item = (BinItem)model.getElementAt(from);
			// Cleared so that the Failed or Complete text checked afterwards can only come from
			// this move.
			juke.progressLabel.setText("");
			juke.reportDrag(list, item.getLabel(), from);
			model.remove(to);
			model.add(to, item);
			juke.reportDrop(list, item.getLabel(), to);
			model.remove(from);
			// The source gets null rather than being removed, so no later slot shifts its index.
			model.add(from, null);
			return null;
		});
		TsmcFixture.waitTask(juke);
	}

	private static String label(TsmcDNDList list, int slot)
	{
		BinItem item = (BinItem)list.getModel().getElementAt(slot);
		return item == null ? null : item.getLabel();
	}

	@Test
	public void draggedTapesMoveAndARefusedMoveIsUndone() throws Exception
	{
		TsmcJukeFrame juke = (TsmcJukeFrame)fx.open("[0,2,0]");
		TsmcDNDList bins = TsmcFixture.all(juke, TsmcDNDList.class).get(0);

		dragAndDrop(juke, bins, 2, 3);
		assertEquals("DAT003", label(bins, 3));
		assertNull(label(bins, 2));
		assertTrue(fx.get("devices.xml").contains("<BinItem>3,DAT003</BinItem>"));
		juke.m_device.moveBinItem(0, 3, 0, 3);
		assertEquals("DAT003", juke.m_device.getBinItem(3));

		// another client takes DAT004 away: the move the list shows is refused
		Matcher task = Pattern.compile("<TaskId>(\\d+)</TaskId>").matcher(fx.get("CmdEx?Cmd=MOV&Adr=0%2%0&Src=0%5&Dst=0%7&Client=9"));
		task.find();
		while (!fx.get("CmdEx?Cmd=MON&TaskID=" + task.group(1) + "&Client=9").contains("<Complete>1</Complete>"))
			Thread.sleep(100);
		dragAndDrop(juke, bins, 5, 8);
		// After the refused drop the list is put back: DAT004 is shown in slot 5 again and slot 8
		// is empty.
		assertTrue(juke.progressLabel.getText().startsWith("Failed"));
		assertEquals("DAT004", label(bins, 5));
		assertNull(label(bins, 8));
		assertEquals(1, juke.errmodel.getRowCount());
	}

	@Test
	public void libraryCommandsRun() throws Exception
	{
		TsmcJukeFrame juke = (TsmcJukeFrame)fx.open("[0,2,0]");
		juke.reportJukeSelect(TsmcFixture.all(juke, TsmcDNDList.class).get(1), 1);
		for (String text : new String[] { "Inventory", "Initialize", "Set Position", "Home", "Set Home" })
		{
			int rows = juke.msgmodel.getRowCount();
			TsmcFixture.run(juke, TsmcFixture.button(juke, text));
			assertTrue(text, juke.progressLabel.getText().startsWith("Complete"));
			assertTrue(text, juke.msgmodel.getRowCount() > rows);
		}
		// Set Position used the slot selected above, index 1 of the second list, and names it
		// element 1%1.
		assertEquals("Moving the transport to element 1%1", juke.msgmodel.getValueAt(4, 1));

		TsmcFixture.onEdt(() -> {
			juke.progressLabel.setText("");
			return null;
		});
		// Clicked later so that the confirmation dialog, answered Yes next, does not hold up the
		// test thread.
		TsmcFixture.clickLater(TsmcFixture.button(juke, "Maintenance"));
		TsmcFixture.answer(JOptionPane.YES_OPTION);
		TsmcFixture.waitTask(juke);
		assertEquals("Complete: Transport at its maintenance position", juke.progressLabel.getText());

		TsmcFixture.onEdt(() -> {
			TsmcFixture.button(juke, "Extended").doClick();
			return null;
		});
		// Abort is pressed only once the bar has moved, so it meets a running test.
		TsmcFixture.waitFor("the test to start", () -> juke.progressBar.getValue() > 0);
		TsmcFixture.onEdt(() -> {
			juke.abortButton.doClick();
			return null;
		});
		TsmcFixture.waitTask(juke);
		assertEquals("Failed: Aborted", juke.progressLabel.getText());
	}

	@Test
	public void goFindsATapeByPartOfItsLabel() throws Exception
	{
		TsmcJukeFrame juke = (TsmcJukeFrame)fx.open("[0,2,0]");
		juke.tfLabelToFind.setText("LN0");
		TsmcFixture.onEdt(() -> {
			TsmcFixture.button(juke, "GO").doClick();
			return null;
		});
		assertEquals(0, TsmcFixture.all(juke, TsmcDNDList.class).get(0).getSelectedIndex());

		juke.tfLabelToFind.setText("NOPE");
		TsmcFixture.clickLater(TsmcFixture.button(juke, "GO"));
		assertEquals("No media was found with that label.", TsmcFixture.answer(JOptionPane.OK_OPTION));
	}
}

/*
 * Drives a TsmcClient through the shared TsmcFixture as a user would. It checks the device tree
 * and the tool frame each device opens, the Options dialog's colour choice reaching library
 * layouts, and the message shown when the device list cannot be read. Colour choosers and option
 * panes are found by scanning the open windows.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Window;
import java.util.Hashtable;

import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

import org.junit.ClassRule;
import org.junit.Test;

public class TsmcClientTest
{
	/**
	 * One fixture for the whole class: server, client and window start once, so what one test
	 * changes, such as the Test colour, stays for the next.
	 */
	@ClassRule
	public static TsmcFixture fx = new TsmcFixture();

	@Test
	public void showsTheDevicesWithTheirDrivesAndOpensTheirTools() throws Exception
	{
		TreeNode root = fx.client.m_root;
		// Three top-level devices; the second has two drives under it and the third has one.
		assertEquals(3, root.getChildCount());
		assertEquals("[0,1,0] COMPAQ SDLT 110/220", root.getChildAt(0).toString());
		assertEquals(2, root.getChildAt(1).getChildCount());
		assertEquals("[0,3,0] COMPAQ SDLT 110/220", root.getChildAt(1).getChildAt(0).toString());
		assertEquals("[1,0,0] COMPAQ FC Bridge @ 20:00:00:E0:02:21:44:C0", root.getChildAt(2).toString());
		assertEquals("[1,1,0] COMPAQ DLT8000", root.getChildAt(2).getChildAt(0).toString());

		// fx.open matches the start of a tree row's text, so a bracketed address picks the device.
		assertTrue(fx.open("[0,2,0]") instanceof TsmcJukeFrame);
		TsmcToolFrame drive = fx.open("[1,1,0]");
		assertTrue(drive instanceof TsmcTapeFrame);
		assertEquals("Tape Tool: [1,1,0] COMPAQ DLT8000", drive.getTitle());
		assertTrue(fx.open("[1,0,0]") instanceof TsmcTapeFrame);
	}

	@Test
	public void optionColoursShowInLibraryLayouts() throws Exception
	{
		// Opened before the colour changes, so the check at the end covers a layout already on
		// screen as well as a new one.
		TsmcJukeFrame before = (TsmcJukeFrame)fx.open("[0,2,0]");
		TsmcFixture.onEdt(() -> {
			TsmcFixture.button(fx.client, "Options").doClick();
			return null;
		});
		TsmcOptionFrame options = fx.dialog(TsmcOptionFrame.class);

		// a colour chooser cancelled gives the options their buttons back
		JDialog cancelled = chooser(options);
		TsmcFixture.onEdt(() -> {
			TsmcFixture.button(cancelled, "Cancel").doClick();
			return null;
		});
		// After the cancel, the OK button must be enabled again.
		assertTrue(TsmcFixture.onEdt(() -> TsmcFixture.button(options, "OK").isEnabled()));

		// the Test colour, through its colour chooser
		JDialog chooser = chooser(options);
		TsmcFixture.onEdt(() -> {
			TsmcFixture.all(chooser, JColorChooser.class).get(0).setColor(Color.red);
			TsmcFixture.button(chooser, "OK").doClick();
			return null;
		});
		TsmcFixture.onEdt(() -> {
			TsmcFixture.button(options, "OK").doClick();
			return null;
		});

		TsmcJukeFrame after = (TsmcJukeFrame)fx.open("[0,2,0]");
		assertEquals(Color.red, testTapeColour(before));
		assertEquals(Color.red, testTapeColour(after));
	}

	// opens the Test colour's chooser
	private static JDialog chooser(TsmcOptionFrame options) throws Exception
	{
		// clickLater is used because the button's action waits on the modal chooser, and onEdt
		// would block along with it.
		TsmcFixture.clickLater(TsmcFixture.button(options, "Test"));
		JDialog[] chooser = new JDialog[1];
		TsmcFixture.waitFor("the colour chooser", () -> {
			for (Window w : Window.getWindows())
				if (w.isVisible() && w instanceof JDialog && !TsmcFixture.all((JDialog)w, JColorChooser.class).isEmpty())
					chooser[0] = (JDialog)w;
			return chooser[0] != null;
		});
		return chooser[0];
	}

	// the colour that the bins list shows TST002 (slot 1) in
	private static Color testTapeColour(TsmcJukeFrame juke) throws Exception
	{
		return TsmcFixture.onEdt(() -> {
			JList bins = TsmcFixture.all(juke, TsmcDNDList.class).get(0);
			// The renderer is asked directly for slot 1's cell, unselected, and its background is
			// read.
			return bins.getCellRenderer().getListCellRendererComponent(bins, bins.getModel().getElementAt(1), 1, false, false).getBackground();
		});
	}

	@Test
	public void saysSoWhenTheDeviceListCannotBeRead() throws Exception
	{
		// A server started and stopped at once leaves a port with nothing listening.
		TsmcStandIn gone = new TsmcStandIn(0);
		gone.stop();
		TsmcClient client = new TsmcClient();
		client.setStub(TsmcFixture.stub("http://localhost:" + gone.getPort() + "/tsmc/", new Hashtable(), null));
		// init goes through invokeLater, not onEdt, because the error appears in a modal option
		// pane that answer must close from this thread.
		SwingUtilities.invokeLater(() -> client.init());

		String message = TsmcFixture.answer(JOptionPane.OK_OPTION);

		assertEquals("The device list could not be read from the TSMC server at localhost:" + gone.getPort() + ".", message);
	}
}

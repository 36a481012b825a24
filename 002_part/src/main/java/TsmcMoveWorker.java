import java.util.Vector;

import javax.swing.JList;

/**
 * Moves the tape that was dropped in a library's layout: the server is
 * asked for the move, and the lists then show what the server did.
 */
class TsmcMoveWorker extends SwingWorker
{
	private TsmcJukeFrame m_frame;
	private JList m_dest;
	private int m_nIndex;
	private TsmcCommObject m_comm;

	public TsmcMoveWorker(TsmcJukeFrame frame, JList dest, int index)
	{
		m_frame = frame;
		m_dest = dest;
		m_nIndex = index;
	}

	public Object construct()
	{
		Vector args = new Vector();
		// The flag is set before the move is sent and is cleared in finished() whatever the
		// outcome.
		m_frame.dndOpInProgress = true;
		args.add("Src=" + m_frame.dragBin + "%" + m_frame.dragIdx);
		args.add("Dst=" + m_frame.dropBin + "%" + m_frame.dropIdx);
		m_comm = m_frame.newComm("MOV", args);
		m_frame.watch(m_comm);
		return m_comm;
	}

	public void finished()
	{
		m_frame.showProgress(m_comm);
		if (m_comm.hasError())
		{
			// A refused move changes nothing here, so the lists do not keep the drop that the user
			// made.
			m_frame.undoMove();
		}
		else
		{
			// The local model follows the server only after the server has done the move.
			m_frame.m_device.moveBinItem(m_frame.dragBin, m_frame.dragIdx, m_frame.dropBin, m_frame.dropIdx);
			m_frame.refreshBinDataModels();
			m_dest.setSelectedIndex(m_nIndex);
		}
		m_frame.dndOpInProgress = false;
		m_frame.activateButtons(true);
	}
}

/*
 * A JList that acts as both drag source and drop target for moving BinItem entries between fixed
 * slots, where an empty slot holds null in the TsmcBinListModel. A drag starts from the selected
 * item, is reported to the TsmcDropListener owner and marked as in progress. dragOver allows only
 * empty slots, drop writes the item into that slot, and a successful end empties the source slot.
 * While the mouse is held, the owner also hears of selections. For autoscroll, TsmcDNDViewport
 * keeps the scroll offset and visible height current, and setSize measures the row height once.
 */
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.Autoscroll;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class TsmcDNDList extends JList
     implements DropTargetListener, DragSourceListener,
                DragGestureListener, Autoscroll
{
  DropTarget dropTarget = null;
  DragSource dragSource = null;
  TsmcDropListener owner;

  /**
   * Slot under the pointer during a drop, or -1 when the pointer is off the rows or the slot is
   * already filled; drop refuses -1.
   */
  int currentDropSpot = -1;
  /**
   * Slot the current drag started from; it is emptied after a successful drop.
   */
  int currentDragSpot = -1;

  /**
   * Source and destination slots that undoDrag moves a value back between.
   */
  int onAbortSrc = -1;
  int onAbortDst = -1;

  /**
   * Pixel height of one row and of all rows together; both stay -1 until the first setSize
   * measures them.
   */
  int cellHeight = -1;
  int listEltsHeight = -1;
  /**
   * Scroll offset pushed in by TsmcDNDViewport and visible height set by handleResize; both place
   * the autoscroll bands.
   */
  int currentScrollY = 0;
  int viewHeight = 0;

  TsmcDNDViewport viewport;

  /**
   * Depth in pixels of the autoscroll band at the top and bottom of the visible area.
   */
  static int INSET = 25;

  public TsmcDNDList(TsmcDropListener o)
  {
    dropTarget = new DropTarget(this, this);
    dragSource = new DragSource();
    // Only move gestures are recognised, and this list gets the gesture callback.
    dragSource.createDefaultDragGestureRecognizer(
                                        this,
                                        DnDConstants.ACTION_MOVE,
                                        this);
   owner = o;
    addListSelectionListener(
      new ListSelectionListener ()
      {
        public void valueChanged (final ListSelectionEvent e)
        {
          // Reported only while the selection is still adjusting, as during a mouse press or drag,
          // and never for an empty selection.
          if (e.getValueIsAdjusting())
          {
            int idx = getSelectedIndex();
            if (idx < 0)
              return;
            owner.reportJukeSelect(TsmcDNDList.this, idx);
          }
        }
      }
    );

  }

  /**
   * Moves the value in the destination slot back to the source slot and empties the destination;
   * the try block stops at the first out-of-range index, so any steps done before it stay applied.
   */
  public void undoDrag()
  {
    setSelectedIndex(onAbortDst);
    BinItem selected = (BinItem) getSelectedValue();
    if ( selected != null)
      currentDropSpot = -1;
    TsmcBinListModel listModel = (TsmcBinListModel) getModel();
    try
    {
      listModel.remove(onAbortDst);
      listModel.add(onAbortDst, null);
      listModel.remove(onAbortSrc);
      listModel.add(onAbortSrc, selected);
    }
    catch (ArrayIndexOutOfBoundsException e)
    { /* index out of range: leave the list as it is */ }
  }

  public void dragEnter(DropTargetDragEvent dtde)
  {
    currentDropSpot = -1;
    dtde.acceptDrag(DnDConstants.ACTION_MOVE);
  }

  public void dragExit(DropTargetEvent dtde) { }

  /**
   * Highlights the slot under the pointer; an occupied slot is still selected but marked -1 so
   * that a drop there is refused.
   */
  public void dragOver(DropTargetDragEvent dtde)
  {
    currentDropSpot = locationToIndex(dtde.getLocation());
    if (currentDropSpot > -1)
    {
      setSelectedIndex(currentDropSpot);
      BinItem selected = (BinItem) getSelectedValue();
      if ( selected != null)
        currentDropSpot = -1;
    }
  }

  public void drop(DropTargetDropEvent e)
  {
    if (currentDropSpot < 0)
    {
      System.out.println("Invalid drop location!");
      e.rejectDrop();
      return;
    }

    // Drops are taken only while the owner reports a drag set through setDragStatus, which
    // dragGestureRecognized calls when a list starts a drag.
    if (!owner.hasDragInProgress())
    {
      System.out.println("Not the same drag parent - no drop!");
      e.rejectDrop();
      return;
    }
    try
    {
      BinItem item;
      Transferable transferable = e.getTransferable();
      // The BinItem itself is the Transferable handed to startDrag, and the flavor is built from
      // that class by name.
      item = (BinItem)transferable.getTransferData(
             new DataFlavor(Class.forName
                           ("BinItem"), "TSMC bin item"));
      e.acceptDrop(DnDConstants.ACTION_MOVE);
      System.out.println("dropping at position " +
                         currentDropSpot);
      TsmcBinListModel listModel = (TsmcBinListModel) getModel();

      try
      {
        // Replaces the empty slot in place, so the list keeps its length.
        listModel.remove(currentDropSpot);
        listModel.add(currentDropSpot, item);
      }
      catch (ArrayIndexOutOfBoundsException ex) { }

      e.getDropTargetContext().dropComplete(true);
      owner.reportDrop(this, item.getLabel(), currentDropSpot);
    }
    catch(Throwable tr)
    {
      tr.printStackTrace();
      System.err.println("Exception " + tr.getMessage());
      e.rejectDrop();
    }
  }

  public void dropActionChanged(DropTargetDragEvent dtde) { }

  public void dragGestureRecognized(DragGestureEvent dge)
  {
    Point presspoint;
    BinItem item;

    presspoint = dge.getDragOrigin();
    // Ignored while the owner already has a drag-and-drop operation running.
    if (owner.hasDndOpInProgress())
      return;

    // The press point gives the source index, while the item comes from the selection that the
    // press has just made.
    currentDragSpot = locationToIndex(presspoint);
    item = (BinItem) getSelectedValue();
    if (item != null)
    {
      System.out.println("recognized drag gesture " +
                         "at index " + currentDragSpot);
      dragSource.startDrag(dge,
                           DragSource.DefaultMoveDrop,
                           item,
                           this);
      owner.reportDrag(this, item.getLabel(),
                       currentDragSpot);
      owner.setDragStatus(true);
    }
    else
      System.out.println("nothing was selected");
  }

  /**
   * Runs on the source list: it clears the owner's drag flag either way, empties the source slot
   * on success, and on failure reports the source slot as selected again.
   */
  public void dragDropEnd(DragSourceDropEvent e)
  {
    owner.setDragStatus(false);
    if (e.getDropSuccess())
    {
        TsmcBinListModel listModel = (TsmcBinListModel) getModel();
        try
        {
          listModel.remove(currentDragSpot);
          listModel.add(currentDragSpot, null);
        }
        catch (ArrayIndexOutOfBoundsException ex) { }
    }
    else
      owner.reportJukeSelect(this, currentDragSpot);
  }

  public void dragEnter(DragSourceDragEvent dsde) { }

  public void dragExit(DragSourceEvent dse) { }

  public void dragOver(DragSourceDragEvent dsde) { }

  public void dropActionChanged(DragSourceDragEvent dsde)
  {
    System.out.println("dropActionChanged");
  }

  /**
   * The insets are measured against the whole list, not the visible part, so they mark a 25-pixel
   * band inside the visible top and bottom edges. Example: 400 pixels of rows, 100 visible and
   * scrolled to 50 give top 75 and bottom 275, so the bands are y 50 to 75 and y 125 to 150.
   */
  public Insets getAutoscrollInsets()
  {
    return new Insets(
                      currentScrollY + INSET,
                      0,
                      listEltsHeight - viewHeight - currentScrollY + INSET,
                      0);
  }

  /**
   * Scrolls one row up when the pointer is in the top band and one row down otherwise, kept
   * between 0 and listEltsHeight - viewHeight. Example with 20-pixel rows and a maximum of 300:
   * from 10, up goes to 0; from 290, down goes to 300.
   */
  public void autoscroll(Point cursorloc)
  {
    int viewx = (int)viewport.getViewPosition().getX();
    int viewy = (int)viewport.getViewPosition().getY();
    int min = 0;
    int max = listEltsHeight - viewHeight;

    if (cursorloc.getY() < (currentScrollY + INSET))
    {
      int newviewy = viewy - cellHeight;
      viewy = (newviewy >= min) ? newviewy : min;
      viewport.setViewPosition(new Point(viewx, viewy));
    }
    else
    {
      int newviewy = viewy + cellHeight;
      viewy = (newviewy <= max) ? viewy + cellHeight : max;
      viewport.setViewPosition(new Point(viewx, viewy));
    }
  }

  public void setSize(int w, int h)
  {
    super.setSize(w,h);
    // Measures once by rendering a sample BinItem and multiplies by the model size at that moment;
    // later changes in the item count are not measured again.
    if (listEltsHeight < 0)
    {
      Component c = getCellRenderer().getListCellRendererComponent(
                                      TsmcDNDList.this,
                                      new BinItem(1,2,"TEST!"),
                                      0,
                                      false, false);
      Dimension d = c.getPreferredSize();
      cellHeight = (int)d.getHeight();
      listEltsHeight = cellHeight * getModel().getSize();
    }
  }

  /**
   * Visible height is the viewport height, capped at the list's own height.
   */
  public void handleResize(int w, int h)
  {
    if (h < listEltsHeight)
      viewHeight = h;
    else
      viewHeight = listEltsHeight;
  }

  public void setViewport(TsmcDNDViewport vp)
  {
    viewport = vp;
  }

  public void setViewportYPos(int y)
  {
    currentScrollY = y;
  }

}

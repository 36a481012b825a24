/*
 * Viewport that copies the state of an existing viewport and forwards each scroll position and
 * view-size change to its TsmcDNDList for autoscrolling.
 */
import java.awt.Dimension;
import java.awt.Point;

import javax.swing.JViewport;

class TsmcDNDViewport extends JViewport
{
  TsmcDNDList viewList = null;

  public TsmcDNDViewport(JViewport jvp)
  {
    super();
    setExtentSize(jvp.getExtentSize());
    setScrollMode(jvp.getScrollMode());
    setUI(jvp.getUI());
    setViewPosition(jvp.getViewPosition());
    setViewSize(jvp.getViewSize());
  }

  public void setList(TsmcDNDList list)
  {
    viewList = list;
    viewList.setViewport(this);
  }

  public void setViewPosition(Point p)
  {
    super.setViewPosition(p);
    // viewList is null until setList, so the copies made in the constructor are not forwarded.
    if (viewList != null)
      viewList.setViewportYPos((int)p.getY());
  }

  public void setViewSize(Dimension d)
  {
    super.setViewSize(d);
    // Passes the size of the parent, the scroll pane, as the visible area.
    if (viewList != null)
      viewList.handleResize(getParent().getWidth(),
                            getParent().getHeight());
  }

}

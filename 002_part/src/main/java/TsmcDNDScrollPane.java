/*
 * Scroll pane that swaps in a TsmcDNDViewport so that scrolling and resizing reach its
 * TsmcDNDList.
 */
import java.awt.Component;

import javax.swing.JScrollPane;
import javax.swing.JViewport;

class TsmcDNDScrollPane extends JScrollPane
{
  static int INSET = 15;
  TsmcDNDList viewList;
  TsmcDNDViewport viewPort;

  public TsmcDNDScrollPane(TsmcDNDList listPar)
  {
    super(listPar);
    viewList = listPar;
    // The JScrollPane constructor has already called the overridden setViewport, and viewPort has
    // no initializer to reset it, so the wrapper exists here.
    viewPort.setList(viewList);
  }

  public void setSize(int w, int h)
  {
    super.setSize(w,h);
  }

  public void setViewportView(Component c)
  {
    super.setViewportView(c);
  }

  public void setViewport(JViewport vp)
  {
    viewPort = new TsmcDNDViewport(vp);
    super.setViewport(viewPort);
  }

  public TsmcDNDList getViewList()
  {
    return viewList;
  }
}

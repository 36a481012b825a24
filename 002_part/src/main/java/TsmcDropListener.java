/*
 * Callbacks through which JList drag-and-drop reports drags, drops and selections by index, and
 * sets or queries drag state.
 */
import javax.swing.JList;

public interface TsmcDropListener {

  public void reportDrag (JList jl, String t, int index) ;
  public void reportDrop (JList jl, String t, int index) ;
  public boolean hasDndOpInProgress () ;
  public void setDragStatus (boolean b) ;
  public boolean hasDragInProgress () ;
  public void reportJukeSelect (JList jl, int index) ;
}

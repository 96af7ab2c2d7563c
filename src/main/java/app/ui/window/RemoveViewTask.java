/*
 * A Runnable that detaches a popup from its parent, if it has one, using removeViewInLayout;
 * show() posts it to the UI thread.
 */
package app.ui.window;

import android.view.ViewGroup;

public final class RemoveViewTask implements Runnable
{
  public final BasePopup window;
  
  
  
  public RemoveViewTask(final BasePopup window)
  {
    this.window = window;
  }
  
  
  
  @Override
  public void run()
  {
    final ViewGroup parent = (ViewGroup)this.window.getParent();
    if(parent == null)
      return;
    
    parent.removeViewInLayout(this.window);
  }
}

/*
 * A Runnable that selects all of an EditText's text, from 0 to its length at the moment it runs.
 */
package app.ui.window;

import android.widget.EditText;

public final class SelectAllTask implements Runnable
{
  public final EditText editText;
  
  
  
  public SelectAllTask(final EditText editText)
  {
    this.editText = editText;
  }
  
  
  
  @Override
  public void run()
  {
    this.editText.setSelection(0, this.editText.getText().length());
  }
}

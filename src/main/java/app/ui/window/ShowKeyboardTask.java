package app.ui.window;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class ShowKeyboardTask implements Runnable
{
  public final EditText editText;
  
  
  
  public ShowKeyboardTask(final EditText editText)
  {
    this.editText = editText;
  }
  
  
  
  @Override
  public void run()
  {
    // Shows the soft keyboard for the text field. It is queued as a Runnable.
    final InputMethodManager imm = (InputMethodManager)this.editText.getContext()
      .getSystemService(Context.INPUT_METHOD_SERVICE);
    if(imm == null)
      return;
    imm.showSoftInput(this.editText, InputMethodManager.SHOW_IMPLICIT);
  }
}

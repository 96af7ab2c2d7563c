/*
 * Serves as the base for full-screen popups that replace the activity's content view. Static
 * fields hold the activity, inflater, display and preferences, so setActivity must run before any
 * popup is constructed. currentWin tracks the popup now on screen. On the UI thread, show()
 * detaches both the previous popup and itself from any parent, remembers the earlier popup in
 * previousWin and makes itself the content; showPrevious goes back. Views added to the current
 * popup sit over its first child as overlays.
 */
package app.ui.window;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import app.ui.popup.LoadingPopup;

public abstract class BasePopup extends FrameLayout
{
  public static Activity activity;
  
  public static SharedPreferences preferences;
  
  public static BasePopup currentWin;
  
  public static Display display;
  
  public static LayoutInflater inflater;
  
  public static Class mainWinClass;
  
  /**Identifier of views to hide when keyboard is shown.<br />*/
  public static int[] viewIdsToHide;
  
  
  
  /**
   * Starts cls with the application context, as a foreground service on API 26 (O) and later and
   * as a plain service below that.
   */
  public static
  void startService(final Class<?> cls)
  {
    final Activity act = getActivity();
    
    final Intent service =
      new Intent(act.getApplicationContext(), cls);
    
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
      activity.getApplicationContext().startForegroundService(service);
    else
      activity.getApplicationContext().startService(service);
  }
  
  
  public BasePopup previousWin;
  
  /**
   * Set on the first show() so that showing this popup again keeps its original previousWin rather
   * than linking to whatever is current.
   */
  public boolean hidden = false;
  
  
  
  public
  BasePopup()
  {
    super(BasePopup.getActivity());
    // Makes the popup fill its parent in both directions.
    this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
  }
  
  
  
  public static
  String getString(final int id)
  {
    return getActivity().getResources().getString(id);
  }
  
  
  
  public static
  void hideKeyboard(final View view)
  {
    final InputMethodManager imm =
      (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    // If the input service is unavailable, the method returns without doing anything.
    if(imm == null)
      return;
    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
  }
  
  
  
  /**
   * Posted to the UI thread; the keyboard is hidden through the view's window token while the view
   * is still attached, then the view is removed.
   */
  public static
  void removeViewFromWin(final View view)
  {
    getActivity().runOnUiThread(new Runnable()
    {
      @Override
      public void run()
      {
        hideKeyboard(view);
        getCurrentWin().removeView(view);
      }
    });
  }
  
  
  
  /** Adds view to the current window on the UI thread. */
  public static
  void addViewToWin(final View view)
  {
    getActivity().runOnUiThread(new Runnable()
    {
      @Override
      public void run()
      {
        getCurrentWin().addView(view);
      }
    });
  }
  
  
  
  public static
  Activity getActivity()
  {
    return activity;
  }
  
  
  
  public static
  BasePopup getCurrentWin()
  {
    return currentWin;
  }
  
  
  
  /**
   * Only the newest child is checked, and it must not be child 0, which is the popup's own
   * content. For example, with 3 children, child 2 is returned if it is a LoadingPopup.
   */
  public static
  LoadingPopup getLastPleaseWaitView()
  {
    final int count = getCurrentWin().getChildCount();
    if(count <= 1)
      return null;
    
    final View newest = getCurrentWin().getChildAt(count - 1);
    
    if(newest instanceof LoadingPopup)
      return (LoadingPopup)newest;
    
    return null;
  }
  
  
  
  /**
   * Creates mainWinClass through its no-argument constructor; on any failure it prints the error
   * and returns null.
   */
  public static
  BasePopup getNewMainWin()
  {
    BasePopup r = null;
    
    try
    {
      r = (BasePopup)mainWinClass.newInstance();
    }
    catch(Exception e)
    {
      e.printStackTrace(System.err);
    }
    
    return r;
  }
  
  
  
  public static
  SharedPreferences getSharedPreferences()
  {
    return preferences;
  }
  
  
  
  /**
   * Must run before the other members are used; it caches the display, the inflater and the
   * activity's private preferences.
   */
  public static
  void setActivity(final Activity act)
  {
    activity = act;
    display = activity.getWindow().getWindowManager().getDefaultDisplay();
    inflater = activity.getLayoutInflater();
    
    setSharedPreferences(activity.getPreferences(Context.MODE_PRIVATE));
  }
  
  
  
  public static
  void setMainWinClass(final Class c)
  {
    mainWinClass = c;
  }
  
  
  
  public static
  void setSharedPreferences(final SharedPreferences prefs)
  {
    preferences = prefs;
  }
  
  
  
  /** Sets the viewIdsToHide.
   * @param ids view ids to hide when the keyboard is shown
   */
  public static
  void setViewIdsToHideOnKbdShown(int[] ids)
  {
    viewIdsToHide = ids;
  }
  
  
  
  /**
   * Reads the static currentWin rather than this, so it returns to the popup that preceded the one
   * now shown.
   */
  public
  boolean showPrevious()
  {
    if(currentWin.previousWin != null)
    {
      currentWin.previousWin.show();
      return true;
    }
    return false;
  }
  
  
  
  public
  void show()
  {
    if(!this.hidden)
    {
      this.previousWin = BasePopup.currentWin;
      if(this.previousWin != null)
      {
        hideKeyboard(this.previousWin);
        getActivity().runOnUiThread(new RemoveViewTask(this.previousWin));
      }
      this.hidden = true;
    }
    BasePopup.currentWin = this;
    // Tasks posted to the UI thread run in order, so this popup leaves any old parent before
    // setContentView adds it, which would fail for a view that still has a parent.
    getActivity().runOnUiThread(new RemoveViewTask(this));
    
    getActivity().runOnUiThread(new Runnable()
    {
      @Override
      public void run()
      {
        activity.setContentView(BasePopup.this);
      }
    });
  }
  
  
  
  public
  int getH()
  {
    final Point size = new Point();
    display.getSize(size);
    
    return size.y;
  }
  
  
  
  public
  BasePopup[] getPopups()
  {
    // Child 0 is the popup's content, so count is one less than the child count, and each later
    // child is cast to BasePopup.
    final int count = this.getChildCount() - 1; // Skip main frame
    final BasePopup[] result = new BasePopup[count];
    
    for(int i = 0; i < count; i += 1)
    {
      result[i] = (BasePopup)this.getChildAt(i + 1);
    }
    
    return result;
  }
  
  
  
  public
  int getW()
  {
    final Point size = new Point();
    display.getSize(size);
    
    return size.x;
  }
  
  
  
  /**
   * Consumes every touch so it does not reach views beneath the popup.
   */
  @Override
  public
  boolean onTouchEvent(final MotionEvent event)
  {
    return true;
  }
}

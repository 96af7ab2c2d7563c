package app.ui.window;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Popup that shrinks to the visible display frame while the soft keyboard is open and hides
 * viewsToHide then.
 */
public abstract class KeyboardAwarePopup extends BasePopup
{
  /** Keeps a reference to the global layout listener attached to the view tree observer.<br /> */
  public ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;
  /** Temp Rect. */
  public Rect rect = new Rect();
  /** The previous content view height. */
  public int lastFrameHeight = 0;
  /** The {@link ViewTreeObserver} the listener was last added to.<br> */
  public ViewTreeObserver viewTreeObserver;
  
  /** Views to hide as keyboard become visible. */
  public View[] viewsToHide;
  
  
  
  /**
   * Resizes the window to the visible display frame and hides
   * {@link #viewsToHide} while the keyboard takes a large part of the screen.
   */
  public static
  void adjustToKeyboard(KeyboardAwarePopup self)
  {
    final ViewGroup.LayoutParams layoutParams = self.getLayoutParams();
    // Provide the visible part of the content.
    self.getWindowVisibleDisplayFrame(self.rect);
    
    final int newFrameHeight = self.rect.height();
    // This runs on every global layout. Acting only when the height changes keeps the
    // requestLayout below from repeating the work endlessly.
    if(newFrameHeight != self.lastFrameHeight)
    {
      layoutParams.height = newFrameHeight;
      self.rect.left = 0;
      final int rootViewHeight = self.getRootView().getHeight();
      
      // The keyboard counts as shown when more than 12% of the root height is covered. E.g. root
      // 2000 px and frame 1700 px hide 300, which exceeds 240.
      final double threshold = rootViewHeight * 0.12;
      final int hiddenDiff = rootViewHeight - newFrameHeight;
      if(hiddenDiff > threshold)
      {
        // Keyboard is shown
        for(final View v : self.viewsToHide) if(v != null) v.setVisibility(View.GONE);
      }
      else
      {
        // keyboard is hidden
        for(final View v : self.viewsToHide) if(v != null) v.setVisibility(View.VISIBLE);
      }
      
      // Rearrange the contents
      self.layout(self.rect.left, self.rect.top, self.rect.right, self.rect.bottom);
      self.requestLayout();
      self.lastFrameHeight = newFrameHeight;
    }
  }

  
  
  public
  KeyboardAwarePopup()
  {
    // A FrameLayout skips onDraw, where the layout listener is attached, unless told to draw.
    this.setWillNotDraw(false);
    // Without ids, an empty array keeps the loops in adjustToKeyboard working. The views are
    // looked up in onDraw, once the subclass has inflated its layout; a layout without one skips it.
    if(viewIdsToHide != null)
    {
      viewsToHide = new View[BasePopup.viewIdsToHide.length];
    }
    else this.viewsToHide = new View[0];
  }
  
  
  
  /* The window's observer keeps the listener until it is removed, so it goes with the popup. */
  @Override
  public
  void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
    if(this.viewTreeObserver != null
       && this.viewTreeObserver.isAlive())
    {
      this.viewTreeObserver.removeOnGlobalLayoutListener(this.onGlobalLayoutListener);
    }
  }
  
  
  
  /* This is where we actually apply our listener. <br> */
  @Override
  public
  void onDraw(final Canvas canvas)
  {
    for(int i = 0; i < this.viewsToHide.length; i += 1)
    {
      this.viewsToHide[i] =
        this.findViewById(BasePopup.viewIdsToHide[i]);
    }
    // Detach the listener from the previous observer before attaching a new one.
    if(this.viewTreeObserver != null
       && this.viewTreeObserver.isAlive())
    {
      this.viewTreeObserver.removeOnGlobalLayoutListener(this.onGlobalLayoutListener);
    }
    // The observer may differ between draws, so it is fetched again and kept for the next removal.
    this.viewTreeObserver = this.getViewTreeObserver();
    this.onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener()
    {
      @Override
      public
      void onGlobalLayout()
      {
        adjustToKeyboard(KeyboardAwarePopup.this);
      }
    };
    this.viewTreeObserver.addOnGlobalLayoutListener(this.onGlobalLayoutListener);
  }
}

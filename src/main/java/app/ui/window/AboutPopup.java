/*
 * Builds the about screen by inflating the about layout into itself. It turns the website and rate
 * texts into tappable links and makes the share text open a chooser that carries a store link. It
 * also hides the library-versions and other-apps sections. The app name is filled in afterwards
 * through setAppName, and toSpanned parses the HTML behind each link. The inflater comes from
 * BasePopup, so setActivity must already have run.
 */
package app.ui.window;

import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

public class AboutPopup extends BasePopup
{
  public
  AboutPopup()
  {
    inflater.inflate(LayoutIds.about, this);
    
    final TextView tvDevWebsite = this.findViewById(ViewIds.tv_dev_website);
    final TextView tvRateApp    = this.findViewById(ViewIds.tv_rate_app);
    final TextView tvShareApp   = this.findViewById(ViewIds.tv_share_app);
    
    {
      final String text = tvDevWebsite.getText().toString();
      tvDevWebsite.setText(toSpanned
        ("<a href=\"" + text + "\">" + text.replace("https://", "") + "</a>"));
      tvDevWebsite.setClickable(true);
      // Without LinkMovementMethod the anchor would only be styled, and a tap would not open its
      // URL.
      tvDevWebsite.setMovementMethod(LinkMovementMethod.getInstance());
    }
    
    {
      // The layout text is kept as the label, while the target is the store listing for this app's
      // package name.
      final String storeLink = tvRateApp.getText().toString();
      final StringBuilder sb = new StringBuilder();
      sb.append("<a href=\"").append(
        "https://play.google.com/store/apps/details?id=" + getContext().getPackageName()
      ).append("\">").append(storeLink).append("</a>");
      
      tvRateApp.setText(toSpanned(sb.toString()));
      
      tvRateApp.setClickable(true);
      tvRateApp.setMovementMethod(LinkMovementMethod.getInstance());
    }
    
    {
      // Built once here and captured by the click handler; the referrer source is the lowercased
      // share string.
      final String appLink = "https://play.google.com/store/apps/details?id="
        + getContext().getPackageName() + "&referrer=utm_source%3D"
        + this.getResources().getString(StringIds.share).toLowerCase();
      
      tvShareApp.setText(toSpanned("<u>" + tvShareApp.getText().toString() + "</u>"));
      // Borrows the rate link's colors so the underlined share text looks like a link, though taps
      // are handled by a click listener.
      tvShareApp.setTextColor(tvRateApp.getLinkTextColors());
      tvShareApp.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(final View view)
        {
          final Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
          final String popupTitle = AboutPopup.this.getResources().getString(StringIds.share)
            + " " + AboutPopup.this.getResources().getString(StringIds.app_name);
          
          shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, appLink);
          shareIntent.setType("text/plain");
          AboutPopup.this.getContext().startActivity(Intent.createChooser(shareIntent, popupTitle));
        }
      });
    }
    
    // GONE removes these sections from both view and layout space while leaving them in the
    // layout.
    this.findViewById(ViewIds.ll_library_versions).setVisibility(View.GONE);
    this.findViewById(ViewIds.tv_you_might_also_like).setVisibility(View.GONE);
    this.findViewById(ViewIds.ll_links_to_other_apps).setVisibility(View.GONE);
  }
  
  
  
  public void setAppName(final int id)
  {
    final TextView tvAppName = this.findViewById(ViewIds.tv_app_name);
    tvAppName.setText(id);
  }
  
  
  
  public void setAppName(final String text)
  {
    final TextView tvAppName = this.findViewById(ViewIds.tv_app_name);
    tvAppName.setText(text);
  }
  
  
  
  /**
   * Parses HTML into styled text, passing the legacy mode flag on API 24 (N) and later and using
   * the one-argument form below that.
   */
  public static
  Spanned toSpanned(final String s)
  {
    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
      return Html.fromHtml(s);
    else
      return Html.fromHtml(s, Html.FROM_HTML_MODE_LEGACY);
  }
}

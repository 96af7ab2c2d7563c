/*
 * Builds the about window. It labels the app as the free, ad-supported edition, shows a version
 * string with a formatted build time, and shows a tappable store link to the full edition. All of
 * it is set up once in the constructor, on views that the AboutPopup base provides.
 */
package app.audio.ui;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.callelin.dynga.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.ui.window.AboutPopup;
import app.ui.window.BasePopup;
import app.ui.window.StoreLinks;
import app.ui.window.ViewIds;

public class AboutView extends AboutPopup
{
    //////////////////////////////////////////////////////////////

    public AboutView()
    {
        setAppName(R.string.app_name);

        TextView tv_app_version = findViewById(ViewIds.tv_app_version);

        {
            final String PATTERN_IMPORTANT_DATE_TIME = "yyyyMMdd_HHmmss";
            final long buildTimestamp = 1623778705049L;


            // Locale.US keeps the digits Western, but the time zone is the device default, so the
            // same build time can print differently in other zones.
            SimpleDateFormat sdf = new SimpleDateFormat(PATTERN_IMPORTANT_DATE_TIME, Locale.US);
            String text = "v1.0.4 (" +
                    sdf.format(new Date(buildTimestamp)) +
                    ")";

            tv_app_version.setText(text);
        }

        // This replaces the name set above, so the title ends up as the app name followed by the
        // free-version text.
        setAppName(BasePopup.getString(R.string.app_name) +
                BasePopup.getString(R.string.free_version_ad_supported));


        TextView tv_get_full_version = findViewById(R.id.tv_get_full_version);
        TextView tv_link_to_full_version = findViewById(R.id.tv_link_to_full_version);

        {
            final String LINK_NAME = "dynga_about";

            final String pkg = "com.example.dyngaplus";
            final String url = StoreLinks.buildStoreUrl(pkg, LINK_NAME);

            StringBuilder bu = new StringBuilder();

            // The link text is the URL itself, so the full store address is what the user sees.
            bu.append("<a href=\"");
            bu.append(url);
            bu.append("\">");
            bu.append(url);
            bu.append("</a>");

            CharSequence urlText = toSpanned(bu.toString());

            tv_link_to_full_version.setText(urlText);
            tv_link_to_full_version.setClickable(true);
            // Without LinkMovementMethod the span would look like a link, but tapping it would do
            // nothing.
            tv_link_to_full_version.setMovementMethod(LinkMovementMethod.getInstance());

            tv_get_full_version.setVisibility(View.VISIBLE);
            tv_link_to_full_version.setVisibility(View.VISIBLE);
        }
    }

    //////////////////////////////////////////////////////////////
}

/*
 * Builds a store listing URL for a package name and appends a referrer utm_source parameter.
 */
package app.ui.window;

public class StoreLinks
{
  public static
  String buildStoreUrl(final String pkgName, final String sourceName)
  {
    return "https://play.google.com/store/apps/details?id=" + pkgName
      + "&referrer=utm_source%3D" + sourceName;
  }
}

// Stands in for ShareSDK's AuthorizeAdapter: the hook on its authorization page; the page shows the ShareSDK logo unless hidden.
package cn.sharesdk.framework.authorize;

public class AuthorizeAdapter {

    protected boolean logoHidden;

    public void onCreate() {
    }

    public void hideShareSDKLogo() {
        // Only sets a flag, since no authorization page exists here; in ShareSDK this hides the
        // logo on that page.
        logoHidden = true;
    }
}

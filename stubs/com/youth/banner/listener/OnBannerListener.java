// Stand-in for the banner library's OnBannerListener: the library is served only as an AAR that needs
// the support/androidx libraries. Banner calls it with the position of the clicked image.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}

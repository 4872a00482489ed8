// Stand-in for the Audience Network SDK's Ad interface: the common type of the stand-in native ads.
package com.facebook.ads;

public interface Ad {
    void loadAd();

    void destroy();
}

// Stand-in for the Baidu location SDK's BDLocationListener.
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}

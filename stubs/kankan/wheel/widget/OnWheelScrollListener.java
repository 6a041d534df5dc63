// Stand-in for the android-wheel (kankan) library (not served): told when a WheelView starts
// scrolling and when it has come to rest on an item.
package kankan.wheel.widget;

public interface OnWheelScrollListener {

    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}

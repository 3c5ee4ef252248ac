/*
 * Callbacks for when a wheel's scrolling starts and when it finishes.
 */
package nl.fendezo.parkinsonss.views.wheel;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}

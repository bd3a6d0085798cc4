// Stand-in for the SpinnerWheel widget library (no registry serves it): the callbacks the wheel
// gives when scrolling starts and ends.
package antistatic.spinnerwheel;

public interface OnWheelScrollListener {
    void onScrollingStarted(AbstractWheel wheel);

    void onScrollingFinished(AbstractWheel wheel);
}

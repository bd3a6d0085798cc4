// Stand-in for the SpinnerWheel widget library (no registry serves it): the wheel's scroller,
// kept only for the callbacks it gives its listener.
package antistatic.spinnerwheel;

public abstract class WheelScroller {

    public interface ScrollingListener {
        void onScroll(int distance);

        void onFling(int velocity);

        void onTouch();

        void onTouchUp();

        void onStarted();

        void onFinished();

        void onJustify();
    }
}

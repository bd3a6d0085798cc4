// Stand-in for the SpinnerWheel widget library (no registry serves it): the callback the wheel
// gives when an item is clicked.
package antistatic.spinnerwheel;

public interface OnWheelClickedListener {
    void onItemClicked(AbstractWheel wheel, int itemIndex);
}

// Stand-in for the SpinnerWheel widget library (no registry serves it): the callback the wheel
// gives when its current item changes.
package antistatic.spinnerwheel;

public interface OnWheelChangedListener {
    void onChanged(AbstractWheel wheel, int oldValue, int newValue);
}

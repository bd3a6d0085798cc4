// Stand-in for the SpinnerWheel widget library (no registry serves it): its wheel widget's base
// class, a View there, kept only as the type that the listener callbacks pass.
package antistatic.spinnerwheel;

public abstract class AbstractWheel {
}

// Stand-in for the version-update prompt library (no registry serves it): a prompt button listener.
package listener;

public interface OnBtnClickListener {
    /** Returns true when the click is handled here; false lets the prompt do its default. */
    boolean onClick();
}

/*
 * Stand-in for butterknife's Unbinder: butterknife's runtime is served only as an AAR.
 * Implemented by each checked-in <Class>_ViewBinding; unbind() clears the fields and listeners.
 */
package butterknife;

public interface Unbinder {
    void unbind();
}

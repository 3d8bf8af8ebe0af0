// Stand-in for Citizens' Navigator (not the real Citizens): nothing here walks, so there is
// nothing to cancel.
package net.citizensnpcs.api.ai;

public interface Navigator {
    void cancelNavigation();
}

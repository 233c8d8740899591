/*
 * Pairs an EGLConfig with four ranking fields and orders such keys by comparing those fields in a
 * fixed sequence, so sorting a collection of keys ranks the attached configurations. The EGLConfig
 * itself never takes part in the comparison.
 */
package unnamed;

import javax.microedition.khronos.egl.EGLConfig;

public final class EglConfigKey implements Comparable {
    public final ConfigAttribute primary;
    public final ConfigSelector secondary;
    public final boolean enabled;
    public final int priority;
    public final EGLConfig eglConfig;

    public EglConfigKey(ConfigAttribute attribute, ConfigSelector selector, boolean bEnabled, int iPriority, EGLConfig config) {
        primary = attribute;
        secondary = selector;
        enabled = bEnabled;
        priority = iPriority;
        eglConfig = config;
    }

    /**
     * Checks primary values first, then secondary values, then the enabled flag, then priority,
     * and returns at the first field that differs. For example, primary values 2 and 5 give -1
     * without looking further. Keys whose four fields all match return 0 even when their EGLConfig
     * objects differ.
     */
    @Override
    public final int compareTo(Object o) {
        // A non-EglConfigKey argument throws ClassCastException here.
        EglConfigKey eglConfigKey = (EglConfigKey) o;
        int ownPrimary = primary.value;
        int otherPrimary = eglConfigKey.primary.value;
        int iComparePrimary;
        if (ownPrimary < otherPrimary) {
            iComparePrimary = -1;
        } else {
            // Only the sign is produced, so no subtraction is done and no overflow can occur.
            iComparePrimary = ownPrimary != otherPrimary ? 1 : 0;
        }
        if (iComparePrimary != 0) {
            return iComparePrimary;
        }
        int ownSecondary = secondary.value;
        int otherSecondary = eglConfigKey.secondary.value;
        int iCompareSecondary;
        if (ownSecondary < otherSecondary) {
            iCompareSecondary = -1;
        } else {
            iCompareSecondary = ownSecondary != otherSecondary ? 1 : 0;
        }
        if (iCompareSecondary != 0) {
            return iCompareSecondary;
        }
        int iCompareEnabled;
        if (enabled == eglConfigKey.enabled) {
            iCompareEnabled = 0;
        } else {
            // A disabled key sorts before an enabled one: enabled true against false returns 1.
            iCompareEnabled = enabled ? 1 : -1;
        }
        if (iCompareEnabled != 0) {
            return iCompareEnabled;
        }
        int ownPriority = priority;
        int otherPriority = eglConfigKey.priority;

        int iComparison;

        if(ownPriority < otherPriority) {
            iComparison = -1;
        } else {
            iComparison = ownPriority != otherPriority ? 1 : 0;
        }

        if(iComparison != 0) {
            return iComparison;

        }

        return 0;
    }

}

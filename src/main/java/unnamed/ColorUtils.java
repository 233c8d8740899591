/*
 * Resolves theme attributes into colours, chiefly the colour an attribute should show when
 * disabled. getDisabledAlphaColor uses the disabled entry of a stateful ColorStateList and
 * otherwise fades the plain colour by the theme's disabledAlpha. Both resolve methods look the
 * attribute up through one shared single-slot array that each call overwrites.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.TypedValue;

public abstract class ColorUtils {
    /**
     * Keeps one reusable TypedValue per thread, created the first time getDisabledAlphaColor needs
     * it.
     */
    public static final ThreadLocal typedValueHolder = new ThreadLocal();
    public static final int[] stateDisabled = {-android.R.attr.state_enabled};
    public static final int[] stateFocused = {android.R.attr.state_focused};
    public static final int[] statePressed = {android.R.attr.state_pressed};
    public static final int[] stateChecked = {android.R.attr.state_checked};
    public static final int[] stateEmpty = new int[0];
    /**
     * Length-one attribute list for obtainStyledAttributes; its slot is replaced by each resolve
     * call.
     */
    public static final int[] tempAttrArray = new int[1];

    public static int getDisabledAlphaColor(Context context, int i) {
        ColorStateList colorStateListResolveColorStateList = resolveColorStateList(context, i);
        int disabledAlpha;
        // A null or non-stateful list has no disabled entry, so the colour is faded by hand
        // instead.
        if (colorStateListResolveColorStateList == null || !colorStateListResolveColorStateList.isStateful()) {
            ThreadLocal threadLocal = typedValueHolder;
            TypedValue typedValue = (TypedValue) threadLocal.get();
            if (typedValue == null) {
                typedValue = new TypedValue();
                threadLocal.set(typedValue);
            }
            disabledAlpha = android.R.attr.disabledAlpha;
            context.getTheme().resolveAttribute(disabledAlpha, typedValue, true);
            float f = typedValue.getFloat();
            i = resolveColor(context, i);
            disabledAlpha = Color.alpha(i);
            // Example: a disabledAlpha of 0.5 and an opaque colour give Math.round(0.5 * 255) =
            // 128.
            int round = Math.round(f * ((float) disabledAlpha));
            if ((round >= 0 && round <= 255 ? 1 : 0) == 0) {
                Logger.requireFailed("alpha must be between 0 and 255.");
                return 0;
            }
            disabledAlpha = round << 24;
            // 16777215 is 0xFFFFFF, so the red, green and blue bytes are kept and only the alpha
            // byte is replaced.
            i = (i & 16777215) | disabledAlpha;
            return i;
        }
        return colorStateListResolveColorStateList.getColorForState(stateDisabled, colorStateListResolveColorStateList.getDefaultColor());
    }

    public static int resolveColor(Context context, int i) {
        int[] iArr = tempAttrArray;
        iArr[0] = i;
        TypedArray typedArrayObtainStyledAttributes = context.obtainStyledAttributes(null, iArr);
        try {
            // getColor falls back to 0 when the attribute has no value; recycle in finally
            // releases the TypedArray on every path.
            return typedArrayObtainStyledAttributes.getColor(0, 0);
        } finally {
            typedArrayObtainStyledAttributes.recycle();
        }
    }

    public static ColorStateList resolveColorStateList(Context context, int i) {
        int[] iArr = tempAttrArray;
        iArr[0] = i;
        TypedArray typedArrayObtainStyledAttributes = context.obtainStyledAttributes(null, iArr);
        try {
            // A resource id is tried first so that a selector resource loads with its states;
            // otherwise the inline value is converted, which gives null when the attribute is
            // unset.
            if (typedArrayObtainStyledAttributes.hasValue(0)) {
                int resourceId = typedArrayObtainStyledAttributes.getResourceId(0, 0);
                if (resourceId != 0) {
                    ColorStateList colorStateList = context.getColorStateList(resourceId);
                    if (colorStateList != null) {
                        return colorStateList;
                    }
                }
            }
            return typedArrayObtainStyledAttributes.getColorStateList(0);
        } finally {
            typedArrayObtainStyledAttributes.recycle();
        }
    }
}

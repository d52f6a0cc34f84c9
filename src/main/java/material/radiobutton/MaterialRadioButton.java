/*
 * Tints a radio button's button drawable from theme colors when material theme colors are turned
 * on. setUseMaterialThemeColors stores the flag, then either installs the derived tint list or
 * clears the tint. onAttachedToWindow applies the tint again when the flag is set and no tint is
 * present. The derived list is built once and cached in tintList.
 */
package material.radiobutton;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.k0_2;

import appcompat.AppCompatAttr;
import dimens.MaterialAttr;
import dimens.MaterialStyle;
import midenex.AuthState;

public final class MaterialRadioButton extends k0_2 {

  public static final int DEFAULT_STYLE_RES = MaterialStyle.Widget_MaterialComponents_CompoundButton_RadioButton;

  /**
   * The rows line up with the colors array by index, so reordering them would mismatch the states
   * and their colors.
   */
  public static final int[][] ENABLED_STATES = new int[][] {
      new int[] {android.R.attr.state_enabled, android.R.attr.state_checked},
      new int[] {android.R.attr.state_enabled, -android.R.attr.state_checked},
      new int[] {-android.R.attr.state_enabled, android.R.attr.state_checked},
      new int[] {-android.R.attr.state_enabled, -android.R.attr.state_checked},
  };

  public ColorStateList tintList;
  public boolean useMaterialThemeColors;

  public MaterialRadioButton(Context context, AttributeSet attributeSet, int defStyleAttr) {
    super(context, attributeSet, defStyleAttr);
  }

  @Override
  public final void onAttachedToWindow() {
    super.onAttachedToWindow();

    // The null check keeps a tint that was set explicitly from being replaced on attach.
    if (useMaterialThemeColors && getButtonTintList() == null) {
      setUseMaterialThemeColors(true);
    }
  }

  public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
    this.useMaterialThemeColors = useMaterialThemeColors;

    if (useMaterialThemeColors) {
      setButtonTintList(getMaterialThemeColorsTintList());
    } else {
      setButtonTintList(null);
    }
  }


  private ColorStateList getMaterialThemeColorsTintList() {
    // After the first build this cached list is reused, so later theme color changes are not
    // picked up.
    if (tintList != null) {
      return tintList;
    }

    int[] colors = new int[ENABLED_STATES.length];
    int colorControlActivated = AuthState.getColor(AppCompatAttr.colorControlActivated, this);
    int colorOnSurface = AuthState.getColor(MaterialAttr.colorOnSurface, this);
    int colorSurface = AuthState.getColor(MaterialAttr.colorSurface, this);

    // Each entry combines colorSurface with a second theme color using the given factor. Checked
    // enabled uses the activated color at 1, unchecked enabled uses onSurface at 0.54, and both
    // disabled rows use onSurface at 0.38, so disabled buttons look alike whether checked or not.
    colors[0] = AuthState.layer(1f, colorSurface, colorControlActivated);
    colors[1] = AuthState.layer(0.54f, colorSurface, colorOnSurface);
    colors[2] = AuthState.layer(0.38f, colorSurface, colorOnSurface);
    colors[3] = AuthState.layer(0.38f, colorSurface, colorOnSurface);

    tintList = new ColorStateList(ENABLED_STATES, colors);
    return tintList;
  }
}

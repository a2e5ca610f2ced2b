/*
 * Mutable holder that groups an on/off flag with two integers, all three set by its constructor.
 */
package app.ui;

public final class SettingsHolder {
   public boolean enabled;
   public int primary;
   public int secondary;

   public SettingsHolder(boolean enabled, int primary, int secondary) {
      this.enabled = enabled;
      this.primary = primary;
      this.secondary = secondary;
   }
}

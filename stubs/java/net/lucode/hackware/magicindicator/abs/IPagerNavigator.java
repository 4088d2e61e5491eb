/* Stand-in for MagicIndicator's IPagerNavigator (com.github.hackware1993:MagicIndicator, not served here). */
package net.lucode.hackware.magicindicator.abs;

/**
 * Declares no onDetachFromMagicIndicator or notifyDataSetChanged, which MagicIndicator's interface
 * has.
 */
public interface IPagerNavigator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** Called when the navigator is put into a MagicIndicator. */
    void onAttachToMagicIndicator();
}

/* Stand-in for MagicIndicator's IPagerIndicator (com.github.hackware1993:MagicIndicator, not served here). */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * Lacks MagicIndicator's onPositionDataProvide, so indicators here get no title positions.
 */
public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}

/* Stand-in for MagicIndicator (see MagicIndicator): the line under the titles. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerIndicator {
}

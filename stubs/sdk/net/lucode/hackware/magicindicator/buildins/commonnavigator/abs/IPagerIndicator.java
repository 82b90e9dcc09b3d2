/*
 * Small working replacement for the MagicIndicator tab-strip library (not served by any registry
 * this build reaches): only the parts MaterialActivity uses, written from its calls.
 * The indicator of the strip (a View laid over the titles); the navigator tells it which title
 * view is selected (null when there is none).
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

public interface IPagerIndicator {
    void pointTo(View title);
}

/*
 * Small working replacement for the MagicIndicator tab-strip library (not served by any registry
 * this build reaches): only the parts MaterialActivity uses, written from its calls.
 * The app's side of the navigator: how many titles, each title view and the indicator.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}

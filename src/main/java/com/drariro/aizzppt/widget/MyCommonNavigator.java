/*
 * Adds nothing to CommonNavigator; it only gives screens one app-specific type to create from a
 * Context.
 */
package com.drariro.aizzppt.widget;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/** The app's tab navigator for MagicIndicator: a CommonNavigator the screens create in code. */
public class MyCommonNavigator extends CommonNavigator {

    public MyCommonNavigator(Context context) {
        super(context);
    }
}

package com.dalrenix.item;

import com.dalrenix.attachment.RadiationData;
import com.dalrenix.radiation.RadiationConstants;

/**
 * Takes a Rad-X dose: for {@link RadiationConstants#RAD_X_DURATION} ticks RadiationHandler cuts
 * radiation gains by 80%. Taking another restarts the timer.
 */
public class RadXItem extends RadiationTimerItem {
    public RadXItem(Properties properties) {
        super(properties);
    }

    @Override
    protected void startTimer(RadiationData data) {
        data.setRadXTicks(RadiationConstants.RAD_X_DURATION);
    }
}

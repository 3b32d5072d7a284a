package com.dalrenix.item;

import com.dalrenix.attachment.RadiationData;
import com.dalrenix.radiation.RadiationConstants;

/**
 * Starts a RadAway course: for {@link RadiationConstants#RAD_AWAY_DURATION} ticks
 * RadiationHandler takes 2 rads a tick off the player. Using it again restarts the course.
 */
public class RadAwayItem extends RadiationTimerItem {
    public RadAwayItem(Properties properties) {
        super(properties);
    }

    @Override
    protected void startTimer(RadiationData data) {
        data.setRadAwayTicks(RadiationConstants.RAD_AWAY_DURATION);
    }
}

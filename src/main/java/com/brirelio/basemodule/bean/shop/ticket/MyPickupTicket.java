/*
 * Holds a serializable set of pickup-ticket counters with a list of PickupTicket entries; fields
 * are public and plain, set and read directly or through the accessors.
 */
package com.brirelio.basemodule.bean.shop.ticket;

import java.io.Serializable;
import java.util.List;

public class MyPickupTicket implements Serializable {

    public int maxTimesDaily;
    public int participationTimes;
    public int totalCount;
    /**
     * May be null if never set, and the class does not keep totalCount equal to this list's size,
     * so read both separately.
     */
    public List<PickupTicket> pickupTickets;

    public int getMaxTimesDaily() {
        return maxTimesDaily;
    }

    public int getParticipationTimes() {
        return participationTimes;
    }

    public List<PickupTicket> getPickupTickets() {
        return pickupTickets;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setMaxTimesDaily(int maxTimesDaily) {
        this.maxTimesDaily = maxTimesDaily;
    }

    public void setParticipationTimes(int participationTimes) {
        this.participationTimes = participationTimes;
    }

    public void setPickupTickets(List<PickupTicket> pickupTickets) {
        this.pickupTickets = pickupTickets;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}

// Stand-in for the Adjust SDK's AdjustEvent (not served here): keeps what it is given.
package com.adjust.sdk;

public final class AdjustEvent {
    private final String eventToken;
    private double revenue;
    private String currency, orderId;

    /**
     * Any token is kept here; real AdjustEvent checks its format.
     */
    public AdjustEvent(String eventToken) { this.eventToken = eventToken; }

    public void setRevenue(double revenue, String currency) { this.revenue = revenue; this.currency = currency; }

    public void setOrderId(String orderId) { this.orderId = orderId; }

    @Override public String toString() {
        return "token=" + eventToken + " revenue=" + revenue + " currency=" + currency + " orderId=" + orderId;
    }
}

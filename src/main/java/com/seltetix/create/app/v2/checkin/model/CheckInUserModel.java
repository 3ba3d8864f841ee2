package com.seltetix.create.app.v2.checkin.model;

import com.google.gson.annotations.SerializedName;

/**
 * Result of a check-in or redeem. check_in_counter is a code: for a check-in 201/202 = no more
 * check-ins, 203 = back too soon, anything else = checked in; for a redeem "202" = redeemed.
 */
public class CheckInUserModel {

    @SerializedName("discount_percentage")
    private String discountPercentage;
    @SerializedName("check_in_difference")
    private String checkInDifference;
    @SerializedName("range_difference")
    private String rangeDifference;
    @SerializedName("check_in_counter")
    private String checkInCounter;

    public String getDiscountPercentage() {
        return discountPercentage;
    }

    public String getCheckInDifference() {
        return checkInDifference;
    }

    public String getRangeDifference() {
        return rangeDifference;
    }

    public String getCheckInCounter() {
        return checkInCounter;
    }
}

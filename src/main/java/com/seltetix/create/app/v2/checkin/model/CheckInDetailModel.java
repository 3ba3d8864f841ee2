package com.seltetix.create.app.v2.checkin.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One check-in offer: the reward, how many check-ins it needs (limit) and how many this device has
 * made (counter), the hours between check-ins and the range in metres around the venue's contact
 * points. Also read by Gson from a child view's info map, so the names match the server's keys.
 */
public class CheckInDetailModel {

    private String id;
    @SerializedName("discount_percentage")
    private String discountPercentage;
    @SerializedName("check_in_limit")
    private String checkInLimit;
    @SerializedName("discount_coupon_image")
    private String discountCouponImage;
    private int counter;
    @SerializedName("reward_description")
    private String rewardDescription;
    @SerializedName("check_in_difference")
    private String checkInDifference;
    @SerializedName("range_difference")
    private String rangeDifference;
    private List<CheckInContactModel> contact;

    public String getId() {
        return id;
    }

    public String getDiscountPercentage() {
        return discountPercentage;
    }

    public String getCheckInLimit() {
        return checkInLimit;
    }

    public String getDiscountCouponImage() {
        return discountCouponImage;
    }

    public int getCounter() {
        return counter;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    public String getRewardDescription() {
        return rewardDescription;
    }

    public String getCheckInDifference() {
        return checkInDifference;
    }

    public String getRangeDifference() {
        return rangeDifference;
    }

    public List<CheckInContactModel> getContact() {
        return contact;
    }
}

/*
 * Builds the order request in memory through setters only. It has no getters, so its state is read
 * back only by serializing it. A caller gets a User and a PickupDetails from the two factory
 * methods, fills them in, and attaches them with setUser and setPickupDetails. Line items are
 * OrderModel copies of cart rows, and tax lines use the inner Taxes class, which needs an existing
 * instance of this model.
 */
package com.seltetix.create.app.v2.restaurant.model;

import java.util.ArrayList;

/**
 * Body of submitOrder: the customer, pickup details, totals, taxes and order lines.
 */
public class FoodOrderSubmitModel {
    private User user;
    private boolean self_pickup;
    private PickupDetails pickup_details;
    /**
     * The amounts are floats, so a value like 0.1 is held only approximately. Nothing here checks
     * that grand_total matches the other parts, and a total never set is sent as 0.
     */
    private float taxes;
    private float sub_total;
    private float grand_total;
    private float delivery_charge;
    private String coupon_id;
    private float discount;
    private ArrayList<OrderModel> order_details;
    /**
     * payment_by is a bare int; this class defines no meaning for any of its values.
     */
    private int payment_by;
    private ArrayList<Taxes> tax_detail;
    private String device_id;
    private String relation_id;
    private String coupon_reedem_email_id;
    private String currency;
    private String app_user_id;

    /**
     * Returns a fresh User that is not attached to this model; unless it is passed to setUser, the
     * body carries no user.
     */
    public User getNewUserInstance() {
        return new User();
    }

    /**
     * Like the User factory, the result stays detached until it is passed to setPickupDetails.
     */
    public PickupDetails getNewPickupDetailsInstance() {
        return new PickupDetails();
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setSelfPickup(boolean selfPickup) {
        this.self_pickup = selfPickup;
    }

    public void setPickupDetails(PickupDetails pickupDetails) {
        this.pickup_details = pickupDetails;
    }

    public void setTaxes(float taxes) {
        this.taxes = taxes;
    }

    public void setSubTotal(float subTotal) {
        this.sub_total = subTotal;
    }

    public void setGrandTotal(float grandTotal) {
        this.grand_total = grandTotal;
    }

    public void setDeliveryCharge(float deliveryCharge) {
        this.delivery_charge = deliveryCharge;
    }

    public void setCouponId(String couponId) {
        this.coupon_id = couponId;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    /**
     * The list is kept by reference, so changes made to it before serializing show up in the body.
     */
    public void setOrderDetails(ArrayList<OrderModel> orderDetails) {
        this.order_details = orderDetails;
    }

    public void setPaymentBy(int paymentBy) {
        this.payment_by = paymentBy;
    }

    public void setTaxDetail(ArrayList<Taxes> taxDetail) {
        this.tax_detail = taxDetail;
    }

    public void setDeviceId(String deviceId) {
        this.device_id = deviceId;
    }

    public void setRelationId(String relationId) {
        this.relation_id = relationId;
    }

    public void setCouponReedemEmailId(String email) {
        this.coupon_reedem_email_id = email;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setAppUserId(String appUserId) {
        this.app_user_id = appUserId;
    }

    public static class User {
        private String name;
        private String email;
        private String mobile_no;
        private String comments;
        private String address;
        private String city_name;
        private String location_name;
        private String pin_code;

        public void setName(String name) {
            this.name = name;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setMobileNo(String mobileNo) {
            this.mobile_no = mobileNo;
        }

        public void setComments(String comments) {
            this.comments = comments;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setCityName(String cityName) {
            this.city_name = cityName;
        }

        public void setLocationName(String locationName) {
            this.location_name = locationName;
        }

        public void setPinCode(String pinCode) {
            this.pin_code = pinCode;
        }
    }

    public static class PickupDetails {
        /**
         * city_id, store_id, store_location and store_address line up with LocationModel's city_id
         * and Store store_id, location and address, so a chosen store can be copied field by
         * field.
         */
        private String city_id;
        private String city_name;
        private String store_id;
        private String store_location;
        private String store_address;
        private String pickup_time;
        private String pickup_date;

        public void setCityId(String cityId) {
            this.city_id = cityId;
        }

        public void setCityName(String cityName) {
            this.city_name = cityName;
        }

        public void setStoreId(String storeId) {
            this.store_id = storeId;
        }

        public void setStoreLocation(String storeLocation) {
            this.store_location = storeLocation;
        }

        public void setStoreAddress(String storeAddress) {
            this.store_address = storeAddress;
        }

        public void setPickupTime(String pickupTime) {
            this.pickup_time = pickupTime;
        }

        public void setPickupDate(String pickupDate) {
            this.pickup_date = pickupDate;
        }
    }

    /**
     * This class is not static, unlike User and PickupDetails, so it is created as model.new
     * Taxes() on an existing FoodOrderSubmitModel. tax_price is text, while tax_total is a float
     * amount.
     */
    public class Taxes {
        private String tax_name;
        private String tax_price;
        private float tax_total;

        public void setTaxName(String taxName) {
            this.tax_name = taxName;
        }

        public void setTaxPrice(String taxPrice) {
            this.tax_price = taxPrice;
        }

        public void setTaxTotal(float taxTotal) {
            this.tax_total = taxTotal;
        }
    }

    /**
     * One order line; the same fields as FoodOrderDetailModel.
     */
    public static class OrderModel {
        /**
         * There are no accessors, so instances are filled only by converting a
         * FoodOrderDetailModel. The field names and types must stay identical to that class, or
         * values drop out of the copy.
         */
        private String item_id;
        private String category_id;
        private String item_name;
        private String food_type;
        private String default_price;
        private String size_id;
        private String size_name;
        private String size_price;
        private String max_order;
        private String available_quantity;
        private int quantity;
        private boolean available;
    }
}

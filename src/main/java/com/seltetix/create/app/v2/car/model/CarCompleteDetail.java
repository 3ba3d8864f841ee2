package com.seltetix.create.app.v2.car.model;

import com.google.gson.annotations.SerializedName;
import com.seltetix.create.app.v2.zoomimage.ZoomImageModel;
import java.util.ArrayList;

/** The full record of one car, with its images, prices and agent. */
public class CarCompleteDetail {

    @SerializedName("car_images")
    private ArrayList<ZoomImageModel> carImages = new ArrayList<>();
    @SerializedName("car_brand")
    private String carBrand;
    @SerializedName("model")
    private String model;
    @SerializedName("age")
    private String age;
    @SerializedName("year")
    private String year;
    @SerializedName("transmission_type")
    private String transmissionType;
    @SerializedName("engine_capacity")
    private String engineCapacity;
    @SerializedName("engine_capacity_unit")
    private String engineCapacityUnit;
    @SerializedName("power")
    private String power;
    @SerializedName("power_unit")
    private String powerUnit;
    @SerializedName("registration_date")
    private String registrationDate;
    @SerializedName("tax")
    private String tax;
    @SerializedName("road_tax")
    private String roadTax;
    @SerializedName("other_tax")
    private String otherTax;
    @SerializedName("asking_price")
    private String askingPrice;
    @SerializedName("mileage")
    private String mileage;
    @SerializedName("mileage_unit")
    private String mileageUnit;
    @SerializedName("features")
    private String features;
    @SerializedName("accessories")
    private String accessories;
    @SerializedName("description")
    private String description;
    @SerializedName("coe")
    private String coe;
    @SerializedName("omv")
    private String omv;
    @SerializedName("yearly_depreciation")
    private String yearlyDepreciation;
    @SerializedName("down_payment")
    private String downPayment;
    @SerializedName("monthly_installment")
    private String monthlyInstallment;
    @SerializedName("transfer_fee")
    private String transferFee;
    @SerializedName("other_fee")
    private String otherFee;
    @SerializedName("total")
    private String total;
    @SerializedName("agent_name")
    private String agentName;
    @SerializedName("agent_contact_number")
    private String agentContactNumber;
    @SerializedName("agent_email")
    private String agentEmail;
    @SerializedName("agent_photo")
    private String agentPhoto;

    public ArrayList<ZoomImageModel> getCarImages() {
        return carImages;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public String getModel() {
        return model;
    }

    public String getAge() {
        return age;
    }

    public String getYear() {
        return year;
    }

    public String getTransmissionType() {
        return transmissionType;
    }

    public String getEngineCapacity() {
        return engineCapacity;
    }

    public String getEngineCapacityUnit() {
        return engineCapacityUnit;
    }

    public String getPower() {
        return power;
    }

    public String getPowerUnit() {
        return powerUnit;
    }

    public String getRegistrationDate() {
        return registrationDate;
    }

    public String getTax() {
        return tax;
    }

    public String getRoadTax() {
        return roadTax;
    }

    public String getOtherTax() {
        return otherTax;
    }

    public String getAskingPrice() {
        return askingPrice;
    }

    public String getMileage() {
        return mileage;
    }

    public String getMileageUnit() {
        return mileageUnit;
    }

    public String getFeatures() {
        return features;
    }

    public String getAccessories() {
        return accessories;
    }

    public String getDescription() {
        return description;
    }

    public String getCoe() {
        return coe;
    }

    public String getOmv() {
        return omv;
    }

    public String getYearlyDepreciation() {
        return yearlyDepreciation;
    }

    public String getDownPayment() {
        return downPayment;
    }

    public String getMonthlyInstallment() {
        return monthlyInstallment;
    }

    public String getTransferFee() {
        return transferFee;
    }

    public String getOtherFee() {
        return otherFee;
    }

    public String getTotal() {
        return total;
    }

    public String getAgentName() {
        return agentName;
    }

    public String getAgentContactNumber() {
        return agentContactNumber;
    }

    public String getAgentEmail() {
        return agentEmail;
    }

    public String getAgentPhoto() {
        return agentPhoto;
    }
}

/*
 * Parcel locker data mapped by fastjson through the JSON names on its fields: name, code, number,
 * address, coordinates, phone, total and free compartment counts per size, and an overdue count.
 * Several Java names differ from their JSON keys. getViewProviderClass names
 * DeliveryLockerProvider as the view provider for this item.
 */
package com.milavan.sdk.module;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.common.base.MTSimpleAdapter.bean.IItemBean;
import com.milavan.sdk.common.base.MTSimpleAdapter.provider.ViewProvider;
import com.milavan.sdk.deliverycabinet.DeliveryLockerProvider;

import java.io.Serializable;

/**
 * 智能快件柜
 */
public class DeliveryLocker implements IItemBean, Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;
    /**
     * String fields start as empty strings, so a missing key leaves them empty rather than null.
     * Phone has no default and stays null.
     */
    @JSONField(name = "locker_name")
    private String lockerName = "";

    @JSONField(name = "total")
    private int total;
    /**
     * free_total is stored apart from total, and neither is computed from the per-size counts in
     * this class.
     */
    @JSONField(name = "free_total")
    private int freeTotal;

    /**
     * The free_* keys are free counts by size. bigCount holds free_large and is read through
     * getLargeCount.
     */
    @JSONField(name = "free_large")
    private int bigCount;
    @JSONField(name = "free_small")
    private int smallCount;
    @JSONField(name = "free_middle")
    private int middleCount;

    /**
     * over_time_count maps to untakingCount, and locker_no below maps to cabinetNo.
     */
    @JSONField(name = "over_time_count")
    private int untakingCount;
    @JSONField(name = "locker_code")
    private String lockerCode = "";
    @JSONField(name = "locker_no")
    private String cabinetNo = "";
    @JSONField(name = "locker_addr")
    private String address = "";

    /**
     * Coordinates default to 0.0 when lng or lat is absent.
     */
    @JSONField(name = "lng")
    private double longitude;
    @JSONField(name = "lat")
    private double latitude;
    /**
     * distance has no JSON name and is set by callers through setDistance.
     */
    private double distance;

    @JSONField(name = "phone")
    private String phone;
    /**
     * small, middle and large are per-size totals, unlike the free_* counts above.
     */
    @JSONField(name = "small")
    private int smallTotal;
    @JSONField(name = "middle")
    private int middleTotal;
    @JSONField(name = "large")
    private int largeTotal;

    public String getLockerName() {
        return lockerName;
    }

    public void setLockerName(String lockerName) {
        this.lockerName = lockerName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    /**
     * Returns bigCount, the free_large value. The matching setter is setBigCount.
     */
    public int getLargeCount() {
        return bigCount;
    }

    public void setBigCount(int bigCount) {
        this.bigCount = bigCount;
    }

    public int getSmallCount() {
        return smallCount;
    }

    public void setSmallCount(int smallCount) {
        this.smallCount = smallCount;
    }

    public int getMiddleCount() {
        return middleCount;
    }

    public void setMiddleCount(int middleCount) {
        this.middleCount = middleCount;
    }

    public int getUntakingCount() {
        return untakingCount;
    }

    public void setUntakingCount(int untakingCount) {
        this.untakingCount = untakingCount;
    }

    public String getLockerCode() {
        return lockerCode;
    }

    public void setLockerCode(String lockerCode) {
        this.lockerCode = lockerCode;
    }

    public String getCabinetNo() {
        return cabinetNo;
    }

    public void setCabinetNo(String cabinetNo) {
        this.cabinetNo = cabinetNo;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getSmallTotal() {
        return smallTotal;
    }

    public void setSmallTotal(int smallTotal) {
        this.smallTotal = smallTotal;
    }

    public int getMiddleTotal() {
        return middleTotal;
    }

    /**
     * Despite its name, this writes middleTotal, which holds the middle key, not a free count.
     */
    public void setMiddle(int middle) {
        this.middleTotal = middle;
    }

    public int getLargeTotal() {
        return largeTotal;
    }

    public void setLargeTotal(int large) {
        this.largeTotal = large;
    }

    public int getFreeTotal() {
        return freeTotal;
    }

    public void setFreeTotal(int freeTotal) {
        this.freeTotal = freeTotal;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Lists built on IItemBean use this class to pick the provider that renders the item.
     */
    @Override
    public Class<? extends ViewProvider> getViewProviderClass() {
        return DeliveryLockerProvider.class;
    }
}

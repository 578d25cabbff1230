package com.milavan.pickview.city;

/** Picking a province, city and district of the city tree. */
public class CityPicker {
    public interface CityPickerListener {
        void onDrawFinish();

        void selected(String province, String adcode, String citycode, String city, String district);
    }
}

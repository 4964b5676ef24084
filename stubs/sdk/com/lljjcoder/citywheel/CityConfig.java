// Stand-in for the lljjcoder city picker (com.lljjcoder), not the real library.
// The picker's look (title bar, texts, colours, row layout) and the names to preselect, set
// through the Builder.
package com.lljjcoder.citywheel;

import android.content.Context;

public class CityConfig {

    /** Province, city and district columns (the only kind this stand-in draws). */
    public enum WheelType {
        PRO_CITY_DIS
    }

    public String title = "";
    public int titleTextSize = 17;
    public String titleTextColor = "#000000";
    public String titleBackgroundColor = "#F7F7F7";
    public String confirmText = "确定";
    public String confirmTextColor = "#007AFF";
    public int confirmTextSize = 15;
    public String cancelText = "取消";
    public String cancelTextColor = "#007AFF";
    public int cancelTextSize = 15;
    public WheelType wheelType = WheelType.PRO_CITY_DIS;
    public boolean showBackground = true;
    public int visibleItemsCount = 5;
    /** Row layout and its TextView id; 0 means a plain TextView row. */
    public int customItemLayout;
    public int customItemTextViewId;
    public String defaultProvinceName;
    public String defaultCityName;
    public String defaultDistrict;

    public static class Builder {
        private final CityConfig config = new CityConfig();

        public Builder(Context context) {
        }

        public Builder title(String title) {
            config.title = title;
            return this;
        }

        public Builder titleTextSize(int size) {
            config.titleTextSize = size;
            return this;
        }

        public Builder titleTextColor(String color) {
            config.titleTextColor = color;
            return this;
        }

        public Builder titleBackgroundColor(String color) {
            config.titleBackgroundColor = color;
            return this;
        }

        public Builder confirTextColor(String color) {
            config.confirmTextColor = color;
            return this;
        }

        public Builder confirmText(String text) {
            config.confirmText = text;
            return this;
        }

        public Builder confirmTextSize(int size) {
            config.confirmTextSize = size;
            return this;
        }

        public Builder cancelTextColor(String color) {
            config.cancelTextColor = color;
            return this;
        }

        public Builder cancelText(String text) {
            config.cancelText = text;
            return this;
        }

        public Builder cancelTextSize(int size) {
            config.cancelTextSize = size;
            return this;
        }

        public Builder setCityWheelType(WheelType type) {
            config.wheelType = type;
            return this;
        }

        public Builder showBackground(boolean show) {
            config.showBackground = show;
            return this;
        }

        public Builder visibleItemsCount(int count) {
            config.visibleItemsCount = count;
            return this;
        }

        /** The columns are plain lists here; they never wrap round, so these change nothing. */
        public Builder provinceCyclic(boolean cyclic) {
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            return this;
        }

        public Builder setCustomItemLayout(int layoutId) {
            config.customItemLayout = layoutId;
            return this;
        }

        public Builder setCustomItemTextViewId(int textViewId) {
            config.customItemTextViewId = textViewId;
            return this;
        }

        public Builder province(String name) {
            config.defaultProvinceName = name;
            return this;
        }

        public Builder city(String name) {
            config.defaultCityName = name;
            return this;
        }

        public Builder district(String name) {
            config.defaultDistrict = name;
            return this;
        }

        public CityConfig build() {
            return config;
        }
    }
}

// Stand-in for the lljjcoder city picker (com.lljjcoder), not the real library.
// Loads the small region data file shipped with the stand-in (com/lljjcoder/region.txt, lines
// "code name"; codes ending in 0000 are provinces, in 00 cities, others districts).
package com.lljjcoder.style.citylist.utils;

import android.content.Context;

import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class CityListLoader {

    private static final CityListLoader INSTANCE = new CityListLoader();

    private List<ProvinceBean> proListData;

    public static CityListLoader getInstance() {
        return INSTANCE;
    }

    public void loadProData(Context context) {
        if (proListData != null) {
            return;
        }
        List<ProvinceBean> provinces = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                CityListLoader.class.getResourceAsStream("/com/lljjcoder/region.txt"), StandardCharsets.UTF_8))) {
            ProvinceBean province = null;
            CityBean city = null;
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.trim().split(" ", 2);
                if (parts.length < 2) {
                    continue;
                }
                String code = parts[0];
                if (code.endsWith("0000")) {
                    province = new ProvinceBean(code, parts[1]);
                    provinces.add(province);
                } else if (code.endsWith("00")) {
                    city = new CityBean(code, parts[1]);
                    province.getCityList().add(city);
                } else {
                    city.getDistrictList().add(new DistrictBean(code, parts[1]));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        proListData = provinces;
    }

    public List<ProvinceBean> getProListData() {
        return proListData;
    }
}

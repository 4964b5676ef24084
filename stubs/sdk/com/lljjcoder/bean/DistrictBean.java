// Stand-in for the lljjcoder city picker (com.lljjcoder), not the real library.
// One entry of the picker's region data: a district.
package com.lljjcoder.bean;

public class DistrictBean {
    private final String id;
    private final String name;

    public DistrictBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

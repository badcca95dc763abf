/*
 * Each city built adds itself to the shared static cityList, which the first constructor call
 * creates, so the list grows with every instance.
 */
package com.dorlarix.nuke.myanmarinfocentre.Models;

import java.util.ArrayList;
import java.util.List;

public class CityModel {

    private String id, name;

    public static List<CityModel> cityList = null;

    public CityModel(String newId, String newName) {
        if (cityList == null)
            cityList = new ArrayList<>();

        this.id = newId;
        this.name = newName;
        cityList.add(this);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

/*
 * Describes a department with its city and township; the four-argument constructor appends each
 * new instance to the static departmentList, which is created on first use.
 */
package com.dorlarix.nuke.myanmarinfocentre.Models;

import java.util.ArrayList;
import java.util.List;

public class DepartmentModel {
    private int id;
    private String name;
    private String city, township;

    public static List<DepartmentModel> departmentList = null;

    /**
     * Leaves every field at its default and, unlike the other constructor, does not add the object
     * to departmentList.
     */
    public DepartmentModel() {

    }

    public DepartmentModel(int id, String name, String city, String township) {
        this.id = id;
        this.name = name;
        this.city = city;
        this.township = township;

        if (departmentList == null)
            departmentList = new ArrayList<>();
        departmentList.add(this);

    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCity() {
        return city;
    }

    public String getTownship() {
        return township;
    }
}

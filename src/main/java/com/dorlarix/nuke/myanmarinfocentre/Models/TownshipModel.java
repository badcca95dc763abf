/*
 * Holds one township record and keeps every accepted instance in the static TownshipList, which is
 * created on first use.
 */
package com.dorlarix.nuke.myanmarinfocentre.Models;

import java.util.ArrayList;
import java.util.List;

public class TownshipModel {

    private String id, name, townshipId;

    public static List<TownshipModel> TownshipList = null;

    public TownshipModel(String newId, String newName, String newTownshipId) {
        // With a null id or name the object is still created, but its fields stay null and it is
        // left out of the list; a null townshipId is accepted.
        if (newId != null && newName != null) {
            if (TownshipList == null)
                TownshipList = new ArrayList<>();

            this.id = newId;
            this.name = newName;
            this.townshipId = newTownshipId;
            TownshipList.add(this);
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTownshipId() {
        return townshipId;
    }
}

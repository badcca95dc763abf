/*
 * Each topic built adds itself to the static topicList, which the first one creates; the fields
 * are set before the add, so every listed topic is complete.
 */
package com.dorlarix.nuke.myanmarinfocentre.Models;

import java.util.ArrayList;
import java.util.List;

public class TopicModel {

    public static List<TopicModel> topicList = null;

    public TopicModel(int id, String name) {
        this.id = id;
        this.name = name;

        if (topicList == null)
            topicList = new ArrayList<>();
        topicList.add(this);
    }

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

/*
 * Holds one content item from the server and files it, at construction, into one of four static
 * lists chosen by the flag passed in. Each list starts null and is created by the first item of
 * its kind. An item whose flag matches none of the four is still built but kept in no list. Title
 * and content can be read as stored or passed through Rabbit.uni2zg.
 */
package com.dorlarix.nuke.myanmarinfocentre.Models;

import android.util.Log;

import com.dorlarix.nuke.myanmarinfocentre.MICFlag;

import java.util.ArrayList;
import java.util.List;

import org.rabbitconverter.rabbit.Rabbit;

public class ContentModel {
    private int id, user_id, department_id, topic_id;
    private String title, content, created_at, updated_at;

    /**
     * These lists are shared across the app and appended to in arrival order, and NetworkOperation
     * compares them by index against fetched data.
     */
    public static List<ContentModel> electricityList = null;
    public static List<ContentModel> transportationList = null;
    public static List<ContentModel> agricultureList = null;
    public static List<ContentModel> othersList = null;

    public ContentModel(int id, String title, String content, int user_id, int department_id, int topic_id, String created_at, String updated_at, int LIST_FLAG) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.user_id = user_id;
        this.department_id = department_id;
        this.topic_id = topic_id;
        this.created_at = created_at;
        this.updated_at = updated_at;

        // The flag is matched against MICFlag constants, so an item built with
        // MICFlag.AGRICULTURE_LIST_FLAG, for example, ends up only in agricultureList.
        if (LIST_FLAG == MICFlag.ELECTRICITY_LIST_FLAG) {
            if (electricityList == null)
                electricityList = new ArrayList<>();
            electricityList.add(this);
            Log.i("CM", "ContentModel: " + electricityList.size());
        } else if (LIST_FLAG == MICFlag.AGRICULTURE_LIST_FLAG) {
            if (agricultureList == null)
                agricultureList = new ArrayList<>();
            agricultureList.add(this);
        } else if (LIST_FLAG == MICFlag.TRANSPORTATION_LIST_FLAG) {
            if (transportationList == null)
                transportationList = new ArrayList<>();
            transportationList.add(this);
            Log.i("CM", "ContentModel: " + transportationList.size());
        } else if (LIST_FLAG == MICFlag.OTHERS_LIST_FLAG) {
            if (othersList == null)
                othersList = new ArrayList<>();
            othersList.add(this);
        }
    }

    public int getId() {
        return id;
    }

    /**
     * When zawgyi is true the stored title is converted on every call; false returns it unchanged.
     */
    public String getTitle(boolean zawgyi) {
        return zawgyi ? Rabbit.uni2zg(title) : title;
    }

    public String getContent(boolean zawgyi) {
        return zawgyi ? Rabbit.uni2zg(content) : content;
    }

    public int getUser_id() {
        return user_id;
    }

    public int getDepartment_id() {
        return department_id;
    }

    public int getTopic_id() {
        return topic_id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }


}

/*
 * Caches four JSON payloads (topic, department, township, city) in app-private files and reads
 * them back, choosing the file by an int flag from MICFlag. The output streams are static, so all
 * instances share them. The constructor opens them in append mode, and each save closes the
 * matching stream, rewrites its file and leaves it closed. A flag that matches neither city,
 * township nor department falls through to the topic file in both saving and reading.
 */
package com.dorlarix.nuke.myanmarinfocentre.Utality;

import android.content.Context;
import android.util.Log;

import com.dorlarix.nuke.myanmarinfocentre.MICFlag;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class LocalFileController {

    private static final String TopicFileName = "topic.json";
    private final Context context;
    private static final String departmentFileName = "department.json";
    private static final String townshipFileName = "township.json";
    private static final String cityFileName = "city.json";

    private boolean error = false;

    /**
     * Because these are static, a later instance reuses streams an earlier one opened; the
     * constructor reopens them only while one of the first three is still null.
     */
    private static FileOutputStream departmentJSON = null;
    private static FileOutputStream townshipJSON = null;
    private static FileOutputStream cityFileJSON = null;
    private static FileOutputStream topicFileJSON = null;
    // Just Read File
    private FileInputStream dataExtractIS = null;


    /**
     * An IOException from any open sets error to true and leaves the remaining streams as they
     * were; the constructor does not rethrow it.
     */
    public LocalFileController(Context context) {
        this.context = context;
        try {
            if (departmentJSON == null || townshipJSON == null || cityFileJSON == null) {
                departmentJSON = context.openFileOutput(departmentFileName, Context.MODE_APPEND | Context.MODE_PRIVATE);
                townshipJSON = context.openFileOutput(townshipFileName, Context.MODE_APPEND | Context.MODE_PRIVATE);
                cityFileJSON = context.openFileOutput(cityFileName, Context.MODE_APPEND | Context.MODE_PRIVATE);
                topicFileJSON = context.openFileOutput(TopicFileName, Context.MODE_APPEND | Context.MODE_PRIVATE);
            }
            error = false;
        } catch (IOException e) {
            error = true;
        }
    }

    /**
     * A null data leaves both the file and its stream untouched. The bytes come from
     * String.getBytes in the platform default charset, which matches the new String used when
     * reading.
     */
    public void saveDataLocal(String data, int fileFlag) throws IOException {

        // Each save closes the stream that the constructor or an earlier save opened and writes the
        // file anew, so it holds only this data.
        if (fileFlag == MICFlag.cityFlag) {
            if (data != null) {
                cityFileJSON.close();
                cityFileJSON = context.openFileOutput(cityFileName, Context.MODE_PRIVATE);
                cityFileJSON.write(data.getBytes());
                cityFileJSON.close();
            }
        } else if (fileFlag == MICFlag.townshipFlag) {
            if (data != null) {
                townshipJSON.close();
                townshipJSON = context.openFileOutput(townshipFileName, Context.MODE_PRIVATE);
                townshipJSON.write(data.getBytes());
                townshipJSON.close();
            }
        } else if (fileFlag == MICFlag.departmentFlag) {
            if (data != null) {
                departmentJSON.close();
                departmentJSON = context.openFileOutput(departmentFileName, Context.MODE_PRIVATE);
                departmentJSON.write(data.getBytes());
                departmentJSON.close();
            }
        } else {
            if (data != null) {
                topicFileJSON.close();
                topicFileJSON = context.openFileOutput(TopicFileName, Context.MODE_PRIVATE);
                topicFileJSON.write(data.getBytes());
                topicFileJSON.close();
            }
        }
    }

    /**
     * openFileInput throws FileNotFoundException when the chosen file is absent; the constructor's
     * openFileOutput calls create the files, so after they succeed the files exist, possibly
     * empty.
     */
    public String getLocalData(int fileFlag) throws IOException {

        String contentJSON = null;

        if (fileFlag == MICFlag.townshipFlag) {
            dataExtractIS = context.openFileInput(townshipFileName);
        } else if (fileFlag == MICFlag.cityFlag) {
            dataExtractIS = context.openFileInput(cityFileName);
        } else if (fileFlag == MICFlag.departmentFlag) {
            dataExtractIS = context.openFileInput(departmentFileName);
        } else {
            dataExtractIS = context.openFileInput(TopicFileName);
        }

        // The buffer is sized by available(), which for a local file is usually the bytes left in
        // it; an empty file skips the read, so the method returns null rather than an empty
        // string.
        byte[] readBytes = new byte[dataExtractIS.available()];

        if (dataExtractIS.available() > 0) {
            while (dataExtractIS.read(readBytes) != -1) {
                contentJSON = new String(readBytes);
            }
        }
        dataExtractIS.close();
        Log.i("LFC", "getLocalData: " + fileFlag + "     " + contentJSON);
        return contentJSON;
    }

}

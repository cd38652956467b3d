/*
 * Loads the song catalogue from the bundled SongList.json asset into four parallel static lists
 * (title, song file name, image file name and artist), which the service and the fragment read by
 * the same index. A DataModel is built with a Context, and then JsonReader fills the lists. Each
 * call to JsonReader appends to the lists rather than replacing them.
 */
package com.melretix.songanime.Model;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataModel {
    /**
     * Entry i of songName, songPathName, songImagePathName and songArtist all describe the same
     * song, so these lists must grow together and keep the same order.
     */
    public  static ArrayList<String> songName = new ArrayList<>();
    public static ArrayList<String> songPathName = new ArrayList<>();
    public static ArrayList<String> songImagePathName = new ArrayList<>();
    public static ArrayList<String> songArtist = new ArrayList<>();
    public static List<Integer> songArray = new ArrayList<>();

    Context context;

    public DataModel(Context context) {
        this.context = context;
    }

    /**
     * Reads the whole asset into one buffer sized by available() and decodes it as UTF-8. Returns
     * null if opening or reading throws IOException.
     */
    public String loadJSONFromAsset(Context context) {
        String json = null;
        try {
            InputStream is = context.getAssets().open("SongList.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;

    }
    /**
     * Each element of the "SongList" array must carry all four keys. A missing key throws
     * JSONException, which is caught and logged, and any entries added before the failure stay in
     * the lists.
     */
    public void JsonReader(){
        try {
            JSONObject obj = new JSONObject(loadJSONFromAsset(context));
            JSONArray m_jArry = obj.getJSONArray("SongList");

            for (int i = 0; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);
                songName.add(jo_inside.get("SongName").toString());
                songPathName.add(jo_inside.get("SongPathName").toString());
                songImagePathName.add(jo_inside.get("SongImagePathName").toString());
                songArtist.add(jo_inside.get("SongArtist").toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void ClearDataModel(){
        songPathName.clear();
        songName.clear();
        songImagePathName.clear();
        songArray.clear();

    }
}

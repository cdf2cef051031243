/*
 * Stores and reloads a list of RingtoneItem objects as JSON in the default shared preferences
 * under the key LIKED_LIST. loadLikedList reads back what saveLikedList writes. parseResultList
 * turns a server JSON response into RingtoneItem objects. readStream and toUri support the network
 * code. The static counters hold process-wide state that every caller shares.
 */
package app.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Type;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.MalformedJsonException;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppUtils {
    /**
     * isEveryFourthCall advances this counter on each call. Because it is static, every caller in
     * the process shares one cadence.
     */
    public static int callCounter = 0;
    public static int sequence = 0;
    public static int playCount = 0;

    /**
     * Returns a new empty list when the key has never been written. Otherwise it parses the stored
     * string with Gson's adapter for the exact generic type. An empty stored string reads as null,
     * so this method returns null in that case rather than an empty list.
     */
    public static ArrayList<RingtoneItem> loadLikedList(Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        Object fromJson = null;
        String json = settings.getString("LIKED_LIST", null);
        if (json == null) {
            return new ArrayList<>();
        } else {
            // The anonymous TypeToken subclass captures ArrayList<RingtoneItem>, so Gson builds
            // RingtoneItem elements rather than generic maps.
            Type type = new TypeToken<ArrayList<RingtoneItem>>() {
            }.getType();
            StringReader reader = new StringReader(json);
            JsonReader jsonReader = new JsonReader(reader);
            boolean isEmpty = true;
            // Lenient mode accepts loosely formatted JSON while reading. The finally block
            // restores strict mode before the trailing-content check below.
            jsonReader.setLenient(true);
            try {
                // Peeking first separates two cases. If peek itself hits end of input, isEmpty is
                // still true and the result stays null. An EOFException after a successful peek
                // means the content was cut short, and it becomes a JsonSyntaxException.
                jsonReader.peek();
                isEmpty = false;
                fromJson = gson.getAdapter(TypeToken.get(type)).read(jsonReader);
            } catch (EOFException e) {
                // an empty document reads as null
                if (!isEmpty) {
                    throw new JsonSyntaxException(e);
                }
            } catch (IllegalStateException e2) {
                // The adapter throws IllegalStateException when a token has the wrong type, for
                // example when an object is stored where an array is expected.
                throw new JsonSyntaxException(e2);
            } catch (IOException e3) {
                throw new JsonSyntaxException(e3);
            } finally {
                jsonReader.setLenient(false);
            }
            // This runs only after a non-null value has been read. Any further token after that
            // value raises an exception instead of being silently ignored.
            if (fromJson != null) {
                try {
                    if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                        throw new JsonIOException("JSON document was not fully consumed.");
                    }
                } catch (MalformedJsonException malformed) {
                    throw new JsonSyntaxException(malformed);
                } catch (IOException e4) {
                    throw new JsonIOException(e4);
                }
            }
            return (ArrayList<RingtoneItem>) fromJson;
        }
    }

    /**
     * likedList must be non-null, because getClass() is called on it. apply() updates the
     * in-memory preferences at once and writes to disk asynchronously, so a loadLikedList call
     * made right afterwards already sees the new list.
     */
    public static void saveLikedList(ArrayList<RingtoneItem> likedList, Context context) {
        SharedPreferences.Editor settingsEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        Gson gson = new Gson();
        Class cls = likedList.getClass();
        StringWriter stringWriter = new StringWriter();
        try {
            gson.toJson(likedList, cls, gson.newJsonWriter(stringWriter));
        } catch (IOException e4) {
            throw new JsonIOException(e4);
        }
        settingsEditor.putString("LIKED_LIST", stringWriter.toString());
        settingsEditor.apply();
    }

    /**
     * The post-increment compares the old value. Counter values 0, 4, 8… give true, so the 1st,
     * 5th and 9th calls return true. After wrapping past Integer.MAX_VALUE the multiples of 4 stay
     * aligned, because 2^32 is divisible by 4.
     */
    public static boolean isEveryFourthCall() {
        return callCounter++ % 4 == 0;
    }

    /**
     * Each line gets a trailing "\n", so "a\r\nb" becomes "a\nb\n". An empty stream gives "". An
     * IOException midway returns the text read so far. The stream is closed in every case.
     */
    public static String readStream(InputStream stream) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        StringBuilder stringBuilder = new StringBuilder();
        try {
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                stringBuilder.append(line);
                stringBuilder.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                stream.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Expects {"result":[{"name":…,"movie_name":…,"loc":…}]}. For "song.mp3", name and key become
     * "song" and fileName keeps "song.mp3". movie_name fills both tamilName and keywords. A null
     * response gives an empty list. Any parse error or missing field stops the loop and returns
     * the items built before it.
     */
    public static ArrayList<RingtoneItem> parseResultList(String response) {
        ArrayList<RingtoneItem> arrayList = new ArrayList<>();
        if (response != null) {
            try {
                JSONArray jsonArray = new JSONObject(response).getJSONArray("result");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject ringtoneObj = jsonArray.getJSONObject(i);
                    RingtoneItem ringtoneItem = new RingtoneItem();
                    ringtoneItem.fileName = ringtoneObj.getString("name");
                    ringtoneItem.name = ringtoneItem.fileName.replace(".mp3", "");
                    ringtoneItem.tamilName = ringtoneObj.getString("movie_name");
                    ringtoneItem.url = ringtoneObj.getString("loc");
                    ringtoneItem.keywords = ringtoneItem.tamilName;
                    ringtoneItem.key = ringtoneItem.name;
                    arrayList.add(ringtoneItem);
                }
            }
            catch (Exception e) {
            }
        }
        return arrayList;
    }

    /**
     * Rebuilds the address with the multi-argument URI constructor, which percent-encodes illegal
     * characters: a space in the path becomes %20. The port, user info and fragment are dropped.
     * Other schemes, malformed input and null input all yield null, because the
     * NullPointerException from startsWith is caught as well.
     */
    public static URI toUri(String urlStr) {
        try {
            if (urlStr.startsWith("https://")) {
                URL url = new URL(urlStr);
                return new URI("https", url.getHost(), url.getPath(), url.getQuery(), null);
            } else if (urlStr.startsWith("http://")) {
                URL url = new URL(urlStr);
                return new URI("http", url.getHost(), url.getPath(), url.getQuery(), null);
            }
        }
        catch (Exception e) {
        }
        return null;
    }
}

/*
 * Keeps the settings in one lazily created string map shared by the whole process and saves it
 * whole as a single serialized object in the app's private sysinform.txt. ReadInformInternal
 * replaces the map's contents with the file's, getSysInform reads with "0" for absent keys, and
 * each WriteFileInternal call rewrites the entire file from the map.
 */
package com.auto.wifimanager;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The settings: a single process-wide map, created on first use and saved as one serialized object
 * in sysinform.txt. It is kept apart from SSIDInform, whose keys are all access points.
 */
public class sInform extends HashMap<String, String>{
	
	private static sInform instance = null;
	
	public static sInform getInstance() {
		if(instance == null) {
			instance = new sInform();
		}
		return instance;
	}
	
	public static String getSysInform(String key){
		// A missing key yields "0": MainActivity takes it as the first run, and a counter starts at 0.
		return (getInstance().get(key)!=null)? getInstance().get(key) : "0";
	}
	
	@SuppressWarnings("unchecked")
	static boolean ReadInformInternal(Context context){
		try (FileInputStream fis = context.openFileInput("sysinform.txt");
				ObjectInputStream ois = new ObjectInputStream(fis)) {
			// Clearing first drops keys that are no longer in the file. If the file cannot be
			// opened this line is never reached and the old contents stay; a failed readObject
			// leaves the map empty and returns false.
			getInstance().clear();
			getInstance().putAll((Map<String, String>)ois.readObject());
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public static void WriteFileInternal(Context context,String Key,String Value){
		getInstance().put(Key, Value);
		WriteFileInternal(context);
	}
	
	public static void WriteFileInternal(Context context){
		try {
			// MODE_PRIVATE replaces the whole file with the current map.
			FileOutputStream fos = context.openFileOutput("sysinform.txt", Context.MODE_PRIVATE);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			// The map object itself is written, so ReadInformInternal can cast what it reads back
			// to a Map.
			oos.writeObject(getInstance());
			oos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}

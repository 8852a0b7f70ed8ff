/*
 * Holds a process-wide map from SSID to BSSID, read and written as one Java-serialized object in
 * the app-private file SSIDInform.txt. NetworkManager reads it before matching scan results. Each
 * write replaces the whole file with the current map.
 */
package com.auto.wifimanager;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

public class SSIDInform extends HashMap<String, String>{
	
	/**
	 * Created lazily on first getInstance; every static method below works on this one map.
	 */
	private static SSIDInform instance = null;
	 
    public static SSIDInform getInstance() {
      if(instance == null) {
         instance = new SSIDInform();
      }
      return instance;
   }
    
	public static String getSysInform(String key){
		// A missing key, or one mapped to null, yields "n" rather than null.
		return (getInstance().get(key)!=null)? getInstance().get(key) : "n";
	}
	
	@SuppressWarnings("unchecked")
	static boolean ReadInformInternal(Context context){
		boolean check=false;
		File file = context.getFileStreamPath("SSIDInform.txt");
		if(file.exists()){
			try (FileInputStream fis = context.openFileInput("SSIDInform.txt");
	            ObjectInputStream ois = new ObjectInputStream(fis)) {
	            getInstance().clear();
	            getInstance().putAll((Map<String, String>)ois.readObject());
	            check=true;
	        } catch (IOException e) {
	            e.printStackTrace();
	        } catch (ClassNotFoundException e) {
	            e.printStackTrace();
	        }
		}
		return check;
	}
	
	/**
	 * Stores or overwrites the pair in memory first, so the map keeps it even if writing fails;
	 * errors are only printed.
	 */
	public static void WriteFileInternal(Context context,String Key,String Value){
		getInstance().put(Key, Value);
		
		FileOutputStream fos;
        try {
            fos = context.openFileOutput("SSIDInform.txt", Context.MODE_PRIVATE);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(getInstance());
            oos.flush();
            oos.close();
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
		
	}
	
	/**
	 * Writes the current map as is, with MODE_PRIVATE replacing any earlier file content.
	 */
	public static void WriteFileInternal(Context context){
		
		
		FileOutputStream fos;
        try {
            fos = context.openFileOutput("SSIDInform.txt", Context.MODE_PRIVATE);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(getInstance());
            oos.flush();
            oos.close();
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
		
	}
	
	
	
	
	

}

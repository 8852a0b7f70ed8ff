/*
 * Runs the settings screen for automatic Wi-Fi control. Three switches and a sound checkbox write
 * "true"/"false" flags through sInform, enable or disable broadcast receivers through the package
 * manager, and start or cancel a SetSchedule for NetworkManager. In onCreate the saved flags are
 * read first, then each control is toggled to its stored state so that its listener runs those
 * side effects again. ExitService and onPause cancel the schedule and BrReceiver only when both
 * the turn-off flag and the SSID turn-on flag are "false". Button clicks handle scanning and
 * registering nearby APs in SSIDInform, deleting them, entering a Bluetooth device name and
 * removing configured Wi-Fi networks.
 */
package com.auto.wifimanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Serves as the click listener for the scan, delete, name and clean buttons, so onClick tells them
 * apart by view id.
 */
public class MainActivity extends Activity implements View.OnClickListener{

	Switch TurnOffServiceSwitch;
	Switch WifiTurnOnSwitch_SSID;
	TextView tv1;
	TextView tv2;
	TextView tv3;
	TextView tv4;
	TextView tv_wifiOn;
	Context mContext;
	/**
	 * Maps each SSID from the latest scan to its BSSID; the OK button of the selection dialog
	 * reads it later to store the chosen pair.
	 */
	Map<String, String> SavedResult;
	List<ScanResult> results;
	EditText et1;
	Button bt1;
	Button bt_cleaner;
	Button bt_scan;
	Button bt_delete;
	TextView TextView_BTDeviceName;
	CheckBox SoundEffect_chkbox;
	/**
	 * One builder field is reused by every list dialog, so each click replaces it with a new
	 * builder before use.
	 */
	AlertDialog.Builder builderSingle;	
	/**
	 * A two-tap toggle for bt1: true means the next tap shows the name field, false means the next
	 * tap saves the typed name.
	 */
	boolean bt1State = true;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mContext=this;
		
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		
		// Settings must be loaded before the getSysInform calls below, which decide the defaults
		// and the restored switch states.
		sInform.ReadInformInternal(mContext);	
		File f = new File(getDir("sysinform.txt",Context.MODE_PRIVATE).getAbsolutePath());
		// When the stored TurnOffServiceCheck reads "0", the default flags below are put and
		// written in one go, so later launches skip this block.
		if(sInform.getSysInform("TurnOffServiceCheck").equals("0")){		
			// for the first trial
			sInform.getInstance().put("TurnOffServiceCheck", "false");
			sInform.getInstance().put("ByBluetooth", "false");
			sInform.getInstance().put("WifiTurnOnService", "false");
			sInform.getInstance().put("WifiTurnOnServiceBySSID", "false");
			sInform.getInstance().put("SoundEffect", "true");						
			sInform.WriteFileInternal(this);
		}
			    	
    	// These buttons and the name field start hidden; the switch listeners show them when their
    	// service is turned on.
    	bt_cleaner = (Button) findViewById(R.id.button_clean);
    	bt_cleaner.setOnClickListener(this);
    	bt_cleaner.setVisibility(View.INVISIBLE);
    	tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);
		
		//SwitchMenu		
		WifiTurnOnSwitch_SSID = (Switch) findViewById(R.id.switch_wifiturnon_ssid);
		
		bt_scan = (Button) findViewById(R.id.button_scan);
		bt_scan.setOnClickListener(this);
    	bt_scan.setVisibility(View.INVISIBLE);
    	bt_delete = (Button) findViewById(R.id.button_delete);
		bt_delete.setOnClickListener(this);
    	bt_delete.setVisibility(View.INVISIBLE);
    	tv_wifiOn = (TextView) findViewById(R.id.textView_wifiOn);
		tv4 = (TextView) findViewById(R.id.textView4);
		tv3 = (TextView) findViewById(R.id.textView3);	
    	
    	TextView_BTDeviceName = (TextView) findViewById(R.id.textView5);
    	et1 = (EditText) findViewById(R.id.editText1);
    	et1.setVisibility(View.INVISIBLE);
    	bt1 = (Button) findViewById(R.id.button1);
    	bt1.setOnClickListener(this);
    	bt1.setVisibility(View.INVISIBLE);
    	TextView_BTDeviceName.setVisibility(View.INVISIBLE);
		
    	
    	    	
    	//if wifi off switch(Automatically) is clicked 
    	TurnOffServiceSwitch = (Switch) findViewById(R.id.wifi_switch);
    	TurnOffServiceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
     	   public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
     		   if(isChecked){
     			   // Turning on starts the NetworkManager schedule, saves the flag and enables
     			   // BrReceiver, so that BrReceiver can get broadcasts.
     			   new SetSchedule(mContext, NetworkManager.class, 1, 10);
      			   sInform.WriteFileInternal(mContext,"TurnOffServiceCheck","true");
      			   TurnOffServiceVisibility(true);      			   
      			   ReceiverSwitch(true, BrReceiver.class);//onReceiver registration
     		   }else{
     			  // Both counters are reset to "0". The flag is written before ExitService, which
     			  // reads it back to decide whether both services are now off.
     			  TurnOffServiceVisibility(false);    			          			    			  
     			  sInform.WriteFileInternal(mContext,"TurnOffServiceCheck","false");
     			  sInform.WriteFileInternal(mContext,"WifiTurnOffCnt","0");
     			  sInform.WriteFileInternal(mContext,"pingSuccessCnt","0");
     			  ExitService();
     		   }
     	   }
      	});       	
    	//if wifi on switch(by SSID) is clicked 
    	WifiTurnOnSwitch_SSID.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
     	   public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {    
     		   if(isChecked){
     			   // Uses the same schedule and receiver as the turn-off service; ExitService
     			   // cancels them only once both flags are "false".
     			   new SetSchedule(mContext, NetworkManager.class, 1, 10);
   			   sInform.WriteFileInternal(mContext,"WifiTurnOnServiceBySSID","true");
     			   ReceiverSwitch(true, BrReceiver.class);//onReceiver registration
    			   TurnOnServiceBySSIDVisibility(true);
     		   }else{
     			   // The flag is written before ExitService so that its check sees this service as
     			   // off.
     			   TurnOnServiceBySSIDVisibility(false);    			           			   
     			   sInform.WriteFileInternal(mContext,"WifiTurnOnServiceBySSID","false");
     			   ExitService();     			   
     		   }
     	   }
      	});       			      	
     	//if wifi off switch(bybluetooth) is clicked      	
    	Switch ByBlueToothSwitch = (Switch) findViewById(R.id.switch_bybluetooth);
    	ByBlueToothSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
     		   if(isChecked){
	    		   // Only this switch drives BluetoothReceiver; turning it off does not call
	    		   // ExitService, so the shared schedule is left alone.
	    		   TextView_BTDeviceName.setVisibility(View.VISIBLE);	    		   
	    		   bt1.setVisibility(View.VISIBLE);
	    		   
	    		   ReceiverSwitch(true, BluetoothReceiver.class);//enable bluetooth receiver
   			   sInform.WriteFileInternal(mContext,"ByBluetooth","true");	    		   
	    		   // A missing name shows a prompt; otherwise the saved name is shown with a
	    		   // "Device Name: " prefix.
	    		   if(sInform.getInstance().get("BluetoothDeviceName")==null){	    			   
	    			   TextView_BTDeviceName.setText("Input your BlueTooth device name");
	    		   }else{
	    			   TextView_BTDeviceName.setText("Device Name: "+	sInform.getInstance().get("BluetoothDeviceName"));
	    		   }
     		   }else{	    		   
	    		   TextView_BTDeviceName.setVisibility(View.INVISIBLE);	    		   
	    		   bt1.setVisibility(View.INVISIBLE);	    		   
	    		   // The name field is hidden as well, in case it was left open by a first tap on
	    		   // bt1.
	    		   et1.setVisibility(View.INVISIBLE);
	    		   ReceiverSwitch(false, BluetoothReceiver.class);
	    		   sInform.WriteFileInternal(mContext,"ByBluetooth","false");
     		   }
     	   }
      	});       	
    	SoundEffect_chkbox = (CheckBox) findViewById(R.id.checkBox);
    	SoundEffect_chkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    			if(isChecked){
    				// Only stores the flag; nothing in this screen reads it back apart from the
    				// restore step below.
    				sInform.WriteFileInternal(mContext,"SoundEffect","true");
    			}else{
    				sInform.WriteFileInternal(mContext,"SoundEffect","false");
    			}
    		}
    	});
    	    	
    	// A change listener fires only when the checked state actually changes, so each control is
    	// set to the opposite value and then to the saved one. This way the final listener call
    	// always runs and redoes scheduling, receiver and visibility work. The first call also
    	// runs its own branch. For a saved "false", for example, the turn-off switch first writes
    	// "true" and schedules, then writes "false" and calls ExitService.
    	if(sInform.getSysInform("TurnOffServiceCheck").equals("true")){
    		TurnOffServiceSwitch.setChecked(false);/*recover the switch state*/
    		TurnOffServiceSwitch.setChecked(true);/*recover the switch state*/    		
    	}else{
    		TurnOffServiceSwitch.setChecked(true);/*recover the switch state*/
    		TurnOffServiceSwitch.setChecked(false);/*recover the switch state*/    		
    	}

    	if(sInform.getSysInform("ByBluetooth").equals("true")){
    		ByBlueToothSwitch.setChecked(false);
    		ByBlueToothSwitch.setChecked(true);    		
    	}else{
    		ByBlueToothSwitch.setChecked(true);
    		ByBlueToothSwitch.setChecked(false);
    	}
    	
    	if(sInform.getSysInform("WifiTurnOnServiceBySSID").equals("true")){
    		WifiTurnOnSwitch_SSID.setChecked(false);
    		WifiTurnOnSwitch_SSID.setChecked(true);    		
    	}else{
    		WifiTurnOnSwitch_SSID.setChecked(true);
    		WifiTurnOnSwitch_SSID.setChecked(false);    		
    	}
    	if(sInform.getSysInform("SoundEffect").equals("true")){
    		SoundEffect_chkbox.setChecked(false);
    		SoundEffect_chkbox.setChecked(true);    		
    	}else{
    		SoundEffect_chkbox.setChecked(true);
    		SoundEffect_chkbox.setChecked(false);    		
    	}
    }
	// cancel the schedule and receiver when both services are off
	public void ExitService(){
		// The Bluetooth flag plays no part in this check; only the turn-off and SSID turn-on flags
		// decide the cancel.
		String TurnOffState = sInform.getSysInform("TurnOffServiceCheck");
		
		if(sInform.getSysInform("WifiTurnOnServiceBySSID").equals("false")&&						
				TurnOffState.equals("false")){	
				// The two-argument SetSchedule constructor is the one used here to cancel, unlike
				// the four-argument form used to start it.
				new SetSchedule(mContext,NetworkManager.class); //(schedule cancel)
				ReceiverSwitch(false, BrReceiver.class); //(receiver cancel)
		}
	}       	 
	// for registering,removing receiver 
	public void ReceiverSwitch(boolean isChecked, Class<?> receiverClass){        	   
       // Enables or disables the receiver declared for the given class as a component.
       // DONT_KILL_APP keeps the app process alive while the setting changes.
       ComponentName receiver = new ComponentName(mContext, receiverClass);
       PackageManager pm = mContext.getPackageManager();      	
       if(isChecked){
    	   pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);                      	  
       }else{
    	   pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);                	            	   
       }
	}    	

    /**
     * Despite its name, this changes only the two hint texts; no view is shown or hidden.
     */
    public void TurnOffServiceVisibility(boolean Visibility){
    	if(Visibility){
    		tv1.setText("Wi-Fi will be turned off when AP is unavailable");
			tv2.setText("");
    	}else{
    		tv1.setText("Please turn on the Wi-Fi Off Service switch,");
			tv2.setText("if you want to turn off Wi-Fi automatically");     		
    	}
    }    
    public void TurnOnServiceBySSIDVisibility(boolean Visibility){//(SSID registration visibility)
    	if(Visibility){
    		tv3.setText("Wi-Fi will be turned on nearby your AP.");
    		tv4.setText("Please scan Wi-Fi to register AP");
    		bt_scan.setVisibility(View.VISIBLE);
    		bt_delete.setVisibility(View.VISIBLE);
    		tv_wifiOn.setVisibility(View.VISIBLE);
    		// The registered list is read again each time, so the "AP: [ssid] " line reflects the
    		// latest saves and deletions from the dialogs.
    		SSIDInform.ReadInformInternal(this);
    		Set<String> SSID = SSIDInform.getInstance().keySet();
    		tv_wifiOn.setText("");
    		tv_wifiOn.append("AP: ");
    		
    		for(String str: SSID){
    			tv_wifiOn.append("["+str+"] ");
    		}
    	}else{
    		tv3.setText("Please turn on the Wi-Fi On Service switch,");
    		tv4.setText("if you want to turn on Wi-Fi automatically");
    		bt_scan.setVisibility(View.INVISIBLE);
    		bt_delete.setVisibility(View.INVISIBLE);
    		tv_wifiOn.setVisibility(View.INVISIBLE);
    	}
    }
	@Override
	public void onPause() {
		super.onPause();
		
		String TurnOffState = sInform.getSysInform("TurnOffServiceCheck");
		// Repeats the ExitService check when the screen is paused. If either service is still on,
		// the schedule is started again with the same arguments as the switches use.
		if(sInform.getSysInform("WifiTurnOnServiceBySSID").equals("false")&&						
				TurnOffState.equals("false")){	
				new SetSchedule(mContext,NetworkManager.class);// exit the app														
				ReceiverSwitch(false, BrReceiver.class); 			
		}else{
			//re-register the schedule
			new SetSchedule(mContext, NetworkManager.class, 1, 10);
		}
		
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onStop() {
		super.onStop();
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.button_scan:

			// startScan only asks for a new scan; getScanResults right after it returns whatever
			// results the system already holds, which may be from an earlier scan.
			WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE); 
			// start scanning AP, it takes several seconds
			wifiManager.startScan();
			results = wifiManager.getScanResults();
	    	int size = results.size();
	        SavedResult = new HashMap<String, String>();
	        builderSingle = new AlertDialog.Builder(this);
	        builderSingle.setTitle("\n");
	        builderSingle.setIcon(R.drawable.twitt_scan);
	        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);	                    
	        
        	try{
	        	// Walks the results from last to first and keeps entries stronger than -70 dBm
	        	// that have a non-empty SSID. With a duplicate SSID the list shows it twice, but
	        	// the map keeps the BSSID of the lower index, because that one is put last. Any
	        	// exception ends the loop, and the dialog shows what was gathered so far.
	        	while(--size>=0){
	        		if((results.get(size).level>-70) && !results.get(size).SSID.equals("") ){	// level means signal strength 
			        SavedResult.put(results.get(size).SSID, results.get(size).BSSID);
					arrayAdapter.add(results.get(size).SSID);
	        		}		                
	            }
        	}catch(Exception e){}
            builderSingle.setNegativeButton("cancel",new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog,int which) {                        
                        dialog.dismiss();
                   }
            });
            builderSingle.setAdapter(arrayAdapter,new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
			    	// The item text is the SSID itself, so it is the key into SavedResult when the
			    	// choice is confirmed.
			    	final String strName = arrayAdapter.getItem(which);
			        AlertDialog.Builder builderInner = new
			        AlertDialog.Builder(MainActivity.this);			     
			        builderInner.setMessage(strName);
			        builderInner.setTitle("Your Selected Item is");
			        builderInner.setPositiveButton("Ok",new
			                     DialogInterface.OnClickListener() {
			                          public void onClick(DialogInterface dialog,int which) {	        
			                        	  // SSIDInform is read before the write so the new
			                        	  // SSID-to-BSSID pair joins the stored entries. The AP
			                        	  // line is then redrawn.
			                        	  SSIDInform.ReadInformInternal(mContext);
			                        	  SSIDInform.WriteFileInternal(mContext,strName,SavedResult.get(strName));
			                        	  TurnOnServiceBySSIDVisibility(true);
			                              dialog.dismiss();
			                          }
			                 });
			        builderInner.show();

				}
			});			
            builderSingle.show(); 						
			break;
			// delete a registered SSID
		case R.id.button_delete:
			// The delete dialog appears only when ReadInformInternal reports success; otherwise
			// the tap does nothing.
			if(SSIDInform.ReadInformInternal(this)){// read the SSID data file
				builderSingle = new AlertDialog.Builder(this);
		        builderSingle.setIcon(R.drawable.twitt_delete);
		        builderSingle.setTitle("\n");
		        final ArrayAdapter<String> arrayAdapter2 = new ArrayAdapter<String>(MainActivity.this, android.R.layout.select_dialog_singlechoice);
				for(String i: SSIDInform.getInstance().keySet()){ //load the SSIDList on the arrayAdapter
					arrayAdapter2.add(i);
				}
				builderSingle.setNegativeButton("cancel",new DialogInterface.OnClickListener() {
		                   public void onClick(DialogInterface dialog,int which) {                        
		                        dialog.dismiss();
		                   }
		            });
		        
		        builderSingle.setAdapter(arrayAdapter2,new DialogInterface.OnClickListener() {
            		
					public void onClick(DialogInterface dialog, int which) {
				    	final String strName = arrayAdapter2.getItem(which);
				        AlertDialog.Builder builderInner = new
				        AlertDialog.Builder(MainActivity.this);			     
				        builderInner.setMessage(strName);
				        builderInner.setTitle("Delete the Item");	
				        builderInner.setPositiveButton("Ok",new
				                     DialogInterface.OnClickListener() {
				                          @SuppressWarnings({ "deprecation", "rawtypes", "unchecked" })
										public void onClick(DialogInterface dialog,int which) {				        	  
				                        	  // Reloads, removes the chosen key and writes the
				                        	  // whole map back, then redraws the AP line without
				                        	  // the deleted SSID.
				                        	  SSIDInform.ReadInformInternal(mContext);
				                        	  SSIDInform.getInstance().remove(strName);
				                        	  SSIDInform.WriteFileInternal(mContext);				                        	  
				                        	  TurnOnServiceBySSIDVisibility(true);
				                              dialog.dismiss();
				                          }
				                 });
				        builderInner.show();
					}
				});		
				builderSingle.show();
				
            }
			break;
	
		case R.id.button1:			    
			// First tap: show the empty-or-previous text field and arm the save. Second tap:
			// validate, save and hide the field.
			if(bt1State==true){
					et1.setVisibility(View.VISIBLE);
					bt1State=false;
			}else{				
			
				Editable editTextField = et1.getText();//name field 
				// An empty name and a name of a single space are not saved; any other text, even two
				// spaces, is stored.
				if(!editTextField.toString().equals("") && !editTextField.toString().equals(" ")){
	    			   sInform.WriteFileInternal(mContext,"BluetoothDeviceName",editTextField.toString());
	    			   // The label is filled from what sInform holds after the write and shows the
	    			   // bare name without the "Device Name: " prefix; a null shows "Input
	    			   // Failed".
	    			   if(sInform.getInstance().get("BluetoothDeviceName")!=null){
		    			   TextView_BTDeviceName.setText(sInform.getInstance().get("BluetoothDeviceName"));
	    			   }else{
	    				   TextView_BTDeviceName.setText("Input Failed"); 
	    			   }	    			   
	    		}
				et1.setVisibility(View.INVISIBLE);
				
				bt1State = true;
			}
			// Returns instead of breaking; the result is the same, since nothing follows the
			// switch.
			return;
		case R.id.button_clean:
			WifiManager mwifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		    List<WifiConfiguration> netList = mwifiManager.getConfiguredNetworks();
		    // With Wi-Fi off the list may be null; then the tap does nothing.
		    if(netList == null) break;
		    SSIDInform.ReadInformInternal(mContext);	    
		    Set <String> RegisteredSSIDs = SSIDInform.getInstance().keySet();
		    
		    // Builds parallel arrays indexed by j over the configured networks: the display SSID,
		    // the network id used for removal, and whether the row starts checked.
		    final CharSequence[] ssid = new CharSequence[netList.size()];
		    final int[] netId = new int[netList.size()];
		    int j = 0;
		    final ArrayList <Integer> selectedItemListIndex = new ArrayList<Integer> ();
		   
		    final boolean[] isSelected = new boolean[netList.size()]; // boolean variables default is false, index from 0 
		 
		    for(WifiConfiguration i : netList ){
		    	boolean check = false;
		    	for(String str: RegisteredSSIDs){
		    		// Configured SSIDs are stored with surrounding double quotes, so a registered
		    		// name such as Home matches "\"Home\"". Any registered match pre-checks the
		    		// row and records its index as kept.
		    		if(i.SSID.equals("\""+str+"\"")){ 
		    			check = true;
		    		} // registered SSID check
		    	}		    	
		    	if(check){		    		
	    			isSelected[j]=true; 
	    			selectedItemListIndex.add(j);
	    		}else{
	    			isSelected[j]=false;
	    		}
		    	ssid[j] = i.SSID; 
		    	netId[j] = i.networkId;
		    	j++;
		    }     	    	
		    builderSingle = new AlertDialog.Builder(this);
	        builderSingle.setTitle("Select Item to preserve Wi-Fi, Unchecked Item will be deleted"); 
		    // Tracks the kept rows as the user toggles. remove(Integer.valueOf(which)) removes by
		    // value; remove(which) would remove by position in the list.
		    builderSingle.setMultiChoiceItems(ssid, isSelected, new DialogInterface.OnMultiChoiceClickListener() { 
	            @Override 
	            public void onClick(DialogInterface arg0, int which, boolean isChecked) { 
						if(isChecked){
								selectedItemListIndex.add(which);
						}else if (selectedItemListIndex.contains(which)) { 
							selectedItemListIndex.remove(Integer.valueOf(which));
						}
	            } 
	        });        
	        
		    builderSingle.setPositiveButton("OK", new DialogInterface.OnClickListener() { 
	            @Override 
	            public void onClick(DialogInterface dialog, int which) { 
	            	AlertDialog.Builder builderInner = new AlertDialog.Builder(MainActivity.this);
			        builderInner.setTitle("Delete the items \n");
			        StringBuilder sb = new StringBuilder();
			        // Lists every row not in the kept list. Example: with rows Home, Cafe and
			        // Office, Home registered and Office checked by the user, kept is [0, 2], so
			        // only Cafe is listed.
			        for(int k=0; k<ssid.length; k++){
			        	if(!selectedItemListIndex.contains(k)){
			        		sb.append(ssid[k]+"\n");
			        	}
			        }
			        builderInner.setMessage(sb);			     
			        builderInner.setPositiveButton("Ok",new DialogInterface.OnClickListener(){
		                          public void onClick(DialogInterface dialog,int which) {
					            			// remove every network that was left unchecked
					            			for(int k=0; k<ssid.length; k++){
							        			if(!selectedItemListIndex.contains(k)){
							        				WifiManager mwifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
													mwifiManager.removeNetwork(netId[k]);
							        			}
					            			}			     	                        	  
			                            }
					            	
			        				});
					        
			        	builderInner.setNegativeButton("Cancel", new DialogInterface.OnClickListener(){
	                        public void onClick(DialogInterface dialog,int which) {
	                    							//cancel clicked 
	                        	}

	        		});
			        builderInner.show();
	            } 
	        });		         
		   
	        // Cancel leaves every configured network untouched; networks are removed only through
	        // the two OK buttons.
	        builderSingle.setNegativeButton("Cancel", new DialogInterface.OnClickListener(){ 
	             @Override
	             public void onClick(DialogInterface dialog,int which) {
	                  } 
	        }); 
		    
	        builderSingle.show(); 
			break;

		}
	}
	// returns the local Bluetooth adapter name, or its address if no name is set
	public String getLocalBluetoothName(){
	    BluetoothAdapter mBluetoothAdapter = null;
	    String name = null;
	    if(mBluetoothAdapter == null){
    	    mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	    }
	    // The adapter is always fetched, because the local variable is still null when the check
	    // runs.
	    name = mBluetoothAdapter.getName();
	    if(name == null){
	        name = mBluetoothAdapter.getAddress();
	    }
	    return name;
	}
}

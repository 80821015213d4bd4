/*
 * Reads a banner size, horizontal and vertical alignment, a test device list and pixel offsets
 * from the ActionScript arguments, then builds an AdView for the context's activity and shows it.
 * The view is stored on the shared AdMobExtensionContext, which is also its ad listener, and any
 * earlier banner is taken down first through AdMobDestroyAdFunction. The banner sits in an inner
 * RelativeLayout that is placed by alignment rules and margins inside a full-screen parent layout.
 * That parent is added to the activity, and only then does the ad request start loading. Any
 * exception is logged, and a view that never got attached is destroyed.
 */
package com.dalvara.extensions.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class AdMobShowAdFunction implements FREFunction {

	@SuppressLint("NewApi")
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		// The cast requires this function to be called on an AdMobExtensionContext, whose
		// activity, publisherId, adView and useTestMode drive everything below.
		AdMobExtensionContext adec=((AdMobExtensionContext)context);
		Log.d("[admobex]","Begin Android ShowAd Internal.");
		try {

			// Argument order is size name, horizontal alignment, vertical alignment, test device
			// array, x offset, y offset; a shorter array throws and ends the call in the catch.
			FREObject freType=args[0];//size
			FREObject freHoriz=args[1];//string
			FREObject freVert=args[2];//string
			FREObject freX=args[4];//int
			FREObject freY=args[5];//int
			FREArray freTestDevices=(FREArray) args[3];

			String inType=freType.getAsString();
			String inHoriz=freHoriz.getAsString();
			String inVert=freVert.getAsString();
			int offsetX=freX.getAsInt();
			int offsetY=freY.getAsInt();

			// An unmatched size name keeps BANNER.
			AdSize adSize = AdSize.BANNER;

			Log.d("[admobex]","type:"+inType+",horiz:"+inHoriz+",vert:"+inVert);
			Log.d("[admobex]","is horiz center?"+Boolean.toString(inHoriz=="CENTER"));
			if(inType.equals("BANNER")) {
				adSize=AdSize.BANNER;
				Log.d("[admobex]"," user set BANNER, applying AdSize.BANNER="+adSize);
			} else if(inType.equals("IAB_BANNER")) {
				adSize=AdSize.IAB_BANNER;
				Log.d("[admobex]"," user set IAB_BANNER, applying AdSize.IAB_BANNER="+adSize); 
				
			} else if(inType.equals("IAB_LEADERBOARD")) {
				adSize=AdSize.IAB_LEADERBOARD;
				Log.d("[admobex]"," user set IAB_LEADERBOARD, applying AdSize.IAB_LEADERBOARD="+adSize); 
				
			} else if(inType.equals("IAB_MRECT")) {
				adSize=AdSize.IAB_MRECT;
				Log.d("[admobex]"," user set IAB_MRECT, applying AdSize.IAB_MRECT="+adSize); 
			} 
			Activity activity=adec.activity;
			// A banner from an earlier call is taken down first, so it does not stay on screen.
			if (adec.adView!=null) new AdMobDestroyAdFunction().call(adec, args);
			// The view is stored before any layout work, so the catch block can find and destroy
			// it if a later step throws.
			adec.adView=new AdView(activity,adSize,adec.publisherId);


			
			Log.d("[admobex]","set level version:"+Build.VERSION.SDK+",int="+Build.VERSION.SDK_INT);
			// setLayerType exists only from API 11 up, and the inner try keeps a failure there
			// from stopping the whole show.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { 
				//software layer type, only attempted from HONEYCOMB up
				try { 
			    adec.adView.setLayerType(View.LAYER_TYPE_SOFTWARE, null); 
				 }catch(Exception e) {
					 Log.d("[admobex]","software layer not supported this level.");
				 }
			}
			Log.d("[admobex]","level complete");
			adec.adView.setAdListener(adec);
			Log.d("[admobex]","set li");

			AdRequest request = new AdRequest();
			Log.d("[admobex]","make req");
			// Each entry is read as a string, and an entry that cannot be converted throws into
			// the outer catch.
			for (int i=0; i < freTestDevices.getLength(); i++) {
				Log.d("[admobex]","add test");
				FREObject obj=freTestDevices.getObjectAt(i);
				String devID=obj.getAsString();
				request.addTestDevice(devID);
			}
			if(AdMobExtensionContext.useTestMode) {
				request.setTesting(true); //only test in testing mode
			}	
			Log.d("[admobex]","create layout");
			//add layout to activity
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

			//Wrap the AdView in a RelativeLayout which is positioned by the alignment rules below
			RelativeLayout p=new RelativeLayout(activity);
			p.addView(adec.adView);
			// Because the parent fills the screen, the alignment rules in params place the banner
			// relative to the whole activity.
			RelativeLayout parent=new RelativeLayout(activity);
			RelativeLayout.LayoutParams paramsparent=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			// Each axis gets at most one rule, and an unknown value adds none, so RelativeLayout's
			// default placement applies on that axis.
			if(inHoriz.equals("LEFT")) {
			    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);			
				Log.d("[adMobEx]","Set parent left");
			} else if(inHoriz.equals("RIGHT")) {
			    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				Log.d("[adMobEx]","Set parent right");
			} else if(inHoriz.equals("CENTER")) {
			    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				Log.d("[adMobEx]","Set Center horiz");
			}else {
				Log.d("[admobex]","unknown horiz rule '"+inHoriz+"'");
			}
			
			if(inVert.equals("TOP")) {
			    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				Log.d("[adMobEx]","Set parent top");
			} else if(inVert.equals("BOTTOM")){
				Log.d("[adMobEx]","Set parent bottom");
			    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			} else if(inVert.equals("CENTER")) {
				Log.d("[adMobEx]","Set Center Vertial");
			    params.addRule(RelativeLayout.CENTER_VERTICAL);
			}else {
				Log.d("[admobex]","unknown vert rule '"+inVert+"'");
			}
			
			// The sign picks the margin: offsetX 20 sets leftMargin 20, while offsetX -20 sets
			// rightMargin 20; Y works the same with top and bottom.
			if(offsetX>=0){
				params.leftMargin=offsetX;
			} else {
				params.rightMargin=offsetX*-1;
			}
			if(offsetY>=0){
				params.topMargin=offsetY;
			} else {
				params.bottomMargin=offsetY*-1;
			}
			
			// The banner is attached and added to the activity before loadAd is called.
			parent.addView(p,params);

			//add it to the main content view.
			activity.addContentView(parent, paramsparent);
			//start loading an ad
			adec.adView.loadAd(request);

		}catch(Exception e) {
			// getMessage can be null, and String.valueOf turns that into the text "null" for the
			// log.
			Log.e("[admboexfail]",String.valueOf(e.getMessage()));
			// A view that never reached the screen is dropped, so ffiHasActiveAd reports false.
			if (adec.adView!=null && adec.adView.getParent()==null) {
				adec.adView.destroy();
				adec.adView=null;
			}
		}
		// The caller gets no value back, and errors are only logged.
		return null;
	}

}

package com.dalvara.extensions.android.admob;

import android.util.Log;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

final class SetTestDeviceIdsFunction implements FREFunction 
{
 
 final AdMobExtension extension;

 SetTestDeviceIdsFunction(final AdMobExtension extension)
 {
  this.extension=extension;
 }
 
  @Override
  public FREObject call(FREContext p_ctx, FREObject[] p_args) 
  {   
   // Entries read before a parse failure are kept; an argument that is not an array clears the ids.
   String[] ids=null;
   try 
   {  
    FREArray array=(FREArray)p_args[0];
    int n=(int)array.getLength();
    ids=new String[n];
    for (int i=0;i<n;i++)
    {
     ids[i]=array.getObjectAt(i).getAsString();
    }
   }   
   catch (Exception ex) 
   {  
    Log.e("[admobex]","Param parsing exception:");
    ex.printStackTrace();
   }
   extension.setTestDeviceIds(ids);
   return null;
  }
    
}

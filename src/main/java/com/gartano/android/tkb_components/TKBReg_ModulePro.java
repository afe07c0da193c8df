/*
 * Registration check that clears both stored registration flags and mirrors that in
 * ThaiKeyboard_9420's static flag. It reports not registered whatever flag is passed in.
 */
package com.gartano.android.tkb_components;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.gartano.android.thaikeyboard9420pro.TKBReg_ModulePro_Based;
import com.gartano.android.thaikeyboard9420pro.ThaiKeyboard_9420;

public class TKBReg_ModulePro extends TKBReg_ModulePro_Based {


  public TKBReg_ModulePro(Context context) {
    super(context);
  }


  @Override
  public boolean handleVerifyAndUpdateRegistrationFlag(boolean _isNetVProFlagTrue) {
    boolean _REG_RESULT = false;

    SharedPreferences.Editor mPrefsEdtPro =
        PreferenceManager.getDefaultSharedPreferences(CONTEXT).edit();
    // บังคับให้ Flag เป็น false
    mPrefsEdtPro.putBoolean("Prefs9420TKB_RF1", false);
    mPrefsEdtPro.putBoolean("Prefs9420TKB_RFT3w", false);
    // commit writes synchronously, so the cleared flags are stored before the static flag is
    // updated and false is returned.
    mPrefsEdtPro.commit();

    // บออกไปยังตัว ThaiKeyboard_9420
    ThaiKeyboard_9420.PREFS_IsRegistered = false;


    return _REG_RESULT;
  }


}
